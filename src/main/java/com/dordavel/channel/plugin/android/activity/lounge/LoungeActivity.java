/*
 * Main messenger screen. It has a header, buttons to start a chat, open the chat list or open
 * settings, and a preview area. The preview switches between loading, error, a welcome message and
 * at most three recent chats. The presenter drives it through onPreviewStateChange,
 * onWelcomeMessageChange and onDefaultProfileChange, and fills the LoungeAdapter, which acts as
 * both its adapter view and model. Creating the screen marks the messenger open in GlobalStore,
 * clears the in-app push item and hides push bots; onDestroy marks it closed and fires
 * MESSENGER_CLOSED. A chat type and id in the launching intent or a new intent open that chat
 * directly.
 */
package com.dordavel.channel.plugin.android.activity.lounge;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.action.PushBotAction;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity2;
import com.dordavel.channel.plugin.android.activity.chat3.ChatUtils;
import com.dordavel.channel.plugin.android.activity.chats.ChatsActivity;
import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType;
import com.dordavel.channel.plugin.android.activity.common.error.ErrorRefreshView;
import com.dordavel.channel.plugin.android.activity.common.userchat.listener.OnChatClickListener;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.activity.common.watermark.ChannelWatermarkView;
import com.dordavel.channel.plugin.android.activity.lounge.contract.LoungeContract;
import com.dordavel.channel.plugin.android.activity.lounge.enumerate.PreviewState;
import com.dordavel.channel.plugin.android.activity.lounge.view.LoungeHeaderInteractionListener;
import com.dordavel.channel.plugin.android.activity.lounge.view.LoungeHeaderView;
import com.dordavel.channel.plugin.android.activity.settings2.SettingsActivity;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.ButtonType;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.store2.GlobalStore;
import com.dordavel.channel.plugin.android.store2.InAppPushStore;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.IntentUtils;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.util.Views;
import com.dordavel.channel.plugin.android.view.button.ChatStartButton;
import com.dordavel.channel.plugin.android.view.coordinator.LoungeCoordinatorLayout;
import com.dordavel.channel.plugin.android.view.coordinator.PaddingNestedScrollView;
import com.dordavel.channel.plugin.android.view.dialog.ChannelDialog;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;
import com.dordavel.channel.plugin.android.view.scrollview.NestedScrollViewBottomPlaceholderLayout;
import com.dordavel.channel.plugin.android.view.textview.CHTextView;
import com.dordavel.channel.plugin.android.view.textview.EllipsizeTextView;

