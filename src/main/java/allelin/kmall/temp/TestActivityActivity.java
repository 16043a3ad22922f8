/*
 * Hosts a screen with a toolbar and an end-side navigation drawer that shows the signed-in account
 * and routes menu picks to other screens. Account state lives in the "KMALL" shared preferences.
 * onCreate and setNavMenu read it to build the drawer header and to decide which items and click
 * handlers appear. onResume re-requests account data over the network with this activity as the
 * task's callback, and processData and onActivityResult write the returned fields back to the
 * header and preferences. Logging out signs out of Firebase plus the Facebook or Google session
 * named by the stored login type, clears the stored identity and opens the SNS login screen.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.BaseActivity;
import allelin.kmall.CashActivity;
import allelin.kmall.CashHistoryActivity;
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

/**
 * Serves as its own drawer item listener and as the AsyncCallBack handed to NetworkSyncTask, so
 * drawer clicks and network replies both land in this class.
 */
public class TestActivityActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, AsyncCallBack {

    /**
     * Opened in private mode in onCreate; user_id, sns_id, logInType, profile and agent values
     * used below are all read from or written to this one file.
     */
    private SharedPreferences pref;
    /**
     * A single editor shared by processData, onActivityResult and logout; edits reach storage only
     * on commit, which writes synchronously.
     */
    SharedPreferences.Editor editor;
    Activity activity;
    Context mContext;
    Resources mRes;
    DrawerLayout drawer;
    LinearLayout navTopTab;
    ImageView navClose;
    ImageView navTitle;
    TextView navBadgeCnt;

    View navHeader;
    ImageView navProfileDefaultImg;
    TextView navId;
    TextView navPhone;
    ImageView navSetting;
    NavigationView navigationView;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    /**
     * Built in onCreate only when the stored login type is Google, so it stays null for other
     * types; the logout branch checks for null and for a live connection before using it.
     */
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInClient googleSignInClient;
    /**
     * Starts true, is set true in onResume and false in onPause; being static, it is shared by
     * every instance of this class rather than tracking one screen.
     */
    public static boolean isActive = true;
    /**
     * Replaced on every resume because an AsyncTask instance can be executed only once; cb is set
     * to this activity as its AsyncCallBack.
     */
    NetworkSyncTask asyncTask = null;
    private CallbackManager mCallbackManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        // Must be opened before actionBarClicked and setNavMenu run, since setNavMenu reads
        // user_id and sns_id from it.
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();

        activity = this;
        mContext = this;
        mRes = getResources();
        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;
        // Assigned before actionBarClicked wires its listeners, which toggle this field's drawer
        // when clicked.
        drawer = findViewById(R.id.drawer_layout);

        TextView actionTvTitle = toolbar.findViewById(R.id.tvTitle);

        actionBarClicked(toolbar);
        // Binds navId and the other header views; processData, onResume and onActivityResult all
        // write to navId, so this has to run here first.
        setNavMenu();

        Log.d("currentUser Login Type", getLocalClassName() + "| " + pref.getString("logInType", ""));

        // The Google client is set up only for a stored Google login; requestIdToken takes the
        // value stored under credential, and enableAutoManage ties the client's connect and
        // disconnect to this activity's lifecycle.
        if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
            // 1. 구글 로그인을 위한 GoogleSignInOptions object 생성
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(pref.getString("credential", ""))
                    .requestEmail()
                    .build();

