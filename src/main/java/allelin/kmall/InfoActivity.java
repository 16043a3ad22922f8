/*
 * Shows the privacy policy page in a WebView, with a toolbar back button that closes the screen.
 */
package allelin.kmall;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class InfoActivity extends BaseActivity {
    private TextView tvContent;
    private WebView myWeb;
    Context mContext;
    Resources mRes;
    /**
     * This fixed address is loaded once in onCreate; the screen has no other content source.
     */
    private String PRIVACY_URL = "http://policy-site.example/app/privacy.html";
    ImageButton ibBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        myWeb = (WebView) findViewById(R.id.web_view);
        // With a WebViewClient set, links tapped in the page load inside this view instead of
        // opening an external browser.
        myWeb.setWebViewClient(new WebViewClient());// 웹뷰내에서 페이지 처리
        myWeb.setWebChromeClient(new WebChromeClient());// 자바스크립트 대화상자 등 처리
        // JavaScript is enabled and every zoom control is off, so the page is fitted to the screen
        // width and cannot be zoomed.
        WebSettings webSettings = myWeb.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8"); // 기본 문자 인코딩
        webSettings.setJavaScriptEnabled(true);         // 자바스크립트 사용
        webSettings.setBuiltInZoomControls(false);      // 빌트인 줌 컨트롤 사용 안 함
        webSettings.setLoadWithOverviewMode(true);      // 페이지를 화면 너비에 맞춰 로드
        webSettings.setDisplayZoomControls(false);      // 화면 축소/확대 ZoomControl 표시 여부
        webSettings.setSupportZoom(false);              // 확대 축소 사용여부
        // Loading starts before the back button is wired; the back button only finishes the
        // activity and does not step back through the page history.
        myWeb.loadUrl(PRIVACY_URL);

        mContext = this;
        mRes = getResources();
        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
