/*
 * Runs the app's side navigation drawer: it opens a screen for each drawer item, and on every
 * resume it refreshes the signed-in user's data from the server before filling the drawer header.
 * The "KMALL" preferences, read through pref and written through the shared editor, are the state
 * that the network callbacks read and update. getLoginUserInfo picks a login path from the stored
 * user id and login key. getLoginKeyInfo or getLoginOldUser authenticate first and on success hand
 * off to getUserInfo, whose callback stores cash, profile and agent data, may open a notice,
 * applies a pending QR agent code and finally calls settingUserProfile. Logging out signs out of
 * the stored provider and clears the stored credentials.
 */
package allelin.kmall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import allelin.kmall.agent.AgentActivity;
import allelin.kmall.agent.AgentUtil;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.NoticeBoardActivity;
import allelin.kmall.board.TermsAndPersonalActivity;
import allelin.kmall.databinding.ActivityNavigateBinding;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.network.KmallConnection;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.MD5Util;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.vo.LogInKeyUserVo;
import allelin.kmall.vo.LogInUservo;
import allelin.kmall.vo.RecommendVo;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the navigation listener so that onCreate can register this activity itself as the
 * drawer's item handler.
 */
public class NavigateActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{
    private final String TAG = NavigateActivity.class.getSimpleName();
    private LinearLayout navCashHistory;
    KmallConnection connection;
    /**
     * Opened in onCreate on the "KMALL" file, so every read in onResume and in the callbacks
     * depends on onCreate having run first.
     */
    protected SharedPreferences pref;
    /**
     * One editor is shared by all callbacks; a put stays pending until the next commit on this
     * editor, so the sns_id put in getLoginKeyInfo is written by a later commit such as those in
     * getUserInfo's callback.
     */
    SharedPreferences.Editor editor;
    View navHeader;
    private TextView navID;
    private TextView navPhone;
    private ImageView navProfileDefaultImg;
    /**
     * Cached login values that start as empty strings; getLoginUserInfo reloads them from
     * preferences on each resume, and settingUserProfile refreshes profileImg.
     */
    private String snsID = "", userID = "", profileImg = "", userPW = "", loginKey = "";
    private CallbackManager mCallbackManager = null;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private GoogleSignInClient googleSignInClient;
    /**
     * Built only when the stored login type is Google, so it stays null for other login types, and
     * the logout path checks for that.
     */
    private GoogleApiClient mGoogleApiClient;
    private ActivityNavigateBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("NavigateActivity", "onCreate");
        // Data binding inflates the layout, sets it as the content view and exposes this activity
        // to the layout as a variable.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_navigate);
        binding.setNavigateActivity(this);
        binding.navView.setNavigationItemSelectedListener(this);

        // The id, phone and image views live inside the first header of the navigation view, so
        // they are looked up there and not in the activity layout.
        navHeader = binding.navView.getHeaderView(0);
        ViewGroup navHeaderLayout = (ViewGroup) navHeader;

        navID = navHeader.findViewById(R.id.navId);
        navPhone = navHeader.findViewById(R.id.navPhone);
        navProfileDefaultImg = navHeader.findViewById(R.id.navProfileDefaultImg);

        // Preferences must be open before the login type check below and before onResume loads the
        // cached login values.
        pref = getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        editor = pref.edit();

        // The connection is built from the device SDK level, the app version name and the device
        // model, and the request methods below use it.
        connection = new KmallConnection(Build.VERSION.SDK_INT, AppUtil.getVersionName(this), Build.MODEL);

        Log.d("currentUser Login Type",getLocalClassName()+"| " +pref.getString("logInType", ""));

