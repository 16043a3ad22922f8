/*
 * Shows the user's chats as a scrolling list, with a loading spinner, an error view, an empty view
 * and a button to start a new chat. onCreate wires the views and builds a ChatsPresenter from this
 * screen and the adapter, then binds it. From then on the presenter drives what is visible through
 * onUserChatsFetchStateChange and onChatsCountChange, and asks for scrolls to the top. Tapping a
 * chat or the start button opens the chat screen with request code 21. A long press asks for
 * confirmation before the presenter removes the chat.
 */
package com.dordavel.channel.plugin.android.activity.chats;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity2;
import com.dordavel.channel.plugin.android.activity.chat3.ChatUtils;
import com.dordavel.channel.plugin.android.activity.chats.contract.ChatsContract;
import com.dordavel.channel.plugin.android.activity.common.navigation.NavigationView;
import com.dordavel.channel.plugin.android.activity.common.userchat.listener.OnChatClickListener;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.ButtonType;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.view.button.ChatStartButton;
import com.dordavel.channel.plugin.android.view.dialog.ChannelDialog;
import com.dordavel.channel.plugin.android.view.scrollview.RecyclerBottomPlaceholderLayout;

public class ChatsActivity extends BaseActivity2 implements ChatsContract.View, OnChatClickListener {

    private ChatsContract.Presenter presenter;

    private RecyclerView recyclerViewChats;
    private ChatsAdapter adapter;
    private LinearLayoutManager layoutManager;

    private View layoutChats;
    private View viewChatsError;
    private ChatStartButton startButton;
    private View progressChats;
    private View viewChatsEmpty;

    private NavigationView navigation;
    private RecyclerBottomPlaceholderLayout bottomLayoutChats;

    @Initializer
    @Override
    public boolean onCreate() {
        // init gets the layout that holds every view looked up below, so it has to run before any
        // findViewById call.
        init(R.layout.ch_plugin_activity_chats);

        this.navigation = findViewById(R.id.navigationChats);
        // The close icon fires the global EXIT action instead of only finishing this screen.
        this.navigation.addAction(R.drawable.ch_plugin_close_white, v -> Action.invoke(ActionType.EXIT));

        this.layoutChats = findViewById(R.id.layoutChats);
        this.viewChatsError = findViewById(R.id.layoutErrorRefreshChats);

        this.adapter = new ChatsAdapter();
        this.adapter.setListener(this);

        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerViewChats = findViewById(R.id.recyclerViewChats);
        this.recyclerViewChats.setLayoutManager(this.layoutManager);
        this.recyclerViewChats.setAdapter(this.adapter);
        // With no item animator, each list replacement from the presenter shows at once without
        // animated moves.
        this.recyclerViewChats.setItemAnimator(null);
        // The adapter never overrides getItemViewType, so every holder has view type 0. The pool
        // can now keep up to 40 spare holders instead of the default 5.
        this.recyclerViewChats.getRecycledViewPool().setMaxRecycledViews(0, 40);

        this.startButton = findViewById(R.id.buttonChatsStartNewChat);
        this.startButton.setOnClickListener(v -> startNewChat());

        this.progressChats = findViewById(R.id.progressChats);

        this.viewChatsEmpty = findViewById(R.id.layoutChatsEmpty);
        this.bottomLayoutChats = findViewById(R.id.bottomLayoutChats);
        this.bottomLayoutChats.setRecyclerView(this.recyclerViewChats);

        // The adapter is passed twice because ChatsAdapter implements both the adapter view and
        // the adapter model contracts.
        this.presenter = new ChatsPresenter(this, this.adapter, this.adapter);
        this.bindPresenter(presenter);
        return true;
    }

    private void startNewChat() {
        // Request code 21 marks this launch so onActivityResult can recognise its result.
        ChatUtils.createChatActivityIntent(this).startActivityForResult(21);
    }

    @Override
    public boolean isOnTop() {
        // canScrollVertically(-1) is false when the list cannot scroll up any further, so an empty
        // or short list also counts as on top.
        return !this.recyclerViewChats.canScrollVertically(-1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // chat screen asked to open another new chat
        if (requestCode == 21 && resultCode == 22) {
            // It opens without a transition and again with code 21, so a chat screen that returns
            // 22 can chain any number of new chats.
            ChatUtils.createChatActivityIntent(this)
                    .setTransition(Transition.NONE)
                    .startActivityForResult(21);
        }
    }

    @Override
    public void onUserChatsFetchStateChange(FetchState state) {
        // Hiding all three first leaves exactly one visible after the switch, and none for a state
        // the switch does not name.
        this.layoutChats.setVisibility(View.GONE);
        this.progressChats.setVisibility(View.GONE);
        this.viewChatsError.setVisibility(View.GONE);
        switch (state) {
            case LOADING:
                this.progressChats.setVisibility(View.VISIBLE);
                break;
            case FAILED:
                this.viewChatsError.setVisibility(View.VISIBLE);
                break;
            case COMPLETE:
                this.layoutChats.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onChatsCountChange(int count) {
        // A count of zero or less swaps the list for the empty view.
        if (count > 0) {
            this.recyclerViewChats.setVisibility(View.VISIBLE);
            this.viewChatsEmpty.setVisibility(View.GONE);
        } else {
            this.recyclerViewChats.setVisibility(View.GONE);
            this.viewChatsEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void scrollToTop() {
        this.layoutManager.scrollToPosition(0);
    }

    @Override
    public void onChatItemClick(@NonNull ChatItem item) {
        // The item type's string form and its sub key tell the chat screen which chat to show.
        ChatUtils.createChatActivityIntent(this)
                .putExtra("chatContentType", item.getType().toString())
                .putExtra("chatContentId", item.getSubKey())
                .startActivityForResult(21);
    }

    @Override
    public void onChatItemLongClick(@NonNull ChatItem item) {
        new ChannelDialog(this)
                .setDescription(ResUtils.getString("ch.chat.delete_description"))
                .addButton(ButtonType.CANCEL)
                .addButton(ButtonType.OK, v -> presenter.removeChat(item))
                .allowBackpress(true)
                .show();
    }
}
