// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import static backend.Json.ok;

import java.util.Map;

/**
 * The blacklist check that every charge screen makes first (util.BlacklistApiUtil, notes/backend.md
 * §2.5): blacklist_yn / blacklist_msg of the member user_id (User.blacklistMsg); a guest is never
 * blocked.
 */
final class Blacklist {

    private Blacklist() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("checkBlacklistUser", r -> Users.blacklist(ok(), Store.find(r.get("user_id"))));
    }
}
