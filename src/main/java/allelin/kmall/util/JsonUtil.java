/*
 * Each reader checks for a null container first, then lets the org.json opt* call supply the
 * fallback, so callers can chain reads through nested replies without null checks.
 */
package allelin.kmall.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads from server JSON: a missing key, a null object or a value of another type gives
 * the caller's default.
 */
public class JsonUtil {

    public static String getStringFrom(JSONObject json, String key, String defaultValue) {
        // The has and isNull tests make a missing key or an explicit JSON null give defaultValue;
        // a number or boolean value still comes back as its text through optString.
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public static String getStringFrom(JSONArray array, int index, String defaultValue) {
        // isNull is also true for an index outside the array, so a short array gives the default.
        if (array == null || array.isNull(index)) {
            return defaultValue;
        }
        return array.optString(index, defaultValue);
    }

    public static boolean getBooleanFrom(JSONObject json, String key, boolean defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        return json.optBoolean(key, defaultValue);
    }

    public static JSONArray getJSONArrayFrom(JSONObject json, String key, JSONArray defaultValue) {
        JSONArray value = json == null ? null : json.optJSONArray(key);
        return value == null ? defaultValue : value;
    }

    public static JSONObject getJSONObjectFrom(JSONObject json, String key, JSONObject defaultValue) {
        JSONObject value = json == null ? null : json.optJSONObject(key);
        return value == null ? defaultValue : value;
    }

    public static JSONObject getJSONObjectFrom(JSONArray array, int index, JSONObject defaultValue) {
        JSONObject value = array == null ? null : array.optJSONObject(index);
        return value == null ? defaultValue : value;
    }
}
