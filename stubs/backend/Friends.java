// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import static backend.Json.ok;
import static backend.Json.put;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java.nio.file.Files;
import java.nio.file.Path;

import ftp.FtpStandIn;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Friends (notes/backend.md §2.8): friend profiles, their likes, bookmarks, replies and the block
 * list. A profile's index (kf_idx) is also its chat user name on the XMPP server.
 */
final class Friends {

    /** One friend profile; tests read it through {@link KmallBackend#friend}. */
    static final Map<String, FriendProfile> profiles = new LinkedHashMap<>();
    /** Replies in the order written. */
    static final List<Map<String, String>> replies = new ArrayList<>();
    private static int lastIdx;
    private static int lastReplyIdx;

    private Friends() {
    }

    static void reset() {
        profiles.clear();
        replies.clear();
        lastIdx = 0;
        lastReplyIdx = 0;
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("checkNickName", Friends::checkNickName);
        routes.put("insertFriend", Friends::insertFriend);
        routes.put("updateFriend", Friends::updateFriend);
        routes.put("getFriendInfo", r -> info(profiles.get(r.get("kf_idx")), r.get("user_idx")));
        routes.put("getFriendInfoWithReply", Friends::getFriendInfoWithReply);
        routes.put("getFriendList", Friends::getFriendList);
        routes.put("getFilteredFriendList", Friends::getFriendList);
        routes.put("getBookMarkList", Friends::getBookMarkList);
        routes.put("likeFriend", r -> mark(r, p -> p.likes, true));
        routes.put("unlikeFriend", r -> mark(r, p -> p.likes, false));
        routes.put("bookFriend", r -> mark(r, p -> p.bookmarks, true));
        routes.put("unbookFriend", r -> mark(r, p -> p.bookmarks, false));
        routes.put("insertReply", Friends::insertReply);
        routes.put("deleteReply", Friends::deleteReply);
        routes.put("getReplyList", r -> replyList(r.get("fr_friend_idx")));
        routes.put("getBlockList", Friends::getBlockList);
        routes.put("img/chat", Friends::chatImage);
        routes.put("unblockFriend", r -> mark(r, p -> p.blockedBy, false));
    }

    /** 1000 if no profile has this nickname, 4003 if one has. */
    static Object checkNickName(Request r) {
        return byNickname(r.get("kf_nickname")) == null ? ok() : Json.result("4003");
    }

    /** A new profile for the member kf_id; 4003 if the nickname is taken. Returns its kf_idx. */
    static Object insertFriend(Request r) {
        if (byNickname(r.get("kf_nickname")) != null) {
            throw new Fail("4003");
        }
        FriendProfile profile = add(r.get("kf_id"));
        fill(profile, r);
        return put(ok(), "kf_idx", profile.idx);
    }

    /** Rewrites the profile kf_idx; 4101 if there is none, 4003 if another has the nickname. */
    static Object updateFriend(Request r) {
        FriendProfile profile = profiles.get(r.get("kf_idx"));
        if (profile == null) {
            throw new Fail("4101");
        }
        FriendProfile other = byNickname(r.get("kf_nickname"));
        if (other != null && other != profile) {
            throw new Fail("4003");
        }
        fill(profile, r);
        return put(ok(), "kf_idx", profile.idx);
    }

    static FriendProfile add(String memberId) {
        FriendProfile profile = new FriendProfile(String.valueOf(++lastIdx));
        profile.memberId = memberId;
        profiles.put(profile.idx, profile);
        return profile;
    }

    private static void fill(FriendProfile p, Request r) {
        p.nickname = r.get("kf_nickname");
        p.profile = r.get("kf_profile");
        p.gender = r.get("kf_gender");
        p.interest = r.get("kf_interest");
        p.location = r.get("kf_location");
        p.birth = r.get("kf_birth");
        for (int i = 0; i < p.img.length; i++) {
            p.img[i] = r.get("kf_img" + i);
        }
        User member = Store.users.get(p.memberId);
        if (member != null) {
            member.nickname = p.nickname;
            member.profileIdx = p.idx;
            member.profileImg = p.img[0];
        }
    }

