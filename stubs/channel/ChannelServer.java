// A stand-in for the chat plugin's server (its REST API and its live socket), which can't be had
// here. REST: https://api.channel.io:8445/ (the plugin's channel.api.url); socket: a WebSocket
// (Java-WebSocket) at wss://ws.channel.io:8446/app/socket (channel.socket.url). Both names resolve
// to this machine through stubs/hosts and use the stand-in's key store. Channels, plugins (any key
// it is given), guests, chats, messages, files, sessions and push bots live in memory; nothing is
// seeded. A test's own calls play the channel's side (a manager's reply, typing, a push bot).
package channel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Starts the plugin's server stand-in and gives tests their hooks. */
public final class ChannelServer {

    public static final int REST_PORT = 8445;
    public static final int SOCKET_PORT = 8446;
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static final Map<String, JsonObject> plugins = new LinkedHashMap<>();      // by key
    private static final Map<String, JsonObject> guests = new LinkedHashMap<>();       // by jwt
    private static final Map<String, JsonObject> chats = new LinkedHashMap<>();        // by id
    private static final Map<String, String> chatGuests = new HashMap<>();             // chat id → guest id
    private static final Map<String, List<JsonObject>> messages = new HashMap<>();     // chat id → oldest first
    private static final Map<String, JsonObject> sessions = new HashMap<>();           // chat id → guest's session
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Map<String, JsonObject> managers = new LinkedHashMap<>();
    private static final Map<String, JsonObject> bots = new LinkedHashMap<>();
    private static final Map<String, JsonObject> pushBots = new LinkedHashMap<>();
    private static final Map<String, Set<String>> pushBotReached = new HashMap<>();    // push bot → guest ids
    private static final List<JsonObject> profileBotSchemas = new ArrayList<>();
    private static final Map<Object, String> sockets = new HashMap<>();                // socket → guest id
    private static final Map<Object, Set<String>> joined = new HashMap<>();
    private static final List<String> typings = new ArrayList<>();
    private static JsonObject channel;
    private static long ids = 0;
    private static boolean socketRefused = false;
    private static boolean messagesRefused = false;

    private static final Gson gson = new Gson();

    private ChannelServer() {
    }

    /**
     * Serves on 127.0.0.1 (REST and socket ports). Robolectric loads this class once per sandbox
     * and the ports bind once: a start from another copy of the class stops the servers of the
     * copy that had them (through a JVM-wide reference) and starts its own.
     */
    public static synchronized void start() {
        try {
            MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName("channel:type=ChannelServer");
            AtomicReference<Object[]> owner;
            if (!beans.isRegistered(name)) {
                AtomicReference<Object[]> created = new AtomicReference<>(new Object[2]);
                Supplier<AtomicReference<Object[]>> holder = () -> created;
                beans.registerMBean(new StandardMBean(holder, Supplier.class), name);
            }
            @SuppressWarnings("unchecked")
            AtomicReference<Object[]> shared = (AtomicReference<Object[]>) beans.invoke(name, "get", new Object[0], new String[0]);
            owner = shared;
            Object[] current = owner.get();
            if (current[0] == ChannelServer.class) {
                return;
            }
            if (current[1] != null) {
                ((Runnable) current[1]).run();
            }
            owner.set(new Object[]{ChannelServer.class, serve()});
        } catch (Exception e) {
            throw new IllegalStateException("stand-in for the plugin's server did not start", e);
        }
    }

    /** Forgets everything, and closes the sockets open now. */
    public static void reset() {
        closeAll();
        clear();
    }

    private static synchronized void clear() {
        plugins.clear();
        guests.clear();
        chats.clear();
        chatGuests.clear();
        messages.clear();
        sessions.clear();
        files.clear();
        managers.clear();
        bots.clear();
        pushBots.clear();
        pushBotReached.clear();
        profileBotSchemas.clear();
        sockets.clear();
        joined.clear();
        typings.clear();
        channel = null;
        socketRefused = false;
        messagesRefused = false;
    }

    // ---- test hooks: the channel's side ----

    /** The channel (made at the first boot), editable: awayOption, workingType, name... */
    public static synchronized JsonObject channel() {
        return channel;
    }

