/*
 * Shows the user's cash charge and refund history in a list and hosts the app's right-side
 * navigation drawer. On each resume it reads the stored login from the "KMALL" preferences and
 * updates the drawer header. It then starts a NetworkSyncTask that queries the history by user id,
 * or by the device phone number when no id is stored. The task hands its response to processData,
 * which builds a new list into the activity's list field and refreshes the adapter; the adapter
 * reads that same field, so the new rows appear on the next redraw. Drawer items open other
 * screens or log the user out by clearing stored login keys, and login screens started with
 * request code 11 report back through onActivityResult.
 */
package allelin.kmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.user.LoginActivity;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.vo.ChargeHistory;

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

/**
 * Implements AsyncCallBack so the NetworkSyncTask it creates can deliver responses to processData,
 * and the drawer listener so menu taps reach onNavigationItemSelected.
 */
public class CashHistoryActivity extends BaseActivity  implements AsyncCallBack, NavigationView.OnNavigationItemSelectedListener  {

    /**
     * Opened in onCreate as the private "KMALL" file; holds the login keys read throughout
     * (user_id, sns_id, provider_id, logInType, credential, profile fields), and every block that
     * writes through editor ends with commit.
     */
    private SharedPreferences pref;
    /**
     * Replaced by a fresh instance on every onResume; cb is pointed at this activity each time so
     * results come back to processData.
     */
    NetworkSyncTask asyncTask = null;
    SharedPreferences.Editor editor;
    Activity activity;
    Context mContext;
    Resources mRes;

    ListView lvList;
    TextView tvGuide;

    DrawerLayout drawer;

    private CallbackManager mCallbackManager = null;

    // 네비게이션 헤더
    ImageView navClose, navTitle;
    TextView navId, navPhone, navBadgeCnt;
    ImageView navProfileDefaultImg, navSetting;
    LinearLayout navLogin, navTopTab;
    View navHeader;

    /**
     * Backing data for the history list. processData assigns a new ArrayList here instead of
     * filling the old one; this works only because CustomListAdapter's getCount, getItem and
     * getView read this field directly rather than the array handed to its superclass.
     */
    List<ChargeHistory> list;
    CustomListAdapter listAdapter;

    NavigationView navigationView;

    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    /**
     * Built in onCreate only when the stored logInType is Google, otherwise left null; the log-out
     * branch checks for null before using it.
     */
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInClient googleSignInClient;

    /*****************************************************************
     *
     * ListView Custom Adapter 구현 START
     *
     *****************************************************************/
    class CustomListAdapter extends ArrayAdapter<ChargeHistory> {

        private LayoutInflater layoutInflater;
        private Context mContext;

        /**
         * onCreate passes 0 as the resource; rows are not built from it because getView inflates
         * list_cash_history itself and never calls the superclass.
         */
        public CustomListAdapter(Context context, Integer resource, List<ChargeHistory> objects) {
            super(context, resource, objects);

            layoutInflater = LayoutInflater.from(context);
            mContext = context;
        }

        /**
         * Counts the activity's current list field, not the list passed to the constructor, so a
         * reload in processData changes the row count as soon as notifyDataSetChanged runs.
         */
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ChargeHistory getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not tied to a particular history entry and
            // change when the list is reloaded in a different order.
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            parent.getContext();

            // With an empty list or a null entry, the view is handed back exactly as passed in,
            // without binding any data.
            if(list.size() == 0 || list.get(pos) == null) {
                return convertView;
            }

            ViewHolder holder;
            // First inflation caches the child views in a ViewHolder stored as the tag; recycled
            // rows take the holder from the tag instead of looking the views up again.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.list_cash_history, parent, false);
                holder = new ViewHolder();
                holder.llList = (LinearLayout) convertView.findViewById(R.id.llList);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                holder.tvItem = (TextView) convertView.findViewById(R.id.tvItem);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
                holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
                holder.tvResult = (TextView) convertView.findViewById(R.id.tvResult);
                holder.ivResultLoading = (ImageView) convertView.findViewById(R.id.ivResultLoading);
                holder.ivDesc = (ImageView) convertView.findViewById(R.id.ivDesc);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Even positions get the lighter color and odd ones the darker, e.g. position 0 uses
            // #FAFBFD and position 1 uses #EFF0F1, giving striped rows.
            if(pos % 2 == 0) {
                holder.llList.setBackgroundColor(Color.parseColor("#FAFBFD"));
            }else {
                holder.llList.setBackgroundColor(Color.parseColor("#EFF0F1"));
            }

