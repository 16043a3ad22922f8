// A stand-in for the app's back end (the /pdsapp/km/ API under ~28 https://<name>.example:8444
// host names), which can't be had here. It serves every host name on 127.0.0.1:8444; the runs map
// the names to this machine through stubs/hosts. State lives in memory; nothing is seeded.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the stand-in and gives tests their hooks. Requests go to {@code /pdsapp/km/<name>} on any
 * host name; {@code <name>} picks an {@link Endpoint} from the areas registered below.
 */
public final class KmallBackend {

    static final String PREFIX = "/pdsapp/km/";
    private static final int PORT = 8444;
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static final Map<String, Endpoint> ROUTES = new HashMap<>();
    static {
        Board.register(ROUTES);
        Users.register(ROUTES);
        Verification.register(ROUTES);
        Cash.register(ROUTES);
        Pps.register(ROUTES);
        Blacklist.register(ROUTES);
        Calls.register(ROUTES);
        Jobs.register(ROUTES);
        Friends.register(ROUTES);
        Topup.register(ROUTES);
    }

    private static final HttpHandler HANDLER = KmallBackend::handle;
    private static final java.util.List<String> QUERIES = new java.util.ArrayList<>();

    private KmallBackend() {
    }

    /**
     * Serves on 127.0.0.1:8444 with the key store named by the system property
     * {@code stand-in.keystore}. Calling it again is harmless; called from another Robolectric
     * sandbox (another copy of this class) it makes that copy's state the one served.
     */
    public static synchronized void start() {
        try {
            sharedRoute().set(HANDLER);
            Airticket.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in back end did not start", e);
        }
    }

    /** Forgets every user, SMS code and login key, and the set app versions. */
    public static void reset() {
        synchronized (Store.class) {
            Store.reset();
            QUERIES.clear();
        }
    }

    /** The URL queries of the calls since the reset, as "name?query" (a form body is not in them). */
    public static java.util.List<String> queries() {
        synchronized (Store.class) {
            return new java.util.ArrayList<>(QUERIES);
        }
    }

    /** Adds a job board common code (cm_group such as CM_JCATE, CM_ETYPE, CM_SAL). */
    public static void addJobCode(String group, String code, String value, String valueChn) {
        synchronized (Store.class) {
            Jobs.codes.add(new String[] {group, code, value, valueChn});
        }
    }

    /** A copy of the job board post ("I" offer, "S" seeker profile) with this title, or null. */
    public static Map<String, String> jobPost(String category, String title) {
        synchronized (Store.class) {
            for (Map<String, String> post : Jobs.posts) {
                if (post.get("category").equals(category)
                        && title.equals(post.get(Jobs.pre(category) + "title"))) {
                    return new HashMap<>(post);
                }
            }
            return null;
        }
    }

    /** The job idx values this phone has bookmarked (liked), as "I12" / "S3". */
    public static java.util.List<String> jobBookmarks(String phone) {
        synchronized (Store.class) {
            java.util.List<String> found = new java.util.ArrayList<>();
            for (Map<String, String> like : Jobs.likes) {
                if (like.get("phone").equals(phone)) {
                    found.add(like.get("category") + like.get("idx"));
                }
            }
            return found;
        }
    }

    /** Copies of the quick joins sent for this offer. */
    public static java.util.List<Map<String, String>> quickJoins(String jbiIdx) {
        synchronized (Store.class) {
            java.util.List<Map<String, String>> found = new java.util.ArrayList<>();
            for (Map<String, String> join : Jobs.joins) {
                if (join.get("qj_jbi_idx").equals(jbiIdx)) {
                    found.add(new HashMap<>(join));
                }
            }
            return found;
        }
    }

    /** Switches a main-menu entry (MN001...) of a nation on ("Y") or off, with its notice text. */
    public static void setMenu(String nation, String menuCode, String useYn, String notice) {
        synchronized (Store.class) {
            Board.menus.put(nation + "/" + menuCode, new String[] {useYn, notice});
        }
    }

    /** The page getContentUrl gives a nation for a content type (LOAN, KT_GLOBAL_STORE). */
    public static void setContentUrl(String nation, String contentType, String url) {
        synchronized (Store.class) {
            Board.contents.put(contentType + "/" + nation, url);
        }
    }

    /** The rate of a currency (units per won) and the nation that uses it, dated today. */
    public static void setExchangeRate(String nation, String currency, String rate) {
        synchronized (Store.class) {
            Board.rates.put(currency, new String[] {nation, rate, Board.today()});
        }
    }

    /** The share text getCommonRecommendText gives for this language or nation code. */
    public static void setRecommendText(String code, String title, String content) {
        synchronized (Store.class) {
            Board.recommendTexts.put(code, new String[] {title, content});
        }
    }

