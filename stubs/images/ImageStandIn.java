// A stand-in for the job board's image host (http://images.example/job/<yyyyMM>/<file>), which can't
// be had here: a plain HTTP server on 127.0.0.1:80 that serves the job photos the app uploaded to the
// FTP stand-in (its /var/jkt/job folder), so the app's HEAD check and image loads find them. It also
// serves the friend profile photos (http://<kmall.chat_server>:8080/img/profile/<yyyyMM>/<file>) from
// the FTP stand-in's /home/FTP_USER/profile folder on 127.0.0.1:8080.
package images;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Executors;

import ftp.FtpStandIn;

/** Starts the image host once per JVM (also when called from another Robolectric sandbox). */
public final class ImageStandIn {

    private static final String STARTED = "images.stand-in.started";

    private ImageStandIn() {
    }

    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.setExecutor(Executors.newSingleThreadExecutor(task -> {
                Thread thread = new Thread(task, "stand-in-images");
                thread.setDaemon(true);
                return thread;
            }));
            server.createContext("/job/", ImageStandIn::serve);
            HttpServer profiles = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
            profiles.setExecutor(Executors.newSingleThreadExecutor(task -> {
                Thread thread = new Thread(task, "stand-in-profile-images");
                thread.setDaemon(true);
                return thread;
            }));
            profiles.createContext("/img/profile/", ImageStandIn::serve);
            // Started from a daemon thread so that its dispatcher never keeps a run's JVM alive.
            Thread starter = new Thread(() -> {
                server.start();
                profiles.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty(STARTED, "true");
        } catch (Exception e) {
            throw new IllegalStateException("image stand-in did not start", e);
        }
    }

    private static void serve(HttpExchange exchange) throws java.io.IOException {
        String context = exchange.getHttpContext().getPath();
        Path folder = FtpStandIn.root().resolve(context.equals("/job/") ? "var/jkt/job" : "home/FTP_USER/profile").normalize();
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring(context.length())).normalize();
        try {
            if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            if (exchange.getRequestMethod().equals("HEAD")) {
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            exchange.close();
        }
    }
}
