package com.dordavel.channel.plugin.android.network;

import com.dordavel.channel.plugin.android.model.wrapper.BootWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.CountriesWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.GuestWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.MessageWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.MessagesWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.MessengersRepo;
import com.dordavel.channel.plugin.android.model.wrapper.PluginWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.ProfileBotSchemasWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.ProfileBotUpdateWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.PushBotReachRepo;
import com.dordavel.channel.plugin.android.model.wrapper.SupportBotsWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.TranslationRepo;
import com.dordavel.channel.plugin.android.model.wrapper.UserChatWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.UserChatsWrapper;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The plugin's server API. The guest is known by the X-Guest-Jwt header the server hands out at
 * boot.
 */
public interface ChannelApi {

    /**
     * Boot is addressed by the plugin key. The other plugin calls take the plugin id, which
     * Plugin.getId() gives.
     */
    @POST("app/plugins/{pluginKey}/boot")
    Call<BootWrapper> boot(@Path("pluginKey") String pluginKey, @Body Map<String, Object> body);

    @GET("app/plugins/{pluginId}")
    Call<PluginWrapper> getPlugin(@Path("pluginId") String pluginId);

    @GET("app/plugins/{pluginId}/support_bots")
    Call<SupportBotsWrapper> getSupportBots(@Path("pluginId") String pluginId);

    @GET("app/plugins/{pluginId}/profile_bot_schemas")
    Call<ProfileBotSchemasWrapper> getProfileBotSchemas(@Path("pluginId") String pluginId);

    @GET("app/channels/messengers")
    Call<MessengersRepo> getMessengers();

    /**
     * touch and updateGuest both answer with the guest as the server now holds it.
     */
    @PUT("app/guests/touch")
    Call<GuestWrapper> touch(@Body Map<String, Object> body);

    @PATCH("app/guests")
    Call<GuestWrapper> updateGuest(@Body Map<String, Object> body);

    @GET("app/user_chats")
    Call<UserChatsWrapper> getUserChats(@Query("sortField") String sortField, @Query("sortOrder") String sortOrder,
                                        @Query("limit") int limit, @Query("includePushBot") boolean includePushBot);

    /**
     * Create, fetch, remove and read all answer with one chat. UserChatWrapper.update() puts that
     * chat into the stores.
     */
    @POST("app/plugins/{pluginId}/user_chats")
    Call<UserChatWrapper> createUserChat(@Path("pluginId") String pluginId);

    @GET("app/user_chats/{chatId}")
    Call<UserChatWrapper> getUserChat(@Path("chatId") String chatId);

    @DELETE("app/user_chats/{chatId}")
    Call<UserChatWrapper> removeUserChat(@Path("chatId") String chatId);

    @PUT("app/user_chats/{chatId}/read")
    Call<UserChatWrapper> read(@Path("chatId") String chatId);

    /**
     * since is the cursor from MessagesWrapper.getNext(). Retrofit leaves a null query value out,
     * so null asks with no cursor.
     */
    @GET("app/user_chats/{chatId}/messages")
    Call<MessagesWrapper> getMessages(@Path("chatId") String chatId, @Query("since") String since,
                                      @Query("limit") int limit, @Query("sortOrder") String sortOrder);

    @POST("app/user_chats/{chatId}/messages")
    Call<MessageWrapper> sendMessage(@Path("chatId") String chatId, @Body Map<String, Object> body);

    /**
     * requestId is sent as its own text part beside the file part.
     */
    @Multipart
    @POST("app/user_chats/{chatId}/messages/file")
    Call<MessageWrapper> uploadFile(@Path("chatId") String chatId, @Part("requestId") RequestBody requestId,
                                    @Part MultipartBody.Part file);

    /**
     * This is addressed by the profile bot's message id, not the chat id.
     */
    @PUT("app/messages/{messageId}/profile_bot")
    Call<ProfileBotUpdateWrapper> updateProfileBot(@Path("messageId") String messageId, @Body Map<String, Object> body);

    /**
     * language is a query value, separate from the Accept-Language header that every request
     * carries.
     */
    @GET("app/messages/{messageId}/translate")
    Call<TranslationRepo> translate(@Path("messageId") String messageId, @Query("language") String language);

    @POST("app/support_bots/{supportBotId}/user_chats")
    Call<UserChatWrapper> createSupportBotUserChat(@Path("supportBotId") String supportBotId);

    /**
     * This answers only whether the guest reached the push bot (PushBotReachRepo). The chat for it
     * is opened by createPushBotUserChat.
     */
    @POST("app/push_bots/{pushBotId}/reach")
    Call<PushBotReachRepo> reachPushBot(@Path("pushBotId") String pushBotId);

    @POST("app/push_bots/{pushBotId}/user_chats")
    Call<UserChatWrapper> createPushBotUserChat(@Path("pushBotId") String pushBotId);

    /**
     * This path sits under available/, not app/ like every other call here.
     */
    @GET("available/countries")
    Call<CountriesWrapper> getCountries();
}
