/*
 * Carries a login response as Gson reads it: the result and blacklist status, minimum and current
 * versions, user identity and profile, notice details, money values, a nested user object and a
 * login key. Each field is bound to a JSON key through @SerializedName, and several Java names
 * differ from their keys. When the response format changes, check the annotations, not the field
 * names. Every value is a string, including money and versions, so any comparison or arithmetic on
 * them must parse them first.
 */
package allelin.kmall.vo;

import com.google.gson.annotations.SerializedName;

public class LogInUservo {

    @SerializedName("result")
    private String result;

    /**
     * The blacklist flag and its message arrive under separate keys. The flag is a string, so a
     * yes/no test on it compares text.
     */
    @SerializedName("blacklist_yn")
    private String blackListYn;

    @SerializedName("blacklist_msg")
    private String blackListMsg;

    /**
     * Both versions are text, so compareTo orders them by character, not by number: 1.10 sorts
     * before 1.9.
     */
    @SerializedName("min_version")
    private String minVersion;

    /**
     * The key version is read into currentVersion.
     */
    @SerializedName("version")
    private String currentVersion;

    /**
     * Keys starting with ut_ are read into fields named without that prefix, for example
     * ut_first_name into userFirstName.
     */
    @SerializedName("ut_id")
    private String userID;

    @SerializedName("ut_agent_code")
    private String userAgentCode;

    @SerializedName("ut_notify")
    private String userNotify;

    /**
     * The key regdate is read into agentCodeRegdate, although the keys around it start with ut_.
     */
    @SerializedName("regdate")
    private String agentCodeRegdate;

    /**
     * The n_ keys fill the notice fields. The content field is spelled noiceCotent, and its
     * accessors keep that spelling.
     */
    @SerializedName("n_idx")
    private String noticeIdx;

    @SerializedName("n_content")
    private String noiceCotent;

    @SerializedName("n_img")
    private String noticeImg;

    @SerializedName("n_link")
    private String noticeLink;

    @SerializedName("profile_img")
    private String userProfileImg;

    /**
     * Two separate money values are read, ut_money into userCash and money into cashMoney. They
     * are distinct keys, and nothing in this class links them.
     */
    @SerializedName("ut_money")
    private String userCash;

    @SerializedName("ut_first_name")
    private String userFirstName;

    @SerializedName("ut_last_name")
    private String userLastName;

    @SerializedName("ut_gender")
    private String userGender;

    @SerializedName("ut_birth")
    private String userBirth;

    /**
     * ut_sns_id is read into snsID, a name that does not follow the userX pattern of the fields
     * around it.
     */
    @SerializedName("ut_sns_id")
    private String snsID;

    @SerializedName("money")
    private String cashMoney;

    /**
     * The user key holds a nested object, read into LogInKeyUserVo and kept apart from the flat
     * ut_ fields above.
     */
    @SerializedName("user")
    private LogInKeyUserVo logInKeyUserVo;

    @SerializedName("login_key")
    private String loginKey;

    /**
     * Returns the nested object as held, which is null when the response had no user key.
     */
    public LogInKeyUserVo getLogInKeyUserVo() {
        return logInKeyUserVo;
    }

    public void setLogInKeyUserVo(LogInKeyUserVo logInKeyUserVo) {
        this.logInKeyUserVo = logInKeyUserVo;
    }

    public String getSnsID() {
        return snsID;
    }

    public void setSnsID(String snsID) {
        this.snsID = snsID;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getBlackListYn() {
        return blackListYn;
    }

    public void setBlackListYn(String blackListYn) {
        this.blackListYn = blackListYn;
    }

    public String getBlackListMsg() {
        return blackListMsg;
    }

    public void setBlackListMsg(String blackListMsg) {
        this.blackListMsg = blackListMsg;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserAgentCode() {
        return userAgentCode;
    }

    public void setUserAgentCode(String userAgentCode) {
        this.userAgentCode = userAgentCode;
    }

    public String getUserNotify() {
        return userNotify;
    }

    public void setUserNotify(String userNotify) {
        this.userNotify = userNotify;
    }

    public String getAgentCodeRegdate() {
        return agentCodeRegdate;
    }

    public void setAgentCodeRegdate(String agentCodeRegdate) {
        this.agentCodeRegdate = agentCodeRegdate;
    }

    public String getNoticeIdx() {
        return noticeIdx;
    }

    public void setNoticeIdx(String noticeIdx) {
        this.noticeIdx = noticeIdx;
    }

    public String getNoiceCotent() {
        return noiceCotent;
    }

    public void setNoiceCotent(String noiceCotent) {
        this.noiceCotent = noiceCotent;
    }

    public String getNoticeImg() {
        return noticeImg;
    }

    public void setNoticeImg(String noticeImg) {
        this.noticeImg = noticeImg;
    }

    public String getNoticeLink() {
        return noticeLink;
    }

    public void setNoticeLink(String noticeLink) {
        this.noticeLink = noticeLink;
    }

    public String getUserProfileImg() {
        return userProfileImg;
    }

    public void setUserProfileImg(String userProfileImg) {
        this.userProfileImg = userProfileImg;
    }

    public String getUserCash() {
        return userCash;
    }

    public void setUserCash(String userCash) {
        this.userCash = userCash;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public void setUserBirth(String userBirth) {
        this.userBirth = userBirth;
    }

    public String getCashMoney() {
        return cashMoney;
    }

    public void setCashMoney(String cashMoney) {
        this.cashMoney = cashMoney;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    /**
     * Prints every field by its Java name; the nested user object appears through its own
     * toString.
     */
    @Override
    public String toString() {
        return "LogInUservo{" +
                "result='" + result + '\'' +
                ", blackListYn='" + blackListYn + '\'' +
                ", blackListMsg='" + blackListMsg + '\'' +
                ", minVersion='" + minVersion + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", userID='" + userID + '\'' +
                ", userAgentCode='" + userAgentCode + '\'' +
                ", userNotify='" + userNotify + '\'' +
                ", agentCodeRegdate='" + agentCodeRegdate + '\'' +
                ", noticeIdx='" + noticeIdx + '\'' +
                ", noiceCotent='" + noiceCotent + '\'' +
                ", noticeImg='" + noticeImg + '\'' +
                ", noticeLink='" + noticeLink + '\'' +
                ", userProfileImg='" + userProfileImg + '\'' +
                ", userCash='" + userCash + '\'' +
                ", userFirstName='" + userFirstName + '\'' +
                ", userLastName='" + userLastName + '\'' +
                ", userGender='" + userGender + '\'' +
                ", userBirth='" + userBirth + '\'' +
                ", snsID='" + snsID + '\'' +
                ", cashMoney='" + cashMoney + '\'' +
                ", logInKeyUserVo=" + logInKeyUserVo +
                ", loginKey='" + loginKey + '\'' +
                '}';
    }
}
