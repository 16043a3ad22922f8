/*
 * Shows the privacy policy page from a fixed URL in an embedded WebView, with JavaScript on and
 * zoom off, and a back button that closes the screen.
 */
package allelin.kmall.board;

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

public class TermsAndPersonalActivity extends BaseActivity{

    private WebView myWeb;
    private TextView tvContent3;
    /**
     * Loaded once in onCreate; nothing reloads it later.
     */
    private String PRIVACY_URL = "http://policy.store.example/app/privacy.html" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_personal);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        myWeb = findViewById(R.id.web_view);
        // Setting any WebViewClient keeps link navigation inside this WebView instead of passing
        // it to an external browser.
        myWeb.setWebViewClient(new WebViewClient() {});

        myWeb.setWebChromeClient(new WebChromeClient());
        WebSettings set = myWeb.getSettings();
        set.setDefaultTextEncodingName("UTF-8");
        // Scripts on the page can run, while the following settings turn off every form of zoom.
        set.setJavaScriptEnabled(true);
        set.setBuiltInZoomControls(false);
        set.setLoadWithOverviewMode(true); //화면 사이즈 불일치 해결
        set.setDisplayZoomControls(false);
        set.setSupportZoom(false);

        myWeb.loadUrl(PRIVACY_URL);

        ImageButton ibBack = (ImageButton)toolbar.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


    }

}
