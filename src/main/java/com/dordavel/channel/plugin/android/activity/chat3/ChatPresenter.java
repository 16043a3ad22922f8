/*
 * Drives one chat screen by choosing a start-up path from the content type: an existing user chat,
 * a chat not yet created that opens with a welcome or support bot message, or a push bot message.
 * After that it reacts to store selectors, socket events and REST callbacks by updating the view
 * and the adapter model. Anything sent before a user chat exists is held in tempItems and shown at
 * once; when a create call succeeds, handleUserChatInit switches to USER_CHAT, stamps the new chat
 * id on those items and binds the user chat receivers. In a user chat, a READY socket triggers
 * fetchUserChat, which joins the chat; the matching join event triggers fetchInitMessages, and the
 * message selector then hands the queued items to the chat manager and renders the list. release
 * undoes every binding, leaves the chat and stops typing.
 */
package com.dordavel.channel.plugin.android.activity.chat3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.action.ChatAction;
import com.dordavel.channel.plugin.android.action.CountryAction;
import com.dordavel.channel.plugin.android.action.GuestAction;
import com.dordavel.channel.plugin.android.action.PluginAction;
import com.dordavel.channel.plugin.android.action.PushBotAction;
import com.dordavel.channel.plugin.android.action.SupportBotAction;
import com.dordavel.channel.plugin.android.action.TranslateAction;
import com.dordavel.channel.plugin.android.activity.chat.model.MobileNumber;
import com.dordavel.channel.plugin.android.activity.chat.model.PushBotMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendingMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SupportBotMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.WelcomeMessageItem;
import com.dordavel.channel.plugin.android.activity.chat3.contract.ChatAdapterContract;
import com.dordavel.channel.plugin.android.activity.chat3.contract.ChatContract;
import com.dordavel.channel.plugin.android.activity.chat3.listener.MessageSendListener;
import com.dordavel.channel.plugin.android.activity.chat3.manager.chat.ChatManager;
import com.dordavel.channel.plugin.android.activity.chat3.manager.chat.ChatManagerImpl;
import com.dordavel.channel.plugin.android.activity.chat3.model.ProfileBotMessageItem;
import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType;
import com.dordavel.channel.plugin.android.base.AbstractAdapterPresenter;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.enumerate.SendingState;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.enumerate.TranslationState;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.ActionButton;
import com.dordavel.channel.plugin.android.model.PushBotItem;
import com.dordavel.channel.plugin.android.model.TranslationInfo;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.model.rest.Country;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.model.wrapper.MessagesWrapper;
import com.dordavel.channel.plugin.android.model.wrapper.UserChatWrapper;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.selector2.ChannelSelector;
import com.dordavel.channel.plugin.android.selector2.ChatSelector;
import com.dordavel.channel.plugin.android.selector2.MessageSelector;
import com.dordavel.channel.plugin.android.selector2.ProfileBotSelector;
import com.dordavel.channel.plugin.android.selector2.ProfileSelector;
import com.dordavel.channel.plugin.android.selector2.SocketSelector;
import com.dordavel.channel.plugin.android.socket.SocketManager;
import com.dordavel.channel.plugin.android.store2.ChatStore;
import com.dordavel.channel.plugin.android.store2.CountryStore;
import com.dordavel.channel.plugin.android.store2.PluginStore;
import com.dordavel.channel.plugin.android.store2.ProfileBotStore;
import com.dordavel.channel.plugin.android.store2.PushBotStore;
import com.dordavel.channel.plugin.android.store2.TranslationStore;
import com.dordavel.channel.plugin.android.store2.TypingStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.util.CompareUtils;
import rx.Subscription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Also serves as the MessageSendListener that bindUserChatEventReceiver attaches to the chat
 * manager, so send failures and resends come back through onFail and onResend.
 */
