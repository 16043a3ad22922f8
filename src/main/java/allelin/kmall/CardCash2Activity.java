/*
 * Takes payment for one order, whose price and product details arrive as intent extras. The user
 * can pay part of the price from a stored balance and the rest by card, by an easy-pay card or by
 * bank transfer. On start the screen asks for the balance (task 6), and that reply starts the
 * billing-method query. The billing-method reply lays out the tabs, sets which card fields are
 * required and may prefill a saved card. The confirm button checks the active tab and posts one
 * form-encoded request. processData then routes each reply by its task type to a result screen, a
 * retry with a new payment method, or finish().
 */
package allelin.kmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.adapter.EasyPaySpinnerAdapter;
import allelin.kmall.agent.AgentActivity;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.CompanyActivity;
import allelin.kmall.board.NoticeBoardActivity;
import allelin.kmall.board.QnaActivity;
import allelin.kmall.board.TermsAndPersonalActivity;
import allelin.kmall.bpsp.BpspApiUtil;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.code.Code;
import allelin.kmall.dialog.BirthDatePickerDialog;
import allelin.kmall.dialog.CardPunishmentActivity;
import allelin.kmall.dialog.ChargeFailInterActivity;
import allelin.kmall.dialog.ChargeFailPpsActivity;
import allelin.kmall.dialog.ChargeFailTopupActivity;
import allelin.kmall.dialog.ChargeSuccessActivity;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.dialog.CustomConfirmVADialog;
import allelin.kmall.dialog.CustomSpinnerDialog;
import allelin.kmall.dialog.CustomTwoButtonDialog;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.listener.OnDialogResultListener;
import allelin.kmall.network.KmallConnection;
import allelin.kmall.pickup.PickupActivity;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.user.LoginActivity;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.JsonUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.NetworkSyncTaskDialog;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.util.RestApiUtil;
import allelin.kmall.vo.CardInfoVo;
import allelin.kmall.vo.CreditCardVo;
import allelin.kmall.vo.ResponseVo;

import com.android.volley.Response;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Acts as its own listener for drawer items, clicks, keyboard actions and network callbacks.
 * processData receives the reply of every NetworkSyncTask and NetworkSyncTaskDialog started here,
 * tagged with the task type string passed to execute.
 */
public class CardCash2Activity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, AsyncCallBack, TextView.OnEditorActionListener {

    /**
     * Static handle to the instance that last ran onCreate. The code here uses it as the Context
     * for intents and for keyboard calls.
     */
    public static Activity activity;
    /**
     * Foreground flag: set to true in onResume and to false in onPause.
     */
    public static boolean isActive = true;

    private final String TAG = "CardCash2Activity";

    /**
     * Drawer and drawer-header views. onCreate and setNavMenu bind them, and onResume switches the
     * header between the login link and the user id.
     */
    DrawerLayout drawer;
    NavigationView navigationView;
    View navHeader;
    ImageView navClose, navTitle, navProfileDefaultImg, navSetting;
    TextView navId, navBadgeCnt;
    TextView navPhone;
    LinearLayout navLogin;

    private CallbackManager mCallbackManager = null;
    private FirebaseAuth mAuth;
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInClient googleSignInClient;
    private FirebaseUser currentUser;
    LinearLayout navTopTab;

    TextView tvRegConfirm, tvEasyPayPunishment;
    TextView tvBirthDay;
    TextView tvBank, tvBank2, tvAccount, tvPassword, tvAmount, tvRemainCash, tvChargeAmount, tvManageEasyPay, tvEasyPayInfo;
    ImageView ivBank;
    CheckBox cbCardTab, cbAccountTab, cbEasyPayTab;
    EditText etCardno1, etCardno2, etCardno3, etCardno4, etBirthDay, etMonth, etYear, etPw, etUseCash;
    EditText etEasyPayCardNo1, etEasyPayCardNo2, etEasyPayCardNo3, etEasyPayCardNo4, etEasyPayMonth, etEasyPayYear, etEasyPayPw, etEasyPayBirthDay;
    ViewGroup layoutPassword;
    Switch swSave;
    ImageView ivPunishment, ivEasyPayCardPunishment;
    Spinner spEasyPayInfo;


    Context mContext;
    Resources mRes;
    SharedPreferences.Editor editor;

    /**
     * ly* views are the tab headers that settingBillingMethod detaches and re-adds in a new order.
     * rl* views are their content panels and separator lines, shown or hidden per payment method.
     */
    LinearLayout llTab;
    LinearLayout lyCardTab, lyAccountTab, lyEasyPayTab;
    LinearLayout rlAccountTab, rlCardTab, rlEasyPayTab, rlEasyPayCardTab, rlEasyPayListTab;
    RelativeLayout rlBottomLineCard, rlBottomLineAccount, rlBottomLineEasyPay;

    /**
     * The latest plain and dialog-showing network tasks. Each new request replaces the reference,
     * and replies come back through their cb field into processData.
     */
    NetworkSyncTask asyncTask = null;
    NetworkSyncTaskDialog asyncTaskd = null;

    /**
     * Bank picked in BankPopActivity (request 6). While it is empty, the bank-transfer submit
     * stops with a bank-selection alert.
     */
    String bank_code = "";
    /**
     * Values of charge_type. The three tabs map to 1, 2 and 4, and these numbers are also passed
     * to the billing-method API.
     */
    final int CHARGE_CARD = 1;
    final int CHARGE_ACCOUNT = 2;
    final int EASY_PAYMENT = 4;
    /**
     * Selected payment tab. It starts as card and is changed by the tab clicks, by
     * settingBillingMethod, by the login result and by the easy-pay prompt. It is sent to the
     * billing-method query, so the server's answer depends on it.
     */
    int charge_type = CHARGE_CARD;      //결제수단 - 카드일경우 1, 통장일경우 2
    /**
     * Sent as the type or pay_type parameter of card submissions. The card and easy-pay paths keep
     * it in step with charge_type. The bank-transfer tab leaves it unchanged because that path
     * does not send it.
     */
    private String billingType = "CARD";                          // 카드 인증일때 CARD EASY일때 EASY

    final String CHARGE_SUCCESS = "1";
    final String CHARGE_FAIL = "0";

    private SharedPreferences pref;
    private KmallConnection connection;
    /**
     * True until the saved-card check has finished. While it is true, the main card-field watchers
     * skip their focus moves, so filling the fields from storage does not jump focus around. The
     * easy-pay watchers do not look at it.
     */
    boolean isLoadingCreditCardInfo = true;
    /**
     * Set when a saved card has been filled into the form. The first focus on a card number field
     * then clears the form, and this flag goes back to false.
     */
    boolean hasToResetForm = false;

    /**
     * Double-submit guard. It is set when a payment request is sent and cleared when the reply is
     * handled or fails to parse. The card path refuses a second submit while it is set.
     */
    boolean is_process = false;
    /**
     * Full order price, read from the charge_amount extra. The charge and balance amounts below
     * are derived from it.
     */
    private int eAmount = 0;
    /**
     * Balance amount read from the balance reply. onClick declares a local of the same name that
     * shadows it.
     */
    private int use_cash = 0;
    /**
     * Amount left for the card or the bank to pay: eAmount minus the balance applied. The balance
     * reply never leaves it below 1000.
     */
    private int charge_amount = 0;
    /**
     * Balance left after the current use. The etUseCash watcher computes it and tvRemainCash shows
     * it.
     */
    private int remain_cash = 0;
    /**
     * Balance the user may apply. After the balance reply it is capped so that at least 1000
     * remains to be charged, and the etUseCash watcher clamps typed amounts to it.
     */
    private int cash = 0;

    /**
     * Order details copied from intent extras in onCreate and forwarded as request parameters.
     * onCreate overwrites the initial values shown here.
     */
    String eChargePhone = "", eCardCnt = "1", eWorkType = "1",
            eCardType = "", eCardPrice = "", eCardName = "",
            eServiceType = "", eLocationCode = "", eLocation = "", eLocation2Code = "", eLocation2 = "",
            eLanguage = "", eContent = "PPS";
    String eItemCode = "", eTelecomCode = "", eTopupNation = "", eItemName = "", eItemCategory = "";
    String eBillingNo = "", eServiceId = "";
    String billingProductCode = "", billingProductName = "";
    /**
     * Set when a guest accepts the login prompt from the bank-transfer tab. A login reply with
     * result code 2 then finishes this screen.
     */
    boolean isTryCash = false;

    /**
     * Index applied to the spYear spinner each time the saved-card check returns.
     */
    int year_idx = 50;

    boolean clickBirth = false, clickExp = false;
    /**
     * Billing method number, card authentication type and easy-pay user status, as the server last
     * returned them. They decide which tabs and fields appear and are sent back in payment
     * requests. A declined payment with a method-change code, or picking an easy-pay card,
     * replaces them.
     */
    private String billingMethodNo = "", authentificationType = "", easyPayUserStatus = "";                    // 결제 방식, 카드 인증 종류
    /**
     * Gate for the etUseCash watcher. It becomes true only after the first balance reply, so the
     * code's own writes to the field before that are not handled as user edits.
     */
    boolean checkBillingMethod = false;
    /**
     * Chooses the easy-pay branch of settingBillingMethod. It is set from the billing-method reply
     * or from the answer to the easy-pay prompt.
     */
    private boolean easyPayUse = false;
    /**
     * Service id sent with the easy-pay card list lookup, separate from eServiceId.
     */
    final String serviceID = "1";
    private String userID = "";
    /**
     * Customer type for the easy-pay lookup: M when a user id is stored, N when none is.
     */
    private String custType = "";

    /**
     * Registered easy-pay cards. Their positions match the spinner items built from them, so a
     * spinner position indexes this list directly.
     */
    private ArrayList<CardInfoVo> easyPayInfoList = new ArrayList<>();
    /**
     * Easy-pay card used on submit. Its token key is sent in place of a card number.
     */
    private CardInfoVo selectEasyCardInfo;

    /**
     * JSON text from the game_info_json extra, forwarded unchanged with top-up requests.
     */
    private String gameInfo = "";

    /* Activity */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_cash2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // User id, login type, balance and charging flags all persist in this preferences file.
        // One editor is shared by every write in the class, and each batch of writes ends with
        // commit().
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();

        activity = this;
        mContext = this;
        mRes = getResources();

        // charge_amount starts equal to the full price and is reduced once the balance reply
        // arrives.
        eAmount = getIntent().getIntExtra("charge_amount", 0);
        charge_amount = eAmount;

        // Retrofit client. It is used only for the easy-pay card list.
        connection = new KmallConnection(Build.VERSION.SDK_INT, AppUtil.getVersionName(this), Build.MODEL);
        userID = pref.getString("user_id", "");
        if (userID.equals("") || userID.length() == 0) {
            custType = "N";                        // 카드정보 조회시 요청값(N = 비회원 / M = 회원)
        } else {
            custType = "M";                        // 카드정보 조회시 요청값(N = 비회원 / M = 회원)
        }
        // Only the extras given an explicit default below are sure to be non-null. eChargePhone,
        // eCardCnt, eTopupNation, eItemCategory, eBillingNo and gameInfo keep whatever the intent
        // holds, null included.
        eChargePhone = getIntent().getStringExtra("charge_phone");
        eCardCnt = getIntent().getStringExtra("card_cnt");
        eWorkType = getIntent().getStringExtra("work_type");
        eCardType = getIntent().getStringExtra("card_type");
        eCardPrice = getIntent().getStringExtra("card_price");
        eCardName = getIntent().getStringExtra("card_name");
        eServiceType = getIntent().getStringExtra("service_type");
        eLocation = getIntent().getStringExtra("location");
        eLocationCode = getIntent().getStringExtra("location_code");
        eLocation2 = getIntent().getStringExtra("location2");
        eLocation2Code = getIntent().getStringExtra("location2_code");
        eLanguage = getIntent().getStringExtra("language");
        eContent = getIntent().getStringExtra("content");
        eItemCode = getIntent().getStringExtra("item_code");
        eItemName = getIntent().getStringExtra("item_name");
        eTelecomCode = getIntent().getStringExtra("telecom_code");
        eTopupNation = getIntent().getStringExtra("topup_nation");
        eItemCategory = getIntent().getStringExtra("item_category");
        Log.d("CardCash2Activity", "eItemCategory : " + eItemCategory);
        Log.d("CardCash2Activity", "eTopupNation : " + eTopupNation);
        eBillingNo = getIntent().getStringExtra("billing_no");
        eServiceId = getIntent().getStringExtra("service_id");
        gameInfo = getIntent().getStringExtra("game_info_json");

        // These defaults make the equals, startsWith and concatenation calls below see empty text
        // instead of null.
        if (eLanguage == null) {
            eLanguage = "";
        }

        if (eLocation == null) {
            eLocation = "";
        }

        if (eLocationCode == null) {
            eLocationCode = "";
        }

        if (eLocation2 == null) {
            eLocation2 = "";
        }

        if (eLocation2Code == null) {
            eLocation2Code = "";
        }

        if (eServiceType == null) {
            eServiceType = "";
        }

        if (eCardName == null) {
            eCardName = "";
        }

        if (eCardPrice == null) {
            eCardPrice = "";
        }

        if (eCardType == null) {
            eCardType = "";
        }

        if (eWorkType == null) {
            eWorkType = "";
        }

        if (eContent == null) {
            eContent = "";
        }

        if (eItemCode == null) {
            eItemCode = "";
        }

        if (eItemName == null) {
            eItemName = "";
        }

        if (eTelecomCode == null) {
            eTelecomCode = "";
        }

        // A missing service id becomes 1. That value goes to the billing-method query and to the
        // pickup requests.
        if (eServiceId == null) {
            eServiceId = "1";
        }

