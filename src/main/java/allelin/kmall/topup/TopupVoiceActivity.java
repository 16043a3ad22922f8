/*
 * Runs the screen for buying a foreign mobile voice top-up, paid from the user's cash balance or
 * by card. onCreate reads the nation and category extras and sets the dialling prefix, phone
 * formatter and visible rows for that nation. It then loads a telecom list first or requests the
 * item list at once. Every network reply returns through processData, which branches on a task
 * tag: "60" refreshes the balance, "TG_1" fills the item spinner and "8" handles the charge
 * result. Picking an item stores the code, name and price that startTopUp reads after a blacklist
 * check to charge cash or open card payment.
 */
package allelin.kmall.topup;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.AddressForGiftActivity;
import allelin.kmall.BaseActivity;
import allelin.kmall.CardCash2Activity;
import allelin.kmall.CashActivity;
import allelin.kmall.CashHistoryActivity;
import allelin.kmall.CashRefundActivity;
import allelin.kmall.LanguageActivity;
import allelin.kmall.R;
import allelin.kmall.WithdrawalActivity;
import allelin.kmall.agent.AgentActivity;
import allelin.kmall.blacklist.CheckBlacklistCallback;
import allelin.kmall.blacklist.CheckBlacklistUserResponseListener;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.CompanyActivity;
import allelin.kmall.board.NoticeBoardActivity;
import allelin.kmall.board.QnaActivity;
import allelin.kmall.board.TermsAndPersonalActivity;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.dialog.CustomSpinnerDialog;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.topup.adapter.TelecomListAdapter;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.topup.listener.GetTelecomsResponseListener;
import allelin.kmall.topup.util.TopUpRestApiUtil;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.BlacklistApiUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.JsonUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.NetworkSyncTaskDialog;
import allelin.kmall.util.PhoneNumberTextWatcher;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.util.RestApiUtil;
import allelin.kmall.util.SpannableStringUtil;
import allelin.kmall.util.TopUpInPhoneNumberTextWatcher;
import allelin.kmall.util.TopUpKgPhoneNumberTextWatcher;
import allelin.kmall.util.TopUpKhPhoneNumberTextWatcher;
import allelin.kmall.util.TopUpMmPhoneNumberTextWatcher;
import allelin.kmall.util.TopUpRuPhoneNumberTextWatcher;
import allelin.kmall.util.TopUpTjPhoneNumberTextWatcher;
import allelin.kmall.util.TopUpUzPhoneNumberTextWatcher;
import allelin.kmall.util.TopUpVnPhoneNumberTextWatcher;
import allelin.kmall.view.SpinnerTextItemAdapter;
import allelin.kmall.view.SpinnerTextItemData;
import allelin.kmall.vo.DummyTelecomVo;
import allelin.kmall.vo.TelecomVo;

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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the drawer menu, the price spinner and every async network
 * task (through AsyncCallBack), so selections and replies from all these sources arrive at methods
 * of this one instance and share its fields.
 */
public class TopupVoiceActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, AsyncCallBack, AdapterView.OnItemSelectedListener {
    Context mContext;
    private final String TAG = "TopupVoiceActivity";

    Resources mRes;
    /**
     * Static reference to the most recently created instance; the confirm dialog in startTopUp and
     * the waiting dialog in processData are built on it rather than on mContext.
     */
    public static Activity activity;
    public static boolean isActive = true;
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    private String language = "";

    //Navigation Drawer
    DrawerLayout drawer;
    //앱 드로어 레이아웃
    NavigationView navigationView;
    //공지사항 받지않은 글 갯수
    TextView navBadgeCnt;
    View navHeader;
    ImageView navTitle, navClose;
    ImageView navProfileDefaultImg;
    TextView navId, navPhone;
    LinearLayout navLogin, navTopTab;
    ImageView navSetting;
    ////////////////////////////////

    NetworkSyncTask asyncTask = null;
    /**
     * Task fields are overwritten on each request; asyncTask2 is reused for both the balance check
     * started in onResume and the charge request from startTopUp, so it refers to whichever was
     * started last.
     */
    NetworkSyncTaskDialog asyncTask1 = null;
    NetworkSyncTaskDialog asyncTask2 = null;

    boolean is_process = false;
    boolean is_gift = false;
    /**
     * Labels for the item choice dialog, rebuilt on every "TG_1" reply in the same order as the
     * spinner items, so an index picked in the dialog can be used directly as a spinner position.
     */
    private CharSequence[] arrGoodsTelecomTxt;
    private CharSequence[] arrGoodsPriceTxt;
    ArrayAdapter<String> priceAdapter;

    TextView tvCash, tvConfirm, tvEventDesc, tvNationNum, tvTelecom, tvChargePrice, tvItem, tvPayAmount, tvTopupVoiceItem, tvTopupVoicePay;
    TextView tvChargeAmount, tvUseCashAmount, tvTitleSub, tvTopupTitle;
    AutoCompleteTextView etPhone;
    LinearLayout llPhone, llEventDesc, llCalcAmount, llPaymentAmount;
    RelativeLayout llTotalAmount;
    ImageView ivGiftBtn, ivGift, ivToupTitle;
    List<String> price_code = new ArrayList<String>();
    ScrollView svMain;
    boolean is_start = false;
    /**
     * Blocks a second charge request: set just before the chargeTopupVer2 call and cleared as soon
     * as the "8" reply reaches processData; startTopUp returns at once while it is true.
     */
    boolean is_charging = false;

    /**
     * Won amount of the pending charge, parsed in startTopUp from the text on screen and reused in
     * the intents built after the confirm dialog and after a 4201 reply.
     */
    int charge_price = 0;
    int charge_amount = 0;
    String charge_phone = "";
    String card_type = "";
    String card_price = "";
    String topupNation = "";
    /**
     * Item code and name are filled by onItemSelected, the telecom code by the telecom spinner
     * listener; startTopUp sends all three with the charge request or card-payment intent, and an
     * empty item code stops the nations that need a telecom.
     */
    String selectedItemCode = "";
    String selectedItemName = "";
    String selectedTelecomCode = "";

    /**
     * Static, so one value is shared by every instance; onCreate rewrites it from the intent each
     * time, and settingSrilankaUI may turn PREVOICE into VOICE afterwards.
     */
    private static String topupCate = "VOICE";

    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInClient googleSignInClient;

    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private CallbackManager mCallbackManager = null;

