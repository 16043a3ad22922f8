/*
 * Shows the loan service web page in a WebView and routes tel: and chat: links out of it. onCreate
 * configures the WebView, picks the address from the stored loan content info, and loads it. The
 * inner WebViewClient catches tel: links, placing a call or asking for the call permission, and
 * hands chat: links to another app. The last URL seen is kept in telUrl so
 * onRequestPermissionsResult can retry the call once permission is granted. Back presses move
 * through the page history before leaving the screen.
 */
package allelin.kmall.loan;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;

import allelin.kmall.BaseNaviMenuActivity;
import allelin.kmall.R;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.vo.ContentInfoVo;

public class LoanServiceActivity extends BaseNaviMenuActivity {
    /**
     * Default page address, used when the stored loan content URL is empty.
     */
    private final String PICKUP_SVC_URL = "https://www.app-host.example/loan";
    private final int RESULT_QNA = 900;
    Context context;
    WebView webView;

    private static final int PERM_REQCODE_CALL_PHONE = 100; // 브라우저에서 전화번호 클릭시 퍼미션

    /**
     * Last URL seen by the WebViewClient; both of its callbacks overwrite it, and the permission
     * result replays it.
     */
    public String telUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        context = this;

        webView = (WebView)findViewById(R.id.wvShopping);

        // The cache is cleared here and again after the settings, and LOAD_NO_CACHE is set, so
        // every visit fetches the page fresh.
        webView.clearCache(true);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setTextZoom(100);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //cache 사용안함
        webView.clearCache(true);
        webView.reload();

        /* 팝업 창 차단 */
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return false;
            }
        });

        // Installs the client that handles tel: and chat: links for pages loaded afterwards.
        webView.setWebViewClient(pickupWebViewClient);

        /**
         HTTPS 페이지에서 HTTP 콘텐츠는 로딩하지 않도록 MIXED_CONTENT_NEVER_ALLOW로 설정한다.
         */
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }else{
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);// 하드웨어 가속 활성화
        }

        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0); // 디버그 빌드에서만 웹뷰 디버깅 허용

        PrefUtil prefUtil = new PrefUtil(this);
        ContentInfoVo contentInfoVo = prefUtil.getLoanServiceInfo();
        String targetUrl = PICKUP_SVC_URL;
        // A non-empty stored URL replaces the default and gets the nation from preferences
        // appended as a query parameter: a stored /apply with nation vn loads /apply?nation=vn.
        if(contentInfoVo.getContentUrl().isEmpty() || contentInfoVo.getContentUrl().length() == 0) {
            targetUrl = PICKUP_SVC_URL;
        } else {
            targetUrl = contentInfoVo.getContentUrl() + "?nation=" + prefUtil.getNation();
        }

        webView.loadUrl(targetUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages visited inside the WebView; only when its history is empty does
        // the activity itself close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private WebViewClient pickupWebViewClient = new WebViewClient(){
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Stored before the checks so that a later permission grant can replay this URL.
            telUrl = url;
            if(telUrl.startsWith("tel:")) {
                // With CALL_PHONE granted the number is dialed at once through ACTION_CALL;
                // otherwise the permission is requested and the call waits for
                // onRequestPermissionsResult. Returning true stops the WebView from loading the
                // tel: URL.
                if (ActivityCompat.checkSelfPermission(LoanServiceActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(Intent.ACTION_CALL);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else {
                    ActivityCompat.requestPermissions(LoanServiceActivity.this, new String[] {Manifest.permission.CALL_PHONE}, PERM_REQCODE_CALL_PHONE);
                }
                return true;
            }
            if(url.startsWith("chat:")) {
                Uri uri = Uri.parse(url.replace("chat:", ""));
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(i);
                return true;
            }
            // Any other URL follows the default behavior, which loads it in this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Log.d("LoanService", " request: " + request.getUrl().toString());
            // Runs the same tel: and chat: handling for each resource request and records its URL
            // in telUrl, but never blocks the request: the default response is always returned.
            telUrl = request.getUrl().toString();

            if(telUrl.startsWith("tel:")) {
                if (ActivityCompat.checkSelfPermission(LoanServiceActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(Intent.ACTION_CALL);
                    i.setData(Uri.parse(telUrl));
                    startActivity(i);
                } else {
                    ActivityCompat.requestPermissions(LoanServiceActivity.this, new String[] {Manifest.permission.CALL_PHONE}, PERM_REQCODE_CALL_PHONE);
                }
            }
            if(telUrl.startsWith("chat:")) {
                Uri uri = Uri.parse(telUrl.replace("chat:", ""));
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(i);
            }
            return super.shouldInterceptRequest(view, request);
        }
    };

    @Override
    public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantResults) {
        // Empty or denied results are ignored. On a grant for the call request, the URL last
        // stored in telUrl goes back through shouldOverrideUrlLoading, which now sees the
        // permission and places the call.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        if (reqCode == PERM_REQCODE_CALL_PHONE) {
            pickupWebViewClient.shouldOverrideUrlLoading(webView, telUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
