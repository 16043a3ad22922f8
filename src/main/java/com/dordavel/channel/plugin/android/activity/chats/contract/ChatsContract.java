/*
 * Defines how the chat list screen and its presenter talk to each other.
 */
package com.dordavel.channel.plugin.android.activity.chats.contract;

import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.contract.BaseAdapterPresenter;
import com.dordavel.channel.plugin.android.contract.BaseView;
import com.dordavel.channel.plugin.android.enumerate.FetchState;

public interface ChatsContract {
    interface View extends BaseView {
        /**
         * True when the list is scrolled to its very top.
         */
        boolean isOnTop();
        void scrollToTop();
        void onChatsCountChange(int count);
        void onUserChatsFetchStateChange(FetchState state);
    }

    interface Presenter extends BaseAdapterPresenter {
        void removeChat(ChatItem item);
    }
}