        // Sets the product code and name for the billing-method query. The exact types PPS, DATA,
        // FLAT and INTER use the card type; SERVICE_TOPUP and PICKUP use the item code. Any other
        // type leaves both empty.
        if (eServiceType.equalsIgnoreCase("PPS") || eServiceType.equalsIgnoreCase("DATA") || eServiceType.equalsIgnoreCase("FLAT") || eServiceType.equalsIgnoreCase("INTER")) {
            billingProductCode = eCardType;
            billingProductName = eCardName;
        } else if (eServiceType.equalsIgnoreCase("SERVICE_TOPUP")) {
            billingProductCode = eItemCode;
            billingProductName = eCardName;
        } else if (eServiceType.equalsIgnoreCase("PICKUP")) {
            billingProductCode = eItemCode;
            billingProductName = eCardName;
        }

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        TextView tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
        // The title is chosen by prefix, so INTER_ variants get the international title even
        // though the exact-match block above skips them. DATA shares the PPS title, PICKUP only
        // has to appear somewhere in the type, and an unmatched type keeps the layout's text.
        if (eServiceType.startsWith("SERVICE_TOPUP")) {
            tvMainTitle.setText(mRes.getString(R.string.pay_topup_title));
        } else if (eServiceType.startsWith("INTER_")) {
            tvMainTitle.setText(mRes.getString(R.string.intercharge_title));
        } else if (eServiceType.startsWith("PPS")) {
            tvMainTitle.setText(mRes.getString(R.string.pps_title));
        } else if (eServiceType.startsWith("DATA")) {
            tvMainTitle.setText(mRes.getString(R.string.pps_title));
        } else if (eServiceType.contains("PICKUP")) {
            tvMainTitle.setText(mRes.getString(R.string.pickup_title));
        }

        // Binds the back and menu buttons, then builds the drawer header. onResume later depends
        // on the navLogin and navId views found during this setup.
        actionBarClicked(toolbar);
        setNavMenu();

        tvRegConfirm = (TextView) findViewById(R.id.tvRegConfirm);
        llTab = (LinearLayout) findViewById(R.id.llTab);

        lyCardTab = (LinearLayout) findViewById(R.id.lyCardTab);
        rlCardTab = (LinearLayout) findViewById(R.id.rlCardTab);
        lyAccountTab = (LinearLayout) findViewById(R.id.lyAccountTab);
        rlAccountTab = (LinearLayout) findViewById(R.id.rlAccountTab);
        lyEasyPayTab = (LinearLayout) findViewById(R.id.lyEasyPayTab);
        rlEasyPayTab = (LinearLayout) findViewById(R.id.rlEasyPayTab);
        rlEasyPayCardTab = (LinearLayout) findViewById(R.id.rlEasyPayCardTab);          // 간편결제 카드등록 영역
        rlEasyPayListTab = (LinearLayout) findViewById(R.id.rlEasyPayListTab);          // 간편결제 등록된 카드리스트 영역

        rlBottomLineAccount = (RelativeLayout) findViewById(R.id.rlBottomLineAccount);
        rlBottomLineCard = (RelativeLayout) findViewById(R.id.rlBottomLineCard);
        rlBottomLineEasyPay = (RelativeLayout) findViewById(R.id.rlBottomLineEasyPay);

        tvBank = (TextView) findViewById(R.id.tvBank);
        tvBank2 = (TextView) findViewById(R.id.tvBank2);
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        ivBank = (ImageView) findViewById(R.id.ivBank);

        cbCardTab = (CheckBox) findViewById(R.id.cbCardTab);
        cbAccountTab = (CheckBox) findViewById(R.id.cbAccountTab);
        cbEasyPayTab = (CheckBox) findViewById(R.id.cbEasyPayTab);

        etCardno1 = (EditText) findViewById(R.id.etCardno1);
        etCardno2 = (EditText) findViewById(R.id.etCardno2);
        etCardno3 = (EditText) findViewById(R.id.etCardno3);
        etCardno4 = (EditText) findViewById(R.id.etCardno4);
        tvBirthDay = (TextView) findViewById(R.id.tvBirthDay);
        etBirthDay = (EditText) findViewById(R.id.etBirthDay);
        etMonth = (EditText) findViewById(R.id.etMonth);
        etYear = (EditText) findViewById(R.id.etYear);
        tvPassword = (TextView) findViewById(R.id.tvPassword);
        layoutPassword = (ViewGroup) findViewById(R.id.layoutPassword);
        etPw = (EditText) findViewById(R.id.etPw);

        etEasyPayCardNo1 = (EditText) findViewById(R.id.etEasyPayCardNo1);
        etEasyPayCardNo2 = (EditText) findViewById(R.id.etEasyPayCardNo2);
        etEasyPayCardNo3 = (EditText) findViewById(R.id.etEasyPayCardNo3);
        etEasyPayCardNo4 = (EditText) findViewById(R.id.etEasyPayCardNo4);
        etEasyPayMonth = (EditText) findViewById(R.id.etEasyPayMonth);
        etEasyPayYear = (EditText) findViewById(R.id.etEasyPayYear);
        etEasyPayBirthDay = (EditText) findViewById(R.id.etEasyPayBirthDay);
        etEasyPayPw = (EditText) findViewById(R.id.etEasyPayPw);

        tvManageEasyPay = (TextView) findViewById(R.id.tvManageEasyPay);        // 등록된카드 관리
        tvEasyPayInfo = (TextView) findViewById(R.id.tvEasyPayInfo);            // 간편결제 카드 리스트
        spEasyPayInfo = (Spinner) findViewById(R.id.spEasyPayInfo);             // 등록된 간편결제 카드 리스트


        tvAmount = (TextView) findViewById(R.id.tvAmount);
        etUseCash = (EditText) findViewById(R.id.etUseCash);
        tvRemainCash = (TextView) findViewById(R.id.tvRemainCash);
        tvChargeAmount = (TextView) findViewById(R.id.tvChargeAmount);

        ivPunishment = (ImageView) findViewById(R.id.ivPunishment);
        ivEasyPayCardPunishment = (ImageView) findViewById(R.id.ivEasyPayCardPunishment);
        tvEasyPayPunishment = (TextView) findViewById(R.id.tvEasyPayPunishment);

        // Both info icons open the same card-holder verification notice screen.
        ivPunishment.setOnClickListener(punishmentListener);
        ivEasyPayCardPunishment.setOnClickListener(punishmentListener);

        tvRegConfirm.setOnClickListener(this);
        tvBank.setOnClickListener(this);
        tvBank2.setOnClickListener(this);

        // Only etYear reports editor actions, and onEditorAction hides the keyboard for it.
        etYear.setOnEditorActionListener(this);

        // The field starts at zero balance used. The balance reply later writes the real amount.
        etUseCash.setText("￦0");

        tvManageEasyPay.setOnClickListener(this);
        tvEasyPayInfo.setOnClickListener(this);