public class ChatPresenter extends AbstractAdapterPresenter<ChatContract.View, ChatAdapterContract.View, ChatAdapterContract.Model> implements ChatContract.Presenter, MessageSendListener {
  /**
   * Mutable: NONE becomes SUPPORT_BOT_CHAT when the welcome resolves to a support bot, and
   * handleUserChatInit turns it into USER_CHAT. Most sends, the socket calls and the chat manager
   * key are gated on this value.
   */
  @NonNull private ChatContentType contentType;
  /**
   * Its meaning follows contentType: the user chat id for USER_CHAT, the push bot id for
   * PUSH_BOT_CHAT, and the support bot id for SUPPORT_BOT_CHAT.
   */
  @Nullable private String contentId;
  @Nullable private Binder welcomeBinder;
  @Nullable private Binder welcomeAcceptInputBinder;
  @Nullable private UserChat userChat;

  /**
   * Non-null only while sends must wait for a user chat to be created; the NONE and PUSH_BOT_CHAT
   * start-ups create it. It is set back to null once the message selector has handed its items to
   * the chat manager, and from then on sends go straight to the manager.
   */
  @Nullable private List<SendingMessageItem> tempItems;
  /**
   * Besides the join listener, this also serves as the guard that keeps the user chat receivers
   * from being bound twice.
   */
  @Nullable private Subscription joinSubscription;
  /**
   * Taken from the fetchUserChat response and passed to the adapter each time messages are set or
   * appended.
   */
  @Nullable private Session lastReadSession;

  public ChatPresenter(ChatContract.View view, ChatAdapterContract.View adapterView, ChatAdapterContract.Model adapterModel, ChatContentType contentType, @Nullable String contentId) {
    super(view, adapterView, adapterModel);
    this.contentType = contentType;
    this.contentId = contentId;
  }

  @Override
  public void init() {
    // Each content type has its own start-up path. Only the NONE and PUSH_BOT_CHAT paths create
    // the temp queue.
    switch (this.contentType) {
      case USER_CHAT:
        this.view.onFetchStateChange(FetchState.LOADING);
        // The LOADING state set here lasts until the message selector delivers a full list and
        // marks the fetch COMPLETE.
        if ( this.contentId != null) this.bindUserChatEventReceiver();
        break;

      case NONE:
        // (step#1) scenario 1.
        // 상담요청(untagged userChat) + 상담창시작 + input menu 상담창 오픈 + temporary
        this.tempItems = new ArrayList<>();
        this.view.onFetchStateChange(FetchState.LOADING);
        // Without a plugin id nothing is fetched and no welcome binding is made, so the view stays
        // in LOADING.
        Plugin plugin = PluginStore.get().pluginState.get();
        if (plugin == null || plugin.getId() == null) {
          return;
        }
        // These fetches run before the welcome binding; the callback in bindWelcomeMessage then
        // picks the opening message from the state it reports.
        PluginAction.fetchPlugin(plugin.getId(), false);
        SupportBotAction.fetchSupportBot(plugin.getId(), false);
        this.bindWelcomeMessage();
        break;

      case PUSH_BOT_CHAT:
        this.tempItems = new ArrayList<>();
        // The push bot is looked up by contentId. Marking it read and upserting it back makes the
        // store hold the changed item.
        PushBotItem pushBot = PushBotStore.get().pushBots.get(this.contentId);
        if (pushBot != null) {
          pushBot.read();
          PushBotStore.get().pushBots.upsert(pushBot);
          // The push bot message becomes the init message while no user chat exists;
          // createPushBotChat later queues its reply into tempItems.
          this.adapterModel.setInitMessage(new PushBotMessageItem(pushBot));
          this.view.onWelcomeStateChange(ChatContentType.PUSH_BOT_CHAT, false);
          this.view.onFetchStateChange(FetchState.COMPLETE);
        } else {
          this.view.onFetchStateChange(FetchState.FAILED);
        }
        break;
    }
  }

  @Override
  public void handleAction(ActionType action) {
    switch (action) {
      case SOCKET_DISCONNECTED:
      case SHUTDOWN:
        ChatStore.get().messages.clear();
        ChatStore.get().backwardId.set(null);
        break;
    }
  }

