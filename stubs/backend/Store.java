// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The stand-in's memory. Endpoints run one at a time under the lock of this class, and the test
 * hooks take the same lock.
 */
final class Store {

    static final Map<String, User> users = new LinkedHashMap<>();
    /** Phone → the last SMS code sent to it and not yet used. */
    static final Map<String, String> smsCodes = new HashMap<>();
    static String minVersion;
    static String latestVersion;

    private static final SecureRandom RANDOM = new SecureRandom();

    private Store() {
    }

    static void reset() {
        Board.reset();
        users.clear();
        smsCodes.clear();
        minVersion = null;
        latestVersion = null;
        Pps.reset();
        Calls.reset();
        Cash.reset();
        Push.reset();
        Jobs.reset();
        Friends.reset();
        Airticket.reset();
        Topup.reset();
    }

    /** The user with this id or, failing that, with this SNS id; null if none. */
    static User find(String id) {
        if (id.isEmpty()) {
            return null;
        }
        User user = users.get(id);
        return user != null ? user : bySns(id);
    }

    static User bySns(String snsId) {
        for (User user : users.values()) {
            if (!snsId.isEmpty() && snsId.equals(user.snsId)) {
                return user;
            }
        }
        return null;
    }

    /** Members not withdrawn whose phone is this one and who pass the test. */
    static List<User> active(String phone, Predicate<User> test) {
        List<User> found = new ArrayList<>();
        for (User user : users.values()) {
            if (!user.withdrawn && !phone.isEmpty() && phone.equals(user.phone)
                    && test.test(user)) {
                found.add(user);
            }
        }
        return found;
    }

    /** The member with this id and password hash; fails 4101 unknown, 4104 withdrawn, 4102. */
    static User account(String id, String pwdMd5) {
        User user = find(id);
        if (user == null) {
            throw new Fail("4101");
        }
        if (user.withdrawn) {
            throw new Fail("4104");
        }
        if (!user.pwdMd5.equalsIgnoreCase(pwdMd5)) {
            throw new Fail("4102");
        }
        return user;
    }

    /** "Sends" a 6-digit code to the phone; the test reads it back through lastSmsCode. */
    static void sendSms(String phone) {
        smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
    }

    /** Fails 4006 unless the code is the one sent to the phone; a code is good once. */
    static void useSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Fail("4006");
        }
        smsCodes.remove(phone);
    }

    static String newLoginKey(User user) {
        user.loginKey = UUID.randomUUID().toString().replace("-", "");
        return user.loginKey;
    }

    /** A random password of 8 letters and digits, for resetPw and SNS members. */
    static String newPassword() {
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return password.toString();
    }

    static String md5(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Digits only, with a leading "+82" turned into "0": "+82 10-1234-5678" → "01012345678". */
    static String phone(String raw) {
        if (raw == null) {
            return "";
        }
        String trimmed = raw.trim();
        String digits = trimmed.replaceAll("[^0-9]", "");
        return trimmed.startsWith("+82") ? "0" + digits.substring(2) : digits;
    }

    /** A birth date as sent matches the stored yyyyMMdd in full or as yyMMdd (FindActivity). */
    static boolean sameBirth(String stored, String given) {
        return !stored.isEmpty()
                && (stored.equals(given) || given.length() == 6 && stored.endsWith(given));
    }
}
