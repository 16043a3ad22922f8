package allelin.kmall.vo;

import com.google.gson.annotations.SerializedName;

/**
 * One main-menu entry: sent with its code, answered with whether it is in use and its notice.
 */
public class MainMenuNoticeVo {

    @SerializedName("menu_code")
    private String menuCode;

    @SerializedName("use_yn")
    private String useYn;

    @SerializedName("notice_msg")
    private String noticeMsg;

    /**
     * Only the code has a setter: the app fills it for the request, and the server fills the other
     * two.
     */
    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getUseYn() {
        return useYn;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }
}
