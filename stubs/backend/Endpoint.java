// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

/**
 * One call of the API, registered by its name under /pdsapp/km/. It returns a JSONObject or
 * JSONArray (sent as JSON) or a {@link Reply}; it may throw {@link Fail} to answer
 * {@code {"result": code}}.
 */
@FunctionalInterface
interface Endpoint {
    Object handle(Request request) throws Exception;
}
