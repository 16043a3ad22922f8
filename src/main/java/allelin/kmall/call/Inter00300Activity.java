/*
 * Dialing screen for international calls that use the 00300 prefix. A ten-key pad builds the
 * number in tvPhoneNo, and the stored "nation" preference picks the flag and the "+code" shown
 * beside it. The call button dials through the system phone app and logs the call to the local
 * database. On start the activity requests a remaining balance from the server, and processData
 * stores it so that a call is refused with a top-up prompt when the balance is below 1000. A
 * right-hand drawer, built by setNavMenu and toggled from the toolbar, leads to account, cash,
 * board and logout screens; onActivityResult and onResume keep its header in step with the login
 * keys in the "KMALL" preferences. Calling and opening contacts both need READ_CONTACTS and
 * CALL_PHONE, and when either is missing the code requests them instead, so the user taps again
 * after granting.
 */
package allelin.kmall.call;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.BaseActivity;
import allelin.kmall.CashActivity;
import allelin.kmall.CashHistoryActivity;
import allelin.kmall.CashRefundActivity;
import allelin.kmall.InterCallChargeActivity;
import allelin.kmall.LanguageActivity;
import allelin.kmall.R;
import allelin.kmall.WithdrawalActivity;
import allelin.kmall.agent.AgentActivity;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.CompanyActivity;
import allelin.kmall.board.NoticeBoardActivity;
import allelin.kmall.board.QnaActivity;
import allelin.kmall.board.TermsAndPersonalActivity;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.db.DbOpenHelper;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.vo.CallHistoryVo;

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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener in three roles: drawer item selection, NetworkSyncTask results
 * through processData, and clicks on every key and button registered in onCreate.
 */
public class Inter00300Activity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, AsyncCallBack, View.OnClickListener{

    ImageView ivFlag;
    TextView tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tvNationCode, tvPhoneNo;
    LinearLayout llCall;
    Context mContext;
    NetworkSyncTask asyncTask = null;
    /**
     * Nation rows loaded in onCreate; each map is read through its "code" key (shown after "+" and
     * used in the dial string) and its "code2" key (matched against the "nation" preference).
     */
    List<Map> nationlist = new ArrayList();
    /**
     * Set only when a balance response carried remain_money. Until then the low-balance check in
     * onClick is skipped, so calls proceed while the request is pending or if it never returns
     * that field.
     */
    boolean has_pcms_info = false;
    int pcms_money = 0;
    ImageButton ibBack;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    //drawer
    DrawerLayout drawer;
    NavigationView navigationView;
    Activity activity;

    /**
     * Static, so it is shared by every instance of this activity: true from onResume until
     * onPause, then false.
     */
    public static boolean isActive = true;

    public DbOpenHelper dbHelper;
    /**
     * Opened readable in onCreate for the nation list, then replaced with a writable handle just
     * before each call-history insert.
     */
    public SQLiteDatabase sqlDB;

    //drawer
    private FirebaseUser currentUser;
    ImageView navClose, navTitle, navProfileDefaultImg, navSetting;
    TextView navId, navPhone, navBadgeCnt;
    LinearLayout navLogin;
    View navHeader;
    private FirebaseAuth mAuth;
    /**
     * Built only in onCreate and only for Google logins, so the Google sign-out branch must
     * tolerate it being null.
     */
    private GoogleApiClient mGoogleApiClient;
    private CallbackManager mCallbackManager = null;

    LinearLayout navTopTab;
    private GoogleSignInClient googleSignInClient;

    Resources mRes;
    ImageView ivAddressBtn, ivHistoryBtn;

