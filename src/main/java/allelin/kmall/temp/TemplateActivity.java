/*
 * Hosts the shared app shell: a toolbar titled with the app name and a navigation drawer on the
 * end side whose menu items launch the other screens. The login type stored in the "KMALL"
 * preferences decides setup and teardown. onCreate builds an auto-managed Google API client only
 * for Google logins, and onResume refreshes the Firebase auth object and current user. The log-out
 * item signs out of Firebase plus Facebook or Google, clears the stored account fields and opens
 * the SNS login screen. Back presses close an open drawer first and otherwise go to
 * BackPressCloseHandler.
 */
package allelin.kmall.temp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.BaseActivity;
import allelin.kmall.CashActivity;
import allelin.kmall.CashHistoryActivity;
import allelin.kmall.CashRefundActivity;
import allelin.kmall.LanguageActivity;
import allelin.kmall.R;
import allelin.kmall.WithdrawalActivity;
import allelin.kmall.agent.AgentActivity;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.NoticeBoardActivity;
import allelin.kmall.board.QnaActivity;
import allelin.kmall.board.TermsAndPersonalActivity;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.BackPressCloseHandler;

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

public class TemplateActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Built in onCreate from this activity and the toolbar; both back paths below delegate to it.
     */
    private BackPressCloseHandler backPressCloseHandler;
    Context mContext;
    Resources mRes;
    Activity activity;
    private FirebaseAuth mAuth; // 파이어베이스 인증 객체

    private FirebaseUser currentUser; // 유저 정보를 가져오는 파이어베이스 객체
    /**
     * Stays null unless the stored login type is Google, so the log-out branch checks it before
     * use.
     */
    private GoogleApiClient mGoogleApiClient; // 구글 API를 관리하는 객체
    private GoogleSignInClient googleSignInClient;

    private CallbackManager mCallbackManager = null;

    /**
     * Opened on the "KMALL" preferences file in onCreate; read for logInType, credential and
     * user_id, and rewritten on log-out through editor.
     */
    private SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        backPressCloseHandler = new BackPressCloseHandler(this, toolbar);
        mContext = this;
        mRes = getResources();
        activity = this;

        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        pref = getSharedPreferences("KMALL",MODE_PRIVATE);
        editor = pref.edit();

        tvTitle.setText(mRes.getString(R.string.app_name));
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Logs the subclass name with the stored login type, which is an empty string when none
        // was saved.
        Log.d("currentUser Login Type", this.getLocalClassName()+"| "+pref.getString("logInType",""));

        // 구글 관리 설정
        if("Google".equalsIgnoreCase(pref.getString("logInType",""))) {
            // The stored credential string is passed to requestIdToken; no options or client are
            // built for other login types.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(pref.getString("credential",""))
                    .requestEmail()
                    .build();

            // enableAutoManage ties the client's connect and disconnect to this activity's
            // lifecycle, so it is connected only while the activity is started.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                        // 연결이 실패하면 로그 찍기
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.e("currentUser", "Login fail");
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    @Override
    protected void onResume() {
        // Fetched on every resume so mAuth is set before the Google log-out branch calls signOut
        // on it; currentUser is null when nobody is signed in to Firebase.
        super.onResume();
        // 파이어베이스 인증
        mAuth = FirebaseAuth.getInstance();
        // 이미 인증된 상태면 바로 유저 정보 가져오기
        currentUser = mAuth.getCurrentUser();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Checked at GravityCompat.END, the same side onNavigationItemSelected closes; an open
        // drawer consumes the back press instead of the handler.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            backPressCloseHandler.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Each known id starts one screen or action; an unmatched id starts nothing, yet the
        // drawer is still closed and true is returned so the item shows as selected.
        int id = item.getItemId();

        if (id == R.id.nav_cash_recharge) {
            startActivity(new Intent(activity, CashActivity.class));
        } else if (id == R.id.nav_cash_history) {
            startActivity(new Intent(activity, CashHistoryActivity.class));
        } else if (id == R.id.nav_language) {
            startActivity(new Intent(activity, LanguageActivity.class));
        } else if (id == R.id.nav_exchange) {
            startActivity(new Intent(this,ExchangeActivity.class));
        } else if (id == R.id.nav_recommend) {
            // Plain-text share of the recommendation string, wrapped in a chooser titled by
            // app_recommend_title so the user picks the target app.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            String title = mRes.getString(R.string.app_recommend_title);
            String share = mRes.getString(R.string.app_recommend);

            intent.putExtra(Intent.EXTRA_TEXT, share);

            Intent chooser = Intent.createChooser(intent, title);
            startActivity(chooser);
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

            // The login type picks which provider is signed out; any other value, including empty,
            // skips provider sign-out but still clears the stored fields below.
            if ("Facebook".equalsIgnoreCase(pref.getString("logInType",""))) {
                FirebaseAuth.getInstance().signOut();
                LoginManager.getInstance().logOut();

            }else if ("Google".equalsIgnoreCase(pref.getString("logInType",""))) {
                mAuth.signOut();
                // 구글 계정 로그아웃
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                            // 로그아웃 되었을 때
                            if (status.isSuccess()) {
                                Log.e("currentUser", "User Logged out");
                            } else {
                                Log.e("currentUser", "User Logged out Failed");
                            }
                        }
                    });
                }
            }

            // Resets the stored login flags, login type, SNS id and account credentials; commit
            // writes synchronously, so the login screen started next reads the cleared values.
            editor.putBoolean("log_in", true);
            editor.putBoolean("kmall_log_in", false);
            editor.putString("logInType", "");
            editor.putString("sns_id", "");
            // kmall 로그인 정보 삭제
            editor.putString("user_id","");
            editor.putString("user_pw","");
            editor.commit();

            // Starts the login screen without finishing this activity.
            startActivity(new Intent(this, LogInSNSActivity.class));
        }else if(id == R.id.nav_withdrawal) {
            Log.d("Delete User", "탈퇴 하기 클릭");
            Intent intent = new Intent(this,WithdrawalActivity.class);
            // Passes the stored user id, or an empty string when none is saved.
            intent.putExtra("userId",pref.getString("user_id",""));
            startActivity(intent);
        }

        // Runs for every item, including log-out and withdrawal, so the drawer is closed when the
        // user returns.
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    /**
     * Takes a View so it can serve as a click handler; unlike onBackPressed it skips the drawer
     * check and goes straight to the handler.
     */
    public void backButtonHandler(View v) {
        backPressCloseHandler.onBackPressed();
    }



}