    /**
     * Builds the screen for the nation and category from the intent and wires every click handler.
     * It starts the recent-number request, the telecom or item request and the notice request, and
     * prepares a Google client when the stored login type is Google. The nation switch reads
     * topupNation directly, so that extra decides which rows appear and which request runs first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topup_voice);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mContext = this;
        mRes = getResources();
        // Login state, language, nation and the cash balance are all read from this private
        // preference file; the editor created next writes the balance, profile index and logout
        // changes back to it.
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);

        editor = pref.edit();
        activity = this;
        language = pref.getString("language", "kr");
        topupNation = getIntent().getStringExtra("topup_nation");

        // A missing or empty topup_category extra falls back to VOICE, so every later request
        // carries a non-empty category.
        if (getIntent().getStringExtra("topup_category") != null && !"".equalsIgnoreCase(getIntent().getStringExtra("topup_category"))) {
            this.topupCate = getIntent().getStringExtra("topup_category");
        }
        else {
            this.topupCate = "VOICE";
        }

        drawer = findViewById(R.id.drawer_layout);
        actionBarClicked(toolbar);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        is_gift = getIntent().getBooleanExtra("is_gift", false);

        llPhone = findViewById(R.id.llPhone);
        tvCash = findViewById(R.id.tvCash);
        tvConfirm = findViewById(R.id.tvConfirm);
        tvEventDesc = findViewById(R.id.tvEventDesc);
        llEventDesc = findViewById(R.id.llEventDesc);
        tvNationNum = findViewById(R.id.etNationNum);
        etPhone = findViewById(R.id.etPhone);
        tvChargePrice = findViewById(R.id.tvChargePrice);
        ivGiftBtn = findViewById(R.id.ivGiftBtn);
        ivGift = findViewById(R.id.ivGift);
        tvTopupVoiceItem = findViewById(R.id.tvTopupVoiceItem);
        tvTopupVoicePay = findViewById(R.id.tvTopupVoicePay);
        svMain = findViewById(R.id.svMain);
        tvTitleSub = findViewById(R.id.tvTitleSub);
        ivToupTitle = findViewById(R.id.ivToupTitle);
        tvTopupTitle = findViewById(R.id.tvTopupTitle);

        lyTelecom = findViewById(R.id.lyTelecom);
        llTotalAmount = findViewById(R.id.llTotalAmount);
        llCalcAmount = findViewById(R.id.llCalcAmount);
        llPaymentAmount = findViewById(R.id.llPaymentAmount);
        tvChargeAmount = findViewById(R.id.tvChargeAmount);
        tvUseCashAmount = findViewById(R.id.tvUseCashAmount);
        tvPayAmount = findViewById(R.id.tvPayAmount);

        tvTelecom = findViewById(R.id.tvTelecom);
        tvItem = findViewById(R.id.tvItem);
        spPrice = findViewById(R.id.spPrice);
        spTelecom = findViewById(R.id.spTelecom);

        // Setting of Nav Menu
        setNavMenu();

        // charged number request
        String cntryNum = "TOPUP";
        // Asks for numbers previously charged under this category and nation; the reply becomes
        // the auto-complete suggestions of the phone field.
        getChargedNumber(cntryNum);

        Log.d(TAG, "topupNation : " + topupNation);
        Log.d(TAG, "topupCate : " + topupCate);

        // Each case sets the prefix shown beside the phone field and attaches a formatter. Nations
        // whose telecom row is made visible (KG, RU, KZ, TH, TJ, UA) load telecoms first and
        // request items only after one is picked; the rest request items at once with an empty
        // telecom code. A code not listed here leaves the layout as inflated and requests nothing.
        switch(topupNation) {
            case "BD":
                tvNationNum.setText("+880");
                lyTelecom.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                etPhone.addTextChangedListener(new PhoneNumberTextWatcher(etPhone));
                remoteGetItemList(topupNation, topupCate, "");
                break;
            case "GH":
                tvNationNum.setText("+233");
                lyTelecom.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                etPhone.addTextChangedListener(new PhoneNumberTextWatcher(etPhone));
                remoteGetItemList(topupNation, topupCate, "");
                break;
            case "IN":
                tvNationNum.setText("+62");
                lyTelecom.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                etPhone.addTextChangedListener(new TopUpInPhoneNumberTextWatcher(this, etPhone));
                remoteGetItemList(topupNation, topupCate, "");
                break;
            case "KG":
                tvNationNum.setText("+996");
                lyTelecom.setVisibility(View.VISIBLE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                // Caps the phone field at 12 characters before the KG formatter is attached; TJ
                // below uses the same cap.
                etPhone.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
                etPhone.addTextChangedListener(new TopUpKgPhoneNumberTextWatcher(this, etPhone));
                requestDataTelecomList();
                break;
            case "KH":
                tvNationNum.setText("+855");
                lyTelecom.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                etPhone.addTextChangedListener(new TopUpKhPhoneNumberTextWatcher(this, etPhone));
                remoteGetItemList(topupNation, topupCate, "");
                break;
            case "RU":
                tvNationNum.setText("+7");
                lyTelecom.setVisibility(View.VISIBLE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                // RU and KZ share the 13-character cap and the RU formatter.
                etPhone.setFilters(new InputFilter[] {new InputFilter.LengthFilter(13)});
                etPhone.addTextChangedListener(new TopUpRuPhoneNumberTextWatcher(this, etPhone));
                requestDataTelecomList();
                break;
            case "KZ":
                tvNationNum.setText("+7");
                lyTelecom.setVisibility(View.VISIBLE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                etPhone.setFilters(new InputFilter[] {new InputFilter.LengthFilter(13)});
                etPhone.addTextChangedListener(new TopUpRuPhoneNumberTextWatcher(this, etPhone));
                requestDataTelecomList();
                break;
            case "LK":
                tvNationNum.setText("+94");
                // The visible rows for LK depend on the category, and for PREVOICE
                // settingSrilankaUI rewrites topupCate to VOICE before the item request on the
                // next lines reads it.
                settingSrilankaUI();
                etPhone.addTextChangedListener(new PhoneNumberTextWatcher(etPhone));
                remoteGetItemList(topupNation, topupCate, "");
                break;
            case "MM":
                tvNationNum.setText("+95");
                lyTelecom.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                etPhone.addTextChangedListener(new TopUpMmPhoneNumberTextWatcher(this, etPhone));
                remoteGetItemList(topupNation, topupCate, "");
                break;
            case "MN":
                tvNationNum.setText("+976");
                lyTelecom.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                etPhone.addTextChangedListener(new PhoneNumberTextWatcher(etPhone));
                remoteGetItemList(topupNation, topupCate, "");
                break;
            case "NE":
                tvNationNum.setText("+977");
                lyTelecom.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                etPhone.addTextChangedListener(new PhoneNumberTextWatcher(etPhone));
                remoteGetItemList(topupNation, topupCate, "");
                break;
            case "NG":
                tvNationNum.setText("+234");
                lyTelecom.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                etPhone.addTextChangedListener(new PhoneNumberTextWatcher(etPhone));
                remoteGetItemList(topupNation, topupCate, "");
                break;
            case "PH":
                tvNationNum.setText("+63");
                lyTelecom.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                etPhone.addTextChangedListener(new PhoneNumberTextWatcher(etPhone));
                remoteGetItemList(topupNation, topupCate, "");
                break;
            case "PK":
                tvNationNum.setText("+92");
                lyTelecom.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                etPhone.addTextChangedListener(new PhoneNumberTextWatcher(etPhone));
                remoteGetItemList(topupNation, topupCate, "");
                break;
            case "TH":
                tvNationNum.setText("+66");
                lyTelecom.setVisibility(View.VISIBLE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                etPhone.addTextChangedListener(new PhoneNumberTextWatcher(etPhone));
                requestDataTelecomList();
                break;
            case "TJ":
                tvNationNum.setText("+992");
                lyTelecom.setVisibility(View.VISIBLE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                etPhone.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
                etPhone.addTextChangedListener(new TopUpTjPhoneNumberTextWatcher(this, etPhone));
                requestDataTelecomList();
                break;
            case "UA":
                tvNationNum.setText("+380");
                lyTelecom.setVisibility(View.VISIBLE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                etPhone.addTextChangedListener(new PhoneNumberTextWatcher(etPhone));
                // UA shows the telecom row and loads telecoms like the five nations above, but it
                // is left out of the telecom-required checks in requestDataTelecomList, the item
                // dialog and startTopUp.
                requestDataTelecomList();
                break;
            case "UZ":
                tvNationNum.setText("+998");
                // For UZ, settingUI decides the rows from the category; it is the only nation here
                // where the charge price row is made visible.
                settingUI();
                etPhone.addTextChangedListener(new TopUpUzPhoneNumberTextWatcher(this, etPhone));
                remoteGetItemList(topupNation, topupCate, "");
                break;
            case "VN":
                tvNationNum.setText("+84");
                lyTelecom.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                etPhone.addTextChangedListener(new TopUpVnPhoneNumberTextWatcher(this, etPhone));
                remoteGetItemList(topupNation, topupCate, "");
                break;
            default:
                break;
        }

        // Telecom Selection
        tvTelecom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChargeTelecom();
            }

            // Removes the placeholder entry from the telecom adapter and opens a picker bound to
            // spTelecom, so a choice flows into spTelecomItemSelectedListener. Before the telecom
            // list has arrived the spinner has no adapter, the call on null throws, and the
            // exception is only printed, so the tap does nothing.
            private void showChargeTelecom() {
                Log.d(TAG, "showChargeTelecom");

                TelecomListAdapter adapter = (TelecomListAdapter) spTelecom.getAdapter();
                try {
                    adapter.removeDummyTelecomVo();
                    new CustomSpinnerDialog(TopupVoiceActivity.this, getString(R.string.topup_data_company), adapter.getTelecomsAsArray(), spTelecom).open();
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Charge Amount Selection
        tvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the five telecom-required nations the dialog opens only when
                // selectedTelecomCode is non-null and selectedItemCode is non-empty; every other
                // nation opens it on each tap.
                if ("RU".equalsIgnoreCase(topupNation) || "KG".equalsIgnoreCase(topupNation) || "KZ".equalsIgnoreCase(topupNation) || "TJ".equalsIgnoreCase(topupNation) || "TH".equalsIgnoreCase(topupNation)) {
                    if (selectedTelecomCode != null && !"".equalsIgnoreCase(selectedItemCode)) {
                        showChargeAmountVoiceDial();
                    }
                }
                else {
                    showChargeAmountVoiceDial();
                }
            }

            // Lists arrGoodsPriceTxt with nothing preselected (-1); tapping an entry moves spPrice
            // to that index, which runs onItemSelected to update the price, the cash split and the
            // selected item fields.
            private void showChargeAmountVoiceDial() {
                Log.d("TopupClient", "Voice Show"); //음성 선불폰 헤더
                AlertDialog.Builder builder = new AlertDialog.Builder(TopupVoiceActivity.this);
                String title = "";

                if(topupNation.equals("UZ")) {
                    title = getString(R.string.topup_voice_pay);
                }
                else {
                    title = getString(R.string.topup_voice_item);
                }

                // When the stored language is "mm" the title is drawn with the ZAWGYI-ONE.ttf
                // asset font; other languages use the plain title.
                if(pref.getString("language", "kr").equals("mm")) {
                    builder.setTitle(SpannableStringUtil.createCustomFontString(title, Typeface.createFromAsset(getAssets(),"ZAWGYI-ONE.ttf"), TopupVoiceActivity.this));
                }
                else {
                    builder.setTitle(title);
                }

                builder.setSingleChoiceItems(arrGoodsPriceTxt, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        spPrice.setSelection(which);
                        dialog.dismiss();
                    }
                });

                AlertDialog item_list = builder.create();
                item_list.show();
            }
        });

        // Click Event for Sending gift
        ivGiftBtn.setOnClickListener(view -> {
            // Opens the contact picker with request 700 only when both phone-state and contacts
            // permissions are granted; otherwise it asks for the contacts permission alone, and
            // the user must tap again after granting.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Intent select = new Intent(this, AddressForGiftActivity.class);
                select.putExtra("path", "topup");
                select.putExtra("gift_type", "topup");
                startActivityForResult(select, 700);
            } else {
                checkCommissionsPhone();
            }
        });

        is_start = true;

        // Click Event for Topup Confirm
        tvConfirm.setOnClickListener((View view) -> {
            // Confirm first runs a server blacklist check on the user id and the entered phone;
            // startTopUp runs only through the callback handed to
            // CheckBlacklistUserResponseListener, and request failures go to the default error
            // listener.
            CheckBlacklistCallback checkBlacklistCallback = () -> startTopUp();
            BlacklistApiUtil.checkBlacklistUser(this,
                    pref.getString("user_id", ""),
                    etPhone.getText().toString(),
                    new CheckBlacklistUserResponseListener(this, checkBlacklistCallback),
                    new DefaultResponseErrorListener(this));
        });

        getTopUpNotice();

        Log.d("currentUser Login Type", getLocalClassName() + "| " + pref.getString("logInType", ""));
        // The Google client is built only for Google logins and is used at logout for the Google
        // account sign-out; enableAutoManage ties its connection to this activity's lifecycle.
        if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {

            // 구글 로그인 버튼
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

        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_음성");

        AppUtil.hideKeyboard(TopupVoiceActivity.this);

        // Installs the scroll-view touch handler that hides the soft keyboard on a finger-down.
        touchEvent();
    }

    /**
     * Validates the selection and phone, derives charge_price and charge_phone, then asks for
     * confirmation. On confirm, a price above the stored balance or a missing user id sends the
     * order to CardCash2Activity with request 25; otherwise the charge is sent straight away as a
     * cash payment under task tag "8". Every early return happens before the confirm button is
     * disabled.
     */
    private void startTopUp() {
        if (is_charging) return;

        // Warning message will be shown if telecom is required when item code is null
        if ("RU".equalsIgnoreCase(topupNation) || "KG".equalsIgnoreCase(topupNation) || "KZ".equalsIgnoreCase(topupNation) || "TJ".equalsIgnoreCase(topupNation) || "TH".equalsIgnoreCase(topupNation)) {
            if (selectedItemCode == null || "".equalsIgnoreCase(selectedItemCode)) {
                new CustomAlertDialog(mContext, mRes.getString(R.string.topup_data_alert1), 200).show();
                return;
            }
        }

        // The price text is empty until onItemSelected fills it and is cleared again whenever the
        // telecom changes, so this stops a charge without a chosen item.
        if (tvChargePrice.getText().toString().equals("")) {
            new CustomAlertDialog(mContext, mRes.getString(R.string.warn_network), 200).show();
            return;
        }

        // Reset first so values from an earlier attempt cannot carry into this one when a check
        // below returns early.
        charge_phone = "";
        card_type = "";
        if (topupNation.equals("UZ")) {
            try {
                // For UZ the amount comes from the item label rather than the price row: every
                // non-digit is removed, so a label such as "￦ 12,000" yields 12000. A label with
                // no digits leaves an empty string, parsing fails and the price becomes 0.
                charge_price = Integer.parseInt(tvItem.getText().toString().replaceAll("\\D+","")); //converted KRW value
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                charge_price = 0;
            }

            //카드 타입별로 분류
            if ("VOICE".equalsIgnoreCase(topupCate)) {
                // Only for VOICE is a card_type chosen from the first two characters of the phone
                // text; ten prefixes map onto five card_type strings, and any other start shows
                // uz_alert1 and cancels.
                if(etPhone.getText().toString().startsWith("90")){
                    card_type = "Beeline";
                }
                else if(etPhone.getText().toString().startsWith("91")){
                    card_type = "Beeline";
                }
                else if(etPhone.getText().toString().startsWith("93")){
                    card_type = "UCell";
                }
                else if(etPhone.getText().toString().startsWith("94")){
                    card_type = "UCell";
                }
                else if(etPhone.getText().toString().startsWith("95")){
                    card_type = "UzMobile";
                }
                else if(etPhone.getText().toString().startsWith("97")){
                    card_type = "Mobiuz";
                }
                else if(etPhone.getText().toString().startsWith("98")){
                    card_type = "Perfectum";
                }
                else if(etPhone.getText().toString().startsWith("99")){
                    card_type = "UzMobile";
                }
                else if(etPhone.getText().toString().startsWith("88")){
                    card_type = "Mobiuz";
                }
                else if(etPhone.getText().toString().startsWith("50")){
                    card_type = "UCell";
                }
                else {
                    new CustomAlertDialog(mContext, mRes.getString(R.string.uz_alert1), 200).show();
                    return;
                }
            }
            else {
                // Other UZ categories skip the prefix check; HOMEPHONE only requires the number to
                // be non-empty.
                if (topupCate.equalsIgnoreCase("HOMEPHONE") && (etPhone.getText().toString() == null || "".equalsIgnoreCase(etPhone.getText().toString()))) {
                    new CustomAlertDialog(this, getString(R.string.insert_home_phone_number), 200).show();
                    return;
                }
            }

            charge_phone = etPhone.getText().toString();
        }
        else {
            try {
                // Outside UZ the amount is read back from the price row, so "￦ 10,000" becomes
                // 10000 once non-digits are stripped.
                charge_price = Integer.parseInt(tvChargePrice.getText().toString().replaceAll("\\D+","").trim()); //converted WON value
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                charge_price = 0;
            }

            charge_phone = etPhone.getText().toString();
            // Numbers shorter than seven characters after trimming are rejected, so "123456" fails
            // and "1234567" passes; the count is taken on the field text exactly as displayed.
            if (charge_phone.trim().equals("") || charge_phone.trim().length() < 7) {
                new CustomAlertDialog(mContext, mRes.getString(R.string.pps_gift_address_warn), 200).show(); //선불폰 데이터 페이지
                return;
            }
        }

        // Disabled before the dialog so a second tap cannot start another attempt; it is enabled
        // again on cancel, on an unrecognised charge result and in onResume.
        tvConfirm.setEnabled(false);
        String message = String.format(Locale.KOREA, mRes.getString(R.string.topup_charge_confirm), tvNationNum.getText().toString() + " " + charge_phone);

        if(topupNation.equals("MM")) {
            // Spaces become non-breaking spaces so the line break cannot fall between the prefix
            // and the number.
            message = message.replace(" ", "\u00A0");
        }

        new CustomConfirmDialog(activity, message, new CustomConfirmDialog.ICustomDialogEventListener() {
            @Override
            public void customDialogEvent(int result) {
                // Result 200 only re-enables the button; result 100 goes on to payment, with the
                // button still disabled.
                if (result == 200) {
                    tvConfirm.setEnabled(true);
                } else if (result == 100) {
                    int user_money = 0;

                    try {
                        // A missing or unparsable stored balance counts as 0, which routes any
                        // positive price to card payment.
                        user_money = Integer.parseInt(pref.getString("money", "0"));
                    } catch (NumberFormatException ex) {
                        user_money = 0;
                    }
                    // Example: a price of 10000 with a balance of 8000 goes to card payment, while
                    // a balance of 12000 charges from cash. An empty user id goes to card payment
                    // whatever the balance.
                    if (charge_price > user_money || pref.getString("user_id", "").equalsIgnoreCase("")) {
                        // Request 25: an OK result from the payment screen finishes this activity
                        // in onActivityResult.
                        Intent select = new Intent(TopupVoiceActivity.this, CardCash2Activity.class);

                        select.putExtra("charge_amount", charge_price);
                        select.putExtra("card_price", charge_price);
                        select.putExtra("amount", charge_price);
                        select.putExtra("card_cnt", "1");
                        select.putExtra("card_type", "Topup");
                        select.putExtra("path", "t");
                        select.putExtra("charge_phone", charge_phone);
                        select.putExtra("work_type", "8");
                        select.putExtra("card_name", "Topup/Pulsa");
                        select.putExtra("service_type", "SERVICE_TOPUP");
                        select.putExtra("content", "SERVICE_TOPUP");
                        select.putExtra("item_code", selectedItemCode);
                        select.putExtra("item_name", selectedItemName);
                        select.putExtra("telecom_code", selectedTelecomCode);
                        select.putExtra("topup_nation", topupNation);
                        select.putExtra("item_category", topupCate);
                        select.putExtra("language", "0");
                        startActivityForResult(select, 25);
                    } else {
                        is_charging = true;
                        String url = "https://api.example:8444/pdsapp/km/chargeTopupVer2?";
                        String params = "kmall_phone=" + AllelinUtil.getPhoneNumber(mContext);
                        params += "&kmall_id=" + pref.getString("user_id", "");
                        params += "&charge_phone=" + charge_phone; //입력 전화번호
                        params += "&item_category=" + topupCate;
                        params += "&item_code=" + selectedItemCode;
                        params += "&item_name=" + selectedItemName;
                        params += "&topup_nation=" + topupNation;
                        params += "&telecom_code=" + selectedTelecomCode;
                        params += "&telecom_sub=";
                        params += "&location=";
                        // The whole price is paid from cash: cash and amount both carry
                        // charge_price, price is 0 and type is CASH.
                        params += "&cash=" + charge_price;
                        params += "&price=0";
                        params += "&amount=" + charge_price;
                        params += "&nation=" + pref.getString("nation", "kr");
                        params += "&type=CASH";
                        params += "&device_uuid=" + AllelinUtil.getUUID(TopupVoiceActivity.this);
                        params += "&usim_yn=" + AllelinUtil.getUsimYN(TopupVoiceActivity.this);

                        // The third element is the task tag that the network task passes back to
                        // processData, here "8" for the charge result.
                        String[] sendData = {
                                url,
                                params,
                                "8"};
                        asyncTask2 = new NetworkSyncTaskDialog(mContext);
                        asyncTask2.cb = TopupVoiceActivity.this;
                        asyncTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendData);
                    }
                }
            }
        }).show();
    }

    /* For Topup List */
    Spinner spTelecom, spPrice;
    LinearLayout lyTelecom;

    /**
     * Requests the item list for a nation, category and telecom; nations without a telecom step
     * pass an empty code. The reply comes back to processData under tag "TG_1".
     */
    private void remoteGetItemList(String nation, String category, String telecomCode) {
        String url = "https://api.example:8444/pdsapp/km/getTopupItems?";
        String params = "kmall_id=" + pref.getString("user_id", "");
        params += "&kmall_phone=" + AllelinUtil.getPhoneNumber(mContext);
        params += "&nation=" + nation;
        params += "&item_category=" + category;
        params += "&data_company=" + telecomCode;
        params += "&app_version=" + AppUtil.getVersionName(this);
        params += "&device_type=" + "a";
        params += "&app_language=" + language;

        String[] sendData = {
                url,
                params,
                "TG_1"};
        asyncTask1 = new NetworkSyncTaskDialog(mContext);
        asyncTask1.cb = TopupVoiceActivity.this;
        asyncTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendData);
    }

    /**
     * Fetches the notice text for this nation in the stored language; the category sent is fixed
     * to VOICE whatever topupCate holds. Success shows the topup_notice field, or an empty string
     * if it is absent, and any error hides the notice row.
     */
    private void getTopUpNotice() {
        String language = pref.getString("language", "kr");
        TextView tvNotice = findViewById(R.id.tvNotice);

        TopUpRestApiUtil.requestTopUpNotices(
                this,
                topupNation,
                language,
                "VOICE",
                response -> {
                    tvNotice.setVisibility(View.VISIBLE);
                    tvNotice.setText(JsonUtil.getStringFrom(response, "topup_notice", ""));
                },
                error -> {
                    tvNotice.setVisibility(View.GONE);
                }
        );
    }

    /**
     * Runs on every return to the screen: re-enables confirm, closes the drawer, refreshes the
     * header for the current login and requests the balance. That "60" reply updates the stored
     * money that onItemSelected and the confirm dialog read.
     */
    @Override
    protected void onResume() {
        super.onResume();
        is_process = false;
        tvConfirm.setEnabled(true);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);

        System.out.println("onresume");

        isActive = true;
        if(!pref.getString("user_id", "").equalsIgnoreCase("")) {
            //UI
            if(!pref.getString("sns_id", "").equalsIgnoreCase("") && pref.getString("provider_id", "") != null){
                navId.setText(pref.getString("sns_id", "").toString());
            }else{
                navId.setText(pref.getString("user_id", "").toString());
            }

            navLogin.setVisibility(View.GONE);
            navId.setVisibility(View.VISIBLE);
        }
        else {
            //UI
            navLogin.setVisibility(View.VISIBLE);
            navId.setVisibility(View.GONE);
        }

        String url = "https://api.example:8444/pdsapp/km/checkMoney?";
        String params = "ut_id=" + pref.getString("user_id", "");
        params += "&ut_phone=" + AllelinUtil.getPhoneNumber(mContext);
        params += "&type=topup";

        String[] sendData = {
                url,
                params,
                "60"};
        asyncTask2 = new NetworkSyncTaskDialog(mContext);
        asyncTask2.cb = TopupVoiceActivity.this;
        asyncTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendData);

        //google auth
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
    }

    /**
     * Fills spTelecom through GetTelecomsResponseListener, passing the placeholder text and
     * whether this nation must pick a telecom. The selection listener is attached once the request
     * has been issued, so picks from the loaded list reach spTelecomItemSelectedListener.
     */
    private void requestDataTelecomList() {
        boolean isTelecomRequired = "RU".equalsIgnoreCase(topupNation)
                || "KG".equalsIgnoreCase(topupNation)
                || "KZ".equalsIgnoreCase(topupNation)
                || "TJ".equalsIgnoreCase(topupNation)
                || "TH".equalsIgnoreCase(topupNation);

        RestApiUtil.requestTelecoms(
                this,
                topupNation,
                topupCate,
                new GetTelecomsResponseListener(this, spTelecom, R.string.topup_data_inputplease, isTelecomRequired),
                new DefaultResponseErrorListener(this));

        spTelecom.setOnItemSelectedListener(spTelecomItemSelectedListener);
    }

    /**
     * Each telecom change clears the price text and removes the item adapter, so startTopUp's
     * empty-price check blocks a charge until a new item is picked. Choosing the placeholder entry
     * only restores the prompt text; a real telecom stores its code and requests items filtered by
     * it. The totals row stays hidden until onItemSelected recomputes it.
     */
    public AdapterView.OnItemSelectedListener spTelecomItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TelecomVo data = (TelecomVo) parent.getItemAtPosition(position);
            // The code is shown first; the placeholder branch below replaces it with the prompt
            // text.
            tvTelecom.setText(data.telecomCode);
            tvChargePrice.setText("");
            spPrice.setAdapter(null);

            if (data instanceof DummyTelecomVo) {
                tvTelecom.setText(getString(R.string.topup_data_inputplease));
            }
            else if (data instanceof TelecomVo) {
                selectedTelecomCode = data.telecomCode;
                remoteGetItemList(topupNation, topupCate, data.telecomCode);
            }
            llTotalAmount.setVisibility(View.GONE);
        }
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    /**
     * One callback for all network tasks, routed by task tag. Any exception inside, such as
     * malformed JSON or a missing field, ends in the network warning dialog instead of a crash.
     */
    @Override
    public void processData(String out, String task_gb) {
        Log.d("TOPUP_VOICE", "task_type = " + task_gb);
        try {
            if ("60".equalsIgnoreCase(task_gb)) {
                JSONObject obj = new JSONObject(out);

                // Stored with commit so that onItemSelected and the confirm dialog read the new
                // balance from preferences.
                editor.putString("money", obj.get("money").toString());
                editor.commit();
                tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(pref.getString("money", "0")));

                hideKeyboard();
            }
            else if ("TG_1".equals(task_gb)) {
                JSONObject obj = new JSONObject(out);
                JSONArray arrObj;
                String item_code, pay_money, charge_money, item_desc, is_event, event_desc, default_yn;

                obj = obj.getJSONObject("result");
                // A status of "2" shows status_desc and returns, leaving the current item spinner
                // as it was.
                if (obj.getString("status").trim().equals("2")) {
                    String status_desc = obj.getString("status_desc");
                    new CustomAlertDialog(mContext, status_desc, 100).show();
                    return;
                } else {

                    arrObj = obj.getJSONArray("itemList");

                    ArrayList<SpinnerTextItemData> items = new ArrayList<SpinnerTextItemData>();
                    arrGoodsPriceTxt = new String[arrObj.length()];

                    for (int i = 0; i < arrObj.length(); i++) {
                        JSONObject temp = arrObj.getJSONObject(i);

                        item_code = temp.getString("item_code");
                        item_desc = temp.getString("item_desc");
                        pay_money = temp.getString("pay_money");
                        is_event = temp.getString("is_event");
                        event_desc = temp.getString("event_desc");
                        charge_money = temp.getString("charge_money");
                        default_yn = temp.getString("default_yn");

                        // For UZ the spinner item carries charge_money in its pay-money slot, so
                        // onItemSelected shows that figure as the So'm price; other nations carry
                        // pay_money.
                        if(topupNation.equals("UZ")) {
                            items.add(new SpinnerTextItemData(item_code, item_desc, charge_money, is_event, event_desc, default_yn));
                        }
                        else {
                            items.add(new SpinnerTextItemData(item_code, item_desc, pay_money, is_event, event_desc, default_yn));
                        }

                        // Voice Amount Part
                        arrGoodsPriceTxt[i] = temp.getString("item_desc");

                    }

                    SpinnerTextItemAdapter adapter = new SpinnerTextItemAdapter(this, R.layout.simple_spinner_item2, R.id.text1, items);
                    spPrice.setAdapter(adapter);
                    // Registering this activity as listener routes every price selection,
                    // including the default set below, to onItemSelected.
                    spPrice.setOnItemSelectedListener(this);

                    // Preselects the first item flagged default_yn "Y"; when none is flagged, the
                    // spinner keeps its own initial position.
                    for (int i=0; i < items.size(); i++) {
                        if ("Y".equalsIgnoreCase(items.get(i).getDefaultYN())) {
                            spPrice.setSelection(i);
                            break;
                        }
                    }
                }

                hideKeyboard();
            }
            else if ("8".equalsIgnoreCase(task_gb)) {
                // Cleared before parsing, so another attempt is possible whatever the reply holds,
                // even when parsing then fails.
                is_charging = false;
                JSONObject obj = new JSONObject(out);

                // An alarm flag overrides the result code: the blacklist notice opens with
                // alarm_msg and nothing else is shown.
                if ("Y".equals(JsonUtil.getStringFrom(obj, "alarm_yn", ""))) {
                    String message = JsonUtil.getStringFrom(obj, "alarm_msg", "");
                    AppUtil.openBlacklistNotiActivity(this, message);
                    return;
                }


                // 1000 shows the waiting message and closes the screen once it is dismissed; 8002
                // shows the server message; 4201 sends the same order to card payment with request
                // 25; any other code shows the message and re-enables confirm.
                if (obj.getString("result").equalsIgnoreCase("1000")) {
                    //충전 대기 팝업

                    new CustomAlertDialog(activity, mRes.getString(R.string.charge_wait_desc2), new CustomAlertDialog.ICustomDialogEventListener() {
                        @Override
                        public void customDialogEvent(int result) {
                            finish();
                        }
                    }).show();
                } else if (obj.getString("result").equalsIgnoreCase("8002")) {
                    new CustomAlertDialog(mContext, obj.getString("errorMessage"), 200).show();

                } else if (obj.getString("result").equalsIgnoreCase("4201")) {
                    // Unlike the intent in startTopUp, this one passes card_type (set only for UZ
                    // VOICE) and card_price, and omits work_type, card_cnt and item_category.
                    Intent select = new Intent(this, CardCash2Activity.class);
                    select.putExtra("charge_amount", charge_price);
                    select.putExtra("charge_phone", charge_phone);
                    select.putExtra("service_type", "SERVICE_TOPUP");
                    select.putExtra("card_type", card_type);
                    select.putExtra("card_price", card_price);
                    select.putExtra("card_name", "Topup/Pulsa");
                    select.putExtra("content", "SERVICE_TOPUP");
                    select.putExtra("item_code", selectedItemCode);
                    select.putExtra("item_name", selectedItemName);
                    select.putExtra("telecom_code", selectedTelecomCode);
                    select.putExtra("topup_nation", topupNation);
                    select.putExtra("amount", charge_price);
                    startActivityForResult(select, 25);
                } else {
                    new CustomAlertDialog(mContext, obj.getString("errorMessage"), 200).show();
                    is_process = false;
                    tvConfirm.setEnabled(true);
                }
            }
        } catch (Exception e) {
            new CustomAlertDialog(mContext, mRes.getString(R.string.warn_network), 200).show();
            e.printStackTrace();
        }
    }

    /**
     * Handles the contact pick (700), a finished payment (25) and the login screen (11); other
     * codes only reach the callback manager when one is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode " + requestCode);
        System.out.println("resultCode " + resultCode );

        if (requestCode == 700 && resultCode == RESULT_OK) {
            // Dashes are removed before parsePhoneNumber reformats the picked number; setting the
            // text also runs the formatter attached in onCreate.
            String phone = data.getStringExtra("phone_no");
            etPhone.setText(AllelinUtil.parsePhoneNumber(phone.replaceAll("-", "")));
        }

        if (requestCode == 25 && resultCode == RESULT_OK) {
            finish();
        }

        // Forwarded only when a Facebook callback manager has been set.
        if (mCallbackManager != null) mCallbackManager.onActivityResult(requestCode, resultCode, data);

        //로그인 / 회원가입 성공 결과 받음
        if (requestCode == 11 && resultCode == RESULT_OK) {
            System.out.println( "등록 성공" );
            navId.setText(pref.getString("user_id", ""));
        } else if (requestCode == 11 && resultCode == 2) {
            String result = data.getStringExtra( "result" );
            try {
                JSONObject obj = new JSONObject(result);
                System.out.println( "로그인 성공" );

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ut_id", obj.get("ut_id"));
                map.put("ut_agent_code", obj.get("ut_agent_code"));
                map.put("ut_nation", obj.get("ut_nation"));
                map.put("ut_language", obj.get("ut_language"));
                map.put("ut_notify", obj.get("ut_notify"));
                map.put("ut_money", obj.get("ut_money"));
                map.put("ut_va_no", obj.get("ut_va_no"));
                map.put("ut_bank_cd", obj.get("ut_bank_cd"));
                map.put("ut_bank_name", obj.get("ut_bank_name"));
                map.put("profile_nickname", obj.get("profile_nickname"));
                map.put("profile_idx", obj.get("profile_idx"));

                navId.setText(obj.get("ut_id").toString());
                if(obj.get("profile_idx") != null &&
                        !obj.get("profile_idx").toString().equalsIgnoreCase("")&&
                        ! obj.get("profile_idx").toString().equalsIgnoreCase("null")){
                    editor.putString("profile_idx", obj.get("profile_idx").toString());
                }
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the event note when flagged, formats the chosen item's price, recomputes the cash
     * split and stores the item code and name that startTopUp sends. Example: pay money "10000.0"
     * becomes 10000, is shown as "￦ 10,000", and caclChargeAmount gets 10000 plus the stored
     * balance.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("TOPUP_VOICE", "onItemSelected::position = " + position);
        if (position >= 0) {
            SpinnerTextItemData data = (SpinnerTextItemData) parent.getItemAtPosition(position);
            if (data.getIsEvent().equals("Y")) {
                llEventDesc.setVisibility(View.VISIBLE);
                tvEventDesc.setText(data.getEventDesc());
            } else {
                // INVISIBLE rather than GONE keeps the row's space, so the layout below does not
                // shift between items.
                llEventDesc.setVisibility(View.INVISIBLE);
            }

            // 입력한 금액 콤마(,) 사용
            String pay_money = "";
            String item_desc = "";

            try {
                int price;
                DecimalFormat myFormatter = new DecimalFormat("###,###,###,###"); // 초기화
                myFormatter.setCurrency(Currency.getInstance(Locale.KOREA));

                // Parsing through Double accepts "1000.0", and pay_money below is formatted from
                // the whole-number part. A non-numeric value lands in the catch, and the raw text
                // is shown.
                price = Double.valueOf(data.getPayMoney().trim()).intValue();
                pay_money = String.format(Locale.KOREA, "%,d", price);
                // For the UZ amount the label is cut down to digits: the won sign and commas are
                // removed, so "￦ 12,000" becomes "12000".
                item_desc = String.valueOf(data.getItemDesc()).trim();
                item_desc = item_desc.replaceAll("￦", "").trim();
                item_desc = item_desc.replaceAll(",", "").trim();

                // For stored nation "kh", any dots in the formatted amount are turned into commas.
                if ("kh".equalsIgnoreCase(pref.getString("nation", "kr"))) {
                    pay_money = pay_money.replace(".", ",");
                }
            } catch (Exception e) {
                pay_money = data.getPayMoney();
            }

            if(topupNation.equals("UZ")) {
                tvChargePrice.setText(pay_money + " So'm");
                // For UZ the cash split uses the won figure from the item label while the row
                // shows the So'm price; elsewhere it uses the shown price with commas removed, so
                // "10,000" goes back to 10000.
                caclChargeAmount(Integer.parseInt(item_desc), Integer.parseInt(pref.getString("money", "0")));
            }
            else {
                tvChargePrice.setText("￦ " + pay_money);
                caclChargeAmount(Integer.parseInt(pay_money.replace(",","")), Integer.parseInt(pref.getString("money", "0")));
            }
            // startTopUp parses this label for the UZ price, so it must be set on each selection.
            tvItem.setText(data.getItemDesc());
            selectedItemCode = data.getItemCode();
            selectedItemName = data.getItemDesc();

            Log.d("TOPUP_VOICE", "onItemSelected::data.getItemCode = " + data.getItemCode());
            Log.d("TOPUP_VOICE", "onItemSelected::data.getPayMoney = " + data.getPayMoney());
            Log.d("TOPUP_VOICE", "onItemSelected::data.getIsEvent = " + data.getIsEvent());

            AppUtil.hideKeyboard(TopupVoiceActivity.this);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /* Topup List End */

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each drawer item opens its screen, except recommend, which requests text under tag
        // COMMON_RECOMMEND with the plain NetworkSyncTask, and logout and withdrawal, which change
        // or pass on the stored login.
        if (id == R.id.nav_cash_recharge) {
            startActivity(new Intent(activity, CashActivity.class));
        } else if (id == R.id.nav_cash_history) {
            startActivity(new Intent(activity, CashHistoryActivity.class));
        } else if (id == R.id.nav_language) {
            startActivity(new Intent(activity, LanguageActivity.class));
        } else if (id == R.id.nav_exchange) {
            startActivity(new Intent(this, ExchangeActivity.class));
        } else if (id == R.id.nav_recommend) { // 친구에게 추천
            String url = "https://api.example:8444/pdsapp/km/getCommonRecommendText?";
            String params = "rt_nation_code=" + pref.getString("language", "kr");

            String[] tmpData = {
                    url,
                    params,
                    "COMMON_RECOMMEND"};
            asyncTask = new NetworkSyncTask(mContext);
            asyncTask.cb = TopupVoiceActivity.this;
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tmpData);

        } else if (id == R.id.nav_notice) {
            startActivity(new Intent(activity, NoticeBoardActivity.class));
        } else if (id == R.id.nav_qna) {
            startActivity(new Intent(activity, QnaActivity.class));
        } else if (id == R.id.nav_call_center) {
            startActivity(new Intent(activity, CallCenterActivity.class));
        } else if (id == R.id.nav_code) { // 에이전트 코드 입력
            startActivity(new Intent(activity, AgentActivity.class));
        } else if (id == R.id.nav_agent) { // 에이전트 가입
            startActivity(new Intent(activity, NoticeBoardActivity.class));
        } else if (id == R.id.nav_company) { // 회사
            startActivity(new Intent(activity, CompanyActivity.class));
        } else if (id == R.id.nav_terms_and_personal) { // 이용약관 및 방침
            startActivity(new Intent(activity, TermsAndPersonalActivity.class));
        }
        else if (id == R.id.nav_cash_refund) { // 캐시 환급
            startActivity(new Intent(activity, CashRefundActivity.class));
        } else if (id == R.id.nav_log_out) { // 로그아웃
            // SNS 연동 로그아웃
            Log.d("currentUser", "Log Out");
            // Signs out of the matching SNS provider first. For Google, Firebase sign-out always
            // runs, while the account sign-out is attempted only when the auto-managed client
            // exists and is connected.
            if ("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {
                FirebaseAuth.getInstance().signOut();
                LoginManager.getInstance().logOut();
            } else if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
                mAuth.signOut();

                if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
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
            // Clearing user_id here is what setNavMenu and onResume test, so afterwards the header
            // shows the login link and the logout item is hidden.
            editor.putBoolean("log_in", true);
            editor.putBoolean("kmall_log_in", false);
            editor.putString("logInType", "");
            editor.putString("sns_id", "");
            editor.putString("user_id", "");
            editor.putString("user_pw", "");
            editor.commit();
            Intent in = new Intent(this, LogInSNSActivity.class);
            startActivity(in);
        } else if (id == R.id.nav_withdrawal) {
            Log.d("Delete User", "탈퇴 하기 클릭");
            Intent in = new Intent(this, WithdrawalActivity.class);
            in.putExtra("userId", pref.getString("user_id", ""));
            startActivity(in);
        }

        // Every branch ends here: the drawer is closed and true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public void onClick(View v) {}

    public void backButtonHandler(View view) {
        finish();
    }

    /**
     * Back first closes an open drawer, anchored at the end side, and leaves the screen only when
     * the drawer is already closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Applies the app font to the drawer header and to every menu and submenu item, hides the
     * logout item when no user id is stored, binds the header views and wires the header clicks.
     * onCreate calls it before any request, and onResume relies on navId and navLogin bound here.
     */
    public void setNavMenu() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // 서체 적용하기-------
        navHeader = navigationView.getHeaderView(0);
        ViewGroup viewGroup = (ViewGroup)navHeader;
        ResourceUtil.setGlobalFont(mContext, viewGroup);
        for (int i = 0; i < navigationView.getMenu().size(); i++)
        {
            MenuItem mi = navigationView.getMenu().getItem(i);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0)
            {
                for (int j = 0; j < subMenu.size(); j++)
                {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    ResourceUtil.applyFontToMenuItem(subMenuItem, mContext);
                }
            }

            // The logout item is found by its title matching the profile_logout string, so the
            // match follows the current language resources.
            if(mi.toString().equalsIgnoreCase(getString(R.string.profile_logout))){
                Log.d("currentUser log out", "노출 여부 : " + mi.toString());
                if("".equals(pref.getString("user_id", "")) || "null".equals(pref.getString("user_id", "")) || pref.getString("user_id", "") == null) {
                        Log.d("currentUser log out", "노출 여부 N");
                        mi.setVisible(false);
                }else{
                    Log.d("currentUser log out", "노출 여부 Y");
                    mi.setVisible(true);
                    ResourceUtil.applyFontToMenuItem(mi, this);
                }
            }else{
                ResourceUtil.applyFontToMenuItem(mi, this);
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

        // 회원 아이디 여부 체크한 뒤, sns_id가 없을때만 비밀번호 변경 페이지로 넘겨준다.
        if((pref.getString("user_id", "") != null) && !"".equals(pref.getString("user_id", "")) && ((pref.getString("sns_id", "") == null) || "".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", "")))) {
            navTopTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TopupVoiceActivity.this, ChangePassActivity.class);
                    startActivityForResult(intent, 10);
                }
            });
        }

        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));

        navLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TopupVoiceActivity.this, LogInSNSActivity.class);
                // Request 11: onActivityResult updates the header from the login result.
                startActivityForResult(intent, 11);
            }
        });

        navClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        if(!pref.getString("user_id", "").equalsIgnoreCase("")) {
            //UI
            if(!pref.getString("sns_id", "").equalsIgnoreCase("") && pref.getString("provider_id", "") != null){
                navId.setText(pref.getString("sns_id", "").toString());
            }else{
                navId.setText(pref.getString("user_id", "").toString());
            }
        }
    }

    /**
     * Hides the soft keyboard only when some view has focus, because the window token comes from
     * that view.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Splits the price into the part covered by cash and the rest. Cash is capped at the price:
     * price 10000 with cash 15000 uses 10000 and pays 0, while cash 3000 uses 3000 and pays 7000.
     * With zero cash the calculation row is hidden but the total row still shows.
     */
    private void caclChargeAmount(int goodsAmount, int cash) {
        int payAmount;

        if (cash > goodsAmount) {
            cash = goodsAmount;
        }

        if (cash == 0) {
            //캐시 사용 내역 숨기기
            llTotalAmount.setVisibility(View.VISIBLE);
            llCalcAmount.setVisibility(View.INVISIBLE);
        }
        else {
            llTotalAmount.setVisibility(View.VISIBLE);
            llCalcAmount.setVisibility(View.VISIBLE);
        }

        payAmount = goodsAmount - cash;

        tvChargeAmount.setText(AllelinUtil.getCurrencyFormatWithWon(goodsAmount));
        tvUseCashAmount.setText(AllelinUtil.getCurrencyFormatWithCash(cash));
        tvPayAmount.setText(AllelinUtil.getCurrencyFormat(payAmount));
    }

    /**
     * Each element of the reply array must be an object with format_number; a parse error stops
     * the loop but keeps the numbers already read, and the adapter is set even when the list is
     * empty. Request errors are ignored, leaving the field without suggestions.
     */
    private void getChargedNumber(String cntryNum) {
        RestApiUtil.requestChargedNumberByContent(
                mContext,
                cntryNum,
                topupCate,
                topupNation,
                response -> {
                    List<String> recentNumbers = new ArrayList<>();

                    try {
                        JSONArray jsonArr = new JSONArray(response);

                        for (int i=0; i < jsonArr.length(); i++) {
                            JSONObject jsonObj = new JSONObject(jsonArr.get(i).toString());
                            String format_number = jsonObj.get("format_number").toString();
                            recentNumbers.add(format_number);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, recentNumbers);
                    // Setting an adapter on the AutoCompleteTextView offers these numbers as
                    // suggestions while the user types.
                    etPhone.setAdapter(adapter);
                },
                error -> {});
    }

    /* 전화번호부 권한 */
    public void checkCommissionsPhone() {
        // Request code 77 is the one checked in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 77);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // One denied permission in the result is enough to show the settings prompt, and the loop
        // stops there.
        if (requestCode == 77) {
            System.out.println(grantResults.length + " , " + permissions.length);
            for (int i = 0; i < permissions.length; i++) {
                System.out.println(grantResults.length + " , " + permissions.length);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showAlert(this,null,getResources().getString(R.string.app_permission_warning));
                    return;
                }
            }
        }
    }

    /**
     * The positive button, labelled with the no string, only dismisses; the negative button,
     * labelled yes, opens this app's system settings page. The dialog cannot be cancelled, so one
     * of the two must be pressed, and a null title leaves it without one.
     */
    public void showAlert(Context content, String title, String message) {
        AlertDialog.Builder aLertDialog = new AlertDialog.Builder(content);
        aLertDialog.setMessage(message);
        aLertDialog.setCancelable(false);
        aLertDialog.setPositiveButton(content.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        aLertDialog.setNegativeButton(content.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Intent를 통한 권한 설정 화면 이동
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 2001);
            }
        });
        aLertDialog.setTitle(title);
        aLertDialog.show();

    }
    /**
     * On a finger-down anywhere on the scroll view the keyboard is hidden when shown, and the down
     * event is consumed; every other action returns false and goes on to the scroll view.
     */
    public void touchEvent(){
        svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if(isKeyboardShown()){
                            // 소프트 키보드 감추기
                            AppUtil.hideKeyboard(TopupVoiceActivity.this);
                        }
                        return true;
                }
                return false;
            }
        });
    }
    /**
     * Treats a height gap of more than 150 dp between the root view and the scroll view as an open
     * keyboard. Example at density 2: the threshold is 300 px, so a 2000 px root with a 1600 px
     * scroll view (gap 400) counts as shown.
     */
    public boolean isKeyboardShown(){
        View v = svMain.getRootView();

        int diff = v.getHeight() - svMain.getHeight();
        return diff > dpToPx(150);
    }
    /**
     * Uses the current display density, so 150 dp becomes 450 px at density 3.
     */
    public float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Wires the custom toolbar: back finishes the activity, and both the menu button and the
     * drawer area toggle the drawer on the end side. It relies on the drawer field, which onCreate
     * assigns just before calling this.
     */
    public void actionBarClicked(Toolbar toolbar) {
        ImageButton ibBack = toolbar.findViewById(R.id.ibBack);
        ImageButton ibMenu = toolbar.findViewById(R.id.ibMenu);
        LinearLayout lyDrawer = toolbar.findViewById(R.id.lyDrawer);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ibMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawer.isDrawerOpen(GravityCompat.END)){
                    drawer.closeDrawer(GravityCompat.END);
                }else{
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        });

        lyDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawer.isDrawerOpen(GravityCompat.END)){
                    drawer.closeDrawer(GravityCompat.END);
                }else{
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        });
    }

    /**
     * Used for UZ: VOICE and HOMEPHONE both show the price row and relabel the headings, and
     * HOMEPHONE also switches the title to the home-phone wording and hides the gift button. Any
     * other category leaves the inflated layout unchanged.
     */
    public void settingUI() {
        switch (topupCate) {
            case "VOICE":
                lyTelecom.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.VISIBLE);
                tvChargePrice.setVisibility(View.VISIBLE);
                tvTopupVoiceItem.setText(mRes.getString(R.string.topup_data_itemlist));
                tvTopupVoicePay.setText(mRes.getString(R.string.topup_voice_item));
                break;
            case "HOMEPHONE":
                lyTelecom.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.VISIBLE);
                tvChargePrice.setVisibility(View.VISIBLE);
                tvTopupVoiceItem.setText(mRes.getString(R.string.topup_data_itemlist));
                tvTopupVoicePay.setText(mRes.getString(R.string.topup_voice_item));
                tvTitleSub.setText(getString(R.string.topup_main_home_phone_title));
                ivToupTitle.setVisibility(View.GONE);
                tvTopupTitle.setText(getString(R.string.insert_home_phone_number));
                ivGiftBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Used for LK: both categories hide the telecom and price rows and set the matching title.
     */
    public void settingSrilankaUI() {
        switch (topupCate) {
            case "POSTPAIDVOICE":
                lyTelecom.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                tvTopupTitle.setText(getString(R.string.topup_main_post_paid_mobile));
                break;
            case "PREVOICE":
                lyTelecom.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                tvTopupVoicePay.setVisibility(View.GONE);
                tvChargePrice.setVisibility(View.GONE);
                tvTopupTitle.setText(getString(R.string.topup_main_pre_paid_mobile));
                // Rewrites the static category, so the item request and any charge request that
                // follow use VOICE; getChargedNumber in onCreate has already run with PREVOICE.
                topupCate = "VOICE";
                break;
        }
    }
}
