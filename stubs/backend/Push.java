// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Push assets (notes/backend.md §3.3): the notice images that NOTI pushes name, served at
 * img/notice/&lt;image&gt; (FCMIntentService, PushNotiActivity). A test adds one with
 * KmallBackend.addNoticeImage; each is a plain one-colour PNG.
 */
final class Push {

    /** 1×1 PNG, one solid colour. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /** Image name → how many times it was fetched. */
    static final Map<String, Integer> images = new LinkedHashMap<>();

    private Push() {
    }

    static void reset() {
        images.clear();
    }

    static void add(Map<String, Endpoint> routes, String name) {
        images.put(name, 0);
        routes.put("img/notice/" + name, Push::image);
    }

    static Object image(Request r) {
        String name = r.name.substring("img/notice/".length());
        if (!images.containsKey(name)) {
            return Reply.status(404, "no image " + name);
        }
        images.merge(name, 1, Integer::sum);
        return Reply.bytes("image/png", PNG);
    }
}