            // 2. Google sign in를 하기위해 GoogleSignInOptions로 GoogleApiClinet 생성
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            // Failures are only logged; the client stays assigned but unconnected,
                            // so the logout branch then skips the Google sign-out call.
                            Log.e("currentUser", "Login fail");
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    @Override
    public void processData(String data, String msgType) {
        // Only message type 101 is handled; replies of any other type are ignored.
        if ("101".equalsIgnoreCase(msgType)) {
            try {
                String result = null;
                String userId = null;
                String userAgentCode = null;
                String userNotify = null;
                String profileNickName = null;
                String userMoney = null;
                String vaId = null;
                String vaBankCode = null;
                String vaBankName = null;

                // getString throws JSONException when any of the nine keys is absent, so a reply
                // lacking one updates nothing and only prints the stack trace. A JSON null comes
                // back as the text null, which is why the checks below compare against it.
                JSONObject jsonObject = new JSONObject(data);

                result = jsonObject.getString("result");
                userId = jsonObject.getString("ut_id");
                userAgentCode = jsonObject.getString("ut_agent_code");
                userNotify = jsonObject.getString("ut_notify");
                profileNickName = jsonObject.getString("profile_nickname");
                userMoney = jsonObject.getString("ut_money");
                vaId = jsonObject.getString("ut_va_no");
                vaBankCode = jsonObject.getString("ut_bank_cd");
                vaBankName = jsonObject.getString("ut_bank_name");

                System.out.println("user id " + userId);

                // Example: ut_id abc with profile_nickname null shows abc in the header and stores
                // an empty nickname; when ut_id is empty or the text null, the header and stored
                // nickname stay as they were.
                if (userId != null && !userId.equalsIgnoreCase("") && !userId.equalsIgnoreCase("null")) {
                    navId.setText(userId);
                    if (!profileNickName.equalsIgnoreCase("null") && !profileNickName.equalsIgnoreCase("")) {
                        editor.putString("profile_nickname", profileNickName);
                    } else {
                        editor.putString("profile_nickname", "");
                    }
                }
                // A non-blank agent code passes ut_notify, parsed as an int, to setMenuCounter and
                // stores the code under agent_code; a blank or null code goes to hideItem and
                // leaves any stored agent_code unchanged.
                if (!userAgentCode.equalsIgnoreCase("") && !userAgentCode.equalsIgnoreCase("null")) {
                    setMenuCounter(Integer.parseInt(userNotify));
                    editor.putString("agent_code", userAgentCode);
                    editor.commit();
                } else {
                    hideItem();
                }
                // Commits the nickname written above in the case where the agent code was blank
                // and the inner commit did not run.
                editor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, which slides in from the end edge; only with the
        // drawer closed does it finish the activity.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // A fresh task each time, since one AsyncTask cannot run twice; THREAD_POOL_EXECUTOR lets
        // it run alongside other AsyncTasks instead of queueing on the serial executor.
        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;
        // The query is built from the stored user_id and the device phone number; with no user_id
        // stored, the request is still sent with an empty ut_id.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example:8444/pdsapp/km/checkMoney?", "ut_id=" + pref.getString("user_id", "") + "&ut_phone=" + AllelinUtil.getPhoneNumber(mContext), "60");

        System.out.println("---------------------------------------------------------");
        System.out.println("onresume");
        System.out.println(pref.getString("profile_img", ""));
        System.out.println(pref.getString("profile_idx", ""));
        System.out.println(pref.getString("profile_nickname", ""));
        System.out.println("money " + pref.getString("money", "0"));
        System.out.println("onresume end");
        System.out.println("---------------------------------------------------------");
        System.out.println(pref.getBoolean("is_charging", false));

        isActive = true;
        // The header shows sns_id for social accounts and user_id otherwise, and only when a
        // user_id is stored; e.g. user_id u1 with sns_id s9 shows s9. This repeats the rule at the
        // end of setNavMenu, so values another screen stored while this one was paused are picked
        // up.
        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if (!pref.getString("sns_id", "").equalsIgnoreCase("") && pref.getString("provider_id", "") != null) {
                navId.setText(pref.getString("sns_id", "").toString());
            } else {
                navId.setText(pref.getString("user_id", "").toString());
            }
        }

        // Also sets mAuth, which the Google logout branch uses; since onResume runs before any
        // drawer click, mAuth is set by then.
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
     * Builds the drawer from the preferences as they stand when called: menu fonts, logout
     * visibility, header views and header click handlers.
     */
    public void setNavMenu() {

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navHeader = navigationView.getHeaderView(0);

        ViewGroup headGroup = (ViewGroup) this.navHeader;
        ResourceUtil.setGlobalFont(this, headGroup);

        // Only top-level items and their direct submenu items get the font; deeper levels are not
        // visited.
        for (int i = 0; i < navigationView.getMenu().size(); i++) {

            MenuItem m = navigationView.getMenu().getItem(i);
            SubMenu subMenu = m.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    ResourceUtil.applyFontToMenuItem(subMenu.getItem(j), this);
                }
            }

            // The logout item is found by comparing its title with the profile_logout string, so
            // the match depends on displayed text, not the item id. It is shown only when user_id
            // is non-empty and not the text null, and gets the font only when shown.
            if (m.toString().equalsIgnoreCase(getString(R.string.profile_logout))) {
                Log.d("currentUser log out", "노출 여부 : " + m.toString());

                if (!"".equals(pref.getString("user_id", "")) && !"null".equals(pref.getString("user_id", ""))
                        && pref.getString("user_id", "") != null) {
                    Log.d("currentUser log out", "노출 여부 Y");
                    m.setVisible(true);

                    ResourceUtil.applyFontToMenuItem(m, this);
                } else {
                    Log.d("currentUser log out", "노출 여부 N");
                    m.setVisible(false);
                }

            } else {
                ResourceUtil.applyFontToMenuItem(m, this);
            }
        }

        navClose = navHeader.findViewById(R.id.navClose);
        navTitle = navHeader.findViewById(R.id.navTitle);
        navProfileDefaultImg = navHeader.findViewById(R.id.navProfileDefaultImg);
        navId = navHeader.findViewById(R.id.navId);
        navPhone = navHeader.findViewById(R.id.navPhone);
        navSetting = navHeader.findViewById(R.id.navSetting);
        navTopTab = navHeader.findViewById(R.id.navTopTab);

        // The header top tab opens the password change screen only for accounts with a user_id and
        // no SNS id (empty or the text null); SNS accounts get no click handler on it.
        if (pref.getString("user_id", "") != null && !"".equals(pref.getString("user_id", ""))
                && (pref.getString("sns_id", "") == null || "".equals(pref.getString("sns_id", ""))
                || "null".equals(pref.getString("sns_id", "")))) {
            navTopTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(TestActivityActivity.this, ChangePassActivity.class);
                    // onActivityResult has no case for request code 10, so this screen's result
                    // reaches only the default branch.
                    startActivityForResult(i, 10);
                }
            });
        }

        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));

        navClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the drawer up again rather than using the field; both refer to the same
                // layout view.
                final DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if (!pref.getString("sns_id", "").equalsIgnoreCase("") && pref.getString("provider_id", "") != null) {
                navId.setText(pref.getString("sns_id", "").toString());
            } else {
                navId.setText(pref.getString("user_id", "").toString());
            }
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each id opens its own screen; nav_agent opens the notice board, the same target as
        // nav_notice.
        if (id == R.id.nav_cash_recharge) {
            startActivity(new Intent(activity, CashActivity.class));
        } else if (id == R.id.nav_cash_history) {
            startActivity(new Intent(activity, CashHistoryActivity.class));
        } else if (id == R.id.nav_language) {
            startActivity(new Intent(activity, LanguageActivity.class));
        } else if (id == R.id.nav_exchange) {
            startActivity(new Intent(this, ExchangeActivity.class));
        } else if (id == R.id.nav_recommend) {
            startActivity(new Intent(activity, RecommendActivity.class));
        } else if (id == R.id.nav_notice) {
            startActivity(new Intent(activity, NoticeBoardActivity.class));
        } else if (id == R.id.nav_qna) {
            startActivity(new Intent(activity, QnaActivity.class));
        } else if (id == R.id.nav_call_center) {
            startActivity(new Intent(activity, CallCenterActivity.class));
        } else if (id == R.id.nav_code) {// nav_code, 에이전트 등록
            startActivity(new Intent(activity, AgentActivity.class));
        } else if (id == R.id.nav_agent) {
            startActivity(new Intent(activity, NoticeBoardActivity.class));
        } else if (id == R.id.nav_terms_and_personal) {// nav_terms_and_personal , 이용약관 & 개인정보처리방침
            startActivity(new Intent(activity, TermsAndPersonalActivity.class));
        } else if (id == R.id.nav_cash_refund) {// nav_cash_refund , 캐쉬 환불
            startActivity(new Intent(activity, CashRefundActivity.class));
        } else if (id == R.id.nav_log_out) {
            Log.d("currentUser", "Log Out");

            // The sign-out path follows the stored logInType: Facebook signs out of Firebase and
            // the Facebook login manager, Google signs out of Firebase through mAuth and of Google
            // when the client is connected, and any other type goes straight to clearing the
            // stored values.
            if ("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {
                FirebaseAuth.getInstance().signOut();
                LoginManager.getInstance().logOut();
            } else if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
                //Google Log out
                mAuth.signOut();

                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    // The Google result arrives asynchronously and is only logged; the steps below
                    // do not wait for it.
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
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

            // Clears the stored identity so the header logic here and on the next screen finds no
            // user_id; commit writes before the login screen starts. This activity is not
            // finished, so it stays on the back stack beneath the login screen.
            editor.putBoolean("log_in", true);
            editor.putBoolean("kmall_log_in", false);
            editor.putString("logInType", "");
            editor.putString("sns_id", "");
            editor.putString("user_id", "");
            editor.putString("user_pw", "");
            editor.commit();

            Intent intent = new Intent(this, LogInSNSActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_withdrawal) {
            Log.d("Delete User", "탈퇴 하기 클릭");

            Intent withOutIntent = new Intent(this, WithdrawalActivity.class);
            // The withdrawal screen receives the stored user_id as the userId extra, empty when
            // none is stored.
            withOutIntent.putExtra("userId", pref.getString("user_id", ""));
            startActivity(withOutIntent);
        }
        // Runs for every item, unmatched ids included; returning true marks the clicked item as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 is acted on: RESULT_OK refreshes the header id from preferences,
        // while result code 2 carries a JSON login reply under the result extra.
        switch (requestCode) {
            case 11:
                if (requestCode == 11 && resultCode == RESULT_OK) {
                    System.out.println("등록 성공");
                    navId.setText(pref.getString("user_id", ""));
                    return;
                }

                if (requestCode == 11 && resultCode == 2) {//로그인 성공시
                    String result = data.getStringExtra("result");
                    try {
                        // JSONObject.get throws JSONException for any absent key, so a reply
                        // missing any of the twelve fields read below leaves the header and
                        // preferences untouched.
                        JSONObject resultJson = new JSONObject(result);
                        System.out.println("로그인 성공");

                        Map<String, Object> userData = new HashMap<>();
                        userData.put("ut_id", resultJson.get("ut_id"));
                        userData.put("ut_agent_code", resultJson.get("ut_agent_code"));
                        userData.put("ut_nation", resultJson.get("ut_nation"));
                        userData.put("ut_language", resultJson.get("ut_language"));
                        userData.put("ut_notify", resultJson.get("ut_notify"));
                        userData.put("ut_money", resultJson.get("ut_money"));
                        userData.put("ut_va_no", resultJson.get("ut_va_no"));
                        userData.put("ut_bank_cd", resultJson.get("ut_bank_cd"));
                        userData.put("ut_bank_name", resultJson.get("ut_bank_name"));
                        userData.put("profile_nickname", resultJson.get("profile_nickname"));
                        userData.put("profile_img", resultJson.get("profile_img"));
                        userData.put("profile_idx", resultJson.get("profile_idx"));

                        // Same agent rule as processData, e.g. ut_agent_code A1 with ut_notify 3
                        // calls setMenuCounter(3), and an empty or null code calls hideItem;
                        // unlike processData, the agent code is not stored here.
                        if (!resultJson.get("ut_agent_code").toString().equalsIgnoreCase("") && !resultJson.get("ut_agent_code").toString().equalsIgnoreCase("null")) {
                            setMenuCounter(Integer.parseInt(resultJson.get("ut_notify").toString()));
                        } else {
                            hideItem();
                        }
                        navId.setText(resultJson.get("ut_id").toString());
                        // profile_idx is stored only when its text is non-empty and not null, so
                        // an earlier value survives a reply without one.
                        if (resultJson.get("profile_idx") != null && !resultJson.get("profile_idx").toString().equalsIgnoreCase("")
                                && !resultJson.get("profile_idx").toString().equalsIgnoreCase("null")) {
                            editor.putString("profile_idx", resultJson.get("profile_idx").toString());
                        }

                        editor.commit();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Ends handling after a result-2 reply; any other result code for request 11
                    // breaks out with nothing done.
                    return;
                }
                break;

            case 12:

                break;

            default:
                break;
        }
    }

    public void actionBarClicked(Toolbar toolbar) {
        // The back button finishes the screen without checking the drawer, unlike the system back
        // key; ibMenu and lyDrawer both toggle the end-side drawer.
        ImageButton ibBack = toolbar.findViewById(R.id.ibBack);
        ImageButton ibMenu = toolbar.findViewById(R.id.ibMenu);
        LinearLayout lyDrawer = (LinearLayout) toolbar.findViewById(R.id.lyDrawer);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ibMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the drawer field, so it must be assigned before any click; onCreate assigns
                // it before calling this method.
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        });

        lyDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        });
    }

    private void hideItem() {
    }

    private void showItem() {
    }

    private void setMenuCounter(int cnt) {
    }
}
