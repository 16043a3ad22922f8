/*
 * Shows one FAQ page in a WebView locked to portrait; the page path comes from the launching
 * intent's "faq_detail_url" extra and is appended to a fixed server base. The WebChromeClient
 * handles HTML5 fullscreen content such as video. onShowCustomView puts the page's view inside a
 * black holder laid over the whole window, lets the screen rotate with the device, and calls
 * setFullscreen(true). onHideCustomView undoes all of this. mCustomView, mFullscreenContainer,
 * mCustomViewCallback and isFullView are shared between those callbacks, setFullscreen and
 * onConfigurationChanged, which moves the navigation-bar padding to the correct side when the
 * device rotates.
 */
package allelin.kmall.board;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;

public class FaqDetailActivity extends BaseActivity {

    private static final String TAG = "FaqDetailActivity";

    private SharedPreferences pref;

    private TextView tvFaqTitle;
    private WebView myWeb;
    private String faqUrl = "";

    /**
     * One shared MATCH_PARENT params object, used both for the video view inside the holder and
     * for the holder inside the decor view, so each fills its parent.
     */
    private static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Non-null only while a fullscreen custom view is attached; onShowCustomView and
     * onHideCustomView both use it as their guard.
     */
    private View mCustomView;
    private FrameLayout mFullscreenContainer;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Pixel height read once in onCreate; it stays 0 if the system dimen is not found, and then
     * every padding call below adds nothing.
     */
    private int navigationBarHeight = 0; // 네비게이션 height 값 미리 저장
    /**
     * Written only by setFullscreen; onConfigurationChanged does nothing unless it is true.
     */
    private boolean isFullView = false;  // 꽉찬 화면 상태 확인용 변수

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setActionBar(toolbar);

        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);

        tvFaqTitle = (TextView) findViewById(R.id.tvFaqTitle);
        myWeb = (WebView) findViewById(R.id.web);
        Intent i = getIntent();
        // Only a path; it is joined to the server base when the page is loaded at the end of
        // onCreate.
        faqUrl = i.getStringExtra("faq_detail_url");

        WebSettings mWebSettings = myWeb.getSettings();
        mWebSettings.setDefaultTextEncodingName("UTF-8"); //한글 깨짐 방지
        mWebSettings.setJavaScriptEnabled(true); //자바스크립트 사용

        // 화면을 세로로 고정
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // getIdentifier returns 0 when no such resource exists, so the > 0 check keeps the default
        // height of 0.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // Both overrides return the default result, which is false, so every link loads inside
        // this WebView instead of being handed to another app.
        myWeb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        myWeb.setWebChromeClient(new WebChromeClient() {

            // 동영상 등 fullscreen 진입 시 호출
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);

                // Only one custom view is allowed at a time; a second request is declined at once
                // by telling its callback that the view is hidden.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();

                } else {
                    // Orientation is unlocked only for the fullscreen view; onHideCustomView locks
                    // it back to portrait.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); // 디바이스의 orientation에 따라 full screen 전환

                    // The holder is added to the decor view, so it covers the whole window,
                    // toolbar included, and not just the WebView's area.
                    FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                    mFullscreenContainer = new FullscreenHolder(FaqDetailActivity.this);
                    mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
                    decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
                    // This must be set before setFullscreen(true), because enabling fullscreen
                    // pads mCustomView without a null check.
                    mCustomView = view;

                    setFullscreen(true);

                    // Kept so that onHideCustomView can tell the WebView the view has been
                    // removed.
                    mCustomViewCallback = callback;
                }
            }


            @Override
            public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
                // This overload only calls super and logs; it does not change the holder or the
                // fullscreen state.
                super.onShowCustomView(view, requestedOrientation, callback);

                Log.d(TAG, "onShowCustomView requestedOrientation");
            }

            // 동영상 등 fullscreen에서 탈출할 때 호출됨
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();

                // Returns early when nothing is shown, so a repeated hide does not touch a removed
                // container or a null callback.
                if (mCustomView == null)
                    return;

                // 풀스크린 해제
                setFullscreen(false);

                FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                decor.removeView(mFullscreenContainer);

                // Clearing these references lets the next onShowCustomView pass its guard.
                mFullscreenContainer = null;
                mCustomView = null;
                mCustomViewCallback.onCustomViewHidden();

                // 다시 본래대로 화면 portrait로 킨다.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        // Adds Chrome Developer Tools support for debugging the www views
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        myWeb.loadUrl("https://app.example:8444" + faqUrl);
    }

    /**
     * Wires the toolbar's own back image button to close the screen.
     */
    public void setActionBar(Toolbar toolbar) {
        ImageButton ibBack = toolbar.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Back always closes the screen; it does not step back through the WebView's history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    // 풀스크린 상태에서 디바이스 회전 시 네비게이션 바 영역만큼 패딩 조정
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // mCustomView is non-null whenever isFullView is true, because the flag is set only
        // between setFullscreen(true) and setFullscreen(false).
        if (isFullView) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 디바이스의 회전 방향을 얻는다.
                int requestRotation = getWindowManager().getDefaultDisplay().getRotation();

                // The padding follows the display rotation. With navigationBarHeight 126,
                // ROTATION_90 pads the right side (0,0,126,0), and any other landscape rotation
                // pads the left side (126,0,0,0).
                if (Surface.ROTATION_90 == requestRotation) {
                    Log.d(TAG, "Configuration : 가로 왼쪽");
                    mCustomView.setPadding(0, 0, navigationBarHeight, 0);
                } else {
                    Log.d(TAG, "Configuration : 가로 오른쪽");
                    mCustomView.setPadding(navigationBarHeight, 0, 0, 0);
                }
            } else { // 세로
                Log.d(TAG, "Configuration : 세로");
                // In portrait the navigation bar is at the bottom, so the padding goes back to the
                // bottom edge, as when fullscreen starts.
                mCustomView.setPadding(0, 0, 0, navigationBarHeight);
            }
        }
    }

    /**
     * Records the state in isFullView and toggles only FLAG_FULLSCREEN with a read-modify-write of
     * the window attributes. Enabling requires mCustomView to be set.
     */
    private void setFullscreen(boolean enabled) {
        isFullView = enabled;
        Window win = this.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        if (enabled) {
            winParams.flags |= bits;
            mCustomView.setPadding(0, 0, 0, navigationBarHeight);  // 꽉찬 화면내에서 네비게이션 바를 확보
        } else {
            // AND with the inverted bit clears FLAG_FULLSCREEN and keeps every other window flag
            // as it was.
            winParams.flags &= ~bits;

            if (mCustomView != null) {
                // A value of 0 clears every system UI flag on the view, so the status and
                // navigation bars show again.
                mCustomView.setSystemUiVisibility(0);
            }
        }

        // Changes to the attributes object take effect only after it is written back to the
        // window.
        win.setAttributes(winParams);
    }

    // full screen util class
    private static class FullscreenHolder extends FrameLayout {
        /**
         * The black background fills any space the video view leaves uncovered.
         */
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            // Consumes every touch that reaches the holder, so it does not fall through to the
            // page underneath.
            return true;
        }
    }
}
