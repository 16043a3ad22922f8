/*
 * Hosts the air-ticket consultation screen: a full-size WebView loaded from the ticket server,
 * inside a navigation drawer that shows the signed-in user and links to other screens. onCreate
 * must call initMenu first, because it sets pref, editor, activity and mContext, which
 * initWebView, openPopupNoti, setNavMenu and the drawer handlers all read. Links clicked inside
 * the page pass through airticketWebViewClient. It turns tel: links into phone calls, asking for
 * CALL_PHONE first and replaying the saved telUrl once granted, and hands chat_consult.html to the
 * chat plugin. A Volley request may open a notice popup, the drawer's recommend item shares text
 * that NetworkSyncTask returns through processData, and logout wipes the preferences, keeping only
 * language, nation and a log_in flag.
 */
package allelin.kmall.airticket;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.BaseActivity;
import allelin.kmall.CashActivity;
import allelin.kmall.CashHistoryActivity;
import allelin.kmall.http.ServerHttp;
import allelin.kmall.CashRefundActivity;
import allelin.kmall.FriendActivity;
import allelin.kmall.LanguageActivity;
import allelin.kmall.R;
import allelin.kmall.agent.AgentActivity;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.CompanyActivity;
import allelin.kmall.board.NoticeBoardActivity;
import allelin.kmall.board.QnaActivity;
import allelin.kmall.board.TermsAndPersonalActivity;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.ResourceUtil;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.dordavel.channel.plugin.android.ChannelIO;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer's item listener and AsyncCallBack, so NetworkSyncTask results come back to
 * this activity through processData.
 */
public class AirticketActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, AsyncCallBack {

    private static final String AIRTICKET_API_URL = "http://" + ServerHttp.CHAT_SERVER + ":9000";
    /**
     * Request code sent with the CALL_PHONE permission request and matched again in
     * onRequestPermissionsResult; the two must stay equal for the delayed call to happen.
     */
    private static final int PERM_REQCODE_CALL_PHONE = 100;

    /**
     * activity, mContext and mRes point at this instance and its resources; initMenu sets them, so
     * any code that reads them must run after it.
     */
    public Activity activity;
    public Context mContext;
    public Resources mRes;

    /**
     * Static, so one value is shared by every instance of this class; onResume sets it to true
     * each time the screen comes back.
     */
    public static boolean isActive = true;

    // Navigation Menu Layout
    public ImageView navClose, navTitle, navProfileDefaultImg, navSetting;
    /**
     * Drawer header views, looked up in setNavMenu; onResume and onActivityResult write to navId
     * and navProfileDefaultImg, so setNavMenu has to have run before those callbacks.
     */
    public TextView navId, navPhone, navBadgeCnt;
    public DrawerLayout drawer;
    public NavigationView navigationView;
    /**
     * Editor for the KMALL preferences, created once in initMenu and shared by the logout and
     * login-result code; nothing is saved until commit is called.
     */
    public SharedPreferences.Editor editor;
    public View navHeader;
    public LinearLayout navLogin, navTopTab;
    /**
     * A fresh NetworkSyncTask is made for each recommend tap, because an AsyncTask instance can
     * execute only once; its cb field routes the result back to processData.
     */
    public NetworkSyncTask asyncTask = null;
    public String selectedNation = "";

    public boolean is_gift = false;
    /**
     * Private KMALL preferences, null until initMenu runs; login state, nation and profile data
     * are all read from here.
     */
    private SharedPreferences pref = null;

    /*
     * Firebase
     * */
    private FirebaseAuth mAuth;
    /**
     * Re-read from FirebaseAuth in every onResume; logout signs out of Firebase when it is
     * non-null.
     */
    private FirebaseUser currentUser;
    /**
     * Built only when the stored logInType is Google and stays null otherwise, which the logout
     * branch checks before it signs out.
     */
    private GoogleApiClient mGoogleApiClient;    // google login

    /**
     * Created in code by initWebView rather than taken from the layout; onBackPressed, onDestroy
     * and the permission callback all rely on it having been created.
     */
    private WebView wvFlight;

