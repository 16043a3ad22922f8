package allelin.kmall.vo;

/** A service page the server points the app at (for example the loan service), and its status. */
public class ContentInfoVo {

    private final String contentUrl;

    private final String contentStatus;

    public ContentInfoVo(String contentUrl, String contentStatus) {
        this.contentUrl = contentUrl;
        this.contentStatus = contentStatus;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getContentStatus() {
        return contentStatus;
    }
}
