// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call, with its parameters merged the way the app's client layers send them: the URL query
 * (Volley GET, Retrofit @Query), then a form body {@code a=1&b=2} (NetworkSyncTask always POSTs
 * one, URL-encoded or not; WebView postUrl), or a JSON body (Volley JsonObjectRequest POST,
 * Retrofit @Body), whose top-level values become parameters too. The body wins on a clash.
 */
final class Request {

    final String method;
    /** The part of the path after /pdsapp/km/, e.g. "login" or "user/delete". */
    final String name;
    final Headers headers;
    final Map<String, String> params = new LinkedHashMap<>();
    /** The JSON body, or an empty object; for nested values such as regUserV2's snsInfo. */
    final JSONObject json;

    private Request(String method, String name, Headers headers, JSONObject json) {
        this.method = method;
        this.name = name;
        this.headers = headers;
        this.json = json;
    }

    static String name(String path) {
        // Chat images are served at the host root (/img/chat/<file>), outside /pdsapp/km/.
        String name = path.startsWith(KmallBackend.PREFIX) ? path.substring(KmallBackend.PREFIX.length()) : path.substring(1);
        return name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
    }

    static Request read(HttpExchange exchange) throws IOException, JSONException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        JSONObject json = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
        Request request = new Request(exchange.getRequestMethod(),
                name(exchange.getRequestURI().getPath()), exchange.getRequestHeaders(), json);
        request.addForm(exchange.getRequestURI().getRawQuery());
        if (body.startsWith("{")) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!json.isNull(key)) {
                    request.params.put(key, String.valueOf(json.get(key)));
                }
            }
        } else {
            request.addForm(body);
        }
        return request;
    }

    private void addForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) {
                params.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    /** Decodes %XX and '+'; a value the app sent unencoded and that does not decode stays as is. */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** The parameter, trimmed; "" when absent. */
    String get(String key) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    boolean has(String key) {
        return params.containsKey(key);
    }

    /** The first of these parameters that is not empty, or "". */
    String first(String... keys) {
        for (String key : keys) {
            if (!get(key).isEmpty()) {
                return get(key);
            }
        }
        return "";
    }

    /** The scheme and host the app called, for absolute URLs in replies. */
    String origin() {
        String host = headers.getFirst("Host");
        return "https://" + (host == null ? "127.0.0.1:8444" : host);
    }
}
