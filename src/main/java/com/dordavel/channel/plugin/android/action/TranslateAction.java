/*
 * Requests a message's translation in the current SettingsStore locale and records the result in
 * TranslationStore under the message id. It calls the caller's done in both outcomes.
 */
package com.dordavel.channel.plugin.android.action;

import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.TranslationInfo;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.wrapper.TranslationRepo;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.store2.SettingsStore;
import com.dordavel.channel.plugin.android.store2.TranslationStore;

import rx.functions.Action0;

public class TranslateAction {

    /**
     * Translates the message into the guest's language and shows the translation; on failure the
     * message goes back to untranslated. done runs either way.
     */
    public static void translate(Message message, Action0 done) {
        // The target is the locale in SettingsStore at the moment of the call. The request is also
        // dropped when the chat closes.
        Api.translate(message.getId(), SettingsStore.get().locale.get().toString())
            .cancelBy(ActionType.CHAT_CLOSED, ActionType.SHUTDOWN)
            .run(new RestSubscriber<TranslationRepo>() {
                @Override
                public void onSuccess(TranslationRepo repo) {
                    // Keyed by the message id, so a new translation of the same message replaces
                    // the old one.
                    TranslationStore.get().translation.upsert(TranslationInfo.createTranslatedInfo(message.getId(), repo.getText()));
                    done.call();
                }

                @Override
                public void onError(RetrofitException error) {
                    // Removing the entry is what puts the message back to its untranslated text.
                    TranslationStore.get().translation.removeByKey(message.getId());
                    done.call();
                }
            });
    }
}