    /** The guest the plugin booted as last, or null. */
    public static synchronized JsonObject lastGuest() {
        JsonObject last = null;
        for (JsonObject guest : guests.values()) {
            last = guest;
        }
        return last;
    }

    /** The chats of every guest (removed ones included), in order of creation. */
    public static synchronized List<JsonObject> chats() {
        return new ArrayList<>(chats.values());
    }

    /** A chat's messages, oldest first. */
    public static synchronized List<JsonObject> messages(String chatId) {
        return new ArrayList<>(messages.getOrDefault(chatId, new ArrayList<>()));
    }

    /** The bytes of an uploaded file, or null. */
    public static synchronized byte[] file(String fileId) {
        return files.get(fileId);
    }

    /** The chat ids the guest's sockets have joined now. */
    public static synchronized Set<String> joinedChats() {
        Set<String> all = new HashSet<>();
        for (Set<String> ids : joined.values()) {
            all.addAll(ids);
        }
        return all;
    }

    /** The typing frames the guest sent, as "chatId:action". */
    public static synchronized List<String> guestTypings() {
        return new ArrayList<>(typings);
    }

    /** While true the socket refuses (closes) every connection. */
    public static void refuseSocket(boolean refuse) {
        synchronized (ChannelServer.class) {
            socketRefused = refuse;
        }
        if (refuse) {
            closeAll();
        }
    }

    /**
     * Closes the sockets open now. Outside the class lock: a socket's close holds the socket's own
     * lock while onClose waits for the class lock.
     */
    private static void closeAll() {
        List<Object> open;
        synchronized (ChannelServer.class) {
            open = new ArrayList<>(sockets.keySet());
        }
        for (Object socket : open) {
            ((WebSocket) socket).close();
        }
    }

    /** While true the server fails (503) every message the guest sends. */
    public static synchronized void refuseMessages(boolean refuse) {
        messagesRefused = refuse;
    }

    /** A manager of the channel writes in the chat: stored, and sent to the sockets that joined it. */
    public static synchronized JsonObject managerWrites(String chatId, String managerName, String text) {
        JsonObject manager = manager(managerName);
        JsonObject chat = chats.get(chatId);
        chat.addProperty("hostId", manager.get("id").getAsString());
        chat.addProperty("hostType", "Manager");
        JsonObject message = addMessage(chatId, "Manager", manager.get("id").getAsString(), text, null);
        JsonObject session = sessions.get(chatId);
        session.addProperty("unread", session.get("unread").getAsInt() + 1);
        session.addProperty("alert", session.get("alert").getAsInt() + 1);
        emit(chatId, "manager", manager, false);
        emit(chatId, "message", message, false);
        return message;
    }

    /** A manager starts or stops typing in the chat ("start"/"stop"). */
    public static synchronized void managerTypes(String chatId, String managerName, String action) {
        JsonObject typing = new JsonObject();
        typing.addProperty("action", action);
        typing.addProperty("chatId", chatId);
        typing.addProperty("personType", "Manager");
        typing.addProperty("personId", manager(managerName).get("id").getAsString());
        typing.addProperty("createdAt", System.currentTimeMillis());
        emit(chatId, "manager", manager(managerName), true);
        emit(chatId, "typing", typing, true);
    }

    /** Adds a push bot (sent by a new bot of that name) that every plugin's boot offers. */
    public static synchronized JsonObject addPushBot(String botName, String text, long triggerDelay) {
        JsonObject pushBot = new JsonObject();
        pushBot.addProperty("id", String.valueOf(++ids));
        pushBot.addProperty("triggerDelay", triggerDelay);
        pushBot.addProperty("botId", bot(botName).get("id").getAsString());
        pushBot.addProperty("message", text);
        pushBots.put(pushBot.get("id").getAsString(), pushBot);
        return pushBot;
    }

    /** Adds a profile field ("name", "email", "mobileNumber"... of type "String" or "Number") every plugin asks for. */
    public static synchronized void addProfileBotSchema(String key, String type, String name) {
        JsonObject schema = new JsonObject();
        schema.addProperty("key", key);
        schema.addProperty("type", type);
        schema.add("nameI18n", i18n(name));
        profileBotSchemas.add(schema);
    }

    // ---- REST ----

