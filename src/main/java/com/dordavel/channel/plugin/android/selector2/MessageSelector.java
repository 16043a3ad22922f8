package com.dordavel.channel.plugin.android.selector2;

import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.store2.ChatStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.store2.binder.Binder1;
import rx.functions.Action2;

import java.util.Collection;

public class MessageSelector {

    /**
     * The chat's messages: all of them (second argument null) after a full load, or only the ones
     * just added (first argument null).
     */
    public static Binder bindMessages(Action2<Collection<Message>, Collection<Message>> callback) {
        // Both fields are passed through as they are. The store decides which one is null.
        return new Binder1<>(ChatStore.get().messages).bind(change -> callback.call(change.all, change.tail));
    }
}
