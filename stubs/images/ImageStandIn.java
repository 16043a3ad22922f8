// A stand-in for the job board's image host (http://images.example/job/<yyyyMM>/<file>), which can't
// be had here: a plain HTTP server on 127.0.0.1:80 that serves the job photos the app uploaded to the
// FTP stand-in (its /var/jkt/job folder), so the app's HEAD check and image loads find them.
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
            // Started from a daemon thread so that its dispatcher never keeps a run's JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty(STARTED, "true");
        } catch (Exception e) {
            throw new IllegalStateException("image stand-in did not start", e);
        }
    }

    private static void serve(HttpExchange exchange) throws java.io.IOException {
        Path folder = FtpStandIn.root().resolve("var/jkt/job").normalize();
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring("/job/".length())).normalize();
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