        /*구글 연결 설정*/
        if("Google".equalsIgnoreCase(pref.getString("logInType", ""))){
            // The stored "credential" value is passed to requestIdToken, and the email scope is
            // requested as well.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(pref.getString("credential", ""))
                    .requestEmail()
                    .build();

            // enableAutoManage ties connecting and disconnecting to this activity's lifecycle; a
            // failed connection is only logged, and in that case logout skips the Google sign-out
            // because the client is not connected.
            mGoogleApiClient = new GoogleApiClient.Builder(NavigateActivity.this).enableAutoManage(NavigateActivity.this, new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    Log.e("currentUser", "Login fail");
                }
            } /* OnConnectionFailedListener */).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        }

        clickEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Firebase user is read again on each resume, so mAuth is set before any drawer item
        // can call signOut on it.
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
        // Without a stored phone number this screen closes and opens verification, and no login
        // request is sent; otherwise the login chain starts.
        if(AllelinUtil.getPhoneNumber(this) == null || AllelinUtil.getPhoneNumber(this).trim().equalsIgnoreCase("")) {
            finish();
            startActivity(new Intent(NavigateActivity.this, VeriftyActivity.class));
        }else{
            getLoginUserInfo();
        }
    }

    public void clickEvent(){
    }

    /**
     * Handles header clicks by view id: the close control goes through back handling, and the top
     * tab opens password change with request code 10. The tab does this only for users with no SNS
     * id, so SNS users get no response.
     */
    public void profileClicked(View view){
        Log.d("NavigateActivity", "Click event _ profileClicked");
        switch (view.getId()){
            case R.id.navClose:
                onBackPressed();
                break;
            case R.id.navTopTab:
                if(snsID == null || "".equalsIgnoreCase(snsID)){
                    startActivityForResult(new Intent(NavigateActivity.this, ChangePassActivity.class), 10);
                }
                break;
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Log.d("NavigateActivity", "Click event _ onNavigationItemSelected " + id);

        switch (id) {
            case R.id.nav_cash_history:
                Log.d("NavigateActivity", "Click event _ onNavigationItemSelected navCashHistory");
                startActivity(new Intent(NavigateActivity.this, CashHistoryActivity.class));
                break;
            case R.id.nav_notice:
                startActivity(new Intent(NavigateActivity.this, NoticeBoardActivity.class));
                break;
            case R.id.nav_exchange:
                startActivity(new Intent(NavigateActivity.this, ExchangeActivity.class));
                break;
            case R.id.nav_language:
                startActivity(new Intent(NavigateActivity.this, LanguageActivity.class));
                break;
            case R.id.nav_call_center:
                startActivity(new Intent(NavigateActivity.this, CallCenterActivity.class));
                break;
            case R.id.nav_terms_and_personal:
                startActivity(new Intent(NavigateActivity.this, TermsAndPersonalActivity.class));
                break;
            case R.id.nav_cash_refund:
                startActivity(new Intent(NavigateActivity.this, CashRefundActivity.class));
                break;
            case R.id.nav_log_out:
                Log.d("currentUser", "Log Out");
                // Facebook users are signed out of both Firebase and the Facebook SDK. Google
                // users are signed out of Firebase at once, and of Google only asynchronously and
                // only if the API client is connected. Other login types skip provider sign-out.
                if("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))){
                    FirebaseAuth.getInstance().signOut();
                    LoginManager.getInstance().logOut();
                }else if("Google".equalsIgnoreCase(pref.getString("logInType", ""))){
                    mAuth.signOut();
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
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

                // The stored login state and credentials are cleared and committed synchronously
                // before the SNS login screen starts, so that screen reads the emptied values.
                editor.putBoolean("log_in", true);
                editor.putBoolean("kmall_log_in", false);//일반 회원가입 로그인 여부
                editor.putString("logInType", "");//SNS로그인유형 Google, Facebook으로 들어감
                editor.putString("sns_id", "");
                editor.putString("user_id", "");
                editor.putString("user_pw", "");
                editor.commit();
                startActivity(new Intent(NavigateActivity.this, LogInSNSActivity.class));
                break;
            case R.id.nav_code:
                startActivity(new Intent(NavigateActivity.this, AgentActivity.class));
                break;
            case R.id.nav_withdrawal:
                Log.d("Delete User","탈퇴 하기 클릭");
                // The withdrawal screen gets the stored user id as the "userId" extra, or "" when
                // none is stored.
                Intent intent = new Intent(NavigateActivity.this, WithdrawalActivity.class );
                intent.putExtra("userId", pref.getString("user_id", ""));
                startActivity(intent);
                break;
            case R.id.nav_recommend:
                // Friend recommendation uses the stored nation, with "kr" as the default.
                AppUtil.recommendFriend(this, connection, pref.getString("nation", "kr") );
                break;
        }

        return true;
    }

    /**
     * Loads the cached login values, then chooses a path. An empty user id goes straight to
     * getUserInfo with empty credentials. An id without a login key uses the old-user login, and
     * an id with a key uses key login. For example, user_id "abc" with login_key "" takes
     * getLoginOldUser, which stores a login key on success, so the next resume takes
     * getLoginKeyInfo.
     */
    public void getLoginUserInfo() {
        try {
            if (pref.getString("sns_id", "") != null){
                snsID = pref.getString("sns_id", "");
            }
            if (pref.getString("user_id", "") != null){
                userID = pref.getString("user_id", "");
            }
            if (pref.getString("user_pw", "") != null){
                userPW = pref.getString("user_pw", "");
            }
            if (pref.getString("login_key", "") != null){
                loginKey = pref.getString("login_key", "");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(userID.isEmpty()){
            getUserInfo(userID, userPW);
        }else{
            if(loginKey == null || loginKey.isEmpty()){
                getLoginOldUser();
            }else{
                getLoginKeyInfo();
            }
        }
    }

    /**
     * 프로필 정보 설정
     * */
    public void settingUserProfile(){
        // Fills the header only when a user id is known (not empty and not the literal "null").
        // SNS users see their SNS id and others their user id, and both see the phone number
        // formatted with separators. executePendingBindings applies pending binding changes at
        // once, not on the next frame.
        if(pref.getString("profile_img","") != null){
            profileImg = pref.getString("profile_img", "");
        }

        if(userID == null || "".equalsIgnoreCase(userID) || "null".equalsIgnoreCase(userID)){

        }else{
            if(snsID == null || "".equalsIgnoreCase(snsID) || "null".equalsIgnoreCase(snsID)){
                navID.setText(userID);
            }else{
                navID.setText(snsID);
            }
            navPhone.setText(AllelinUtil.getPhoneNumberWithBar(this));
        }

        binding.executePendingBindings();
    }


    /**
     * Type 1 is an optional update, where button 100 opens the store page for this package and any
     * other button just closes the dialog. Type 2 is a required update: the dialog cannot be
     * cancelled, and any button other than 100 finishes this activity.
     */
    public void showConfirmAlert(final String desc, final int type) {
        CustomConfirmDialog customConfirmDialog = new CustomConfirmDialog(NavigateActivity.this, desc, new CustomConfirmDialog.ICustomDialogEventListener() {
            @Override
            public void customDialogEvent(int btnNum) {
                if (type == 1) {
                    if (btnNum == 100)
                        AllelinUtil.goMarket(NavigateActivity.this, "allelin.kmall");
                } else {
                    if (btnNum == 100) {
                        AllelinUtil.goMarket(NavigateActivity.this, "allelin.kmall");
                    } else {
                        finish();
                    }
                }

            }
        });
        if(type == 2){
            customConfirmDialog.setCancelable(false);
        }
        customConfirmDialog.show();
    }

    /**
     * Shows a one-off alert; the type is passed straight to the dialog.
     */
    public void showAlert(final String desc, final int type) {
        final CustomAlertDialog customAlertDialog = new CustomAlertDialog(NavigateActivity.this, desc, type);
        customAlertDialog.show();
    }

    /**
     * A code received by QR scan waits in temp_agent_code. It is sent with division "QR" on every
     * getUserInfo response until requestRecomCode succeeds and removes it.
     */
    private void saveAgentCodeThroughQR() {
        // QR 코드로 받은 추천인 코드 저장
        String tempAgentCode = pref.getString("temp_agent_code", "");
        if (tempAgentCode.isEmpty()) {
            return;
        }

        requestRecomCode(tempAgentCode, "QR");
    }

    /**
     * Sends the code with division "APP" only when it differs from the stored agent_code, so a
     * repeated call with the same code sends nothing.
     */
    private void saveAgentCodeForNonPlaystoreVersion(String code) {
        String prevAgentCode = getSharedPreferences("KMALL", MODE_PRIVATE).getString("agent_code", "");

        if (prevAgentCode.equals(code)) {
            return;
        }

        requestRecomCode(code,"APP");
    }

    /**
     * Sends the user and device details ("a" and the sms flag default to fixed values) and returns
     * the app info response that drives the rest of the refresh.
     */
    private void getUserInfo(String userID, String userPw) {
        connection.kmallInterface
                .requestAppInfo(
                        userID, userPw, AllelinUtil.getPhoneNumber(this)
                        , pref.getString("nation", "kr")
                        ,pref.getString("language", "kr")
                        ,pref.getString("token","")
                        , "a", pref.getString("sms", "y")
                        , AllelinUtil.getAppVersion(this)
                        , AllelinUtil.getUUID(this)
                        , AllelinUtil.getUsimYN(this)
                )
                .enqueue(new Callback<LogInUservo>() {
                    @Override
                    public void onResponse(Call<LogInUservo> call, Response<LogInUservo> response) {
                        if (response.body() == null) return;
                        // Float.parseFloat throws on a null or non-numeric version string, which
                        // ends this callback before anything below runs. A blacklisted user gets
                        // the notice screen, but processing continues.
                        float currentAppVersion = Float.parseFloat(AllelinUtil.getAppVersion(NavigateActivity.this));
                        if("Y".equals(response.body().getBlackListYn())){
                                String blackListMsg = response.body().getBlackListMsg();
                                AppUtil.openBlacklistNotiActivity(NavigateActivity.this, blackListMsg);
                        }
                        float minAppVersion = Float.parseFloat(response.body().getMinVersion());
                        float latestAppVersion = Float.parseFloat(response.body().getCurrentVersion());

                        // The two checks are independent. For example, app 1.5 with minimum 1.6
                        // and latest 1.7 shows the required dialog and then the optional one,
                        // while app 1.7 shows neither.
                        if(currentAppVersion < minAppVersion) {
                            showConfirmAlert(getString(R.string.system_update_min), 2);
                        }
                        if(currentAppVersion < latestAppVersion){
                            showConfirmAlert(getString(R.string.system_update), 1);
                        }

                        // This local userID hides the field. When the response has no id, the
                        // stored id is used instead.
                        String userID = response.body().getUserID();
                        if(userID == null || "".equalsIgnoreCase(userID) || "null".equalsIgnoreCase(userID)){
                            userID = pref.getString("user_id", "");
                        }else{
                            pref.getString("user_id", userID);
                        }
                        String agent_code = response.body().getUserAgentCode();
                        String agent_notice_cnt = response.body().getUserNotify();
                        String agent_regdate = response.body().getAgentCodeRegdate();
                        String notice_idx = "", notice_content = "", notice_img = "", notice_link = "";
                        notice_idx = response.body().getNoticeIdx();
                        notice_content = response.body().getNoiceCotent();
                        notice_img = response.body().getNoticeImg();
                        notice_link = response.body().getNoticeLink();

                        String user_profile_img = response.body().getUserProfileImg();
                        String user_cash = response.body().getUserCash();
                        System.out.println("캐시 " + user_cash);
                        String sns_id = response.body().getSnsID();
                        System.out.println("!!!!!!!!!!!!!!!!!!!!!!agent_regdate " + agent_regdate);
                        // A non-empty SNS id from the server replaces the stored one; otherwise
                        // the stored value is kept.
                        if(sns_id == null || "".equals(sns_id) || "null".equals(sns_id)){
                            sns_id = pref.getString("sns_id","");
                        }else{
                            editor.putString("sns_id", sns_id);
                        }

                        editor.commit();

                        // Without a user id, cash is stored as received and the profile image is
                        // cleared. With an id, a missing or "null" cash becomes "0" and a null or
                        // "null" image becomes "".
                        if(userID == null || "".equalsIgnoreCase(userID) || "null".equalsIgnoreCase(userID)){
                            Log.d("reqAppInfoResponse","로그인하지 않은 User");
                            user_profile_img = "";
                            editor.putString("money", user_cash);
                            editor.putString("profile_img", user_profile_img);
                            editor.commit();
                        }else{
                            if(user_cash == null || user_cash.equalsIgnoreCase("null") || user_cash.equalsIgnoreCase("") || user_cash == null)
                                user_cash = "0";
                            if(user_profile_img == null || user_profile_img.equalsIgnoreCase("null"))
                                user_profile_img = "";
                            editor.putString("money", user_cash);
                            editor.putString("profile_img",user_profile_img);
                            editor.commit();
                        }

                        // Stored exactly as received; on Android, putString with null removes the
                        // key.
                        editor.putString("agent_code", agent_code);
                        editor.putString("agent_notice_cnt", agent_notice_cnt);
                        editor.commit();

                        // A notice is shown only when the server sends an index. When it matches
                        // the stored notice_idx, it is shown only if notice_show is true (default
                        // true); a new index always opens it. For example, stored "5" with
                        // notice_show false skips server index "5" but opens "6".
                        if(notice_idx != null && !notice_idx.equalsIgnoreCase("") && !notice_idx.equalsIgnoreCase("null")){
                            Log.d(NavigateActivity.this.getLocalClassName(), "공지 실행");
                            Intent i_noti = new Intent(NavigateActivity.this, NoticeActivity.class);
                            i_noti.putExtra("notice_idx", notice_idx);
                            i_noti.putExtra("notice_img", notice_img);
                            i_noti.putExtra("notice_content", notice_content);
                            i_noti.putExtra("notice_link", notice_link);
                            // get이 있고, show 가 true
                            if(pref.getString("notice_idx", "0").equalsIgnoreCase(notice_idx)) {
                                if(pref.getBoolean("notice_show", true))
                                    startActivity(i_noti);
                            }else{
                                startActivity(i_noti);
                            }
                        }

                        // The pending QR agent code is sent before the header is filled, and the
                        // header then reflects the values just committed.
                        saveAgentCodeThroughQR();

                        settingUserProfile();
                    }

                    @Override
                    public void onFailure(Call<LogInUservo> call, Throwable t) {
                        // On failure the header is not refreshed and keeps whatever it showed
                        // before.
                        Log.d("NavigateActivity", "getUserInfo onFailure");
                    }
                });
    }

    /**
     * Logs in with the stored login key, the device details and the fixed "KMALL" and "a" values.
     */
    public void getLoginKeyInfo() {
        connection.kmallInterface.requestLogInWithLoginKey(
                userID, "KMALL"
                , pref.getString("login_key", "")
                , AllelinUtil.getPhoneNumber(this)
                , String.valueOf(Build.VERSION.SDK_INT)
                , AppUtil.getVersionName(this)
                , AllelinUtil.getUUID(this)
                , Build.MODEL
                , "a"
        ).enqueue(new Callback<LogInUservo>() {
            @Override
            public void onResponse(Call<LogInUservo> call, Response<LogInUservo> response) {
                if (response.body() == null) return;
                // Result "1000" is success. The returned password and SNS id are saved only when
                // they are non-empty and not "null". The next call passes the field values loaded
                // earlier, not the ones just saved.
                if ("1000".equals(response.body().getResult())) {
                    LogInKeyUserVo logInKeyUserVo = response.body().getLogInKeyUserVo();
                    String user_pw = logInKeyUserVo.getUserPw();
                    String snsID = logInKeyUserVo.getSnsId();
                    if(!"".equalsIgnoreCase(user_pw) && !"null".equalsIgnoreCase(user_pw) && user_pw != null) {
                        editor.putString("user_pw", user_pw);
                        editor.commit();
                    }
                    if(!"".equalsIgnoreCase(snsID) && !"null".equalsIgnoreCase(snsID) && snsID != null) {
                        editor.putString("sns_id", snsID);
                    }

                    getUserInfo(userID, userPW);
                } else {
                    // On any other result only the blacklist is checked, so getUserInfo does not
                    // run and the header is not filled on this resume.
                    checkBlacklistUser();
                }
            }

            @Override
            public void onFailure(Call<LogInUservo> call, Throwable t) {
                Log.d("NavigateActivity", "getLoginKeyInfo onFailure");
            }
        });
    }

    /**
     * Logs in with the stored id and password for accounts that have no login key yet, sending
     * "00" as the last value.
     */
    public void getLoginOldUser(){
        connection.kmallInterface.requestLogInForOldUser(
                userID
                , userPW
                , AllelinUtil.getPhoneNumber(this)
                , pref.getString("nation", "kr")
                , pref.getString("language", "kr")
                , pref.getString("agent_code", "")
                , String.valueOf(Build.VERSION.SDK_INT)
                , AllelinUtil.getUUID(this)
                , Build.MODEL
                , "00"
        ).enqueue(new Callback<LogInUservo>() {
            @Override
            public void onResponse(Call<LogInUservo> call, Response<LogInUservo> response) {
                if (response.body() == null) return;
                String result = response.body().getResult();
                String cash_money = response.body().getCashMoney();
                // Any non-empty cash value is stored whatever the result. On success it is
                // replaced again by user_cash.
                if(cash_money != null && !"".equalsIgnoreCase(cash_money)) {
                    editor.putString("money", cash_money);
                    editor.commit();
                }

                if(result.equalsIgnoreCase("1000")) {
                    String user_profile_img = response.body().getUserProfileImg();
                    String user_cash = response.body().getUserCash();
                    editor.putString("money", user_cash);
                    String user_pw = pref.getString("user_pw", "");
                    // A stored password shorter than 32 characters is taken as plain text and
                    // replaced by its MD5 digest; a 32-character hex digest fails this length test
                    // and is left as is. For example, "secret1" (7 characters) is hashed, while an
                    // already hashed value is not hashed again.
                    if(user_pw != null && !"".equalsIgnoreCase(user_pw) && !"null".equalsIgnoreCase(user_pw) && user_pw.length() < 32){
                        editor.putString("user_pw", MD5Util.encrypt(user_pw));
                    }

                    editor.putString("profile_img", user_profile_img);
                    // Saving the returned login key makes getLoginUserInfo take the key login path
                    // on later resumes.
                    editor.putString("login_key", response.body().getLoginKey());
                    editor.commit();

                    // user_pw still holds the value read before hashing, so that value is passed
                    // on here.
                    getUserInfo(userID, user_pw);
                }
            }

            @Override
            public void onFailure(Call<LogInUservo> call, Throwable t) {
                Log.d("NavigateActivity", "getLoginOldUser onFailure");
            }
        });
    }

    /**
     * Sends the same details as getUserInfo, but only the blacklist flag is used, and the notice
     * screen opens when it is "Y".
     */
    public void checkBlacklistUser(){
        connection.kmallInterface.checkBlacklistUser(
                userID
                , userPW
                , AllelinUtil.getPhoneNumber(this)
                , pref.getString("nation", "kr")
                , pref.getString("language", "kr")
                , pref.getString("token","")
                , "a", pref.getString("sms", "y")
                , AllelinUtil.getAppVersion(this)
                , AllelinUtil.getUUID(this)
                , AllelinUtil.getUsimYN(this)
        ).enqueue(new Callback<LogInUservo>() {
            @Override
            public void onResponse(Call<LogInUservo> call, Response<LogInUservo> response) {
                if (response.body() == null) return;
                if("Y".equals(response.body().getBlackListYn())){
                    String blackListMsg = response.body().getBlackListMsg();
                    AppUtil.openBlacklistNotiActivity(NavigateActivity.this, blackListMsg);
                }
            }

            @Override
            public void onFailure(Call<LogInUservo> call, Throwable t) {
                Log.d("NavigateActivity", "checkBlacklistUser onFailure");
            }
        });
    }

    /**
     * 추천인 적용
     * */
    public void requestRecomCode(final String _agentCode, final String agentDiv) {
        // This local PrefUtil hides the pref field and supplies the id and password for the
        // request. The editor used below is still the field one.
        PrefUtil pref = new PrefUtil(this);
        connection.kmallInterface.requestRecomCode(AllelinUtil.getPhoneNumber(NavigateActivity.this), pref.getKmallId(), pref.getUserPw(), _agentCode, agentDiv)
                .enqueue(new Callback<RecommendVo>() {
                    @Override
                    public void onResponse(Call<RecommendVo> call, Response<RecommendVo> response) {
                        if (response.body() == null) return;
                        String result = response.body().getResult();
                        System.out.println(result);
                        // On "1000" the code is marked as entered, stored as agent_code, and the
                        // pending QR code is removed. Any other result shows a warning and leaves
                        // temp_agent_code in place, so it is sent again on the next getUserInfo
                        // response.
                        if (result.equalsIgnoreCase("1000")) { // 추천인 코드 입력에 성공했다면
                            editor.putBoolean("agent_input", true);
                            editor.putString("agent_code", _agentCode);
                            editor.remove("temp_agent_code");
                            editor.commit();
                        } else {
                            AgentUtil.openWarningPopUp(NavigateActivity.this, getString(R.string.agent_code_desc1));
                        }
                    }
                    // A failed request changes nothing, so a pending QR code stays stored and is
                    // retried later.
                    @Override
                    public void onFailure(Call<RecommendVo> call, Throwable t) {

                    }
                });
    }

}
