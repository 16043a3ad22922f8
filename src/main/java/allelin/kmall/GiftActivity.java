/*
 * Shows the gift screen, where the user opens a prepaid top-up or an international call charge
 * screen in gift mode, and hosts an end-edge navigation drawer that links to the app's other
 * screens. onCreate wires the toolbar, the tiles and the drawer, then calls setNavMenu, which
 * looks up the header views that onResume and onActivityResult later update, so it must run before
 * them. The "KMALL" shared preferences hold the login state (user_id, sns_id, logInType,
 * is_charging) read throughout, and logout clears it. The recommend item sends a request through
 * NetworkSyncTask, whose reply comes back through processData and opens a share chooser.
 */
package allelin.kmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.agent.AgentActivity;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.CompanyActivity;
import allelin.kmall.board.NoticeBoardActivity;
import allelin.kmall.board.QnaActivity;
import allelin.kmall.board.TermsAndPersonalActivity;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.ResourceUtil;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, AsyncCallBack {
    /**
     * Both mContext and activity are set to this activity in onCreate and are used where an
     * anonymous listener needs the outer instance.
     */
    Context mContext;
    Activity activity;
    ImageView ivCharging;
    /**
     * Replaced with a fresh task for every recommend request; its cb points back here so the reply
     * reaches processData.
     */
    NetworkSyncTask asyncTask = null;
    View navHeader;
    Resources mRes;
    DrawerLayout drawer;
    NavigationView navigationView;
    /**
     * Static, so one flag is shared by every instance: true from onResume until onPause. It starts
     * true before any instance is created.
     */
    public static boolean isActive = true;
    /**
     * Opened in onCreate on the "KMALL" file; editor writes to the same file and relies on commit
     * to persist.
     */
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    TextView navBadgeCnt;
    FrameLayout llPps;
    LinearLayout llInterCharge, llTopup;

    /**
     * The navigation header views are null until setNavMenu runs, and onResume and
     * onActivityResult dereference navLogin and navId.
     */
    ImageView navClose;
    ImageView navTitle;
    ImageView navProfileDefaultImg;
    ImageView navSetting;
    TextView navId;
    TextView navPhone;
    LinearLayout navLogin;
    LinearLayout navTopTab;
    /**
     * Fetched in onResume; the Google logout branch calls signOut on it, so it relies on onResume
     * having run first.
     */
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private GoogleApiClient mGoogleApiClient;
    private CallbackManager mCallbackManager = null;


    private GoogleSignInClient googleSignInClient;

    /**
     * Order matters here: setNavMenu assigns navLogin and navId, which onResume reads right after
     * onCreate returns, and drawer must be set before actionBarClicked's listeners can fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();
        activity = this;
        mContext = this;
        mRes = getResources();

        // The task is wired to this activity so that processData receives its result.
        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        ivCharging = (ImageView) findViewById(R.id.ivCharging);

        llPps = (FrameLayout) findViewById(R.id.llPps);
        llInterCharge = (LinearLayout) findViewById(R.id.llInterCharge);
        llTopup = (LinearLayout) findViewById(R.id.llTopup);
        // The top-up tile is always hidden on this screen; only the prepaid and international
        // tiles are active.
        llTopup.setVisibility(View.GONE);
        llPps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // While is_charging is true the prepaid tile ignores taps; onResume shows the
                // animated ivCharging indicator in the same state.
                if (pref.getBoolean("is_charging", false))
                    return;
                Intent intent = new Intent(activity, PpsActivity.class);
                // Both tiles send an empty phone_no with is_gift set to true.
                intent.putExtra("phone_no", "");
                intent.putExtra("is_gift", true);
                startActivity(intent);
            }
        });
        // Unlike the prepaid tile, this one has no is_charging check and always opens its screen.
        llInterCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, InterCallChargeActivity.class);
                intent.putExtra("phone_no", "");
                intent.putExtra("is_gift", true);
                startActivity(intent);
            }
        });

        actionBarClicked(toolbar);
        setNavMenu();

        // Google 로그인 설정
        Log.d("currentUser Login Type", getLocalClassName()+"| "+pref.getString("logInType",""));
        // The Google client is built only for Google logins. For any other logInType
        // mGoogleApiClient stays null, and the logout branch then skips the Google sign-out.
        if("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
            // The ID token is requested with the "credential" value saved in preferences, or an
            // empty string if none was saved.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(pref.getString("credential", ""))
                    .requestEmail()
                    .build();

            // enableAutoManage ties the client to this activity's lifecycle, so Play services
            // connects it at start and disconnects it at stop.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this,  new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            // A failed connection is only logged; the client then stays
                            // unconnected and the logout branch skips the Google sign-out through
                            // its isConnected check.
                            Log.e("currentUser", "Login fail");
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    /**
     * NetworkSyncTask calls this with the response body and the type tag passed as the third
     * request parameter. Only COMMON_RECOMMEND is handled: the body must be a JSON object,
     * rt_content becomes the shared text and rt_title the chooser title. For example
     * {"rt_title":"Share","rt_content":"Try it"} opens a chooser titled "Share" with "Try it" as
     * text/plain. A malformed body or a missing key throws JSONException, which is swallowed, so
     * nothing is shown.
     */
    @Override
    public void processData(String result, String type) {
        if(type.equalsIgnoreCase("COMMON_RECOMMEND")) {
            try {
                JSONObject o = new JSONObject(result);

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String title = o.get("rt_title").toString();
                sendIntent.putExtra(Intent.EXTRA_TEXT, o.get("rt_content").toString());
                startActivity(Intent.createChooser(sendIntent, title));
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Back first closes the end-edge drawer if it is open; only a second back press finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            finish();
        }
    }

    /**
     * Refreshes everything that may have changed while another screen was on top: the charging
     * indicator, the drawer state, the login link versus the shown ID, and the Firebase user.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        if (pref.getBoolean("is_charging", false)) {
            ivCharging.setVisibility(View.VISIBLE);
            // Glide decodes the drawable as an animated GIF, so the indicator animates while
            // charging is in progress.
            Glide.with(this).asGif().load(R.drawable.icon_recharging).into(ivCharging);
        }
        else
            ivCharging.setVisibility(View.GONE);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed on every resume so that returning from a menu target never leaves
        // it open.
        drawer.closeDrawer(GravityCompat.END);


        // An empty user_id counts as logged out: the header offers the login link and hides the ID
        // line.
        if (pref.getString("user_id", "") == null || "".equals(pref.getString("user_id", ""))) {
            navLogin.setVisibility(View.VISIBLE);
            navId.setVisibility(View.GONE);
        } else {
            navLogin.setVisibility(View.GONE);
            navId.setVisibility(View.VISIBLE);
        }

        // google
        mAuth = FirebaseAuth.getInstance();

        currentUser = mAuth.getCurrentUser();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        System.out.println("onPause");
    }

    /**
     * Builds the drawer each time onCreate runs: fonts for the header and for every menu and
     * submenu item, visibility of the logout item, lookup of the header views, and their click
     * handlers and text. Login state is read from preferences only at this point, so later changes
     * are reflected by onResume and onActivityResult.
     */
    public void setNavMenu() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Index 0 is the first header view, which contains every nav* view looked up below.
        navHeader = navigationView.getHeaderView(0);
        ViewGroup contentView = (ViewGroup)navHeader;
        ResourceUtil.setGlobalFont(mContext, contentView);

        // Submenu items get the font in the inner loop, and each top-level item gets it in the
        // branch below, except a hidden logout item.
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            MenuItem mi = navigationView.getMenu().getItem(i);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    ResourceUtil.applyFontToMenuItem(subMenuItem, mContext);
                }
            }

            // The logout item is matched by its displayed title compared case-insensitively with
            // R.string.profile_logout, not by its id, so the match follows the current language
            // strings.
            if (mi.toString().equalsIgnoreCase(getString(R.string.profile_logout))) {
                Log.d("currentUser log out", "노출 여부 : "+mi.toString());
                // A user_id that is empty or the literal text "null" counts as logged out and
                // hides the item. Otherwise the item is shown and styled.
                if ("".equals(pref.getString("user_id", "")) || "null".equals(pref.getString("user_id", ""))|| pref.getString("user_id", "") == null) {
                    Log.d("currentUser log out", "노출 여부 N");
                    mi.setVisible(false);
                } else {
                    Log.d("currentUser log out", "노출 여부 Y");
                    mi.setVisible(true);
                    ResourceUtil.applyFontToMenuItem(mi, this);
                }
            } else{
                ResourceUtil.applyFontToMenuItem(mi, this);
            }
        }

        navClose = navHeader.findViewById(R.id.navClose);
        navTitle = navHeader.findViewById(R.id.navTitle);
        navProfileDefaultImg = navHeader.findViewById(R.id.navProfileDefaultImg);
        navId = navHeader.findViewById(R.id.navId);
        navLogin = navHeader.findViewById(R.id.navLogin);
        navPhone = navHeader.findViewById(R.id.navPhone);
        navSetting = navHeader.findViewById(R.id.navSetting);
        navTopTab = navHeader.findViewById(R.id.navTopTab);

        // The empty first branch leaves the header inert when logged out. A logged-in user with no
        // sns_id (empty or "null") gets a tap on the top tab that opens the password change
        // screen.
        if(pref.getString("user_id", "") == null || "".equals(pref.getString("user_id", ""))) {

        } else if (pref.getString("sns_id", "") == null || "".equals(pref.getString("sns_id", "")) ||
                "null".equals(pref.getString("sns_id", ""))) {
            navTopTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GiftActivity.this, ChangePassActivity.class);
                    // Request code 10 has no branch in onActivityResult, so nothing on this screen
                    // reacts when the password screen returns.
                    startActivityForResult(intent, 10);
                }
            });
        }

        // The phone number comes from AllelinUtil in its dashed display form.
        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));
        navLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GiftActivity.this, LogInSNSActivity.class);
                // The login screen is started with request code 11, whose results onActivityResult
                // handles.
                startActivityForResult(intent, 11);
            }
        });


        navClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.END);
            }
        });


        // When logged in, the ID line prefers sns_id and falls back to user_id if sns_id is empty
        // or "null"; onActivityResult applies the same rule.
        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if (!"".equals(pref.getString("sns_id", "")) && !"null".equals(pref.getString("sns_id", ""))
                    && pref.getString("sns_id", "") != null) {
                //sns 아이디 존재
                navId.setText(pref.getString("sns_id", "").toString());

            } else {
                //식별아이디 존재
                navId.setText(pref.getString("user_id", "").toString());
            }
        }

    }

    /**
     * Maps each drawer item id to an action, mostly starting a screen. Recommend starts a network
     * request, logout clears the stored session, and withdrawal passes the current user_id. Every
     * path ends by closing the drawer and returning true so the item is treated as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
                
        if (id == R.id.nav_cash_recharge) { //Cash 충전 화면
            startActivity(new Intent(activity, CashActivity.class));

        } else if (id == R.id.nav_cash_history) {  //Cash 내역 화면
            startActivity(new Intent(activity, CashHistoryActivity.class));

        } else if (id == R.id.nav_language) {    //언어설정 화면
            startActivity(new Intent(activity, LanguageActivity.class));

        } else if (id == R.id.nav_exchange) {    //환율 안내 화면
            startActivity(new Intent(this, ExchangeActivity.class));

        } else if (id == R.id.nav_recommend) {    // 추천 문구를 받아 공유하기
            // The "language" preference, "kr" by default, becomes rt_nation_code; with "kr" the
            // query is "rt_nation_code=kr".
            String androidId = pref.getString("language", "kr");
            String sUrl = "https://app-server.example:8444/pdsapp/km/getCommonRecommendText?";
            String recomLinkUrl = "rt_nation_code="+androidId;
            // The parameters are the base URL, the query string and the type tag that processData
            // receives back.
            String p[] = {sUrl,recomLinkUrl,"COMMON_RECOMMEND" };
            // A new task is built because an AsyncTask instance can run only once. The thread pool
            // executor lets it run alongside other tasks instead of queueing on the serial
            // default.
            asyncTask = new NetworkSyncTask(mContext);
            asyncTask.cb = this;
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, p);

        } else if (id == R.id.nav_notice) { //공지사항
            startActivity(new Intent(activity, NoticeBoardActivity.class));

        } else if (id == R.id.nav_qna) { //Q&A
            startActivity(new Intent(activity, QnaActivity.class));

        } else if (id == R.id.nav_call_center) { //고객센터
            startActivity(new Intent(activity, CallCenterActivity.class));

        } else if (id == R.id.nav_code) { //통신사별 코드
            startActivity(new Intent(activity, AgentActivity.class));

        } else if (id == R.id.nav_agent) {
            // nav_agent opens the same notice board screen as nav_notice.
            startActivity(new Intent(activity, NoticeBoardActivity.class));

        } else if (id == R.id.nav_company) { //회사소개
            startActivity(new Intent(activity, CompanyActivity.class));

        } else if (id == R.id.nav_terms_and_personal) {
            startActivity(new Intent(activity, TermsAndPersonalActivity.class));

        } else if (id == R.id.nav_cash_refund) {
            startActivity(new Intent(activity, CashRefundActivity.class));

        } else if (id == R.id.nav_log_out) {
            //Facebook 이거나 google 이거나 구분해서 로그아웃 시켜줘야함.
            Log.d("currentUser", "Log Out");
            // The sign-out path depends on logInType: Facebook signs out of both Firebase and
            // Facebook, and Google signs out of Firebase and then of the Google client. Any other
            // type only clears the stored values below.
            if("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {
                // Firebase sign out
                FirebaseAuth.getInstance().signOut();
                // Facebook sign out
                LoginManager.getInstance().logOut();
            }else if("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
                // mAuth is set in onResume, which has run by the time a drawer item can be tapped.
                mAuth.signOut();
                // The Google client exists only when logInType was Google at creation time, and it
                // must be connected, or the sign-out request is skipped.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(@NonNull Status status) {
                                    if (status.isSuccess()) {
                                        // Google Log Out
                                        Log.e("currentUser", "User Logged out");
                                    } else {
                                        Log.e("currentUser", "User Logged out Failed");
                                    }
                                }
                            }
                    );
                }
            }

            // kmall 자동 로그인 false
            editor.putBoolean("log_in", true);
            // kmall_log_in and every stored identity are cleared so the login screen and other
            // screens find a logged-out state.
            editor.putBoolean("kmall_log_in", false);

            editor.putString("logInType", "");
            // 값 초기화
            editor.putString("sns_id", "");
            editor.putString("user_id", "");
            editor.putString("user_pw", "");
            // commit writes synchronously, so the cleared values are on disk before the login
            // screen starts and reads them.
            editor.commit();

            // 로그인 페이지로 이동
            startActivity(new Intent(this, LogInSNSActivity.class));

        } else if (id == R.id.nav_withdrawal) {

            Log.d("Delete User", "탈퇴 하기 클릭");
            Intent intent = new Intent(this, WithdrawalActivity.class);
            // The current user_id goes to the withdrawal screen; it is an empty string when no one
            // is logged in.
            intent.putExtra("userId",pref.getString("user_id", ""));
            startActivity(intent);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes for every item, including unknown ids, which fall through all
        // branches.
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    /**
     * Only request code 11 from the login link is handled. RESULT_OK and result code 2 lead to
     * different updates of the header ID.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { //로그인 결과
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK means registration succeeded. The ID is re-read from preferences, which the
        // login screen has already written.
        if(requestCode==11 && resultCode==RESULT_OK){ //등록 성공
            System.out.println("등록 성공");
            if (!"".equals(pref.getString("sns_id", "")) && !"null".equals(pref.getString("sns_id", ""))
                    && pref.getString("sns_id", "") != null) {
                //sns 아이디 존재
                navId.setText(pref.getString("sns_id", "").toString());

            } else {
                //식별아이디 존재
                navId.setText(pref.getString("user_id", "").toString());
            }

        } else if(requestCode==11 && resultCode==2){ // 로그인 성공
            // Result code 2 carries the profile as a JSON string in the "result" extra.
            String result = data.getStringExtra("result");
            try {
                JSONObject profileData = new JSONObject(result);
                System.out.println("로그인 성공");

                Map<String, Object> user = new HashMap<>();
                user.put("ut_id", profileData.get("ut_id"));
                user.put("ut_agent_code", profileData.get("ut_agent_code"));
                user.put("ut_nation", profileData.get("ut_nation"));
                user.put("ut_language", profileData.get("ut_language"));
                user.put("ut_notify", profileData.get("ut_notify"));
                user.put("ut_money", profileData.get("ut_money"));
                user.put("ut_va_no", profileData.get("ut_va_no"));
                user.put("ut_bank_cd", profileData.get("ut_bank_cd"));
                user.put("ut_bank_name", profileData.get("ut_bank_name"));
                user.put("profile_nickname", profileData.get("profile_nickname"));
                user.put("profile_img", profileData.get("profile_img"));
                user.put("profile_idx", profileData.get("profile_idx"));

                // The header shows sns_id when it is not empty, otherwise ut_id. getString throws
                // JSONException for a missing key, which the catch below logs, leaving the header
                // unchanged.
                if (!profileData.getString("sns_id").equalsIgnoreCase("") && profileData.getString("sns_id") != null) {
                    //sns 로그인
                    navId.setText(profileData.getString("sns_id").toString());
                } else {
                    //키머니 로그인
                    navId.setText(profileData.getString("ut_id").toString());
                }

                // profile_idx is stored only if it is present, not empty and not the text "null".
                // A JSON null turns into "null" through toString and is skipped, while a value
                // such as 12 is stored as "12".
                if (profileData.get("profile_idx") != null && !profileData.get("profile_idx").toString().equalsIgnoreCase("")
                        && !profileData.get("profile_idx").toString().equalsIgnoreCase("null")) {
                    editor.putString("profile_idx", profileData.get("profile_idx").toString());
                }

                // If the JSON parse fails before this point, nothing is committed.
                editor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wires the toolbar: the back button finishes the activity, and the menu button and the
     * lyDrawer area both toggle the drawer at the end edge. The listeners read the drawer field,
     * which onCreate assigns before calling this.
     */
    public void actionBarClicked(Toolbar toolbar){
        ImageButton ibBack = (ImageButton) toolbar.findViewById(R.id.ibBack);
        final ImageButton ibMenu = (ImageButton)toolbar.findViewById(R.id.ibMenu);
        LinearLayout lyDrawer = (LinearLayout)toolbar.findViewById(R.id.lyDrawer);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ibMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }
        });
        lyDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }
        });
    }
}