    private static Runnable serve() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        String file = System.getProperty("stand-in.keystore");
        if (file == null) {
            throw new IllegalStateException("system property stand-in.keystore is not set");
        }
        try (InputStream in = Files.newInputStream(Path.of(file))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory managerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managerFactory.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managerFactory.getKeyManagers(), null, null);

        HttpsServer rest = HttpsServer.create(new InetSocketAddress("127.0.0.1", REST_PORT), 0);
        rest.setHttpsConfigurator(new HttpsConfigurator(tls));
        rest.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "stand-in-channel");
            thread.setDaemon(true);
            return thread;
        }));
        rest.createContext("/", ChannelServer::handle);
        Thread starter = new Thread(rest::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();

        Socket socket = new Socket();
        socket.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls));
        socket.setReuseAddr(true);
        socket.setDaemon(true);
        socket.start();
        return () -> {
            rest.stop(0);
            try {
                socket.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        };
    }

    private static void handle(HttpExchange exchange) {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        Map<String, String> headers = new HashMap<>();
        try {
            byte[] in;
            try (InputStream stream = exchange.getRequestBody()) {
                in = stream.readAllBytes();
            }
            Object answer;
            synchronized (ChannelServer.class) {
                answer = route(exchange, in, headers);
            }
            if (answer instanceof byte[]) {
                type = "application/octet-stream";
                body = (byte[]) answer;
            } else if (answer == null) {
                status = 404;
                body = "{\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refused e) {
            status = e.status;
            body = ("{\"message\":" + gson.toJson(e.getMessage()) + "}").getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = ("{\"message\":" + gson.toJson(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", type);
            headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static Object route(HttpExchange exchange, byte[] in, Map<String, String> headers) throws Exception {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject json = contentType != null && contentType.startsWith("application/json") && in.length > 0
            ? JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        String route = method + " " + String.join("/", path).replaceAll("^app/(plugins|user_chats|messages|support_bots|push_bots)/[^/]+", "app/$1/*");
        if (route.equals("GET files/" + (path.length > 1 ? path[1] : ""))) {
            return files.get(path[1]);
        }
        if (route.equals("GET available/countries")) {
            return countries();
        }
        if (route.equals("POST app/plugins/*/boot")) {
            return boot(path[2], json, exchange.getRequestHeaders().getFirst("X-Guest-Jwt"), headers);
        }
        JsonObject guest = guests.get(exchange.getRequestHeaders().getFirst("X-Guest-Jwt"));
        if (guest == null) {
            throw new Refused(401, "no guest");
        }
        String id = path.length > 2 ? path[2] : null;
        switch (route) {
            case "GET app/plugins/*":
                return wrap("plugin", pluginById(id), "bot", bots.values().stream().findFirst().orElse(null));
            case "GET app/plugins/*/support_bots":
                return wrap("supportBots", new JsonArray());
            case "GET app/plugins/*/profile_bot_schemas":
                return wrap("profileBotSchemas", gson.toJsonTree(profileBotSchemas));
            case "GET app/channels/messengers":
                return wrap("appKakaoLink", channel.get("appKakaoLink"), "appLineLink", channel.get("appLineLink"));
            case "PUT app/guests/touch":
                guest.add("language", json.get("language"));
                return wrap("guest", guest);
            case "PATCH app/guests":
                for (Map.Entry<String, JsonElement> field : json.getAsJsonObject("profile").entrySet()) {
                    if (field.getKey().equals("email") && !field.getValue().isJsonNull()
                        && !field.getValue().getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                        throw new Refused(422, "email is not valid");
                    }
                    guest.getAsJsonObject("profile").add(field.getKey(), field.getValue());
                    if (field.getKey().equals("name")) {
                        guest.add("name", field.getValue());
                    }
                }
                return wrap("guest", guest);
            case "GET app/user_chats":
                return userChats(guest, Integer.parseInt(query.getOrDefault("limit", "50")));
            case "POST app/plugins/*/user_chats":
                return chatWrapper(newChat(guest, pluginById(id)), null);
            case "GET app/user_chats/*":
                return chatWrapper(ownChat(guest, id), null);
            case "DELETE app/user_chats/*": {
                JsonObject chat = ownChat(guest, id);
                chat.addProperty("state", "removed");
                return chatWrapper(chat, null);
            }
            case "PUT app/user_chats/*/read": {
                JsonObject chat = ownChat(guest, id);
                JsonObject session = sessions.get(id);
                session.addProperty("readAt", System.currentTimeMillis());
                session.addProperty("unread", 0);
                session.addProperty("alert", 0);
                return chatWrapper(chat, null);
            }
            case "GET app/user_chats/*/messages":
                ownChat(guest, id);
                return page(id, query.get("since"), Integer.parseInt(query.getOrDefault("limit", "30")));
            case "POST app/user_chats/*/messages":
                return wrap("message", guestWrites(guest, ownChat(guest, id), json));
            case "POST app/user_chats/*/messages/file":
                return wrap("message", upload(guest, ownChat(guest, id), contentType, in, exchange));
            case "PUT app/messages/*/profile_bot":
                return wrap("message", answerProfileBot(guest, id, json));
            case "POST app/push_bots/*/reach":
                return reach(guest, id);
            case "POST app/push_bots/*/user_chats":
                return pushBotChat(guest, id);
            default:
                return null;
        }
    }

    private static JsonObject boot(String key, JsonObject body, String jwt, Map<String, String> headers) {
        if (channel == null) {
            channel = new JsonObject();
            channel.addProperty("id", String.valueOf(++ids));
            channel.addProperty("name", "Channel");
            channel.addProperty("awayOption", "active");
            channel.addProperty("expectedResponseDelay", "normal");
            channel.addProperty("workingType", "always");
            channel.addProperty("utcOffsetMinutes", 0);
        }
        JsonObject plugin = plugins.get(key);
        if (plugin == null) {
            plugin = new JsonObject();
            plugin.addProperty("id", String.valueOf(++ids));
            plugin.addProperty("key", key);
            plugin.addProperty("color", "#1E8DEB");
            plugin.addProperty("gradientColor", "#1E8DEB");
            plugin.addProperty("textColor", "white");
            plugins.put(key, plugin);
            if (!channel.has("defaultPluginId")) {
                channel.addProperty("defaultPluginId", plugin.get("id").getAsString());
            }
        }
        JsonObject guest = jwt != null ? guests.get(jwt) : null;
        if (guest == null) {
            guest = new JsonObject();
            guest.addProperty("id", String.valueOf(++ids));
            guest.addProperty("name", "Guest " + guest.get("id").getAsString());
            guest.add("profile", new JsonObject());
            guest.addProperty("alert", 0);
            jwt = UUID.randomUUID().toString();
            guests.put(jwt, guest);
        }
        if (body.has("language") && !guest.has("language")) {
            guest.add("language", body.get("language"));
        }
        headers.put("X-Guest-Jwt", jwt);
        headers.put("X-Veil-Id", guest.get("id").getAsString());
        JsonArray offered = new JsonArray();
        for (JsonObject pushBot : pushBots.values()) {
            if (!pushBotReached.getOrDefault(pushBot.get("id").getAsString(), new HashSet<>()).contains(guest.get("id").getAsString())) {
                offered.add(pushBot);
            }
        }
        return wrap("plugin", plugin, "channel", channel, "guest", guest,
            "bot", bots.values().stream().findFirst().orElse(null), "pushBots", offered);
    }

    private static JsonObject userChats(JsonObject guest, int limit) {
        JsonArray list = new JsonArray();
        JsonArray last = new JsonArray();
        JsonArray sessionList = new JsonArray();
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject chat : chats.values()) {
            if (guest.get("id").getAsString().equals(chatGuests.get(chat.get("id").getAsString()))
                && !"removed".equals(chat.get("state").getAsString())) {
                own.add(chat);
            }
        }
        own.sort((a, b) -> Long.compare(b.get("updatedAt").getAsLong(), a.get("updatedAt").getAsLong()));
        for (JsonObject chat : own.subList(0, Math.min(limit, own.size()))) {
            String chatId = chat.get("id").getAsString();
            list.add(chat);
            sessionList.add(sessions.get(chatId));
            List<JsonObject> written = messages.get(chatId);
            if (!written.isEmpty()) {
                last.add(written.get(written.size() - 1));
            }
        }
        return wrap("userChats", list, "messages", last, "sessions", sessionList,
            "managers", gson.toJsonTree(managers.values()), "bots", gson.toJsonTree(bots.values()));
    }

    private static JsonObject newChat(JsonObject guest, JsonObject plugin) {
        long now = System.currentTimeMillis();
        JsonObject chat = new JsonObject();
        String chatId = String.valueOf(++ids);
        chat.addProperty("id", chatId);
        chat.addProperty("pluginId", plugin.get("id").getAsString());
        chat.addProperty("state", "ready");
        chat.addProperty("createdAt", now);
        chat.addProperty("updatedAt", now);
        chats.put(chatId, chat);
        chatGuests.put(chatId, guest.get("id").getAsString());
        messages.put(chatId, new ArrayList<>());
        JsonObject session = new JsonObject();
        session.addProperty("id", String.valueOf(++ids));
        session.addProperty("chatId", chatId);
        session.addProperty("readAt", now);
        session.addProperty("unread", 0);
        session.addProperty("alert", 0);
        sessions.put(chatId, session);
        return chat;
    }

    private static JsonObject chatWrapper(JsonObject chat, JsonObject message) {
        return wrap("userChat", chat, "session", sessions.get(chat.get("id").getAsString()), "message", message,
            "managers", gson.toJsonTree(managers.values()));
    }

    private static JsonObject page(String chatId, String since, int limit) {
        List<JsonObject> all = messages.get(chatId);
        int end = all.size();
        if (since != null) {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).get("id").getAsString().equals(since)) {
                    end = i;
                }
            }
        }
        int start = Math.max(0, end - limit);
        JsonArray page = new JsonArray();
        for (int i = end - 1; i >= start; i--) {
            page.add(all.get(i));
        }
        return wrap("messages", page, "next", start > 0 ? new com.google.gson.JsonPrimitive(all.get(start).get("id").getAsString()) : null,
            "managers", gson.toJsonTree(managers.values()), "bots", gson.toJsonTree(bots.values()));
    }

    private static JsonObject guestWrites(JsonObject guest, JsonObject chat, JsonObject body) {
        if (messagesRefused) {
            throw new Refused(503, "messages are refused");
        }
        String text = body.has("message") && !body.get("message").isJsonNull() ? body.get("message").getAsString() : null;
        if ((text == null || text.trim().isEmpty()) && !body.has("submit")) {
            throw new Refused(422, "message is empty");
        }
        String chatId = chat.get("id").getAsString();
        boolean first = guestMessages(chatId) == 0;
        JsonObject message = addMessage(chatId, "User", guest.get("id").getAsString(), text,
            body.has("requestId") ? body.get("requestId").getAsString() : null);
        if (first && !profileBotSchemas.isEmpty()) {
            askProfile(guest, chatId);
        }
        return message;
    }

    private static int guestMessages(String chatId) {
        int count = 0;
        for (JsonObject message : messages.get(chatId)) {
            if ("User".equals(message.get("personType").getAsString())) {
                count++;
            }
        }
        return count;
    }

    /** After a guest's first message, a bot asks for the profile fields the plugin wants. */
    private static void askProfile(JsonObject guest, String chatId) {
        JsonObject bot = bots.isEmpty() ? bot("Bot") : bots.values().iterator().next();
        JsonArray fields = new JsonArray();
        for (JsonObject schema : profileBotSchemas) {
            JsonObject field = schema.deepCopy();
            field.add("value", guest.getAsJsonObject("profile").get(schema.get("key").getAsString()));
            fields.add(field);
        }
        JsonObject ask = addMessage(chatId, "Bot", bot.get("id").getAsString(), null, null);
        ask.add("profileBot", fields);
        emit(chatId, "message", ask, false);
    }

    private static JsonObject answerProfileBot(JsonObject guest, String messageId, JsonObject body) {
        for (Map.Entry<String, List<JsonObject>> chat : messages.entrySet()) {
            for (JsonObject message : chat.getValue()) {
                if (message.get("id").getAsString().equals(messageId) && message.has("profileBot")) {
                    ownChat(guest, chat.getKey());
                    for (Map.Entry<String, JsonElement> answer : body.entrySet()) {
                        for (JsonElement field : message.getAsJsonArray("profileBot")) {
                            if (field.getAsJsonObject().get("key").getAsString().equals(answer.getKey())) {
                                field.getAsJsonObject().add("value", answer.getValue());
                                guest.getAsJsonObject("profile").add(answer.getKey(), answer.getValue());
                            }
                        }
                    }
                    return message;
                }
            }
        }
        throw new Refused(404, "no profile bot message " + messageId);
    }

    private static JsonObject upload(JsonObject guest, JsonObject chat, String contentType, byte[] in, HttpExchange exchange) {
        String boundary = "--" + contentType.replaceAll(".*boundary=", "");
        String requestId = null;
        JsonObject file = null;
        String raw = new String(in, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            if (head.contains("name=\"requestId\"")) {
                requestId = content;
            } else if (head.contains("name=\"file\"")) {
                String name = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String type = head.replaceAll("(?s).*Content-Type: ([^\\r\\n]*).*", "$1");
                String fileId = String.valueOf(++ids);
                files.put(fileId, content.getBytes(StandardCharsets.ISO_8859_1));
                file = new JsonObject();
                file.addProperty("id", fileId);
                file.addProperty("name", name);
                file.addProperty("filename", name);
                file.addProperty("type", type);
                file.addProperty("size", content.length());
                file.addProperty("image", type.startsWith("image/"));
                file.addProperty("url", "https://api.channel.io:" + REST_PORT + "/files/" + fileId);
            }
        }
        if (file == null) {
            throw new Refused(422, "no file");
        }
        JsonObject message = addMessage(chat.get("id").getAsString(), "User", guest.get("id").getAsString(), null, requestId);
        message.add("file", file);
        return message;
    }

    private static JsonObject reach(JsonObject guest, String pushBotId) {
        JsonObject pushBot = pushBots.get(pushBotId);
        if (pushBot == null) {
            throw new Refused(404, "no push bot " + pushBotId);
        }
        boolean reach = pushBotReached.computeIfAbsent(pushBotId, k -> new HashSet<>()).add(guest.get("id").getAsString());
        JsonObject variant = new JsonObject();
        variant.add("botId", pushBot.get("botId"));
        variant.add("message", pushBot.get("message"));
        return wrap("reach", new com.google.gson.JsonPrimitive(reach), "pushBot", pushBot, "pushBotVariant", variant,
            "bot", bots.get(pushBot.get("botId").getAsString()));
    }

    private static JsonObject pushBotChat(JsonObject guest, String pushBotId) {
        JsonObject pushBot = pushBots.get(pushBotId);
        if (pushBot == null) {
            throw new Refused(404, "no push bot " + pushBotId);
        }
        JsonObject chat = newChat(guest, plugins.values().iterator().next());
        String chatId = chat.get("id").getAsString();
        chat.add("hostId", pushBot.get("botId"));
        chat.addProperty("hostType", "Bot");
        JsonObject message = addMessage(chatId, "Bot", pushBot.get("botId").getAsString(), pushBot.get("message").getAsString(), null);
        return chatWrapper(chat, message);
    }

    private static JsonObject countries() {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<String> regions = new ArrayList<>(util.getSupportedRegions());
        regions.sort(null);
        JsonArray list = new JsonArray();
        for (String region : regions) {
            JsonObject country = new JsonObject();
            country.addProperty("code", region);
            country.addProperty("name", new Locale("", region).getDisplayCountry(Locale.ENGLISH));
            country.addProperty("callingCode", String.valueOf(util.getCountryCodeForRegion(region)));
            list.add(country);
        }
        return wrap("countries", list);
    }

    // ---- helpers ----

    private static JsonObject addMessage(String chatId, String personType, String personId, String text, String requestId) {
        long now = Math.max(System.currentTimeMillis(), lastTime(chatId) + 1);
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(++ids));
        message.addProperty("chatId", chatId);
        message.addProperty("personType", personType);
        message.addProperty("personId", personId);
        message.addProperty("message", text);
        message.addProperty("requestId", requestId);
        message.addProperty("createdAt", now);
        messages.get(chatId).add(message);
        JsonObject chat = chats.get(chatId);
        chat.addProperty("updatedAt", now);
        if ("User".equals(personType) && "ready".equals(chat.get("state").getAsString())) {
            chat.addProperty("state", "open");
        }
        return message;
    }

    private static long lastTime(String chatId) {
        List<JsonObject> list = messages.get(chatId);
        return list.isEmpty() ? 0 : list.get(list.size() - 1).get("createdAt").getAsLong();
    }

    private static JsonObject ownChat(JsonObject guest, String chatId) {
        JsonObject chat = chats.get(chatId);
        if (chat == null || !guest.get("id").getAsString().equals(chatGuests.get(chatId))) {
            throw new Refused(404, "no chat " + chatId);
        }
        return chat;
    }

    private static JsonObject pluginById(String pluginId) {
        for (JsonObject plugin : plugins.values()) {
            if (plugin.get("id").getAsString().equals(pluginId)) {
                return plugin;
            }
        }
        throw new Refused(404, "no plugin " + pluginId);
    }

    private static JsonObject manager(String name) {
        for (JsonObject manager : managers.values()) {
            if (manager.get("name").getAsString().equals(name)) {
                return manager;
            }
        }
        JsonObject manager = new JsonObject();
        manager.addProperty("id", String.valueOf(++ids));
        manager.addProperty("name", name);
        manager.addProperty("online", true);
        managers.put(manager.get("id").getAsString(), manager);
        return manager;
    }

    private static JsonObject bot(String name) {
        for (JsonObject bot : bots.values()) {
            if (bot.get("name").getAsString().equals(name)) {
                return bot;
            }
        }
        JsonObject bot = new JsonObject();
        bot.addProperty("id", String.valueOf(++ids));
        bot.addProperty("name", name);
        bots.put(bot.get("id").getAsString(), bot);
        return bot;
    }

    private static JsonObject i18n(String text) {
        JsonObject i18n = new JsonObject();
        i18n.addProperty("ko", text);
        i18n.addProperty("ja", text);
        i18n.addProperty("en", text);
        return i18n;
    }

    private static JsonObject wrap(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value == null ? JsonNull.INSTANCE : (JsonElement) value);
        }
        return object;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** Sends an event to the sockets that joined the chat (or, unless joinedOnly, to its guest's sockets). */
    private static void emit(String chatId, String type, JsonObject data, boolean joinedOnly) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.add("data", data);
        String guestId = chatGuests.get(chatId);
        for (Map.Entry<Object, String> socket : sockets.entrySet()) {
            boolean inChat = joined.getOrDefault(socket.getKey(), new HashSet<>()).contains(chatId);
            if (inChat || (!joinedOnly && socket.getValue().equals(guestId))) {
                ((WebSocket) socket.getKey()).send(frame.toString());
            }
        }
    }

    private static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ---- socket ----

    private static final class Socket extends WebSocketServer {
        Socket() {
            super(new InetSocketAddress("127.0.0.1", SOCKET_PORT));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            synchronized (ChannelServer.class) {
                JsonObject guest = guests.get(handshake.getFieldValue("X-Guest-Jwt"));
                if (guest == null || socketRefused) {
                    conn.close(4001, guest == null ? "no guest" : "refused");
                    return;
                }
                sockets.put(conn, guest.get("id").getAsString());
                joined.put(conn, new HashSet<>());
            }
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            synchronized (ChannelServer.class) {
                String guestId = sockets.get(conn);
                JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
                String chatId = frame.get("chatId").getAsString();
                if (guestId == null || !guestId.equals(chatGuests.get(chatId))) {
                    return;
                }
                switch (frame.get("type").getAsString()) {
                    case "join":
                        joined.get(conn).add(chatId);
                        JsonObject reply = new JsonObject();
                        reply.addProperty("type", "joined");
                        reply.addProperty("chatId", chatId);
                        conn.send(reply.toString());
                        break;
                    case "leave":
                        joined.get(conn).remove(chatId);
                        break;
                    case "typing":
                        typings.add(chatId + ":" + frame.get("action").getAsString());
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            synchronized (ChannelServer.class) {
                sockets.remove(conn);
                joined.remove(conn);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            System.err.println("stand-in channel socket: " + ex);
        }

        @Override
        public void onStart() {
        }
    }
}
