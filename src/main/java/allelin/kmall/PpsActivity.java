/*
 * Runs the prepaid phone top-up screen, which charges a number in one of three modes: a voice
 * amount, a data card, or a flat monthly plan. onCreate binds the views and starts background
 * requests for the data card list and three notices, whose replies come back through processData
 * keyed by a type string. It also loads the carrier list, whose callback runs flatCheck; when that
 * check finds a subscriber it switches the screen to flat mode and fills in the carrier and
 * product. The flags is_voice, is_data and is_flat record the current mode. The amount watcher,
 * requestPPSCharge and processData each read them to pick the price and the extras to send. A
 * confirm tap passes a blacklist check before requestPPSCharge runs, and members then go through a
 * cash balance check before paying by cash or by card.
 */
package allelin.kmall;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.agent.AgentActivity;
import allelin.kmall.blacklist.CheckBlacklistCallback;
import allelin.kmall.blacklist.CheckBlacklistUserResponseListener;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.CompanyActivity;
import allelin.kmall.board.NoticeBoardActivity;
import allelin.kmall.board.QnaActivity;
import allelin.kmall.board.TermsAndPersonalActivity;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.dialog.ChargeFailActivity;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.dialog.CustomSpinnerDialog;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.pps.ChargeAmountListAdapter;
import allelin.kmall.pps.FlatProductListAdapter;
import allelin.kmall.pps.FlatProductVo;
import allelin.kmall.pps.FlatUserVo;
import allelin.kmall.pps.MvnoListAdapter;
import allelin.kmall.pps.MvnoVo;
import allelin.kmall.pps.PpsApiUtil;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.BlacklistApiUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.DateUtil;
import allelin.kmall.util.DialogUtil;
import allelin.kmall.util.JsonUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.NetworkSyncTaskDialog;
import allelin.kmall.util.PhoneNumberTextWatcher;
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
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own navigation-drawer listener, click listener for every button, and AsyncCallBack
 * target, so all NetworkSyncTask replies arrive in processData and are told apart only by the type
 * string passed as the third execute argument.
 */
public class PpsActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, AsyncCallBack {
    private final static String TAG = "PpsActivity";
    /**
     * Set to true in onResume and false in onPause, so it reflects whether this screen is in the
     * foreground.
     */
    public static boolean isActive = true;
    /**
     * Assigned in onCreate and used as the Context for drawer intents and for the
     * ChargeWaitActivity launch after a successful charge.
     */
    public static Activity activity;
    Resources mRes;
    Context mContext;
    ImageView ivGiftBtn, ivChargeAmountSelection, ivMvnoSelection, ivFlatSelection, ivGift;
    TextView tvChargeAmountSelection, tvMvnoSelection, tvFlatSelection;
    AutoCompleteTextView etPhone;
    LinearLayout llDataChargeItemList;
    TextView tvBtnVoice, tvBtnFlat, tvBtnData;
    TextView tvConfirm, tvConfirmFlat, tvConfirmData, tvMiniNotice, tvFlatNotice, tvDataNotice;

    NetworkSyncTask asyncTask = null;
    NetworkSyncTaskDialog asyncTaskDialog = null;

    CustomListAdapter listAdapter;
    SharedPreferences.Editor editor;

    ImageView navClose, navTitle, navProfileDefaultImg, navSetting;
    DrawerLayout drawer;
    TextView navId, navPhone;
    LinearLayout navLogin, navTopTab;
    NavigationView navigationView;
    View navHeader;
    TextView navBadgeCnt;

    ScrollView svPpsScroll;//전체 스크롤 뷰
    RelativeLayout llTotalAmount;
    LinearLayout llMonthly, llVoice, llData;
    LinearLayout llCalcAmount, llPaymentAmount;
    TextView tvChargeAmount, tvUseCashAmount, tvPayAmount;

    /**
     * Selected voice amount; the default matches the first entry of setPpsPriceList. Sent as
     * charge_amount, and divided by 10000 to get card_cnt, so 30000 becomes "3".
     */
    int charge_amount = 10000;
    /**
     * Mode flags. Each tab handler sets exactly one of the three to true, and the amount watcher,
     * requestPPSCharge and the balance check all branch on them in the order voice, data, flat.
     */
    boolean is_voice = true;
    boolean is_data = false;
    boolean is_flat = false;
    /**
     * Sent as the work_type extra or parameter for voice and data charges; flat charges send the
     * literal "4" instead.
     */
    final String WORK_TYPE_PPS = "1";
    final String WORK_TYPE_DATA = "2";
    /**
     * Row index highlighted by CustomListAdapter; 999 matches no row, and switching to the data
     * tab resets it to that value.
     */
    int selected = 999;
    /**
     * Data card chosen by tapping a row built in processData type "5". An empty data_card_type
     * means nothing is chosen, and requestPPSCharge refuses to continue in that state. The price
     * is parsed with Integer.parseInt wherever it is used as an amount.
     */
    String data_card_type = "";
    String data_card_price = "";
    String data_card_name = "";
    /**
     * Shared loading dialog. Every path that dismisses it also sets it back to null, because the
     * null checks before each show are what stop two dialogs from stacking.
     */
    ProgressDialog dataLoadingDialog;

    /**
     * Blocks a second charge while one is in progress. It is set only after all validation in
     * requestPPSCharge passes, and cleared again in onResume when the user returns from payment.
     */
    boolean is_process = false;
    /**
     * Read from the is_gift intent extra; when true, onCreate swaps the title, icon and hint for
     * gifting to another number.
     */
    boolean is_gift = false;
    private SharedPreferences pref;

    private GoogleSignInClient googleSignInClient;
    private GoogleApiClient mGoogleApiClient;

    // Firebase
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;

    ViewGroup layoutMvnoSelection, layoutFlatSelection;
    TextView tvMvno, tvMvnoName, tvFlatName, tvFlat;
    Spinner spMvnoSelection, spFlatProductSelection, spChargeAmountSelection;
    ViewGroup layoutFlatContent;
    TextView tvFlatContent, tvFlatPrice, tvNotice;

    /**
     * Both flags come from the flat check response and choose which of the three subscriber
     * layouts setMonthlyLayout shows; setFlatContent also needs both to be true before it adds the
     * current-versus-selected plan block.
     */
    private boolean isSelectedMonthlyProductReadable = false; // 정액제 상품 조회 가능 여부
    private boolean isMonthlyProductChangeable = false; // 정액제 상품 선택 가능 여부
    /**
     * True while a flatCheck request is outstanding, so settingPPSMonth knows to show the loading
     * dialog if the flat tab opens before the answer arrives.
     */
    private boolean isLoadingUserFlatInfo = false; // 사용자 정액제 정보 로딩 중
    private List<MvnoVo> mvnoList = null; // 통신사 리스트
    private MvnoVo currentMvno = null; // 선택된 통신사
    private List<FlatProductVo> flatProductList = null; // 정액 상품 리스트
    private FlatProductVo currentProduct = null; // 선택된 정액 상품
    /**
     * Recomputed from the stored "money" preference on every change to the charge amount text; it
     * is 0 for guests.
     */
    private int userCash = 0; // 보유 캐시 잔액
    /**
     * Fixed list of voice amounts built by setPpsPriceList. Each map carries a formatted
     * productName and an int productPrice.
     */
    private List<Map<String, Object>> ppsChargeAmountList = null; // PPS 충전 금액 리스트
    private Map<String, Object> ppsChargeAmount = null; // 선택된 PPS 충전 금액
    /**
     * Non-null only after a flat check returns "0000". requestPPSCharge uses its presence to push
     * subscribers from the voice or data tab to the flat tab.
     */
    FlatUserVo flatUser; // 사용자 정액제 정보

    /**
     * scrollDown scrolls only when scrollStop is false and isTouch is true, and then sets both
     * back, so each request scrolls once. Mode switches set scrollStop to true so that a pending
     * post does nothing.
     */
    boolean scrollStop = true; // 스크롤 중지 여부
    boolean isTouch = false;   // 터치 여부

    // 페이스북
    private CallbackManager mCallbackManager = null;

    // 정액제 가입자 여부
    private boolean isFaltUser = false;
    /**
     * Copied from a successful flat check and sent, together with isFaltUser, to
     * getFlatProductList so the product list can depend on the subscriber's current telecom.
     */
    private String telecomCode = "";

