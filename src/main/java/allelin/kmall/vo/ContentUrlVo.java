package allelin.kmall.vo;

import com.google.gson.annotations.SerializedName;

/**
 * A content page the server names for this nation (global store, loan service) and whether it is
 * open ("Y").
 */
public class ContentUrlVo {

    /**
     * Gson fills these by the snake_case keys, and a missing key leaves the field null.
     */
    @SerializedName("content_status")
    private String contentStatus;

    @SerializedName("content_url")
    private String contentUrl;

    public String getContentStatus() {
        return contentStatus;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