    /** A main-screen banner of a nation (image file, link_type ALLIANCE / APP / SHOPPING, its link). */
    public static void addBanner(String nation, String image, String linkType, String link) {
        synchronized (Store.class) {
            Board.banners.computeIfAbsent(nation, n -> new java.util.ArrayList<>()).add(Board.banner(image, linkType, link));
        }
    }

    /** The start-up notice (index, text, image, link) reqAppInfo gives from now on. */
    public static void setPopupNotice(String idx, String content, String image, String link) {
        synchronized (Store.class) {
            Board.popupNotice = new String[] {idx, content, image, link};
        }
    }

    /** The titles of the questions on the QnA board, oldest first. */
    public static java.util.List<String> qnaTitles() {
        synchronized (Store.class) {
            java.util.List<String> titles = new java.util.ArrayList<>();
            Board.qna.forEach(item -> titles.add(item.optString("kq_title")));
            return titles;
        }
    }

    /** Adds a user with a plain password (the server keeps its MD5); the record can be edited. */
    public static User addUser(String id, String password, String phone) {
        synchronized (Store.class) {
            if (Store.users.containsKey(id)) {
                throw new IllegalArgumentException("user exists: " + id);
            }
            User user = new User(id);
            user.pwdMd5 = Store.md5(password);
            user.phone = Store.phone(phone);
            Store.users.put(id, user);
            return user;
        }
    }

    /** The user with this id, or null. */
    public static User user(String id) {
        synchronized (Store.class) {
            return Store.users.get(id);
        }
    }

    /** The last SMS code the server "sent" to this phone and has not yet seen used, or null. */
    public static String lastSmsCode(String phone) {
        synchronized (Store.class) {
            return Store.smsCodes.get(Store.phone(phone));
        }
    }

    /**
     * The versions reqAppInfo reports ({@code min_version}, {@code version}). By default (null) the
     * minimum is "0" and the latest is the version the app itself reports.
     */
    public static void setAppVersions(String min, String latest) {
        synchronized (Store.class) {
            Store.minVersion = min;
            Store.latestVersion = latest;
        }
    }

    /** Puts a card on sale for getCardListByNation (autocharge type "5" data, "2" international call). */
    public static void addSaleCard(String nation, String autochargeType, String cardType, String name, long price) {
        synchronized (Store.class) {
            Pps.cards.computeIfAbsent(nation + "/" + autochargeType, k -> new org.json.JSONArray())
                    .put(Json.put(new org.json.JSONObject(), "ct_card_type", cardType, "ct_card_name_eng", name,
                            "ct_sale_price", String.valueOf(price), "ct_nation", nation, "ct_image", ""));
        }
    }

    /** Offers a flat-rate carrier for the PPS monthly plans (getMvnoList). */
    public static void addMvno(String code, String name) {
        synchronized (Store.class) {
            Pps.mvnos.put(Json.put(new org.json.JSONObject(), "mvno_code", code, "mvno_name", name));
        }
    }

    /** Offers a monthly plan of a carrier (getFlatProductList) at its face price. */
    public static void addFlatPlan(String mvnoCode, String cardType, String name, long facePrice) {
        synchronized (Store.class) {
            Pps.plans.computeIfAbsent(mvnoCode, k -> new org.json.JSONArray()).put(Json.put(new org.json.JSONObject(),
                    "card_type", cardType, "card_name", name, "face_price", String.valueOf(facePrice)));
        }
    }

    /** The charges accepted so far (PPS, top-ups and international call cards), oldest first. */
    public static java.util.List<Pps.Charge> charges() {
        synchronized (Store.class) {
            return new java.util.ArrayList<>(Pps.charges);
        }
    }

    /** Offers a telecom for top-ups of this nation (e.g. "VN") and item category (e.g. "VOICE"). */
    public static void addTelecom(String nation, String category, String code, String name) {
        synchronized (Store.class) {
            Topup.addTelecom(nation, category, code, name);
        }
    }

    /**
     * Offers a top-up item (telecom "" = any); the first of its nation and category is the default.
     * Returns the item as getTopupItems sends it, for adding "fileds".
     */
    public static org.json.JSONObject addTopupItem(String nation, String category, String telecom,
                                                   String code, String desc, String payMoney) {
        synchronized (Store.class) {
            return Topup.addItem(nation, category, telecom, code, desc, payMoney);
        }
    }

    /** Offers a Kupay service (order_type, regions_subregions_en) under getKupayServices' topup_category. */
    public static void addKupayService(String category, org.json.JSONObject service) {
        synchronized (Store.class) {
            Topup.kupay.computeIfAbsent(category.toUpperCase(), k -> new org.json.JSONArray()).put(service);
        }
    }

    /** The Uzbek top-up rates checkMoney (type=topup) gives: som per 1,000 won, voice and internet. */
    public static void setUzTopupRates(long voice, long internet) {
        synchronized (Store.class) {
            Topup.uzRates = new long[] {voice, internet};
        }
    }

