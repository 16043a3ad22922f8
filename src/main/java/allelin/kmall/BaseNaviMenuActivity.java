/*
 * Gives screens a shared frame: each subclass layout is wrapped in a drawer layout with a
 * right-side (END) navigation drawer, a toolbar, and a header showing login state. onCreate
 * installs the frame, opens the "KMALL" preferences, binds header views through NaviMenuViewHolder
 * and wires the toolbar. setNavMenu then sets up the menu from the stored user_id and sns_id.
 * onResume refreshes the header and takes the Firebase snapshot that the logout entry later reads.
 * Subclasses call setContentView to inflate their layout into the content area. Login results
 * arrive through onActivityResult with request 11, either from another activity or through
 * handleLogIn.
 */
package allelin.kmall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.agent.AgentActivity;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.NoticeBoardActivity;
import allelin.kmall.board.QnaActivity;
import allelin.kmall.board.TermsAndPersonalActivity;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.util.RestApiUtil;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *  BaseActivity
 *    BaseNaviMenuActivity – Activities that use navigation menu
 *    BaseNoMenuActivity – Activities that do not use navigation menu
 *
 */
public class BaseNaviMenuActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    private final String TAG = BaseNaviMenuActivity.class.getSimpleName();

    /**
     * Built in onCreate right after the frame layout is set, because its constructor looks views
     * up by id. Every header and drawer access in this class goes through it.
     */
    private NaviMenuViewHolder naviMenuViewHolder;
    private CallbackManager mCallbackManager = null;
    /**
     * Both are opened on the "KMALL" file in onCreate. This single editor instance is shared, so
     * anything staged on it is written by whichever later commit runs on it, such as the one at
     * logout.
     */
    protected SharedPreferences pref;
    protected SharedPreferences.Editor editor;

    // Google
    private FirebaseAuth mAuth;
    /**
     * Firebase user captured in onResume; the logout branch reads this snapshot rather than asking
     * Firebase again.
     */
    private FirebaseUser currentUser;
    private GoogleSignInClient googleSignInClient;
    /**
     * Created only when the stored logInType is Google and null otherwise, which the logout branch
     * checks before signing out of Google.
     */
    private GoogleApiClient mGoogleApiClient;
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls BaseActivity's setContentView directly, skipping this class's override. The
        // override looks up drawer_layout and layoutContent, which exist only once this frame
        // layout is installed.
        BaseNaviMenuActivity.super.setContentView(R.layout.activity_base_navi_menu);

        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();
        // Must follow the content view above, because the holder's constructor finds views by id
        // and reads header 0 of the navigation view.
        naviMenuViewHolder = new NaviMenuViewHolder();

        Toolbar tbMain = findViewById(R.id.toolbar);
        drawer = naviMenuViewHolder.drawer;
        // Needs naviMenuViewHolder.drawer, so it runs only after the holder is built.
        actionBarClicked(tbMain);

        Log.d("currentUser Login Type", getLocalClassName() + "| " + pref.getString("logInType", ""));
        if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
            // The ID token is requested with the value stored under "credential". enableAutoManage
            // ties the client's connect and disconnect to this activity's lifecycle, and a failed
            // connection is only logged.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(pref.getString("credential", ""))
                    .requestEmail()
                    .build();
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            Log.e("currentUser", "Login fail");
                        }
                    } /* OnConnectionFailedListener */)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }

        // Runs once at creation, so menu visibility and click listeners reflect the login state
        // stored at that moment; onResume later updates only the header text and login button.
        setNavMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Header rule: with a non-empty user_id, show sns_id when it is neither empty nor the text
        // "null", otherwise show user_id, and hide the login button. With no user_id, show only
        // the login button.
        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if( !"".equals(pref.getString("sns_id", ""))
                    && !"null".equals(pref.getString("sns_id", ""))
                    && pref.getString("sns_id", "") != null ) {
                naviMenuViewHolder.navId.setText(pref.getString("sns_id", "").toString());
            } else {
                naviMenuViewHolder.navId.setText(pref.getString("user_id", "").toString());
            }
            naviMenuViewHolder.navLogin.setVisibility(View.GONE);
            naviMenuViewHolder.navId.setVisibility(View.VISIBLE);
        } else {
            naviMenuViewHolder.navLogin.setVisibility(View.VISIBLE);
            naviMenuViewHolder.navId.setVisibility(View.GONE);
        }
        // Google
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 11 carries login results. RESULT_OK only refreshes the header name from
        // preferences, while result code 2 means the intent's "result" extra holds the user JSON.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            System.out.println("등록 성공");
            if( !"".equals(pref.getString("sns_id", ""))
                    && !"null".equals(pref.getString("sns_id", ""))
                    && pref.getString("sns_id", "") != null ) {
                naviMenuViewHolder.navId.setText(pref.getString("sns_id", "").toString());
            } else {
                naviMenuViewHolder.navId.setText(pref.getString("user_id", "").toString());
            }
        } else if(requestCode == 11 && resultCode == 2) { // 로그인 성공
            String userinfo = intent.getStringExtra("result");

            try {
                // A separate editor from the field; only profile_idx is written through it and
                // committed below.
                SharedPreferences.Editor editor = pref.edit();
                JSONObject json12 = new JSONObject(userinfo);
                System.out.println("로그인 성공");
                // json12.get throws JSONException for any missing key. A response lacking one of
                // these fields therefore ends in the catch block before the commit, leaving
                // preferences untouched.
                Map userdata = new HashMap();

                userdata.put("ut_id", json12.get("ut_id"));
                userdata.put("ut_agent_code", json12.get("ut_agent_code"));

                userdata.put("ut_nation", json12.get("ut_nation"));
                userdata.put("ut_language", json12.get("ut_language"));
                userdata.put("ut_notify", json12.get("ut_notify"));
                userdata.put("ut_money", json12.get("ut_money"));
                userdata.put("ut_va_no", json12.get("ut_va_no"));
                userdata.put("ut_bank_cd", json12.get("ut_bank_cd"));
                userdata.put("ut_bank_name", json12.get("ut_bank_name"));
                userdata.put("profile_nickname", json12.get("profile_nickname"));
                userdata.put("profile_img", json12.get("profile_img"));
                userdata.put("profile_idx", json12.get("profile_idx"));

                // The header shows sns_id from the response when it is non-empty, else ut_id; for
                // example, sns_id "" with ut_id "abc" displays "abc".
                if( !json12.getString("sns_id").equalsIgnoreCase("")
                        && json12.getString("sns_id") != null ) {
                    naviMenuViewHolder.navId.setText(json12.getString("sns_id").toString());
                } else {
                    naviMenuViewHolder.navId.setText(json12.getString("ut_id").toString());
                }

                // profile_idx is stored only when present, non-empty and not the text "null". A
                // response with profile_idx "null" keeps whatever value was stored before.
                if( json12.get("profile_idx") == null
                        || json12.get("profile_idx").toString().equalsIgnoreCase("")
                        || json12.get("profile_idx").toString().equalsIgnoreCase("null")) {
                } else {
                    editor.putString("profile_idx", json12.get("profile_idx").toString());
                }

                editor.commit();

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only leaves the screen when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    // Inflates the given layout into the content area of the drawer layout
    @Override
    public void setContentView(int layoutResID) {
        ViewGroup drawer_layout = findViewById(R.id.drawer_layout);
        RelativeLayout layoutContent = (RelativeLayout) findViewById(R.id.layoutContent);

        // Fonts are applied to the frame before inflating, then setGlobalFont runs over the whole
        // content afterwards so the newly inflated subclass views get the font too.
        ResourceUtil.setGlobalFont(this, drawer_layout);

        // Inflates with layoutContent as the parent, so the subclass layout is attached inside the
        // content area rather than replacing the drawer frame.
        View.inflate(drawer_layout.getContext(), layoutResID, layoutContent);
        setGlobalFont(findViewById(android.R.id.content));
    }

    /*************************
     * Action Bar
     *************************/
    public void backButtonHandler(View view) {
        // Routed through onBackPressed so an open drawer is closed before the screen is left.
        onBackPressed();
    }

    /**
     * Fonts every top-level item and submenu item and shows the logout entry only for a logged-in
     * user. It also enables password change only for accounts without an SNS id, and binds the
     * header phone, close and login controls.
     */
    public void setNavMenu() {
        naviMenuViewHolder.navigationView.setNavigationItemSelectedListener(this);

        // navigation
        naviMenuViewHolder.navHeader = naviMenuViewHolder.navigationView.getHeaderView(0); // 0-index header
        // set font
        ResourceUtil.setGlobalFont(this, (ViewGroup) naviMenuViewHolder.navHeader);

        for (int i = 0; i < naviMenuViewHolder.navigationView.getMenu().size(); i++) {
            MenuItem m = naviMenuViewHolder.navigationView.getMenu().getItem(i);
            SubMenu subMenu = m.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    ResourceUtil.applyFontToMenuItem(subMenu.getItem(j), this);
                }
            }
            // The logout entry is found by comparing its title with the profile_logout string, not
            // by id. It is visible only when user_id is neither empty nor the text "null".
            if (m.toString().equalsIgnoreCase(getString(R.string.profile_logout))) {
                Log.d("currentUser log out", "노출 여부 : " + m.toString());
                if (!"".equals(pref.getString("user_id", ""))
                        && !"null".equals(pref.getString("user_id", ""))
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

        // 비밀번호 변경
        if( pref.getString("user_id", "") != null
                && !"".equals(pref.getString("user_id", ""))) {
            if (pref.getString("sns_id", "") == null
                    || "".equals(pref.getString("sns_id", ""))
                    || "null".equals(pref.getString("sns_id", ""))) {
                naviMenuViewHolder.navTopTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(BaseNaviMenuActivity.this, ChangePassActivity.class);
                        startActivityForResult(intent, 10);
                    }
                });
            }
        }

        // Header shows the phone number formatted by AllelinUtil.
        naviMenuViewHolder.navPhone.setText(AllelinUtil.getPhoneNumberWithBar(this));
        naviMenuViewHolder.navClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the drawer up again by id; this is the same view the holder stores.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if( !"".equals(pref.getString("sns_id", ""))
                    && !"null".equals(pref.getString("sns_id", ""))
                    && pref.getString("sns_id", "") != null ) {
                naviMenuViewHolder.navId.setText(pref.getString("sns_id", "").toString());
            } else {
                naviMenuViewHolder.navId.setText(pref.getString("user_id", "").toString());
            }
        }

        // The login button stages log_in true on the shared editor and opens the SNS login screen.
        naviMenuViewHolder.navLogin.setOnClickListener(new View.OnClickListener() {
            // 로그인 버튼 클릭
            @Override
            public void onClick(View view) {
                editor.putBoolean("log_in", true);

                Intent intent = new Intent(BaseNaviMenuActivity.this, LogInSNSActivity.class);
                startActivity(intent);
            }
        });
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent intent = null;
        // Local pref reads the same "KMALL" file as the field.
        SharedPreferences pref = getSharedPreferences("KMALL", MODE_PRIVATE);

        // Each matched id opens its own screen. An id matching none of the branches falls through,
        // and only the drawer is closed.
        if (id == R.id.nav_cash_recharge) {
            intent = new Intent(BaseNaviMenuActivity.this, CashActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_cash_history) {
            intent = new Intent(BaseNaviMenuActivity.this, CashHistoryActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_language) {
            intent = new Intent(BaseNaviMenuActivity.this, LanguageActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_exchange) {
            intent = new Intent(BaseNaviMenuActivity.this, ExchangeActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_recommend) {
            // Fetches the share text in the stored language, defaulting to "kr". On success,
            // rt_title becomes the chooser title and rt_content the shared text. A response
            // missing either key is only printed, and request errors are ignored.
            RestApiUtil.requestCommonRecommendText(BaseNaviMenuActivity.this,
                    pref.getString("language", "kr"),
                    response->{
                        try {
                            // 공유하기 버튼을 누르면 화면에 텍스트뷰에 적힌 텍스트로 카카오톡, 문자 메시지, 이메일 등으로 공유하는 액션뷰를 만들어주는 소스입니다.
                            Intent share_intent = new Intent(android.content.Intent.ACTION_SEND);
                            share_intent.setType("text/plain");
                            // 제목 설정
                            String shareTitle = response.get("rt_title").toString();
                            // 내용 설정
                            share_intent.putExtra(Intent.EXTRA_TEXT, response.get("rt_content").toString());

                            // 어플 실행창 실행
                            startActivity(Intent.createChooser(share_intent, shareTitle));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    },
                    e ->{}
            );/*requestCommonRecommendText*/

        } else if (id == R.id.nav_notice) {
            intent = new Intent(BaseNaviMenuActivity.this, NoticeBoardActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_qna) {
            intent = new Intent(BaseNaviMenuActivity.this, QnaActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_call_center) {
            intent = new Intent(BaseNaviMenuActivity.this, CallCenterActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_code) {
            intent = new Intent(BaseNaviMenuActivity.this, AgentActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_agent) {
            intent = new Intent(BaseNaviMenuActivity.this, NoticeBoardActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_cash_history) {
            intent = new Intent(BaseNaviMenuActivity.this, CashHistoryActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_terms_and_personal) {
            intent = new Intent(BaseNaviMenuActivity.this, TermsAndPersonalActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_cash_refund) {
            intent = new Intent(BaseNaviMenuActivity.this, CashRefundActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_log_out) {
            // 로그아웃 처리
            Log.d("currentUser", "Log Out");

            // Provider sign-out follows logInType. Facebook signs out through LoginManager. Google
            // signs out through Firebase and, when the client exists and is connected, through the
            // Google Sign-In API, whose result is only logged.
            if ("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {
                LoginManager.getInstance().logOut();
            } else if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
                // mAuth was assigned in onResume, which always runs before a menu item can be
                // selected.
                mAuth.signOut();
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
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

            // Firebase is signed out whenever the onResume snapshot had a user, regardless of
            // which provider logInType names.
            if (currentUser != null) {
                Log.d("currentUser", "not null");
                // Ends the Firebase session only; the account itself is kept.
                mAuth.signOut();
                Log.e("currentUser", "User signed out.");
            } else {
                Log.e("currentUser", "null");
            }

            // 언어, 국가 정보 보존
            String language = pref.getString("language", "kr");
            String nation = pref.getString("nation", "kr");
            System.out.println("currentUser reset language: " + language);
            System.out.println("currentUser reset nation: " + nation);

            editor.clear();
            editor.putString("language", language);
            editor.putString("nation", nation);
            editor.putBoolean("log_in", true);
            editor.commit();

            intent = new Intent(BaseNaviMenuActivity.this, LogInSNSActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_withdrawal) {
            Log.d("Delete User", "탈퇴 하기 클릭");
            intent = new Intent(BaseNaviMenuActivity.this, WithdrawalActivity.class);
            // The stored user_id is passed as the "userId" extra, or an empty string when none is
            // stored.
            intent.putExtra("userId", pref.getString("user_id", ""));
            startActivity(intent);
        }

        // The drawer closes after any selection, and returning true marks the item as selected.
        naviMenuViewHolder.drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    /**
     * Lets other code deliver a login response without starting an activity. The JSON is wrapped
     * as the "result" extra and runs through the request 11, result 2 branch of onActivityResult,
     * so data needs every key read there.
     */
    public void handleLogIn(JSONObject data) {
        Intent intent = new Intent();
        intent.putExtra("result", data.toString());
        onActivityResult(11, 2, intent);
    }

    /**
     * ibBack calls finish directly, skipping the drawer check in onBackPressed. ibMenu and
     * lyDrawer both toggle the END drawer.
     */
    public void actionBarClicked(Toolbar toolbar) {
        // find action bar elements
        ImageButton ibBack = (ImageButton) toolbar.findViewById(R.id.ibBack);
        ImageButton ibMenu = (ImageButton) toolbar.findViewById(R.id.ibMenu);
        LinearLayout lyDrawer = (LinearLayout) toolbar.findViewById(R.id.lyDrawer);

        // ibBack
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // ibMenu
        ibMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open close drawer
                if (naviMenuViewHolder.drawer.isDrawerOpen(GravityCompat.END)) {
                    naviMenuViewHolder.drawer.closeDrawer(GravityCompat.END);
                } else {
                    naviMenuViewHolder.drawer.openDrawer(GravityCompat.END);
                }
            }
        });

        // lyDrawer
        lyDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open close drawer
                if (naviMenuViewHolder.drawer.isDrawerOpen(GravityCompat.END)) {
                    naviMenuViewHolder.drawer.closeDrawer(GravityCompat.END);
                } else {
                    naviMenuViewHolder.drawer.openDrawer(GravityCompat.END);
                }
            }
        });
    }

    /*************************
     * Views
     *************************/
    public class NaviMenuViewHolder {
        public DrawerLayout drawer;
        public NavigationView navigationView;
        public View navHeader;
        public ImageView navClose;
        public ImageView navTitle;
        public ImageView navProfileDefaultImg;
        public TextView navId;
        public LinearLayout navLogin;
        public TextView navPhone;
        public ImageView navSetting;
        public View navLogOut;
        public TextView navBadgeCnt;
        public LinearLayout navTopTab;

        /**
         * As a non-static inner class it uses the activity's findViewById: the drawer and
         * navigation view come from the activity, and the remaining views from header 0. It must
         * be built after the frame layout is set, or the lookups find nothing.
         */
        public NaviMenuViewHolder() {
            this.drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            this.navigationView = (NavigationView) findViewById(R.id.nav_view);
            this.navHeader = navigationView.getHeaderView(0); // 0-index header

            this.navClose = navHeader.findViewById(R.id.navClose);
            this.navTitle = navHeader.findViewById(R.id.navTitle);
            this.navProfileDefaultImg = navHeader.findViewById(R.id.navProfileDefaultImg);
            this.navId = navHeader.findViewById(R.id.navId);
            this.navLogin = navHeader.findViewById(R.id.navLogin);
            this.navPhone = navHeader.findViewById(R.id.navPhone);
            this.navSetting = navHeader.findViewById(R.id.navSetting);
            this.navTopTab = navHeader.findViewById(R.id.navTopTab);
        }
    }
}
