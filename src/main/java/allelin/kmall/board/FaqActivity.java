/*
 * Shows a web FAQ page plus contact shortcuts. onCreate loads the FAQ address, taken from the
 * faq_url extra or a default, with kf_nation appended. The WebViewClient sends "detail:" links to
 * FaqDetailActivity and loads every other link in place. In parallel, a CALLCENTER_INFO request
 * fills the call number, chat links and hours through processData. The contact listeners set up in
 * settingCustomerUI read those fields only when tapped, and show a loading toast while a field is
 * still empty.
 */
package allelin.kmall.board;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.util.typeFaceCustom;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqActivity extends BaseActivity implements AsyncCallBack {

    private static final String TAG = "FaqActivity";

    private LinearLayout llTeleGram;
    private LinearLayout llKakaotalk;
    private LinearLayout llFacebook;
    private LinearLayout llCallcenter;

    /**
     * Each stays empty until the call-center reply arrives; the contact rows check for empty at
     * tap time instead of being disabled.
     */
    private String telegramChatUrl = "";
    private String kakaoChatUrl = "";
    private String faceBookChatUrl = "";
    private String callCenterNumber = "";

    SharedPreferences.Editor editor;
    private SharedPreferences pref;
    NetworkSyncTask asyncTask = null;
    private Activity activity;
    private Context mContext;
    private WebView myWeb;

    TextView tvDescTime;
    private TextView tvFaqTitle;
    /**
     * FAQ base address, from the faq_url extra or the default; the nation query parameter is
     * appended when it is loaded.
     */
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();
        activity = this;
        mContext = this;

        ImageButton ibBack = toolBar.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(view -> finish());

        llTeleGram = findViewById(R.id.llTeleGram);
        llKakaotalk = findViewById(R.id.llKakaotalk);
        llFacebook = findViewById(R.id.llFacebook);
        llCallcenter = findViewById(R.id.llCallcenter);
        tvDescTime = findViewById(R.id.tvDescTime);
        tvFaqTitle = findViewById(R.id.tvFaqTitle);

        myWeb = findViewById(R.id.web);
        // Runs after the contact rows are looked up, since it uses them; its listeners read the
        // chat fields when tapped, so they pick up values that processData sets later.
        settingCustomerUI();

        WebSettings webSettings = myWeb.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);

        // Both overloads apply the same rule: the String form serves older Android versions, the
        // WebResourceRequest form API 24 and up.
        myWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link such as "detail:abc" opens FaqDetailActivity with faq_detail_url "abc";
                // replace removes every "detail:" occurrence and trim strips surrounding spaces.
                // Other links are loaded into this same WebView, and returning true means the
                // WebView never navigates on its own.
                if (url.startsWith("detail:")) {
                    String urlParam = url.replace("detail:", "");
                    Intent intent = new Intent(FaqActivity.this, FaqDetailActivity.class);
                    intent.putExtra("faq_detail_url", urlParam.trim());
                    startActivity(intent);
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = String.valueOf(request.getUrl());
                if (url.startsWith("detail:")) {
                    String urlParam = url.replace("detail:", "");
                    Intent intent = new Intent(FaqActivity.this, FaqDetailActivity.class);
                    intent.putExtra("faq_detail_url", urlParam.trim());
                    startActivity(intent);
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error text is styled with the app font but only logged; the user sees
                // nothing beyond what the WebView itself shows.
                SpannableString msg = new SpannableString("Loading error " + description);

                Typeface myfont = ResourceUtil.getMyFont(mContext);
                msg.setSpan(new typeFaceCustom(myfont), 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Log.d(TAG, "onReceivedError " + msg);
            }

        });

        myWeb.setWebChromeClient(new WebChromeClient());

        // Remote WebView debugging is turned on only in builds marked debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        String title = getIntent().getStringExtra("title");
        // The title is optional; a "mm" value under the language key, not nation, switches the
        // title to a font bundled in assets.
        if (title != null && !title.isEmpty()) {
            tvFaqTitle.setText(title);
            if ("mm".equals(pref.getString("language", "kr"))) {
                tvFaqTitle.setTypeface(Typeface.createFromAsset(this.getAssets(), "ZAWGYI-ONE.ttf"));
            }
        }

        url = getIntent().getStringExtra("faq_url");
        // The default ends with "?", so appending "kf_nation=" forms the query; a supplied faq_url
        // must end in "?" or "&" for the same to hold. With nation "kr", the load is the default
        // address plus "kf_nation=kr".
        if (url == null || url.isEmpty()) {
            url = "https://shop-api.example:8444/pdsapp/km/web/v2/faq?";
        }

        String callCenterUrl = "https://shop-api.example:8444/pdsapp/km/getCallCenter?";

        String queryString = "language=" + pref.getString("nation", "kr");

        String[] params = new String[]{callCenterUrl, queryString, "CALLCENTER_INFO"};
        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;
        // The thread-pool executor lets this request run alongside other AsyncTasks instead of
        // waiting on the serial default executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

        myWeb.loadUrl(url + "kf_nation=" + pref.getString("nation", "kr"));

        GoogleAnalyticsUtil.setFirebaseAnalytics(FaqActivity.this, "메뉴_Kmall 사용방법");
    }

    /**
     * No branch acts on the result: granting CALL_PHONE does not place the call, so the user must
     * tap the call row again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length != 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    /**
     * Blanks the WebView first so the loaded page stops before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        myWeb.loadUrl("about:blank");
        finish();
    }

    /**
     * Only non-empty replies tagged CALLCENTER_INFO are read. Fields are assigned in order and
     * getString throws on a missing key. For example, a reply without kakao_chat_url sets the call
     * number but leaves all three chat links empty, so their rows keep showing the loading toast.
     */
    @Override
    public void processData(String json, String tag) {
        if (json != null && json.length() != 0) {
            if ("CALLCENTER_INFO".equals(tag)) {
                try {
                    JSONObject json_data = new JSONObject(json);
                    callCenterNumber = json_data.getString("call_no");;
                    kakaoChatUrl = json_data.getString("kakao_chat_url");
                    faceBookChatUrl = json_data.getString("facebook_chat_url");
                    telegramChatUrl = json_data.getString("telegram_chat_url");
                    tvDescTime.setText("• " + json_data.getString("desc_time"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The llTeleGram row shows only for nation uz, ru, kz or kg, and the default "kr" hides it.
     * Every listener is attached whether its row is visible or not.
     */
    public void settingCustomerUI() {
        if ("uz".equals(pref.getString("nation", "kr"))
                || "ru".equals(pref.getString("nation", "kr"))
                || "kz".equals(pref.getString("nation", "kr"))
                || "kg".equals(pref.getString("nation", "kr"))) {
            llTeleGram.setVisibility(View.VISIBLE);
        } else {
            llTeleGram.setVisibility(View.GONE);
        }
        llTeleGram.setOnClickListener(view -> {
            if (telegramChatUrl == null || telegramChatUrl.isEmpty()) {
                Toast.makeText(mContext, getString(R.string.loading_now), Toast.LENGTH_SHORT).show();
                return;
            }
            Uri url = Uri.parse(telegramChatUrl);
            Intent intentCs = new Intent(Intent.ACTION_VIEW, url);
            startActivity(intentCs);
        });

        llKakaotalk.setOnClickListener(view -> {
            if (kakaoChatUrl == null || kakaoChatUrl.isEmpty()) {
                Toast.makeText(mContext, getString(R.string.loading_now), Toast.LENGTH_SHORT).show();
                return;
            }
            Uri url = Uri.parse(kakaoChatUrl);
            Intent intentCs = new Intent(Intent.ACTION_VIEW, url);
            startActivity(intentCs);
        });

        llFacebook.setOnClickListener(view -> {
            if (faceBookChatUrl == null || faceBookChatUrl.isEmpty()) {
                Toast.makeText(mContext, getString(R.string.loading_now), Toast.LENGTH_SHORT).show();
                return;
            }
            Uri url = Uri.parse(faceBookChatUrl);
            Intent intentCs = new Intent(Intent.ACTION_VIEW, url);
            startActivity(intentCs);
        });

        // Same permission flow as the call center screen, with request code 100, but the number
        // comes from the server reply rather than from a view.
        llCallcenter.setOnClickListener(view -> {
            if (callCenterNumber == null || callCenterNumber.isEmpty()) {
                Toast.makeText(mContext, getString(R.string.loading_now), Toast.LENGTH_SHORT).show();
                return;
            }
            if (ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callCenterNumber));
                startActivity(intent);
            } else {

                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 100);
            }
        });
    }
}
