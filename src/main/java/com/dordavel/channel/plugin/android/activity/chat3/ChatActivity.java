/*
 * Runs one chat screen. `onCreate` reads the content type and id from the launching intent, finds
 * and wires the views, and builds a `ChatAdapter` and a `ChatPresenter` that share the adapter.
 * The presenter then reports back through the `ChatContract.View` callbacks, which switch between
 * progress, error and content layouts and choose which header, input and buttons are visible. Taps
 * from the adapter, the input view and the buttons go either to the presenter or to another
 * activity. The activity registers itself in `GlobalStore` as the active chat and, on destroy,
 * clears the chat, translation and profile bot stores and posts `CHAT_CLOSED`.
 */
package com.dordavel.channel.plugin.android.activity.chat3;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity2;
import com.dordavel.channel.plugin.android.activity.chat.listener.OnMessageContentClickListener;
import com.dordavel.channel.plugin.android.activity.chat.model.SendingMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.view.NewMessageAlertView;
import com.dordavel.channel.plugin.android.activity.chat3.contract.ChatContract;
import com.dordavel.channel.plugin.android.activity.chat3.listener.MessageActionListener;
import com.dordavel.channel.plugin.android.activity.chat3.listener.OnProfileUpdateRequestListener;
import com.dordavel.channel.plugin.android.activity.chat3.model.ProfileBotMessageItem;
import com.dordavel.channel.plugin.android.activity.chat3.navigation.HostHeaderView;
import com.dordavel.channel.plugin.android.activity.chat3.view.ChatInputView;
import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType;
import com.dordavel.channel.plugin.android.activity.common.error.ErrorRefreshView;
import com.dordavel.channel.plugin.android.activity.common.navigation.ChannelInfoNavigationView;
import com.dordavel.channel.plugin.android.activity.common.navigation.NavigationView;
import com.dordavel.channel.plugin.android.activity.download.DownloadActivity;
import com.dordavel.channel.plugin.android.activity.photo_album.PhotoAlbumActivity;
import com.dordavel.channel.plugin.android.activity.photo_picker.PhotoPickerActivity;
import com.dordavel.channel.plugin.android.activity.video.VideoViewerActivity;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.model.ActionButton;
import com.dordavel.channel.plugin.android.model.entity.Previewable;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.Country;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.store2.ChatStore;
import com.dordavel.channel.plugin.android.store2.GlobalStore;
import com.dordavel.channel.plugin.android.store2.ProfileBotStore;
import com.dordavel.channel.plugin.android.store2.TranslationStore;
import com.dordavel.channel.plugin.android.util.Executor;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.IntentUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.io.Keyboard;
import com.dordavel.channel.plugin.android.util.message_format.type.LinkType;
import com.dordavel.channel.plugin.android.view.button.ChatStartButton;
import com.dordavel.channel.plugin.android.view.dialog.CountryCodeDialog;
import com.dordavel.channel.plugin.android.view.handler.InfiniteScrollListener;
import com.dordavel.channel.plugin.android.view.layout.PushBotSaveButton;
import com.dordavel.channel.plugin.android.view.scrollview.RecyclerBottomPlaceholderLayout;

import java.util.List;

/**
 * Implements the view contract plus three listener interfaces, so the adapter and the input view
 * can call the activity directly and need no separate handler objects.
 */
