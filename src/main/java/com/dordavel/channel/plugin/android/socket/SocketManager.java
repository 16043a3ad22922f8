/*
 * Keeps one WebSocket per process in static state and turns its traffic into store updates.
 * connect opens it with the guest token. Listener callbacks hop to the main thread and act only if
 * their socket is still the current one. onEvent routes each frame by type, and onDropped clears
 * the socket and schedules a reconnect while wanted is set. Outgoing frames are sent only in the
 * READY state, so they are dropped, not queued, while connecting.
 */
package com.dordavel.channel.plugin.android.socket;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.ChannelApiManager;
import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.model.entity.Guest;
import com.dordavel.channel.plugin.android.model.etc.InAppPushItem;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.model.rest.Manager;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.store2.ChatStore;
import com.dordavel.channel.plugin.android.store2.GlobalStore;
import com.dordavel.channel.plugin.android.store2.GuestStore;
import com.dordavel.channel.plugin.android.store2.InAppPushStore;
import com.dordavel.channel.plugin.android.store2.ManagerStore;
import com.dordavel.channel.plugin.android.store2.SocketStore;
import com.dordavel.channel.plugin.android.store2.TypingStore;
import com.dordavel.channel.plugin.android.store2.UserChatStore;
import com.dordavel.channel.plugin.android.util.L;
import com.dordavel.channel.plugin.android.util.RxUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The live connection to the plugin's server (a WebSocket of JSON frames {"type": ..., ...}). The
 * client sends join, leave and typing; the server answers "joined" with the chat id and sends
 * "message", "userChat", "session", "guest", "manager" and "typing" events, which go into the
 * stores. State changes and events are handled on the main thread; a dropped connection is
 * reopened after a pause while the plugin is booted.
 */
public class SocketManager {
    /** The socket's address; the system property channel.socket.url points runs elsewhere. */
    public static final String SOCKET_URL = System.getProperty("channel.socket.url", "wss://ws.channel.io/app/socket");
    private static final long RECONNECT_DELAY_MILLIS = 3_000L;

    /**
     * OkHttp calls the listener on its own threads. Posting here keeps socket, wanted and the
     * stores on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();
    /**
     * Emits each chat id the server confirms. A PublishSubject keeps no past values, so a
     * subscriber sees only joins after it subscribes.
     */
    private static final PublishSubject<String> joinedChats = PublishSubject.create();

    /**
     * The socket being opened or already open, null when none. Callbacks compare against it by
     * identity, so events from a replaced or closed socket are ignored.
     */
    @Nullable
    private static WebSocket socket;
    /**
     * Whether a connection is wanted. connect sets it, disconnect clears it, and the reconnect
     * task checks it before reopening.
     */
    private static boolean wanted = false;

    /**
     * Opens the connection unless it is open or opening.
     */
    public static void connect() {
        // Set before the early return, so a call while a socket already exists still marks the
        // connection as wanted for later reconnects.
        wanted = true;
        if (socket != null) {
            return;
        }
        // Stays CONNECTING until the listener's onOpen sets READY, and send refuses frames in
        // between.
        SocketStore.get().socketState.set(SocketStatus.CONNECTING);
        Request.Builder request = new Request.Builder().url(SOCKET_URL);
        // The token in GlobalStore comes first; the saved preference covers a start before the
        // store holds one. With neither, the socket opens without the header.
        String jwt = GlobalStore.get().jwt.get();
        if (jwt == null) {
            jwt = PrefSupervisor.getJwtToken(ChannelIO.getAppContext());
        }
        if (jwt != null) {
            request.header("X-Guest-Jwt", jwt);
        }
        // Stored at once, before the socket opens, so a second connect returns early instead of
        // opening another.
        socket = ChannelApiManager.get().getClient().newWebSocket(request.build(), new Listener());
    }

    /**
     * Closes the connection and does not reopen it.
     */
    public static void disconnect() {
        wanted = false;
        handler.removeCallbacksAndMessages(null);
        if (socket != null) {
            // Code 1000 is a normal closure. socket is cleared here, so the later onClosed sees a
            // different socket and onDropped changes nothing.
            socket.close(1000, "shutdown");
            socket = null;
        }
        SocketStore.get().socketState.set(SocketStatus.NOT_CONNECTED);
    }

    public static void joinChat(@Nullable String chatId) {
        if (chatId != null) {
            send("join", chatId, null);
        }
    }

    public static void leaveChat(@Nullable String chatId) {
        if (chatId != null) {
            send("leave", chatId, null);
        }
    }

    public static void typing(@Nullable Typing typing) {
        if (typing != null && typing.getChatId() != null) {
            send("typing", typing.getChatId(), typing.getAction());
        }
    }

