// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

/**
 * A member as the stand-in keeps it. Tests read and may set these fields (through
 * {@link KmallBackend#user} and {@link KmallBackend#addUser}); "" means not set.
 */
public final class User {

    public final String id;
    /** Lower-case hex MD5 of the password, as the app sends it. */
    public String pwdMd5 = "";
    /** Digits only, "+82" turned into "0", e.g. "01012345678". */
    public String phone = "";
    public String firstName = "";
    public String lastName = "";
    /** "m" or "f". */
    public String gender = "";
    /** yyyyMMdd. */
    public String birth = "";
    public String nation = "";
    public String language = "";
    /** The Google e-mail or Facebook id of an SNS member. */
    public String snsId = "";
    public String email = "";
    /** The last login key issued (at sign-up or login); loginByLoginKey accepts only it. */
    public String loginKey = "";
    /** K mall cash, in won. */
    public long money;
    public String agentCode = "";
    /** yyyy-MM-dd the agent code was entered. */
    public String agentRegdate = "";
    /** Friend profile: nickname, index and image. */
    public String nickname = "";
    public String profileIdx = "";
    public String profileImg = "";
    /** Virtual account for cash charging. */
    public String vaNo = "";
    public String vaBankCd = "";
    public String vaBankName = "";
    /** Not empty: the member is blacklisted, with this message. */
    public String blacklistMsg = "";
    public boolean withdrawn;

    User(String id) {
        this.id = id;
    }
}