public class ChatActivity extends BaseActivity2 implements ChatContract.View,
                                                            OnMessageContentClickListener,
                                                            MessageActionListener,
                                                            OnProfileUpdateRequestListener {

  /**
   * Created in `onCreate` and never replaced, so every forwarding method assumes `onCreate` has
   * already run.
   */
  private ChatContract.Presenter presenter;
  private NavigationView         navigation;
  private ChannelInfoNavigationView channelHeader;
  private HostHeaderView hostHeader;
  private View                   layoutContent;
  private View                   layoutProgress;
  private ErrorRefreshView       layoutError;
  private RecyclerView           recyclerView;
  private RecyclerBottomPlaceholderLayout bottomPlaceholder;
  private NewMessageAlertView            newMessageAlertView;
  private ChatInputView                  inputView;
  private ChatAdapter                    adapter;
  private LinearLayoutManager            layoutManager;
  private PushBotSaveButton buttonPushBotSave;
  private ChatStartButton buttonNewChat;
  /**
   * Nullable because `onDestroy` disables it and sets it to null, which keeps a repeated destroy
   * from disabling it twice.
   */
  @Nullable
  private KeyboardUtils keyboardUtils;

  //Override methods
  // @formatter:off
  @Override public boolean isScrollOnBottom() { return !recyclerView.canScrollVertically(1); }
  /**
   * Passes the profile bot id along with the button so the presenter knows which bot message the
   * action belongs to.
   */
  @Override public void onActionClick(@NonNull String profileBotId, @NonNull ActionButton actionButton) { presenter.onActionClick(profileBotId, actionButton); }
  @Override public void onAttachmentButtonClick() { IntentUtils.setNextActivity(this, PhotoPickerActivity.class).startActivityForResult(902); }
  @Override public void onCountrySelectorClick(ProfileBotMessageItem item) { presenter.requestCountries(item); }
  /**
   * A null file is ignored. A file whose type starts with "video" opens in the viewer with its
   * name and URL; a null or any other type goes to the download screen with `getFilename`, an
   * image flag and no transition.
   */
  @Override public void onFileClick(File file) { if (file != null) {
      if (file.getType() != null && file.getType().startsWith("video"))
        IntentUtils.setNextActivity(this, VideoViewerActivity.class).putExtra("filename", file.getName()).putExtra("url", file.getUrl()).startActivity();
      else
        IntentUtils.setNextActivity(this, DownloadActivity.class).putExtra("url", file.getUrl()).putExtra("filename", file.getFilename()).putExtra("image", file.isImage()).setTransition(Transition.NONE).startActivity();
    }
  }
  /**
   * Opens a server image by its file id. The request code 3001 is not handled in
   * `onActivityResult`, so nothing happens when the album returns.
   */
  @Override public void onImageClick(File file) { if (file != null){ IntentUtils.setNextActivity(this, PhotoAlbumActivity.class).putExtra("fileId", file.getId()).startActivityForResult(3001); } }
  /**
   * Same album screen as `onImageClick`, but given a local URL plus a view-mode flag in place of a
   * file id.
   */
  @Override public void onLocalImageClick(@Nullable Previewable previewable) { if (previewable != null) { IntentUtils.setNextActivity(this, PhotoAlbumActivity.class).putExtra("localFileUrl", previewable.getUrl()).putExtra("localFileViewMode", true).startActivityForResult(3001); } }
  @Override public void onProfileRequest(ProfileBotMessageItem item) { presenter.updateProfile(item); }
  @Override public void onProfileUpdateComplete() { inputView.setFocus(); }
  @Override public void onRedirectContentsClick(@Nullable String message) { Executor.executeRedirectUrlAction(this, message); }
  @Override public void onResendButtonClick(SendingMessageItem item) { showMessageResendDialog(item); }
  @Override public void onSendClick(String text) { presenter.sendText(text); }
  @Override public void onTranslationButtonClick(Message message) { presenter.translate(message); }
  @Override public void onWebPageClick(String url) { if (url != null) Executor.executeLinkAction(this, url, LinkType.URL); }
  /**
   * The last adapter position is the count minus one; with 10 items this scrolls to position 9.
   */
  @Override public void scrollToBottom() { layoutManager.scrollToPosition(adapter.getItemCount() - 1); }
  @Override public void setInputDim(boolean isDim) { inputView.setInputDim(isDim); }
  @Override public void setPushBotSaveButtonVisibility(boolean isVisible) { buttonPushBotSave.setVisibility(isVisible ? View.VISIBLE : View.GONE); }
  /**
   * The callback sends the chosen code back together with the original item, so the presenter can
   * tell which profile field the country belongs to.
   */
  @Override public void showCountryDialog(List<Country> countries, ProfileBotMessageItem item) { new CountryCodeDialog(this, countries, (dialog, code) -> presenter.selectCountry(code, item)).show(); }
  @Override public void showNewMessageAlert(ProfileEntity manager) { newMessageAlertView.show(manager); }
  // @formatter:on

  @Override
  @Initializer
  public boolean onCreate() {
    // Inflates the layout first; every `findViewById` below depends on it.
    init(R.layout.ch_plugin_activity_chat3);

    Intent intent = getIntent();
    String chatContentId = null;
    // Defaults used when there is no intent: content type `NONE` and a null id.
    ChatContentType chatContentType = ChatContentType.NONE;
    if (intent != null) {
      chatContentType = ChatContentType.fromString(intent.getStringExtra("chatContentType"));
      chatContentId = intent.getStringExtra("chatContentId");
    }

    navigation = findViewById(R.id.navigationChat);
    // The close icon invokes the global `EXIT` action instead of calling `finish()` on this
    // activity.
    navigation.addAction(R.drawable.ch_plugin_close_white, e -> Action.invoke(ActionType.EXIT));

    channelHeader = findViewById(R.id.navigationChatChannel);
    // Starts hidden; `onChatStateChange` shows it only for chats hosted by a manager.
    hostHeader = findViewById(R.id.navigationChatHost); hostHeader.setVisibility(View.GONE);

    layoutContent = findViewById(R.id.layoutChatContent);
    layoutProgress = findViewById(R.id.layoutChatProgress);
    layoutError = findViewById(R.id.layoutChatError);

    recyclerView = findViewById(R.id.recyclerViewChat);
    newMessageAlertView = findViewById(R.id.viewNewMessageAlert);
    // Tapping the new-message alert jumps to the newest message and dismisses the alert.
    newMessageAlertView.setListener(() -> {
      this.scrollToBottom();
      newMessageAlertView.hide();
    });

    inputView = findViewById(R.id.viewChatInput);
    inputView.setMessageActionListener(this);

    adapter = new ChatAdapter();
    adapter.setOnMessageContentClickListener(this);
    adapter.setOnProfileUpdateRequestListener(this);
    // The same adapter fills two of the presenter's constructor parameters, together with the
    // content type and id read above.
    presenter = new ChatPresenter(this, adapter, adapter, chatContentType, chatContentId);

    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    // Removing the item animator turns off RecyclerView's add, remove and change animations for
    // message updates.
    recyclerView.setItemAnimator(null);
    recyclerView.addOnScrollListener(new InfiniteScrollListener(layoutManager, 1, recyclerView) {
      @Override
      public void refresh() {
        // Reached when the scroll listener asks for more content; the presenter loads older
        // messages.
        presenter.fetchBackwardMessages();
      }

      @Override
      public void scrolledInList() {
        // ignore
      }

      @Override
      public void scrollAttachedToBottom() {
        // Once the user is back at the bottom, any pending new-message alert is no longer needed.
        newMessageAlertView.hide();
      }
    });

    bottomPlaceholder = findViewById(R.id.bottomLayoutChat);
    bottomPlaceholder.setRecyclerView(recyclerView);
    bottomPlaceholder.setStackFromEnd(true);

    buttonPushBotSave = findViewById(R.id.buttonChatSavePushBot);
    buttonPushBotSave.setClickListener(v -> presenter.createPushBotChat());

    buttonNewChat = findViewById(R.id.buttonChatStartNewChat);
    // The new-chat button closes this screen with result code 22 and no transition.
    buttonNewChat.setOnClickListener(v -> finish(22, Transition.NONE));

    View root = findViewById(R.id.rootChatCoordinatorView);
    // Enabled here and released in `onDestroy`; it gets the root view and the list.
    keyboardUtils = new KeyboardUtils(this, root, recyclerView);
    keyboardUtils.enable();

    // Bound last so that every view field is assigned before the presenter can call back into the
    // view methods.
    this.bindPresenter(presenter);

    // Marks this instance as the active chat; `onDestroy` clears the mark only if it still points
    // here.
    GlobalStore.get().activeChatActivity.set(this);
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (keyboardUtils != null) {
      keyboardUtils.disable();
      keyboardUtils = null;
    }

    // Resetting the shared stores means the next chat screen does not start with this chat's
    // messages, translations or profile bot state.
    ChatStore.get().reset();
    TranslationStore.get().reset();
    ProfileBotStore.get().reset();

    // The identity check stops this instance from clearing the registration of a newer
    // `ChatActivity` that has already set itself as active.
    if (this == GlobalStore.get().activeChatActivity.get()) {
      GlobalStore.get().activeChatActivity.set(null);
    }

    Action.invoke(ActionType.CHAT_CLOSED);
  }

  @Override
  public void onFetchStateChange(FetchState state) {
    // All three layouts are hidden first so that exactly one is visible after a listed state; a
    // state with no case leaves all three hidden.
    layoutContent.setVisibility(View.GONE);
    layoutProgress.setVisibility(View.GONE);
    layoutError.setVisibility(View.GONE);

    switch (state) {
      case LOADING:
        layoutProgress.setVisibility(View.VISIBLE);
        break;
      case FAILED:
        layoutError.setVisibility(View.VISIBLE);
        break;
      case COMPLETE:
        layoutContent.setVisibility(View.VISIBLE);
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Uploads only when the result comes from the attachment picker's request 902 with result code
    // 12; the picked files arrive as a string list under `PHOTO_INTENT_KEY`.
    if (requestCode == 902 && resultCode == 12) {
      presenter.uploadFiles(data.getStringArrayListExtra("PHOTO_INTENT_KEY"));
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Hides the soft keyboard whenever the screen stops being visible.
    KeyboardUtils.hideKeyboard(this);
  }

  @Override
  public void onChatStateChange(UserChat userChat, boolean isClearOn, boolean isShowInputAvailable) {
    // A removed chat closes the screen at once, and none of the view updates below run.
    if (userChat.isStateRemoved()) {
      finish(Transition.NONE);
      return;
    }

    inputView.initUserChat(userChat.getId());

    // The host header is used only when the host type is exactly "Manager" and a host id exists;
    // any other case shows the channel header.
    if ("Manager".equals(userChat.getHostType()) && userChat.getHostId() != null) {
      channelHeader.setVisibility(View.GONE);
      hostHeader.setVisibility(View.VISIBLE);
      hostHeader.attachUserChat(userChat.getId());
    } else {
      channelHeader.setVisibility(View.VISIBLE);
      hostHeader.setVisibility(View.GONE);
    }

    // The push bot save button never appears for an existing chat, whatever its state.
    buttonPushBotSave.setVisibility(View.GONE);
    // Branch order matters: a supporting chat hides the input even if it is also closed or solved,
    // and the default branch covers every remaining state.
    if (userChat.isSupporting()) {
      Keyboard.close(this, inputView.getEditText());
      inputView.setVisibility(View.GONE);
      buttonNewChat.setVisibility(View.GONE);
    } else if (userChat.isStateClosed()) {
      Keyboard.close(this, inputView.getEditText());
      inputView.setVisibility(View.GONE);
      buttonNewChat.setVisibility(View.VISIBLE);
    } else if (userChat.isStateSolved()) {
      // Example: a solved chat with `isShowInputAvailable` true and `isClearOn` false shows the
      // input disabled and hides the new-chat button.
      if (isShowInputAvailable) {
        inputView.setVisibility(View.VISIBLE);
        inputView.setEnabled(isClearOn);
        buttonNewChat.setVisibility(View.GONE);
      } else {
        Keyboard.close(this, inputView.getEditText());
        inputView.setVisibility(View.GONE);
        buttonNewChat.setVisibility(View.GONE);
      }
    } else {
      inputView.setVisibility(View.VISIBLE);
      inputView.setEnabled(isClearOn);
      buttonNewChat.setVisibility(View.GONE);
    }
  }

  @Override
  public void onWelcomeStateChange(ChatContentType chatContentType, boolean isClearOn) {
    // Before a chat exists, the channel header is always the one shown.
    channelHeader.setVisibility(View.VISIBLE);
    hostHeader.setVisibility(View.GONE);

    buttonPushBotSave.setVisibility(View.GONE);
    buttonNewChat.setVisibility(View.GONE);

    // For a content type not listed here, the input keeps whatever visibility it had before.
    switch (chatContentType) {
      case NONE:
        inputView.setVisibility(View.VISIBLE);
        inputView.setEnabled(isClearOn);
        break;

      case PUSH_BOT_CHAT:
        inputView.setVisibility(View.GONE);
        // For a push bot chat, the save button replaces the input; it triggers
        // `createPushBotChat`.
        buttonPushBotSave.setVisibility(View.VISIBLE);
        break;

      case SUPPORT_BOT_CHAT:
        inputView.setVisibility(View.GONE);
        break;
    }
  }

  //Private methods
  private void showMessageResendDialog(final SendingMessageItem message) {
    // Retry resends, the neutral button deletes the failed item, and cancel has no listener, so it
    // only dismisses the dialog.
    AlertDialog resendDialog = new AlertDialog.Builder(this)
      .setMessage(ResUtils.getString("ch.chat.resend.description"))
      .setPositiveButton(ResUtils.getString("ch.chat.retry_sending_message"),
        (dialog, which) -> presenter.resend(message))
      .setNegativeButton(ResUtils.getString("ch.chat.resend.cancel"), null)
      .setNeutralButton(ResUtils.getString("ch.chat.delete"),
        (dialog, which) -> presenter.removeFailedItem(message))
      .setCancelable(true)
      .create();
    // The colors are set in the show listener because `AlertDialog.getButton` returns the buttons
    // only after the dialog has been created. Cancel and delete share the dark color, and retry
    // uses cobalt.
    resendDialog.setOnShowListener(dialog -> {
      int deleteColor = ContextCompat.getColor(ChatActivity.this, R.color.ch_dark);
      int retryColor = ContextCompat.getColor(ChatActivity.this, R.color.ch_cobalt);
      resendDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(retryColor);
      resendDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(deleteColor);
      resendDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(deleteColor);
    });
    resendDialog.show();
  }
}
