// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/** What goes back on the wire: a status, a body of some type, and perhaps a redirect. */
record Reply(int status, String type, String body, String location) {

    static Reply of(Object answer) {
        if (answer instanceof Reply) {
            return (Reply) answer;
        }
        if (answer instanceof JSONObject || answer instanceof JSONArray) {
            return new Reply(200, "application/json; charset=UTF-8", answer.toString(), null);
        }
        throw new IllegalArgumentException("not an answer: " + answer);
    }

    static Reply html(String page) {
        return new Reply(200, "text/html; charset=UTF-8", page, null);
    }

    static Reply redirect(String url) {
        return new Reply(302, "text/plain; charset=UTF-8", "", url);
    }

    /** A binary body (e.g. an image); it travels in the String body as ISO-8859-1. */
    static Reply bytes(String type, byte[] data) {
        return new Reply(200, type, new String(data, StandardCharsets.ISO_8859_1), null);
    }

    static Reply status(int status, String text) {
        return new Reply(status, "text/plain; charset=UTF-8", text, null);
    }

    void send(HttpExchange exchange) throws IOException {
        byte[] bytes = body.getBytes(type.startsWith("image/")
                ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        // Volley would otherwise keep answers in its disk cache.
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        if (location != null) {
            exchange.getResponseHeaders().set("Location", location);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
