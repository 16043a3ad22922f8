/*
 * Lets a signed-in user ask for their cash balance to be refunded to a bank account, and hosts the
 * app's right-hand navigation drawer. onResume fetches the balance through NetworkSyncTaskDialog,
 * and each reply comes back into processData, which picks its branch from the tag passed as the
 * third execute argument ("60", "6", "101" or "REFUND"). The bank is chosen in BankPopActivity and
 * returned through onActivityResult, which sets bank_code and bank_name; the submit handler checks
 * these before it sends the request. The is_process flag is shared by the submit handler and
 * processData so that only one refund request is in flight at a time.
 */
package allelin.kmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.agent.AgentActivity;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.CompanyActivity;
import allelin.kmall.board.NoticeBoardActivity;
import allelin.kmall.board.QnaActivity;
import allelin.kmall.board.TermsAndPersonalActivity;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTaskDialog;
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
 * Serves as the callback for its own network tasks (processData) and as the listener for drawer
 * menu selections, so both flows run on this one instance.
 */
public class CashRefundActivity extends BaseActivity implements AsyncCallBack, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Private "KMALL" preferences holding user_id, sns_id, logInType, nation and profile fields;
     * they are read on every request and when the drawer header is built.
     */
    private SharedPreferences pref;
    /**
     * Single editor created in onCreate and shared by processData, log-out and onActivityResult;
     * its changes are written only when commit is called.
     */
    SharedPreferences.Editor editor;
    Activity activity;
    Context mContext;
    Resources mRes;

    //** GoogleClient */
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInClient googleSignInClient;
    // Firebase
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private CallbackManager mCallbackManager = null;

    DrawerLayout drawer;
    ImageView navClose, navTitle;
    TextView navBadgeCnt;
    ImageView navProfileDefaultImg;
    TextView navId, navPhone;
    ImageView navSetting;
    LinearLayout navLogin, navTopTab;
    View navHeader;

    NavigationView navigationView;
    TextView tvCash, tvRegConfirm, tvBank, tvBank2,tvGuide;
    EditText etAccount, etAccountName;
    ImageView ivBank;

    /**
     * An AsyncTask can be executed only once, so each request below replaces this field with a
     * fresh task before running it.
     */
    NetworkSyncTaskDialog asyncTask = null;
    /**
     * bank_name and bank_code start empty and are set only when the bank picker returns (request
     * code 6); while bank_name is empty, submission is refused.
     */
    String bank_name = "", account = "", account_name = "", bank_code = "";

    /**
     * Set to true when a refund submit starts. It is reset on each validation failure and when the
     * REFUND reply is handled, whether it parses or not, so further taps are ignored meanwhile.
     */
    boolean is_process = false;

    /**
     * Static, so one value is shared by every instance of this screen; it is true between onResume
     * and onPause.
     */
    public static boolean isActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_refund);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the default action-bar title so it does not show on the custom toolbar layout.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        activity = this;
        mContext = this;
        mRes = getResources();

        asyncTask = new NetworkSyncTaskDialog(mContext);
        asyncTask.cb = this;

        drawer = findViewById(R.id.drawer_layout);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvCash = findViewById(R.id.tvCash);
        tvRegConfirm = findViewById(R.id.tvRegConfirm);
        tvBank = findViewById(R.id.tvBank);
        tvBank2 = findViewById(R.id.tvBank2);
        etAccount = findViewById(R.id.etAccount);
        etAccountName = findViewById(R.id.etAccountName);
        ivBank = findViewById(R.id.ivBank);

        // Must follow the drawer lookup above; otherwise the menu button listeners would read a
        // null drawer.
        actionBarClicked(toolbar);

        tvRegConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores taps while a refund request is pending.
                if(!is_process) {
                    is_process = true;

                    // Values are read at tap time and checked in the order bank, account, holder
                    // name; only the first empty one shows its alert. For example, with a bank
                    // chosen and the account empty, cash_refund_alert_account is shown and
                    // is_process is cleared so the user can tap again.
                    account = etAccount.getText().toString();
                    account_name = etAccountName.getText().toString();

                    // An empty-string test only; a value of just spaces passes and is sent.
                    if(bank_name.equalsIgnoreCase("")) {
                        is_process = false;
                        CustomAlertDialog cUtil = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_refund_alert_bank), 200);
                        cUtil.show();
                        return;
                    }

                    if(account.equalsIgnoreCase("")) {
                        is_process = false;
                        CustomAlertDialog cUtil = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_refund_alert_account), 200);
                        cUtil.show();
                        return;
                    }

                    if(account_name.equalsIgnoreCase("")) {
                        is_process = false;
                        CustomAlertDialog cUtil = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_refund_alert_name), 200);
                        cUtil.show();
                        return;
                    }

                    // Parameters are concatenated as text; the typed account number and holder
                    // name are URL-encoded so '&', '=' or spaces in them stay inside their values.
                    String url = "https://api.example:8444/pdsapp/km/reqRefund?";
                    // user_id falls back to "" when not stored, and the request is still sent with
                    // an empty id.
                    String params = "kr_user_id=" + pref.getString("user_id","");
                    // bank_code comes from the picker result and is appended without encoding.
                    params += "&kr_bank_cd=" + bank_code;
                    params += "&kr_va=" + Uri.encode(etAccount.getText().toString());
                    params += "&kr_name=" + Uri.encode(etAccountName.getText().toString());
                    params += "&kr_phone=" + AllelinUtil.getPhoneNumber(mContext);

                    asyncTask = new NetworkSyncTaskDialog(mContext);
                    asyncTask.cb = CashRefundActivity.this;
                    // "REFUND" is the tag processData receives as its method argument, which
                    // routes the reply to the refund branch.
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, params, "REFUND");
                }
            }
        });

        // Both bank views open the same picker with request code 6 and an empty bank_code extra;
        // tvBank is shown before a choice is made and tvBank2 after, as onActivityResult swaps
        // them.
        tvBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, BankPopActivity.class);
                intent.putExtra("bank_code", "");
                startActivityForResult(intent, 6);
            }
        });

        tvBank2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, BankPopActivity.class);
                intent.putExtra("bank_code", "");
                startActivityForResult(intent, 6);
            }
        });

        // 네비게이션 메뉴 Init
        setNavMenu();

        tvGuide = findViewById(R.id.tvGuide);
        // nation defaults to "kr"; only "mn" hides the guide text.
        String nation = pref.getString("nation", "kr");
        if (nation.equals("mn")) {
            tvGuide.setVisibility(View.GONE);
        }

        // The same logInType value decides below whether a Google client is built, and later which
        // sign-out path log-out takes.
        String logInType = pref.getString("logInType","");
        Log.d("currentUser Login Type", getLocalClassName() + "| " + logInType);


        // The Google client is built only for Google logins, so mGoogleApiClient stays null
        // otherwise, and the log-out branch then skips the Google sign-out.
        if("Google".equalsIgnoreCase(pref.getString("logInType","")) ) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(pref.getString("credential","")).requestEmail().build();

            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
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
    public void processData(String result, String method) {
        try {
            JSONObject jo = new JSONObject(result);
            // Balance reply from checkRealMoney: money is shown with the currency formatter.
            if ("60".equalsIgnoreCase(method)) {
                tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(jo.getString("money")));
            }

            // Shows the balance. If money is exactly the text "0", it alerts that there is nothing
            // to refund; otherwise it asks checkRealMoney again with empty parameters under tag
            // "60", and that reply lands in the branch above. For example, "15000" is displayed
            // and then refreshed; "0.00" would not match "0" and would take the refresh path.
            if ("6".equalsIgnoreCase(method)) {
                String money = jo.getString("money");
                tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(money));

                if(money.equalsIgnoreCase("0")) {
                    CustomAlertDialog cUtil = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_refund_alert_money), 200);
                    cUtil.show();
                }else {
                    asyncTask = new NetworkSyncTaskDialog(mContext);
                    asyncTask.cb = CashRefundActivity.this;
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example:8444/pdsapp/km/checkRealMoney?", "", "60");
                }
            }

            // getString throws for any missing key, so if one of these nine fields is absent the
            // whole branch is skipped, including the commit. Only id, nickname and profile_img are
            // used afterwards.
            if ("101".equalsIgnoreCase(method)) {
                String result_status = jo.getString("result");

                String id = jo.getString("ut_id");
                String ut_agent_code = jo.getString("ut_agent_code");
                String ut_notify = jo.getString("ut_notify");
                String ut_profile_img = jo.getString("profile_img");
                String ut_profile_nickname = jo.getString("profile_nickname");
                String ut_money = jo.getString("ut_money");
                String ut_va_no = jo.getString("ut_va_no");
                String ut_bank_cd = jo.getString("ut_bank_cd");
                String ut_bank_name = jo.getString("ut_bank_name");

                System.out.println("user id " + id);

                // The literal text "null" is treated like an empty id, so the header and profile
                // preferences are left untouched in that case.
                if (id != null && !id.equalsIgnoreCase("") && !id.equalsIgnoreCase("null")) {
                    navId.setText(id);


                    // Nickname and image are stored as "" when empty or "null", so later readers
                    // test only for the empty string.
                    if ( ut_profile_nickname.equalsIgnoreCase("null") || ut_profile_nickname.equalsIgnoreCase("")) {
                        editor.putString("profile_nickname", "");
                    } else {
                        editor.putString("profile_nickname", ut_profile_nickname);
                    }

                    if (ut_profile_img == null || ut_profile_img.equalsIgnoreCase("") || ut_profile_img.equalsIgnoreCase("null")) {
                        editor.putString("profile_img", "");
                    } else {
                        editor.putString("profile_img", ut_profile_img);
                    }
                }

                // Commits even when no id came back. In that case the editor carries no new values
                // from this branch, but any earlier pending edits are written.
                editor.commit();
            }

            // Clears is_process first, so every parsed refund reply re-enables submission. Result
            // "1000" shows the completion alert and sets the displayed cash to a plain "0" without
            // currency formatting. Any other result, "4201" or not, shows cash_refund_alert_money.
            if ("REFUND".equalsIgnoreCase(method)) {
                is_process = false;

                if(jo.getString("result").equalsIgnoreCase("1000")) {
                    CustomAlertDialog cUtil = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_refund_complete), 100);
                    cUtil.show();

                    tvCash.setText("0");
                }else{
                    if(jo.getString("result").equalsIgnoreCase("4201")) {
                        CustomAlertDialog cUtil = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_refund_alert_money), 200);
                        cUtil.show();
                    }else{
                        CustomAlertDialog cUtil = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_refund_alert_money), 200);
                        cUtil.show();
                    }
                }
            }

        } catch (final JSONException e) {
            // malformed responses are ignored, except that a refund reply re-enables the submit
            // button and tells the user the request did not go through
            if ("REFUND".equalsIgnoreCase(method)) {
                is_process = false;
                CustomAlertDialog cUtil = new CustomAlertDialog(mContext, mRes.getString(R.string.warn_network), 200);
                cUtil.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        String url = "https://api.example:8444/pdsapp/km/checkRealMoney?";
        String params = "ut_id=" + pref.getString("user_id","");
        params += "&ut_phone=" + AllelinUtil.getPhoneNumber(mContext);

        asyncTask = new NetworkSyncTaskDialog(mContext);
        asyncTask.cb = CashRefundActivity.this;
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, params, "60");

        isActive = true; //액티비티 활성화
        // mAuth is first assigned here, and the Google log-out branch calls signOut on it, so that
        // path relies on onResume having run.
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
    }

    @Override
    protected void onPause() {
        super.onPause();

        isActive = false; //액티비티 비활성화

        System.out.println("onPause");
    }

    /**
     * Applies fonts to the drawer, shows the log-out item only to signed-in users, binds the
     * header views and their click handlers. It is called once from onCreate, so visibility
     * reflects the preferences at that moment; later, only navId text is updated.
     */
    public void setNavMenu() {
        NavigationView navView = findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);

        // Navigation Menu 폰트적용
        navHeader = navView.getHeaderView(0);
        // Gives ResourceUtil.setGlobalFont the header as a ViewGroup so it can reach the header's
        // child views.
        ViewGroup nav_header_view = (ViewGroup) navHeader;
        ResourceUtil.setGlobalFont(mContext, nav_header_view);

        for (int i = 0; i < navView.getMenu().size(); i++) {
            MenuItem mi = navView.getMenu().getItem(i);
            SubMenu subMenu = mi.getSubMenu();

            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem smi = subMenu.getItem(j);
                    ResourceUtil.applyFontToMenuItem(smi, mContext);
                }
            }

            // The log-out item is recognised by comparing its title with the profile_logout string
            // rather than by its id, so the menu title and that string must stay equal in every
            // language.
            if (mi.toString().equalsIgnoreCase(getString(R.string.profile_logout))) {
                Log.d("currentUser log out", "노출 여부 : " + mi.toString());
                // Log-out is shown only when user_id is neither empty nor the text "null"; other
                // items always get the font.
                if( !"".equals(pref.getString("user_id", "")) && !"null".equals(pref.getString("user_id", ""))
                        && pref.getString("user_id", "") != null ) {
                    Log.d("currentUser log out", "노출 여부 Y");
                    mi.setVisible(true);
                    ResourceUtil.applyFontToMenuItem(mi,this);
                } else {
                    Log.d("currentUser log out", "노출 여부 N");
                    mi.setVisible(false);
                }
            } else {
                ResourceUtil.applyFontToMenuItem(mi,this);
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

        // A signed-out user sees the login link and a signed-in user sees the id; the two views
        // are never shown together.
        if (pref.getString("user_id", "") == null || "".equals(pref.getString("user_id", ""))) {
            navLogin.setVisibility(View.VISIBLE);
            navId.setVisibility(View.GONE);
        } else {
            navLogin.setVisibility(View.GONE);
            navId.setVisibility(View.VISIBLE);
        }

        // The password-change shortcut is bound only for accounts with a user_id and no sns_id
        // (empty or "null"). It uses request code 10, which onActivityResult does not handle.
        if (pref.getString("user_id", "") != null && !"".equals(pref.getString("user_id", ""))
            && ( pref.getString("sns_id", "") == null || "".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", "")))){
            navTopTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(CashRefundActivity.this, ChangePassActivity.class);
                    startActivityForResult(i, 10);
                }
            });
        }

        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));
        navLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CashRefundActivity.this, LogInSNSActivity.class);
                // Request code 11; onActivityResult updates the header from either a RESULT_OK or
                // a resultCode 2 return.
                startActivityForResult(i, 11);
            }
        });

        navClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });

        // For a signed-in user the header shows sns_id when one is stored, and user_id otherwise.
        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if (!pref.getString("sns_id", "").equalsIgnoreCase("") && pref.getString("provider_id", "") != null) {
                navId.setText(pref.getString("sns_id", "").toString());
            } else {
                navId.setText(pref.getString("user_id", "").toString());
            }

            if (!pref.getString("profile_img", "").equalsIgnoreCase("")) {
            }
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_cash_recharge) {
            Intent intent = new Intent(activity, CashActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_cash_history) {
            // cash history opens nothing
        } else if (id == R.id.nav_language) {
            Intent intent = new Intent(activity, LanguageActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_exchange) {
            Intent intent = new Intent(this, ExchangeActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_recommend) {
            Intent intent = new Intent(activity, RecommendActivity.class);
            startActivity(intent);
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
        } else if (id == R.id.nav_terms_and_personal) {
            Intent intent = new Intent(activity, TermsAndPersonalActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_cash_refund) {
            Intent intent = new Intent(activity, CashRefundActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_log_out) {
            Log.d("currentUser", "Log Out");
            if ("Facebook".equalsIgnoreCase(pref.getString("logInType", "")) ) {
                FirebaseAuth.getInstance().signOut();
                LoginManager.getInstance().logOut();
            } else if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
                mAuth.signOut();
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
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

            // Clears the stored identity and commits before opening the login screen, so that
            // screen reads the cleared values. This screen is not finished, so back from login
            // returns here.
            editor.putBoolean("log_in", true);
            editor.putBoolean("kmall_log_in", false);
            editor.putString("logInType", "");
            editor.putString("sns_id", "");
            editor.putString("user_id", "");
            editor.putString("user_pw", "");
            editor.commit();

            Intent intent = new Intent(this, LogInSNSActivity.class);
            startActivity(intent);
        }else if (id == R.id.nav_withdrawal) {
            Log.d("Delete User", "탈퇴 하기 클릭");
            Intent intent = new Intent(this, WithdrawalActivity.class);
            // Passes the current user_id under the "userId" extra; it is "" when no user is
            // stored.
            intent.putExtra("userId", pref.getString("user_id", ""));
            startActivity(intent);
        }


        drawer.closeDrawer(Gravity.END);

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK the picker is expected to supply a data Intent carrying bank_code and
        // bank_name; the code reads them without a null check.
        if(  requestCode == 6 && resultCode == RESULT_OK ) {
            System.out.println("bank_name "+data.getStringExtra("bank_name") );

            bank_code = data.getStringExtra("bank_code");
            bank_name = data.getStringExtra("bank_name");

            // After a bank is picked, the first bank view is replaced by the second view and the
            // bank logo.
            tvBank.setVisibility(View.GONE);
            tvBank2.setVisibility(View.VISIBLE);
            ivBank.setVisibility(View.VISIBLE);

            // The logo is looked up by a built drawable name in the allelin.kmall package, for
            // example bank_code "004" gives "bank2004"; getIdentifier returns 0 when no such
            // drawable exists.
            int selectedImage = mRes.getIdentifier("bank2" + bank_code, "drawable", "allelin.kmall");
            ivBank.setImageResource(selectedImage);

        }

        if( requestCode == 11 && resultCode == RESULT_OK ) {
            System.out.println("등록 성공");
            // A plain RESULT_OK only refreshes the header id from preferences, which the login
            // screen is expected to have written.
            navId.setText( pref.getString("user_id","") );
        }else if( requestCode == 11 && resultCode == 2 ) {
            // resultCode 2 carries the server's login JSON in the "result" extra.
            String result = data.getStringExtra("result");

            try {
                JSONObject jo = new JSONObject(result);

                System.out.println("로그인 성공");
                Map<String, Object> profile = new HashMap<>();
                profile.put("ut_id", jo.get("ut_id"));
                profile.put("ut_agent_code", jo.get("ut_agent_code"));
                profile.put("ut_nation" , jo.get("ut_nation"));
                profile.put("ut_language", jo.get("ut_language"));
                profile.put("ut_notify", jo.get("ut_notify"));
                profile.put("ut_money", jo.get("ut_money"));
                profile.put("ut_va_no", jo.get("ut_va_no"));
                profile.put("ut_bank_cd", jo.get("ut_bank_cd"));
                profile.put("ut_bank_name", jo.get("ut_bank_name"));
                profile.put("profile_nickname", jo.get("profile_nickname"));
                profile.put("profile_img", jo.get("profile_img"));
                profile.put("profile_idx", jo.get("profile_idx"));

                // jo.get throws JSONException for a missing key; the catch then skips the rest, so
                // nothing is committed.
                navId.setText( jo.get("ut_id").toString() );

                // profile_idx is stored only when it is present, non-empty and not the text
                // "null"; otherwise any earlier stored value is kept.
                if (jo.get("profile_idx") != null && !jo.get("profile_idx").toString().equalsIgnoreCase("")
                        && !jo.get("profile_idx").toString().equalsIgnoreCase("null")){
                    editor.putString("profile_idx", jo.get("profile_idx").toString());
                }

                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the toolbar's drawer area but still gives it a toggle listener. The menu button opens
     * or closes the drawer on the END side, and the back button finishes the screen without the
     * drawer check that onBackPressed makes.
     */
    public void actionBarClicked(Toolbar toolbar) {
        ImageButton ibBack = (ImageButton) toolbar.findViewById(R.id.ibBack);
        ImageButton ibMenu = (ImageButton) toolbar.findViewById(R.id.ibMenu);
        LinearLayout lyDrawer = (LinearLayout) toolbar.findViewById(R.id.lyDrawer);
        lyDrawer.setVisibility(View.GONE);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ibMenu.setOnClickListener(new View.OnClickListener() {
            @Override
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
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }
        });
    }




}