    ImageView ivCallHistory, ivAddress, ivDelete;
    LinearLayout llCallBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter00300);

        mContext = this;
        mRes = this.getResources();

        // Private "KMALL" preferences hold the selected nation, login type, user and SNS ids; the
        // editor is reused by the logout and SNS-login paths, which commit explicitly.
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        dbHelper = new DbOpenHelper(mContext);
        sqlDB = dbHelper.getReadableDatabase();
        // Reads the nation table once per creation; the loop below depends on this list being
        // filled before it runs.
        nationlist = dbHelper.getNations2(sqlDB);
        System.out.println(pref.getString("nation", ""));
        drawer = findViewById(R.id.drawer_layout);

        tv0 = findViewById(R.id.tv0);
        tv1 = findViewById(R.id.tv1);tv2 = findViewById(R.id.tv2);tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);tv5 = findViewById(R.id.tv5);tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);tv8 = findViewById(R.id.tv8);tv9 = findViewById(R.id.tv9);


        tvNationCode = findViewById(R.id.tvNationCode);
        tvPhoneNo = findViewById(R.id.tvPhoneNo);
        ivDelete = findViewById(R.id.ivDelete);

        ivCallHistory = findViewById(R.id.ivCallHistory);
        ivAddress = findViewById(R.id.ivAddress);
        ivFlag = findViewById(R.id.ivFlag);
        llCall = findViewById(R.id.llDirectCall);

        // The loop does not break, so if several rows share the preferred code2, the last one
        // wins. If none matches, the flag and code keep their layout defaults.
        for (int i = 0; i < nationlist.size(); i++) {
            if (nationlist.get(i).get("code2").toString().equalsIgnoreCase(pref.getString("nation", ""))) //각 언어별 국가코드
            {
                // Drawable names follow country_square_<code>_<code2>, for example code "1" and
                // code2 "us" give country_square_1_us. getIdentifier returns 0 when no such
                // drawable exists.
                int resourceId = mRes.getIdentifier("country_square_" + nationlist.get(i).get("code") + "_" + nationlist.get(i).get("code2"), "drawable", "allelin.kmall");
                // Rows with an empty code2 fall back to the shorter name country_square_<code>,
                // for example country_square_44.
                if (nationlist.get(i).get("code2").toString().equalsIgnoreCase("")) {
                    resourceId = mRes.getIdentifier("country_square_" + nationlist.get(i).get("code"), "drawable", "allelin.kmall");
                }
                Picasso.with(mContext).load(resourceId).into(ivFlag);

                tvNationCode.setText("+" + nationlist.get(i).get("code"));
            }
        }

        tv0.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);
        tv7.setOnClickListener(this);
        tv8.setOnClickListener(this);
        tv9.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivCallHistory.setOnClickListener(this);
        ivAddress.setOnClickListener(this);
        llCall.setOnClickListener(this);
        // A long press clears the whole number, while a short press (handled in onClick) removes
        // one digit; returning true keeps the long press from also firing the short click.
        ivDelete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                tvPhoneNo.setText("");
                return true;
            }
        });

        // Must run after drawer is assigned above, because the toolbar listeners installed through
        // actionBarClicked read that field.
        setNavMenu();

        // The device's own number identifies the account whose balance is requested.
        String _phone_no = AllelinUtil.getPhoneNumber(mContext);

        // The third element is the tag that processData compares against; "44" selects the balance
        // branch there.
        String[] param_url = {"https://api.service.example:8444/pdsapp/km/getPcmsInfo?",
                "phone_no="+_phone_no,
                "44"};

        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;
        // Runs on the shared thread pool so this request does not queue behind other AsyncTasks;
        // the result comes back through processData with cb pointing at this activity.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param_url);

        Log.d("currentUser Login Type", getLocalClassName() + " | " + pref.getString("logInType", ""));

        // The Google client exists only for Google logins; its id token is requested with the
        // stored "credential" value. enableAutoManage ties the connection to this activity's
        // lifecycle.
        if("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
            // Configure Google Sign In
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
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }

        // Reports this screen to analytics under a fixed screen name.
        GoogleAnalyticsUtil.setFirebaseAnalytics( this,"국제전화 걸기_00300");
    }

    /**
     * Receives each NetworkSyncTask result along with its tag. The tag decides how the JSON body
     * is used; a JSONException leaves all state unchanged.
     */
    @Override
    public void processData(String result, String where)
    {
        boolean flag = where.equalsIgnoreCase("COMMON_RECOMMEND");

        try {
            // Recommend text becomes a plain-text share: rt_content is the shared body and
            // rt_title is the chooser's title.
            if (flag) {
                JSONObject json = new JSONObject(result);
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String subject = json.get("rt_title").toString();
                String text = json.get("rt_content").toString();
                intent.putExtra(Intent.EXTRA_TEXT, text);
                Intent chooser = Intent.createChooser(intent, subject);
                startActivity(chooser);

            } else {
                JSONObject json = new JSONObject(result);
                // A balance response without remain_money leaves has_pcms_info false, so the
                // low-balance gate never blocks calls.
                if(where.equalsIgnoreCase("44")) {

                    if( json.has("remain_money") ) {
                        has_pcms_info = true;
                        // The balance arrives as a string, for example "850", which parses to 850
                        // and later triggers the top-up prompt because it is below 1000.
                        pcms_money = Integer.parseInt(json.getString("remain_money"));
                    }
                }
            }
        } catch (JSONException e) {

        }
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        // A fresh history record is made on every click but is filled and saved only in the
        // direct-call branch.
        CallHistoryVo vo = new CallHistoryVo();

        switch (btnId) {
            case R.id.tv0:
                // Each digit key appends one character to the current text, so tapping 8 then 2
                // turns "10" into "1082".
                tvPhoneNo.setText(tvPhoneNo.getText()+"0");
                break;
            case R.id.tv1:
                tvPhoneNo.setText(tvPhoneNo.getText()+"1");
                break;
            case R.id.tv2:
                tvPhoneNo.setText(tvPhoneNo.getText()+"2");
                break;
            case R.id.tv3:
                tvPhoneNo.setText(tvPhoneNo.getText()+"3");
                break;
            case R.id.tv4:
                tvPhoneNo.setText(tvPhoneNo.getText()+"4");
                break;
            case R.id.tv5:
                tvPhoneNo.setText(tvPhoneNo.getText()+"5");
                break;
            case R.id.tv6:
                tvPhoneNo.setText(tvPhoneNo.getText()+"6");
                break;
            case R.id.tv7:
                tvPhoneNo.setText(tvPhoneNo.getText()+"7");
                break;
            case R.id.tv8:
                tvPhoneNo.setText(tvPhoneNo.getText()+"8");
                break;
            case R.id.tv9:
                tvPhoneNo.setText(tvPhoneNo.getText()+"9");
                break;
            case R.id.ivDelete:
                // Removes only the last character, and the length check keeps an empty number from
                // being cut. For example "1082" becomes "108".
                if (tvPhoneNo.getText().length() > 0) {
                    tvPhoneNo.setText(tvPhoneNo.getText().toString().substring(0, tvPhoneNo.getText().toString().length()-1));
                }
                break;
            case R.id.ivCallHistory:
                // The prefix_type extra tells the history screen which dialing prefix this list
                // belongs to.
                Intent i = new Intent(this, CallHistoryActivity.class);
                i.putExtra("prefix_type", "00300");
                startActivity(i);
                break;
            case R.id.ivAddress:
                // The contacts screen opens only when both permissions are granted; otherwise the
                // request dialog is shown, and the user must tap again after granting.
                if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent j = new Intent(this, AddressActivity.class);
                    j.putExtra("prefix_type", "00300");
                    startActivity(j);
                } else {
                    checkCommissionsPhone();
                }
                break;
            case R.id.llDirectCall :
                // A balance below 1000 blocks the call only when a balance was actually received.
                if( has_pcms_info && pcms_money < 1000 ) {
                    // Uses the activity field, which setNavMenu assigns during onCreate, so the
                    // dialog always has a host here.
                    CustomConfirmDialog dlg = new CustomConfirmDialog(activity, mRes.getString(R.string.not_enough_pcms), new CustomConfirmDialog.ICustomDialogEventListener() {
                        @Override
                        public void customDialogEvent(int type) {
                            // Only dialog event 100 leads to the charge screen; this screen closes
                            // so that going back from charging does not return to the blocked dial
                            // pad.
                            if (type == 100) {
                                Intent intent = new Intent(Inter00300Activity.this, InterCallChargeActivity.class);
                                startActivity(intent);

                                finish();
                            }
                        }
                    });

                    dlg.show();
                } else {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        // The dial string is the prefix, the nation code without "+", and the
                        // typed digits. For example, "+82" and "1012345678" give
                        // tel:00300821012345678. ACTION_CALL dials directly, which is why
                        // CALL_PHONE is checked first.
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:00300" + tvNationCode.getText().toString().replaceAll("[+]", "") + tvPhoneNo.getText())));
                        vo.name = "";
                        vo.prefix = "00300";
                        vo.type = "0";
                        // Stores the same "+"-free nation code that was dialed, so the history
                        // entry reproduces the call.
                        vo.nation_code = tvNationCode.getText().toString().replaceAll("[+]", "");
                        vo.call_no = tvPhoneNo.getText().toString();
                        // The insert happens right after the call intent is started, whether or
                        // not the call connects.
                        sqlDB = dbHelper.getWritableDatabase();
                        dbHelper.insertCallHistory(sqlDB, vo);
                    } else {
                        checkCommissionsPhone();
                    }
                }
                break;

            default:
                break;
        }
    }

    // drawer start
    public void setNavMenu() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The layout's own toolbar views replace the default title text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        actionBarClicked(toolbar);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        navHeader = navigationView.getHeaderView(0);
        // The header view is treated as a ViewGroup so the global font can be applied to all of
        // its children.
        ViewGroup drawerLayout = (ViewGroup) navHeader;
        ResourceUtil.setGlobalFont(mContext, drawerLayout);

        // drawer for globalFont start
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            MenuItem menuItem = navigationView.getMenu().getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();

            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    ResourceUtil.applyFontToMenuItem(subMenu.getItem(j), mContext);
                }
            }
            // The logout item is found by its displayed text rather than its id, so this works
            // only while its title equals R.string.profile_logout.
            if( menuItem.toString().equalsIgnoreCase(getString(R.string.profile_logout)) ) {
                Log.d("currentUser log out", "노출 여부 : " + menuItem.toString());
                // An empty user_id or the literal string "null" both count as logged out.
                if( pref.getString("user_id", "").equals("") || "null".equals(pref.getString("user_id", "")) || pref.getString("user_id", "") == null ) {
                    Log.d("currentUser log out", "노출 여부 N");
                    menuItem.setVisible(false);
                } else {
                    Log.d("currentUser log out", "노출 여부 Y");
                    menuItem.setVisible(true);
                    ResourceUtil.applyFontToMenuItem(menuItem, this);
                }
            }
            else {
                ResourceUtil.applyFontToMenuItem(menuItem, this);
            }
        } // drawer for globalFont end

        navClose = navHeader.findViewById(R.id.navClose);
        navTitle = navHeader.findViewById(R.id.navTitle);
        navProfileDefaultImg = navHeader.findViewById(R.id.navProfileDefaultImg);
        navId = navHeader.findViewById(R.id.navId);
        navLogin = navHeader.findViewById(R.id.navLogin);
        navPhone = navHeader.findViewById(R.id.navPhone);
        navSetting = navHeader.findViewById(R.id.navSetting);

        navTopTab = navHeader.findViewById(R.id.navTopTab);
        activity = this;

        // Only accounts with a user_id but no SNS id (empty or "null") can tap the header to
        // change their password. SNS accounts get no listener there.
        if (pref.getString("user_id", "") != null && !"".equals(pref.getString("user_id", "")) ) {
            if( pref.getString("sns_id", "") == null || "".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", "")) ) {
                navTopTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Inter00300Activity.this, ChangePassActivity.class);
                        // Request code 10 is not handled in onActivityResult, so nothing refreshes
                        // when the password screen returns.
                        startActivityForResult(intent, 10);
                    }
                });
            }
        }

        // The phone line shows the device number in the formatted form returned by AllelinUtil.
        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));

        navLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Inter00300Activity.this, LogInSNSActivity.class);
                // Request code 11 returns to onActivityResult, where both a normal login
                // (RESULT_OK) and an SNS login (result code 2) refresh the header id.
                startActivityForResult(intent, 11);
            }
        });

        navClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });

        // For a logged-in user, the SNS id is shown when present; otherwise user_id is shown.
        if( !pref.getString("user_id", "").equalsIgnoreCase("")) {
            if( "".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", "")) || pref.getString("sns_id", "") == null )
                navId.setText(pref.getString("user_id", "").toString());
            else
                navId.setText(pref.getString("sns_id", "").toString());
            pref.getString("profile_img", "").equalsIgnoreCase("");
        }
    }

    /**
     * Starts the screen that matches the tapped drawer item, or runs the recommend and logout
     * actions. Every path then closes the drawer and returns true, so the item is always treated
     * as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();



        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (id == R.id.nav_cash_recharge) {
            Intent i1 = new Intent(activity, CashActivity.class);
            activity.startActivity(i1);
        } else if (id == R.id.nav_cash_history) {
            Intent i1 = new Intent(activity, CashHistoryActivity.class);
            activity.startActivity(i1);
        } else if (id == R.id.nav_language) {
            Intent i1 = new Intent(activity, LanguageActivity.class);
            activity.startActivity(i1);
        } else if (id == R.id.nav_exchange) {
            Intent i1 = new Intent(this, ExchangeActivity.class);
            this.startActivity(i1);
        } else if (id == R.id.nav_recommend) {
            // Recommend does not open a screen. It fetches share text in the stored language
            // (default "kr"), and processData turns the result into a share chooser.
            String[] param_url = {"https://api.service.example:8444/pdsapp/km/getCommonRecommendText?",
                    "rt_nation_code="+pref.getString("language", "kr"), "COMMON_RECOMMEND"};
            asyncTask = new NetworkSyncTask(mContext);
            asyncTask.cb = this;
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param_url);
        } else if (id == R.id.nav_notice) {
            Intent i = new Intent(activity, NoticeBoardActivity.class);
            activity.startActivity(i);
        } else if (id == R.id.nav_qna) {
            Intent i = new Intent(activity, QnaActivity.class);
            activity.startActivity(i);
        } else if (id == R.id.nav_call_center) {
            Intent i = new Intent(activity, CallCenterActivity.class);
            activity.startActivity(i);
        } else if (id == R.id.nav_code) {
            Intent i = new Intent(activity, AgentActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_agent) {
            Intent i = new Intent(activity, NoticeBoardActivity.class);
            activity.startActivity(i);
        } else if (id == R.id.nav_company) {
            Intent i = new Intent(activity, CompanyActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_terms_and_personal) {
            Intent i = new Intent(activity, TermsAndPersonalActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_cash_refund) {
            Intent i = new Intent(activity, CashRefundActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_log_out) {
            // Firebase sign out
            Log.d("currentUser", "Log Out");

            // Sign-out depends on the stored login type: Facebook logins also clear the Facebook
            // session, and Google logins use mAuth, which onResume assigns before any drawer tap
            // can happen.
            if("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {
                FirebaseAuth.getInstance().signOut();

                LoginManager.getInstance().logOut();
            } else if("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
                mAuth.signOut();

                // The Google session is revoked only when the auto-managed client is already
                // connected; the callback just logs the outcome.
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

            // Clears every login key in one commit, so the next screen and any later onResume see
            // a logged-out user.
            editor.putBoolean("log_in", true);
            editor.putBoolean("kmall_log_in", false);
            editor.putString("logInType", "");
            editor.putString("sns_id", "");
            editor.putString("user_id", "");
            editor.putString("user_pw", "");
            editor.commit();

            // Opens the login screen after logout without finishing this one, so this activity
            // stays on the back stack.
            Intent logOut = new Intent(this, LogInSNSActivity.class);
            startActivity(logOut);
        } else if ( id == R.id.nav_withdrawal ) {
            Log.d("Delete User", "탈퇴 하기 클릭");

            Intent intent = new Intent(this, WithdrawalActivity.class);
            // Passes the current user_id so the withdrawal screen knows which account to delete.
            intent.putExtra("userId", pref.getString("user_id", ""));
            startActivity(intent);
        }

        drawer.closeDrawer(Gravity.END);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 13 returns a chosen nation. The flag is resolved with the same naming rule as in
        // onCreate, and the code label is updated.
        if(requestCode==13 && resultCode==RESULT_OK) {
            System.out.println(data.getStringExtra("nation_code"));
            System.out.println(data.getStringExtra("nation_code2"));
            System.out.println(data.getStringExtra("nation_name"));
            int resourceId = mRes.getIdentifier("country_square_"+data.getStringExtra("nation_code")+"_"+data.getStringExtra("nation_code2"), "drawable", "allelin.kmall");
            // An empty nation_code2 switches to the code-only drawable name, for example
            // country_square_44.
            if(data.getStringExtra("nation_code2").equalsIgnoreCase("")) {
                resourceId = mRes.getIdentifier("country_square_"+data.getStringExtra("nation_code"), "drawable", "allelin.kmall");
            }
            Picasso.with(mContext).load(resourceId).into(ivFlag);
            tvNationCode.setText("+"+data.getStringExtra("nation_code"));
        }
        // A normal login (RESULT_OK) has already saved the ids in preferences, so the header
        // simply rereads them.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            System.out.println("등록 성공");
            // sns id가 없음(일반 회원)
            if( "".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", "")) || pref.getString("sns_id", "") == null )
                navId.setText(pref.getString("user_id", "").toString());
            else
                navId.setText(pref.getString("sns_id", "").toString());
        } else if (requestCode == 11 && resultCode == 2) {           //sns login
            // An SNS login returns its account as JSON in the "result" extra; a parse failure is
            // printed and leaves the header unchanged.
            String logAuth = data.getStringExtra("result");
            JSONObject response = null;
            try {
                response = new JSONObject(logAuth);
                System.out.println("로그인 성공");

                Map natioMap = new HashMap();
                natioMap.put("ut_id", response.get("ut_id"));
                natioMap.put("ut_agent_code", response.get("ut_agent_code"));
                natioMap.put("ut_nation", response.get("ut_nation"));
                natioMap.put("ut_language", response.get("ut_language"));
                natioMap.put("ut_notify", response.get("ut_notify"));
                natioMap.put("ut_money", response.get("ut_money"));
                natioMap.put("ut_va_no", response.get("ut_va_no"));
                natioMap.put("ut_bank_cd", response.get("ut_bank_cd"));
                natioMap.put("ut_bank_name", response.get("ut_bank_name"));
                natioMap.put("profile_nickname", response.get("profile_nickname"));
                natioMap.put("profile_img", response.get("profile_img"));
                natioMap.put("profile_idx", response.get("profile_idx"));

                // The header shows ut_sns_id when it is not empty; otherwise it shows ut_id.
                if( !response.getString("ut_sns_id").equalsIgnoreCase("") && response.getString("ut_sns_id") != null  )
                    navId.setText(response.getString("ut_sns_id"));
                else
                    navId.setText(response.getString("ut_id"));

                // profile_idx is stored only when it is present and is neither empty nor the text
                // "null". The commit still runs either way.
                if( response.get("profile_idx") != null && !response.get("profile_idx").toString().equalsIgnoreCase("") && !response.get("profile_idx").toString().equalsIgnoreCase("null") )
                    editor.putString("profile_idx", response.get("profile_idx").toString());
                editor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a second press leaves the screen.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so the header reflects logins and logouts made
        // elsewhere.
        isActive = true;


        // login
        if(!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if( "".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", "")) || pref.getString("sns_id", "") == null )
                navId.setText(pref.getString("user_id", "").toString());
            else
                navId.setText(pref.getString("sns_id", "").toString());
            // A logged-in user sees the id line; a logged-out user sees the login button instead.
            navLogin.setVisibility(View.GONE);
            navId.setVisibility(View.VISIBLE);

        } else {
            navLogin.setVisibility(View.VISIBLE);
            navId.setVisibility(View.GONE);
        }
        // The Firebase instance is fetched here, and the logout path relies on this having run.
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared on pause so that other code reading the static flag knows this screen is no
        // longer in front.
        isActive = false;

        System.out.println("onPause");
    }

    /**
     * Asks for both permissions at once under request code 77, which onRequestPermissionsResult
     * checks.
     */
    public void checkCommissionsPhone() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE}, 77);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Stops at the first denied permission and shows one alert. When everything is granted
        // nothing more happens, and the user repeats the tap.
        if( requestCode == 77 ) {
            System.out.println(grantResults.length+" , "+permissions.length);
            for(int i=0; i<permissions.length; i++) {
                System.out.println(grantResults.length+" , "+permissions.length);
                // Reads grantResults at the same index as permissions; the two arrays line up one
                // to one.
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showAlert(this, null, getResources().getString(R.string.app_permission_warning));
                    return;
                }
            }
        }
    }

    /**
     * Shows a non-cancelable dialog with two choices: the button labeled R.string.no just closes
     * it, and the one labeled R.string.yes opens this app's system settings page.
     */
    public void showAlert(Context ctx, String title, String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);

        alertDialog.setMessage(msg);
        // Non-cancelable, so the dialog can be dismissed only through one of its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(ctx.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.setNegativeButton(ctx.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + Inter00300Activity.this.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 2001 has no branch in onActivityResult, so returning from settings
                // changes nothing here until the user taps again.
                startActivityForResult(intent, 2001);

            }
        });

        alertDialog.setTitle(title);
        alertDialog.show();
    }

    /**
     * Wires the toolbar: back finishes the activity, and both the menu button and the drawer area
     * toggle the right-hand drawer.
     */
    public void actionBarClicked(Toolbar toolbar) {
        ImageButton ibBack = (ImageButton) toolbar.findViewById(R.id.ibBack);
        ImageButton ibMenu = (ImageButton) toolbar.findViewById(R.id.ibMenu);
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
                // Uses the drawer field assigned in onCreate, which must be set before any toolbar
                // click.
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }
        });

        lyDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }
        });
    }
    // drawer end
}