  @Override
  public void release() {
    super.release();

    // Detaches this presenter from the chat manager selected by the current contentType, which is
    // the user chat's manager once handleUserChatInit has run.
    this.getChatManager().clearListener();
    if(this.welcomeBinder != null){
      this.welcomeBinder.unbind();
      this.welcomeBinder = null;
    }
    if (this.welcomeAcceptInputBinder != null) {
      this.welcomeAcceptInputBinder.unbind();
      this.welcomeAcceptInputBinder = null;
    }
    if (this.joinSubscription != null && !this.joinSubscription.isUnsubscribed()) {
      this.joinSubscription.unsubscribe();
      this.joinSubscription = null;
    }
    if (this.contentType == ChatContentType.USER_CHAT && this.contentId != null) {
      SocketManager.leaveChat(this.contentId);
    }

    // Local typing state is reset to a dummy. For a joined user chat, an explicit stop typing
    // event is sent as well.
    TypingStore.get().myTypingState.upsert(Typing.dummy());
    if (this.contentType == ChatContentType.USER_CHAT && this.contentId != null) {
      SocketManager.typing(Typing.create("stop", this.contentId));
    }
  }

  private void bindWelcomeMessage() {
    // A support bot takes priority over a plain welcome message. Switching to SUPPORT_BOT_CHAT
    // with the bot id is what later routes a supportBot action to createSupportBotUserChat. A
    // plain message instead binds the accept-input listener, and having neither one marks the
    // fetch FAILED. Any state other than COMPLETE or FAILED leaves the view unchanged.
    this.welcomeBinder = ChatSelector.bindWelcomeMessage((state, supportBot, message) -> {
      switch (state) {
        case COMPLETE:
          if (supportBot != null) {
            this.contentType = ChatContentType.SUPPORT_BOT_CHAT;
            this.contentId = supportBot.getId();
            this.adapterModel.setInitMessage(new SupportBotMessageItem(supportBot));
            this.view.onWelcomeStateChange(this.contentType, false);
            this.view.onFetchStateChange(FetchState.COMPLETE);
          } else if (message != null) {
            this.adapterModel.setInitMessage(new WelcomeMessageItem(message));
            this.bindWelcomeAcceptInput();
            this.view.onFetchStateChange(FetchState.COMPLETE);
          } else {
            this.view.onFetchStateChange(FetchState.FAILED);
          }
          break;
        case FAILED:
          this.view.onFetchStateChange(FetchState.FAILED);
          break;
      }
    });
  }

  private void bindWelcomeAcceptInput() {
    // The null check stops a repeated COMPLETE from binding a second accept listener.
    if (this.welcomeAcceptInputBinder == null) {
      this.welcomeAcceptInputBinder = ChannelSelector.bindAcceptAction(accepted -> {
        this.view.onWelcomeStateChange(ChatContentType.NONE, accepted);
      });
    }
  }

