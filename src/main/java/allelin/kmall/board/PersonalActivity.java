/*
 * Shows the privacy policy page from a fixed address in a WebView. Zoom is turned off, the page is
 * loaded zoomed out to fit, and the toolbar back button closes the screen.
 */
package allelin.kmall.board;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.util.NetworkSyncTask;

public class PersonalActivity extends BaseActivity {

    NetworkSyncTask asyncTask = null;

    Activity activity;
    SharedPreferences.Editor editor;
    private SharedPreferences pref;
    private WebView myWeb;
    private TextView tvContent;
    /**
     * A fixed page address, loaded once in onCreate.
     */
    private String PRIVACY_URL = "http://terms.example/app/privacy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        tvContent = (TextView) findViewById(R.id.tvContent);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        activity = this;
        tvContent = (TextView) findViewById(R.id.tvContent);
        myWeb = (WebView) findViewById(R.id.web_view);

        // Setting a plain WebViewClient keeps link navigation inside this WebView.
        myWeb.setWebViewClient(new WebViewClient());
        myWeb.setWebChromeClient(new WebChromeClient());
        WebSettings mWebSettings = myWeb.getSettings();
        mWebSettings.setDefaultTextEncodingName("UTF-8"); //한글 깨짐 방지
        mWebSettings.setJavaScriptEnabled(true); //자바스크립트 사용
        // Built-in zoom, the on-screen zoom controls and zoom support are all turned off, so the
        // user cannot zoom the page.
        mWebSettings.setBuiltInZoomControls(false);   // 화면 확대 축소 허용 여부
        // Asks the WebView to load pages zoomed out so the content fits the view's width.
        mWebSettings.setLoadWithOverviewMode(true);   // WebView 화면크기에 맞추도록
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setSupportZoom(false);

        myWeb.loadUrl(PRIVACY_URL);


        ImageButton ibBack = toolbar.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without stepping back through the WebView's history.
                finish();
            }
        });

    }

}