    /**
     * Order matters here. The phone number is filled in before its watcher is attached. The
     * spinner listeners are attached before setPpsPriceList fills the amount spinner. The carrier
     * list is requested, and its callback starts the flat check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pps);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mContext = this;
        mRes = getResources();
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();
        PpsActivity.activity = this;

        // Drawer
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Wires the toolbar's back and drawer buttons; it must run after drawer is assigned,
        // because the drawer toggles read that field.
        actionBarClicked(toolbar);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        etPhone = (AutoCompleteTextView) findViewById(R.id.etPhone);
        ivGiftBtn = (ImageView) findViewById(R.id.ivGiftBtn);
        tvBtnVoice = (TextView) findViewById(R.id.tvBtnVoice);
        tvBtnFlat = (TextView) findViewById(R.id.tvBtnFlat);
        tvBtnData = (TextView) findViewById(R.id.tvBtnData);

        // Suggestions from the previously charged numbers loaded by getChargedNumber appear after
        // the first typed character.
        etPhone.setThreshold(1);

        // Fills etPhone's autocomplete list with numbers charged before for the "PPS" content
        // type.
        getChargedNumber("PPS");

        tvChargeAmountSelection = (TextView) findViewById(R.id.tvChargeAmountSelection);
        ivChargeAmountSelection = (ImageView) findViewById(R.id.ivChargeAmountSelection);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvConfirmFlat = (TextView) findViewById(R.id.tvConfirmFlat);
        tvConfirmData = (TextView) findViewById(R.id.tvConfirmData);
        tvMiniNotice = (TextView) findViewById(R.id.tvMiniNotice);
        tvFlatNotice = (TextView) findViewById(R.id.tvFlatNotice);
        tvDataNotice = (TextView) findViewById(R.id.tvDataNotice);

        ivGift = (ImageView) findViewById(R.id.ivGift);
        llDataChargeItemList = (LinearLayout) findViewById(R.id.lvList);
        llVoice = (LinearLayout) findViewById(R.id.llVoice);
        llMonthly = (LinearLayout) findViewById(R.id.llFlat);
        llData = (LinearLayout) findViewById(R.id.llData);
        svPpsScroll = (ScrollView) findViewById(R.id.svPpsScroll);

        llTotalAmount = (RelativeLayout) findViewById(R.id.llTotalAmount);
        llCalcAmount = (LinearLayout) findViewById(R.id.llCalcAmount);
        llPaymentAmount = (LinearLayout) findViewById(R.id.llPaymentAmount);
        tvChargeAmount = (TextView) findViewById(R.id.tvChargeAmount);
        tvUseCashAmount = (TextView) findViewById(R.id.tvUseCashAmount);
        tvPayAmount = (TextView) findViewById(R.id.tvPayAmount);

        // A phone_no extra from the caller takes priority; otherwise the device's own number,
        // formatted with dashes, is used.
        if (getIntent().getStringExtra("phone_no") != null && !"".equals(getIntent().getStringExtra("phone_no"))) {
            etPhone.setText(getIntent().getStringExtra("phone_no"));
        } else {
            etPhone.setText(AllelinUtil.getPhoneNumberWithBar(this));
        }
        etPhone.setSelection(etPhone.length());
        // Attached only after the initial setText, so filling the field does not immediately
        // trigger the watcher's prefix logic or a flat check.
        etPhone.addTextChangedListener(new PpsPhoneNumberTextWatcher(etPhone));

        is_gift = getIntent().getBooleanExtra("is_gift", false);

        System.out.println("is_gift " + is_gift);
        // In gift mode only the title, button icon, gift marker and hint change; the charge flow
        // itself is the same.
        if (is_gift) {
            TextView tvTitleSub = (TextView) findViewById(R.id.tvTitleSub);
            tvTitleSub.setText(mRes.getString(R.string.gift_pps_title));
            TextView tvPhone = (TextView) findViewById(R.id.tvPhone);
            ivGiftBtn.setImageDrawable(mRes.getDrawable(R.drawable.address));
            ivGift.setVisibility(View.VISIBLE);
            etPhone.setHint(mRes.getString(R.string.gift_hint));
        }


        tvMvno = (TextView) findViewById(R.id.tvMvno);
        tvMvnoName = (TextView) findViewById(R.id.tvMvnoName);
        tvFlatName = (TextView) findViewById(R.id.tvFlatName);
        tvMvnoSelection = (TextView) findViewById(R.id.tvMvnoSelection);
        ivMvnoSelection = (ImageView) findViewById(R.id.ivMvnoSelection);
        tvFlat = (TextView) findViewById(R.id.tvFlat);
        tvFlatSelection = (TextView) findViewById(R.id.tvFlatSelection);
        ivFlatSelection = (ImageView) findViewById(R.id.ivFlatSelection);
        layoutMvnoSelection = (ViewGroup) findViewById(R.id.layoutMvnoSelection);
        layoutFlatSelection = (ViewGroup) findViewById(R.id.layoutFlatSelection);
        spMvnoSelection = (Spinner) findViewById(R.id.spMvnoSelection);
        spFlatProductSelection = (Spinner) findViewById(R.id.spFlatProductSelection);
        spChargeAmountSelection = (Spinner) findViewById(R.id.spChargeAmountSelection);
        layoutFlatContent = (ViewGroup) findViewById(R.id.layoutFlatContent);
        tvFlatContent = (TextView) findViewById(R.id.tvFlatContent);
        tvFlatPrice = (TextView) findViewById(R.id.tvFlatPrice);
        tvNotice = (TextView) findViewById(R.id.tvNotice);

        ivGiftBtn.setOnClickListener(this);
        tvBtnVoice.setOnClickListener(this);
        tvBtnFlat.setOnClickListener(this);
        tvBtnData.setOnClickListener(this);
        tvChargeAmountSelection.setOnClickListener(this);
        ivChargeAmountSelection.setOnClickListener(this);
        tvMvnoSelection.setOnClickListener(this);
        ivMvnoSelection.setOnClickListener(this);
        tvFlatSelection.setOnClickListener(this);
        ivFlatSelection.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvConfirmFlat.setOnClickListener(this);
        tvConfirmData.setOnClickListener(this);

        setNavMenu();

        tvNotice.setVisibility(View.GONE);
        tvFlatPrice.setVisibility(View.GONE);

        // The amount listener is attached before setPpsPriceList runs, so the selection of the
        // first amount is handled by the same code as a user choice.
        spChargeAmountSelection.setOnItemSelectedListener(this.spChargeAmountSelectionSelectedListener);
        spMvnoSelection.setOnItemSelectedListener(spMvnoSelectionSelectedListener);
        spFlatProductSelection.setOnItemSelectedListener(spFlatSelectionSelectedListener);

        // Every mode writes its price into tvChargeAmount, and this watcher turns that change into
        // the cash and payable rows. It reads the price from the current mode rather than from the
        // text, so the text is only a trigger.
        tvChargeAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int before) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int currentAmount = 0;

                // In voice mode the price is charge_amount; in data mode it is the tapped card's
                // price; in flat mode it is the product's facePrice. With no product selected it
                // stays 0.
                if (is_voice) {
                    currentAmount = charge_amount;
                } else if (is_data) {
                    currentAmount = Integer.parseInt(data_card_price);
                } else if (is_flat) {
                    if (currentProduct != null) {
                        currentAmount = currentProduct.facePrice;
                    }
                }

                // Held cash is applied only for a logged-in user. The "money" preference is
                // refreshed by the balance replies of types "60" and "6" in processData.
                if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
                    Log.d("보유 캐시", "회원");

                    if (pref.getString("money", "0") != null) {
                        userCash = Integer.parseInt(pref.getString("money", "0"));
                    } else {
                        userCash = 0;
                    }
                } else {
                    Log.d("보유 캐시", "비로그인");
                    userCash = 0;
                }
                // Example: a 30000 charge with 12000 cash shows 12000 used and 18000 to pay.
                caclChargeAmount(currentAmount, userCash);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A PPS_MONTH pps_type extra opens the screen on the flat tab directly, before any flat
        // data has loaded.
        if (getIntent().getStringExtra("pps_type") != null && "PPS_MONTH".equalsIgnoreCase(getIntent().getStringExtra("pps_type"))) {
            settingPPSMonth();
        }

        // Builds the voice amount list and selects its first entry.
        setPpsPriceList();

        // Starts the chain carrier list → flatCheck → setMonthlyLayout that works out whether this
        // number already has a flat plan.
        loadMvnoList();

        // 카드 리스트 가져옴.
        String urlTemp = "https://api.example:8444/pdsapp/km/getCardListByNation?";

        // Its reply is handled by processData under type "5", which builds the selectable data
        // card rows.
        String param1 = "ct_autocharge_type=5&agent_code=" + pref.getString("agent_code", "");
        param1 = param1 + "&ct_nation=" + "kr";

        String param2 = "5";

        // asyncTask is reused for each request. Every new task overwrites the reference, so the
        // field only points at the latest one, and all replies go to processData through cb.
        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlTemp, param1, param2);

        // mini notice 호출
        String urlTemp2 = "https://api.example:8444/pdsapp/km/getMiniNotice?";
        // km_type 1, 2 and 3 pair with the types MINI, MINI_DATA and MINI_FLAT, which processData
        // writes into the voice, data and flat notice views respectively.
        String param11 = "km_nation=" + pref.getString("nation", "kr") + "&km_type=" + 1;
        String param22 = "MINI";

        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlTemp2, param11, param22);

        // mini data notice 호출
        urlTemp2 = "https://api.example:8444/pdsapp/km/getMiniNotice?";
        param11 = "km_nation=" + pref.getString("nation", "kr") + "&km_type=" + 2;
        param22 = "MINI_DATA";

        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlTemp2, param11, param22);

        // mini flat notice 호출
        urlTemp2 = "https://api.example:8444/pdsapp/km/getMiniNotice?";
        param11 = "km_nation=" + pref.getString("nation", "kr") + "&km_type=" + 3;
        param22 = "MINI_FLAT";

        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlTemp2, param11, param22);

        Log.d("currentUser Login Type", this.getLocalClassName() + "| " + pref.getString("logInType", ""));

        // The Google API client is built only for Google logins. It is what lets the logout menu
        // also sign out of Google Sign-In, and enableAutoManage ties its connection to this
        // activity's lifecycle.
        if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {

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

        // Records this screen in Firebase Analytics under the given screen name.
        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "선불폰 요금 충전");
    }

    /**
     * 정액제 사용 가능한 통신사 리스트 호출
     */
    private void loadMvnoList() {
        // Replaces mvnoList and the carrier spinner adapter, clears currentMvno, and then runs
        // flatCheck. flatCheck depends on mvnoList being set and otherwise calls back here.
        PpsApiUtil.getMvnoList(this, response -> {
            JSONArray jArray = JsonUtil.getJSONArrayFrom(response, "mvno_list", null);
            currentMvno = null;
            mvnoList = MvnoVo.createList(jArray);
            MvnoListAdapter adapter = new MvnoListAdapter(this,  // Context
                    R.layout.simple_spinner_item2,    // Layout
                    R.id.text1,                       // TextView ID
                    mvnoList);                             // Data

            spMvnoSelection.setAdapter(adapter);

            flatCheck();
        }, error -> {
            // If the carrier list cannot load, both selectors are disabled with the placeholder
            // text and the flat details are hidden, so no flat purchase can be started.
            tvMvnoName.setText(getString(R.string.topup_data_inputplease));
            tvMvnoSelection.setEnabled(false);
            tvFlatSelection.setText(getString(R.string.topup_data_inputplease));
            tvFlatSelection.setEnabled(false);

            tvMvnoName.setVisibility(View.GONE);
            tvFlatName.setVisibility(View.GONE);
            layoutFlatContent.setVisibility(View.GONE);
        });
    }

    /**
     * 선불폰 정액제 조회
     */
    private void flatCheck() {
        // Marks the check as loading and sends the entered number with its dashes removed.
        Log.d(TAG, "flatCheck");

        isLoadingUserFlatInfo = true;
        String user_phone = etPhone.getText().toString().replace("-", "");

        // Without a carrier list, this loads the list and returns; that list's callback calls
        // flatCheck again, so the check waits until carriers exist.
        if (mvnoList == null) {
            loadMvnoList();
            return;
        }

        // The loading dialog is shown only when the flat tab is open, so a check triggered from
        // another tab runs silently.
        if (dataLoadingDialog == null && is_flat) {
            dataLoadingDialog = DialogUtil.showDataLoading(this);
        }

        PpsApiUtil.flatCheck(this,
                user_phone,
                flatCheckResponseListener,
                flatCheckErrorListener);
    }

