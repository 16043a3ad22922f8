package com.dordavel.channel.plugin.android.activity.lounge.contract;

import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;

import java.util.List;

/**
 * The lounge's chat preview as the presenter sees it.
 */
public interface LoungeAdapterContract {
    /**
     * The presenter calls nothing on the adapter's view; only the model receives data.
     */
    interface View {
    }

    interface Model {
        void updateChatItems(List<ChatItem> items);
    }
}
