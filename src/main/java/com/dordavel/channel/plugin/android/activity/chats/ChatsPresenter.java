/*
 * Links the chat list screen to the chat and push-bot stores. init binds two ChatsSelector feeds:
 * one merges chats and user chats into the adapter model, and the other passes the fetch state to
 * the view. removeChat deletes a push-bot item locally, and deletes a user chat through
 * ChatAction, changing the store only after success.
 */
package com.dordavel.channel.plugin.android.activity.chats;

import com.dordavel.channel.plugin.android.action.ChatAction;
import com.dordavel.channel.plugin.android.activity.chats.contract.ChatsAdapterContract;
import com.dordavel.channel.plugin.android.activity.chats.contract.ChatsContract;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.PushBotChatItem;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.UserChatItem;
import com.dordavel.channel.plugin.android.base.AbstractAdapterPresenter;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.PushBotItem;
import com.dordavel.channel.plugin.android.selector2.ChatsSelector;
import com.dordavel.channel.plugin.android.store2.PushBotStore;
import com.dordavel.channel.plugin.android.store2.UserChatStore;
import com.dordavel.channel.plugin.android.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatsPresenter
        extends AbstractAdapterPresenter<ChatsContract.View, ChatsAdapterContract.View, ChatsAdapterContract.Model>
        implements ChatsContract.Presenter {

    public ChatsPresenter(ChatsContract.View view, ChatsAdapterContract.View adapterView, ChatsAdapterContract.Model adapterModel) {
        super(view, adapterView, adapterModel);
    }

    @Override
    public void init() {
        this.bind(ChatsSelector.bindChats((chats, userChats) -> {
            // The scroll position is read before the update, because inserting rows can move the
            // list off the top.
            boolean isOnTop = this.view.isOnTop();

            // prepare items
            List<ChatItem> items = new ArrayList<>();
            // Chats are added first, then user chats. The SortedList still imposes its own order.
            items.addAll(chats);
            items.addAll(userChats);

            // update items
            this.adapterModel.updateChatItems(items);

            // The merged size decides between the list and the empty view. For example, 0 chats
            // and 0 user chats gives 0, so the empty view shows.
            this.view.onChatsCountChange(items.size());

            // keep on top if it was on top
            if (isOnTop) {
                this.view.scrollToTop();
            }
        }));

        // Every completed fetch jumps to the top, whatever the earlier scroll position was.
        this.bind(ChatsSelector.bindUserChatsFetchState(state -> {
            this.view.onUserChatsFetchStateChange(state);
            if (state == FetchState.COMPLETE) {
                this.view.scrollToTop();
            }
        }));
    }

    @Override
    public void removeChat(ChatItem item) {
        // The two checks are separate ifs, so an item that is neither type does nothing.
        if (item instanceof PushBotChatItem) {
            PushBotItem pushBot = PushBotStore.get().pushBots.get(item.getId());
            if (pushBot != null) {
                // The push bot is marked removed and written back with upsert instead of being
                // deleted, so store listeners see the change.
                pushBot.remove();
                PushBotStore.get().pushBots.upsert(pushBot);
            }
        }

        if (item instanceof UserChatItem) {
            this.view.showProgress(ResUtils.getString("ch.chat.delete_progress"));
            // The progress dialog is hidden on both success and failure.
            ChatAction.removeUserChat(
                    item.getId(),
                    () -> {
                        this.view.hideProgress();
                        // The store entry is dropped only on success, and the chat feed then
                        // refreshes the list.
                        UserChatStore.get().userChats.removeByKey(item.getId());
                    },
                    () -> {
                        this.view.hideProgress();
                    });
        }
    }
}
