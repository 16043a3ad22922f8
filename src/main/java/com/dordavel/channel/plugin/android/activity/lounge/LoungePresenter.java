/*
 * Binds the lounge to several stores and turns their changes into view calls: opened and closed
 * chats, the chats' fetch state, a welcome message built from plugin, guest and locale, and the
 * default bot's profile. The chat binding and the fetch-state binding each store their part and
 * then call showPreview. The preview is therefore recomputed from the latest of both, whichever
 * one changes. init binds first and fetches after, so the results reach the bindings. removeChat
 * handles push-bot chats locally and sends user chats to the server.
 */
package com.dordavel.channel.plugin.android.activity.lounge;

import com.dordavel.channel.plugin.android.action.ChannelAction;
import com.dordavel.channel.plugin.android.action.ChatAction;
import com.dordavel.channel.plugin.android.action.UserChatAction;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.PushBotChatItem;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.UserChatItem;
import com.dordavel.channel.plugin.android.activity.lounge.contract.LoungeAdapterContract;
import com.dordavel.channel.plugin.android.activity.lounge.contract.LoungeContract;
import com.dordavel.channel.plugin.android.activity.lounge.enumerate.PreviewState;
import com.dordavel.channel.plugin.android.base.AbstractAdapterPresenter;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.PushBotItem;
import com.dordavel.channel.plugin.android.selector2.ChatsSelector;
import com.dordavel.channel.plugin.android.store2.BotStore;
import com.dordavel.channel.plugin.android.store2.GuestStore;
import com.dordavel.channel.plugin.android.store2.PluginStore;
import com.dordavel.channel.plugin.android.store2.PushBotStore;
import com.dordavel.channel.plugin.android.store2.SettingsStore;
import com.dordavel.channel.plugin.android.store2.UserChatStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder2;
import com.dordavel.channel.plugin.android.store2.binder.Binder3;
import com.dordavel.channel.plugin.android.util.MessageUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the lounge: the open chats for the preview (or the welcome message when there are none),
 * how many chats the chat list holds, the plugin's greeting and its default bot.
 */
public class LoungePresenter
    extends AbstractAdapterPresenter<LoungeContract.View, LoungeAdapterContract.View, LoungeAdapterContract.Model>
    implements LoungeContract.Presenter {
    private static final int PREVIEW_SIZE = 3;

    /**
     * Starts as LOADING, so the preview shows loading until the fetch-state binding reports
     * otherwise.
     */
    private FetchState fetchState = FetchState.LOADING;
    private List<ChatItem> openedChats = new ArrayList<>();
    private List<ChatItem> closedChats = new ArrayList<>();

    public LoungePresenter(LoungeContract.View view, LoungeAdapterContract.View adapterView, LoungeAdapterContract.Model adapterModel) {
        super(view, adapterView, adapterModel);
    }

    @Override
    public void init() {
        // Only opened chats go to the adapter; closed chats are kept just to be counted in
        // showPreview.
        bind(ChatsSelector.bindChats((opened, closed) -> {
            openedChats = opened;
            closedChats = closed;
            adapterModel.updateChatItems(opened);
            showPreview();
        }));
        bind(ChatsSelector.bindUserChatsFetchState(state -> {
            fetchState = state;
            showPreview();
        }));
        // Runs when plugin state, guest or locale changes. No welcome message is sent while plugin
        // state is null.
        bind(new Binder3<>(PluginStore.get().pluginState, GuestStore.get().guest, SettingsStore.get().locale)
            .bind((plugin, guest, locale) -> {
                if (plugin != null) {
                    view.onWelcomeMessageChange(MessageUtils.createWelcomeMessage(plugin, guest, locale));
                }
            }));
        // The default bot's profile is looked up again whenever the bot map or the default id
        // changes.
        bind(new Binder2<>(BotStore.get().bots, BotStore.get().defaultBotId)
            .bind((bots, defaultBotId) -> view.onDefaultProfileChange(bots.get(defaultBotId))));

        fetchPreviewData();
        fetchBundleData();
    }

    /**
     * Shows the chats once fetched; the welcome message when none is open. The count is of all the
     * chats, as the see-more text names it.
     */
    private void showPreview() {
        // For example, 2 opened and 5 closed chats give a total of 7.
        int total = openedChats.size() + closedChats.size();
        switch (fetchState) {
            case LOADING:
                view.onPreviewStateChange(PreviewState.LOADING, 0);
                break;
            case FAILED:
                view.onPreviewStateChange(PreviewState.FAILED, 0);
                break;
            // FetchState has three values, so only COMPLETE reaches this branch. LOADING and
            // FAILED pass a count of 0.
            default:
                if (openedChats.isEmpty()) {
                    view.onPreviewStateChange(PreviewState.WELCOME, total);
                } else {
                    view.onPreviewStateChange(PreviewState.CHATS, total);
                }
                break;
        }
    }

    @Override
    public void handleAction(ActionType actionType) {
        // Coming back from a chat, the list is fetched again for its new last messages.
        if (actionType == ActionType.CHAT_CLOSED) {
            fetchPreviewData();
        }
    }

    @Override
    public void fetchPreviewData() {
        UserChatAction.fetchUserChats(true);
    }

    @Override
    public void fetchBundleData() {
        ChannelAction.fetchMessengers();
    }

    @Override
    public void removeChat(ChatItem item) {
        // A push-bot chat is removed without a server request. The item is marked removed and
        // written back with upsert, so observers of the store see the change.
        if (item instanceof PushBotChatItem) {
            PushBotItem pushBot = PushBotStore.get().pushBots.get(item.getId());
            if (pushBot != null) {
                pushBot.remove();
                PushBotStore.get().pushBots.upsert(pushBot);
            }
        }
        // Not else-if; an item of neither type is ignored.
        if (item instanceof UserChatItem) {
            view.showProgress(ResUtils.getString("ch.chat.delete_progress"));
            ChatAction.removeUserChat(
                item.getId(),
                () -> {
                    view.hideProgress();
                    // The chat leaves the store only after the server confirms. On failure only
                    // the progress is hidden and the chat stays.
                    UserChatStore.get().userChats.removeByKey(item.getId());
                },
                () -> view.hideProgress());
        }
    }
}
