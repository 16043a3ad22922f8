/*
 * Shows a screen with a cash balance label and an end-side navigation drawer whose header reflects
 * the login saved in the "KMALL" SharedPreferences. Those preferences are the shared state:
 * user_id, sns_id, money and logInType are read to decide what the header shows, and are written
 * back by network replies, login results and logout. onCreate binds views and calls setNavMenu,
 * which must run before onResume because onResume writes to header views that setNavMenu looks up.
 * Each onResume starts a fresh NetworkSyncTask whose reply comes back through processData. Drawer
 * items start other screens, and the login and password screens are started for a result handled
 * in onActivityResult.
 */
package allelin.kmall.temp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.BaseActivity;
import allelin.kmall.CashActivity;
import allelin.kmall.CashRefundActivity;
import allelin.kmall.LanguageActivity;
import allelin.kmall.R;
import allelin.kmall.RecommendActivity;
import allelin.kmall.WithdrawalActivity;
import allelin.kmall.agent.AgentActivity;
import allelin.kmall.board.CallCenterActivity;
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

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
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

/**
 * Acts as the NetworkSyncTask callback target through processData and as the drawer's item
 * listener through onNavigationItemSelected.
 */
public class TempMenuActivity extends BaseActivity implements AsyncCallBack, NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;

    Context mContext;
    Activity activity;
    /**
     * Static, so its value is shared across instances: true from onResume until onPause.
     */
    static public boolean isActive = true;
    TextView tvCash, tvRefund;
    /**
     * A single editor taken from pref is reused everywhere; values put through it reach pref reads
     * only after commit.
     */
    SharedPreferences.Editor editor;
    Resources mRes;

    /**
     * Replaced with a new task on every onResume, so the one built in onCreate is only a
     * placeholder.
     */
    NetworkSyncTask asyncTask = null;
    private SharedPreferences pref;
    private CallbackManager mCallbackManager = null; //페이스북 콜백 매니저

    private GoogleSignInClient googleSignInClient;//구글
    private FirebaseAuth mAuth;//구글
    private GoogleApiClient mGoogleApiClient;//구글
    private FirebaseUser currentUser;//구글

    View navHeader;
    ImageView navClose, navTitle, navProfileDefaultImg, navSetting;
    LinearLayout navLogin, navTopTab;
    TextView navId, navPhone, navBadgeCnt;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_menu);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden; the toolbar layout carries its own title view.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();
        activity = this;
        mContext = this;
        mRes = getResources();
        asyncTask = new NetworkSyncTask(mContext);
        // Setting cb routes this task's result to processData on this activity.
        asyncTask.cb = this;

        drawer = findViewById(R.id.drawer_layout);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);

        tvCash = findViewById(R.id.tvCash);

        tvRefund = findViewById(R.id.tvRefund);
        // The listeners set here read the drawer field when clicked, so drawer must be assigned
        // before any click can arrive.
        actionBarClicked(toolbar);
        // Tapping the refund label closes this screen.
        tvRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Needs pref assigned first, since it reads user_id and sns_id while building the header.
        setNavMenu();
    }

    @Override
    public void processData(String result, String tag) {

        // Tag "60" is the balance reply sent from onResume. For {"money":15000}, "15000" is stored
        // under money and the label is formatted from that stored value. A JSONException leaves
        // both the stored value and the label unchanged, because nothing is put before the failing
        // get.
        if ("60".equalsIgnoreCase(tag)) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(result);
                editor.putString("money", obj.get("money").toString());
                editor.commit();
                tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(pref.getString("money", "0")));

            } catch (JSONException e) {

            }
        }

        // Tag "101" carries the full user record. getString throws on any missing key, so one
        // absent field skips every update in this block, including the commit.
        if ("101".equalsIgnoreCase(tag)) {
            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("result");
                String ut_id = obj.getString("ut_id");
                String ut_agent_code = obj.getString("ut_agent_code");
                String ut_notify = obj.getString("ut_notify");
                String profile_nickname = obj.getString("profile_nickname");
                String ut_money = obj.getString("ut_money");
                String ut_va_no = obj.getString("ut_va_no");
                String ut_bank_cd = obj.getString("ut_bank_cd");
                String ut_bank_name = obj.getString("ut_bank_name");
                String ut_sns_id = obj.getString("ut_sns_id");

                System.out.println("user id " + ut_id);

                // A JSON null read with getString becomes the text "null", so that text is treated
                // the same as an empty id.
                if (ut_id != null && !ut_id.equalsIgnoreCase("") && !ut_id.equalsIgnoreCase("null")) {
                    if (ut_sns_id != null && !"".equalsIgnoreCase(ut_sns_id) && ut_sns_id != null) {
                        navId.setText(ut_sns_id);//snsid
                    } else {
                        navId.setText(ut_id);//아이디
                    }
                    // A nickname of "null" or "" is stored as an empty string, so later reads see
                    // no nickname.
                    if (profile_nickname.equalsIgnoreCase("null") || profile_nickname.equalsIgnoreCase("")) {
                        editor.putString("profile_nickname", "");
                    } else {
                        editor.putString("profile_nickname", profile_nickname);
                    }
                }

                editor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only a second press, with the drawer shut, finishes
        // the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The query carries the saved user id and the device phone number; tag "60" makes
        // processData treat the reply as a balance.
        String url = "https://shop-server.example:8444/pdsapp/km/checkMoney?";
        String param = "ut_id=" + pref.getString("user_id", "");
        param += "&ut_phone=" + AllelinUtil.getPhoneNumber(mContext);
        String tag = "60";

        // An AsyncTask can be executed only once, so each resume needs a new instance. The thread
        // pool executor lets this request run in parallel with other tasks.
        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, param, tag);

        isActive = true;

        // Shows the cached balance right away, before the network reply can replace it.
        tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(pref.getString("money", "0")));


        // A non-empty user_id counts as logged in. The header then shows sns_id unless it is "" or
        // "null", in which case it falls back to user_id, and the login button is hidden. With no
        // user_id, the login button shows and the id text is hidden.
        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if (("").equals(pref.getString("sns_id", "")) || ("null").equals(pref.getString("sns_id", "")) || pref.getString("sns_id", "") == null) {
                navId.setText(pref.getString("user_id", "").toString());
            } else {
                navId.setText(pref.getString("sns_id", "").toString());
            }

            navLogin.setVisibility(View.GONE);
            navId.setVisibility(View.VISIBLE);
        } else {
            navLogin.setVisibility(View.VISIBLE);
            navId.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Marks the screen as no longer in the foreground.
        isActive = false;
        System.out.println("onPause");
    }

    /**
     * Wires the drawer: it applies the global font to the header and to every menu and submenu
     * item, shows the logout item only when logged in, looks up the header views and sets their
     * click handlers and text.
     */
    public void setNavMenu() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Index 0 is the first header attached to the NavigationView.
        navHeader = navigationView.getHeaderView(0);
        ViewGroup viewGroup = (ViewGroup)navHeader;
        ResourceUtil.setGlobalFont(mContext, viewGroup);

        //SUB메뉴까지 폰트 설정해 주는 부분
        for (int i = 0; i < navigationView.getMenu().size(); i++) {

            MenuItem item = navigationView.getMenu().getItem(i);
            //Submenu까지 접근
            SubMenu subMenu = item.getSubMenu();

            // Submenu items need their own font pass; the outer loop only reaches top-level items.
            if(subMenu != null && subMenu.size() > 0){
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem1 = subMenu.getItem(j);
                    ResourceUtil.applyFontToMenuItem(subMenuItem1, mContext);
                }
            }

            //로그인 상태이면 로그아웃 메뉴를 보여주고 로그아웃 상태일 때 숨김
            if(item.toString().equalsIgnoreCase(getString(R.string.profile_logout))) {
                Log.d("currentUser log out", "노출 여부 : " +  item.toString());

                // The logout item is made visible only when user_id is neither "" nor "null";
                // otherwise it is hidden and keeps its default font.
                if (!("").equals(pref.getString("user_id", "")) && !("null").equals(pref.getString("user_id", ""))&& pref.getString("user_id", "") != null) {
                    Log.d("currentUser log out", "노출 여부 Y" );
                    item.setVisible(true);
                    ResourceUtil.applyFontToMenuItem(item, this);
                } else {
                    Log.d("currentUser log out", "노출 여부 N");
                    item.setVisible(false);
                }
            } else {
                ResourceUtil.applyFontToMenuItem(item, this);
            }
        }

        // These lookups must come before onResume and processData, which write to navId and
        // navLogin.
        navClose = navHeader.findViewById(R.id.navClose);
        navTitle = navHeader.findViewById(R.id.navTitle);
        navProfileDefaultImg = navHeader.findViewById(R.id.navProfileDefaultImg);
        navId = navHeader.findViewById(R.id.navId);
        navLogin = navHeader.findViewById(R.id.navLogin);
        navPhone = navHeader.findViewById(R.id.navPhone);
        navSetting = navHeader.findViewById(R.id.navSetting);
        navTopTab = navHeader.findViewById(R.id.navTopTab);//사이드 바 클릭시 아이디 클릭 부분

        // The password-change tap is bound only for a logged-in account whose sns_id is blank or
        // "null", so accounts with an SNS id get no handler on the top tab.
        if (pref.getString("user_id", "") != null && !"".equals(pref.getString("user_id", ""))) {//사이드바 비밀번호 변경
            if (("").equals(pref.getString("sns_id", "")) || ("null").equals(pref.getString("sns_id", "")) || pref.getString("sns_id", "") == null) {
                navTopTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TempMenuActivity.this, ChangePassActivity.class);
                        // Request code 10 gets no handling of its own in onActivityResult beyond
                        // the super call.
                        startActivityForResult(intent, 10);
                    }
                });
            }
        }

        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));//휴대전화 번호 부분임
        //사이드메뉴에 로그인 아이디 클릭 버튼 (로그인 페이지가 열리는 기능)
        navLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TempMenuActivity.this, LogInSNSActivity.class);
                // Request code 11 is answered in onActivityResult, either with RESULT_OK or with
                // result code 2.
                startActivityForResult(intent, 11);
            }
        });

        //사이드 메뉴 클로즈 아이콘 클릭(사이드바 닫는 기능)
        navClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });
        // Repeats the same header-id rule as onResume, so the header is already filled before the
        // first resume.
        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if (("").equals(pref.getString("sns_id", "")) || ("null").equals(pref.getString("sns_id", "")) || pref.getString("sns_id", "") == null) {
                navId.setText(pref.getString("user_id", "").toString());
            } else {
                navId.setText(pref.getString("sns_id", "").toString());
            }

            if (!pref.getString("profile_img", "").equalsIgnoreCase("")) {
            }

        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch starts one screen. nav_cash_history does nothing, and nav_agent opens the
        // same notice board screen as nav_notice. Every branch falls through to closing the
        // drawer.
        if (id == R.id.nav_cash_recharge) {
            startActivity(new Intent(activity, CashActivity.class));
        } else if (id == R.id.nav_cash_history) {
        } else if (id == R.id.nav_language) {
            startActivity(new Intent(activity, LanguageActivity.class));
        } else if (id == R.id.nav_exchange) {
            startActivity(new Intent(TempMenuActivity.this, ExchangeActivity.class));
        } else if (id == R.id.nav_recommend) {
            startActivity(new Intent(activity, RecommendActivity.class));
        } else if (id == R.id.nav_notice) {
            startActivity(new Intent(activity, NoticeBoardActivity.class));
        } else if (id == R.id.nav_qna) {
            startActivity(new Intent(activity, QnaActivity.class));
        } else if (id == R.id.nav_call_center) {
            startActivity(new Intent(activity, CallCenterActivity.class));
        } else if (id == R.id.nav_code) {
            startActivity(new Intent(activity, AgentActivity.class));
        } else if (id == R.id.nav_agent) {
            startActivity(new Intent(activity, NoticeBoardActivity.class));
        } else if (id == R.id.nav_terms_and_personal) {
            startActivity(new Intent(activity, TermsAndPersonalActivity.class));
        } else if (id == R.id.nav_cash_refund) {
            startActivity(new Intent(activity, CashRefundActivity.class));
        } else if (id == R.id.nav_log_out) {

            Log.d("currentUser", "Log Out");

            // logInType is read here, before the reset below clears it, to choose which provider
            // to sign out of.
            if("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {
                FirebaseAuth.getInstance().signOut();
                LoginManager.getInstance().logOut();
            } else if("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
                FirebaseAuth.getInstance().signOut();
                // The Google sign-out call is made only when the client exists and is connected;
                // its result is only logged.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) { //구글 api 접속 중일 때만 로그아웃
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            if (status.isSuccess()) {
                                Log.e("currentUser", "User Logged out");
                            } else {
                                Log.e("currentUser", "User Logged out Failed");
                            }
                        }
                    });
                }
            }

            // Resets the login keys and commits them synchronously before opening the login
            // screen. money and the profile keys keep their stored values.
            editor.putBoolean("log_in", true);
            editor.putBoolean("kmall_log_in", false);
            editor.putString("logInType", "");
            editor.putString("sns_id", "");
            editor.putString("user_id", "");
            editor.putString("user_pw", "");
            editor.commit();

            // Started without a request code, so its result does not come back to
            // onActivityResult.
            startActivity(new Intent(TempMenuActivity.this, LogInSNSActivity.class));
        } else if (id == R.id.nav_withdrawal) {//탈퇴하기 메뉴 부분
            Log.d("Delete User", "탈퇴 하기 클릭");
            // Passes the current user_id to the withdrawal screen under the "userId" extra.
            final Intent intent = new Intent(TempMenuActivity.this, WithdrawalActivity.class);
            intent.putExtra("userId", pref.getString("user_id", ""));
            startActivity(intent);
        }

        // Runs for every item, including unmatched ids. Returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK login only refreshes the header id from preferences, using the same
        // sns_id-over-user_id rule.
        if (requestCode == 11 && resultCode == RESULT_OK) { //등록 성공
            System.out.println("등록 성공");
            if (("").equals(pref.getString("sns_id", "")) || ("null").equals(pref.getString("sns_id", "")) || pref.getString("sns_id", "") == null) {
                navId.setText(pref.getString("user_id", "").toString());
            } else {
                navId.setText(pref.getString("sns_id", "").toString());
            }
        } else if (requestCode == 11 && resultCode == 2) {
            String result = data.getStringExtra("result");

            try {
                JSONObject obj = new JSONObject(result);
                System.out.println("로그인 성공");

                Map<String, Object> userInfo = new HashMap<String, Object>();

                userInfo.put("ut_id", obj.get("ut_id"));
                userInfo.put("ut_agent_code", obj.get("ut_agent_code"));
                userInfo.put("ut_nation", obj.get("ut_nation"));
                userInfo.put("ut_language", obj.get("ut_language"));
                userInfo.put("ut_notify", obj.get("ut_notify"));
                userInfo.put("ut_money", obj.get("ut_money"));
                userInfo.put("ut_va_no", obj.get("ut_va_no"));
                userInfo.put("ut_bank_cd", obj.get("ut_bank_cd"));
                userInfo.put("ut_bank_name", obj.get("ut_bank_name"));
                userInfo.put("profile_nickname", obj.get("profile_nickname"));
                userInfo.put("profile_img", obj.get("profile_img"));
                userInfo.put("profile_idx", obj.get("profile_idx"));

                // The SNS id is shown unless it is "" or "null"; otherwise ut_id is shown.
                // getString throws on a missing key, which jumps to the catch and skips the
                // profile_idx save and the commit.
                if (!obj.getString("ut_sns_id").equalsIgnoreCase("") && !obj.getString("ut_sns_id").equalsIgnoreCase("null") && obj.getString("ut_sns_id") != null)
                    navId.setText(obj.getString("ut_sns_id"));
                else
                    navId.setText(obj.getString("ut_id"));

                // profile_idx is saved only when present and not "" or "null". For example, a
                // value of 3 is stored as "3".
                if (!(obj.get("profile_idx") == null)) {
                    if (!obj.get("profile_idx").toString().equalsIgnoreCase("") && !obj.get("profile_idx").toString().equalsIgnoreCase("null")) {
                        editor.putString("profile_idx", obj.get("profile_idx").toString());
                    }
                }

                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Binds the toolbar buttons: back finishes the screen, while ibMenu and lyDrawer both toggle
     * the end-side drawer.
     */
    public void actionBarClicked(Toolbar toolbar) {
        ImageButton ibBack = toolbar.findViewById(R.id.ibBack);
        ImageButton ibRefresh = toolbar.findViewById(R.id.ibMenu);
        LinearLayout ibDrawer = toolbar.findViewById(R.id.lyDrawer);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The same open/close toggle is bound to both this button and the drawer layout below, so
        // either one opens a closed drawer and closes an open one.
        ibRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        });

        ibDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        });
    }

}