    // 공지 여부 체크
    private Response.Listener<JSONObject> responseOpenNotiPopupListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            try {
                JSONObject jsonObject = response.getJSONObject("popup_notice");

                if (jsonObject == null) {
                    return;
                } else {

                    // Prefixing an empty string turns the integer popup_no into text, so it can be
                    // compared with the string stored under airticket_notice_idx; getInt throws if
                    // the field is missing or not numeric.
                    String noticeId = "" + jsonObject.getInt("popup_no");
                    String noticeImg = jsonObject.getString("img");
                    String showNotice = jsonObject.getString("use_yn");
                    String noticeTitle = jsonObject.getString("title");
                    String noticeContent = jsonObject.getString("content");

                    // The comparison is case-sensitive, so any value other than exactly N,
                    // lower-case n included, lets the popup go ahead.
                    if (showNotice.equals("N")) {
                        return;
                    } else {
                        if (noticeId == null || noticeId.equalsIgnoreCase("") || noticeId.equalsIgnoreCase("null")) {
                            return;
                        } else {

                            // With the default of 0, a device that has never stored an index
                            // treats every popup_no except 0 as new.
                            if (pref.getString("airticket_notice_idx", "0").equalsIgnoreCase(noticeId)) {
                                return;
                            } else {

                                // 다시 보지 않기 체크 한건지 여부 판단
                                boolean isShow = pref.getBoolean("airticket_notice_show", true);

                                if (isShow == false) {
                                    return;
                                }

                                System.out.println("공지 실행해야지??");
                                // The notice fields are passed as string extras, and notice_link
                                // is always sent empty from here.
                                Intent intent = new Intent(AirticketActivity.this, AirticketNoticeActivity.class);
                                intent.putExtra("notice_idx", noticeId);
                                intent.putExtra("notice_img", noticeImg);
                                intent.putExtra("notice_title", noticeTitle);
                                intent.putExtra("notice_content", noticeContent);
                                intent.putExtra("notice_link", "");
                                startActivity(intent);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A missing or mistyped field in the reply stops the popup here; only a stack
                // trace is printed and the screen carries on.
                e.printStackTrace();
            }
        }
    };

    private String telUrl = "";

    /**
     * Sets the screen up in a fixed order: initMenu loads pref and the drawer, then initWebView
     * and openPopupNoti read nation and device data from pref, so moving them ahead of initMenu
     * would meet a null pref. The Google API client is built afterwards, only for Google logins,
     * and the analytics hits are sent last.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Locale systemLocale = getResources().getConfiguration().locale;

        // The layout must be set before initMenu, whose findViewById calls for nav_view, toolbar
        // and drawer_layout need these views to exist.
        setContentView(R.layout.activity_airticket);

        systemLocale = getResources().getConfiguration().locale;

        initMenu();

        initViews();

        initWebView();

        // 팝업 공지
        openPopupNoti();

        Log.d("currentUser Login Type", getLocalClassName() + "| " + pref.getString("logInType", ""));

        // Only Google logins get a GoogleApiClient; for Facebook or any other login type,
        // mGoogleApiClient stays null.
        if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {

            // requestIdToken expects the server client id, which here comes from the preference
            // stored under credential.
            GoogleSignInOptions gso = new GoogleSignInOptions.
                    Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                    requestIdToken(pref.getString("credential", "")).    // google sign for firebase
                    build();

            // enableAutoManage ties the client's connect and disconnect to this activity's
            // lifecycle; a failed connection is only logged, and logout then skips Google sign-out
            // because isConnected is false.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            // 연결 실패
                            Log.e("currentUser", "Login fail");
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }

        // Both calls report the same screen name, one to Google Analytics and one to Firebase
        // Analytics.
        GoogleAnalyticsUtil.sendHit(this, "항공권 상담");
        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "항공권 상담");
    }

    /**
     * Builds the page address from the stored nation (default kr) plus device details, then adds a
     * full-size WebView inside layoutContent. For example, nation jp on SDK 30 gives
     * airline.html?clientId=KMALL&nation_code=jp&osVersion=30&..., with deviceType fixed to a.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        String language = pref.getString("nation", "kr");
        String url = AIRTICKET_API_URL + "/airticket_api/airline/airline.html";

        // Each %s takes its value's string form, so the SDK_INT integer appears as plain digits.
        url = String.format(Locale.KOREA, url + "?clientId=KMALL&nation_code=%s&osVersion=%s&appVersion=%s&phoneNo=%s&deviceType=%s&deviceUuid=%s&deviceModel=%s",
                language,
                Build.VERSION.SDK_INT,
                AppUtil.getVersionName(this),
                AllelinUtil.getPhoneNumber(this),
                "a",
                AllelinUtil.getUUID(this),
                Build.MODEL
        );

        wvFlight = new WebView(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The BELOW rule puts the page under the view with id title_bar, so the title bar stays
        // visible above the content.
        params.addRule(RelativeLayout.BELOW, R.id.title_bar);
        wvFlight.setLayoutParams(params);

        wvFlight.getSettings().setJavaScriptEnabled(true);
        // The cache is cleared before each load, so every visit fetches the page fresh; onDestroy
        // clears it again.
        wvFlight.clearCache(true);
        // A plain WebChromeClient lets the page's JavaScript alert-style dialogs be shown, which a
        // WebView without one does not do.
        wvFlight.setWebChromeClient(new WebChromeClient());
        // loadUrl only starts an asynchronous load, and its callbacks arrive on the main thread
        // after this method returns, so the client set on the next line still sees every
        // navigation.
        wvFlight.loadUrl(url);
        wvFlight.setWebViewClient(airticketWebViewClient);

        RelativeLayout relativeLayout = findViewById(R.id.layoutContent);
        relativeLayout.addView(wvFlight);
    }

    /**
     * Routes navigation inside the page. Returning true stops the WebView from loading the link
     * itself; returning false lets it load as usual.
     */
    private WebViewClient airticketWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every URL is remembered, not only tel: ones, so onRequestPermissionsResult can
            // replay the last clicked link after the user grants CALL_PHONE.
            telUrl = url;

            if (url.startsWith("tel:")) {
                // If CALL_PHONE is already granted, the number is dialled at once with
                // ACTION_CALL; otherwise the permission dialog is shown and the call waits for
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(AirticketActivity.this,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                    Intent tel = new Intent(Intent.ACTION_CALL);
                    tel.setData(Uri.parse(url));
                    startActivity(tel);
                } else {
                    ActivityCompat.requestPermissions(AirticketActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            PERM_REQCODE_CALL_PHONE);
                }
                // Returns true in both branches, so the WebView never tries to load a tel: URL
                // itself.
                return true;
            }

            // Matched by suffix, so any path ending in chat_consult.html opens the chat, while a
            // URL with a query string or fragment after the file name does not.
            if (url.endsWith("chat_consult.html")) {
                ChannelIO.open(AirticketActivity.this);
                return true;
            }

            // All other links load inside the WebView.
            return false;
        }
    };

