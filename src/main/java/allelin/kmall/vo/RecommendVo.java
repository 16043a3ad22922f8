package allelin.kmall.vo;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a recommender-code call, and to getCommonRecommendText.
 */
public class RecommendVo {

    private String result;

    public String getResult() {
        return result;
    }

    /** getCommonRecommendText: the share text and its title, or the blacklist alarm. */
    @SerializedName("rt_title")
    private String rtTitle;

    @SerializedName("rt_content")
    private String rtContent;

    @SerializedName("alarm_yn")
    private String alarmYn;

    @SerializedName("alarm_msg")
    private String alarmMsg;

    public String getRtTitle() {
        return rtTitle;
    }

    public String getRtContent() {
        return rtContent;
    }

    public String getAlarmYn() {
        return alarmYn;
    }

    public String getAlarmMsg() {
        return alarmMsg;
    }
}
