package allelin.kmall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import allelin.kmall.R;
import allelin.kmall.http.ServerHttp;

/**
 * Shows the top-up notice page (the Google gift card notice of the buy-card screen) in a WebView
 * for the user's nation and language and the top-up nation. The close button dismisses it.
 */
public class WebViewDialog extends Dialog {

    ImageView dialogClose;
    WebView webView;

    public WebViewDialog(Activity activity, String nation, String language, String topupNation) {
        super(activity);
        // The window feature is requested before setContentView. Both happen in the constructor,
        // before the dialog is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_web_view);
        // Set after setContentView so the dialog fills the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        dialogClose = (ImageView) findViewById(R.id.dialogClose);
        webView = (WebView) findViewById(R.id.webView);

        // A plain WebViewClient keeps link taps inside this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // The base URL is joined directly to "nation=", so it must end with its own "?" or "&".
        webView.loadUrl(ServerHttp.GET_TOPUP_GOOGLE_GIFTCARD_NOTICE
                + "nation=" + nation
                + "&language=" + language
                + "&topup_nation=" + topupNation);

        dialogClose.setOnClickListener(v -> dismiss());
    }
}