    /**
     * Sends a GET to readPopupNoti with the same client, nation and device fields as the page URL
     * and passes the JSON reply to responseOpenNotiPopupListener. The error listener does nothing,
     * so a failed request simply shows no popup.
     */
    private void openPopupNoti() {

        String url = AIRTICKET_API_URL + "/airticket_api/readPopupNoti";
        url += "?clientId=KMALL&nation_code=" + pref.getString("nation", "kr");
        url += "&phoneNo=" + AllelinUtil.getPhoneNumber(this);
        url += "&osVersion=" + Build.VERSION.SDK_INT;
        url += "&appVersion=" + AppUtil.getVersionName(this);
        url += "&deviceType=a&deviceUuid=" + AllelinUtil.getUUID(this);
        url += "&deviceModel=" + Build.MODEL;

        RequestQueue reqQueue = Volley.newRequestQueue(this);
        // With a null body, this JsonObjectRequest constructor issues a GET; a new RequestQueue is
        // created on each call.
        JsonObjectRequest jsonReq = new JsonObjectRequest(url, null, responseOpenNotiPopupListener, responseOpenNotiPopupErrorListener);
        reqQueue.add(jsonReq);
    }

    private Response.ErrorListener responseOpenNotiPopupErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    /**
     * Takes a View so it can act as a click handler; it closes the screen at once, without
     * stepping back through the WebView history as onBackPressed does.
     */
    public void backButtonHandler(View view) {
        finish();
    }

