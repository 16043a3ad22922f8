/*
 * Posts one chat's outgoing items through the REST API, one request at a time. send puts an item
 * into the ordered unsent map and calls postNext. postNext either subscribes to the socket state
 * until it reads READY, or, when nothing is in flight, posts the first WAITING item. Each answer,
 * success or error, clears the posting flag and calls postNext again, so the queue drains in
 * order. Failures are marked FAIL, stay in the map and go to the attached listener.
 */
package com.dordavel.channel.plugin.android.activity.chat3.manager.chat;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.activity.chat.model.SendingMessageItem;
import com.dordavel.channel.plugin.android.activity.chat3.listener.MessageSendListener;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.SendingState;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.global.ApiRequest;
import com.dordavel.channel.plugin.android.model.ActionButton;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.wrapper.MessageWrapper;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.store2.ChatStore;
import com.dordavel.channel.plugin.android.store2.SocketStore;
import com.dordavel.channel.plugin.android.store2.UserChatStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * Sends the guest's messages of one chat: text, files and answers to actions. Items wait while the
 * socket is not ready and are sent when it is, one after another in the order given, each once the
 * answer to the one before has come; a sent item's message goes into the stores, and its
 * placeholder is dropped by request id. Items not yet sent (waiting or failed) stay in the unsent
 * list until sent or removed.
 */
public class ChatManagerImpl {
    @Nullable
    private final String chatId;
    /**
     * Keyed by request id; LinkedHashMap keeps first-insertion order, and putting an existing key
     * again keeps its place, so postNext picks items in the order they were first queued.
     */
    private final Map<String, SendingMessageItem> unsent = new LinkedHashMap<>();
    @Nullable
    private MessageSendListener listener;
    @Nullable
    private Subscription socketSubscription;
    /**
     * True while a request is in flight; postNext posts nothing while it is set, which keeps
     * requests one at a time.
     */
    private boolean posting = false;

    ChatManagerImpl(@Nullable String chatId) {
        this.chatId = chatId;
        // A shutdown drops the request being posted: no answer comes to post the next.
        Action.observable().filter(action -> action == ActionType.SHUTDOWN).subscribe(action -> posting = false);
    }