            holder.tvDate.setText(list.get(pos).getCh_date());
            holder.tvItem.setText(list.get(pos).getCh_item());
            // The raw price string is passed through AllelinUtil.getCurrencyFormat before display.
            holder.tvPrice.setText(AllelinUtil.getCurrencyFormat(list.get(pos).getCh_price()));
            holder.tvPhone.setText(list.get(pos).getCh_desc());
            holder.tvResult.setText(list.get(pos).getCh_result());
            // Every status-dependent state is reset before branching, because a recycled row may
            // still carry a previous FAIL row's visible icon and click listener or a PEND row's
            // hidden result text.
            holder.ivDesc.setVisibility(View.GONE);
            holder.tvResult.setVisibility(View.VISIBLE);
            holder.ivResultLoading.setVisibility(View.GONE);
            holder.tvResult.setOnClickListener(null);

            // The match ignores case, so "fail" and "Fail" also count. The result turns red, the
            // info icon appears, and tapping either the text or the icon opens the same message
            // dialog.
            if("FAIL".equalsIgnoreCase(list.get(pos).getCh_result())) {
                holder.tvResult.setTextColor(Color.RED);
                String strMsg = list.get(pos).getCh_result_msg();
                holder.ivDesc.setVisibility(View.VISIBLE);
                holder.tvResult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The message is looked up when the tap happens, reading whatever entry
                        // sits at pos in the list field at that moment; an empty server message
                        // falls back to the topup_result_fail_ment string.
                        String getch_result_msg = "";
                        if(!list.get(pos).getCh_result_msg().isEmpty()) {
                            getch_result_msg = list.get(pos).getCh_result_msg();
                        }else {
                            getch_result_msg = getString(R.string.topup_result_fail_ment);
                        }
                        CustomAlertDialog popup = new CustomAlertDialog(mContext, getch_result_msg, 200);
                        popup.show();
                    }
                });
                holder.ivDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same lookup and fallback as the result-text listener, so both tap
                        // targets show identical text.
                        String getch_result_msg = "";
                        if(!list.get(pos).getCh_result_msg().isEmpty()) {
                            getch_result_msg = list.get(pos).getCh_result_msg();
                        }else {
                            getch_result_msg = getString(R.string.topup_result_fail_ment);
                        }
                        CustomAlertDialog popup = new CustomAlertDialog(mContext, getch_result_msg, 200);
                        popup.show();
                    }
                });
            }else if("PEND".equalsIgnoreCase(list.get(pos).getCh_result())) {
                // A pending charge hides the status text and shows the loading image in its place;
                // tapping does nothing because the listeners were cleared above.
                holder.tvResult.setVisibility(View.GONE);
                holder.ivResultLoading.setVisibility(View.VISIBLE);
            }else {
                // Any other result value keeps its text visible and is drawn in black, overriding
                // a red color left on a recycled FAIL row.
                holder.tvResult.setTextColor(Color.BLACK);
            }
            return convertView;
        }

        /**
         * Caches the row's child views so recycled rows can be rebound without searching the
         * layout again.
         */
        class ViewHolder {
            LinearLayout llList;
            TextView tvDate;
            TextView tvItem;
            TextView tvPrice;
            TextView tvPhone;
            TextView tvResult;
            ImageView ivResultLoading;
            ImageView ivDesc;
        }
    }
    /*****************************************************************
     *
     * ListView Custom Adapter 구현 END
     *
     *****************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);    // 왼쪽 상단 default 타이틀 삭제하기 위해
        // The editor is created once here and reused by processData, onNavigationItemSelected and
        // onActivityResult.
        pref = getSharedPreferences("KMALL",MODE_PRIVATE);
        editor = pref.edit();

        activity = this;
        mContext = this;
        mRes = getResources();
        // This first task is not executed here; the request is sent from onResume, which builds
        // its own task.
        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;

        // Must be assigned before actionBarClicked runs, because its click listeners toggle this
        // drawer.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        /*****************************************************************
         *
         * BindView 정의 START
         *
         *****************************************************************/
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvGuide = (TextView) findViewById(R.id.tvGuide);
        lvList = (ListView) findViewById(R.id.lvList);
        /*****************************************************************
         *
         * BindView 정의 END
         *
         *****************************************************************/

        //액션 바 설정
        actionBarClicked(toolbar);

        // 2-1) GNB 설정.
        setNavMenu();

        // Starts empty; rows arrive only after the request sent in onResume returns to
        // processData.
        list = new ArrayList<ChargeHistory>();
        listAdapter = new CustomListAdapter(mContext, 0, list);
        lvList.setAdapter(listAdapter);

        Log.d("currentUser Login Type", getLocalClassName() + "| " +  pref.getString("logInType", ""));

        //구글 로그인 설정
        if("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
            // The stored "credential" value is passed to requestIdToken, and enableAutoManage ties
            // the client's connection to this activity's lifecycle; a connection failure is only
            // logged, leaving the client unconnected so the log-out branch skips Google sign-out.
            GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(pref.getString("credential", ""))
                    .requestEmail()
                    .build();

            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            String TAG = "currentUser";
                            Log.e(TAG, "Login fail");
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                    .build();
        }


        // Records this screen under a fixed analytics label.
        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "메뉴_Cash 환불 및 충전내역 조회");
    }

    // 4) Response Data 처리.
    @Override
    public void processData(String val, String strIdentity) {
        // Chooses a branch by the tag passed as the third element of sendData: "101" refreshes the
        // header id and cached profile fields, "LIST" rebuilds the history rows. Any other tag is
        // ignored.
        JSONObject json;

        if("101".equalsIgnoreCase(strIdentity)) {
            try {
                // Every getString call comes before any editor write, so a missing key throws
                // before the preferences are touched.
                json = new JSONObject(val);
                String ut_id, ut_agent_code, profile_nickname, ut_notify, ut_va_no, ut_bank_cd, ut_bank_name, ut_money, profile_img;
                // The value is not used, but a missing "result" key still throws and skips the
                // rest of the branch.
                json.getString("result");
                ut_id = json.getString("ut_id");

                ut_agent_code = json.getString("ut_agent_code");
                ut_notify = json.getString("ut_notify");
                profile_img = json.getString("profile_img");
                profile_nickname = json.getString("profile_nickname");
                ut_money = json.getString("ut_money");
                ut_va_no = json.getString("ut_va_no");
                ut_bank_cd = json.getString("ut_bank_cd");
                ut_bank_name = json.getString("ut_bank_name");

                // An empty id or the literal text "null" (what getString returns for a JSON null)
                // leaves the header and profile untouched, though commit below still runs.
                if(ut_id == null || ut_id.equalsIgnoreCase("") || ut_id.equalsIgnoreCase("null")) {

                }else {
                    navId.setText(ut_id);

                    // A nickname of "null" or "" is stored as an empty string so later readers see
                    // one empty form.
                    if(!profile_nickname.equalsIgnoreCase("null") && !profile_nickname.equalsIgnoreCase("")) {
                        editor.putString("profile_nickname", profile_nickname);
                    }else {
                        editor.putString("profile_nickname", "");
                    }

                    if(profile_img == null || profile_img.equalsIgnoreCase("") || profile_img.equalsIgnoreCase("null")) {
                        editor.putString("profile_img", "");
                    }else {
                        editor.putString("profile_img", profile_img);
                    }
                }

                editor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The response is a JSON array; each element is turned back into a JSONObject and copied
        // field by field into a ChargeHistory. The new list is assigned before parsing, so if
        // element 2 of 3 lacks, say, ch_type, the list ends up holding just the first row.
        if("LIST".equalsIgnoreCase(strIdentity)) {
            try {
                list = new ArrayList<ChargeHistory>();
                JSONArray jArr = new JSONArray(val);
                for(int i = 0; i < jArr.length(); i++) {
                    json = new JSONObject(jArr.get(i).toString());

                    ChargeHistory data = new ChargeHistory();
                    data.setCh_idx(json.getString("ch_idx"));
                    data.setCh_date(json.getString("ch_date"));
                    data.setCh_item(json.getString("ch_item"));
                    data.setCh_price(json.getString("ch_price"));
                    data.setCh_desc(json.getString("ch_desc"));
                    data.setCh_type(json.getString("ch_type"));
                    data.setCh_result(json.getString("ch_result"));
                    data.setCh_result_msg(json.getString("ch_result_msg"));

                    list.add(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs outside the try so the screen refreshes with whatever was parsed, even after a
            // parse error.
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed()
    {
        // The back key closes an open drawer first and leaves the screen only when the drawer is
        // already closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if(drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        }else {
            finish();
        }
    }

    /**
     * Static, so it is shared by every instance of this screen; onPause sets it to false.
     */
    public static boolean isActive = true;

    @Override
    protected void onResume() {
        super.onResume();

        // A logged-in user sees sns_id when one is stored and user_id otherwise, with the login
        // button hidden; with no user_id the login button shows and the id text is hidden.
        if(!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if(pref.getString("sns_id", "").equalsIgnoreCase("") || pref.getString("provider_id", "") == null) {
                navId.setText(pref.getString("user_id", "").toString());
            } else {
                navId.setText(pref.getString("sns_id", "").toString());
            }
            navLogin.setVisibility(View.GONE);
            navId.setVisibility(View.VISIBLE);
        }else {
            navLogin.setVisibility(View.VISIBLE);
            navId.setVisibility(View.GONE);
        }

        // A new task is needed on every resume because an AsyncTask instance can be executed only
        // once.
        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;
        String[] sendData;
        // With a stored user_id the history is queried by ut_id; otherwise by the device phone
        // number. The "LIST" tag routes the reply to the list branch of processData, and
        // THREAD_POOL_EXECUTOR lets it run alongside other tasks instead of queuing on the serial
        // default.
        if(!pref.getString("user_id", "").equalsIgnoreCase("")) {    // id로 로그인 한 손님
            String cmd = "https://kmall.example:8444/pdsapp/km/getChargeHistoryFromCharge?";
            sendData = new String[]{cmd, "ut_id=" + pref.getString("user_id", ""), "LIST"};
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendData);
        }else {                                                        // 비로그인: 전화번호로 조회
            String cmd = "https://kmall.example:8444/pdsapp/km/getChargeHistoryFromCharge?";
            sendData = new String[]{cmd, "phone_no=" + AllelinUtil.getPhoneNumber(mContext), "LIST"};
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendData);
        }

        // Refreshed on every resume; mAuth is the instance the Google log-out branch signs out of.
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
     * Binds the drawer header views, applies the app font, sets log-out visibility and wires the
     * header clicks. It must run in onCreate before onResume, which writes to navId and navLogin.
     */
    public void setNavMenu() {
        /*****************************************************************
         *
         * GNB 설정 START
         *
         *****************************************************************/
        NavigationView navView = (NavigationView) findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);
        // Only the first header view is used.
        navHeader = navView.getHeaderView(0);

        ViewGroup nav_header_container = (ViewGroup) navHeader;
        ResourceUtil.setGlobalFont(mContext, nav_header_container);

        Menu m = navView.getMenu();
        // Applies the font to every top-level item and to each item of any non-empty submenu.
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    ResourceUtil.applyFontToMenuItem(subMenuItem, mContext);
                }
            }

            //GNB 로그아웃은 user id가 있을 때만 보이도록 수정
            if(mi.toString().equalsIgnoreCase(getString(R.string.profile_logout))) {
                // The log-out entry is found by its title text matching profile_logout, not by id,
                // and is shown only when user_id is neither empty nor "null".
                String TAG = "currentUser log out";
                Log.d(TAG, "노출 여부 : " + mi.toString());

                if("".equals(pref.getString("user_id", "")) == false &&
                        "null".equals(pref.getString("user_id", "")) == false &&
                        pref.getString("user_id", "") != null) {
                    Log.d(TAG, "노출 여부 Y");
                    mi.setVisible(true);
                    ResourceUtil.applyFontToMenuItem(mi, this);
                } else {
                    Log.d(TAG, "노출 여부 N");
                    mi.setVisible(false);
                }
            } else {
                ResourceUtil.applyFontToMenuItem(mi, this);
            }
        }

        /*****************************************************************
         *
         * Bind View 정의 START
         *
         *****************************************************************/
        navClose = (ImageView) navHeader.findViewById(R.id.navClose);
        navTitle = (ImageView) navHeader.findViewById(R.id.navTitle);
        navProfileDefaultImg = (ImageView) navHeader.findViewById(R.id.navProfileDefaultImg);
        navId = (TextView) navHeader.findViewById(R.id.navId);
        navLogin = (LinearLayout) navHeader.findViewById(R.id.navLogin);
        navPhone = (TextView) navHeader.findViewById(R.id.navPhone);
        navSetting = (ImageView) navHeader.findViewById(R.id.navSetting);
        navTopTab = (LinearLayout) navHeader.findViewById(R.id.navTopTab);
        /*****************************************************************
         *
         * Bind View 정의 END
         *
         *****************************************************************/

        if(pref.getString("user_id", "") != null &&
                "".equals(pref.getString("user_id", "")) == false) {
            // Only id logins without an sns_id get the password-change shortcut on the header's
            // top tab; request code 10 has no branch in onActivityResult.
            if(pref.getString("sns_id", "") == null ||
                    "".equals(pref.getString("sns_id", "")) ||
                    "null".equals(pref.getString("sns_id", ""))){
                navTopTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(CashHistoryActivity.this, ChangePassActivity.class);
                        startActivityForResult(i, 10);
                    }
                });
            }
        }

        // Shows the device phone number with separators whether or not the user is logged in.
        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));
        // Opens the SNS login screen with request code 11; its result is handled in
        // onActivityResult.
        navLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CashHistoryActivity.this, LogInSNSActivity.class);
                startActivityForResult(i, 11);


            }
        });
        navClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });

        // Applies the same id-choice rule as onResume: sns_id when present, user_id otherwise.
        if(!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if(pref.getString("sns_id", "").equalsIgnoreCase("") || pref.getString("provider_id", "") == null) {
                navId.setText(pref.getString("user_id", "").toString());
            } else {
                navId.setText(pref.getString("sns_id", "").toString());
            }
            pref.getString("profile_img", "").equalsIgnoreCase("");
        }

    }

    /**
     * Each menu id opens its screen or runs its action; every path reaches the drawer close at the
     * end and returns true, so the tap counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_cash_recharge) {                                                           //충전
            // Recharging needs a stored user_id; without one a confirm dialog offers login, and
            // only action 100 from the dialog opens LoginActivity with request code 11.
            if(!pref.getString("user_id", "").equalsIgnoreCase("")) {
                startActivity(new Intent(activity, CashActivity.class));
            }else {
                CustomConfirmDialog popup = new CustomConfirmDialog(activity, mRes.getString(R.string.charge_request_id),
                        new CustomConfirmDialog.ICustomDialogEventListener() {
                            @Override
                            public void customDialogEvent(int action) {
                                if (action == 100) {
                                    System.out.println("yes");
                                    Intent i = new Intent(CashHistoryActivity.this, LoginActivity.class);
                                    startActivityForResult(i, 11);
                                }
                            }
                        }
                );
                popup.show();
            }
        } else if (id == R.id.nav_cash_history) {                                                     //Cash 충전 및 환불 내역 (현재 화면)
        } else if (id == R.id.nav_language) {                                                         //언어설정
            startActivity(new Intent(activity, LanguageActivity.class));
        } else if (id == R.id.nav_exchange) {                                                         //환전
            startActivity(new Intent(this, ExchangeActivity.class));
        } else if (id == R.id.nav_recommend) {                                                        //친구추천
            startActivity(new Intent(activity, RecommendActivity.class));
        }else if (id == R.id.nav_notice) {                                                           //공지사항
            startActivity(new Intent(activity, NoticeBoardActivity.class));
        }else if (id == R.id.nav_qna) {                                                              //QNA
            startActivity(new Intent(activity, QnaActivity.class));
        }else if (id == R.id.nav_call_center) {                                                      //고객센터
            startActivity(new Intent(activity, CallCenterActivity.class));
        }else if (id == R.id.nav_code) {                                                             //리딤코드
            startActivity(new Intent(activity, AgentActivity.class));
        }else if (id == R.id.nav_agent) {                                                            //대리점
            startActivity(new Intent(activity, NoticeBoardActivity.class));
        } else if (id == R.id.nav_company) {                                                          //회사소개
            startActivity(new Intent(activity, CompanyActivity.class));
        } else if (id == R.id.nav_terms_and_personal) {                                               //개인정보 및 이용약관
            startActivity(new Intent(activity, TermsAndPersonalActivity.class));
        } else if (id == R.id.nav_cash_refund) {                                                       //환불
            startActivity(new Intent(activity, CashRefundActivity.class));
        } else if (id == R.id.nav_log_out) {                                                     //로그아웃
            String TAG = "currentUser";
            Log.d(TAG, "Log Out");

            // Facebook logins sign out of both Firebase and the Facebook LoginManager. Google
            // logins sign out of Firebase, and out of Google only when the client exists and is
            // connected; the Google result is only logged.
            if("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {
                FirebaseAuth.getInstance().signOut();
                LoginManager.getInstance().logOut();
            } else if("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
                mAuth.signOut();
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {
                                    if(status.isSuccess()) {
                                        Log.e("currentUser", "User Logged out");
                                    } else {
                                        Log.e("currentUser", "User Logged out Failed");
                                    }
                                }
                            }
                    );
                }
            }

            // Empties logInType, sns_id, user_id and user_pw, sets kmall_log_in to false and
            // log_in to true, committing them together before the login screen opens.
            editor.putBoolean("log_in", true);
            editor.putBoolean("kmall_log_in", false);
            editor.putString("logInType", "");
            editor.putString("sns_id", "");
            editor.putString("user_id", "");
            editor.putString("user_pw", "");
            editor.commit();

            // The login screen is started on top without finishing this one.
            startActivity(new Intent(this, LogInSNSActivity.class));
        } else if (id == R.id.nav_withdrawal) {                                              //탈퇴하기
            String TAG = "Delete User";
            Log.d(TAG, "탈퇴 하기 클릭");

            // Passes the current user_id, possibly empty, as the userId extra.
            Intent intent = new Intent(this, WithdrawalActivity.class);
            intent.putExtra("userId", pref.getString("user_id", ""));

            startActivity(intent);
        }

        // Reached for every menu id, including the entry for this screen, so any tap closes the
        // drawer.
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    /*******************************************************************
    * 01. onActivityResult 시작
    *
    *******************************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 11 with RESULT_OK only shows the stored user_id; request 11 with result code 2
        // expects a JSON string in the "result" extra of a non-null data intent.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 11 && resultCode == Activity.RESULT_OK)
        {
            System.out.println("등록 성공");

            navId.setText(pref.getString("user_id", ""));
        }
        else if (requestCode == 11 && resultCode == 2)
        {
            String result = data.getStringExtra("result");

            JSONObject json;

            try {
                // A malformed result string or a missing key makes get throw, skipping the header
                // update and commit.
                json = new JSONObject(result);
                System.out.println("로그인 성공");
                Map<String,Object> userBundle = new HashMap<String, Object>();
                userBundle.put("ut_id", json.get("ut_id"));
                userBundle.put("ut_agent_code", json.get("ut_agent_code"));
                userBundle.put("ut_nation", json.get("ut_nation"));
                userBundle.put("ut_language", json.get("ut_language"));
                userBundle.put("ut_notify", json.get("ut_notify"));
                userBundle.put("ut_money", json.get("ut_money"));
                userBundle.put("ut_va_no", json.get("ut_va_no"));
                userBundle.put("ut_bank_cd", json.get("ut_bank_cd"));
                userBundle.put("ut_bank_name", json.get("ut_bank_name"));
                userBundle.put("profile_nickname", json.get("profile_nickname"));
                userBundle.put("profile_img", json.get("profile_img"));
                userBundle.put("profile_idx", json.get("profile_idx"));

                navId.setText(json.get("ut_id").toString());                             //전화번호 or TalkID 표시

                // profile_idx is saved only when it is present and not "null"; otherwise the
                // previously stored value stays.
                if(json.get("profile_idx") == null || json.get("profile_idx").toString().equalsIgnoreCase("") || json.get("profile_idx").toString().equalsIgnoreCase("null")) {

                }else {
                    editor.putString("profile_idx", json.get("profile_idx").toString());
                }

                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /*******************************************************************
     *
     * 01. onActivityResult 끝
     *
     *******************************************************************/

    /*******************************************************************
     * 02. actionBarClicked 시작
     *
     *******************************************************************/
    public void actionBarClicked(Toolbar toolbar) {
        // The back button finishes the screen; the menu button and the drawer layout area both
        // toggle the right-side drawer, which relies on the drawer field set in onCreate before
        // this method is called.
        ImageButton ibBack = (ImageButton) toolbar.findViewById(R.id.ibBack);
        ImageButton ibMenu = (ImageButton) toolbar.findViewById(R.id.ibMenu);
        LinearLayout lyDrawer = (LinearLayout) toolbar.findViewById(R.id.lyDrawer);

        ibBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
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
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }
        });
    }
    /*******************************************************************
     *
     * 02. actionBarClicked 끝
     *
     *******************************************************************/
}