    static Object getFriendInfoWithReply(Request r) {
        FriendProfile profile = profiles.get(r.get("kf_idx"));
        if (profile == null) {
            throw new Fail("4101");
        }
        return put(new JSONObject(), "profile", info(profile, r.get("user_idx")),
                "reply", replyList(profile.idx));
    }

    /**
     * Profiles other than the asking one (kf_idx) and those it blocked, newest first, passing the
     * filter given (gender, age range, location, interest); order "like" or "reply" sorts by those
     * counts. With kf_last_idx, the page holds the rows after that one in the same order.
     */
    static Object getFriendList(Request r) {
        String me = r.get("kf_idx");
        List<FriendProfile> found = new ArrayList<>();
        for (FriendProfile p : profiles.values()) {
            if (p.idx.equals(me) || p.blockedBy.contains(me) || !passes(p, r)) {
                continue;
            }
            found.add(0, p);
        }
        if (r.get("order").equalsIgnoreCase("like")) {
            found.sort((a, b) -> b.likes.size() - a.likes.size());
        } else if (r.get("order").equalsIgnoreCase("reply")) {
            found.sort((a, b) -> repliesTo(b.idx).size() - repliesTo(a.idx).size());
        }
        String last = r.get("kf_last_idx");
        if (!last.isEmpty()) {
            int at = 0;
            while (at < found.size() && !found.get(at).idx.equals(last)) {
                at++;
            }
            found = found.subList(Math.min(at + 1, found.size()), found.size());
        }
        JSONArray list = new JSONArray();
        for (FriendProfile p : found.subList(0, Math.min(100, found.size()))) {
            list.put(info(p, me));
        }
        return list;
    }

    private static boolean passes(FriendProfile p, Request r) {
        String gender = r.get("kf_gender");
        if ((gender.equalsIgnoreCase("m") || gender.equalsIgnoreCase("f")) && !gender.equalsIgnoreCase(p.gender)) {
            return false;
        }
        int age = age(p);
        if (r.get("kf_start_age").matches("\\d+") && age < Integer.parseInt(r.get("kf_start_age"))) {
            return false;
        }
        if (r.get("kf_end_age").matches("\\d+") && age > Integer.parseInt(r.get("kf_end_age"))) {
            return false;
        }
        if (!r.get("kf_location").isEmpty() && !r.get("kf_location").equals(p.location)) {
            return false;
        }
        if (r.get("kf_interest").isEmpty()) {
            return true;
        }
        List<String> mine = Arrays.asList(p.interest.split(","));
        for (String interest : r.get("kf_interest").split(",")) {
            if (mine.contains(interest)) {
                return true;
            }
        }
        return false;
    }

    static Object getBookMarkList(Request r) {
        String me = r.get("kf_idx");
        JSONArray list = new JSONArray();
        for (FriendProfile p : profiles.values()) {
            if (p.bookmarks.contains(me)) {
                list.put(info(p, me));
            }
        }
        return list;
    }

    /** like/unlike, book/unbook, unblock: friend_idx gains or loses user_idx in one of its sets. */
    private static Object mark(Request r, java.util.function.Function<FriendProfile, Set<String>> set, boolean on) {
        FriendProfile friend = profiles.get(r.get("friend_idx"));
        if (friend == null || r.get("user_idx").isEmpty()) {
            throw new Fail("4101");
        }
        if (on) {
            set.apply(friend).add(r.get("user_idx"));
        } else {
            set.apply(friend).remove(r.get("user_idx"));
        }
        return ok();
    }