    public void attachListener(MessageSendListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * A copy, so callers can iterate while the map changes.
     */
    public List<SendingMessageItem> getUnsentItems() {
        return new ArrayList<>(unsent.values());
    }

    /**
     * Removes by request id; an item with no entry is ignored.
     */
    public void removeFailedItem(SendingMessageItem item) {
        unsent.remove(item.getRequestId());
    }

    public void send(Collection<SendingMessageItem> items) {
        // Iterates over a copy, so the loop is not disturbed if the given collection changes while
        // items are queued.
        for (SendingMessageItem item : new ArrayList<>(items)) {
            send(item);
        }
    }

    public void send(SendingMessageItem item) {
        // Items without a chat id take this manager's, which may itself be null; request then
        // returns null and the item fails.
        if (item.getChatId() == null) {
            item.setChatId(chatId);
        }
        // Any earlier state, FAIL included, is reset so postNext will pick the item.
        item.setSendingState(SendingState.WAITING);
        unsent.put(item.getRequestId(), item);
        postNext();
    }

    /**
     * Sends a failed item again as a new item in its place.
     */
    public void resend(SendingMessageItem failedItem) {
        // The failed entry is removed first, so the copy is queued at the end; the listener hears
        // of the swap before the copy is posted.
        unsent.remove(failedItem.getRequestId());
        SendingMessageItem item = SendingMessageItem.copyContentFrom(failedItem);
        item.setSendingState(SendingState.WAITING);
        if (listener != null) {
            listener.onResend(item, failedItem);
        }
        send(item);
    }

    private void waitForSocket() {
        if (socketSubscription != null) {
            return;
        }
        // When the socket turns READY the subscription is dropped before postNext, so a later
        // not-ready state subscribes afresh.
        socketSubscription = SocketStore.get().socketState.attach(state -> {
            if (state == SocketStatus.READY) {
                if (socketSubscription != null) {
                    socketSubscription.unsubscribe();
                    socketSubscription = null;
                }
                postNext();
            }
        });
    }

    /**
     * Posts the first waiting item, once the socket is ready and no item is being posted.
     */
    private void postNext() {
        // Checked on every call: with three items queued while offline, all wait, the READY
        // callback posts the first, and its answer posts the second.
        if (SocketStore.get().socketState.get() != SocketStatus.READY) {
            waitForSocket();
        } else if (!posting) {
            // FAIL items are skipped, so one failure does not block the items after it.
            for (SendingMessageItem item : unsent.values()) {
                if (item.getSendingState() == SendingState.WAITING) {
                    post(item);
                    return;
                }
            }
        }
    }

    private void post(SendingMessageItem item) {
        ApiRequest<MessageWrapper> request = request(item);
        // Null means no request could be built; the item fails at once without touching the
        // posting flag, and the next waiting item is tried.
        if (request == null) {
            fail(item);
            postNext();
            return;
        }
        posting = true;
        // The request is cancelled by the SHUTDOWN action, which the constructor's subscription
        // pairs with clearing posting.
        request.cancelBy(ActionType.SHUTDOWN).run(new RestSubscriber<MessageWrapper>() {
            @Override
            public void onSuccess(MessageWrapper wrapper) {
                posting = false;
                // Removed before postNext so the same item is not picked again.
                unsent.remove(item.getRequestId());
                Message message = wrapper.getMessage();
                // A null message still counts as sent: the item leaves the unsent list, but
                // nothing reaches the stores.
                if (message != null) {
                    item.updateMessageOnActionInput(message);
                    ChatStore.get().messages.add(message);
                    UserChatStore.get().messages.upsert(message);
                }
                postNext();
            }

            @Override
            public void onError(RetrofitException error) {
                // Cleared before fail, so a listener that sends again from onFail can post at
                // once.
                posting = false;
                fail(item);
                postNext();
            }
        });
    }

    @Nullable
    private ApiRequest<MessageWrapper> request(SendingMessageItem item) {
        // Null when the item has no chat id, its file path is null or not a regular file, or its
        // content type has no case here.
        String chat = item.getChatId();
        if (chat == null) {
            return null;
        }
        switch (item.getContentType()) {
            case TEXT: {
                Map<String, Object> body = new HashMap<>();
                body.put("requestId", item.getRequestId());
                body.put("message", item.getText());
                return Api.sendMessage(chat, body);
            }
            case FILE: {
                File file = item.getFilePath() != null ? new File(item.getFilePath()) : null;
                return file != null && file.isFile() ? Api.uploadFile(chat, item.getRequestId(), file) : null;
            }
            case ACTION: {
                Map<String, Object> body = new HashMap<>();
                body.put("requestId", item.getRequestId());
                body.put("message", item.getText());
                // ACTION bodies add the action type and, with a button, a submit map of the
                // button's message id (null when it has no message) and key; a null text is
                // replaced by the button's text.
                body.put("actionType", item.getActionType());
                ActionButton button = item.getActionButton();
                if (button != null) {
                    Map<String, Object> submit = new HashMap<>();
                    submit.put("id", button.getMessage() != null ? button.getMessage().getId() : null);
                    submit.put("key", button.getKey());
                    body.put("submit", submit);
                    if (item.getText() == null) {
                        body.put("message", button.getText());
                    }
                }
                return Api.sendMessage(chat, body);
            }
            default:
                return null;
        }
    }

    private void fail(SendingMessageItem item) {
        item.setSendingState(SendingState.FAIL);
        // Only items still listed are written back; one already removed stays out of the list.
        if (unsent.containsKey(item.getRequestId())) {
            unsent.put(item.getRequestId(), item);
        }
        if (listener != null) {
            listener.onFail(item);
        }
    }
}