    /**
     * Wires the toolbar and drawer and loads the shared state the rest of the activity relies on:
     * pref and editor, the activity, context and resources fields, and a NetworkSyncTask whose
     * callback is this activity. setNavMenu is called last because it reads pref and mContext.
     */
    private void initMenu() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Every read and write in this class uses this private KMALL preference file.
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        // activity 전달
        activity = this;
        mContext = this;
        mRes = getResources();

        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        setNavMenu();
    }

    private void initViews() {
    }

    /**
     * Refreshes the drawer header each time the screen returns, since a login, logout or profile
     * change on another screen may have changed the stored user. The drawer is closed first. The
     * header then shows sns_id or user_id with the round avatar, or the login button when user_id
     * is empty, and the Firebase user is re-read at the end for logout to use.
     */
    @Override
    public void onResume() {
        super.onResume();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Closing at GravityCompat.END matches the gravity used everywhere else in this class for
        // this drawer.
        drawer.closeDrawer(GravityCompat.END);

        System.out.println("onresume");

        isActive = true;

        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {

            // A non-empty sns_id is shown in place of user_id, so SNS accounts display their SNS
            // id.
            if (!pref.getString("sns_id", "").equalsIgnoreCase("") && pref.getString("provider_id", "") != null) {
                navId.setText(pref.getString("sns_id", ""));
            } else {
                navId.setText(pref.getString("user_id", ""));
            }

            if (!pref.getString("profile_img", "").equalsIgnoreCase("")) {
                // Glide loads the file from the chat server's profile path on port 8080, and the
                // overridden setResource wraps the bitmap in a circular drawable, giving a round
                // avatar.
                Glide.with(mContext)
                        .load("http://" + ServerHttp.CHAT_SERVER + ":8080/img/profile/" + pref.getString("profile_img", ""))
                        .asBitmap()
                        .into(new BitmapImageViewTarget(navProfileDefaultImg) {
                            @Override
                            public void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                navProfileDefaultImg.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } else {
                // For a logged-in user with no stored image, the default profile_icon replaces any
                // avatar shown earlier.
                navProfileDefaultImg.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon));
            }

            navLogin.setVisibility(View.GONE);
            navId.setVisibility(View.VISIBLE);
        } else {
            // 로그인 하지 않았을 경우
            navLogin.setVisibility(View.VISIBLE);
            navId.setVisibility(View.GONE);
        }

        Locale systemLocale = getResources().getConfiguration().locale;

        // currentUser is refreshed here rather than once in onCreate, so the logout branch sees
        // the Firebase state as of the latest resume.
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();

    }

    /**
     * Back first walks back through the WebView's own page history and leaves the activity only
     * when there is none. For example, after following two links from the start page, two presses
     * return to the start page and a third closes the screen.
     */
    @Override
    public void onBackPressed() {

        if (wvFlight.canGoBack()) {
            wvFlight.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Maps each drawer item id to a screen to start. Two items differ: recommend fetches share
     * text in the background, and logout signs out and resets the preferences. Every path closes
     * the drawer and returns true, which marks the item as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle view clicks here.
        Locale systemLocale = getResources().getConfiguration().locale;

        int id = item.getItemId();

        if (id == R.id.nav_cash_recharge) {
            Intent intent = new Intent(activity, CashActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_cash_history) {
            Intent intent = new Intent(activity, CashHistoryActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_language) {
            Intent intent = new Intent(activity, LanguageActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_exchange) {
            Intent intent = new Intent(activity, ExchangeActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_recommend) {
            // Recommend sends the language preference, not nation, as rt_nation_code.
            // executeOnExecutor on the thread pool runs the task alongside others instead of
            // queueing it on the serial executor, and the COMMON_RECOMMEND tag is how processData
            // recognises the reply.
            String rtNationCode = "rt_nation_code=" + pref.getString("language", "kr");
            asyncTask = new NetworkSyncTask(mContext);
            asyncTask.cb = this;
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://pds.app-server.example:8444/pdsapp/km/getCommonRecommendText?", rtNationCode, "COMMON_RECOMMEND");
        } else if (id == R.id.nav_notice) {
            Intent intent = new Intent(activity, NoticeBoardActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_qna) {
            Intent intent = new Intent(activity, QnaActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_call_center) {
            Intent intent = new Intent(activity, CallCenterActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_code) {
            Intent intent = new Intent(activity, AgentActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_agent) {
            Intent intent = new Intent(activity, NoticeBoardActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_company) {
            Intent intent = new Intent(activity, CompanyActivity.class);
            startActivity(intent);
        }else if (id == R.id.nav_terms_and_personal) {
            Intent intent = new Intent(activity, TermsAndPersonalActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_friend_make) {
            Intent intent = new Intent(activity, FriendActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_cash_refund) {
            Intent intent = new Intent(activity, CashRefundActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_log_out) { // 로그 아웃

            /*
             * Firebase logout
             * */
            Log.d("currentUser", "Log Out");

            // Sign-out follows the stored logInType. Facebook ends the Facebook SDK session.
            // Google signs out of Firebase and, when the API client is connected, also out of
            // Google Sign-In, with the result only logged.
            if ("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {
                LoginManager.getInstance().logOut();
            } else if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
                mAuth.signOut();
                // google
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {

                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(@NonNull Status status) {
                                    if (status.isSuccess()) {
                                        Log.e("currentUser", "User Logged out");
                                    } else {
                                        Log.e("currentUser", "User Logged out Failed");
                                    }
                                }
                            });
                }
            }

            // Firebase is signed out here for any login type that left a current user; signing out
            // an already signed-out FirebaseAuth changes nothing, so a second pass on the Google
            // path has no further effect.
            if (currentUser != null) {
                Log.d("currentUser", "not null");
                // Ends the Firebase session only; the account itself is kept.
                mAuth.signOut();
                Log.e("currentUser", "User signed out.");

            } else {
                Log.e("currentUser", "null");
            }


            // language and nation are read before editor.clear, so they survive the reset. A user
            // set to jp for both still has jp stored after logout, while user_id, sns_id,
            // profile_img and every other key are removed.
            String language = pref.getString("language", "kr");
            String nation = pref.getString("nation", "kr");

            System.out.println("currentUser reset language: " + language);
            System.out.println("currentUser reset nation: " + nation);


            // Within one commit the editor applies clear before the puts, whatever the call order,
            // so the three kept keys are written after everything else is wiped, with log_in set
            // to true.
            editor.clear();
            editor.putString("language", language);
            editor.putString("nation", nation);
            editor.putBoolean("log_in", true);
            editor.commit();

            // The login screen is started without finishing this one, so back from it returns
            // here, and onResume then shows the logged-out header.
            Intent intent = new Intent(this, LogInSNSActivity.class);
            startActivity(intent);

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    /**
     * Applies the app font to the drawer menu and header, hides the logout item when no user_id is
     * stored, and looks up the header views into the shared fields. It then attaches click
     * handlers: password change only for non-SNS users, plus login and close. The header is filled
     * with the user's id and avatar last, because that step uses the views looked up just before
     * it.
     */
    public void setNavMenu() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        navHeader = navigationView.getHeaderView(0);
        ResourceUtil.setGlobalFont(mContext, (ViewGroup) navHeader);

        // Walks the top-level items and one level of submenus, applying the app font to each item;
        // deeper levels are not visited.
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            MenuItem menuItem = navigationView.getMenu().getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();

            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    ResourceUtil.applyFontToMenuItem(subMenuItem, mContext);
                }
            }
            // The logout item is found by comparing its title with the profile_logout string
            // rather than by id, so the match follows the current language's text.
            if (menuItem.toString().equalsIgnoreCase(getString(R.string.profile_logout))) {

                Log.d("currentUser log out", "노출 여부 : " + menuItem.isVisible());
                // Logout is shown only for a user_id that is neither empty nor the text null.
                if (!"".equals(pref.getString("user_id", "")) && !"null".equals(pref.getString("user_id", "")) && pref.getString("user_id", "") != null) {
                    Log.d("currentUser log out", "노출 여부 Y");
                    menuItem.setVisible(true);

                    ResourceUtil.applyFontToMenuItem(menuItem, this);
                } else {
                    Log.d("currentUser log out", "노출 여부 N");
                    // 로그아웃 안보이기 처리
                    menuItem.setVisible(false);
                }

            } else {
                ResourceUtil.applyFontToMenuItem(menuItem, this);

            }
        }

        // These lookups fill the public fields that onResume and onActivityResult later write to.
        navClose = navHeader.findViewById(R.id.navClose);
        navTitle = navHeader.findViewById(R.id.navTitle);
        navProfileDefaultImg = (ImageView) navHeader.findViewById(R.id.navProfileDefaultImg);
        navId = (TextView) navHeader.findViewById(R.id.navId);
        navLogin = navHeader.findViewById(R.id.navLogin);
        navPhone = navHeader.findViewById(R.id.navPhone);
        navSetting = (ImageView) navHeader.findViewById(R.id.navSetting);
        navTopTab = navHeader.findViewById(R.id.navTopTab);

        // SNS 회원 가입이 아닌 사용자만 개인정보 비밀번호 변경
        if (pref.getString("user_id", "") != null && !"".equals(pref.getString("user_id", "")) &&
                (pref.getString("sns_id", "") == null || "".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", "")))) {
            // The listener is attached once, based on the login state at the time setNavMenu runs;
            // onResume neither adds nor removes it.
            navTopTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AirticketActivity.this, ChangePassActivity.class);
                    // onActivityResult does not handle request code 10, so returning from the
                    // password change screen leaves the header as it was.
                    startActivityForResult(intent, 10);

                }
            });
        }

        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));

        navLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AirticketActivity.this, LogInSNSActivity.class);
                // Request code 11 is the one onActivityResult checks: RESULT_OK means registration
                // finished, and result code 2 means login succeeded with the user JSON in the
                // result extra.
                startActivityForResult(intent, 11);
            }
        });
        navClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        // Same header fill as onResume, except that an empty profile_img leaves the current image
        // in place instead of setting profile_icon.
        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if (!pref.getString("sns_id", "").equalsIgnoreCase("") && pref.getString("provider_id", "") != null) {
                navId.setText(pref.getString("sns_id", ""));
            } else {
                navId.setText(pref.getString("user_id", ""));
            }

            if (!pref.getString("profile_img", "").equalsIgnoreCase("")) {
                Glide.with(mContext)
                        .load("http://" + ServerHttp.CHAT_SERVER + ":8080/img/profile/" + pref.getString("profile_img", ""))
                        .asBitmap()
                        .into(new BitmapImageViewTarget(navProfileDefaultImg) {
                            @Override
                            public void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                navProfileDefaultImg.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        }
    }


    private void setMenuCounter(int count) {
    }

    //런타임 퍼미션 처리
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // 1. 퍼미션을 안드로이드 OS 에 요청 후 사용자가 확인한다
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Only the first result is checked, which fits the single CALL_PHONE permission
            // requested here; a denied or cancelled request, which gives an empty array, leaves
            // the call undone.
            return;
        }

        // 2. PERMISSION_GRANTED : 사용자가 해당 권한을 가지고 있음
        switch (requestCode) {
            case PERM_REQCODE_CALL_PHONE:
                // Replays the saved telUrl through the same client; now that the permission is
                // granted, its first branch starts ACTION_CALL.
                airticketWebViewClient.shouldOverrideUrlLoading(wvFlight, telUrl);
                break;

            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the WebView cache as the screen goes away, matching the clear done before the
        // page loads.
        wvFlight.clearCache(true);
    }

    /**
     * Receives NetworkSyncTask results and handles only the COMMON_RECOMMEND tag. rt_title becomes
     * the chooser title and rt_content the shared plain text, so a reply with rt_title T and
     * rt_content C opens a share sheet titled T with C as the message. Malformed JSON or a missing
     * key ends in the empty catch, and nothing is shown.
     */
    @Override
    public void processData(String jsonString, String tag) {
        // Asynctask Receive
        if (tag.equalsIgnoreCase("COMMON_RECOMMEND")) {
            try {
                JSONObject json = new JSONObject(jsonString);

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String shareTitle = json.get("rt_title").toString();
                sendIntent.putExtra(Intent.EXTRA_TEXT, json.get("rt_content").toString());
                this.startActivity(Intent.createChooser(sendIntent, shareTitle));
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK from request 11, the header shows the user_id currently held in
        // preferences.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            System.out.println("등록 성공");
            navId.setText(pref.getString("user_id", ""));
        } else if (requestCode == 11 && resultCode == 2) {   // 로그인 성공
            // Result code 2 carries the login reply as a JSON string in the result extra.
            String result = data.getStringExtra("result");
            try {
                JSONObject json = new JSONObject(result);
                System.out.println("로그인 성공");

                HashMap userInfo = new HashMap();
                // Each json.get throws JSONException on a missing key, so one absent field aborts
                // the whole update, the preference commit included.
                userInfo.put("ut_id", json.get("ut_id"));
                userInfo.put("ut_agent_code", json.get("ut_agent_code"));
                userInfo.put("ut_nation", json.get("ut_nation"));
                userInfo.put("ut_language", json.get("ut_language"));
                userInfo.put("ut_notify", json.get("ut_notify"));
                userInfo.put("ut_money", json.get("ut_money"));
                userInfo.put("ut_va_no", json.get("ut_va_no"));
                userInfo.put("ut_bank_cd", json.get("ut_bank_cd"));
                userInfo.put("ut_bank_name", json.get("ut_bank_name"));
                userInfo.put("profile_nickname", json.get("profile_nickname"));
                userInfo.put("profile_img", json.get("profile_img"));
                userInfo.put("profile_idx", json.get("profile_idx"));

                // ut_notify is parsed as an integer and passed to setMenuCounter only when
                // ut_agent_code is neither empty nor the text null.
                if (!json.get("ut_agent_code").toString().equalsIgnoreCase("") && !json.get("ut_agent_code").toString().equalsIgnoreCase("null")) {
                    setMenuCounter(Integer.parseInt(json.get("ut_notify").toString()));
                }

                navId.setText(json.get("ut_id").toString());

                // A profile_img that is non-empty and not the text null is shown and saved, so
                // onResume and setNavMenu show the same avatar later; otherwise an empty value is
                // stored and the default icon is set.
                if (json.get("profile_img") != null && !json.get("profile_img").toString().equalsIgnoreCase("") && !json.get("profile_img").toString().equalsIgnoreCase("null")) {
                    Glide.with(mContext)
                            .load("http://" + ServerHttp.CHAT_SERVER + ":8080/img/profile/" + json.get("profile_img").toString())
                            .asBitmap()
                            .into(new BitmapImageViewTarget(navProfileDefaultImg) {
                                @Override
                                public void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    navProfileDefaultImg.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                    editor.putString("profile_img", json.get("profile_img").toString());
                } else {
                    navProfileDefaultImg.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon));
                    editor.putString("profile_img", "");
                }

                // profile_idx is overwritten only when the reply holds a real value; an empty or
                // null one keeps the old stored index.
                if (json.get("profile_idx") != null && !json.get("profile_idx").toString().equalsIgnoreCase("") && !json.get("profile_idx").toString().equalsIgnoreCase("null")) {
                    editor.putString("profile_idx", json.get("profile_idx").toString());
                }

                // One commit saves profile_img and profile_idx together; user_id and the other
                // login keys are not written here.
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