    /** The card company declines this 16-digit card number from now on. */
    public static void declineCard(String cardNo) {
        synchronized (Store.class) {
            Cash.declined.add(cardNo);
        }
    }

    /** Adds a row to the member's charge history, as a charge of another area would. */
    public static void addCharge(String id, String item, long price, String failure) {
        synchronized (Store.class) {
            User user = Store.users.get(id);
            Cash.addHistory(user, item, price, "CARD", user.phone, failure);
        }
    }

    /** Serves a notice image (img/notice/name, for NOTI pushes); returns nothing. */
    public static void addNoticeImage(String name) {
        synchronized (Store.class) {
            Push.add(ROUTES, name);
        }
    }

    /** How many times the notice image was fetched. */
    public static int noticeImageFetches(String name) {
        synchronized (Store.class) {
            return Push.images.getOrDefault(name, 0);
        }
    }

    /** The charges the member reserved for the virtual account (kc_content, e.g. "PPS"). */
    public static java.util.List<String> vaCharges(String id) {
        synchronized (Store.class) {
            java.util.List<String> rows = new java.util.ArrayList<>();
            Cash.reserved.stream().filter(row -> id.equals(row.optString("user_id")) && row.has("kc_idx"))
                    .forEach(row -> rows.add(row.optString("kc_content")));
            return rows;
        }
    }

    /** The easy-pay cards the member has registered, as getEasyPay lists them (card_num). */
    public static java.util.List<String> easyPayCards(String id) {
        synchronized (Store.class) {
            java.util.List<String> nums = new java.util.ArrayList<>();
            Cash.cards(id).forEach(card -> nums.add(card.optString("card_num")));
            return nums;
        }
    }

    /** The friend profile with this kf_idx, or null. */
    public static FriendProfile friend(String idx) {
        synchronized (Store.class) {
            return Friends.profiles.get(idx);
        }
    }

    /** Adds a friend profile (for the K mall member memberId, may be ""); set its fields. */
    public static FriendProfile addFriend(String memberId, String nickname) {
        synchronized (Store.class) {
            FriendProfile profile = Friends.add(memberId);
            profile.nickname = nickname;
            return profile;
        }
    }

    private static void handle(HttpExchange exchange) {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = path.startsWith(PREFIX) ? ROUTES.get(Request.name(path))
                    : path.startsWith("/img/chat/") ? ROUTES.get("img/chat") : null;
            if (endpoint == null) {
                System.err.println("stand-in back end: nothing at "
                        + exchange.getRequestMethod() + " " + path);
                reply = Reply.status(404, "no stand-in for " + path);
            } else {
                Request request = Request.read(exchange);
                synchronized (Store.class) {
                    QUERIES.add(request.name + "?" + exchange.getRequestURI().getRawQuery());
                    reply = Reply.of(endpoint.handle(request));
                }
            }
        } catch (Fail fail) {
            reply = Reply.of(Json.result(fail.code));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        try {
            reply.send(exchange);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /**
     * Robolectric loads this class once per sandbox, but the port can be bound only once. So the
     * first start() makes the server and registers, JVM-wide (in the platform MBean server), the
     * reference through which it finds its handler; every start() points it at its own copy.
     */
    @SuppressWarnings("unchecked")
    private static AtomicReference<HttpHandler> sharedRoute() throws Exception {
        MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName("backend:type=KmallBackend");
        if (!beans.isRegistered(name)) {
            AtomicReference<HttpHandler> route = new AtomicReference<>(HANDLER);
            serve(route);
            Supplier<AtomicReference<HttpHandler>> holder = () -> route;
            beans.registerMBean(new StandardMBean(holder, Supplier.class), name);
        }
        Object route = beans.invoke(name, "get", new Object[0], new String[0]);
        return (AtomicReference<HttpHandler>) route;
    }

    private static void serve(AtomicReference<HttpHandler> route) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        String file = System.getProperty("stand-in.keystore");
        if (file == null) {
            throw new IllegalStateException("system property stand-in.keystore is not set");
        }
        try (InputStream in = Files.newInputStream(Path.of(file))) {
            keys.load(in, PASSWORD);
        }
        // No fixed provider: in a Robolectric sandbox Conscrypt comes first, and the JDK's own TLS
        // then fails to initialise (Conscrypt's EC parameters reject the JDK's named groups).
        String algorithm = KeyManagerFactory.getDefaultAlgorithm();
        KeyManagerFactory managers = KeyManagerFactory.getInstance(algorithm);
        managers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "stand-in-backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", exchange -> route.get().handle(exchange));
        // The dispatcher thread inherits daemon status from the thread that starts the server, so
        // start it from a daemon thread: the stand-in never keeps a run's JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }
}