    /** Adds fr_user_idx's reply to fr_friend_idx; answers that friend's replies. */
    static Object insertReply(Request r) {
        FriendProfile writer = profiles.get(r.get("fr_user_idx"));
        if (writer == null || !profiles.containsKey(r.get("fr_friend_idx")) || r.get("fr_content").trim().isEmpty()) {
            throw new Fail("4101");
        }
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("fr_idx", String.valueOf(++lastReplyIdx));
        reply.put("fr_friend_idx", r.get("fr_friend_idx"));
        reply.put("fr_user_idx", writer.idx);
        reply.put("fr_reg_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        reply.put("fr_content", r.get("fr_content"));
        replies.add(reply);
        return replyList(r.get("fr_friend_idx"));
    }

    /** Deletes reply fr_idx if fr_user_idx wrote it; answers the friend's replies. */
    static Object deleteReply(Request r) {
        replies.removeIf(reply -> reply.get("fr_idx").equals(r.get("fr_idx"))
                && reply.get("fr_user_idx").equals(r.get("fr_user_idx")));
        return replyList(r.get("fr_friend_idx"));
    }

    private static List<Map<String, String>> repliesTo(String friendIdx) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> reply : replies) {
            if (reply.get("fr_friend_idx").equals(friendIdx)) {
                found.add(0, reply);
            }
        }
        return found;
    }

    /** The friend's replies, newest first, with each writer's nickname, gender and first image. */
    private static JSONArray replyList(String friendIdx) {
        JSONArray list = new JSONArray();
        for (Map<String, String> reply : repliesTo(friendIdx)) {
            JSONObject row = new JSONObject(reply);
            FriendProfile writer = profiles.get(reply.get("fr_user_idx"));
            put(row, "fr_nickname", writer == null ? "" : writer.nickname,
                    "fr_gender", writer == null ? "" : writer.gender,
                    "fr_img", writer == null || writer.img[0].isEmpty() ? "n" : writer.img[0]);
            list.put(row);
        }
        return list;
    }

    /** Friends that bl_user_idx blocked. */
    static Object getBlockList(Request r) {
        JSONArray list = new JSONArray();
        for (FriendProfile p : profiles.values()) {
            if (p.blockedBy.contains(r.get("bl_user_idx"))) {
                list.put(put(new JSONObject(), "bl_friend_idx", p.idx, "bl_friend_gender", p.gender,
                        "bl_friend_nickname", p.nickname, "bl_friend_img", p.img[0]));
            }
        }
        return list;
    }

    /** The profile as the list and profile screens read it, seen by the profile viewer. */
    private static JSONObject info(FriendProfile p, String viewer) {
        if (p == null) {
            return put(Json.result("4101"), "kf_idx", "");
        }
        List<Map<String, String>> toThis = repliesTo(p.idx);
        Map<String, String> last = toThis.isEmpty() ? null : toThis.get(0);
        FriendProfile lastWriter = last == null ? null : profiles.get(last.get("fr_user_idx"));
        JSONObject o = put(ok(), "kf_idx", p.idx, "kf_nickname", p.nickname, "kf_gender", p.gender,
                "kf_birth", p.birth, "kf_age", String.valueOf(age(p)), "kf_location", p.location,
                "kf_location_val", p.location, "kf_interest", p.interest, "kf_profile", p.profile,
                "kf_like", String.valueOf(p.likes.size()), "kf_reply", String.valueOf(toThis.size()),
                "kf_is_like", p.likes.contains(viewer) ? "1" : "0",
                "kf_is_bookmark", p.bookmarks.contains(viewer) ? "1" : "0",
                "kf_reply_nickname", lastWriter == null ? JSONObject.NULL : lastWriter.nickname,
                "kf_reply_content", last == null ? JSONObject.NULL : last.get("fr_content"),
                "kf_reply_gender", lastWriter == null ? JSONObject.NULL : lastWriter.gender);
        for (int i = 0; i < p.img.length; i++) {
            put(o, "kf_img" + i, p.img[i]);
        }
        return o;
    }

    private static int age(FriendProfile p) {
        return p.birth.matches("\\d{4}") ? Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(p.birth) + 1 : 0;
    }

    private static FriendProfile byNickname(String nickname) {
        for (FriendProfile p : profiles.values()) {
            if (p.nickname.equalsIgnoreCase(nickname)) {
                return p;
            }
        }
        return null;
    }

    /**
     * https://<host>.example:8444/img/chat/<file> (ChatAdapter, ImageViewActivity, ServerHttp.CHAT_IMG):
     * a chat image as uploaded by FTP to /home/FTP_USER/chat/ on the FTP stand-in.
     */
    static Object chatImage(Request r) throws java.io.IOException {
        String file = r.name.substring("img/chat/".length());
        Path image = FtpStandIn.root().resolve("home/FTP_USER/chat").resolve(file).normalize();
        if (!image.startsWith(FtpStandIn.root().resolve("home/FTP_USER/chat")) || !Files.isRegularFile(image)) {
            return Reply.status(404, "no chat image " + file);
        }
        return Reply.bytes(file.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(image));
    }
}