public class LoungeActivity extends BaseActivity2
    implements
        LoungeContract.View,
        OnChatClickListener,
        LoungeHeaderInteractionListener {

  private LoungeContract.Presenter presenter;
  
  private LinearLayoutManager layoutManager;
  
  private LoungeCoordinatorLayout layoutCoordinator;

  private NestedScrollViewBottomPlaceholderLayout bottomLayout;

  private PaddingNestedScrollView scrollViewLounge;
  private ChannelWatermarkView watermark;

  private LoungeHeaderView headerLounge;
  private View layoutPreviewHeader;

  private RecyclerView recyclerViewChat;
  private LoungeAdapter adapter;
  private View layoutPreviewChat;
  private View layoutPreviewLoading;
  private ErrorRefreshView layoutPreviewError;
  private View layoutPreviewWelcome;
  private ChatStartButton buttonChatStartWelcome;
  private View buttonChatStartChats;

  private CHTextView textLoungeSeeMoreChats;

  private TextView textWelcomeMessageProfile;
  private AvatarLayout avatarWelcomeMessageProfile;
  private EllipsizeTextView textWelcomeMessage;

  private View buttonCloseLounge;
  
  private void showChats() {
    IntentUtils.setNextActivity(this, ChatsActivity.class).startActivity();
  }

  /**
   * Opens an existing chat only for user or push-bot chats with a non-null id; any other type or a
   * missing id does nothing. Request code 21 routes the chat screen's result back to
   * onActivityResult.
   */
  private void startChat(ChatContentType type, @Nullable String contentId, Transition transition) {
    if ((type == ChatContentType.USER_CHAT || type == ChatContentType.PUSH_BOT_CHAT) && contentId != null) {
      ChatUtils.createChatActivityIntent(this)
          .putExtra("chatContentType", type.toString())
          .putExtra("chatContentId", contentId)
          .setTransition(transition)
          .startActivityForResult(21);
    }
  }

  /**
   * Opens the chat screen with no type or id, which starts a new chat, using the default
   * transition.
   */
  private void startEmptyChat() {
    ChatUtils.createChatActivityIntent(this).startActivityForResult(21);
  }

  private void startEmptyChat(Transition transition) {
    ChatUtils.createChatActivityIntent(this)
        .setTransition(transition)
        .startActivityForResult(21);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // chat screen (request 21) finished with result 22: open a new empty chat
    if (requestCode == 21) {
      if(resultCode == 22) {
        // A new chat opened here also uses request 21, so each chat that finishes with 22 again
        // leads to a fresh empty chat.
        startEmptyChat(Transition.NONE);
      }
    }
  }

  @Override
  public void onChatItemClick(@NonNull ChatItem item) {
    // The item's subKey serves as the chat content id, and its type decides whether startChat
    // opens anything.
    startChat(item.getType(), item.getSubKey(), Transition.SLIDE_FROM_RIGHT);
  }

  @Override public void onChatItemLongClick(@NonNull ChatItem item) {
    // A long press asks for confirmation. Only OK calls presenter.removeChat; Cancel or the back
    // key just closes the dialog.
    new ChannelDialog(this)
        .setDescription(ResUtils.getString("ch.chat.delete_description"))
        .addButton(ButtonType.CANCEL)
        .addButton(ButtonType.OK, view -> presenter.removeChat(item))
        .allowBackpress(true)
        .show();
  }

  @Override
  @Initializer
  public boolean onCreate() {
    init(R.layout.ch_plugin_activity_lounge);
    setOutTransition(Transition.SLIDE_FROM_BOTTOM);

    layoutCoordinator = findViewById(R.id.layoutLoungeCoordinator);

    headerLounge = findViewById(R.id.viewLoungeHeader);
    headerLounge.setLoungeHeaderInteractionListener(this);

    buttonCloseLounge = findViewById(R.id.buttonCloseLounge);
    // The close button fires the global EXIT action rather than finishing this activity, the same
    // path as onExitClick.
    buttonCloseLounge.setOnClickListener(view -> Action.invoke(ActionType.EXIT));

    layoutPreviewHeader = findViewById(R.id.viewLoungePreviewHeader);
    layoutPreviewChat = findViewById(R.id.layoutLoungePreviewChat);
    layoutPreviewWelcome = findViewById(R.id.layoutLoungePreviewWelcomeMessage);
    layoutPreviewWelcome.setOnClickListener(view -> startEmptyChat());
    layoutPreviewLoading = findViewById(R.id.layoutLoungePreviewLoader);
    layoutPreviewError = findViewById(R.id.layoutLoungePreviewError);
    // The retry control in the error view reruns presenter.fetchPreviewData.
    layoutPreviewError.setListener(view -> presenter.fetchPreviewData());

    avatarWelcomeMessageProfile = findViewById(R.id.avatarLoungePreviewWelcomeMessage);
    textWelcomeMessageProfile = findViewById(R.id.textLoungePreviewWelcomeMessageName);
    textWelcomeMessage = findViewById(R.id.textLoungePreviewWelcomeMessageMessage);

    layoutCoordinator.setOnNestedScrollChangeListener((scrollY, sum) -> {
      // scrollY is clamped to sum and then divided, giving a ratio from 0 to 1. For example,
      // scrollY 50 and sum 200 give 0.25: the header alpha becomes 0.75 and the close button 0.25.
      // Any scrollY of 200 or more hides the header fully. At scrollY 0 the close button is
      // removed from layout.
      float alpha = (float) Math.min(scrollY, sum) / sum;
      headerLounge.setAlpha(1f - alpha);

      buttonCloseLounge.setAlpha(alpha);
      buttonCloseLounge.setVisibility(scrollY == 0 ? View.GONE : View.VISIBLE);
    });

    adapter = new LoungeAdapter();
    adapter.setListener(this);

    buttonChatStartChats = findViewById(R.id.buttonLoungePreviewChatStartChats);
    buttonChatStartChats.setOnClickListener(view -> startEmptyChat());

    layoutManager = new LinearLayoutManager(this);

    recyclerViewChat = findViewById(R.id.recyclerLoungePreviewChat);
    recyclerViewChat.setLayoutManager(layoutManager);
    recyclerViewChat.setAdapter(adapter);
    // With no item animator, replacing the chat items redraws rows without change animations.
    recyclerViewChat.setItemAnimator(null);
    // Keeps up to 40 recycled holders for view type 0.
    recyclerViewChat.getRecycledViewPool().setMaxRecycledViews(0, 40);

    scrollViewLounge = findViewById(R.id.scrollViewLounge);
    watermark = findViewById(R.id.watermarkLounge);
    bottomLayout = findViewById(R.id.bottomLayoutLounge);
    // The watermark background is shown only while the scroll view reports it is at the bottom.
    bottomLayout.setNestedScrollView(scrollViewLounge, isBottom -> watermark.setBackgroundVisibility(isBottom));

    buttonChatStartWelcome = findViewById(R.id.buttonLoungePreviewChatStartWelcome);
    buttonChatStartWelcome.setOnClickListener(view -> startEmptyChat());

    textLoungeSeeMoreChats = findViewById(R.id.textLoungeSeeMoreChats);
    textLoungeSeeMoreChats.setOnClickListener(view -> showChats());
    // The label's format text is filled only when its data is a positive Integer. For example,
    // data 5 formats the text with Utils.getCount(5, false); any other data returns null.
    textLoungeSeeMoreChats.setOnTextContentChangeListener((text, data) -> {
      if (data instanceof Integer) {
        Integer cnt = (Integer) data;
        if (cnt > 0) {
          return String.format(text, Utils.getCount(cnt, false));
        }
      }
      return null;
    });

    // The same adapter is passed twice, as the adapter view and as the model contract the
    // presenter updates.
    bindPresenter(presenter = new LoungePresenter(this, adapter, adapter));

    // These global changes mirror onDestroy, which sets messengerState back to false.
    GlobalStore.get().messengerState.set(true);
    InAppPushStore.get().inAppPushItem.set(null);
    PushBotAction.hideAllPushBots();

    Intent data = getIntent();
    // An intent without a chat id reaches startChat with a null id, which opens nothing.
    if (data != null) {
      startChat(
          ChatContentType.fromString(data.getStringExtra("chatContentType")),
          data.getStringExtra("chatContentId"),
          Transition.SLIDE_FROM_BOTTOM);
    }

    return true;
  }

  @Override
  public void onDefaultProfileChange(ProfileEntity profile) {
    // A null profile is ignored, so the avatar and name keep their previous values.
    if (profile != null) {
      avatarWelcomeMessageProfile.set(profile);
      textWelcomeMessageProfile.setText(profile.getName());
    }
  }

  @Override public void onDestroy() {
    // Marks the messenger closed and announces it before the base class tears the screen down.
    GlobalStore.get().messengerState.set(false);
    Action.invoke(ActionType.MESSENGER_CLOSED);
    
    super.onDestroy();
  }

  @Override public void onExitClick() {
    Action.invoke(ActionType.EXIT);
  }

  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent != null) {
      // Chats opened from a new intent slide in from the right, while one opened at creation
      // slides from the bottom.
      startChat(
          ChatContentType.fromString(intent.getStringExtra("chatContentType")),
          intent.getStringExtra("chatContentId"),
          Transition.SLIDE_FROM_RIGHT);
    }
  }

  @Override public void onPreviewStateChange(PreviewState state, int unreadCnt) {
    // Every preview view is hidden first, so each state shows only the views the switch turns back
    // on. LOADING and FAILED never show the see-more link. WELCOME and CHATS show it only when
    // unreadCnt > 0; for example, unreadCnt 0 keeps it hidden. They also pass the count as data to
    // the label's formatter.
    layoutPreviewChat.setVisibility(View.GONE);
    layoutPreviewHeader.setVisibility(View.GONE);
    layoutPreviewWelcome.setVisibility(View.GONE);
    layoutPreviewLoading.setVisibility(View.GONE);
    layoutPreviewError.setVisibility(View.GONE);
    buttonChatStartWelcome.setVisibility(View.GONE);
    textLoungeSeeMoreChats.setVisibility(View.GONE);

    switch (state) {
      case LOADING:
        layoutPreviewLoading.setVisibility(View.VISIBLE);
        break;
      case FAILED:
        layoutPreviewError.setVisibility(View.VISIBLE);
        break;
      case WELCOME:
        layoutPreviewWelcome.setVisibility(View.VISIBLE);
        buttonChatStartWelcome.setVisibility(View.VISIBLE);
        Views.setVisibility(textLoungeSeeMoreChats, unreadCnt > 0);
        textLoungeSeeMoreChats.setData(unreadCnt);
        break;
      case CHATS:
        layoutPreviewHeader.setVisibility(View.VISIBLE);
        layoutPreviewChat.setVisibility(View.VISIBLE);
        Views.setVisibility(textLoungeSeeMoreChats, unreadCnt > 0);
        textLoungeSeeMoreChats.setData(unreadCnt);
        break;
      default:
        break;
    }
  }

  @Override public void onSettingsClick() {
    IntentUtils.setNextActivity(this, SettingsActivity.class).startActivity();
  }

  @Override public void onWelcomeMessageChange(String welcomeMessage) {
    // A null message is ignored and the previous text stays; otherwise the text is parsed by
    // ParseUtils before display.
    if (welcomeMessage != null) {
      textWelcomeMessage.setText(ParseUtils.parseMessage(welcomeMessage));
    }
  }
}