        // Reformats the balance field on each edit and recomputes the charge and the remaining
        // balance. Each setText made by the code is wrapped in remove/add of this watcher, so the
        // watcher does not fire again on its own output.
        etUseCash.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("CardCash2Activity", "etUseCash onTextChanged");
                // Does nothing until the first balance reply has set checkBillingMethod.
                if (checkBillingMethod) {
                    // A guest cannot use balance. The dialog's button 100 opens LoginActivity with
                    // request 11, any other button returns focus to the card number, and the field
                    // is reset to zero either way.
                    if (pref.getString("user_id", "").equalsIgnoreCase("")) {
                        String cash_alert = mRes.getString(R.string.cash_alert_modify);
                        CustomConfirmDialog alert = new CustomConfirmDialog(mContext, cash_alert, new CustomConfirmDialog.ICustomDialogEventListener() {
                                @Override
                                public void customDialogEvent(int btnClicked) {

                                    if (btnClicked == 100) {
                                        System.out.println("yes");
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        startActivityForResult(intent, 11);
                                    } else {
                                        etCardno1.requestFocus();
                                        // 키보드 감추기
                                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputManager.hideSoftInputFromWindow(etCardno1.getWindowToken(), 0);
                                    }
                                }
                            }
                        );
                        alert.show();
                        etUseCash.removeTextChangedListener(this);
                        etUseCash.setText("￦0");
                        etUseCash.addTextChangedListener(this);
                    } else {
                        // Parses the digits after removing commas and the won sign. Text that will
                        // not parse counts as 0.
                        int tmp_cash = 0;
                        if (cash > 0) {
                            if (etUseCash.length() != 0) {
                                try {
                                    tmp_cash = Integer.parseInt(etUseCash.getText().toString().replaceAll(",", "").replaceAll("￦", ""));
                                } catch (NumberFormatException e) {
                                    tmp_cash = 0;
                                }
                            }
                            System.out.println("tmp_cash " + tmp_cash);

                            // Clamps to the usable balance. Example: cash 9000 with 12000 typed
                            // gives 9000, so with eAmount 10000 the charge is 1000 and the
                            // remaining balance is 0.
                            if (tmp_cash > cash) {
                                tmp_cash = cash;
                            }

                            etUseCash.removeTextChangedListener(this);
                            etUseCash.setText(AllelinUtil.getCurrencyFormatWithWon(tmp_cash));
                            etUseCash.addTextChangedListener(this);

                            charge_amount = eAmount - tmp_cash;
                            remain_cash = cash - tmp_cash;

                            tvChargeAmount.setText(AllelinUtil.getCurrencyFormatWithWon(charge_amount));
                            tvRemainCash.setText(mRes.getString(R.string.pps_card_remain_cash, AllelinUtil.getCurrencyFormatWithWon(remain_cash)));
                        } else {
                            etUseCash.removeTextChangedListener(this);
                            etUseCash.setText(AllelinUtil.getCurrencyFormatWithWon(cash));
                            etUseCash.addTextChangedListener(this);
                        }
                        // Reformatting moves characters around, so the caret is placed by hand.
                        // After a one-character insert it moves one place, or two when the insert
                        // was at index 3 or 7. It is capped at the text length.
                        if (before == 0 && count == 1) {
                            if (start == 3 || start == 7) {
                                start = start + 2;
                            } else {
                                start = start + 1;
                            }
                            if(start <= etUseCash.getText().toString().length()) {
                            	etUseCash.setSelection(start);
                            } else {
                            	etUseCash.setSelection(etUseCash.getText().toString().length());
                            }
                        }
                        // After a one-character delete at index 3 or 7, the caret steps back one
                        // extra place. Otherwise it stays where the delete happened.
                        if (before == 1 && count == 0) {
                            if (start == 3 || start == 7) {
                                start = start - 1;
                            }
                            if(start <= etUseCash.getText().toString().length()) {
                                etUseCash.setSelection(start);
                            } else {
                            	etUseCash.setSelection(etUseCash.getText().toString().length());
                            }
                        }
                        // Re-queries the billing method because the query carries charge_amount,
                        // which has just changed.
                        checkBillingMethod();
                    }
                }
            }
        });

        // Members and guests both send the balance request (task 6); only members also see the
        // bank selector. The reply, handled in processData, starts the billing-method query.
        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            tvBank.setVisibility(View.VISIBLE);
            tvAmount.setText(AllelinUtil.getCurrencyFormatWithWon(eAmount));
            tvChargeAmount.setText(AllelinUtil.getCurrencyFormatWithWon(eAmount));

            String url = "https://pay.service.example:8444/pdsapp/km/checkMoney?";
            String params = "ut_id=" + pref.getString("user_id", "");
            params = params + "&ut_phone=" + AllelinUtil.getPhoneNumber(mContext);
            asyncTask = new NetworkSyncTask(mContext);
            asyncTask.cb = CardCash2Activity.this;
            asyncTask.execute(url, params, "6");

            tvAmount.setText(AllelinUtil.getCurrencyFormatWithWon(eAmount));
            tvChargeAmount.setText(AllelinUtil.getCurrencyFormatWithWon(eAmount));
        } else {
            String url = "https://pay.service.example:8444/pdsapp/km/checkMoney?";
            String params = "ut_id=" + pref.getString("user_id", "");
            params = params + "&ut_phone=" + AllelinUtil.getPhoneNumber(mContext);
            asyncTask = new NetworkSyncTask(mContext);
            asyncTask.cb = CardCash2Activity.this;
            asyncTask.execute(url, params, "6");

            tvAmount.setText(AllelinUtil.getCurrencyFormatWithWon(eAmount));
            tvChargeAmount.setText(AllelinUtil.getCurrencyFormatWithWon(eAmount));
        }

        Log.d("CardCash2Activity", "card_guide_" + pref.getString("language", "ko"));

        swSave = findViewById(R.id.swSave);
        // Turning the switch off asks for confirmation, and any answer other than button 100 turns
        // it back on. While it is off, the stored card is deleted in onDestroy and after
        // successful payments.
        swSave.setOnCheckedChangeListener((CompoundButton compoundButton, boolean isChecked) -> {
            if (!isChecked) {
                String message = mRes.getString(R.string.card_info_save_guide) + "\n\n"
                        + getString(R.string.card_ask_to_remove_card_info);
                CustomConfirmDialog dialog = new CustomConfirmDialog(
                        this, message,
                        (int btnClicked) -> {
                            if (btnClicked != 100) {
                                compoundButton.setChecked(true);
                            }
                        });
                dialog.show();
            }
        });

        // Must run after the views above are found, since it attaches watchers to them.
        inputListener();

        // Scrolls the tab row into view and focuses the first card number field.
        autoScroll();

        Log.d("currentUser Login Type", getLocalClassName() + "| " + pref.getString("logInType", ""));
        // The Google API client is built only for Google logins. enableAutoManage ties its
        // connection to this activity's lifecycle, and the drawer's logout uses it to sign out.
        if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(pref.getString("credential", ""))
                .requestEmail()
                .build();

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

    /* Listener */

    public void inputListener() {
        // Card number parts 1 to 3 move focus forward at 4 digits, and parts 2 to 4 move focus
        // back when emptied, so the whole number can be typed in one go. Each watcher returns
        // early while a saved card is loading.
        etCardno1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isLoadingCreditCardInfo) {
                    return;
                }

                if (etCardno1.length() == 4) {
                    etCardno2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etCardno2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isLoadingCreditCardInfo) {
                    return;
                }

                if (etCardno2.length() == 4) {
                    etCardno3.requestFocus();
                }
                if (etCardno2.length() == 0) {
                    etCardno1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etCardno3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isLoadingCreditCardInfo) {
                    return;
                }

                if (etCardno3.length() == 4) {
                    etCardno4.requestFocus();
                }
                if (etCardno3.length() == 0) {
                    etCardno2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etCardno4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Part 4 reacts after the text changes. At 4 digits it hides its cursor, and once
                // all 16 digits are present it either hides the keyboard, if the expiry is already
                // complete, or moves on to the month.
                if (isLoadingCreditCardInfo) {
                    return;
                }

                if (etCardno4.length() == 4) {
                    etCardno4.setCursorVisible(false);
                    int cardNoLength = etCardno1.length() + etCardno2.length() + etCardno3.length() + etCardno4.length();
                    if (cardNoLength == 16) {
                        if(etMonth.length() == 2 && (etYear.length() ==2)){
                            AppUtil.hideKeyboard(CardCash2Activity.this);
                        }else{
                            etMonth.requestFocus();
                        }

                    }
                }
                if (etCardno4.length() == 0) {
                    etCardno3.requestFocus();
                }
            }
        });

        etMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isLoadingCreditCardInfo) {
                    return;
                }

                // A month above 12 clears the field and shows a warning; an empty field skips the
                // check. Example: 13 is rejected, while 09 passes and moves focus to the year.
                if (etMonth.length() > 0 && Integer.parseInt(etMonth.getText().toString()) > 12) {
                    etMonth.setText("");
                    CustomAlertDialog alert = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_charge_alert_month), 200);
                    alert.show();
                    etMonth.requestFocus();
                    return;
                }

                if (etMonth.length() == 2) {
                    etYear.requestFocus();
                }
            }
        });

        etYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isLoadingCreditCardInfo) {
                    return;
                }

                // With type 99 focus moves toward the password field and the view scrolls down.
                // Otherwise the keyboard is hidden and the birth-date field, which editTextClicked
                // fills through BirthDatePickerDialog, takes focus.
                if (etYear.length() == 2) {
                    if (authentificationType.equals("99")) {
                        AppUtil.hideKeyboard(CardCash2Activity.this);
                        etPw.requestFocus();
                        scrollBottom();
                    } else {
                        // 키보드 감추기
                        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(etYear.getWindowToken(), 0);
                        etYear.setCursorVisible(false);
                        etBirthDay.requestFocus();
                    }
                }

                if (etYear.length() == 0) {
                    etMonth.requestFocus();
                }
            }
        });

        etPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isLoadingCreditCardInfo) {
                    return;
                }

                // Two password digits complete the field. The keyboard closes and the cursor stays
                // hidden until the field is touched again.
                if (etPw.length() == 2) {
                    // 키보드 감추기
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(etPw.getWindowToken(), 0);
                    etPw.setCursorVisible(false);
                    scrollBottom();
                }
            }
        });

        // Touching part 4 or the password field brings back the cursor hidden on completion.
        // Returning false lets the normal touch handling run.
        etCardno4.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                etCardno4.setCursorVisible(true);
                return false;
            }
        });
        etPw.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                etPw.setCursorVisible(true);
                return false;
            }
        });

        // 간편결제
        etEasyPayCardNo1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The easy-pay watchers repeat the card form's focus chain but do not check
                // isLoadingCreditCardInfo. Copying card data into these fields can therefore move
                // focus.
                if (etEasyPayCardNo1.length() == 4) {
                    etEasyPayCardNo2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etEasyPayCardNo2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etEasyPayCardNo2.length() == 4) {
                    etEasyPayCardNo3.requestFocus();
                }
                if (etEasyPayCardNo2.length() == 0) {
                    etEasyPayCardNo1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etEasyPayCardNo3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etEasyPayCardNo3.length() == 4) {
                    etEasyPayCardNo4.requestFocus();
                }
                if (etEasyPayCardNo3.length() == 0) {
                    etEasyPayCardNo2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etEasyPayCardNo4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etEasyPayCardNo4.length() == 4) {
                    etEasyPayCardNo4.setCursorVisible(false);
                    int cardNoLength = etEasyPayCardNo1.length() + etEasyPayCardNo2.length() + etEasyPayCardNo3.length() + etEasyPayCardNo4.length();
                    if (cardNoLength == 16) {
                        if(etEasyPayMonth.length() == 2 && (etEasyPayYear.length() ==2)){
                            AppUtil.hideKeyboard(CardCash2Activity.this);
                        }else{
                            etEasyPayMonth.requestFocus();
                        }

                    }
                }
                if (etEasyPayCardNo4.length() == 0) {
                    etEasyPayCardNo3.requestFocus();
                }
            }
        });

        etEasyPayMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same 1 to 12 month check as the card form, with the same alert.
                if (etEasyPayMonth.length() > 0 && Integer.parseInt(etEasyPayMonth.getText().toString()) > 12) {
                    etEasyPayMonth.setText("");
                    CustomAlertDialog alert = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_charge_alert_month), 200);
                    alert.show();
                    etEasyPayMonth.requestFocus();
                    return;
                }

                if (etEasyPayMonth.length() == 2) {
                    etEasyPayYear.requestFocus();
                }
            }
        });

        etEasyPayYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A complete year hides the keyboard and passes focus to the easy-pay birth date.
                // An emptied year moves focus back to the month.
                if (etEasyPayYear.length() == 2) {
                    // 키보드 감추기
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(etEasyPayYear.getWindowToken(), 0);
                    etEasyPayYear.setCursorVisible(false);
                    etEasyPayBirthDay.requestFocus();
                }

                if (etEasyPayYear.length() == 0) {
                    etEasyPayMonth.requestFocus();
                }
            }
        });

        etEasyPayPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etEasyPayPw.length() == 2) {
                    // 키보드 감추기
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(etEasyPayPw.getWindowToken(), 0);
                    etEasyPayPw.setCursorVisible(false);
                    scrollBottom();
                }
            }
        });

        etEasyPayCardNo4.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etEasyPayCardNo4.setCursorVisible(true);
                return false;
            }
        });

        etEasyPayPw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etEasyPayPw.setCursorVisible(true);
                return false;
            }
        });

        // The reset-on-focus listener goes on number parts 1 to 3 of both forms. Part 4 has none,
        // so the focus loadCreditCardInfo places there does not clear the prefilled data.
        etCardno1.setOnFocusChangeListener(etFocusChangeListener);
        etCardno2.setOnFocusChangeListener(etFocusChangeListener);
        etCardno3.setOnFocusChangeListener(etFocusChangeListener);
        etEasyPayCardNo1.setOnFocusChangeListener(etFocusChangeListener);
        etEasyPayCardNo2.setOnFocusChangeListener(etFocusChangeListener);
        etEasyPayCardNo3.setOnFocusChangeListener(etFocusChangeListener);
    }

    /**
     * Acts only when a field gains focus. After a saved card was shown, the first tap into a
     * number field clears the main form. Clearing makes the watchers pull focus backward through
     * the fields, so focus is handed back to the tapped view before the flag is cleared.
     */
    private View.OnFocusChangeListener etFocusChangeListener = (view, focus) -> {
        if (!focus) {
            return;
        }

        // 이전에 미리 조회된 카드정보를 가리고 있었다면, 다시 폼을 표시
        if (hasToResetForm) {
            resetForm();
            view.requestFocus();
            hasToResetForm = false;
        }
    };

    /**
     * Returning false lets the keyboard's default action still run after it is hidden.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (textView.getId()) {
            case R.id.etYear:
                hideKeyboard();
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Handles taps on the birth-date and expiry-year fields. The picker's result is joined as year
     * + month + day, and it must add up to 6 characters to pass the check on submit.
     */
    public void editTextClicked(View view) {
        switch (view.getId()) {
            case R.id.etBirthDay:
                BirthDatePickerDialog birthDatePickerDialog = new BirthDatePickerDialog(this);
                birthDatePickerDialog.setDialogResultListener(new OnDialogResultListener() {
                    @Override
                    public void finish(HashMap<String, String> result) {
                        String year = result.get("birthYear");
                        String month = result.get("birthMonth");
                        String day = result.get("birthDay");

                        etBirthDay.setText(year + month + day);
                        // After a birth date is chosen, the keyboard is requested for the password
                        // field.
                        AppUtil.showSoftKeyboard(etPw);
                    }
                });
                birthDatePickerDialog.show();
                break;

            case R.id.etEasyPayBirthDay:
                BirthDatePickerDialog birthDatePickerDialog2 = new BirthDatePickerDialog(this);
                birthDatePickerDialog2.setDialogResultListener(new OnDialogResultListener() {
                    @Override
                    public void finish(HashMap<String, String> result) {
                        String year = result.get("birthYear");
                        String month = result.get("birthMonth");
                        String day = result.get("birthDay");

                        etEasyPayBirthDay.setText(year + month + day);
                        etEasyPayPw.requestFocus();
                        AppUtil.showSoftKeyboard(etEasyPayPw);
                    }
                });
                birthDatePickerDialog2.show();
                break;

            // The year fields get their cursor back, since the year watchers hide it once the year
            // is complete.
            case R.id.etEasyPayYear:
                etEasyPayYear.setCursorVisible(true);
                etEasyPayYear.requestFocus();
                break;
            case R.id.etYear:
                etYear.setCursorVisible(true);
                etYear.requestFocus();
                break;
        }
    }

    /**
     * Switches tabs from the tab checkboxes or labels. The card and easy-pay tabs re-query the
     * billing method, and its reply can rebuild the tabs and override the choice made here.
     */
    public void chargeMethodClicked(View view) {
        hideKeyboard();
        switch (view.getId()) {
            case R.id.cbCardTab:
            case R.id.tvCardTab:
                Log.d("CardCash2Activity", "결제수단 카드 결제");
                charge_type = CHARGE_CARD;
                billingType = "CARD";

                checkBillingMethod();

                cbCardTab.setChecked(true);
                cbAccountTab.setChecked(false);
                cbEasyPayTab.setChecked(false);
                rlCardTab.setVisibility(View.VISIBLE);
                rlAccountTab.setVisibility(View.GONE);
                rlEasyPayTab.setVisibility(View.GONE);
                break;

            case R.id.cbAccountTab:
            case R.id.tvAccountTab:
                Log.d("CardCash2Activity", "결제수단 무통장 입금");
                charge_type = CHARGE_ACCOUNT;
                cbCardTab.setChecked(false);
                cbAccountTab.setChecked(true);
                cbEasyPayTab.setChecked(false);

                // Guests cannot pay by bank transfer. The checkboxes already point to this tab,
                // but the panels stay as they were and a login prompt appears. Accepting it sets
                // isTryCash, so a login reply with result code 2 closes this screen.
                if (pref.getString("user_id", "").equalsIgnoreCase("")) {
                    new CustomConfirmDialog(this, mRes.getString(R.string.charge_request_id), new CustomConfirmDialog.ICustomDialogEventListener() {
                        @Override
                        public void customDialogEvent(int btnClicked) {
                            isTryCash = false;
                            if (btnClicked == 100) {
                                isTryCash = true;
                                System.out.println("yes");
                                Intent intent = new Intent(activity, LoginActivity.class);
                                startActivityForResult(intent, 11);
                            }
                        }
                    }).show();
                    return;
                }

                rlCardTab.setVisibility(View.GONE);
                rlAccountTab.setVisibility(View.VISIBLE);
                rlEasyPayTab.setVisibility(View.GONE);
                break;

            case R.id.cbEasyPayTab:
            case R.id.tvEasyPayTab:
                Log.d("CardCash2Activity", "결제수단 간편결제");
                charge_type = EASY_PAYMENT;
                billingType = "EASY";

                checkBillingMethod();

                cbCardTab.setChecked(false);
                cbAccountTab.setChecked(false);
                cbEasyPayTab.setChecked(true);
                rlCardTab.setVisibility(View.GONE);
                rlAccountTab.setVisibility(View.GONE);
                rlEasyPayTab.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        System.out.println("onclick!!");
        switch (v.getId()) {
            case R.id.tvBank:
            case R.id.tvBank2:
                // Sends the current bank_code to the picker. The choice comes back through request
                // 6 in onActivityResult.
                Intent intent = new Intent(activity, BankPopActivity.class);
                intent.putExtra("bank_code", bank_code);
                startActivityForResult(intent, 6);
                break;

            case R.id.tvEasyPayInfo:
                // With no adapter the card list has not loaded yet, so the tap only fetches it
                // again. Otherwise the list opens in a dialog bound to spEasyPayInfo, whose
                // selection listener updates the chosen card.
                EasyPaySpinnerAdapter easyPayInfoAdapter = (EasyPaySpinnerAdapter) spEasyPayInfo.getAdapter();
                if (easyPayInfoAdapter == null) {
                    getEasyPayInfoList();
                    break;
                }
                CustomSpinnerDialog dialog = new CustomSpinnerDialog(
                        this, getString(R.string.topup_select_card),
                        easyPayInfoAdapter.getCardInfoAsArray(),
                        spEasyPayInfo
                );
                dialog.open();
                break;

            case R.id.tvManageEasyPay:
                // Card management returns through request 7. OK carries the chosen card, while
                // cancel clears the choice and reloads the list.
                Intent manageEasyPay = new Intent(this, ManageEasyPayActivity.class);
                startActivityForResult(manageEasyPay, 7);
                break;

            case R.id.tvRegConfirm:
                System.out.println("card_price " + eCardPrice);
                System.out.println("card_cnt " + eCardCnt);

                System.out.println("charge_type "+charge_type);

                // The confirm button checks and sends the payment. The card and easy-pay tabs
                // build one card request further down, while the bank-transfer tab sends its own
                // request and returns early.
                String phone_no = AllelinUtil.getPhoneNumber(mContext);
                String user_id = pref.getString("user_id", "");
                // Snapshot of charge_amount at tap time. The SERVICE_TOPUP branch adds the balance
                // back to it.
                String card_price = "" + charge_amount;
                String card_no = "";
                String card_month = "";
                String card_year = "";
                String card_pwd = "";
                String card_date = "";
                int use_cash = 0;

                String card_no1 = "";
                String card_no2 = "";
                String card_no3 = "";
                String card_no4 = "";
                String card_inst = "";
                // Removes every non-digit, turning display text such as the won-formatted balance
                // into a plain number for the parameters.
                String regex = "\\D+";
                String card_alert1 = "";

                if (charge_type == CHARGE_CARD || charge_type == EASY_PAYMENT) {
                    if (charge_type == CHARGE_CARD) {
                        card_no1 = etCardno1.getText().toString();
                        card_no2 = etCardno2.getText().toString();
                        card_no3 = etCardno3.getText().toString();
                        card_no4 = etCardno4.getText().toString();

                        card_month = etMonth.getText().toString();
                        card_year = etYear.getText().toString();

                        // Type 99 sends neither birth date nor password. Type 01 sends a birth
                        // date but no password. Any other type sends both.
                        if ("99".equals(authentificationType)) {
                            card_date = "";
                        } else {
                            card_date = etBirthDay.getText().toString();
                        }
                        if ("99".equals(authentificationType) || "01".equals(authentificationType)) {
                            card_pwd = "";
                        } else {
                            card_pwd = etPw.getText().toString();
                        }
                        card_no = card_no1 + card_no2 + card_no3 + card_no4;

                        // Missing items are gathered into one message, one line per item, before
                        // any other check runs.
                        if (etCardno1.getText().length() != 4 || etCardno2.getText().length() != 4 || etCardno3.getText().length() != 4 || etCardno4.getText().length() != 4) {
                            card_alert1 = card_alert1 + "\n" + getResources().getString(R.string.cash_cardno);
                        }
                        if (etMonth.getText().length() != 2 || etYear.getText().length() != 2) {
                            card_alert1 = card_alert1 + "\n" + getResources().getString(R.string.pps_flat_validity);
                        }
                        // Password is required unless the type is 01, and a 6-character birth date
                        // unless the type is 99. With 99 neither is checked.
                        if (!authentificationType.equals("99")) {
                            if (!authentificationType.equals("01") && etPw.getText().length() != 2) {
                                card_alert1 = card_alert1 + "\n" + getResources().getString(R.string.password);
                                etPw.requestFocus();
                            }
                            if (card_date.length() != 6) {
                                card_alert1 = card_alert1 + "\n" + getResources().getString(R.string.signup_birthday);
                                etBirthDay.requestFocus();
                            }
                        }

                        // The checks run in order and stop at the first failure: missing fields
                        // (errFocus then focuses the first bad one), non-digit input, a device
                        // phone number that is not 11 characters, a card number that is not 16
                        // digits, and a charge under 1000.
                        if (card_alert1 != null && !"".equals(card_alert1)) {
                            CustomAlertDialog alert = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_blank) + "\n" + card_alert1, 200);
                            alert.show();
                            errFocus();
                            return;
                        } else if (!AllelinUtil.isNumeric(card_no) || !AllelinUtil.isNumeric(card_month + card_year)) {
                            CustomAlertDialog alert = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_numeric), 200);
                            alert.show();
                            return;
                        } else if (phone_no.length() != 11) {
                            CustomAlertDialog alert = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_phone), 200);
                            alert.show();
                            return;
                        } else if (card_no.length() != 16) {
                            CustomAlertDialog alert = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_card), 200);
                            alert.show();
                            return;
                        } else if (charge_amount < 1000) {
                            CustomAlertDialog alert = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert), 200);
                            alert.show();
                            return;
                        }
                        card_inst = "0";
                    } else if (charge_type == EASY_PAYMENT && "Y".equalsIgnoreCase(easyPayUserStatus)) {
                        if (selectEasyCardInfo == null) {
                            new CustomAlertDialog(mContext, mRes.getString(R.string.warn_network), 200).show();
                            getEasyPayInfoList();
                            return;
                        }
                        card_no = selectEasyCardInfo.getEasPayTokenKey();
                        card_inst = "0";
                        card_pwd = "";
                        card_date = "";
                        card_year = "";
                        card_month = "";
                    } else if (charge_type == EASY_PAYMENT && "N".equalsIgnoreCase(easyPayUserStatus)) {
                        card_no1 = etEasyPayCardNo1.getText().toString();
                        card_no2 = etEasyPayCardNo2.getText().toString();
                        card_no3 = etEasyPayCardNo3.getText().toString();
                        card_no4 = etEasyPayCardNo4.getText().toString();

                        card_month = etEasyPayMonth.getText().toString();
                        card_year = etEasyPayYear.getText().toString();
                        card_date = etEasyPayBirthDay.getText().toString();
                        card_pwd = etEasyPayPw.getText().toString();
                        card_no = card_no1 + card_no2 + card_no3 + card_no4;

                        if (etEasyPayCardNo1.getText().length() != 4 || etEasyPayCardNo2.getText().length() != 4 || etEasyPayCardNo3.getText().length() != 4 || etEasyPayCardNo4.getText().length() != 4) {
                            card_alert1 = card_alert1 + "\n" + getResources().getString(R.string.cash_cardno);
                        }
                        if (etEasyPayMonth.getText().length() != 2 || etEasyPayYear.getText().length() != 2) {
                            card_alert1 = card_alert1 + "\n" + getResources().getString(R.string.pps_flat_validity);
                        }
                        if (card_date.length() != 6) {
                            card_alert1 = card_alert1 + "\n" + getResources().getString(R.string.signup_birthday);
                            etEasyPayBirthDay.requestFocus();
                        }
                        if (etEasyPayPw.getText().length() != 2) {
                            card_alert1 = card_alert1 + "\n" + getResources().getString(R.string.password);
                            etEasyPayPw.requestFocus();
                        }

                        if (card_alert1 != null && !"".equals(card_alert1)) {
                            CustomAlertDialog alert = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_blank) + "\n" + card_alert1, 200);
                            alert.show();
                            errFocusEasyPay();
                            return;
                        } else if (!AllelinUtil.isNumeric(card_no) || !AllelinUtil.isNumeric(card_month + card_year)) {
                            CustomAlertDialog alert = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_numeric), 200);
                            alert.show();
                            return;
                        } else if (phone_no.length() != 11) {
                            CustomAlertDialog alert = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_phone), 200);
                            alert.show();
                            return;
                        } else if (card_no.length() != 16) {
                            CustomAlertDialog alert = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_card), 200);
                            alert.show();
                            return;
                        } else if (charge_amount < 1000) {
                            CustomAlertDialog alert = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert), 200);
                            alert.show();
                            return;
                        }
                        card_inst = "0";
                    }
                } else {
                    // Bank transfer needs at least 6000 to charge and a chosen bank. The reply
                    // comes back as task 71 for pickup orders and as task 34 for everything else.
                    if (charge_amount < 6000) {
                        CustomAlertDialog alert = new CustomAlertDialog(mContext, mRes.getString(R.string.va_guide_min6000), 200);
                        alert.show();
                        return;
                    }
                    if (bank_code.equalsIgnoreCase("")) {
                        CustomAlertDialog alert = new CustomAlertDialog(mContext, mRes.getString(R.string.bank_select_alert), 200);
                        alert.show();
                        return;
                    }
                    is_process = true;
                    String url = "";
                    String params = "";
                    String task_type = "";
                    // Pickup orders use the pickup payment endpoint with billing method 4 and
                    // pay_type VA. total_amount and use_cash_amount come from the displayed text
                    // with separators removed.
                    if (eContent.equals("PICKUP")) {
                        url = "https://pay.service.example:8444/pdsapp/km/pickup/payment?";

                        params = "service_id=" + eServiceId;
                        params = params + "&user_id=" + pref.getString("user_id", "");
                        params = params + "&user_phone=" + AllelinUtil.getPhoneNumber(mContext).trim();
                        params = params + "&location=" + eLocation;
                        params = params + "&nation=" + pref.getString("nation", "kr");
                        params = params + "&language=" + pref.getString("language", "kr");
                        params = params + "&version_code=" + AppUtil.getVersionName(this);
                        params = params + "&app=a";
                        params = params + "&device_uuid=" + AllelinUtil.getUUID(this);
                        params = params + "&usim_yn=" + AllelinUtil.getUsimYN(this);
                        params = params + "&billing_method_no=4";                 // 가상계좌 4번
                        params = params + "&authentification_type=";
                        params = params + "&billing_no=" + eBillingNo;
                        params = params + "&pay_type=" + "VA";
                        params = params + "&total_amount=" + tvAmount.getText().toString().replaceAll(regex, "");
                        params = params + "&recharge_amount=" + charge_amount;
                        params = params + "&use_cash_amount=" + etUseCash.getText().toString().replaceAll(regex, "");
                        params = params + "&bank_code=" + bank_code;
                        params = params + "&charge_phone=" + eChargePhone.replaceAll("-", "").trim();
                        params = params + "&content=" + eContent;
                        params = params + "&goods_code=" + "PICKUP";
                        params = params + "&goods_name=" + "PICKUP";
                        params = params + "&cnt=1";
                        task_type = "71";
                    } else {
                        url = "https://pay.service.example:8444/pdsapp/km/reserveChargeUndedicate?";

                        params = "pay_money=" + charge_amount;
                        params = params + "&nation=" + pref.getString("nation", "kr");
                        params = params + "&kmall_id=" + pref.getString("user_id", "");
                        params = params + "&kmall_phone=" + AllelinUtil.getPhoneNumber(mContext);
                        params = params + "&cnt=" + eCardCnt;
                        // PPS and DATA content, and content starting with FLAT or INTER, is sent
                        // as its own service type. Anything else is sent as TOPUP together with
                        // the game info.
                        if (eContent.equalsIgnoreCase("PPS") || eContent.equalsIgnoreCase("DATA") || eContent.startsWith("FLAT") || eContent.startsWith("INTER")) {
                            params = params + "&service_type=" + eContent;
                        } else {
                            params = params + "&service_type=TOPUP";
                            params = params + "&game_info_json=" + gameInfo;
                        }
                        params = params + "&card_type=" + eCardType;
                        params = params + "&topup_category=" + eItemCategory;
                        params = params + "&topup_item_code=" + eItemCode;
                        params = params + "&topup_item_name=" + eItemName;
                        params = params + "&topup_nation=" + eTopupNation;
                        params = params + "&topup_telecom=" + eTelecomCode;
                        params = params + "&topup_location=" + eLocation;
                        params = params + "&topup_location_code=" + eLocationCode;
                        params = params + "&topup_location2=" + eLocation2;
                        params = params + "&topup_location2_code=" + eLocation2Code;
                        params = params + "&charge_phone=" + eChargePhone;
                        params = params + "&language=" + eLanguage;
                        params = params + "&bank_code=" + bank_code;
                        params = params + "&telecom_sub=";
                        params = params + "&location=" + eLocation;
                        params = params + "&cash=" + etUseCash.getText().toString().replaceAll(regex, "");
                        params = params + "&device_uuid=" + AllelinUtil.getUUID(this);
                        params = params + "&usim_yn=" + AllelinUtil.getUsimYN(this);
                        task_type = "34";
                    }

                    asyncTask = new NetworkSyncTask(mContext);
                    asyncTask.cb = CardCash2Activity.this;
                    asyncTask.execute(url, params, task_type);
                    return;
                }

                // use_cash here is the local declared above, not the field. It holds the displayed
                // balance as a number.
                use_cash = Integer.parseInt(etUseCash.getText().toString().replaceAll(regex, ""));

                // Base card parameters. The PPS branch sends them as they are, and the other
                // branches build their own lists.
                String params = "price=" + card_price;
                params = params + "&cardno=" + card_no;
                params = params + "&expdate=" + card_month + card_year;
                params = params + "&cardinst=" + card_inst;
                params = params + "&authnum=" + card_date;
                params = params + "&cardpwd=" + card_pwd;
                params = params + "&user_id=" + user_id;
                params = params + "&user_phone=" + phone_no;
                params = params + "&type=" + billingType;
                params = params + "&use_cash=" + etUseCash.getText().toString().replaceAll(regex, "");
                params = params + "&charge_phone=" + eChargePhone;
                params = params + "&card_cnt=" + eCardCnt;
                params = params + "&nation=" + pref.getString("nation", "kr");
                params = params + "&work_type=" + eWorkType;
                params = params + "&card_type=" + eCardType;
                params = params + "&card_price=" + eCardPrice;
                params = params + "&card_name=" + eCardName;
                params = params + "&version_code=" + AppUtil.getVersionName(this);
                params = params + "&app=a";
                params = params + "&device_uuid=" + AllelinUtil.getUUID(this);
                params = params + "&usim_yn=" + AllelinUtil.getUsimYN(this);
                params = params + "&billing_method_no=" + billingMethodNo;
                params = params + "&authentification_type=" + authentificationType;
                params = params + "&easy_pay_user_status=" + easyPayUserStatus;

                // A second tap while a request is still out only shows a notice.
                if (is_process) {
                    CustomAlertDialog alert = new CustomAlertDialog(mContext, mRes.getString(R.string.cash_request_alert), 200);
                    alert.show();
                } else {
                    System.out.println("뭐임??");
                    is_process = true;
                    String url = "";
                    asyncTaskd = new NetworkSyncTaskDialog(mContext);
                    asyncTaskd.cb = CardCash2Activity.this;

                    // Endpoint and reply tag depend on content. Exact PPS, DATA or FLAT goes to
                    // task 33, exact SERVICE_TOPUP to 50, an INTER prefix to 60 and a PICKUP
                    // prefix to 70. Content that matches none of these sends no request, and
                    // is_process stays true.
                    if (eContent.equalsIgnoreCase("PPS") || eContent.equalsIgnoreCase("DATA") || eContent.equalsIgnoreCase("FLAT")) {
                        url = "https://pay.service.example:8444/pdsapp/km/chargePps?";
                        asyncTaskd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, params, "33");
                    } else if (eContent.equals("SERVICE_TOPUP")) {
                        url = "https://pay.service.example:8444/pdsapp/km/chargeTopupVer2?";
                        params = "price=" + card_price;
                        params = params + "&type=" + billingType;
                        params = params + "&cardno=" + card_no;
                        params = params + "&expdate=" + card_month + card_year;
                        params = params + "&cardinst=" + card_inst;
                        params = params + "&authnum=" + card_date;
                        params = params + "&cardpwd=" + card_pwd;
                        params = params + "&kmall_phone=" + AllelinUtil.getPhoneNumber(mContext);
                        params = params + "&kmall_id=" + pref.getString("user_id", "");
                        params = params + "&charge_phone=" + eChargePhone;
                        params = params + "&item_category=" + eItemCategory;
                        params = params + "&item_code=" + eItemCode;
                        params = params + "&item_name=" + eItemName;
                        params = params + "&telecom_code=" + eTelecomCode;
                        params = params + "&topup_nation=" + eTopupNation;
                        params = params + "&telecom_sub=";
                        params = params + "&location=" + eLocation;
                        params = params + "&location_code=" + eLocationCode;
                        params = params + "&location2=" + eLocation2;
                        params = params + "&location2_code=" + eLocation2Code;
                        params = params + "&cash=" + etUseCash.getText().toString().replaceAll(regex, "");
                        // amount is the full price rebuilt from its two parts. Example: a charge
                        // of 7000 plus 3000 of balance sends 10000.
                        params = params + "&amount=" + (charge_amount + Integer.parseInt(etUseCash.getText().toString().replaceAll(regex, "")));

                        params = params + "&nation=" + pref.getString("nation", "kr");
                        params = params + "&version_code=" + AppUtil.getVersionName(this);
                        params = params + "&app=a";
                        params = params + "&device_uuid=" + AllelinUtil.getUUID(this);
                        params = params + "&usim_yn=" + AllelinUtil.getUsimYN(this);
                        params = params + "&billing_method_no=" + billingMethodNo;
                        params = params + "&authentification_type=" + authentificationType;
                        params = params + "&easy_pay_user_status=" + easyPayUserStatus;

                        params = params + "&game_info_json=" + gameInfo;

                        System.out.println(eContent + "_ topup_param");
                        asyncTaskd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, params, "50");
                    } else if(eContent.startsWith("INTER")){
                        url = "https://pay.service.example:8444/pdsapp/km/chargeInter?";
                        params = "user_id=" + pref.getString("user_id", "");
                        params = params + "&user_phone=" + AllelinUtil.getPhoneNumber(mContext).trim();
                        params = params + "&type=" + billingType;
                        params = params + "&use_cash=" + etUseCash.getText().toString().replaceAll(regex, "");
                        params = params + "&price=" + charge_amount;
                        params = params + "&cardno=" + card_no;
                        params = params + "&expdate=" + card_month + card_year;
                        params = params + "&cardinst=0";
                        params = params + "&authnum=" + card_date;
                        params = params + "&cardpwd=" + card_pwd;
                        params = params + "&charge_phone=" + eChargePhone.replaceAll("-", "").trim();
                        params = params + "&card_cnt=" + eCardCnt;
                        params = params + "&location=" + eLocation;
                        params = params + "&nation=" + pref.getString("nation", "kr");
                        params = params + "&language=" + eLanguage;
                        params = params + "&card_type=" + eCardType;
                        params = params + "&card_price=" + eCardPrice;
                        params = params + "&card_name=" + eCardName;
                        params = params + "&version_code=" + AppUtil.getVersionName(this);
                        params = params + "&app=a";
                        params = params + "&device_uuid=" + AllelinUtil.getUUID(this);
                        params = params + "&usim_yn=" + AllelinUtil.getUsimYN(this);
                        params = params + "&billing_method_no=" + billingMethodNo;
                        params = params + "&authentification_type=" + authentificationType;
                        params = params + "&easy_pay_user_status=" + easyPayUserStatus;
                        asyncTaskd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, params, "60");
                    } else if (eContent.startsWith("PICKUP")) {
                        url = "https://pay.service.example:8444/pdsapp/km/pickup/payment?";

                        params = "service_id=" + eServiceId;
                        params = params + "&user_id=" + pref.getString("user_id", "");
                        params = params + "&user_phone=" + AllelinUtil.getPhoneNumber(mContext).trim();
                        params = params + "&location=" + eLocation;
                        params = params + "&nation=" + pref.getString("nation", "kr");
                        params = params + "&language=" + pref.getString("language", "kr");
                        params = params + "&version_code=" + AppUtil.getVersionName(this);
                        params = params + "&app=a";
                        params = params + "&device_uuid=" + AllelinUtil.getUUID(this);
                        params = params + "&usim_yn=" + AllelinUtil.getUsimYN(this);

                        params = params + "&billing_no=" + eBillingNo;
                        params = params + "&pay_type=" + billingType;
                        params = params + "&total_amount=" + tvAmount.getText().toString().replaceAll(regex, "");
                        params = params + "&recharge_amount=" + charge_amount;
                        params = params + "&use_cash_amount=" + etUseCash.getText().toString().replaceAll(regex, "");

                        params = params + "&cardno=" + card_no;
                        params = params + "&expdate=" + card_month + card_year;
                        params = params + "&cardinst=0";
                        params = params + "&authnum=" + card_date;
                        params = params + "&cardpwd=" + card_pwd;
                        params = params + "&charge_phone=" + eChargePhone.replaceAll("-", "").trim();
                        params = params + "&content=" + eContent;
                        params = params + "&goods_code=" + eCardType;
                        params = params + "&goods_name=" + eContent;
                        params = params + "&cnt=1";

                        params = params + "&billing_method_no=" + billingMethodNo;
                        params = params + "&authentification_type=" + authentificationType;
                        asyncTaskd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, params, "70");
                    }

                    // Restores the cursors that the watchers hid when the fields were completed.
                    etCardno4.setCursorVisible(true);
                    etPw.setCursorVisible(true);
                }
                break;
        }
    }

    /* Override Function */

    @Override
    protected void onDestroy() {
        // Leaving with the save switch off removes any stored card, however the screen was closed.
        if (swSave.isChecked() == false) {
            deleteCreditCardInfo();
        }

        super.onDestroy();
    }

    /* User Function */

    private void checkBillingMethod() {
        Log.d("CardCash2Activity", "checkBillingMethod 결제 방식 조회");

        // Sends the service id, user id, phone, full price, charge amount, product name and code,
        // language, device id and selected tab to the billing-method API. The answer arrives in
        // getBillingMethodResopnseListener, and errors go to a listener that only prints.
        PrefUtil prefUtil = new PrefUtil(this);
        BpspApiUtil.getBillingMethod(
            this,
            eServiceId,
            prefUtil.getKmallId(),
            prefUtil.getPhoneNo(),
            eAmount,
            charge_amount,
            billingProductName,
            prefUtil.getLanguage(),
            billingProductCode,
            AllelinUtil.getUUID(this),
            charge_type,
            getBillingMethodResopnseListener,
            getBillingMethodErrorListener
        );
    }

    /**
     * Rebuilds the tab row from the server's answer. It picks the tab order, the checked tab, the
     * visible panels and separator lines, and the required card fields, then sets charge_type and
     * billingType to match. The parameter shadows the field of the same name.
     */
    private void settingBillingMethod(boolean easyPayUse) {
        Log.d("CardCash2Activity", "settingBillingMethod easyPayUse : " + easyPayUse);
        Log.d("CardCash2Activity", "settingBillingMethod authentificationType : " + authentificationType);

        // All children of each tab's parent are removed first. A view that still has a parent
        // cannot be added to llTab again, so this empties the row before the tabs are re-added in
        // the new order.
        ViewGroup parentviewGroup = (ViewGroup) lyAccountTab.getParent();
        ViewGroup parentviewGroup1 = (ViewGroup) lyEasyPayTab.getParent();
        ViewGroup parentviewGroup2 = (ViewGroup) lyCardTab.getParent();
        if (parentviewGroup != null && parentviewGroup.getRootView() != null) {
            parentviewGroup.removeAllViews();
        }
        if (parentviewGroup1 != null && parentviewGroup1.getRootView() != null) {
            parentviewGroup1.removeAllViews();
        }
        if (parentviewGroup2 != null && parentviewGroup2.getRootView() != null) {
            parentviewGroup2.removeAllViews();
        }

        // Easy-pay layouts. A registered user (status Y) on the easy-pay tab gets the card list
        // first. Type 20 gets the easy-pay entry form, with typed card data copied in once loading
        // has finished. If neither case matches, no tab is re-added.
        if (easyPayUse) {
            if ("Y".equalsIgnoreCase(easyPayUserStatus) && EASY_PAYMENT == charge_type) {
                llTab.addView(lyEasyPayTab);
                llTab.addView(lyCardTab);
                llTab.addView(lyAccountTab);

                cbCardTab.setChecked(false);
                cbAccountTab.setChecked(false);
                cbEasyPayTab.setChecked(true);
                rlEasyPayTab.setVisibility(View.VISIBLE);
                rlBottomLineEasyPay.setVisibility(View.VISIBLE);
                rlCardTab.setVisibility(View.GONE);
                rlBottomLineCard.setVisibility(View.VISIBLE);
                rlAccountTab.setVisibility(View.GONE);
                rlBottomLineAccount.setVisibility(View.GONE);
                rlEasyPayCardTab.setVisibility(View.GONE);
                rlEasyPayListTab.setVisibility(View.VISIBLE);
                tvManageEasyPay.setPaintFlags(tvManageEasyPay.getPaintFlags()  | Paint.UNDERLINE_TEXT_FLAG);       // 등록카드 관리 밑줄 그어주기
                tvEasyPayPunishment.setVisibility(View.GONE);
                getEasyPayInfoList();
                charge_type = EASY_PAYMENT;
                billingType = "EASY";
            } else if (authentificationType.equals("20")) {
                llTab.addView(lyAccountTab);
                llTab.addView(lyCardTab);
                // Status X hides the easy-pay tab in every layout except the registered-user one.
                if (!"X".equalsIgnoreCase(easyPayUserStatus)) {
                    llTab.addView(lyEasyPayTab);
                }

                cbCardTab.setChecked(false);
                cbAccountTab.setChecked(false);
                cbEasyPayTab.setChecked(true);
                rlAccountTab.setVisibility(View.GONE);
                rlBottomLineAccount.setVisibility(View.VISIBLE);
                rlCardTab.setVisibility(View.GONE);
                rlBottomLineCard.setVisibility(View.VISIBLE);
                rlEasyPayTab.setVisibility(View.VISIBLE);
                rlBottomLineEasyPay.setVisibility(View.GONE);
                rlEasyPayCardTab.setVisibility(View.VISIBLE);
                rlEasyPayListTab.setVisibility(View.GONE);
                tvEasyPayPunishment.setVisibility(View.VISIBLE);
                charge_type = EASY_PAYMENT;
                billingType = "EASY";

                if (!isLoadingCreditCardInfo) {
                    copyCardInfoToEasyPay();
                }
            }
        } else if (authentificationType.equals("99")) {
            // Without easy pay, the card tab goes last and is checked, and the type decides the
            // card fields. 99 hides birth date and password, 01 shows only the birth date, and 00
            // shows both.
            llTab.addView(lyAccountTab);
            if (!"X".equalsIgnoreCase(easyPayUserStatus)) {
                llTab.addView(lyEasyPayTab);
            }
            llTab.addView(lyCardTab);

            cbCardTab.setChecked(true);
            cbAccountTab.setChecked(false);
            cbEasyPayTab.setChecked(false);
            rlAccountTab.setVisibility(View.GONE);
            rlBottomLineAccount.setVisibility(View.VISIBLE);
            rlEasyPayTab.setVisibility(View.GONE);
            rlBottomLineEasyPay.setVisibility(View.VISIBLE);
            rlCardTab.setVisibility(View.VISIBLE);
            rlBottomLineCard.setVisibility(View.GONE);
            tvBirthDay.setVisibility(View.GONE);
            etBirthDay.setVisibility(View.GONE);
            tvPassword.setVisibility(View.GONE);
            layoutPassword.setVisibility(View.GONE);
            charge_type = CHARGE_CARD;
            billingType = "CARD";
        } else if (authentificationType.equals("01")) {
            llTab.addView(lyAccountTab);
            if (!"X".equalsIgnoreCase(easyPayUserStatus)) {
                llTab.addView(lyEasyPayTab);
            }
            llTab.addView(lyCardTab);

            cbCardTab.setChecked(true);
            cbAccountTab.setChecked(false);
            cbEasyPayTab.setChecked(false);
            rlAccountTab.setVisibility(View.GONE);
            rlBottomLineAccount.setVisibility(View.VISIBLE);
            rlEasyPayTab.setVisibility(View.GONE);
            rlBottomLineEasyPay.setVisibility(View.VISIBLE);
            rlCardTab.setVisibility(View.VISIBLE);
            rlBottomLineCard.setVisibility(View.GONE);
            tvBirthDay.setVisibility(View.VISIBLE);
            etBirthDay.setVisibility(View.VISIBLE);
            tvPassword.setVisibility(View.GONE);
            layoutPassword.setVisibility(View.GONE);
            charge_type = CHARGE_CARD;
            billingType = "CARD";
        } else if (authentificationType.equals("00")) {
            llTab.addView(lyAccountTab);
            if (!"X".equalsIgnoreCase(easyPayUserStatus)) {
                llTab.addView(lyEasyPayTab);
            }
            llTab.addView(lyCardTab);

            cbCardTab.setChecked(true);
            cbAccountTab.setChecked(false);
            cbEasyPayTab.setChecked(false);
            rlAccountTab.setVisibility(View.GONE);
            rlBottomLineAccount.setVisibility(View.VISIBLE);
            rlEasyPayTab.setVisibility(View.GONE);
            rlBottomLineEasyPay.setVisibility(View.VISIBLE);
            rlCardTab.setVisibility(View.VISIBLE);
            rlBottomLineCard.setVisibility(View.GONE);
            tvBirthDay.setVisibility(View.VISIBLE);
            etBirthDay.setVisibility(View.VISIBLE);
            tvPassword.setVisibility(View.VISIBLE);
            layoutPassword.setVisibility(View.VISIBLE);
            charge_type = CHARGE_CARD;
            billingType = "CARD";
        } else {
            // Any other type, empty included, falls back to bank transfer, with the card tab still
            // listed.
            Log.d("CardCash2Activity", "settingBillingMethod else else");
            llTab.addView(lyAccountTab);
            if (!"X".equalsIgnoreCase(easyPayUserStatus)) {
                llTab.addView(lyEasyPayTab);
            }
            llTab.addView(lyCardTab);

            charge_type = CHARGE_ACCOUNT;
            cbCardTab.setChecked(false);
            cbAccountTab.setChecked(true);
            cbEasyPayTab.setChecked(false);
            rlCardTab.setVisibility(View.GONE);
            rlAccountTab.setVisibility(View.VISIBLE);
            rlEasyPayTab.setVisibility(View.GONE);
        }

        // Scrolls down so the fields just shown are in view.
        scrollBottom();
    }

    /**
     * 소지자 인증 결제 정보 창 열기에 대한 이벤트 리스너
     */
    private View.OnClickListener punishmentListener = (View view) -> {
        AppUtil.startActivity(this, CardPunishmentActivity.class);
    };

    /**
     * 결제 정보 폼에 이전에 조회된 카드정보를 채움
     */
    private void loadCreditCardInfo() {
        // Runs from the saved-card check while isLoadingCreditCardInfo is true, so the fills below
        // do not move focus. Stored cards keep no fourth number part, so focus is placed on
        // etCardno4 for the user to finish the number.
        Log.d("loadCreditCardInfo", "저장된 카드정보 조회");
        PrefUtil prefUtil = new PrefUtil(this);
        CreditCardVo selectedCreditCard = prefUtil.loadCreditCardInfo();
        if (selectedCreditCard.isValid() == false) {
            Log.d("loadCreditCardInfo", "vo null");
            return;
        } else {
            // With type 99, the stored data is also copied into the easy-pay form.
            if (authentificationType.equals("99")) {
                copyCardInfoToEasyPay(selectedCreditCard);
            }
        }

        // Marks the form as prefilled, so tapping a number field clears it.
        hasToResetForm = true;
        etCardno4.requestFocus();

        // Cards are stored only while the switch is on, so a loaded card turns it back on.
        swSave.setChecked(true);
        etCardno1.setText(selectedCreditCard.cardNoPart1);
        etCardno2.setText(selectedCreditCard.cardNoPart2);
        etCardno3.setText(selectedCreditCard.cardNoPart3);
        etMonth.setText(selectedCreditCard.validThruMonth);
        etYear.setText(selectedCreditCard.validThruYear);
        etBirthDay.setText(selectedCreditCard.birthYY + selectedCreditCard.birthMM + selectedCreditCard.birthDD);
    }

    /**
     * Stores eLanguage after a successful international charge.
     */
    private void saveArsLangCode(String langCode) {
        new PrefUtil(this).setArsLangCode(langCode);
    }

    private void saveCreditCardInfo() {
        // Stores number parts 1 to 3, the expiry and the birth date; part 4 is stored empty. A
        // 6-character birth date is split, e.g. 900115 into 90, 01 and 15, and any other length
        // stores three empty parts.
        Log.d("saveCreditCardInfo", "입력된 카드정보 저장");

        String cardNoPart1 = etCardno1.getText().toString();
        String cardNoPart2 = etCardno2.getText().toString();
        String cardNoPart3 = etCardno3.getText().toString();
        String validerThruMonth = etMonth.getText().toString();
        String validerThruYear = etYear.getText().toString();
        String birthDate = etBirthDay.getText().toString();

        String birthYY = "";
        String birthMM = "";
        String birthDD = "";
        if (birthDate.length() == 6) {
            birthYY = birthDate.substring(0, 2);
            birthMM = birthDate.substring(2, 4);
            birthDD = birthDate.substring(4, 6);
        }

        new PrefUtil(this).saveCreditCardInfo(
                cardNoPart1, cardNoPart2, cardNoPart3, "",
                validerThruMonth, validerThruYear,
                birthYY, birthMM, birthDD);
    }

    /**
     * 결제 정보 폼에 저장되어 있던 카드정보 삭제
     */
    private void deleteCreditCardInfo() {
        Log.d("deleteCreditCardInfo", "저장된 카드정보 삭제");
        new PrefUtil(this).deleteCreditCardInfo();
    }

    /**
     * Does nothing when no view has focus. HIDE_NOT_ALWAYS keeps a keyboard that was forced open.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Handles the billing-method reply. Result 1 stores the method, type and easy-pay status and
     * lays out the tabs, and each success then asks whether card data may be saved. Any other
     * result shows msg_info.
     */
    private Response.Listener<JSONObject> getBillingMethodResopnseListener = (object) -> {
        try {
            String result = object.getString("result");
            if ("1".equals(result)) {
                // 성공

                billingMethodNo = object.getString("billing_method_no");

                authentificationType = object.getString("authentification_type");
                easyPayUserStatus = object.getString("easy_pay_user_status");

                Log.d("CardCash2Activity", "getBillingMethodResopnseListener authentificationType : " + authentificationType);
                Log.d("CardCash2Activity", "getBillingMethodResopnseListener easyPayUserStatus : " + easyPayUserStatus);

                // A missing type, or the text null, becomes empty, and the tabs are not rebuilt in
                // this case.
                if (authentificationType == null || authentificationType.equals("null")) {
                    authentificationType = "";
                } else if ("00".equalsIgnoreCase(authentificationType)) {
                    CustomTwoButtonDialog dialog = new CustomTwoButtonDialog(this,
                            getString(R.string.dialog_use_easy_pay),
                            new CustomTwoButtonDialog.ICustomDialogEventListener() {
                                @Override
                                public void customDialogEvent(int btnClicked) {
                                    if (btnClicked == 100) {
                                        easyPayUse = true;
                                        charge_type = EASY_PAYMENT;
                                        billingType = "EASY";

                                        checkBillingMethod();
                                    } else {
                                        easyPayUse = false;
                                        charge_type = CHARGE_CARD;

                                        settingBillingMethod(easyPayUse);
                                    }
                                }
                            }
                    );

                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } else if ("20".equalsIgnoreCase(authentificationType)) {
                    easyPayUse = true;
                    settingBillingMethod(easyPayUse);
                } else {
                    easyPayUse = false;
                    settingBillingMethod(easyPayUse);
                }

                // Y shows the save switch and prefills a stored card. Otherwise the switch is
                // hidden and any stored card is deleted. Only after this does
                // isLoadingCreditCardInfo turn false, which enables the card-field focus moves; a
                // JSON error leaves the flag as it was.
                Response.Listener<JSONObject> listener = (JSONObject responseObject) -> {
                    PrefUtil prefUtil = new PrefUtil(this);

                    try {
                        if ("Y".equals(responseObject.getString("can_save_credit_card_info"))) {
                            swSave.setVisibility(View.VISIBLE);

                            isLoadingCreditCardInfo = true;
                            loadCreditCardInfo();
                        } else {
                            swSave.setVisibility(View.GONE);
                            prefUtil.deleteCreditCardInfo();
                        }
                        isLoadingCreditCardInfo = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // spYear is reset to year_idx after each save-permission check.
                    Spinner arsLangCodeSpinner = (Spinner) findViewById(R.id.spYear);
                    arsLangCodeSpinner.setSelection(this.year_idx);
                };

                // Failures of this request are ignored, which leaves the switch and the loading
                // flag unchanged.
                RestApiUtil.requestCanSaveCreditCardInfo(
                        this,
                        listener,
                        error -> {
                        });
            } else {
                //실패

                String errorMsg = object.getString("msg_info");

                Log.d("CardCash2Activity", "errorMsg : " + errorMsg);

                new CustomAlertDialog(mContext, errorMsg, 200).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    /**
     * Errors from the billing-method request are only printed, and the layout stays as it was.
     */
    private Response.ErrorListener getBillingMethodErrorListener = (e) -> {
        System.out.println("i: " + 0);
    };

    private void autoScroll() {
        // The scroll target is the tab row's offset inside the scroll view plus 670, applied after
        // a 200 ms delay.
        ScrollView scrollView = (ScrollView) findViewById(R.id.svMain);
        scrollToView(llTab, scrollView, 670);
        etCardno1.requestFocus();
    }

    /**
     * Reads the content height at call time. Before the first layout pass that height is 0, so
     * nothing moves.
     */
    private void scrollBottom() {
        final ScrollView scrollView = (ScrollView) findViewById(R.id.svMain);
        final ViewGroup viewGroup = (ViewGroup) findViewById(R.id.layoutMainContent);
        int bottom = viewGroup.getHeight();
        scrollView.scrollTo(0, bottom);
    }

    /**
     * Clearing these fields fires the watchers, which move focus backward through the number
     * fields, so callers set focus afterwards.
     */
    private void resetForm() {
        etCardno1.setText("");
        etCardno2.getText().clear();
        etCardno3.getText().clear();
        etCardno4.getText().clear();
        etMonth.getText().clear();
        etYear.getText().clear();
        etBirthDay.getText().clear();
        etPw.getText().clear();
    }

    private void resetEasyPayForm() {
        etEasyPayCardNo1.setText("");
        etEasyPayCardNo2.getText().clear();
        etEasyPayCardNo3.getText().clear();
        etEasyPayCardNo4.getText().clear();
        etEasyPayMonth.getText().clear();
        etEasyPayYear.getText().clear();
        etEasyPayBirthDay.getText().clear();
        etEasyPayPw.getText().clear();
    }

    /**
     * Focuses the first main-form field whose length is wrong, checking in order: number parts,
     * month, year, password, birth date. These checks do not look at the authentication type.
     */
    public void errFocus() {
        if (etCardno1.getText().length() != 4) {
            etCardno1.requestFocus();
        } else if (etCardno2.getText().length() != 4) {
            etCardno2.requestFocus();
        } else if (etCardno3.getText().length() != 4) {
            etCardno3.requestFocus();
        } else if (etCardno4.getText().length() != 4) {
            etCardno4.requestFocus();
        } else if (etMonth.getText().length() != 2) {
            etMonth.requestFocus();
        } else if (etYear.getText().length() != 2) {
            etYear.requestFocus();
        } else if (etPw.getText().length() != 2) {
            etPw.requestFocus();
        } else if (etBirthDay.getText().length() != 6){
            etBirthDay.requestFocus();
        }
    }

    /**
     * Same check for the easy-pay form, except that the birth date is checked before the password.
     */
    public void errFocusEasyPay() {
        if (etEasyPayCardNo1.getText().length() != 4) {
            etEasyPayCardNo1.requestFocus();
        } else if (etEasyPayCardNo2.getText().length() != 4) {
            etEasyPayCardNo2.requestFocus();
        } else if (etEasyPayCardNo3.getText().length() != 4) {
            etEasyPayCardNo3.requestFocus();
        } else if (etEasyPayCardNo4.getText().length() != 4) {
            etEasyPayCardNo4.requestFocus();
        } else if (etEasyPayMonth.getText().length() != 2) {
            etEasyPayMonth.requestFocus();
        } else if (etEasyPayYear.getText().length() != 2) {
            etEasyPayYear.requestFocus();
        } else if (etEasyPayBirthDay.getText().length() != 6) {
            etEasyPayBirthDay.requestFocus();
        } else if (etEasyPayPw.getText().length() != 2) {
            etEasyPayPw.requestFocus();
        }
    }

    /**
     * Copies a main-form field into the easy-pay form only when it is complete: 4 digits per
     * number part, 2 for month and year. Partial fields are skipped, and birth date and password
     * are never copied.
     */
    public void copyCardInfoToEasyPay() {
        Log.d("CardCash2Activity", "copyCardInfoToEasyPay");
        if (etCardno1.getText().length() == 4) {
            etEasyPayCardNo1.setText(etCardno1.getText().toString());
        }
        if (etCardno2.getText().length() == 4) {
            etEasyPayCardNo2.setText(etCardno2.getText().toString());
        }
        if (etCardno3.getText().length() == 4) {
            etEasyPayCardNo3.setText(etCardno3.getText().toString());
        }
        if (etCardno4.getText().length() == 4) {
            etEasyPayCardNo4.setText(etCardno4.getText().toString());
        }
        if (etMonth.getText().length() == 2) {
            etEasyPayMonth.setText(etMonth.getText().toString());
        }
        if (etYear.getText().length() == 2) {
            etEasyPayYear.setText(etYear.getText().toString());
        }
    }

    /**
     * Same copy from a stored card. saveCreditCardInfo stores part 4 empty, so that part is
     * skipped.
     */
    public void copyCardInfoToEasyPay(CreditCardVo selectedCreditCard) {
        Log.d("CardCash2Activity", "copyCardInfoToEasyPay CreditCardVo");
        if (selectedCreditCard.cardNoPart1.length() == 4) {
            etEasyPayCardNo1.setText(selectedCreditCard.cardNoPart1);
        }
        if (selectedCreditCard.cardNoPart2.length() == 4) {
            etEasyPayCardNo2.setText(selectedCreditCard.cardNoPart2);
        }
        if (selectedCreditCard.cardNoPart3.length() == 4) {
            etEasyPayCardNo3.setText(selectedCreditCard.cardNoPart3);
        }
        if (selectedCreditCard.cardNoPart4.length() == 4) {
            etEasyPayCardNo4.setText(selectedCreditCard.cardNoPart4);
        }
        if (selectedCreditCard.validThruMonth.length() == 2) {
            etEasyPayMonth.setText(selectedCreditCard.validThruMonth);
        }
        if (selectedCreditCard.validThruYear.length() == 2) {
            etEasyPayYear.setText(selectedCreditCard.validThruYear);
        }
    }

    /**
     * Clears the form after the server changed the payment method. It also turns off the
     * reset-on-focus flag and puts focus back on the first number field.
     */
    private void deleteEditInfo() {
        resetForm();
        hasToResetForm = false;
        etCardno1.requestFocus();
    }

    /**
     * Walks up the parents, adding each view's top to finalCount, until it reaches the scroll
     * view. Example: start 670, llTab at top 40 inside a layout at top 100 inside the scroll view
     * gives 810. If the parent chain ends first, the sum so far is used.
     */
    public static void scrollToView(final View view, final ScrollView scrollView, int finalCount) {
        if ((view != null) && (view != scrollView)) {
            finalCount = finalCount+view.getTop();
            scrollToView((View)view.getParent(), scrollView, finalCount);
        } else if (scrollView != null) {
            final int finalCount2 = finalCount;

            // The no-argument Handler binds to the calling thread's looper, so this runs the
            // scroll 200 ms later on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("finalCount", finalCount2+"");
                    scrollView.smoothScrollTo(0, finalCount2);
                }
            }, 200);
        }
    }

    /**
     * Back finishes the screen. The menu button and lyDrawer both open or close the drawer on the
     * end side.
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

    /**
     * Back closes an open drawer first, and finishes the screen only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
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
        isActive = true;
        System.out.println("onResume");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        etBirthDay.setEnabled(true);
        // Refreshed on every return, so the header shows the login link to guests and the id to
        // members, including right after a login.
        if(pref.getString("user_id", "") == null || "".equals(pref.getString("user_id", ""))){
            navLogin.setVisibility(View.VISIBLE);
            navId.setVisibility(View.GONE);
        }else{
            navLogin.setVisibility(View.GONE);
            navId.setVisibility(View.VISIBLE);
        }

        // mAuth is only set here, so the Google logout branch relies on onResume having run first.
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
     * Applies the app font to every drawer item and sub-item, shows the logout item only for a
     * stored user id that is not empty and not the text null, and wires the header actions.
     */
    public void setNavMenu(){
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navHeader = navigationView.getHeaderView(0);
        ViewGroup navHeaderViewGroup = (ViewGroup) navHeader;
        ResourceUtil.setGlobalFont(mContext, navHeaderViewGroup);

        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            MenuItem mi = navigationView.getMenu().getItem(i);

            //for application font
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() >0 ) {
                for (int j=0; j <subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    ResourceUtil.applyFontToMenuItem(subMenuItem, mContext);
                }
            }

            if (mi.toString().equalsIgnoreCase(getString(R.string.profile_logout))) {
                Log.d("currentUser log out","노출 여부 : "+ mi.toString());
                if(!"".equals(pref.getString("user_id", "")) && !"null".equals(pref.getString("user_id", "")) && pref.getString("user_id", "") != null) {
                    Log.d("currentUser log out", "노출 여부 Y");
                    mi.setVisible(true);
                    ResourceUtil.applyFontToMenuItem(mi, this);
                }else {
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

        // Password change is offered only to members whose stored SNS id is empty or the text
        // null.
        if(pref.getString("user_id", "") != null && !"".equals(pref.getString("user_id", "")) && (pref.getString("sns_id", "") == null || "".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", "")))){
            navTopTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent changePassActivity = new Intent(CardCash2Activity.this, ChangePassActivity.class);
                    startActivityForResult(changePassActivity, 10);
                }
            });
        }

        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));

        navLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CardCash2Activity.this, LogInSNSActivity.class);
                startActivityForResult(intent, 11);
            }
        });

        navClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        // Members see their SNS id when one is stored; otherwise their user id is shown.
        if(!pref.getString("user_id", "").equalsIgnoreCase("")){
            if(!pref.getString("sns_id", "").equalsIgnoreCase("") && pref.getString("provider_id", "") != null){
                navId.setText(pref.getString("sns_id", "").toString());
            }else{
                navId.setText(pref.getString("user_id", "").toString());
            }
        }
    }

    /**
     * Each item opens its screen or action, and the drawer is closed at the end of every path.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Cash recharge needs a login. Guests get the same prompt as the bank-transfer tab,
        // without isTryCash.
        if (id == R.id.nav_cash_recharge) {
            if(!pref.getString("user_id", "").equalsIgnoreCase("")) {
                Intent cash = new Intent(activity, CashActivity.class);
                startActivity(cash);
            }else{
                new CustomConfirmDialog(activity, mRes.getString(R.string.charge_request_id), new CustomConfirmDialog.ICustomDialogEventListener() {
                    @Override
                    public void customDialogEvent(int btnClicked) {

                        if(btnClicked == 100) {
                            System.out.println("yes");
                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivityForResult(intent, 11);
                        }
                    }
                }).show();
            }

        } else if (id == R.id.nav_cash_history) {
            Intent history = new Intent(activity, CashHistoryActivity.class);
            startActivity(history);

        } else if (id == R.id.nav_cash_refund) {
            Intent refund = new Intent(activity, CashRefundActivity.class);
            startActivity(refund);

        } else if (id == R.id.nav_language) {
            Intent language = new Intent(activity, LanguageActivity.class);
            startActivity(language);

        } else if (id == R.id.nav_exchange){
            Intent exchange = new Intent(this, ExchangeActivity.class);
            startActivity(exchange);

        } else if (id == R.id.nav_recommend) {
            String url = "https://pay.service.example:8444/pdsapp/km/getCommonRecommendText?";
            String params = "rt_nation_code=" + pref.getString("language", "kr");
            asyncTask = new NetworkSyncTask(mContext);
            asyncTask.cb = CardCash2Activity.this;
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, params, "COMMON_RECOMMEND");

        } else if (id == R.id.nav_notice) {
            Intent board = new Intent(activity, NoticeBoardActivity.class);
            startActivity(board);

        } else if (id == R.id.nav_qna) {
            Intent qna = new Intent(activity, QnaActivity.class);
            startActivity(qna);

        } else if (id == R.id.nav_call_center) {
            Intent call = new Intent(activity, CallCenterActivity.class);
            startActivity(call);

        }else if (id == R.id.nav_code) {
            Intent code = new Intent(activity, AgentActivity.class);
            startActivity(code);

        } else if (id == R.id.nav_agent){
            Intent board = new Intent(activity, NoticeBoardActivity.class);
            startActivity(board);
        } else if (id == R.id.nav_company) {
            Intent intent = new Intent(activity, CompanyActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_terms_and_personal) {
            Intent intent = new Intent(activity, TermsAndPersonalActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_log_out) {
            // For Facebook or Google logins, signs out of Firebase and that provider's SDK. Then
            // clears the stored identity and opens the SNS login screen; this screen is not
            // finished.
            Log.d("currentUser", "Log Out");
            if("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {
                FirebaseAuth.getInstance().signOut();
                LoginManager loginManager = LoginManager.getInstance();
                loginManager.logOut();

            } else if("Google".equalsIgnoreCase(pref.getString("logInType", ""))){
                mAuth.signOut();
                // Google sign-out is attempted only when the client exists and is connected.
                if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            if(status.isSuccess()){
                                Log.e("currentUser", "User Logged out");
                            }else{
                                Log.e("currentUser", "User Logged out Failed");
                            }
                        }
                    });
                }
            }
            editor.putBoolean("log_in", true);
            editor.putBoolean("kmall_log_in", false);
            editor.putString("logInType", "");
            editor.putString("sns_id", "");
            editor.putString("user_id", "");
            editor.putString("user_pw", "");
            editor.commit();
            Intent loginSNS = new Intent(this, LogInSNSActivity.class);
            startActivity(loginSNS);

        } else if (id == R.id.nav_withdrawal) {
            Log.d("Delete User", "탈퇴 하기 클릭");
            Intent withdrawal = new Intent(this, WithdrawalActivity.class);
            withdrawal.putExtra("userId", pref.getString("user_id", ""));
            startActivity(withdrawal);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    /**
     * Handles results from login (11), the bank picker (6), request 14 and easy-pay card
     * management (7).
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A plain login success switches to the bank-transfer tab.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            System.out.println("등록 성공");
            navId.setText(pref.getString("user_id", ""));
            cbCardTab.setChecked(false);
            cbAccountTab.setChecked(true);
            cbEasyPayTab.setChecked(false);
            rlCardTab.setVisibility(View.GONE);
            rlAccountTab.setVisibility(View.VISIBLE);
            rlEasyPayTab.setVisibility(View.GONE);
            charge_type = CHARGE_ACCOUNT;
        } else if(requestCode == 11 && resultCode == 2){
            String result = data.getStringExtra("result");
            try {
                JSONObject object = new JSONObject(result);
                System.out.println("로그인 성공");
                HashMap<String, Object> tmpObj = new HashMap<String, Object>();
                tmpObj.put("ut_id", object.get("ut_id"));
                tmpObj.put("ut_agent_code", object.get("ut_agent_code"));
                tmpObj.put("ut_nation", object.get("ut_nation"));
                tmpObj.put("ut_language", object.get("ut_language"));
                tmpObj.put("ut_notify", object.get("ut_notify"));
                tmpObj.put("ut_money", object.get("ut_money"));
                tmpObj.put("ut_va_no", object.get("ut_va_no"));
                tmpObj.put("ut_bank_cd", object.get("ut_bank_cd"));
                tmpObj.put("ut_bank_name", object.get("ut_bank_name"));
                tmpObj.put("profile_nickname", object.get("profile_nickname"));
                tmpObj.put("profile_img", object.get("profile_img"));
                tmpObj.put("profile_idx", object.get("profile_idx"));
                try {

                    // A balance parse error is swallowed, so the profile fields below are still
                    // stored.
                    cash = Integer.parseInt(object.get("ut_money").toString());
                    etUseCash.setText(AllelinUtil.getCurrencyFormatWithWon(object.get("ut_money").toString()));
                    if (object.get("ut_money") != null && !object.get("ut_money").toString().equalsIgnoreCase("")) {
                        editor.putString("money", object.get("ut_money").toString());
                    }
                    editor.commit();
                } catch (Exception e) {

                }

                navId.setText(object.get("ut_id").toString());
                if(!object.get("profile_nickname").toString().equalsIgnoreCase("null") && !object.get("profile_nickname").toString().equalsIgnoreCase("")){
                    editor.putString("profile_nickname", object.get("profile_nickname").toString());
                }else{
                    editor.putString("profile_nickname", "");
                }
                if(object.get("profile_img") != null && !object.get("profile_img").toString().equalsIgnoreCase("") && !object.get("profile_img").toString().equalsIgnoreCase("null")) {
                    editor.putString("profile_img", object.get("profile_img").toString());
                }else{
                    editor.putString("profile_img", "");
                }
                if(object.get("profile_idx") != null && !object.get("profile_idx").toString().equalsIgnoreCase("") && !object.get("profile_idx").toString().equalsIgnoreCase("null")) {
                    editor.putString("profile_idx", object.get("profile_idx").toString());
                }
                editor.commit();

                    // Pickup orders restart PickupActivity, clearing the screens above it. A login
                    // started from the bank-transfer tab then closes this screen.
                    if(eContent.startsWith("PICKUP")){
                        Intent pickup = new Intent(this, PickupActivity.class);
                        pickup.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
                        startActivity(pickup);
                    }

                if(isTryCash){
                    finish();

                }
                tvBank.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 6 && resultCode == RESULT_OK) {
            bank_code = data.getStringExtra("bank_code");
            String bank_name = data.getStringExtra("bank_name");
            Log.d("CardCash2Activity", "onActivityResult:setVisible = " + bank_code);
            tvBank.setVisibility(View.GONE);
            tvBank2.setVisibility(View.VISIBLE);
            ivBank.setVisibility(View.VISIBLE);
            // The bank icon is looked up by a drawable name built from the bank code.
            // getIdentifier returns 0 when no drawable has that name.
            int id = mRes.getIdentifier("bank2"+bank_code, "drawable", "allelin.kmall");
            ivBank.setImageResource(id);
        }
        // Request 14 passes the va flag on to the caller and closes this screen.
        if (requestCode == 14 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("va", data.getBooleanExtra("va", false));
            setResult(RESULT_OK, intent);
            finish();
        }

        // A chosen card replaces the current one. Cancelling clears it and reloads the list, which
        // then picks the first card.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            selectEasyCardInfo = (CardInfoVo) data.getSerializableExtra("selectEasyCardInfo");
            tvEasyPayInfo.setText(selectEasyCardInfo.getCardName() + " , " + selectEasyCardInfo.getCardNum());

        } else if (requestCode == 7 && resultCode == Activity.RESULT_CANCELED) {
            selectEasyCardInfo = null;
            getEasyPayInfoList();
        }
    }

    /**
     * Fetches the registered easy-pay cards through Retrofit. The callbacks run on the main
     * thread, so they update views directly.
     */
    public void getEasyPayInfoList() {
        Log.d("CardCash2Activity", "getEasyPayInfoList");

        Call<ResponseVo> myCardInfoCall = connection.kmallInterface.getEasyPay(serviceID, userID, custType);
        myCardInfoCall.enqueue(new Callback<ResponseVo>() {
            @Override
            public void onResponse(Call<ResponseVo> call, retrofit2.Response<ResponseVo> response) {
                // A reply with no body is ignored without any message.
                if (response.body() == null) {
                    return;
                }
                String result = response.body().getResult();
                String message = response.body().getMessage();
                Log.d("CardCash2Activity", "getEasyPay result : " + result);
                Log.d("CardCash2Activity", "getEasyPay message : " + message);

                // Result 1000 rebuilds the list and the spinner labels as "name , number", and
                // picks the first card when none is chosen. Any other result queries the billing
                // method again.
                if ("1000".equalsIgnoreCase(result)) {
                    easyPayInfoList = new ArrayList<CardInfoVo>();
                    Log.d("CardCash2Activity", "getEasyPay List size : " + response.body().getCardInfoVoArrayList().size());
                    easyPayInfoList = response.body().getCardInfoVoArrayList();
                    ArrayList<String> ListCardInfo = new ArrayList<String>();
                    for (int size = 0; size < easyPayInfoList.size(); size++) {
                        ListCardInfo.add(easyPayInfoList.get(size).getCardName() + " , " + easyPayInfoList.get(size).getCardNum());
                    }

                    EasyPaySpinnerAdapter adapter = new EasyPaySpinnerAdapter(CardCash2Activity.this, R.layout.simple_spinner_item2, R.id.text1, ListCardInfo);
                    spEasyPayInfo.setAdapter(adapter);

                    if (selectEasyCardInfo == null) {
                        // 최초 조회시
                        spEasyPayInfo.setSelection(0);
                        selectEasyCardInfo = easyPayInfoList.get(0);
                    }

                    tvEasyPayInfo.setText(selectEasyCardInfo.getCardName() + " , " + selectEasyCardInfo.getCardNum());

                    // Picking a card also takes that card's billing method number and
                    // authentication type for the next submit.
                    spEasyPayInfo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            selectEasyCardInfo = easyPayInfoList.get(position);
                            Log.d("CardCash2Activity", "onItemSelected ");

                            billingMethodNo = selectEasyCardInfo.getBillingMethodNo();
                            authentificationType = selectEasyCardInfo.getAuthType();
                            tvEasyPayInfo.setText(selectEasyCardInfo.getCardName() + " , " + selectEasyCardInfo.getCardNum());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            Log.d("CardCash2Activity", "onNothingSelected ");
                        }
                    });
                } else {
                    checkBillingMethod();
                }
            }

            @Override
            public void onFailure(Call<ResponseVo> call, Throwable t) {
                // A network failure only shows a warning, and the previous list and choice stay in
                // place.
                new CustomAlertDialog(mContext, mRes.getString(R.string.warn_network), 200).show();
            }
        });
    }

    /**
     * Single callback for all task replies, keyed by the task type given to execute.
     * COMMON_RECOMMEND and 34 are handled first. Every other type passes the blacklist check and
     * then the numbered branches below, which are separate ifs.
     */
    @Override
    public void processData(String result, String task_type) {
        Log.d("CardCash2Activity", "task_type : "+task_type);

        // Opens the system share chooser with the returned title and text; parse errors are
        // ignored.
        if (task_type.equalsIgnoreCase("COMMON_RECOMMEND")) {
            try {
                JSONObject object = new JSONObject(result);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String title = object.get("rt_title").toString();
                sendIntent.putExtra(Intent.EXTRA_TEXT, object.get("rt_content").toString());
                Intent shareIntent = Intent.createChooser(sendIntent, title);
                startActivity(shareIntent);

            } catch (JSONException e) {

            }
        } else if (task_type.equalsIgnoreCase("34")) {
            // Task 34 is the bank-transfer request for non-pickup orders. On 1000, the bank name,
            // account number, amount and due date appear in a dialog that cannot be cancelled. Its
            // button returns to the main screen and clears the screens above it.
            is_process = false;

            try {
                HashMap<String, String> tmpObj = new HashMap<String, String>();
                JSONObject object = new JSONObject(result);
                if (object.getString("result").trim().equals("1000")) {
                    String bank_code = Code.getBankName(object.getString("bank_code"), mRes);
                    // An unknown bank code shows a failure notice, but the account dialog below
                    // still opens.
                    if (bank_code == null) {
                        new CustomAlertDialog(mContext, mRes.getString(R.string.cash_vaccount_req_fail), 200).show();
                    }
                    tmpObj.put("bank_code", bank_code);
                    tmpObj.put("bank_account_no", object.getString("bank_account_no").trim());
                    tmpObj.put("bank_pay_money", object.getString("bank_pay_money").trim());
                    tmpObj.put("bank_pay_expire", object.getString("bank_pay_expire").trim());

                    CustomConfirmVADialog alert = new CustomConfirmVADialog(mContext, tmpObj, new CustomConfirmVADialog.ICustomDialogEventListener() {
                        @Override
                        public void customDialogEvent(int btnClicked) {
                            Intent intent = new Intent(activity, KmallMainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });
                    alert.setCancelable(false);
                    alert.show();
                } else {
                    new CustomAlertDialog(mContext, mRes.getString(R.string.cash_vaccount_req_fail), 200).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JSONObject object = null;
            try {
                object = new JSONObject(result);
                // alarm_yn set to Y sends the user to the blacklist notice and stops, whatever the
                // task type.
                if (JsonUtil.getStringFrom(object, "alarm_yn", "").equals("Y")) {
                    AppUtil.openBlacklistNotiActivity(
                            this,
                            JsonUtil.getStringFrom(object, "alarm_msg", ""),
                            JsonUtil.getStringFrom(object, "errorMessage", "")
                    );
                    return;
                }

                // Task 6, the balance. Members apply their balance to the price but keep at least
                // 1000 to charge. Example: price 10000 with balance 3000 gives a charge of 7000
                // and cash 3000; balance 9500 gives a charge of 1000 and cash 9000. Guests only
                // see the balance text.
                if (task_type.equalsIgnoreCase("6")) {
                    //잔액조회
                    tvRemainCash.setText(mRes.getString(R.string.pps_card_remain_cash, AllelinUtil.getCurrencyFormatWithWon(object.getString("money"))));
                    if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
                        cash = Integer.parseInt(object.getString("money"));
                        tvAmount.setText(AllelinUtil.getCurrencyFormatWithWon(eAmount));

                        use_cash = Integer.parseInt(object.getString("money"));
                        charge_amount = eAmount - cash;
                        if(charge_amount < 1000){
                            charge_amount = 1000;
                            cash = eAmount - charge_amount;
                        }
                        etUseCash.setText(AllelinUtil.getCurrencyFormatWithWon(cash));

                        tvChargeAmount.setText(AllelinUtil.getCurrencyFormatWithWon(charge_amount));
                        tvRemainCash.setText(mRes.getString(R.string.pps_card_remain_cash, "0"));
                    }

                    // The billing-method query is sent before the flag turns on, so the etUseCash
                    // fill above did not trigger the watcher.
                    checkBillingMethod();
                    checkBillingMethod = true;
                }



                // Task 33, PPS/DATA/FLAT card payment. A decline with a method-change code adopts
                // the new method, clears the form and rebuilds the tabs, leaving the screen open.
                // Any other decline opens the failure screen; success saves or deletes the card
                // depending on the switch. Both paths then update the balance and close with the
                // result code.
                if (task_type.equalsIgnoreCase("33")) {
                    //PPS 충전 결과
                    is_process = false;
                    Intent intent2;

                    intent2 = new Intent(activity, ChargeFailPpsActivity.class);
                    String r_code = object.getString("result");

                    if (!r_code.equalsIgnoreCase("1000")) {

                        if (Code.checkChangeAuthType(object.get("recharge_result_code").toString())) {
                            // 결제 방식이 변경되는 에러코드 인경우
                            billingMethodNo = object.get("recharge_billing_method_no").toString();
                            authentificationType = object.get("recharge_auth_type").toString();

                            Log.d("checkChangeAuthType", "CHARGE_CARD _ billingMethodNo: " + billingMethodNo);
                            Log.d("checkChangeAuthType", "CHARGE_CARD _ authentificationType: " + authentificationType);

                            deleteEditInfo();
                            settingBillingMethod(easyPayUse);

                            return;
                        }

                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.putExtra("phone_no", object.getString("phone_no"));
                        intent2.putExtra("result_code", r_code);
                        intent2.putExtra("errorMessage", object.get("errorMessage").toString());
                        startActivity(intent2);
                    } else {
                        if(swSave.isChecked()) {
                            saveCreditCardInfo();
                        } else {
                            deleteCreditCardInfo();
                        }
                    }

                    // A member's stored balance is replaced by remain_cash, or by 0 when the reply
                    // does not include it.
                    if(!pref.getString("user_id", "").equalsIgnoreCase("")) {
                        String remain_cash = "0";

                        if(object.has("remain_cash")) {
                        	remain_cash = object.get("remain_cash").toString();
                        }
                    	
                        editor.putString("money", remain_cash);
                        editor.commit();
                    }
                    // The charging flags are committed here only for PPS, DATA or FLAT content.
                    // For other content they stay pending in the shared editor until its next
                    // commit.
                    editor.putBoolean("is_charging", false);
                    editor.putString("is_charging_time", "0");
                    if(eContent.equalsIgnoreCase("PPS") || eContent.equalsIgnoreCase("DATA") || eContent.equalsIgnoreCase("FLAT")) {
                        editor.commit();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("result", r_code);
                    setResult(Activity.RESULT_OK, intent);
                    finish();


                }

                // Task 60, international charge: 1000 and 2000 both count as success. Success
                // stores the language, saves or deletes the card, opens the success screen and
                // returns OK. Failure either switches the payment method as in task 33 or opens
                // the failure screen while this screen stays open.
                if (task_type.equalsIgnoreCase("60")) {
                    // 인터충전
                    is_process = false;
                    if (!object.getString("result").equalsIgnoreCase("1000") && !object.getString("result").equalsIgnoreCase("2000")) {
                        // 인터충전 실패
                        if (Code.checkChangeAuthType(object.get("recharge_result_code").toString())) {
                            // 결제 방식이 변경되는 에러코드 인경우
                            billingMethodNo = object.get("recharge_billing_method_no").toString();
                            authentificationType = object.get("recharge_auth_type").toString();

                            deleteEditInfo();
                            settingBillingMethod(easyPayUse);

                            return;
                        }

                        Intent intent = new Intent(this, ChargeFailInterActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("charge_type", "inter");
                        intent.putExtra("phone_no", eChargePhone);
                        intent.putExtra("card_name", object.getString("card_name"));
                        // success_amount is optional on failure, so the failure screen may get no
                        // charge amount.
                        if (object.has("success_amount")) {
                            intent.putExtra("charge_amount", object.getString("success_amount"));
                        }
                        intent.putExtra("use_cash", AllelinUtil.getCurrencyFormatWithWon(object.getString("used_cash")));
                        intent.putExtra("remain_cash", AllelinUtil.getCurrencyFormatWithWon(object.getString("money")));
                        intent.putExtra("card_price", object.getString("card_price"));
                        intent.putExtra("result_code", object.getString("result"));
                        intent.putExtra("errorMessage", object.get("errorMessage").toString());
                        if (object.has("errorCode")) {
                            intent.putExtra("error_code", object.getString("errorCode"));
                        }

                        startActivity(intent);
                    } else {
                        // 인터충전 성공
                        saveArsLangCode(eLanguage);
                        if(swSave.isChecked()) {
                            saveCreditCardInfo();
                        } else {
                            deleteCreditCardInfo();
                        }

                        Intent intent = new Intent(this, ChargeSuccessActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("charge_type", "inter");
                        intent.putExtra("phone_no", eChargePhone);
                        intent.putExtra("card_name", object.getString("card_name"));
                        intent.putExtra("charge_amount", object.getString("success_amount"));
                        intent.putExtra("use_cash", AllelinUtil.getCurrencyFormatWithWon(object.getString("used_cash")));
                        intent.putExtra("remain_cash", AllelinUtil.getCurrencyFormatWithWon(object.getString("money")));
                        intent.putExtra("card_price", object.getString("card_price"));
                        intent.putExtra("result_code", object.getString("result"));
                        intent.putExtra("success_cnt", object.getString("success_cnt"));
                        // getInt throws when shopping_point is missing or not a number, which
                        // lands in the catch at the end.
                        intent.putExtra("shopping_point", object.getInt("shopping_point"));
                        intent.putExtra("shopping_point_expr_date", object.getString("shopping_point_expr_date"));

                        startActivity(intent);

                        Intent intent2 = new Intent();
                        setResult(Activity.RESULT_OK, intent2);
                        finish();
                    }
                }

                // Task 50, top-up. On 1000 the card is saved or deleted at once, and the screen
                // closes only when the notice is dismissed.
                if (task_type.equalsIgnoreCase("50")) {
                    //TOPUP 요청 결과
                    System.out.println("탑업 요기 ");
                    is_process = false;
                    if ("1000".equalsIgnoreCase(object.getString("result"))) {
                        CustomAlertDialog alert = new CustomAlertDialog(activity, mRes.getString(R.string.charge_wait_desc2), new CustomAlertDialog.ICustomDialogEventListener() {
                            @Override
                            public void customDialogEvent(int btnClicked) {
                                Intent intent2 = new Intent();
                                setResult(Activity.RESULT_OK, intent2);
                                finish();
                            }
                        });
                        alert.show();

                        if(swSave.isChecked()) {
                            saveCreditCardInfo();
                        } else {
                            deleteCreditCardInfo();
                        }
                    } else {
                        if (Code.checkChangeAuthType(object.get("recharge_result_code").toString())) {
                            // 결제 방식이 변경되는 에러코드 인경우
                            billingMethodNo = object.get("recharge_billing_method_no").toString();
                            authentificationType = object.get("recharge_auth_type").toString();

                            Log.d("CardCash2Activity", "CHARGE_CARD_TOPUP _ billingMethodNo: " + billingMethodNo);
                            Log.d("CardCash2Activity", "CHARGE_CARD_TOPUP _ authentificationType: " + authentificationType);

                            deleteEditInfo();
                            settingBillingMethod(easyPayUse);

                            return;
                        }

                        Intent intent = new Intent(this, ChargeFailTopupActivity.class);
                        // Result 4202 marks the failure as a card input problem; any other failure
                        // is marked as a card failure.
                        if("4202".equalsIgnoreCase(object.getString("result"))) {
                            intent.putExtra("result_code", "card_input");

                        }else{
                            intent.putExtra("result_code", "card_fail");
                        }
                        intent.putExtra("errorMessage", object.getString("errorMessage"));
                        intent.putExtra("error_code", object.getString("errorCode"));
                        intent.putExtra("phone_no", eChargePhone);
                        intent.putExtra("card_name", eServiceType);
                        intent.putExtra("charge_amount", "0");
                        intent.putExtra("topup_nation", eTopupNation);

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }

                // Task 70, pickup card payment. Result 1 or 1000 returns the whole reply to the
                // caller. A method-change code rebuilds the tabs, and any other failure shows
                // result_msg.
                if (task_type.equalsIgnoreCase("70")) {
                    //PICKUP 카드결제 결과 리턴
                    is_process = false;
                    String r_code = object.getString("result");

                    if ("1".equals(r_code) || "1000".equals(r_code)) {
                        Intent intent = new Intent();
                        intent.putExtra("resultInfo", object.toString());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        if (Code.checkChangeAuthType(object.get("recharge_result_code").toString())) {
                            // 결제 방식이 변경되는 에러코드 인경우
                            billingMethodNo = object.get("recharge_billing_method_no").toString();
                            authentificationType = object.get("recharge_auth_type").toString();

                            deleteEditInfo();
                            settingBillingMethod(easyPayUse);

                            return;
                        }

                        new CustomAlertDialog(this, object.getString("result_msg"), 300).show();
                    }
                }

                // Task 71, pickup bank transfer. Success returns the reply to the caller, and
                // failure only shows a notice.
                if (task_type.equalsIgnoreCase("71")) {
                    //PICKUP VA 결과 리턴
                    is_process = false;
                    String r_code = object.getString("result");

                    if ("1".equals(r_code) || "1000".equals(r_code)) {
                        Intent intent = new Intent();
                        intent.putExtra("resultInfo", object.toString());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        new CustomAlertDialog(mContext, mRes.getString(R.string.cash_vaccount_req_fail), 200).show();
                    }
                }

                // Task 72 returns the reply to the caller whatever its result. The getString call
                // still throws when result is missing, which falls into the catch below.
                if("72".equals(task_type)){
                    is_process = false;

                    object.getString("result");

                    Intent intent = new Intent();
                    intent.putExtra("resultInfo", object.toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    return;
                }

            } catch (JSONException e) {
                // A malformed or incomplete reply clears the busy flag and shows a network
                // warning, so the user can submit again.
                is_process = false;
                new CustomAlertDialog(mContext, mRes.getString(R.string.warn_network), 200).show();
                e.printStackTrace();
            }
        }
    }
}
