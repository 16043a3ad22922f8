/*
 * Derives profile bot state for views: whether the newest chat message still waits for a profile
 * answer, the plugin's profile schemas paired with the guest, and the schemas' fetch state. The
 * binders read ChatStore, PluginStore and GuestStore. The lookup by key reads PluginStore's
 * current schemas once and does not subscribe.
 */
package com.dordavel.channel.plugin.android.selector2;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.entity.Guest;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.ProfileBot;
import com.dordavel.channel.plugin.android.model.rest.ProfileBotSchema;
import com.dordavel.channel.plugin.android.store2.ChatStore;
import com.dordavel.channel.plugin.android.store2.GuestStore;
import com.dordavel.channel.plugin.android.store2.PluginStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.store2.binder.Binder1;
import com.dordavel.channel.plugin.android.store2.binder.Binder2;
import rx.functions.Action1;
import rx.functions.Action2;

import java.util.ArrayList;
import java.util.List;

public class ProfileBotSelector {

    /**
     * True while the latest message of the chat is a profile bot question not yet answered in full.
     */
    public static Binder bindProfileBotActivation(Action1<Boolean> callback) {
        return new Binder1<>(ChatStore.get().messages).bind(change -> {
            // The change object is not used; the whole list is read from the store again, so a
            // partial update is still judged by the latest message.
            List<Message> messages = ChatStore.get().messages.values();
            boolean active = false;
            if (!messages.isEmpty()) {
                // Only the last message counts, so an unanswered question on an older message does
                // not keep the bot active.
                List<ProfileBot> profileBots = messages.get(messages.size() - 1).getProfileBot();
                if (profileBots != null) {
                    for (ProfileBot profileBot : profileBots) {
                        // One entry with a null value is enough to make it active, e.g. one empty
                        // field out of three. Null entries are skipped.
                        if (profileBot != null && profileBot.getValue() == null) {
                            active = true;
                        }
                    }
                }
            }
            callback.call(active);
        });
    }

    /**
     * The plugin's profile fields (empty until fetched) with the guest whose values they show.
     */
    public static Binder bindProfileSchemas(Action2<List<ProfileBotSchema>, Guest> callback) {
        // A null schema list becomes a new empty list so callers need no null check. The guest is
        // passed on as stored.
        return new Binder2<>(PluginStore.get().profileBotSchemas, GuestStore.get().guest)
            .bind((schemas, guest) -> callback.call(schemas != null ? schemas : new ArrayList<>(), guest));
    }

    public static Binder bindProfileSchemasFetchState(Action1<FetchState> callback) {
        return new Binder1<>(PluginStore.get().profileBotSchemasFetchState).bind(callback);
    }

    @Nullable
    public static ProfileBotSchema getProfileBotSchemaByKey(@Nullable String key) {
        List<ProfileBotSchema> schemas = PluginStore.get().profileBotSchemas.get();
        if (key == null || schemas == null) {
            return null;
        }
        for (ProfileBotSchema schema : schemas) {
            // The first schema whose key matches wins; null entries are skipped.
            if (schema != null && key.equals(schema.getKey())) {
                return schema;
            }
        }
        return null;
    }
}
