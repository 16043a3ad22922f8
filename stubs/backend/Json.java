// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import org.json.JSONException;
import org.json.JSONObject;

/** Small JSON helpers for the endpoint areas; org.json's checked exception stays in here. */
final class Json {

    private Json() {
    }

    /** {@code {"result": code}}: the reply every caller reads first. */
    static JSONObject result(String code) {
        return put(new JSONObject(), "result", code);
    }

    static JSONObject ok() {
        return result("1000");
    }

    /** Puts key/value pairs, e.g. {@code put(o, "a", 1, "b", "x")}; returns the object. */
    static JSONObject put(JSONObject object, Object... pairs) {
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
            return object;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
