// A stand-in for the legacy air-ticket API (http://<kmall.chat_server>:9000/airticket_api/...,
// notes/backend.md §2.12), which can't be had here: plain HTTP on 127.0.0.1:9000, the popup
// notice it reports kept in memory (nothing until a test sets one). KmallBackend.start() starts it.
package backend;

import static backend.Json.ok;
import static backend.Json.put;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.json.JSONObject;

/** readPopupNoti and the booking page; the popup notice is set by {@link #setPopupNotice}. */
public final class Airticket {

    private static final int PORT = 9000;
    private static final String PREFIX = "/airticket_api/";

    /** {popup_no, img, use_yn, title, content}, or null: no notice. */
    static JSONObject popupNotice;

    private static final HttpHandler HANDLER = Airticket::handle;

    private Airticket() {
    }

    static void reset() {
        popupNotice = null;
    }

    /** The notice readPopupNoti reports from now on (use_yn Y). */
    public static void setPopupNotice(int no, String img, String title, String content) {
        synchronized (Store.class) {
            popupNotice = notice(no, img, "Y", title, content);
        }
    }

    private static JSONObject notice(int no, String img, String useYn, String title, String content) {
        return put(new JSONObject(), "popup_no", no, "img", img, "use_yn", useYn,
                "title", title, "content", content);
    }

    /**
     * Serves on 127.0.0.1:9000; like KmallBackend.start(), the port is bound once per JVM and
     * each Robolectric sandbox points it at its own copy of this class.
     */
    static synchronized void start() throws Exception {
        MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName("backend:type=Airticket");
        if (!beans.isRegistered(name)) {
            AtomicReference<HttpHandler> route = new AtomicReference<>(HANDLER);
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", exchange -> route.get().handle(exchange));
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            Supplier<AtomicReference<HttpHandler>> holder = () -> route;
            beans.registerMBean(new StandardMBean(holder, Supplier.class), name);
        }
        @SuppressWarnings("unchecked")
        AtomicReference<HttpHandler> route = (AtomicReference<HttpHandler>)
                beans.invoke(name, "get", new Object[0], new String[0]);
        route.set(HANDLER);
    }

    private static void handle(HttpExchange exchange) {
        Reply reply;
        String path = exchange.getRequestURI().getPath();
        synchronized (Store.class) {
            if (path.equals(PREFIX + "readPopupNoti")) {
                // AirticketActivity reads popup_notice; "N" or no notice shows nothing.
                reply = Reply.of(put(ok(), "popup_notice",
                        popupNotice == null ? notice(0, "", "N", "", "") : popupNotice));
            } else if (path.equals(PREFIX + "airline/airline.html")) {
                reply = Reply.html("<!DOCTYPE html><html><body><a href=\"tel:15880000\">call</a>"
                        + " <a href=\"chat_consult.html\">chat</a></body></html>");
            } else {
                reply = Reply.status(404, "no stand-in for " + path);
            }
        }
        try {
            reply.send(exchange);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }
}