  private void bindUserChatEventReceiver() {
    if (this.joinSubscription == null && this.contentType == ChatContentType.USER_CHAT && this.contentId != null) {
      // The guard requires USER_CHAT with an id, so handleUserChatInit must set both fields before
      // it calls this method.
      this.getChatManager().attachListener(this);

      // (step#2) scenario 1.
      // 상담요청(untagged userChat) + 상담창시작 + input menu 상담창 오픈 + socket ready -> untagged userChat fetch request(message fetch request)
      // 1. chat item 변화
      // 2. connection 상태 변화
      // 3. profile bot 상태 변화(input blocker)
      // 4. profile bot 외 다른 action 받았을 때 또한 input blocker
      this.bind(SocketSelector.bindSocket(socketStatus -> {
        // Every READY status, including one after a reconnect, fetches the user chat again, which
        // clears the stored messages and joins the chat again.
        if (socketStatus == SocketStatus.READY) {
          this.fetchUserChat();
        }
      }));

      this.bind(ChatSelector.bindChat(this.contentId, (userChat, attached, opened) -> {
        if (opened && !"solved".equals(userChat.getState())) {
          // ok opened state, temp state to false
          // untagged userChat open state && temporary_openedState 값의 관계성 때문에 상담창 유샤에 상관없는
          // 모든 temp_opened 값을 false 로 변경시켜준다.
          ChatStore.get().temporaryInputOpenedState.set(false);
        }
        // Runs on every change reported for this chat, not only on the first one.
        ChatAction.read(this.contentId);
        this.userChat = userChat;
        this.view.onChatStateChange(userChat, attached, opened);
      }));

      this.bind(ProfileBotSelector.bindProfileBotActivation(activated -> {
        // Only activation is handled: a false value does not undim the input here.
        if (activated) {
          this.view.setInputDim(true);
        }
      }));

      this.bind(ChatSelector.bindTyping(sendTyping -> {
        // Each local typing toggle is sent as a start or stop socket event for this chat id.
        SocketManager.typing(Typing.create(sendTyping ? "start" : "stop", this.contentId));
      }));

      this.bind(ChatSelector.bindHostTyping(this.contentId, typings -> {
        this.adapterModel.setTypings(typings);
      }));

      // (step#3) scenario 1.
      // 상담요청(untagged userChat) + 상담창시작 + input menu 상담창 오픈 + socket ready -> join_channel(message fetch request) + upbox 전송
      // 1. 상담창 data request 완료 + initMessage display 완료 + untagged userChat fetch request 완료
      // 2. 상담창 data request 완료 + 이후 이벤트 수신
      // 3. 상담창 data request 실패/완료와 상관없이 connection ready 로 기회를 얻은 해당 case 는 모두 이곳을 통한다
      this.bind(MessageSelector.bindMessages((messages, tailMessageItem) -> {
        // The selector reports either a full list (messages) or a single appended item
        // (tailMessageItem). Queued temp items are handed to the chat manager before setMessages
        // reads its unsent items. Clearing tempItems to null then sends later input straight to
        // the manager.
        if (messages != null) {
          if (this.tempItems != null && this.tempItems.size() > 0) {
            this.getChatManager().send(this.tempItems);
            this.tempItems.clear();
            this.tempItems = null;
          }
          this.adapterModel.setMessages(messages, this.getChatManager().getUnsentItems(), this.lastReadSession);
          this.view.scrollToBottom();
          this.view.onFetchStateChange(FetchState.COMPLETE);
          ChatAction.read(this.contentId);
        } else if (tailMessageItem != null) {
          // The scroll position is read before the item is added, because adding it could move the
          // list away from the bottom.
          boolean isVisibleBottom = this.view.isScrollOnBottom();
          Long prevKey = this.adapterModel.getLastMessageItemKey();
          this.adapterModel.addMessages(tailMessageItem, this.lastReadSession);
          Long lastKey = this.adapterModel.getLastMessageItemKey();
          if (isVisibleBottom) {
            this.view.scrollToBottom();
          } else if (prevKey != null && lastKey != null && prevKey < lastKey) {
            Message message = this.adapterModel.getLastMessage();
            if (message != null) {
              ProfileEntity person = ProfileSelector.getProfile(message.getPersonType(), message.getPersonId());
              if (person != null) {
                this.view.showNewMessageAlert(person);
              }
            }
          }
        }
      }));

      // Join events for other chats are ignored. A match attaches the chat id to the message store
      // and then loads the first page of messages.
      this.joinSubscription = SocketManager
          .observable()
          .subscribe(channelId -> {
            if (this.contentId != null && this.contentId.equals(channelId)) {
              ChatStore.get().messages.attachChatId(this.contentId);
              this.fetchInitMessages();
            }
          });
    }
  }

  @Override
  public void fetchBackwardMessages() {
    // The backward id is the next cursor saved by the previous page. Once a response returns a
    // null next, later calls do nothing, and the isRunning check keeps two older-page requests
    // from overlapping.
    String backwardId = ChatStore.get().backwardId.get();
    if (!Api.isRunning(ActionType.FETCH_BACKWARD_MESSAGES) && backwardId != null) {
      ChatAction.fetchBackwardMessages(this.contentId, backwardId, new RestSubscriber<MessagesWrapper>() {
        @Override
        public void onSuccess(@NonNull MessagesWrapper wrapper) {
          // Older messages are added to the store instead of replacing it, and the cursor moves to
          // the next page.
          wrapper.update();
          ChatStore.get().messages.add(wrapper.getMessages());
          ChatStore.get().backwardId.set(wrapper.getNext());
        }
      });
    }
  }