    /**
     * 선불폰 정액제 결과값
     */
    private com.android.volley.Response.Listener<JSONObject> flatCheckResponseListener = response -> {
        // Clears the loading flag and enables both selectors. A "0000" result is treated as an
        // existing subscriber; anything else is treated as not subscribed.
        String result = JsonUtil.getStringFrom(response, "result", "");
        isLoadingUserFlatInfo = false;
        tvMvnoSelection.setEnabled(true);
        tvFlatSelection.setEnabled(true);

        if (result.equals("0000")) {

            flatUser = new FlatUserVo(response);

            // A missing readable flag defaults to false and a missing selectable flag defaults to
            // true.
            isSelectedMonthlyProductReadable = JsonUtil.getBooleanFrom(response, "is_flat_readable", false);
            isMonthlyProductChangeable = JsonUtil.getBooleanFrom(response, "is_flat_product_selectable", true);

            // 이용자가 가입한 통신사 정보 설정
            currentMvno = flatUser.mvnoInfo;
            // 이용자가 사용하고 있는 상품 정보 저장
            currentProduct = new FlatProductVo(flatUser);

            // These values are kept for loadProductList, which sends them with the product list
            // request.
            isFaltUser = true;
            telecomCode = flatUser.telecomCode;

            setMonthlyLayout(flatUser);
            setFlatContent(flatUser);

            // The flat tab is clicked first so that is_flat is already true when the next setText
            // fires the amount watcher, which then prices the charge from
            // currentProduct.facePrice.
            tvBtnFlat.performClick();
            tvChargeAmount.setText(AllelinUtil.getCurrencyFormat(String.valueOf(currentProduct.facePrice)));
        } else {
            // 오류: 미가입으로 간주
            flatUser = null;
            // Resets every flat field to the not-subscribed state and shows the empty carrier and
            // product selectors through setMonthlyLayout(null).
            currentMvno = null;
            currentProduct = null;
            isMonthlyProductChangeable = false;
            isSelectedMonthlyProductReadable = false;

            setMonthlyLayout(null);

            if (dataLoadingDialog != null) {
                dataLoadingDialog.dismiss();
                dataLoadingDialog = null;
            }

            if (flatUser != null) {
                tvChargeAmount.setText(AllelinUtil.getCurrencyFormat(String.valueOf(0)));
            }

            isTouch = false;
            scrollStop = true;
        }
    };

    /**
     * 선불폰 정액제 결과값 에러
     */
    private com.android.volley.Response.ErrorListener flatCheckErrorListener = error -> {
        // A network failure disables both selectors with the placeholder text and hides the
        // carrier name and plan details, leaving the user unable to pick a flat product.
        if (dataLoadingDialog != null) {
            dataLoadingDialog.dismiss();
            dataLoadingDialog = null;
        }

        tvMvnoSelection.setText(R.string.topup_data_inputplease);
        tvMvnoSelection.setEnabled(false);
        tvFlatSelection.setText(R.string.topup_data_inputplease);
        tvFlatSelection.setEnabled(false);

        tvMvnoName.setVisibility(View.GONE);
        tvFlatContent.setVisibility(View.GONE);

        isLoadingUserFlatInfo = false;

        scrollStop = true;
        isTouch = false;
    };

    /**
     * 정액제 자동 충전 화면 초기화
     *
     * @param flatUserVo Null 가능
     */
    private void setMonthlyLayout(FlatUserVo flatUserVo) {
        // Picks one of four layouts. With no carrier or subscriber, both selectors show empty. If
        // the plan cannot be read, both selectors stay open. If it is readable and changeable, the
        // carrier is fixed and products load. If it is readable but not changeable, carrier and
        // plan are shown as fixed text.
        layoutFlatContent.setVisibility(View.VISIBLE);

        // With no subscriber, everything is cleared and layoutFlatContent is hidden again right
        // after being made visible above.
        if (currentMvno == null || flatUserVo == null) {
            Log.d(TAG, "setMonthlyLayout 월정액 가입 조회 안된 경우");

            // 정액제 미가입 이용자
            isMonthlyProductChangeable = false;
            isSelectedMonthlyProductReadable = false;
            currentProduct = null;

            tvMvno.setText(getString(R.string.pps_flat_telecom_selection));
            tvFlat.setText(getString(R.string.pps_flat_charge_type_selection));
            tvMvnoName.setVisibility(View.GONE);
            tvFlatName.setVisibility(View.GONE);
            tvMvnoSelection.setText(getString(R.string.topup_data_inputplease));
            layoutMvnoSelection.setVisibility(View.VISIBLE);
            tvFlatSelection.setText(getString(R.string.topup_data_inputplease));
            layoutFlatSelection.setVisibility(View.VISIBLE);

            layoutFlatContent.setVisibility(View.GONE);

            if (dataLoadingDialog != null && !isFinishing() && dataLoadingDialog.isShowing()) {
                dataLoadingDialog.dismiss();
                dataLoadingDialog = null;
            }

            isTouch = false;
            scrollStop = true;
        } else {
            // 정액제 가입 이용자
            if (!isSelectedMonthlyProductReadable) {
                // The subscriber's plan cannot be read, so both selectors stay open and
                // currentMvno and currentProduct keep the values set by the flat check.
                Log.d(TAG, "setMonthlyLayout 요금제 조회 불가");

                // 조회불가
                tvMvno.setText(getString(R.string.pps_flat_telecom_selection));
                tvFlat.setText(getString(R.string.pps_flat_charge_type_selection));
                tvMvnoName.setVisibility(View.GONE);
                layoutMvnoSelection.setVisibility(View.VISIBLE);
                tvFlatName.setVisibility(View.GONE);
                layoutFlatSelection.setVisibility(View.VISIBLE);

                if (dataLoadingDialog != null) {
                    dataLoadingDialog.dismiss();
                    dataLoadingDialog = null;
                }

                isTouch = false;
                scrollStop = true;
            } else if (isMonthlyProductChangeable) {

                // The carrier is shown as fixed text. Products are loaded for it, and
                // loadProductList selects the product matching the subscriber's card type.
                Log.d(TAG, "setMonthlyLayout 요금제 조회 가능, 요금제 선택 가능");

                isTouch = false;
                scrollStop = true;

                // 요금제 변경 가능
                tvMvno.setText(getString(R.string.pps_flat_telecom));
                tvFlat.setText(getString(R.string.pps_flat_charge_type_selection));
                tvMvnoName.setVisibility(View.VISIBLE);
                layoutMvnoSelection.setVisibility(View.GONE);
                tvFlatName.setVisibility(View.GONE);
                layoutFlatSelection.setVisibility(View.VISIBLE);

                tvMvnoName.setText(currentMvno.mvnoName);
                loadProductList(currentMvno.mvnoCode);
            } else {
                // Neither the carrier nor the plan can change, so both are shown as fixed names
                // and the product spinner is not loaded.
                Log.d(TAG, "setMonthlyLayout 요금제 조회 가능 요금제 선택 불가");
                // 요금제 변경 불가능
                tvMvno.setText(getString(R.string.pps_flat_telecom));
                tvFlat.setText(getString(R.string.pps_flat_charge_type));
                tvMvnoName.setVisibility(View.VISIBLE);
                layoutMvnoSelection.setVisibility(View.GONE);
                tvFlatName.setVisibility(View.VISIBLE);
                layoutFlatSelection.setVisibility(View.GONE);

                tvMvnoName.setText(currentMvno.mvnoName);
                tvFlatName.setText(flatUserVo.cardName);

                tvFlatContent.setText("작성 중...");

                if (dataLoadingDialog != null && !isFinishing() && dataLoadingDialog.isShowing()) {
                    dataLoadingDialog.dismiss();
                    dataLoadingDialog = null;
                }

                isTouch = false;
                scrollStop = true;
            }
        }
    }

    /**
     * 통신사 상품 리스트 호출
     *
     * @param mvnoCode 통신사 코드
     */
    private void loadProductList(String mvnoCode) {
        // Opens the loading dialog unless one is already showing from flatCheck.
        if (dataLoadingDialog == null)
            dataLoadingDialog = DialogUtil.showDataLoading(this);

        // Builds the product spinner from product_list in the reply and closes the loading dialog
        // first.
        PpsApiUtil.getFlatProductList(this, mvnoCode, isFaltUser, telecomCode, response -> {
            FlatProductVo fpv = new FlatProductVo();
            fpv.productName = getString(R.string.topup_data_inputplease);

            if (dataLoadingDialog != null) {
                dataLoadingDialog.dismiss();
                dataLoadingDialog = null;
            }

            JSONArray jArray = JsonUtil.getJSONArrayFrom(response, "product_list", null);
            flatProductList = FlatProductVo.createList(jArray);

            Log.d(TAG, "flatProductList : " + flatProductList.toString());

            FlatProductListAdapter adapter = new FlatProductListAdapter(this,  // Context
                    R.layout.simple_spinner_item2,    // Layout
                    R.id.text1,                       // TextView ID
                    flatProductList);                             // Data

            spFlatProductSelection.setAdapter(adapter);

            // For a non-subscriber, no product is pre-selected; the user must choose one before
            // requestPPSCharge accepts a flat charge.
            if (flatUser == null) {
                currentProduct = null;
                tvFlatSelection.setText(R.string.topup_data_inputplease);
                tvFlatSelection.setEnabled(true);
                layoutFlatContent.setVisibility(View.GONE);

                isTouch = false;
                scrollStop = true;
            } else {
                // For a subscriber, the first product whose cardType equals the subscriber's is
                // selected, shown and scrolled to. If none matches, currentProduct keeps the value
                // built from the subscriber data.
                for (int i = 0; i < flatProductList.size(); i++) {
                    if (flatUser.cardType.equals(flatProductList.get(i).cardType)) {
                        currentProduct = flatProductList.get(i);
                        spFlatProductSelection.setSelection(i);
                        tvFlatSelection.setText(currentProduct.cardName);
                        layoutFlatContent.setVisibility(View.VISIBLE);

                        // Arms a one-time scroll so the newly shown plan details come into view.
                        scrollStop = false;
                        isTouch = true;

                        scrollDown();

                        break;
                    }
                }
            }
        }, error -> {
            if (dataLoadingDialog != null) {
                dataLoadingDialog.dismiss();
                dataLoadingDialog = null;
            }
        });
    }

