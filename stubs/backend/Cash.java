// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import static backend.Json.ok;
import static backend.Json.put;

import java.util.Map;

/**
 * Cash (notes/backend.md §2.2). For now only checkMoney, which §2.1 also uses as the blacklist
 * check; the rest of the cash calls belong here.
 */
final class Cash {

    private Cash() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("checkMoney", Cash::checkMoney);
    }

    /**
     * The member's cash and blacklist state. Found by ut_id (NST cash screens; Volley
     * RestApiUtil.requestCheckMoney, whose ut_phone is AES-encrypted and so not used) or user_id
     * (Retrofit checkBlacklistUser, NavigateActivity). 4101 if unknown.
     */
    static Object checkMoney(Request r) {
        User user = Store.find(r.first("ut_id", "user_id"));
        if (user == null || user.withdrawn) {
            return Users.blacklist(Json.result("4101"), null);
        }
        String money = String.valueOf(user.money);
        return Users.blacklist(put(ok(), "money", money, "ut_money", money), user);
    }
}