  private void fetchInitMessages() {
    ChatAction.fetchMessages(this.contentId, new RestSubscriber<MessagesWrapper>() {
      @Override
      public void onSuccess(@NonNull MessagesWrapper wrapper) {
        wrapper.update();
        // Replaces the stored list, so the message selector delivers the full list path instead of
        // a tail item.
        ChatStore.get().messages.set(wrapper.getMessages());
        ChatStore.get().backwardId.set(wrapper.getNext());
      }

      @Override
      public void onError(RetrofitException e) {
        // A failed first page leaves the joined socket chat and shows FAILED.
        SocketManager.leaveChat(contentId);
        view.onFetchStateChange(FetchState.FAILED);
      }
    });
  }

  private void fetchUserChat() {
    ChatAction.fetchUserChat(this.contentId, new RestSubscriber<UserChatWrapper>() {
      @Override
      public void onSuccess(@NonNull UserChatWrapper wrapper) {
        // The store is cleared and the session saved before joining. The join event from
        // joinSubscription then triggers fetchInitMessages, so each reconnect reloads from
        // scratch.
        wrapper.update();
        ChatStore.get().messages.clear();
        ChatStore.get().backwardId.set(null);
        lastReadSession = wrapper.getSession();
        SocketManager.joinChat(wrapper.getUserChat().getId());
      }

      @Override
      public void onError(RetrofitException e) {
        view.onFetchStateChange(FetchState.FAILED);
      }
    });
  }

  @Override
  public void createPushBotChat() {
    // Acts only for a push bot while no create call is running. The id is captured because
    // handleUserChatInit overwrites contentId.
    if (this.contentType != ChatContentType.PUSH_BOT_CHAT || Api.isRunning(ActionType.CREATE_USER_CHAT)) return;
    final String pushBotId = this.contentId;

    // The save button is hidden while the request runs and shown again by onError.
    this.view.setPushBotSaveButtonVisibility(false);

    // push bot chat 의 free formed 액션을 위한 private SendingMessageItem
    final SendingMessageItem pushBotMessageItem = new SendingMessageItem(null);
    // The keepPushBot action carrying a ":+1:" text goes into the temp queue. It is sent only
    // after the new user chat's messages arrive.
    pushBotMessageItem.setActionBundle("keepPushBot", null);
    pushBotMessageItem.setText(":+1:");
    this.addTempSendingItem(pushBotMessageItem);

    PushBotAction.createPushBotUserChat(pushBotId, new RestSubscriber<UserChatWrapper>() {
      @Override
      public void onSuccess(@NonNull UserChatWrapper wrapper) {
        wrapper.update();
        // Once the push bot has a user chat, its item is marked removed and written back to the
        // store.
        PushBotItem pushBotItem = PushBotStore.get().pushBots.get(pushBotId);
        if (pushBotItem != null) {
          pushBotItem.remove();
          PushBotStore.get().pushBots.upsert(pushBotItem);
        }
        handleUserChatInit(wrapper.getUserChat(), wrapper.getMessage());
      }

      @Override
      public void onError(RetrofitException e) {
        view.setPushBotSaveButtonVisibility(true);
        // Takes the queued reply out of both the adapter and the queue, so a retry starts from a
        // clean queue.
        removeTempSendingItem(pushBotMessageItem);
      }
    });
  }

  @Override
  public void sendText(String plainText) {
    // While tempItems exists, the text is queued with no chat id and createUserChat is tried; that
    // method acts only for NONE. In a user chat, the item is shown and sent at once.
    if (this.tempItems != null) {
      SendingMessageItem sendingItem = new SendingMessageItem(null).setText(plainText);
      this.addTempSendingItem(sendingItem);
      this.createUserChat();
    } else if (this.contentType == ChatContentType.USER_CHAT && this.contentId != null) {
      SendingMessageItem sendingItem = new SendingMessageItem(this.contentId).setText(plainText);
      this.adapterModel.addMessageItem(sendingItem);
      this.getChatManager().send(sendingItem);
    }
    this.view.scrollToBottom();
  }