    /**
     * 변경할 정액제 선택 시 안내
     *
     * @param flatProduct 이용자가 선택한 정액제 상품
     * @param flatUser    이용자의 현재 정액제 상품
     */
    private void setFlatContent(FlatProductVo flatProduct, FlatUserVo flatUser) {
        // A null product hides the detail block and skips the price. Otherwise an HTML summary is
        // built for Html.fromHtml, beginning with the entered phone number.
        if (flatProduct == null) {
            layoutFlatContent.setVisibility(View.GONE);
            return;
        }
        layoutFlatContent.setVisibility(View.VISIBLE);

        StringBuilder sb = new StringBuilder();

        sb.append("▷ " + etPhone.getText().toString());

        // The current and selected plan block appears only for a subscriber whose plan has an
        // expiry date and is both readable and changeable; the selected validity line is added
        // only when planExpDate is non-empty.
        if (flatUser != null
                && !flatUser.expDate.isEmpty()
                && isSelectedMonthlyProductReadable
                && isMonthlyProductChangeable) {
            // 현재 충전 중인 요금제 정보 표기
            sb.append(String.format(Locale.KOREA, "<br/><br/><b>[%s]</b>",
                    getString(R.string.pps_flat_present_charge_type)));
            sb.append(String.format(Locale.KOREA, "<br/>%s: %s",
                    getString(R.string.pps_flat_charge_type), flatUser.cardName));
            sb.append(String.format(Locale.KOREA, "<br/>%s: %s",
                    getString(R.string.pps_flat_validity), flatUser.expDate));
            // 선택한 요금제 정보 표기
            sb.append(String.format(Locale.KOREA, "<br/><br/><b>[%s]</b>",
                    getString(R.string.pps_flat_selected_charge_type)));
            sb.append(String.format(Locale.KOREA, "<br/>%s: %s",
                    getString(R.string.pps_flat_charge_type), flatProduct.cardName));

            if (!flatUser.planExpDate.isEmpty()) {
                sb.append(String.format(Locale.KOREA, "<br/>%s: %s",
                        getString(R.string.pps_flat_validity), flatUser.planExpDate));
            }
        }
        // Data, voice and SMS lines are added only for non-empty values, so a product with only
        // data shows just one line under the number.
        if (!flatProduct.planInfo.data.isEmpty()) {
            sb.append(String.format(Locale.KOREA, "<br/><br/>%s: %s",
                    getString(R.string.pps_flat_data), flatProduct.planInfo.data));
        }

        if (!flatProduct.planInfo.voice.isEmpty()) {
            sb.append(String.format(Locale.KOREA, "<br/>%s: %s",
                    getString(R.string.pps_flat_voice), flatProduct.planInfo.voice));
        }

        if (!flatProduct.planInfo.sms.isEmpty()) {
            sb.append(String.format(Locale.KOREA, "<br/>%s: %s",
                    getString(R.string.pps_flat_sms), flatProduct.planInfo.sms));
        }

        String oHTML = sb.toString();
        // Each occurrence of that word in the built text is replaced with "Unlimited" before
        // rendering.
        String oText = oHTML.replace("무료", "Unlimited");

        tvFlatContent.setText(Html.fromHtml(oText));

        // The price line uses the product's facePrice formatted with the won sign.
        tvFlatPrice.setText(Html.fromHtml(String.format(Locale.KOREA, "<b>%s: %s</b>",
                getString(R.string.pps_card_charge_amount),
                AllelinUtil.getCurrencyFormatWithWon(flatProduct.facePrice))));

        // Arms a one-time scroll to the bottom so the new details are visible.
        scrollStop = false;
        isTouch = true;

        scrollDown();
    }

    /**
     * 이용자 정액제 설정
     */
    private void setFlatContent(FlatUserVo flatUserVo) {
        // Builds the same summary as the two-argument version, but from the subscriber's own plan,
        // so the "selected" block repeats the current card name. It does not request a scroll.
        layoutFlatContent.setVisibility(flatUserVo == null ? View.GONE : View.VISIBLE);

        StringBuilder sb = new StringBuilder();

        sb.append("▷ " + etPhone.getText().toString());

        if (!flatUserVo.expDate.isEmpty()
                && isSelectedMonthlyProductReadable
                && isMonthlyProductChangeable) {
            // 현재 충전 중인 요금제 정보 표기
            sb.append(String.format(Locale.KOREA, "<br/><br/><b>[%s]</b>",
                    getString(R.string.pps_flat_present_charge_type)));
            sb.append(String.format(Locale.KOREA, "<br/>%s: %s",
                    getString(R.string.pps_flat_charge_type), flatUserVo.cardName));
            sb.append(String.format(Locale.KOREA, "<br/>%s: %s",
                    getString(R.string.pps_flat_validity), flatUserVo.expDate));
            // 선택한 요금제 정보 표기
            sb.append(String.format(Locale.KOREA, "<br/><br/><b>[%s]</b>",
                    getString(R.string.pps_flat_selected_charge_type)));
            sb.append(String.format(Locale.KOREA, "<br/>%s: %s",
                    getString(R.string.pps_flat_charge_type), flatUserVo.cardName));

            if (!flatUserVo.planExpDate.isEmpty()) {
                sb.append(String.format(Locale.KOREA, "<br/>%s: %s",
                        getString(R.string.pps_flat_validity), flatUserVo.planExpDate));
            }
        }
        if (!flatUserVo.planInfo.data.isEmpty()) {
            sb.append(String.format(Locale.KOREA, "<br/><br/>%s: %s",
                    getString(R.string.pps_flat_data), flatUserVo.planInfo.data));
        }

        if (!flatUserVo.planInfo.voice.isEmpty()) {
            sb.append(String.format(Locale.KOREA, "<br/>%s: %s",
                    getString(R.string.pps_flat_voice), flatUserVo.planInfo.voice));
        }

        if (!flatUserVo.planInfo.sms.isEmpty()) {
            sb.append(String.format(Locale.KOREA, "<br/>%s: %s",
                    getString(R.string.pps_flat_sms), flatUserVo.planInfo.sms));
        }

        String oHTML = sb.toString();
        String oText = oHTML.replace("무료", "Unlimited");

        tvFlatContent.setText(Html.fromHtml(oText));

        tvFlatPrice.setText(Html.fromHtml(String.format(Locale.KOREA, "<b>%s: %s</b>",
                getString(R.string.pps_card_charge_amount),
                AllelinUtil.getCurrencyFormatWithWon(flatUserVo.facePrice))));
    }

    /**
     * 통신사 선택 팝업
     */
    private AdapterView.OnItemSelectedListener spMvnoSelectionSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            // Picking a carrier enables the product spinner and reloads products for that carrier
            // code, which replaces the product adapter.
            spFlatProductSelection.setEnabled(true);
            currentMvno = (MvnoVo) adapterView.getItemAtPosition(pos);
            tvMvnoSelection.setText(currentMvno.mvnoName);

            loadProductList(currentMvno.mvnoCode);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * 정액제 선택 팝업
     */
    private AdapterView.OnItemSelectedListener spFlatSelectionSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            // Picking a product shows its name and details and writes its price into
            // tvChargeAmount, which fires the amount watcher in flat mode.
            currentProduct = (FlatProductVo) adapterView.getItemAtPosition(pos);
            tvFlatSelection.setText(currentProduct.productName);

            layoutFlatContent.setVisibility(View.VISIBLE);
            tvChargeAmount.setText(AllelinUtil.getCurrencyFormat(String.valueOf(currentProduct.facePrice)));

            setFlatContent(currentProduct, flatUser);

            isTouch = true;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * PPS 충전 팝업
     */
    private AdapterView.OnItemSelectedListener spChargeAmountSelectionSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            // Items come from ppsChargeAmountList, so the cast matches the maps built in
            // setPpsPriceList.
            ppsChargeAmount = (Map<String, Object>) adapterView.getItemAtPosition(pos);

            // Guests cannot pick more than 10000. The alert shows, and charge_amount and the label
            // keep their previous values even though the spinner moved; for example, a guest
            // choosing 20000 still charges 10000.
            if (pref.getString("user_id", "").equalsIgnoreCase("") && Integer.parseInt(ppsChargeAmount.get("productPrice").toString()) > 10000) {
                new CustomAlertDialog(mContext, mRes.getString(R.string.pps_alert_non_member_cnt), 200).show();
                return;
            }

            tvChargeAmountSelection.setText(String.format("%s", ppsChargeAmount.get("productName").toString()));
            charge_amount = Integer.parseInt(ppsChargeAmount.get("productPrice").toString());
            tvChargeAmount.setText(AllelinUtil.getCurrencyFormat(String.valueOf(charge_amount)));
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * 음성, 요금제, 데이터 충전 선택
     */
    @Override
    public void onClick(View view) {
        // The selector cases open a CustomSpinnerDialog over the matching spinner, the tab cases
        // switch modes, and the confirm cases start a charge.
        switch (view.getId()) {
            case R.id.ivChargeAmountSelection:
            case R.id.tvChargeAmountSelection:
                // Arms a scroll for the amount selection that follows.
                isTouch = true;

                // No state changes here; charge_amount is updated by
                // spChargeAmountSelectionSelectedListener when the spinner's selection changes.
                ChargeAmountListAdapter pca = (ChargeAmountListAdapter) spChargeAmountSelection.getAdapter();

                new CustomSpinnerDialog(this,
                        getString(R.string.pps_charge_amount),
                        pca.getMvnoNamesAsArray(),
                        spChargeAmountSelection)
                        .open();
                break;
            case R.id.ivFlatSelection:
            case R.id.tvFlatSelection:
                // Products depend on a carrier, so the product picker refuses to open until one is
                // selected.
                if (currentMvno == null) {
                    CustomAlertDialog customAlertDialog =
                            new CustomAlertDialog(mContext, mRes.getString(R.string.pps_flat_select_telecom), 200);
                    customAlertDialog.show();
                    return;
                }

                FlatProductListAdapter fpsa = (FlatProductListAdapter) spFlatProductSelection.getAdapter();

                new CustomSpinnerDialog(this,
                        getString(R.string.pps_flat_charge_type_selection),
                        fpsa.getMvnoNamesAsArray(),
                        spFlatProductSelection)
                        .open();
                break;
            case R.id.ivGiftBtn:
                // Both permissions are checked, and checkCommissionsPhone requests both.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // This only requests the permissions. onRequestPermissionsResult does not open
                    // the contact picker, so the user taps again after granting.
                    checkCommissionsPhone();
                } else {
                    Intent intent = new Intent(this, AddressForGiftActivity.class);
                    intent.putExtra("gift_type", "pps");
                    // The chosen contact comes back in onActivityResult under request code 700 and
                    // replaces the entered phone number.
                    startActivityForResult(intent, 700);
                }
                break;
            case R.id.tvMvnoSelection:
            case R.id.ivMvnoSelection:
                // Before the carrier list loads, the spinner has no adapter; the resulting
                // exception is caught and printed, and no dialog opens.
                try {
                    MvnoListAdapter mla = (MvnoListAdapter) spMvnoSelection.getAdapter();
                    new CustomSpinnerDialog(this,
                            getString(R.string.pps_flat_telecom_selection),
                            mla.getMvnoNamesAsArray(),
                            spMvnoSelection)
                            .open();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Switches to voice mode. The amount list is rebuilt back to its first amount, and any
            // pending scroll is cancelled.
            case R.id.tvBtnVoice:
                tvConfirm.setVisibility(View.VISIBLE);
                tvConfirmFlat.setVisibility(View.GONE);
                tvConfirmData.setVisibility(View.GONE);
                tvBtnFlat.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
                tvBtnFlat.setTextColor(mRes.getColor(R.color.btn_border_gray));
                tvBtnData.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
                tvBtnData.setTextColor(mRes.getColor(R.color.btn_border_gray));
                tvBtnVoice.setBackground(mRes.getDrawable(R.drawable.default_btn_selected));
                tvBtnVoice.setTextColor(mRes.getColor(R.color.white));
                llMonthly.setVisibility(View.GONE);
                llData.setVisibility(View.GONE);
                llVoice.setVisibility(View.VISIBLE);
                is_voice = true;
                is_flat = false;
                is_data = false;
                setPpsPriceList();

                tvNotice.setVisibility(View.GONE);
                llTotalAmount.setVisibility(View.VISIBLE);

                scrollStop = true;
                isTouch = false;
                break;
            case R.id.tvBtnFlat:
                settingPPSMonth();
                break;
            // Switches to data mode and clears any earlier card choice and highlight. Totals stay
            // hidden until a card row is tapped.
            case R.id.tvBtnData:
                tvConfirm.setVisibility(View.GONE);
                tvConfirmFlat.setVisibility(View.GONE);
                tvConfirmData.setVisibility(View.VISIBLE);
                tvBtnVoice.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
                tvBtnVoice.setTextColor(mRes.getColor(R.color.btn_border_gray));
                tvBtnFlat.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
                tvBtnFlat.setTextColor(mRes.getColor(R.color.btn_border_gray));
                tvBtnData.setBackground(mRes.getDrawable(R.drawable.default_btn_selected));
                tvBtnData.setTextColor(mRes.getColor(R.color.white));
                llVoice.setVisibility(View.GONE);
                llMonthly.setVisibility(View.GONE);
                llData.setVisibility(View.VISIBLE);
                is_data = true;
                is_flat = false;
                is_voice = false;

                data_card_type = "";
                data_card_price = "";
                data_card_name = "";
                selected = 999;

                // Each data row is reset to the unselected style, so no card looks chosen while
                // data_card_type is empty.
                for (int i = 0; i < llDataChargeItemList.getChildCount(); i++) {
                    View view1 = llDataChargeItemList.getChildAt(i);
                    TextView tvCard = (TextView) view1.findViewById(R.id.tvCard);
                    tvCard.setTextColor(mRes.getColor(R.color.black_text));
                    tvCard.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
                }

                tvPayAmount.setText("");

                llTotalAmount.setVisibility(View.INVISIBLE);
                llCalcAmount.setVisibility(View.INVISIBLE);

                tvNotice.setVisibility(View.VISIBLE);

                scrollStop = true;
                isTouch = false;
                break;
            case R.id.tvConfirm:
            case R.id.tvConfirmFlat:
            case R.id.tvConfirmData:
                // All three confirm buttons share one path. requestPPSCharge is handed to the
                // blacklist listener as its callback, so the charge starts from that check rather
                // than directly from this click.
                CheckBlacklistCallback callback = () -> {
                    requestPPSCharge();
                };

                BlacklistApiUtil.checkBlacklistUser(
                        this,
                        pref.getString("user_id", ""),
                        etPhone.getText().toString(),
                        new CheckBlacklistUserResponseListener(this, callback),
                        new DefaultResponseErrorListener(this));
                break;
        }
    }

