// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** A friend profile as the stand-in keeps it (see Friends); tests read and may set the fields. */
public final class FriendProfile {

    /** kf_idx, also the XMPP user name. */
    public final String idx;
    /** The K mall member id (kf_id). */
    public String memberId = "";
    public String nickname = "";
    public String profile = "";
    /** "m" or "f". */
    public String gender = "";
    /** Interest codes joined by ",". */
    public String interest = "";
    /** Location code. */
    public String location = "";
    /** Year of birth, yyyy. */
    public String birth = "";
    /** kf_img0..9: "yyyyMM/<file>" on the FTP server, "" if none. */
    public final String[] img = new String[10];
    /** Profile indexes that liked, bookmarked, or blocked this one. */
    public final Set<String> likes = new LinkedHashSet<>();
    public final Set<String> bookmarks = new LinkedHashSet<>();
    public final Set<String> blockedBy = new LinkedHashSet<>();

    FriendProfile(String idx) {
        this.idx = idx;
        Arrays.fill(img, "");
    }
}