  @Override
  public void onActionClick(@NonNull String actionName, @NonNull ActionButton action) {
    // There are three routes. A supportBot action creates the user chat from the bot, a solve or
    // close action keyed "reopen" reopens the chat locally, and anything else is sent only inside
    // a user chat. The first two routes return before the scroll below; reopenChat scrolls by
    // itself.
    if (this.contentType == ChatContentType.SUPPORT_BOT_CHAT && "supportBot".equals(actionName)) {
      final SendingMessageItem sendingItem = new SendingMessageItem(null).setActionBundle(actionName, action);
      this.createSupportBotUserChat(sendingItem);
      return;
    } else if (CompareUtils.exists(actionName, new String[]{"userChat.solve", "userChat.close"}) && CompareUtils.isSame(action.getKey(), "reopen")) {
      this.reopenChat(action);
      return;
    } else {
      if (this.contentType == ChatContentType.USER_CHAT && this.contentId != null) {
        SendingMessageItem sendingItem = new SendingMessageItem(this.contentId).setActionBundle(actionName, action);
        this.adapterModel.addMessageItem(sendingItem);
        this.getChatManager().send(sendingItem);
      }
    }
    this.view.scrollToBottom();
  }

  @Override
  public void uploadFiles(ArrayList<String> paths) {
    // Items get the user chat id only in USER_CHAT, and null otherwise. Null paths are skipped,
    // and a null or empty list does nothing at all.
    String chatId = this.contentType == ChatContentType.USER_CHAT ? this.contentId : null;
    if (paths != null && paths.size() > 0) {
      ArrayList<SendingMessageItem> items = new ArrayList<>();
      for (String path : paths) {
        if (path != null) items.add(new SendingMessageItem(chatId).setFilePath(path));
      }
      // Files follow the same queue-or-send split as sendText.
      if (this.tempItems != null) {
        this.addTempSendingItems(items);
        this.createUserChat();
      } else if (this.contentType == ChatContentType.USER_CHAT && this.contentId != null) {
        this.adapterModel.addMessageItems(items);
        this.getChatManager().send(items);
      }
      this.view.scrollToBottom();
    }
  }

  @Override
  public void updateProfile(ProfileBotMessageItem item) {
    // LOADING blocks requestCountries and selectCountry until the profile update finishes. Adding
    // the item again makes the adapter redraw it.
    ProfileBotStore.get().requestState.set(FetchState.LOADING);
    this.adapterModel.addMessageItem(item);
    GuestAction.updateProfileBot(
        item.getMessageId(),
        wrapper -> {
          // On success, focus is requested, the pending input key and value are cleared, and the
          // server's message goes into the store.
          ProfileBotStore.get().requestFocus.set(true);
          ProfileBotStore.get().requestState.set(FetchState.COMPLETE);
          ProfileBotStore.get().inputKey.set(null);
          ProfileBotStore.get().inputValue.set(null);
          ChatStore.get().messages.add(wrapper.getMessage());
        },
        () -> {
          ProfileBotStore.get().requestFocus.set(true);
          ProfileBotStore.get().requestState.set(FetchState.FAILED);
          // On failure the state becomes FAILED and the item is added again so it redraws with
          // that state.
          adapterModel.addMessageItem(item);
        }
    );
  }

  @Override
  public void requestCountries(ProfileBotMessageItem item) {
    // Countries are fetched once and then served from the store. A fetch is skipped while one is
    // already running, and an empty result shows no dialog.
    if (ProfileBotStore.get().requestState.get() == FetchState.LOADING) return;
    List<Country> countries = CountryStore.get().countries.get();
    if (countries != null) {
      this.view.showCountryDialog(countries, item);
    } else if (!Api.isRunning(ActionType.FETCH_COUNTRIES)) {
      CountryAction.fetchCountries(new RestSubscriber<List<Country>>() {
        @Override
        public void onSuccess(@NonNull List<Country> countries) {
          CountryStore.get().countries.set(countries);
          if (countries.size() > 0) {
            view.showCountryDialog(countries, item);
          }
        }
      });
    }
  }

