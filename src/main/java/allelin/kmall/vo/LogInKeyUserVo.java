package allelin.kmall.vo;

import com.google.gson.annotations.SerializedName;

/**
 * The "user" object of a login-key answer: the stored password hash and SNS id.
 */
public class LogInKeyUserVo {

    /**
     * The annotations repeat the field names, so the fields can be renamed freely.
     */
    @SerializedName("userPw")
    private String userPw;

    @SerializedName("snsId")
    private String snsId;

    public String getUserPw() {
        return userPw;
    }

    public String getSnsId() {
        return snsId;
    }
}
