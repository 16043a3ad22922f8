/*
 * Shows a screen that confirms a virtual-account top-up. onCreate reads the pending charge from
 * the launching Intent, formats the bank and account number for display, and asks the server for
 * the user's existing reserved charges. Each NetworkSyncTaskDialog request carries a key, and its
 * result comes back to processData, which uses that key to decide what to do. The GET_LIST result
 * fills the totals and the CustomListAdapter rows, with the pending charge as row 0. Deleting rows
 * updates the same totals and the is_add flag that the confirm button sends. A charge request or
 * an emptied list returns RESULT_OK with a "va" extra and finishes. A navigation drawer on the END
 * edge gives menu navigation and logout.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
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
import allelin.kmall.util.DateUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//가상계좌 충전하기 Activity
public class VaActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, AsyncCallBack {

    /**
     * Assigned in onCreate, but the drawer handlers look the layout up again by id instead of
     * using this field.
     */
    DrawerLayout drawer;
    /**
     * Static, so it is shared by every instance and readable from other classes; onResume sets it
     * true and onPause sets it false.
     */
    public static boolean isActive = true;
    Context mContext;
    Resources mRes;
    SharedPreferences pref;
    /**
     * Holds the most recently started request; each request builds a new task, because an
     * AsyncTask instance can execute only once.
     */
    NetworkSyncTaskDialog asyncTask = null;
    TextView tvAccount, tvCash, tvBank, tvName, tvAmount, tvAmountTotal, tvConfirm, tvConfirm2;
    SharedPreferences.Editor editor;
    /**
     * Static reference set in onCreate; the navigation handler uses it as the Context for most of
     * its Intents.
     */
    public static Activity activity;
    int charge_amount = 0;
    boolean is_process = false;
    /**
     * Backing list of the first adapter only; processData installs a new adapter over its own
     * list, so this one stays empty.
     */
    List<Map> list = new ArrayList<>();
    CustomListAdapter listAdapter;
    ListView lvList;
    /**
     * Cash amount from the Intent that is subtracted from the reserved total; it is zeroed when
     * row 0 is deleted.
     */
    int use_cash = 0;
    String bank_name = "", account = "";
    /**
     * Running sum of kc_reserve_amount over the listed rows, built with += in processData and
     * reduced by each delete.
     */
    int total_reserve_amount = 0;
    /**
     * Row count set by GET_LIST; the adapter hides delete icons when it is exactly 1; deletions do
     * not update it.
     */
    int charge_cnt = 0;
    /**
     * pa holds the query string for the reserveCharge request, passed through unchanged from the
     * caller except for the appended is_add flag.
     */
    String pa = "", card_price = "", card_name = "";
    /**
     * The current_* values describe the pending charge that processData puts first in the list.
     */
    String current_content = "", current_date = "";
    int current_amount = 0;
    String current_cnt = "";
    /**
     * Sent as is_add=TRUE or is_add=FALSE with the charge request; it becomes false once row 0,
     * the pending charge, is deleted.
     */
    boolean is_add = true;
    boolean is_click = false; //true면 클릭 비활성

    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInClient googleSignInClient;
    private CallbackManager mCallbackManager = null;

    View navHeader;
    ImageView navClose, navTitle, navProfileDefaultImg, navSetting;
    LinearLayout navLogin, navTopTab;
    TextView navId, navPhone, navBadgeCnt;
    NavigationView navigationView;

    /**
     * Wires the views and reads the charge details, then starts the list request and the confirm
     * handler. For Google logins it also builds the sign-in client.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_va);

        //상단 툴바 설정 시작
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        ImageButton ibMenu = (ImageButton) myToolbar.findViewById(R.id.ibMenu);
        ibMenu.setVisibility(View.GONE);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvCash = (TextView) findViewById(R.id.tvCash);
        tvAmountTotal = (TextView) findViewById(R.id.tvAmountTotal);
        tvBank = (TextView) findViewById(R.id.tvBank);
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        tvName = (TextView) findViewById(R.id.tvName);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        // 툴바 설정 끝

        mContext = this;

        mRes = getResources();

        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);  // prefs정보 가져오기

        editor = pref.edit();

        activity = this;

        // getStringExtra returns null for a missing key, and bank and account are dereferenced
        // just below, so the caller must supply both.
        use_cash = getIntent().getIntExtra("use_cash", 0);
        account = getIntent().getStringExtra("account");
        pa = getIntent().getStringExtra("param");
        current_content = getIntent().getStringExtra("content");
        current_cnt = getIntent().getStringExtra("card_cnt");
        current_date = DateUtil.getTodayByFormat("yyyy.MM.dd");
        current_amount = getIntent().getIntExtra("charge_amount", 0);
        card_name = getIntent().getStringExtra("card_name");
        card_price = getIntent().getStringExtra("card_price");
        bank_name = getIntent().getStringExtra("bank");

        // Maps the two-digit bank code extra to a display name. The checks are independent, but
        // the replaced name matches no code, so at most one applies. A code not listed is shown as
        // given.
        if (bank_name.equalsIgnoreCase("11")) {
            bank_name = "농협중앙회";
        }
        if (bank_name.equalsIgnoreCase("04")) {
            bank_name = "국민은행";
        }
        if (bank_name.equalsIgnoreCase("20")) {
            bank_name = "우리은행";
        }
        if (bank_name.equalsIgnoreCase("88")) {
            bank_name = "신한은행";
        }
        if (bank_name.equalsIgnoreCase("81")) {
            bank_name = "KEB하나은행";
        }
        if (bank_name.equalsIgnoreCase("03")) {
            bank_name = "기업은행";
        }
        if (bank_name.equalsIgnoreCase("23")) {
            bank_name = "SC제일은행";
        }
        if (bank_name.equalsIgnoreCase("71")) {
            bank_name = "우체국";
        }
        if (bank_name.equalsIgnoreCase("27")) {
            bank_name = "씨티은행";
        }
        if (bank_name.equalsIgnoreCase("31")) {
            bank_name = "대구은행";
        }
        if (bank_name.equalsIgnoreCase("32")) {
            bank_name = "부산은행";
        }
        if (bank_name.equalsIgnoreCase("34")) {
            bank_name = "광주은행";
        }
        if (bank_name.equalsIgnoreCase("39")) {
            bank_name = "경남은행";
        }
        if (bank_name.equalsIgnoreCase("07")) {
            bank_name = "수협중앙회";
        }

        tvBank.setText(bank_name);


        // Groups the account into four-character blocks. "12345678901234" (14 chars) becomes
        // "1234-5678-9012-34". Exactly 12 chars takes the else branch: "123456789012" becomes
        // "1234-5678-9012". The substrings require at least 8 characters.
        if (account.length() > 12) {
            String one_account = account.substring(0, 4);
            String two_account = account.substring(4, 8);
            String three_account = account.substring(8, 12);
            account = one_account + "-" + two_account + "-" + three_account + "-" + account.substring(12, account.length());
        } else {
            String one_account = account.substring(0, 4);
            String two_account = account.substring(4, 8);

            account = one_account + "-" + two_account + "-" + account.substring(8, account.length());
        }
        tvAccount.setText(account);
        tvName.setText("Northwind");

        //네비게이션드로어 설정 시작(DrawerLayout)
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        setNavMenu();
        //네비게이션드로어 설정 종료

        //ListView구현 시작
        lvList = (ListView) findViewById(R.id.lvList);
        listAdapter = new CustomListAdapter(mContext, 0, list);
        lvList.setAdapter(listAdapter);

        // The three elements are the endpoint prefix, the query string, and the key that
        // processData matches. It runs on the thread pool so it does not queue behind other tasks
        // on the serial executor.
        String[] params = new String[]{"https://service.example:8444/pdsapp/km/getVaChargeList?", "kc_user_id=" + pref.getString("user_id", ""), "GET_LIST"};
        asyncTask = new NetworkSyncTaskDialog(mContext);
        asyncTask.cb = this;
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

        // Sends the caller's parameters plus the is_add flag; the reply arrives as ADD_CHARGE and
        // closes the screen. This call uses execute, the serial executor, unlike the other
        // requests.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_click) {
                    String params = pa + (is_add ? "&is_add=TRUE" : "&is_add=FALSE");
                    asyncTask = new NetworkSyncTaskDialog(mContext);
                    asyncTask.cb = VaActivity.this;
                    asyncTask.execute(new String[]{"https://service.example:8444/pdsapp/km/reserveCharge?", params, "ADD_CHARGE"});
                }
            }
        });

        // Google login
        Log.d("currentUser Login Type", getLocalClassName() + "| " + pref.getString("logInType", ""));
        // The Google client exists only for Google logins. enableAutoManage connects and
        // disconnects it with this activity's lifecycle, and the logout branch uses it.
        if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(pref.getString("credential", ""))
                    .requestEmail()
                    .build();

            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this /* FragmentActivity */, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            // An unresolvable error has occurred and Google APIs (including Sign-In) will not
                            // be available.
                            Log.e("currentUser", "Login fail");
                        }
                    } /* OnConnectionFailedListener */)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }//End Oncreate

    /**
     * Each drawer item either opens a screen or starts a request; the drawer is closed afterwards
     * in every case.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.nav_cash_recharge){
            startActivity(new Intent(activity, CashActivity.class));
        }else if(id == R.id.nav_cash_history){
            startActivity(new Intent(activity, CashHistoryActivity.class));
        }else if(id == R.id.nav_language){
            startActivity(new Intent(activity, LanguageActivity.class));
        }else if(id == R.id.nav_exchange){
            startActivity(new Intent(this, ExchangeActivity.class));
        }else if(id == R.id.nav_recommend) {
            // Asks for the recommendation text in the stored language, defaulting to "kr"; the
            // reply comes back keyed COMMON_RECOMMEND.
            String[] params = new String[]{"https://service.example:8444/pdsapp/km/getCommonRecommendText?",
                    "rt_nation_code=" + pref.getString("language", "kr"), "COMMON_RECOMMEND"};
            asyncTask = new NetworkSyncTaskDialog(mContext);
            asyncTask.cb = this;
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }else if(id == R.id.nav_notice){
            startActivity(new Intent(activity, NoticeBoardActivity.class));
        }else if(id == R.id.nav_qna){
            startActivity(new Intent(activity, QnaActivity.class));
        }else if(id == R.id.nav_call_center){
            startActivity(new Intent(activity, CallCenterActivity.class));
        }else if(id == R.id.nav_code){
            startActivity(new Intent(activity, AgentActivity.class));
        }else if(id == R.id.nav_agent){
            startActivity(new Intent(activity, NoticeBoardActivity.class));
        }else if(id == R.id.nav_company){
            startActivity(new Intent(activity, CompanyActivity.class));
        }else if(id == R.id.nav_terms_and_personal){
            startActivity(new Intent(activity, TermsAndPersonalActivity.class));
        }else if(id == R.id.nav_cash_refund){
            startActivity(new Intent(activity, CashRefundActivity.class));
        }else if(id == R.id.nav_log_out){
            // Logout signs out of Firebase together with Facebook or Google, depending on the
            // stored login type, then clears the stored identity and opens the SNS login screen.
            Log.d("currentUser", "Log Out");
            if("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {
                FirebaseAuth.getInstance().signOut();
                LoginManager.getInstance().logOut();
            }else if("Google".equalsIgnoreCase(pref.getString("logInType", ""))){
                // mAuth is assigned in onResume, which runs before the drawer can be used. The
                // Google account sign-out is attempted only while the auto-managed client is
                // connected.
                mAuth.signOut();
                // Google sign out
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
            // commit writes synchronously, so the cleared user_id and login type are stored before
            // the login screen starts.
            editor.putBoolean("log_in" , true);
            editor.putBoolean("kmall_log_in" , false);
            editor.putString("logInType", "");
            editor.putString("sns_id", "");
            editor.putString("user_id", "");
            editor.putString("user_pw", "");
            editor.commit();

            startActivity(new Intent(this, LogInSNSActivity.class));
        }else if(id == R.id.nav_withdrawal){
            Log.d("Delete User", "탈퇴 하기 클릭");
            Intent intentWithdrawal = new Intent(this, WithdrawalActivity.class);
            intentWithdrawal.putExtra("userId", pref.getString("user_id", ""));
            startActivity(intentWithdrawal);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        // Returning true marks the tapped item as selected.
        return true;
    }

    //버튼 이벤트 시작
    //백버튼 이벤트
    public void backButtonHandler(View v) {
        finish();
    }
    //버튼 이벤트 종료

    //백 버튼 이벤트
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it takes the default path, which finishes
        // without setting a result, unlike the "va" result paths.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    //네비게이션드로어 메뉴 설정
    public void setNavMenu() {
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        ViewGroup viewGroup;
        navHeader = navigationView.getHeaderView(0);
        viewGroup = (ViewGroup) navHeader;

        ResourceUtil.setGlobalFont(mContext, viewGroup);

        //navigationview 메뉴 폰트 설정
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            MenuItem menuItem = navigationView.getMenu().getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    ResourceUtil.applyFontToMenuItem(subMenuItem, mContext);
                }
            }
            // 로그아웃 버튼
            if (menuItem.toString().equalsIgnoreCase(getString(R.string.profile_logout))) {
                Log.d("currentUser log out", "노출 여부 : " + menuItem.toString());
                // A stored literal "null" counts as no user, the same as an empty user_id.
                if (!"".equals(pref.getString("user_id", "")) && !"null".equals(pref.getString("user_id", "")) && pref.getString("user_id", "") != null) {
                    Log.d("currentUser log out", "노출 여부 Y");
                    menuItem.setVisible(true);
                    ResourceUtil.applyFontToMenuItem(menuItem, this);
                } else {
                    Log.d("currentUser log out", "노출 여부 N");
                    menuItem.setVisible(false);
                }
            } else {
                ResourceUtil.applyFontToMenuItem(menuItem, this);
            }
        }
        navClose = (ImageView) navHeader.findViewById(R.id.navClose);
        navTitle = (ImageView) navHeader.findViewById(R.id.navTitle);
        navProfileDefaultImg = (ImageView) navHeader.findViewById(R.id.navProfileDefaultImg);
        navId = (TextView) navHeader.findViewById(R.id.navId);
        navLogin = (LinearLayout) navHeader.findViewById(R.id.navLogin);
        navPhone = (TextView) navHeader.findViewById(R.id.navPhone);
        navSetting = (ImageView) navHeader.findViewById(R.id.navSetting);
        navTopTab = (LinearLayout) navHeader.findViewById(R.id.navTopTab);

        // The password-change tab is wired only when a user_id exists and sns_id is empty or
        // "null", that is, for accounts without an SNS id; it uses request code 10.
        if (pref.getString("user_id", "") != null && !"".equals(pref.getString("user_id", ""))) {
            if (pref.getString("sns_id", "") == null || "".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", ""))) {
                navTopTab.setOnClickListener(new LinearLayout.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(VaActivity.this, ChangePassActivity.class);
                        startActivityForResult(intent, 10);
                    }
                });
            }
        }

        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));

        navLogin.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(VaActivity.this, LogInSNSActivity.class);
                // Opens the SNS login screen with request code 11.
                startActivityForResult(intent, 11);
            }
        });

        navClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        // The header shows the sns_id when one is stored, otherwise the user_id.
        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if (!"".equals(pref.getString("sns_id", "")) && !"null".equals(pref.getString("sns_id", "")) && pref.getString("sns_id", "") != null) {
                navId.setText(pref.getString("sns_id", "").toString());
            } else {
                navId.setText(pref.getString("user_id", "").toString());
            }
        }

    }

    //화면이 다시 표시되는 경우
    @Override
    protected void onResume() {
        super.onResume();
        is_process = false;
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        System.out.println("onresume");
        isActive = true;

        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if (!"".equals(pref.getString("sns_id", "")) && !"null".equals(pref.getString("sns_id", "")) && pref.getString("sns_id", "") != null) {
                navId.setText(pref.getString("sns_id", "").toString());
            } else {
                navId.setText(pref.getString("user_id", "").toString());
            }
            navLogin.setVisibility(View.GONE);
            navId.setVisibility(View.VISIBLE);
        } else {
            navLogin.setVisibility(View.VISIBLE);
            navId.setVisibility(View.GONE);
        }

        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();

    }

    //화면이 백그라운드로 전환되는 경우
    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        System.out.println("onPause");
    }//End Onpause

    /**
     * Callback for every request started here. GET_LIST fills the list and totals, and ADD_CHARGE
     * ends the screen. A DEL_LIST reply needs no handling because the row was already removed
     * locally.
     */
    @Override
    public void processData(String result, String key) {
        try {
            if ("GET_LIST".equalsIgnoreCase(key)) {
                // Builds a new list in which row 0 is the pending charge from the Intent. That row
                // has an empty kc_idx and carries use_cash as kc_reserve_cash. Its amount is
                // stored as an Integer while server rows store strings; the adapter calls toString
                // on both.
                List<Map> click_list = new ArrayList<>();
                JSONArray array = new JSONArray(result);
                tvAmount = (TextView) findViewById(R.id.tvAmount);
                tvCash = (TextView) findViewById(R.id.tvCash);
                tvAmountTotal = (TextView) findViewById(R.id.tvAmountTotal);
                Map current = new HashMap();
                {

                    current.put("kc_idx", "");
                    current.put("kc_content", current_content);
                    current.put("kc_regdate", current_date);
                    current.put("card_name", card_name);
                    current.put("kc_reserve_amount", current_amount);
                    current.put("kc_cnt", current_cnt);
                    current.put("kc_reserve_cash", use_cash);
                    current.put("kc_memo", card_name);
                    System.out.println("CARD_NAME  " + card_name);
                    total_reserve_amount += current_amount;
                    click_list.add(current);
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = new JSONObject(array.get(i).toString());
                    Map map = new HashMap();
                    map.put("kc_idx", json.get("kc_idx").toString());
                    map.put("kc_content", json.get("kc_content").toString());
                    map.put("kc_regdate", json.get("kc_regdate").toString());
                    map.put("card_name", json.get("card_name").toString());
                    map.put("kc_reserve_amount", json.get("kc_reserve_amount").toString());
                    map.put("kc_reserve_cash", "0");
                    map.put("kc_cnt", json.get("kc_cnt").toString());
                    map.put("kc_memo", json.get("kc_memo").toString());

                    // Server amounts must be integer text for parseInt. Example: a pending 30000
                    // plus server rows of 10000 and 5000 gives a total of 45000. With use_cash
                    // 2000, the three labels read 45000, 2000 and 43000 as won.
                    total_reserve_amount += Integer.parseInt(json.get("kc_reserve_amount").toString());


                    click_list.add(map);
                }
                charge_cnt = click_list.size();
                tvAmount.setText(AllelinUtil.getCurrencyFormatWithWon(total_reserve_amount));
                tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(use_cash));
                tvAmountTotal.setText(AllelinUtil.getCurrencyFormatWithWon(total_reserve_amount - use_cash));

                // Replaces the adapter rather than refilling the old list, then sizes the ListView
                // to show every row at once.
                listAdapter = new CustomListAdapter(mContext, 0, click_list);
                lvList.setAdapter(listAdapter);
                setListViewHeightBasedOnItems(lvList);
                System.out.println(click_list.size());

            }

            // The reply body is not inspected; any ADD_CHARGE reply returns RESULT_OK with "va"
            // set to true.
            if ("ADD_CHARGE".equalsIgnoreCase(key)) {
                Intent intent = new Intent();
                intent.putExtra("va", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps its own reference to the row list. The delete handler removes from that same list, so
     * getCount and getItem see the change without re-adding data.
     */
    class CustomListAdapter extends ArrayAdapter<Map> {
        private Context mContext;
        private LayoutInflater layoutInflater;
        List<Map> datalist;

        public CustomListAdapter(Context context, Integer textViewResourceId, List<Map> objects) {
            super(context, textViewResourceId, objects);
            this.datalist = objects;
            layoutInflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return this.datalist.size();
        }

        @Override
        public Map getItem(int position) {
            return this.datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            if (datalist.size() == 0) return convertView;
            if (datalist.get(pos) == null) return convertView;

            ViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.list_charge_list, parent, false);
                holder = new ViewHolder();
                holder.tvItem = (TextView) convertView.findViewById(R.id.tvItem);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);

                // Delete-icon visibility is decided only when a row view is first inflated, from
                // charge_cnt. A recycled view keeps the visibility it had.
                if (charge_cnt == 1) {
                    holder.ivDelete.setVisibility(View.GONE);
                } else {
                    holder.ivDelete.setVisibility(View.VISIBLE);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // SERVICE_UZB_INTERNET and SERVICE_UZB_PHONE rows show their memo. Other rows use
                // card_name, or kc_content when card_name is empty or "null". "cash" rows add a
                // won amount and the rest add the count in parentheses. For example, card_name ""
                // with content "cash" and 10000 gives "cash " plus the formatted 10000, and
                // card_name "A" with count 3 gives "A(3)".
                if (datalist.get(pos).get("kc_content").toString().equalsIgnoreCase("SERVICE_UZB_INTERNET") || datalist.get(pos).get("kc_content").toString().equalsIgnoreCase("SERVICE_UZB_PHONE")) {
                    holder.tvItem.setText(datalist.get(pos).get("kc_memo").toString());

                } else {
                    if (datalist.get(pos).get("card_name").toString().equalsIgnoreCase("") || datalist.get(pos).get("card_name").toString().equalsIgnoreCase("null")) {

                        if (datalist.get(pos).get("kc_content").toString().equalsIgnoreCase("cash")) {
                            holder.tvItem.setText(datalist.get(pos).get("kc_content").toString() + " " + AllelinUtil.getCurrencyFormatWithWon(datalist.get(pos).get("kc_reserve_amount").toString()));
                        } else {
                            holder.tvItem.setText(datalist.get(pos).get("kc_content").toString() + "(" + datalist.get(pos).get("kc_cnt").toString() + ")");
                        }
                    } else {
                        if (datalist.get(pos).get("kc_content").toString().equalsIgnoreCase("cash")) {
                            holder.tvItem.setText(datalist.get(pos).get("card_name").toString() + " " + AllelinUtil.getCurrencyFormatWithWon(datalist.get(pos).get("kc_reserve_amount").toString()));
                        } else {
                            holder.tvItem.setText(datalist.get(pos).get("card_name").toString() + "(" + datalist.get(pos).get("kc_cnt").toString() + ")");
                        }
                    }
                }
                holder.tvDate.setText(datalist.get(pos).get("kc_regdate").toString());


                // A new listener is set on each bind and captures that bind's pos. It sends the
                // row's kc_idx for server deletion, then updates the totals locally without
                // waiting for the reply.
                holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("pos  = " + pos);
                        System.out.println(datalist.size());
                        System.out.println(datalist.get(pos));
                        String[] params = new String[]{"https://service.example:8444/pdsapp/km/deleteReserveCash?",
                                "idx=" + datalist.get(pos).get("kc_idx"), "DEL_LIST"};
                        asyncTask = new NetworkSyncTaskDialog(mContext);
                        asyncTask.cb = VaActivity.this;
                        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                        // Example: with a total of 45000 and use_cash of 2000, deleting row 0
                        // worth 30000 leaves a total of 15000. The branch below then zeroes the
                        // cash, so the final total reads 15000.
                        total_reserve_amount -= Integer.parseInt(datalist.get(pos).get("kc_reserve_amount").toString());
                        datalist.remove(pos);
                        tvAmount.setText(AllelinUtil.getCurrencyFormatWithWon(total_reserve_amount));
                        // The cash label gets a "- " prefix here, while processData writes it
                        // without one.
                        tvCash.setText("- " + AllelinUtil.getCurrencyFormatWithWon(use_cash));
                        tvAmountTotal.setText(AllelinUtil.getCurrencyFormatWithWon(total_reserve_amount - use_cash));
                        // getCount already reflects the removal, so the remeasured height matches
                        // the shortened list.
                        setListViewHeightBasedOnItems(lvList);
                        listAdapter.notifyDataSetChanged();
                        // Row 0 is the pending charge. Removing it zeroes the cash offset and
                        // makes the confirm request send is_add=FALSE.
                        if (pos == 0) {
                            is_add = false;
                            use_cash = 0;
                            tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(use_cash));
                            tvAmountTotal.setText(AllelinUtil.getCurrencyFormatWithWon(total_reserve_amount - use_cash));
                        }
                        // Once every row is gone, the screen returns the same RESULT_OK and "va"
                        // result as a completed charge.
                        if (datalist.size() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("va", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            } catch (Exception e) {
                // Any failure while binding, such as a missing key, is only printed, and the row
                // keeps whatever text was already set.
                System.out.println(e.toString());
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvItem, tvDate;
            ImageView ivDelete;
        }

    }

    /**
     * Measures every row with unspecified size (spec 0, 0), adds 15 px per row, and adds the
     * divider heights between rows. Example: three rows of 100 px with a 2 px divider give 3 × 115
     * + 2 × 2 = 349. getView is called with a null convertView, so each row is inflated fresh for
     * measuring.
     */
    public void setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int items = listAdapter.getCount();
        for (int i = 0; i < items; i++) {

            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight() + 15;
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (items - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
