/*
 * Sets up one WebView for the mall pages, then either defers the load until the log-in screen
 * returns or loads at once. openPage is the single place that picks the URL and chooses between a
 * plain GET and a signed-in POST; onActivityResult calls it again after a log-in, and the back key
 * walks the WebView history before leaving.
 */
package allelin.kmall.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import allelin.kmall.BaseNaviMenuActivity;
import allelin.kmall.R;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.PrefUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The shopping mall, opened from the menus, banners and pushes: a WebView on the "initial_url"
 * extra, or on the mall's start page without one. With "login_required" a logged-in member is
 * signed in to the mall: the page is requested by POST with the member's id and password hash;
 * without a login the log-in screen comes first.
 */
public class ShoppingActivity extends BaseNaviMenuActivity {

    private final String SHOPPING_SVC_URL = "https://shopping.service.example";
    private static final int REQUEST_LOGIN = 30;

    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);

        webView = (WebView) findViewById(R.id.wvShopping);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());

        // A members' page asks for the login first and opens once it is done (onActivityResult).
        if (getIntent().getBooleanExtra("login_required", false) && !new PrefUtil(this).checkLogIn()) {
            startActivityForResult(new Intent(this, LogInSNSActivity.class), REQUEST_LOGIN);
            // Returning here leaves the WebView blank until onActivityResult decides to open the
            // page or finish.
            return;
        }
        openPage();
    }

    private void openPage() {
        String initialUrl = getIntent().getStringExtra("initial_url");
        boolean loginRequired = getIntent().getBooleanExtra("login_required", false);
        String url = (initialUrl == null || initialUrl.isEmpty()) ? SHOPPING_SVC_URL : initialUrl;

        PrefUtil prefUtil = new PrefUtil(this);
        Uri mallUri = Uri.parse(SHOPPING_SVC_URL);
        Uri pageUri = Uri.parse(url);
        boolean mallPage = mallUri.getScheme().equalsIgnoreCase(String.valueOf(pageUri.getScheme()))
                && mallUri.getHost().equalsIgnoreCase(String.valueOf(pageUri.getHost()));
        if (loginRequired && mallPage && prefUtil.checkLogIn()) {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("id=").append(encode(prefUtil.getKmallId()));
            strBuilder.append("&pw=").append(encode(prefUtil.getUserPw()));
            strBuilder.append("&phoneNo=").append(encode(AllelinUtil.getPhoneNumber(this)));
            strBuilder.append("&nation=").append(encode(prefUtil.getNation()));
            strBuilder.append("&language=").append(encode(prefUtil.getLanguage()));
            strBuilder.append("&channel=kmall-android");
            strBuilder.append("&osVersion=").append(Build.VERSION.SDK_INT);
            strBuilder.append("&appVersion=").append(encode(AppUtil.getVersionName(this)));
            strBuilder.append("&deviceType=a");
            // URLEncoder output is ASCII, so getBytes gives the same body under any default
            // charset.
            webView.postUrl(url, strBuilder.toString().getBytes());
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            // The login state is checked rather than resultCode, so backing out of the log-in
            // screen without logging in closes the mall.
            if (new PrefUtil(this).checkLogIn()) {
                openPage();
            } else {
                finish();
            }
        }
    }

    private static String encode(String value) {
        // String.valueOf turns a null preference into the text "null" rather than throwing.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