  @Override
  public void selectCountry(String code, ProfileBotMessageItem originEmptyItem) {
    if (ProfileBotStore.get().requestState.get() == FetchState.LOADING) return;
    // Acts only while the pending input is a mobile number. The code string is parsed with
    // Integer.valueOf, so "82" sets the country code 82, and a non-numeric code throws
    // NumberFormatException.
    if ("mobileNumber".equals(ProfileBotStore.get().inputKey.get())) {
      Object mobileNumber = ProfileBotStore.get().inputValue.get();
      if (mobileNumber instanceof MobileNumber) {
        ((MobileNumber) mobileNumber).setCountryCode(Integer.valueOf(code));
        ProfileBotStore.get().inputValue.set(mobileNumber);
        ProfileBotStore.get().requestState.set(FetchState.COMPLETE);
        this.adapterModel.addMessageItem(originEmptyItem);
      }
    }
  }

  @Override
  public void translate(Message message) {
    // Translation state is toggled per message id. With no entry, it records progress and requests
    // the translation, then redraws the message when the callback runs. TRANSLATED flips to
    // ORIGIN, and ORIGIN flips back to TRANSLATED only if a translated text exists. Any other
    // state does nothing, so repeated taps during a request start no second one.
    TranslationInfo info = TranslationStore.get().translation.get(message.getId());
    if (info == null) {
      TranslationStore.get().translation.upsert(TranslationInfo.createProgressStateInfo(message.getId()));
      this.adapterModel.addMessage(message);
      TranslateAction.translate(message, () -> this.adapterModel.addMessage(message));
    } else {
      if (info.getState() == TranslationState.TRANSLATED) {
        TranslationStore.get().translation.upsert(info.setState(TranslationState.ORIGIN));
        this.adapterModel.addMessage(message);
      } else if (info.getState() == TranslationState.ORIGIN && info.getTranslatedMessage() != null) {
        TranslationStore.get().translation.upsert(info.setState(TranslationState.TRANSLATED));
        this.adapterModel.addMessage(message);
      }
    }
  }

  private void createSupportBotUserChat(SendingMessageItem sendingItem) {
    // Acts only for a support bot while no create call is running. The bot id is captured before
    // handleUserChatInit replaces contentId.
    if (this.contentType != ChatContentType.SUPPORT_BOT_CHAT || Api.isRunning(ActionType.CREATE_USER_CHAT)) return;
    final String supportBotId = this.contentId;

    this.addTempSendingItem(sendingItem);
    SupportBotAction.createSupportBotUserChat(supportBotId, new RestSubscriber<UserChatWrapper>() {
      @Override
      public void onSuccess(@NonNull UserChatWrapper wrapper) {
        wrapper.update();
        // The action item is updated from the returned message before the chat switches over and
        // the queue is sent.
        sendingItem.updateMessageOnActionInput(wrapper.getMessage());
        handleUserChatInit(wrapper.getUserChat(), wrapper.getMessage());
      }

      @Override
      public void onError(RetrofitException e) {
        removeTempSendingItem(sendingItem);
      }
    });
  }

  @Override
  public void onFail(SendingMessageItem sendingItem) {
    // Re-adding the failed item makes the adapter redraw it in its failed state.
    this.adapterModel.addMessageItem(sendingItem);
  }

  @Override
  public void onResend(SendingMessageItem original, SendingMessageItem temp) {
    this.adapterModel.replaceMessageItem(original, temp);
  }

  @Override
  public void removeFailedItem(SendingMessageItem sendingItem) {
    // A queued item is removed from both the queue and the adapter. Only an item that was not in
    // the queue goes to the chat manager.
    if (this.tempItems != null) {
      if (this.removeTempSendingItem(sendingItem)) return;
    }
    this.adapterModel.removeMessageItem(sendingItem);
    this.getChatManager().removeFailedItem(sendingItem);
  }

  @Override
  public void resend(SendingMessageItem failedItem) {
    // A failed queued item is replaced in the queue by a fresh copy of its content, and chat
    // creation is tried again. In a user chat, the chat manager resends it.
    if (this.tempItems != null && this.removeTempSendingItem(failedItem)) {
      SendingMessageItem sendingItem = SendingMessageItem.copyContentFrom(failedItem);
      this.tempItems.add(sendingItem);
      this.createUserChat();
    } else if (this.contentType == ChatContentType.USER_CHAT) {
      this.getChatManager().resend(failedItem);
    }
    this.view.scrollToBottom();
  }