    /**
     * The ids of chats the server confirms joined, on the main thread.
     */
    public static Observable<String> observable() {
        return joinedChats.observeOn(RxUtils.mainThread());
    }

    private static void send(String type, String chatId, @Nullable String action) {
        WebSocket current = socket;
        // Frames sent before onOpen or after a drop are discarded. For example, a join sent while
        // CONNECTING is lost.
        if (current == null || SocketStore.get().socketState.get() != SocketStatus.READY) {
            return;
        }
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.addProperty("chatId", chatId);
        if (action != null) {
            frame.addProperty("action", action);
        }
        current.send(frame.toString());
    }

    private static void onEvent(String text) {
        // A frame that is not a JSON object throws here; the Listener catches the exception and
        // logs it.
        JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        String type = frame.has("type") ? frame.get("type").getAsString() : "";
        JsonElement data = frame.get("data");
        switch (type) {
            case "joined":
                joinedChats.onNext(frame.get("chatId").getAsString());
                break;
            case "message":
                onMessage(gson.fromJson(data, Message.class));
                break;
            case "userChat":
                UserChatStore.get().userChats.upsert(gson.fromJson(data, UserChat.class));
                break;
            case "session":
                UserChatStore.get().sessions.upsert(gson.fromJson(data, Session.class));
                break;
            case "guest":
                GuestStore.get().guest.set(gson.fromJson(data, Guest.class));
                break;
            case "manager":
                ManagerStore.get().managers.add(Collections.singletonList(gson.fromJson(data, Manager.class)));
                break;
            case "typing":
                onTyping(gson.fromJson(data, Typing.class));
                break;
            default:
                break;
        }
    }

    private static void onMessage(Message message) {
        ChatStore.get().messages.add(message);
        // UserChatStore keeps one latest message per chat. It is replaced only when the new
        // message is at least as new, so a late older message does not overwrite it; equal
        // timestamps do replace.
        Message last = UserChatStore.get().messages.get(message.getChatId());
        if (last == null || last.getCreatedAt() <= message.getCreatedAt()) {
            UserChatStore.get().messages.upsert(message);
        }
        // A message of the channel in a chat that is not on screen is shown as an in-app push while
        // the messenger is not open.
        boolean fromChannel = !"User".equals(message.getPersonType()) && !"Veil".equals(message.getPersonType());
        // ChatStore.messages.getChatId() is the chat on screen. A message without a chat id never
        // becomes a push.
        if (fromChannel && !GlobalStore.get().messengerState.get() && message.getChatId() != null
            && !message.getChatId().equals(ChatStore.get().messages.getChatId())) {
            InAppPushStore.get().inAppPushItem.set(new InAppPushItem(message));
        }
    }

    private static void onTyping(Typing typing) {
        // A stop removes the typer by key, and any other action adds or refreshes it. typingState
        // is then true while at least one host is typing.
        if (typing.isStop()) {
            TypingStore.get().hostTypingState.removeByKey(typing.getKey());
        } else {
            TypingStore.get().hostTypingState.upsert(typing);
        }
        TypingStore.get().typingState.set(!TypingStore.get().hostTypingState.get().isEmpty());
    }

    private static void onDropped(WebSocket webSocket) {
        // A callback from a socket that was already replaced, or cleared by disconnect, is
        // ignored.
        if (socket != webSocket) {
            return;
        }
        socket = null;
        SocketStore.get().socketState.set(SocketStatus.DISCONNECTED);
        Action.invoke(ActionType.SOCKET_DISCONNECTED);
        if (wanted) {
            // The task checks wanted and socket again, because disconnect or connect may run
            // during the delay.
            handler.postDelayed(() -> {
                if (wanted && socket == null) {
                    connect();
                }
            }, RECONNECT_DELAY_MILLIS);
        }
    }

    private static class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            handler.post(() -> {
                if (socket == webSocket) {
                    SocketStore.get().socketState.set(SocketStatus.READY);
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            handler.post(() -> {
                if (socket != webSocket) {
                    return;
                }
                // A malformed event is logged and skipped, so it does not throw on the main
                // thread.
                try {
                    onEvent(text);
                } catch (RuntimeException e) {
                    L.e("Bad socket event " + text + ": " + e);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the server's close with a normal closure. The drop is handled in onClosed
            // once both sides are done.
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            handler.post(() -> onDropped(webSocket));
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
            L.e("Socket failed: " + t);
            // A failure goes through onDropped too, so it reconnects just as a clean close does.
            handler.post(() -> onDropped(webSocket));
        }
    }
}
