package allelin.kmall.web;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/** Robolectric's WebView shadow, plus what the page was asked to POST (ShadowWebView drops postUrl). */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {

    private String postedUrl;
    private String postedBody;

    /**
     * Records the request instead of loading it; a later post replaces the earlier one.
     */
    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        // The form body is read as UTF-8 text so tests can compare it as a string.
        postedBody = new String(postData, StandardCharsets.UTF_8);
    }

    /** "url body" of the last postUrl, or null. */
    public static String posted(WebView view) {
        PostingWebView shadow = Shadow.extract(view);
        // Null when the page posted nothing.
        return shadow.postedUrl == null ? null : shadow.postedUrl + " " + shadow.postedBody;
    }
}