  private void createUserChat() {
    // Acts only for NONE, while no create call is running and a plugin id is known.
    if (this.contentType != ChatContentType.NONE || Api.isRunning(ActionType.CREATE_USER_CHAT)) return;
    Plugin plugin = PluginStore.get().pluginState.get();
    String pluginId = plugin != null ? plugin.getId() : null;
    if (pluginId != null) {
      ChatAction.createUserChat(pluginId, new RestSubscriber<UserChatWrapper>() {
        @Override
        public void onSuccess(@NonNull UserChatWrapper wrapper) {
          wrapper.update();
          handleUserChatInit(wrapper.getUserChat(), wrapper.getMessage());
        }

        @Override
        public void onError(RetrofitException e) {
          // Every queued item is marked FAIL and added again so the adapter shows it as failed.
          setTempSendingItemsFail();
        }
      });
    }
  }

  private void reopenChat(@NonNull ActionButton action) {
    // The reopen button's message is shown again without its action. Setting the temporary opened
    // state reopens the input, and the chat selector resets it to false once the chat is open and
    // not solved.
    Message message = action.getMessage();
    message.clearAction();
    this.adapterModel.addMessage(message);

    ChatStore.get().temporaryInputOpenedState.set(true);
    this.view.scrollToBottom();
  }

  private void handleUserChatInit(UserChat userChat, Message message) {
    // sending 을 성공적으로 한 이후 welcome message 블럭은 날린다 -> chat = active room 라는 개념
    if (this.welcomeBinder != null) {
      this.welcomeBinder.unbind();
      this.welcomeBinder = null;
    }
    if (this.welcomeAcceptInputBinder != null) {
      this.welcomeAcceptInputBinder.unbind();
      this.welcomeAcceptInputBinder = null;
    }

    if (userChat != null && userChat.getId() != null) {
      this.userChat = userChat;

      // The type and id must change before bindUserChatEventReceiver runs, because its guard and
      // getChatManager both depend on them. tempItems stays set here; the message selector sends
      // the queued items later.
      this.contentType = ChatContentType.USER_CHAT;
      this.contentId = userChat.getId();
      // The welcome, push bot or support bot opener is replaced by the message returned with the
      // new chat.
      this.adapterModel.replaceInitMessageItem(message);
      this.setTempSendingItemsChatId(userChat.getId());
      ChatStore.get().messages.attachChatId(this.contentId);
      this.bindUserChatEventReceiver();
    }
  }

  private void addTempSendingItem(SendingMessageItem item) {
    // A null item is ignored; otherwise it is wrapped so single items and lists share one path.
    if (item != null) this.addTempSendingItems(Collections.singleton(item));
  }

  private void addTempSendingItems(Collection<SendingMessageItem> items) {
    // The adapter and the queue are updated together, and only while the queue exists.
    if (this.tempItems != null && items != null && items.size() > 0) {
      this.adapterModel.addMessageItems(items);
      this.tempItems.addAll(items);
    }
  }

  private boolean removeTempSendingItem(SendingMessageItem item) {
    if (this.tempItems != null && item != null) {
      // The adapter removal happens even when the item is not queued. The boolean reports only
      // whether the queue held it.
      this.adapterModel.removeMessageItem(item);
      return this.tempItems.remove(item);
    } else {
      return false;
    }
  }

  private void setTempSendingItemsChatId(String chatId) {
    if (this.tempItems != null) {
      for (SendingMessageItem item : this.tempItems) {
        item.setChatId(chatId);
      }
      // The items are added to the adapter again after their chat id changes, so it redraws them
      // under the new chat.
      this.adapterModel.addMessageItems(this.tempItems);
    }
  }

  private void setTempSendingItemsFail() {
    if (this.tempItems != null) {
      for (SendingMessageItem item : this.tempItems) {
        item.setSendingState(SendingState.FAIL);
      }
      this.adapterModel.addMessageItems(this.tempItems);
    }
  }

  private ChatManagerImpl getChatManager() {
    // The manager key is the user chat id in USER_CHAT and null in every other state, so the key
    // changes when handleUserChatInit switches the type.
    return ChatManager.get(this.contentType == ChatContentType.USER_CHAT ? this.contentId : null);
  }
}
