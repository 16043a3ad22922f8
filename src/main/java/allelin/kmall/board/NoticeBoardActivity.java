/*
 * Shows the notice board in a WebView. When the launching intent has a usable "notice_link" (for
 * example from a push), that page opens directly with the title hidden; otherwise the list page
 * opens for the stored nation. The title is shown on list pages and hidden on any URL containing
 * "detail". Back first checks the "app_link" extra: if it is set, it opens the activity named
 * there, adding extras for some of them, falls back to KmallMainActivity when the name cannot be
 * resolved, and then finishes. Without it, back behaves like the agent notice screen, driven by
 * isOpen. Opening the screen also logs an analytics event.
 */
package allelin.kmall.board;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.KmallMainActivity;
import allelin.kmall.R;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.util.typeFaceCustom;

public class NoticeBoardActivity extends BaseActivity {

    NetworkSyncTask asyncTask = null;

    Context mContext;

    WebView myWeb;
    Activity activity;
    SharedPreferences.Editor editor;
    private SharedPreferences pref;
    boolean isOpen = false;

    TextView tvTitle;
    /**
     * appLink holds a fully qualified activity class name to open on back; webLink is passed on
     * only as the shopping screen's initial_url.
     */
    String appLink = "";
    String webLink = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_board);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        activity = this;
        mContext = this;

        tvTitle = (TextView) findViewById(R.id.tvWebTitle);

        Intent i = getIntent();
        String noticeLink = i.getStringExtra("notice_link"); // 웹 링크
        appLink = i.getStringExtra("app_link"); // App 링크
        webLink = i.getStringExtra("web_link"); // WebView 로 열 URL

        ImageButton ibBack = toolbar.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar button through onBackPressed, so both ways of going back
                // follow the same appLink and isOpen rules.
                onBackPressed();
            }
        });

        myWeb = (WebView) findViewById(R.id.web);
        myWeb.getSettings().setJavaScriptEnabled(true);
        myWeb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The title is switched by a plain substring test on the URL before the page
                // loads.
                if (url.contains("detail")) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                }
                view.loadUrl(url);
                return true;
            }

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

                SpannableString ss = new SpannableString("Loading error " + description);
                ss.setSpan(new typeFaceCustom(ResourceUtil.getMyFont(mContext)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Toast.makeText(activity, ss, Toast.LENGTH_SHORT).show();
            }
        });

        myWeb.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {


            }
        });

        myWeb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isOpen = true;

                }
                return false;
            }
        });


        // An empty string, null, and the literal text "null" all count as no link; "".equals(null)
        // is false, so the order of the checks cannot throw.
        if ("".equals(noticeLink) || noticeLink == null || "null".equals(noticeLink)) {
            Log.d("Push Notice  ", "noticeLink null");
            tvTitle.setVisibility(View.VISIBLE);
            String kn_nation = "kn_nation=" + pref.getString("nation", "kr");
            myWeb.loadUrl("https://app.example:8444/pdsapp/km/web/notice?" + kn_nation);
        } else {
            tvTitle.setVisibility(View.GONE);
            // A direct link is loaded exactly as given, with no nation parameter added.
            myWeb.loadUrl(noticeLink);
        }


        // Records a screen event named for the notice menu each time the activity is created.
        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "메뉴_공지사항");
    }


    @Override
    public void onBackPressed() {

        // A non-empty app link takes priority over WebView navigation; this branch always ends by
        // finishing this screen.
        if (appLink != null && !"".equals(appLink)) {
            try {

                // This one name is mapped straight to KmallMainActivity instead of being resolved
                // by reflection.
                if ("allelin.kmall.Main2Activity".equals(appLink)) {
                    Intent intent1 = new Intent(NoticeBoardActivity.this, KmallMainActivity.class);
                    // CLEAR_TOP brings an existing instance of the target to the front and clears
                    // the activities above it in the task.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                } else {
                    Class cls;
                    // Resolves the name at run time; an unknown name throws
                    // ClassNotFoundException, which is handled below.
                    cls = Class.forName(appLink);
                    Intent intent1 = new Intent(NoticeBoardActivity.this, cls);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Only these four names get extras; any other resolved class starts with none.
                    // For example, "allelin.kmall.shopping.ShoppingActivity" gets login_required
                    // true and initial_url set to webLink.
                    switch (appLink) {
                        case "allelin.kmall.PpsActivity":
                            intent1.putExtra("phone_no", AllelinUtil.getPhoneNumberWithBar(NoticeBoardActivity.this));

                            break;
                        case "allelin.kmall.InterCallChargeActivity":
                            intent1.putExtra("phone_no", AllelinUtil.getPhoneNumberWithBar(NoticeBoardActivity.this));
                            break;
                        case "allelin.kmall.GiftActivity2":
                            intent1.putExtra("is_gift", false);
                            intent1.putExtra("topup_nation", pref.getString("nation", "kr"));
                            break;
                        case "allelin.kmall.shopping.ShoppingActivity":
                            intent1.putExtra("login_required", true);
                            intent1.putExtra("initial_url", webLink);
                            break;
                    }
                    startActivity(intent1);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.d(getLocalClassName(), "푸시 공지사항 appLink 로드 중 오류");
                // The fallback sends the user to the main screen instead of leaving them with
                // nowhere to go.
                Intent intent2 = new Intent(NoticeBoardActivity.this, KmallMainActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
            }
            // Runs after both the success path and the fallback, so this screen never stays under
            // the activity just started.
            finish();
        } else {
            if (isOpen) {
                // Rebuilds the same list URL as onCreate, with the stored nation defaulting to
                // "kr", and shows the title again.
                String kn_nation = "kn_nation=" + pref.getString("nation", "kr");
                myWeb.loadUrl("https://app.example:8444/pdsapp/km/web/notice?" + kn_nation);

                tvTitle.setVisibility(View.VISIBLE);
                isOpen = false;

            } else {
                // With no touch since the last load, back closes the screen after replacing the
                // page with an empty one.
                myWeb.loadUrl("about:blank");
                finish();
            }
        }

    }
}