    /**
     * Shows the flat tab, sets is_flat, and opens the loading dialog if a flat check is still in
     * progress.
     */
    public void settingPPSMonth() {
        tvConfirm.setVisibility(View.GONE);
        tvConfirmFlat.setVisibility(View.VISIBLE);
        tvConfirmData.setVisibility(View.GONE);

        tvBtnVoice.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
        tvBtnVoice.setTextColor(mRes.getColor(R.color.btn_border_gray));
        tvBtnFlat.setBackground(mRes.getDrawable(R.drawable.default_btn_selected));
        tvBtnFlat.setTextColor(mRes.getColor(R.color.white));
        tvBtnData.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
        tvBtnData.setTextColor(mRes.getColor(R.color.btn_border_gray));
        llMonthly.setVisibility(View.VISIBLE);
        llData.setVisibility(View.GONE);
        llVoice.setVisibility(View.GONE);
        is_flat = true;
        is_data = false;
        is_voice = false;

        if (isLoadingUserFlatInfo && dataLoadingDialog == null) {
            dataLoadingDialog = DialogUtil.showDataLoading(this);
        }

        // Setting "￦" fires the amount watcher with no product, which makes the totals visible.
        // The pay text is therefore cleared and the totals hidden after that call, not before.
        if (currentProduct == null) {
            this.llCalcAmount.setVisibility(View.INVISIBLE);
            Log.d("currentProduct", "null");
            tvChargeAmount.setText("￦");
            tvPayAmount.setText("");
            llTotalAmount.setVisibility(View.INVISIBLE);
        } else {
            llTotalAmount.setVisibility(View.VISIBLE);
            tvChargeAmount.setText(AllelinUtil.getCurrencyFormat(String.valueOf(currentProduct.facePrice)));
        }

        tvNotice.setVisibility(View.GONE);

        scrollStop = true;
        isTouch = false;
    }

    /**
     * Validates the mode and phone, then sets is_process. Members go to a balance check (type
     * "6"); guests go straight to CardCash2Activity under request code 25.
     */
    private void requestPPSCharge() {
        if (is_process) {
            Log.d("충전 시도", "이미 충전중");
            return;
        }

        // A flat subscriber who tries a voice or data charge gets a warning and is moved to the
        // flat tab instead.
        if (is_voice || is_data) {
            if (flatUser != null) {
                String message = flatUser.phoneNo + "\n\n" + getString(R.string.pps_flat_warning_use_flat_menu);
                CustomAlertDialog alertDialog = new CustomAlertDialog(mContext, message, 200);
                alertDialog.show();

                tvBtnFlat.performClick();
                return;
            }
        }

        // Flat mode needs both a carrier and a product; data mode needs a tapped card. Each
        // missing item shows its own alert and stops the charge.
        if (is_flat) {
            if (currentMvno == null) {
                if (!isFinishing()) {
                    CustomAlertDialog customAlertDialog =
                            new CustomAlertDialog(mContext, mRes.getString(R.string.pps_flat_select_telecom), 200);
                    customAlertDialog.show();
                }
                return;
            } else if (currentProduct == null) {
                CustomAlertDialog customAlertDialog =
                        new CustomAlertDialog(mContext, mRes.getString(R.string.pps_flat_select_charge_type), 200);
                customAlertDialog.show();
                return;
            }
        } else if (is_data) {
            // 데이터 타입이 선택되지 않았으면 결제를 진행하지 않음.
            if (data_card_type.equalsIgnoreCase("")) {
                if (!isFinishing()) {
                    CustomAlertDialog customAlertDialog =
                            new CustomAlertDialog(mContext, mRes.getString(R.string.intercharge_alert_datacard), 200);
                    customAlertDialog.show();
                }
                return;
            }
        }

        // The number must have 11 digits once dashes are removed and must start with "010";
        // "010-1234-5678" passes, while "011-123-4567" fails on both checks.
        if (etPhone.getText().toString().trim().replaceAll("-", "").length() != 11
                || !etPhone.getText().toString().startsWith("010")) {
            CustomAlertDialog customAlertDialog =
                    new CustomAlertDialog(mContext, mRes.getString(R.string.pps_warn_phone), 200);
            customAlertDialog.show();
            return;
        }

        // Set only after validation, so a rejected attempt can be retried immediately.
        is_process = true;

        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            // 로그인 회원
            Log.d("충전 시도", "회원");

            String urlTemp = "https://api.example:8444/pdsapp/km/checkMoney?";
            String param1 = "ut_id=" + pref.getString("user_id", "");
            param1 = param1 + "&ut_phone=" + AllelinUtil.getPhoneNumber(mContext);
            // Routes the balance reply to the type "6" branch of processData, which chooses
            // between a cash payment and card payment.
            String param2 = "6";

            asyncTask = new NetworkSyncTask(mContext);
            asyncTask.cb = this;
            // Unlike the other requests here, this one uses AsyncTask's default serial executor.
            asyncTask.execute(urlTemp, param1, param2);

        } else {
            // 비회원
            Log.d("충전 시도", "비회원");
            // Guests pay by card. The phone is sent without dashes, and charge_amount is
            // overwritten below by the card or product price in data and flat modes.
            Intent intent = new Intent(this, CardCash2Activity.class);
            intent.putExtra("charge_phone", etPhone.getText().toString().replaceAll("-", ""));
            intent.putExtra("charge_amount", charge_amount);
            intent.putExtra("path", "p");

            if (is_voice) {
                Log.d("충전 시도", "음성");

                // 카드 사용을 위한 정보 추가
                intent.putExtra("card_cnt", charge_amount / 10000 + "");
                intent.putExtra("work_type", WORK_TYPE_PPS);
                intent.putExtra("card_type", "PPS_00");
                intent.putExtra("card_price", "10000");
                intent.putExtra("card_name", "");
                intent.putExtra("content", "PPS");
                intent.putExtra("service_type", "PPS");
            } else if (is_data) {
                Log.d("충전 시도", "데이터");

                // 카드 사용을 위한 정보 추가
                intent.putExtra("card_cnt", "1");
                intent.putExtra("work_type", WORK_TYPE_DATA);
                intent.putExtra("card_type", data_card_type);
                intent.putExtra("card_price", data_card_price);
                intent.putExtra("card_name", data_card_name);
                intent.putExtra("charge_amount", Integer.parseInt(data_card_price));
                intent.putExtra("content", "DATA");
                intent.putExtra("service_type", "DATA");
            } else if (is_flat) {
                Log.d("충전 시도", "월정액");

                // 카드 사용을 위한 정보 추가
                intent.putExtra("card_cnt", "1");
                // Flat charges send one card with work_type "4" and the product's facePrice as
                // both card price and charge amount.
                intent.putExtra("work_type", "4");
                intent.putExtra("card_type", currentProduct.cardType);
                intent.putExtra("card_price", currentProduct.facePrice + "");
                intent.putExtra("card_name", currentProduct.cardName);
                intent.putExtra("charge_amount", currentProduct.facePrice);
                intent.putExtra("content", "FLAT");
                intent.putExtra("service_type", "FLAT");
            }

            System.out.println("CARD_NAME" + "  " + data_card_name);

            startActivityForResult(intent, 25);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode " + requestCode);
        System.out.println("resultCode " + resultCode);

        // The returned number is stripped of dashes and reformatted. setText then runs the phone
        // watcher, which starts a flat check when the text reaches 13 characters.
        if (requestCode == 700) {
            if (resultCode == Activity.RESULT_OK) {
                String phone_no = data.getStringExtra("phone_no");
                phone_no = phone_no.replaceAll("-", "");
                etPhone.setText(AllelinUtil.parsePhoneNumber(phone_no));
            }
        }
        // A reply without a result extra becomes "9999" and does nothing. Only "1000" closes this
        // screen, and unless the va extra is true it also opens ChargeWaitActivity.
        if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            System.out.println("여기로 와야지???? ");
            String charge_flag;
            charge_flag = data.hasExtra("result") ? data.getStringExtra("result") : "9999";

            if ("1000".equalsIgnoreCase(charge_flag)) {
                PpsActivity.this.finish();

                if (!data.getBooleanExtra("va", false)) {
                    Intent intent = new Intent(PpsActivity.activity, ChargeWaitActivity.class);
                    // Stores the charging flag as false and a time three minutes ahead in
                    // yyyyMMddHHmmss form before the wait screen opens.
                    editor.putBoolean("is_charging", false);
                    editor.putString("is_charging_time", DateUtil.getAddMinute("3", "yyyyMMddHHmmss"));
                    editor.commit();
                    startActivity(intent);
                }
            }
        }

