/*
 * Builds each server request by asking the ChannelApi held by ChannelApiManager for a Retrofit
 * Call, then wrapping that call through ChannelApiManager.observe in an ApiRequest. Request bodies
 * are built as string-keyed maps, and the file upload as a multipart form with a plain-text
 * request id. isRunning asks ApiRequest about requests tagged with an action.
 */
package com.dordavel.channel.plugin.android.global;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.ChannelApiManager;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.model.wrapper.BootWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.CountriesWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.GuestWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.MessageWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.MessagesWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.MessengersRepo;
import com.dordavel.channel.plugin.android.model.wrapper.PluginWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.ProfileBotSchemasWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.ProfileBotUpdateWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.SupportBotsWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.TranslationRepo;
import com.dordavel.channel.plugin.android.model.wrapper.UserChatWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.UserChatsWrapper;
import com.dordavel.channel.plugin.android.network.ChannelApi;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * The plugin's server requests, each ready to be tagged (runBy), made cancellable (cancelBy) and
 * run.
 */
public class Api {

    /**
     * Looked up on every call, not cached, so each request uses whatever api the manager holds at
     * that moment.
     */
    private static ChannelApi api() {
        return ChannelApiManager.get().getApi();
    }

    /**
     * Every request method goes through here, so all requests are wrapped the same way.
     */
    private static <T> ApiRequest<T> request(Call<T> call) {
        return new ApiRequest<>(ChannelApiManager.observe(call));
    }

    /**
     * Whether a request tagged with this action is running.
     */
    public static boolean isRunning(ActionType actionType) {
        return ApiRequest.isRunning(actionType);
    }

    public static ApiRequest<BootWrapper> boot(String pluginKey, String language) {
        Map<String, Object> body = new HashMap<>();
        // The boot body carries only the language; the plugin key is passed to the call
        // separately.
        body.put("language", language);
        return request(api().boot(pluginKey, body));
    }

    public static ApiRequest<PluginWrapper> getPlugin(String pluginId) {
        return request(api().getPlugin(pluginId));
    }

    public static ApiRequest<SupportBotsWrapper> getSupportBots(String pluginId) {
        return request(api().getSupportBots(pluginId));
    }

    public static ApiRequest<ProfileBotSchemasWrapper> getProfileBotSchemas(String pluginId) {
        return request(api().getProfileBotSchemas(pluginId));
    }

    public static ApiRequest<MessengersRepo> getMessengers() {
        return request(api().getMessengers());
    }

    /**
     * Tells the server the guest is here and speaks this language ("ko", "ja", "en").
     */
    public static ApiRequest<GuestWrapper> touch(String locale) {
        Map<String, Object> body = new HashMap<>();
        body.put("language", locale);
        return request(api().touch(body));
    }

    /**
     * Sets one profile field of the guest; a null value clears it.
     */
    public static ApiRequest<GuestWrapper> updateGuestProfile(String key, @Nullable Object value) {
        Map<String, Object> profile = new HashMap<>();
        // HashMap allows a null value, so a null is put in the map like any other.
        profile.put(key, value);
        Map<String, Object> body = new HashMap<>();
        // The field is nested, giving a body shaped like {"profile": {"mobileNumber": null}}.
        body.put("profile", profile);
        return request(api().updateGuest(body));
    }

    public static ApiRequest<UserChatsWrapper> getUserChats(String sortField, String sortOrder, int limit, boolean includePushBot) {
        return request(api().getUserChats(sortField, sortOrder, limit, includePushBot));
    }

    public static ApiRequest<UserChatWrapper> createUserChat(String pluginId) {
        return request(api().createUserChat(pluginId));
    }

    public static ApiRequest<UserChatWrapper> getUserChat(String chatId) {
        return request(api().getUserChat(chatId));
    }

    public static ApiRequest<UserChatWrapper> removeUserChat(String chatId) {
        return request(api().removeUserChat(chatId));
    }

    public static ApiRequest<UserChatWrapper> read(String chatId) {
        return request(api().read(chatId));
    }

    /**
     * A page of messages, newest first, older than the cursor since (null for the newest page).
     */
    public static ApiRequest<MessagesWrapper> getMessages(String chatId, @Nullable String since, int limit) {
        // The sort is always DESC here; callers cannot ask for ascending order.
        return request(api().getMessages(chatId, since, limit, "DESC"));
    }

    public static ApiRequest<MessageWrapper> sendMessage(String chatId, Map<String, Object> body) {
        return request(api().sendMessage(chatId, body));
    }

    public static ApiRequest<MessageWrapper> uploadFile(String chatId, String requestId, File file) {
        // The content type is guessed from the file name's extension: photo.png gives image/png,
        // and a name the table does not know, such as one with no extension, gives null.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // application/octet-stream is the generic binary type, used when no guess was made.
        RequestBody content = RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file);
        // The form field is named file and carries the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), content);
        // The requestId goes as a separate plain-text part next to the file.
        return request(api().uploadFile(chatId, RequestBody.create(MediaType.parse("text/plain"), requestId), part));
    }

    public static ApiRequest<ProfileBotUpdateWrapper> updateProfileBot(String messageId, String key, @Nullable Object value) {
        Map<String, Object> body = new HashMap<>();
        // Unlike updateGuestProfile, the key sits at the top level of the body, not nested under
        // profile.
        body.put(key, value);
        return request(api().updateProfileBot(messageId, body));
    }

    public static ApiRequest<TranslationRepo> translate(String messageId, String language) {
        return request(api().translate(messageId, language));
    }

    public static ApiRequest<UserChatWrapper> createSupportBotUserChat(String supportBotId) {
        return request(api().createSupportBotUserChat(supportBotId));
    }

    public static ApiRequest<UserChatWrapper> createPushBotUserChat(String pushBotId) {
        return request(api().createPushBotUserChat(pushBotId));
    }

    public static ApiRequest<CountriesWrapper> getCountries() {
        return request(api().getCountries());
    }
}