        // After a successful login, the drawer header shows the SNS id when one is stored and not
        // "null"; otherwise it shows the user id.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            System.out.println("등록 성공");
            if (!"".equals(pref.getString("sns_id", "")) && !"null".equals(pref.getString("sns_id", "")) && pref.getString("sns_id", "") != null)
                navId.setText(pref.getString("sns_id", "").toString());
            else
                navId.setText(pref.getString("user_id", "").toString());

        } else if (requestCode == 11 && resultCode == 2) {
            // Login result code 2 carries the account as a JSON string. The header id and nickname
            // are updated from it and saved through editor; a parse error is printed and leaves
            // the header as it was.
            String result = data.getStringExtra("result");
            try {
                JSONObject jObject = new JSONObject(result);
                System.out.println("로그인 성공");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ut_id", jObject.get("ut_id"));
                map.put("ut_agent_code", jObject.get("ut_agent_code"));
                map.put("ut_nation", jObject.get("ut_nation"));
                map.put("ut_language", jObject.get("ut_language"));
                map.put("ut_notify", jObject.get("ut_notify"));
                map.put("ut_money", jObject.get("ut_money"));
                map.put("ut_va_no", jObject.get("ut_va_no"));
                map.put("ut_bank_cd", jObject.get("ut_bank_cd"));
                map.put("ut_bank_name", jObject.get("ut_bank_name"));
                map.put("profile_nickname", jObject.get("profile_nickname"));
                map.put("profile_img", jObject.get("profile_img"));
                map.put("profile_idx", jObject.get("profile_idx"));

                //sns_id 있으면 sns_id, 없으면 id
                if (!"".equalsIgnoreCase(jObject.getString("ut_sns_id")) && !"null".equalsIgnoreCase(jObject.getString("ut_sns_id")) && jObject.getString("ut_sns_id") != null)
                    navId.setText(jObject.getString("ut_sns_id"));
                else navId.setText(jObject.getString("ut_id"));

                // A nickname that is empty or the text "null" is stored as an empty string.
                if (!jObject.get("profile_nickname").toString().equalsIgnoreCase("null") && !jObject.get("profile_nickname").toString().equalsIgnoreCase(""))
                    editor.putString("profile_nickname", jObject.get("profile_nickname").toString());
                else editor.putString("profile_nickname", "");

                if (jObject.get("profile_idx") != null && !jObject.get("profile_idx").toString().equalsIgnoreCase("") && !jObject.get("profile_idx").toString().equalsIgnoreCase("null"))
                    editor.putString("profile_idx", jObject.get("profile_idx").toString());

                editor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Handles drawer items. Most open another screen, "recommend" asks the server for share text,
     * and logout clears the stored login. The drawer is closed for every item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        //여기서 부터 드로어
        if (id == R.id.nav_cash_recharge) {
            Intent intent = new Intent(activity, CashActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_cash_history) {
            Intent intent = new Intent(activity, CashHistoryActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_language) {
            Intent intent = new Intent(activity, LanguageActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_exchange) {
            Intent intent = new Intent(this, ExchangeActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_recommend) {
            // The reply is handled by the COMMON_RECOMMEND branch of processData, which either
            // shows a notice or opens a share chooser.
            String urlTemp = "https://api.example:8444/pdsapp/km/getCommonRecommendText?";
            String param1 = "rt_nation_code=" + pref.getString("language", "kr");
            String param2 = "COMMON_RECOMMEND";

            asyncTask = new NetworkSyncTask(mContext);
            asyncTask.cb = this;
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlTemp, param1, param2);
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

            // Signs out of the provider used at login. For Facebook, Firebase and the Facebook
            // login manager are both signed out.
            if ("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {
                FirebaseAuth.getInstance().signOut();
                LoginManager.getInstance().logOut();
            } else if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
                // mAuth is assigned in onResume, so it is set by the time a drawer item can be
                // tapped.
                mAuth.signOut();

                // mGoogleApiClient exists only when the login type was Google at creation; without
                // it only Firebase is signed out.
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

            // Clears the login preferences and then opens the login screen; this screen itself is
            // not finished.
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
            Intent intent = new Intent(this, WithdrawalActivity.class);
            intent.putExtra("userId", pref.getString("user_id", ""));
            startActivity(intent);
        }

        // Closes the end-side drawer after every item, including unmatched ones.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    /**
     * Closes this screen; the View parameter is not used.
     */
    public void backButtonHandler(View view) {
        finish();
    }

    /**
     * A back press first closes an open drawer and only leaves the screen when the drawer is
     * already closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Applies the app font to the header and to every menu and submenu item. It shows logout only
     * for a stored user id and binds the header views used later by onResume and onActivityResult.
     */
    public void setNavMenu() {

        NavigationView navigationView;
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        navHeader = navigationView.getHeaderView(0);
        ResourceUtil.setGlobalFont(mContext, (ViewGroup) navHeader);

        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            MenuItem mi = navigationView.getMenu().getItem(i);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    ResourceUtil.applyFontToMenuItem(subMenuItem, mContext);
                }
            }
            // 노출 여부
            if (mi.toString().equalsIgnoreCase(getString(R.string.profile_logout))) {
                Log.d("currentUser log out", "노출 여부 : " + mi.toString());

                if (!"".equals(pref.getString("user_id", "")) && !"null".equals(pref.getString("user_id", ""))
                        && pref.getString("user_id", "") != null) {
                    Log.d("currentUser log out", "노출 여부 Y");

                    mi.setVisible(true);

                    ResourceUtil.applyFontToMenuItem(mi, this);
                } else {
                    Log.d("currentUser log out", "노출 여부 N");
                    mi.setVisible(false);
                }
            } else {
                ResourceUtil.applyFontToMenuItem(mi, this);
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

        // Tapping the header opens the password change only for members without an SNS id.
        if (pref.getString("user_id", "") != null && !"".equals(pref.getString("user_id", ""))) {
            if (pref.getString("sns_id", "") == null || "".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", ""))) {
                navTopTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(PpsActivity.this, ChangePassActivity.class);
                        startActivityForResult(intent, 10);
                    }
                });

            }
        }

        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));
        navLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PpsActivity.this, LogInSNSActivity.class);
                // Request code 11 is handled in onActivityResult, which refreshes the header after
                // a login.
                startActivityForResult(intent, 11);
            }
        });

        navClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });


        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            //로그인 회원

            if (!"".equals(pref.getString("sns_id", "")) && !"null".equals(pref.getString("sns_id", "")) && pref.getString("sns_id", "") != null)
                navId.setText(pref.getString("sns_id", "").toString());
            else
                navId.setText(pref.getString("user_id", "").toString());

        }
    }

    @Override
    public void processData(String jsonString, String type) {
        try {
            if (type.equalsIgnoreCase("COMMON_RECOMMEND")) {
                Log.d("processData", "COMMON_RECOMMEND");

                JSONObject data = new JSONObject(jsonString);
                String alarmYn = JsonUtil.getStringFrom(data, "alarm_yn", "");

                // When alarm_yn is "Y", a notice screen with alarm_msg is shown instead of the
                // share chooser.
                if ("Y".equals(alarmYn)) {
                    String alarmMsg = JsonUtil.getStringFrom(data, "alarm_msg", "");

                    AppUtil.openBlacklistNotiActivity(this, alarmMsg);
                    return;
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String title = data.get("rt_title").toString();
                    intent.putExtra(Intent.EXTRA_TEXT, data.get("rt_content").toString());
                    Intent chooser = Intent.createChooser(intent, title);
                    startActivity(chooser);
                }

            } else {
                System.out.println("task_type " + type);
                // Type "101" refreshes the header id and the saved nickname and agent code. Values
                // that are empty or the text "null" leave the existing preferences unchanged.
                if ("101".equalsIgnoreCase(type)) {
                    Log.d("processData", "GET_USER_INFO");

                    JSONObject data = new JSONObject(jsonString);
                    String result = data.getString("result");
                    String ut_id = data.getString("ut_id");
                    String ut_agent_code = data.getString("ut_agent_code");
                    String ut_notify = data.getString("ut_notify");
                    String profile_img = data.getString("profile_img");
                    String profile_nickname = data.getString("profile_nickname");
                    String ut_money = data.getString("ut_money");
                    String ut_va_no = data.getString("ut_va_no");
                    String ut_bank_cd = data.getString("ut_bank_cd");
                    String ut_bank_name = data.getString("ut_bank_name");
                    String ut_sns_id = data.getString("ut_sns_id");

                    if (ut_id == null || ut_id.equalsIgnoreCase("") || ut_id.equalsIgnoreCase("null")) {
                    } else {
                        //sns_id 있으면 sns_id, 없으면 id
                        if (ut_sns_id != null && !"".equalsIgnoreCase(ut_sns_id) && !"null".equalsIgnoreCase(ut_sns_id))
                            navId.setText(ut_sns_id);
                        else navId.setText(ut_id);

                        if (!profile_nickname.equalsIgnoreCase("null") && !profile_nickname.equalsIgnoreCase(""))
                            editor.putString("profile_nickname", profile_nickname);
                        else editor.putString("profile_nickname", "");
                    }
                    if (ut_agent_code.equalsIgnoreCase("") || ut_agent_code.equalsIgnoreCase("null")) {
                    } else {
                        editor.putString("agent_code", ut_agent_code);
                        editor.commit();
                    }
                    editor.commit();
                } else if ("5".equalsIgnoreCase(type)) {
                    Log.d("processData", "CARD_DATA");

                    List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

                    JSONArray jarray = new JSONArray(jsonString);

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject obj = new JSONObject(jarray.get(i).toString());

                        Map<String, Object> lidata = new HashMap<String, Object>();
                        lidata.put("card_code", obj.get("ct_card_type").toString());
                        lidata.put("card_name", obj.get("ct_card_name_eng").toString());
                        lidata.put("card_price", obj.get("ct_sale_price").toString());
                        lidata.put("card_nation", obj.get("ct_nation").toString());
                        lidata.put("card_img", obj.get("ct_image").toString());

                        listData.add(lidata);
                    }

                    final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    for (Map map : listData) {
                        View addView = inflater.inflate(R.layout.list_data_card, null, false);
                        TextView phone = (TextView) addView.findViewById(R.id.tvCard);
                        phone.setText(map.get("card_name").toString() + "  " + AllelinUtil.getCurrencyFormatWithWon(map.get("card_price").toString()));
                        phone.setFocusable(false);
                        //추가한 View 내부의 TextView

                        phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                data_card_type = map.get("card_code").toString();
                                data_card_price = map.get("card_price").toString();
                                data_card_name = map.get("card_name").toString();

                                // Writing the price fires the amount watcher. data_card_price is
                                // set first, so the watcher can parse it in data mode.
                                tvChargeAmount.setText(AllelinUtil.getCurrencyFormat(String.valueOf(data_card_price)));

                                // Highlights only the tapped row by comparing each row's TextView
                                // with the clicked view.
                                for (int i = 0; i < llDataChargeItemList.getChildCount(); i++) {
                                    View view = llDataChargeItemList.getChildAt(i);
                                    view.setFocusable(false);
                                    TextView phone = (TextView) view.findViewById(R.id.tvCard);
                                    if (v == phone) {
                                        phone.setTextColor(mRes.getColor(R.color.white));
                                        phone.setBackground(mRes.getDrawable(R.drawable.default_btn_selected));

                                    } else {
                                        phone.setTextColor(mRes.getColor(R.color.black_text));
                                        phone.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
                                    }
                                }

                                isTouch = true;
                                scrollStop = false;

                                scrollDown();
                            }
                        });

                        addView.setFocusable(false);
                        addView.clearFocus();

                        llDataChargeItemList.addView(addView);
                    }

                    llDataChargeItemList.setFocusable(false);
                    llDataChargeItemList.clearFocus();
                }
                // Each notice type fills its own view from km_content.
                if ("MINI".equalsIgnoreCase(type)) {
                    Log.d("processData", "MINI");

                    JSONObject data = new JSONObject(jsonString);

                    tvMiniNotice.setText(data.getString("km_content"));
                }
                if ("MINI_DATA".equalsIgnoreCase(type)) {
                    Log.d("processData", "MINI_DATA");

                    JSONObject data = new JSONObject(jsonString);

                    tvDataNotice.setText(data.getString("km_content"));
                }
                if ("MINI_FLAT".equalsIgnoreCase(type)) {
                    Log.d("processData", "MINI_FLAT");

                    JSONObject data = new JSONObject(jsonString);

                    tvFlatNotice.setText(data.getString("km_content"));
                }

                // Type "60" only refreshes the stored balance; it is requested on every onResume.
                if ("60".equalsIgnoreCase(type)) {
                    Log.d("processData", "SHOW_MONEY");

                    JSONObject data = new JSONObject(jsonString);

                    editor.putString("money", data.get("money").toString());
                    editor.commit();
                }

                // Type "6" answers the balance check from requestPPSCharge. The balance is stored,
                // and then the current price is compared with it to choose between card payment
                // and cash payment.
                if ("6".equalsIgnoreCase(type)) {
                    Log.d("processData", "CHECK_MONEY");
                    JSONObject json = new JSONObject(jsonString);

                    editor.putString("money", json.get("money").toString());
                    editor.commit();

                    // && binds tighter than ||, so each clause pairs one mode with its price.
                    // Example: voice 30000 against money 12000 is short, so the card screen opens
                    // under request code 25.
                    if (is_voice && charge_amount > Integer.parseInt(json.get("money").toString())
                            || is_data && Integer.parseInt(data_card_price) > Integer.parseInt(json.get("money").toString())
                            || is_flat && currentProduct.facePrice > Integer.parseInt(json.get("money").toString())
                    ) {
                        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
                            Intent intent = new Intent(this, CardCash2Activity.class);
                            intent.putExtra("charge_amount", charge_amount);
                            intent.putExtra("path", "p");
                            intent.putExtra("content", "PPS");
                            intent.putExtra("charge_phone", etPhone.getText().toString().replaceAll("-", ""));

                            if (is_voice) {
                                // 카드 사용을 위한 정보 추가
                                intent.putExtra("nation", pref.getString("nation", "kr"));
                                intent.putExtra("card_cnt", charge_amount / 10000 + "");
                                intent.putExtra("work_type", WORK_TYPE_PPS);
                                intent.putExtra("card_type", "PPS_00");
                                intent.putExtra("card_price", "10000");
                                intent.putExtra("service_type", "PPS");
                                intent.putExtra("card_name", "");
                                intent.putExtra("content", "PPS");
                            } else if (is_data) {
                                // 카드 사용을 위한 정보 추가
                                intent.putExtra("nation", pref.getString("nation", "kr"));
                                intent.putExtra("card_cnt", "1");
                                intent.putExtra("work_type", WORK_TYPE_DATA);
                                intent.putExtra("card_type", data_card_type);
                                intent.putExtra("card_price", data_card_price);
                                intent.putExtra("card_name", data_card_name);
                                intent.putExtra("charge_amount", Integer.parseInt(data_card_price));
                                intent.putExtra("service_type", "DATA");
                                intent.putExtra("content", "DATA");
                            } else if (is_flat) {
                                // 카드 사용을 위한 정보 추가
                                intent.putExtra("card_cnt", "1");
                                intent.putExtra("work_type", "4");
                                intent.putExtra("card_type", currentProduct.cardType);
                                intent.putExtra("card_price", currentProduct.facePrice + "");
                                intent.putExtra("card_name", currentProduct.cardName);
                                intent.putExtra("charge_amount", currentProduct.facePrice);
                                intent.putExtra("content", "FLAT");
                                intent.putExtra("service_type", "FLAT");
                            }

                            startActivityForResult(intent, 25);
                        } else {
                            System.out.println("뭐냐 여기 아니냐?");

                            if (charge_amount > 10000) {
                                new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_id), 200).show();
                                return;
                            } else {
                                System.out.println("뭐냐 여기 아니냐? 2");
                                Intent intent = new Intent(this, CardCash2Activity.class);
                                intent.putExtra("charge_phone", etPhone.getText().toString().replaceAll("-", ""));
                                intent.putExtra("charge_amount", charge_amount);
                                intent.putExtra("content", "PPS");
                                intent.putExtra("path", "p");

                                // 카드 사용을 위한 정보 추가
                                if (is_voice) {
                                    System.out.println("뭐냐 여기 아니냐? 3");
                                    intent.putExtra("service_type", "PPS");
                                    intent.putExtra("content", "PPS");
                                    intent.putExtra("card_cnt", charge_amount / 10000 + "");
                                    intent.putExtra("work_type", WORK_TYPE_PPS);
                                    intent.putExtra("card_type", "PPS_00");
                                    intent.putExtra("card_name", "");
                                    intent.putExtra("card_price", "10000");
                                } else if (is_data) {
                                    // 카드 사용을 위한 정보 추가
                                    intent.putExtra("service_type", "DATA");
                                    intent.putExtra("content", "DATA");
                                    intent.putExtra("card_cnt", "1");
                                    intent.putExtra("work_type", WORK_TYPE_DATA);
                                    intent.putExtra("card_type", data_card_type);
                                    intent.putExtra("card_price", data_card_price);
                                    intent.putExtra("card_name", data_card_name);
                                    intent.putExtra("charge_amount", Integer.parseInt(data_card_price));
                                } else if (is_flat) {
                                    // 카드 사용을 위한 정보 추가
                                    intent.putExtra("card_cnt", "1");
                                    intent.putExtra("work_type", "4");
                                    intent.putExtra("card_type", currentProduct.cardType);
                                    intent.putExtra("card_price", currentProduct.facePrice);
                                    intent.putExtra("card_name", currentProduct.cardName);
                                    intent.putExtra("charge_amount", currentProduct.facePrice);
                                    intent.putExtra("content", "FLAT");
                                    intent.putExtra("service_type", "FLAT");
                                }

                                startActivityForResult(intent, 25);
                            }
                        }
                    } else {
                        // With enough cash, the charge is paid fully from cash. Card fields are
                        // sent empty, use_cash equals the price, and the reply returns as type
                        // "33".
                        String urlTemp = "https://api.example:8444/pdsapp/km/chargePps?";
                        String param1 = "&price=0";
                        param1 = param1 + "&cardno=";
                        param1 = param1 + "&expdate=";
                        param1 = param1 + "&cardinst=";
                        param1 = param1 + "&authnum=";
                        param1 = param1 + "&cardpwd=";
                        param1 = param1 + "&user_id=" + pref.getString("user_id", "");
                        param1 = param1 + "&user_phone=" + AllelinUtil.getPhoneNumber(mContext);
                        param1 = param1 + "&type=" + "CASH";
                        param1 = param1 + "&charge_phone=" + etPhone.getText().toString().replaceAll("-", "");
                        param1 = param1 + "&nation=" + pref.getString("nation", "kr");

                        if (is_voice) {
                            // 카드 사용을 위한 정보 추가
                            param1 = param1 + "&use_cash=" + charge_amount;
                            param1 = param1 + "&card_cnt=" + charge_amount / 10000 + "";
                            param1 = param1 + "&work_type=" + WORK_TYPE_PPS;
                            param1 = param1 + "&card_type=";
                            param1 = param1 + "&card_price=10000";
                        }

                        if (is_data) {
                            // 카드 사용을 위한 정보 추가
                            param1 = param1 + "&use_cash=" + data_card_price;
                            param1 = param1 + "&card_cnt=1";
                            param1 = param1 + "&work_type=" + WORK_TYPE_DATA;
                            param1 = param1 + "&card_type=" + data_card_type;
                            param1 = param1 + "&card_price=" + data_card_price;
                            param1 = param1 + "&card_name=" + data_card_name;
                        }

                        if (is_flat) {
                            // 카드 사용을 위한 정보 추가
                            param1 = param1 + "&use_cash=" + currentProduct.facePrice;
                            param1 = param1 + "&card_cnt=1";
                            param1 = param1 + "&work_type=" + "4";
                            param1 = param1 + "&card_type=" + currentProduct.cardType;
                            param1 = param1 + "&card_price=" + currentProduct.facePrice;
                            param1 = param1 + "&card_name=" + currentProduct.cardName;
                        }
                        String param2 = "33";
                        param1 = param1 + "&app=a";
                        param1 = param1 + "&device_uuid=" + AllelinUtil.getUUID(this);
                        param1 = param1 + "&usim_yn=" + AllelinUtil.getUsimYN(this);

                        // Sent through the dialog variant of the task, with this activity as its
                        // callback like the plain tasks.
                        asyncTaskDialog = new NetworkSyncTaskDialog(mContext);
                        asyncTaskDialog.cb = this;
                        asyncTaskDialog.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlTemp, param1, param2);
                    }
                }
                // Type "33" is the cash charge reply. "1000" opens the wait screen with the
                // three-minute marker and closes this screen; any other code opens
                // ChargeFailActivity with that code and closes an active wait screen.
                if ("33".equalsIgnoreCase(type)) {
                    Log.d("processData", "CHARGE_CARD");
                    JSONObject data = new JSONObject(jsonString);

                    if (data.getString("result").equalsIgnoreCase("1000")) {
                        Log.d("data.getBooleanExtra", "result");
                        Intent intent = new Intent(PpsActivity.activity, ChargeWaitActivity.class);
                        editor.putBoolean("is_charging", false);
                        editor.putString("is_charging_time", DateUtil.getAddMinute("3", "yyyyMMddHHmmss"));
                        editor.commit();

                        startActivity(intent);
                        finish();
                    } else {
                        System.out.println("실패 .. ");
                        String result_code;
                        Intent intent = new Intent(this, ChargeFailActivity.class);
                        editor.putBoolean("is_charging", false);
                        editor.commit();
                        result_code = data.getString("result");

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("phone_no", data.getString("phone_no"));
                        intent.putExtra("result_code", result_code);
                        startActivity(intent);
                        if (ChargeWaitActivity.is_active) {
                            ChargeWaitActivity.fa.finish();
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        is_process = false;
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        System.out.println("onresume");
        isActive = true;

        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if (!"".equals(pref.getString("sns_id", "")) && !"null".equals(pref.getString("sns_id", "")) && pref.getString("sns_id", "") != null)
                navId.setText(pref.getString("sns_id", "").toString());
            else
                navId.setText(pref.getString("user_id", "").toString());

            navLogin.setVisibility(View.GONE);
            navId.setVisibility(View.VISIBLE);
        } else {
            navLogin.setVisibility(View.VISIBLE);
            navId.setVisibility(View.GONE);
        }
        String urlTemp = "https://api.example:8444/pdsapp/km/checkMoney?";
        String param1 = "ut_id=" + pref.getString("user_id", "");
        param1 = param1 + "&ut_phone=" + AllelinUtil.getPhoneNumber(mContext);
        String param2 = "60";

        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlTemp, param1, param2);

        // Sets the FirebaseAuth instance that the logout menu uses for Google sign-out.
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the screen inactive; isActive is set to true again in onResume.
        isActive = false;
        System.out.println("onPause");
    }

    /*
     * 충전했던 번호 리스트 가져오기
     * */
    private void getChargedNumber(String content) {
        // Fills etPhone's suggestions with the format_number of each earlier charge. A parse error
        // keeps whatever numbers were read before it, and a request error leaves the suggestions
        // unchanged.
        RestApiUtil.requestChargedNumberByContent(
                mContext,
                content,
                "",
                "",
                sJson -> {
                    List<String> listData = new ArrayList<String>();

                    try {
                        JSONArray jarray = new JSONArray(sJson);

                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject obj = new JSONObject(jarray.get(i).toString());
                            listData.add(obj.get("format_number").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                            android.R.layout.select_dialog_item, listData);
                    etPhone.setAdapter(adapter);
                },
                error -> {

                }
        );
    }

    /*
     * 보유 캐시를 차감한 결제 금액 계산
     */
    private void caclChargeAmount(int chargeAmount, int cashPoint) {
        // Caps cash at the price. Example: price 30000 with 50000 cash uses 30000 and pays 0,
        // while 12000 cash uses 12000 and pays 18000. With 0 cash the breakdown row is hidden.
        if (cashPoint > chargeAmount) {
            cashPoint = chargeAmount;
        }

        int totalAmount = 0;
        totalAmount = chargeAmount;

        if (cashPoint == 0) {
            llTotalAmount.setVisibility(View.VISIBLE);
            llCalcAmount.setVisibility(View.INVISIBLE);
        } else {
            llTotalAmount.setVisibility(View.VISIBLE);
            llCalcAmount.setVisibility(View.VISIBLE);
        }

        totalAmount -= cashPoint;

        tvUseCashAmount.setText(AllelinUtil.getCurrencyFormatWithCash(cashPoint));
        tvPayAmount.setText(AllelinUtil.getCurrencyFormat(totalAmount));
    }

    /**
     * 선불폰 충전 금액 리스트
     */
    private void setPpsPriceList() {
        // The six voice amounts offered; the loop bound of 6 matches this array's length.
        int[] defaultProductNames = {10000, 20000, 30000, 40000, 50000, 100000};

        ppsChargeAmountList = new ArrayList<>();

        for (int i = 0; i < 6; i++) {
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("productName", AllelinUtil.getCurrencyFormatWithWon(defaultProductNames[i]));
            dataMap.put("productPrice", defaultProductNames[i]);
            ppsChargeAmountList.add(dataMap);
        }

        ChargeAmountListAdapter adapter = new ChargeAmountListAdapter(
                this,                     // Context
                R.layout.simple_spinner_item2,    // Layout
                R.id.text1,                       // TextView ID
                ppsChargeAmountList);                             // Data

        spChargeAmountSelection.setAdapter(adapter);
        // Selecting the first amount lets the amount listener set charge_amount and the charge
        // text.
        spChargeAmountSelection.setSelection(0);
    }

    /**
     * 스크롤을 맨 하단으로 내리기
     */
    public void scrollDown() {
        // Posting to the scroll view runs the check after pending layout, so the bottom is
        // measured with the newly shown content. The request is one-shot because both flags are
        // reset after running.
        Log.d("scrollStop", scrollStop + "");
        Log.d("isTouch", isTouch + "");

        svPpsScroll.post(new Runnable() {
            @Override
            public void run() {
                if (!scrollStop) {
                    if (isTouch) {
                        Log.d("scrollDown", "스크롤 마지막으로 내리기");
                        Log.d("scrollStop__", scrollStop + "");
                        Log.d("isTouch__", isTouch + "");

                        int scrollViewPos = svPpsScroll.getScrollY();
                        // The maximum scroll offset is the child's bottom minus the view height;
                        // the view scrolls only when it is not already there.
                        int scrollViewLine = svPpsScroll.getChildAt(0).getBottom() - svPpsScroll.getHeight();

                        Log.d("scrollViewPos", scrollViewPos + "");
                        Log.d("scrollViewLine", scrollViewLine + "");

                        if (scrollViewPos != scrollViewLine) {
                            Log.d("맨마지막", "Down");
                            svPpsScroll.fullScroll(View.FOCUS_DOWN);
                        } else {
                            Log.d("맨마지막", "Stay");
                        }

                        scrollStop = true;
                        isTouch = false;
                    }
                }
            }
        });
    }

    /**
     * Requests phone state and contact access together under request code 77.
     */
    public void checkCommissionsPhone() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS}, 77);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Any denied permission shows the settings prompt and stops the loop. When all are granted
        // only a log line is written, and the user taps the gift button again.
        switch (requestCode) {
            case 77: {
                System.out.println(grantResults.length + " , " + permissions.length);
                for (int i = 0; i < permissions.length; i++) {
                    System.out.println(grantResults.length + " , " + permissions.length);
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        showAlert(PpsActivity.this, null, getResources().getString(R.string.app_permission_warning));
                        return;
                    }
                }

                System.out.println("권한 OK");

                break;
            }
        }
    }

    /**
     * The button labelled with R.string.no only closes the dialog. The one labelled with
     * R.string.yes opens this app's system settings page, where permissions can be granted.
     * Tapping outside does not dismiss it.
     */
    public void showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.setNegativeButton(context.getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 2001);

                    }
                });
        builder.setTitle(title);
        builder.show();
    }

    /**
     * The back button finishes the screen. The menu button and the drawer area both toggle the
     * end-side drawer held in the drawer field.
     */
    public void actionBarClicked(Toolbar toolbar) {
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.ibBack);
        ImageButton ibMenu = (ImageButton) toolbar.findViewById(R.id.ibMenu);
        LinearLayout lyDrawer = (LinearLayout) toolbar.findViewById(R.id.lyDrawer);

        imageButton.setOnClickListener(new View.OnClickListener() {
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

    /**
     * 전화번호 입력 필드
     */
    private class PpsPhoneNumberTextWatcher extends PhoneNumberTextWatcher {
        public PpsPhoneNumberTextWatcher(EditText editTextPhoneNumber) {
            super(editTextPhoneNumber);
        }

        /**
         * Keeps a "010-" prefix in the field. When the formatted text reaches 13 characters, for
         * example "010-1234-5678", the keyboard is hidden and a flat check runs for that number.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);

            // The setText here runs this watcher again, but the new text is 4 characters, so the
            // prefix branch does not repeat.
            if (etPhone.getText().toString().length() <= 3) {
                etPhone.setText("010-");
                etPhone.setSelection(4);
            }

            if (s.length() == 13) {
                AppUtil.hideKeyboard(PpsActivity.this);

                flatCheck();

            }
        }
    }

    /**
     * List adapter for data card maps. Each row shows the card name and price, a tap records the
     * row in selected and the card fields, and the selected row is drawn highlighted.
     */
    class CustomListAdapter extends ArrayAdapter<Map> {
        private LayoutInflater layoutInflater;
        List<Map> datalist;
        private Context mContext;

        public CustomListAdapter(Context context, Integer textViewResourceId, List<Map> list) {
            super(context, textViewResourceId, list);
            datalist = list;
            layoutInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Map getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView tvCard;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int pos = position;
            final View view = convertView;
            final ViewGroup vg = parent;
            Context context = vg.getContext();

            // 그릴 데이터가 없음.
            if (datalist.size() == 0) {
                return convertView;
            } else if (datalist.get(pos) == null) {
                return convertView;
            }

            ViewHolder viewHolder;
            // Rows are inflated once and reused, with their TextView kept in a ViewHolder tag.
            if (view == null) { //커스텀 뷰가 없음. 새로 생성해야함
                convertView = layoutInflater.inflate(R.layout.list_data_card, vg, false);
                viewHolder = new ViewHolder();
                viewHolder.tvCard = (TextView) convertView.findViewById(R.id.tvCard);
                convertView.setTag(viewHolder);

            } else {//커스텀 뷰가 있음. 받아온 뷰를 그대로 재활용함
                viewHolder = (ViewHolder) convertView.getTag();


            }
            try {
                viewHolder.tvCard.setText(datalist.get(pos).get("card_name").toString() + "  " + AllelinUtil.getCurrencyFormatWithWon(datalist.get(pos).get("card_price").toString()));
                viewHolder.tvCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the tapped position and redraws, so only that row matches
                        // selected and gets the highlighted style.
                        selected = pos;

                        listAdapter.notifyDataSetChanged();

                        data_card_type = datalist.get(pos).get("card_code").toString();
                        data_card_price = datalist.get(pos).get("card_price").toString();
                        data_card_name = datalist.get(pos).get("card_name").toString();
                    }
                });

                if (pos == selected) {
                    viewHolder.tvCard.setTextColor(mRes.getColor(R.color.white));
                    viewHolder.tvCard.setBackground(mRes.getDrawable(R.drawable.default_btn_selected));
                } else {
                    viewHolder.tvCard.setTextColor(mRes.getColor(R.color.black_text));
                    viewHolder.tvCard.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
                }
            } catch (Exception e) {
                System.out.println(e.toString());
            }

            return convertView;
        }
    }
}
