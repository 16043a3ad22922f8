/*
 * Runs a data top-up screen. The user picks a telecom, then a data item for it, enters a number
 * and confirms; the charge then goes to the server as a cash payment or to a card payment screen.
 * Telecoms are requested through RestApiUtil, and items, the balance and the cash charge through
 * tagged NetworkSyncTaskDialog requests whose "TG_1", "60" and "8" responses come back through
 * processData. There they update shared fields such as selectedItemCode, charge_price and the
 * cached "money" preference. The company and item spinners get their selection listeners only once
 * the user opens their pickers, and choosing a company starts the item fetch. Confirming runs a
 * blacklist check, then startTopUp, while is_charging and the disabled confirm button hold off
 * repeat submits.
 */
package allelin.kmall.topup.uzbek;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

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
import allelin.kmall.topup.adapter.TelecomListAdapter;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.topup.listener.GetTelecomsResponseListener;
import allelin.kmall.topup.listener.UzTopUpItemSelectedListener;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.BlacklistApiUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.JsonUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.NetworkSyncTaskDialog;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.util.RestApiUtil;
import allelin.kmall.view.SpinnerTextItemAdapter;
import allelin.kmall.view.SpinnerTextItemData;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AsyncCallBack so that request responses arrive in processData, and the drawer item
 * listener so that onNavigationItemSelected handles menu taps; the View.OnClickListener onClick
 * has an empty body.
 */
public class TopupInternetUzActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,AsyncCallBack {

    Context mContext;
    Resources mRes;
    // changes language
    private String language = "";
    //UzBek topup 변수 선언
    Spinner spLocation;
    ArrayAdapter<String> locationAdapter;

    Spinner spCompany;
    ArrayAdapter<String> companyAdapter;

    Spinner spPriceInternet;
    ArrayAdapter<String> priceInternetAdapter;
    SharedPreferences.Editor editor;

    public static boolean isActive = true;
    /**
     * Static reference set to the instance created last in onCreate; the navigation intents use it
     * as their context.
     */
    public static Activity activity;
    DrawerLayout drawer;

    /**
     * asyncTask serves the recommend-text request, asyncTask1 the item list ("TG_1"), and
     * asyncTask2 both the balance check ("60") and the cash charge ("8"), so each new request
     * replaces the reference to the earlier one.
     */
    NetworkSyncTask asyncTask = null;
    NetworkSyncTaskDialog asyncTask1 = null;
    NetworkSyncTaskDialog asyncTask2 = null;

    boolean is_process = false;

    TextView tvConfirm;
    TextView tvPriceInternet;
    TextView tvChargePriceInternet;

    /**
     * Comes from the "is_gift" intent extra and defaults to false; in this class it only controls
     * whether the gift icon is shown.
     */
    boolean is_gift = false;

    AutoCompleteTextView etUzId;
    /**
     * Both lists hold the "input please" placeholder at index 0, followed by the entries of the
     * matching string array.
     */
    List<String> company_code = new ArrayList<String>();
    List<String> location_code = new ArrayList<String>();
    TextView tvCompany;
    ImageView ivGift;
    ImageView navClose, navProfileDefaultImg, navSetting;
    TextView navPhone, navId, navBadgeCnt;
    View navHeader;
    LinearLayout navTopTab , navLogin;
    ImageView navTitle;
    boolean is_start = false;
    /**
     * Set just before the cash charge request is sent and cleared when its "8" response arrives;
     * while it is set, startTopUp returns at once.
     */
    boolean is_charging = false;

    TextView tvCash;
    /**
     * Filled from the "voice" and "internet" values of the balance response; a non-numeric value
     * throws after "money" has already been stored and shown.
     */
    int voice = 0;
    int internet = 0;

    public LinearLayout llCalcAmount;
    public RelativeLayout llPaymentDesc, llTotalAmount;
    public LinearLayout llPaymentAmount;
    public TextView tvChargeAmount, tvUseCashAmount, tvPayAmount;

    public ScrollView svMain;

    /**
     * Sent as item_category with the item, charge and charged-number requests, and as an extra on
     * the card payment hand-off.
     */
    private static final String topupCate = "DATA";

    //request
    int charge_price = 0;
    int charge_amount = 0;
    /**
     * startTopUp fills these request fields again on every confirm, and processData reads them
     * once more for the card payment extras when the "8" response arrives.
     */
    String charge_phone = "";
    String company = "";
    String card_type = "";
    String card_price = "";
    String card_name = "";
    /**
     * From the "topup_nation" intent extra; "UZ" makes processData use charge_money as the item
     * amount instead of pay_money.
     */
    String topupNation = "";
    /**
     * Empty means no item is chosen, and startTopUp refuses to continue in that case; set with
     * selectedItemName by the item spinner listener.
     */
    String selectedItemCode = "";
    String selectedItemName = "";

    /**
     * Set by the company spinner listener and null until a company is picked; startTopUp treats
     * null as an empty telecom code.
     */
    TelecomVo currentTelecomVo;

    NavigationView navigationView;

    /**
     * Assigned in onResume and used by the Google branch of logout.
     */
    private FirebaseAuth mAuth;
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInClient googleSignInClient;
    private FirebaseUser currentUser;
    private SharedPreferences pref; // 서버 통신 Preference
    private CallbackManager mCallbackManager = null;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_internet_uz);

        //== 화면 구성 공통 시작 ===========================================================================================================
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar); //툴바 설정
        setSupportActionBar(toolbar);

        //액션바(toolbar) 설정
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        //------------------------------------------------------------------------------------------------------------------------------
        actionBarClicked(toolbar);
        mContext = this;
        mRes = getResources();
        // 서버 통신 Preferences
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        // One editor serves the whole activity; processData, logout and onActivityResult write
        // through it and commit synchronously.
        editor = pref.edit();
        activity = this;
        // Defaults to "kr" and is sent as app_language with each item request.
        language = pref.getString("language", "kr");

        //== UZ topup ===========================================================================================================
        company_code.add(mRes.getString(R.string.topup_data_inputplease));
        location_code.add(mRes.getString(R.string.topup_data_inputplease));

        // Array entries follow the placeholder added just above, so in both adapters they start at
        // index 1.
        for(String str: getResources().getStringArray(R.array.topup_company))
        {
            company_code.add(str);
        }
        for(String str: getResources().getStringArray(R.array.topup_location))
        {
            location_code.add(str);
        }

        drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // A missing extra leaves is_gift false and topupNation null.
        is_gift = getIntent().getBooleanExtra("is_gift", false);
        topupNation = getIntent().getStringExtra("topup_nation");

        tvCash = (TextView) findViewById(R.id.tvCash);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvChargePriceInternet = (TextView) findViewById(R.id.tvChargePriceInternet);
        ivGift = (ImageView) findViewById(R.id.ivGift);

        // Called after mContext and pref are set, because setNavMenu reads both.
        setNavMenu();

        tvPriceInternet = (TextView) findViewById(R.id.tvPriceInternet);
        tvCompany = (TextView) findViewById(R.id.tvCompany);

        etUzId = (AutoCompleteTextView) findViewById(R.id.etUzId);
        spPriceInternet = (Spinner) findViewById(R.id.spPriceInternet);
        spCompany = (Spinner) findViewById(R.id.spCompany);
        spLocation = (Spinner) findViewById(R.id.spLocation);
        svMain = (ScrollView) findViewById(R.id.svMain);
        llTotalAmount = (RelativeLayout) findViewById(R.id.llTotalAmount);
        llPaymentDesc = (RelativeLayout) findViewById(R.id.llPaymentDesc);
        llCalcAmount = (LinearLayout) findViewById(R.id.llCalcAmount);
        llPaymentAmount = (LinearLayout) findViewById(R.id.llPaymentAmount);
        tvChargeAmount = (TextView) findViewById(R.id.tvChargeAmount);
        tvUseCashAmount = (TextView) findViewById(R.id.tvUseCashAmount);
        tvPayAmount = (TextView) findViewById(R.id.tvPayAmount);

        // companyAdapter is a plain string adapter, while the company picker casts spCompany's
        // adapter to TelecomListAdapter.
        companyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, company_code);
        locationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, location_code);

        companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCompany.setAdapter(companyAdapter);
        spLocation.setAdapter(locationAdapter);

        // Both listeners start out empty, so setting adapters and default selections fires no
        // fetch; each one is attached only when the user taps the matching label.
        spPriceInternet.setOnItemSelectedListener(null);
        spCompany.setOnItemSelectedListener(null);

        // The location spinner's listener has empty bodies, so its choice is not read anywhere in
        // this class.
        spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        tvPriceInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                @SuppressWarnings("unchecked")
                SpinnerTextItemAdapter spinnerTextItemAdapter = (SpinnerTextItemAdapter) spPriceInternet.getAdapter();

                // No adapter is set on spPriceInternet until the first item list arrives, so a tap
                // before that does nothing.
                if(spinnerTextItemAdapter == null) return;

                // The dialog gets the spinner itself, and the listener attached right after it
                // opens handles whatever selection the spinner then reports.
                new CustomSpinnerDialog(
                        TopupInternetUzActivity.this,
                        getString(R.string.topup_data_inputplease),
                        spinnerTextItemAdapter.getItemNamesAsArray(),
                        spPriceInternet).open();

                spPriceInternet.setOnItemSelectedListener(spPriceInternetSelectedListener );
            }
        });

        tvCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The cast works only once spCompany holds a TelecomListAdapter; with any
                    // other adapter, or none, the exception is caught and logged and no dialog
                    // opens, although the listener below is still attached.
                    TelecomListAdapter telecomListAdapter = (TelecomListAdapter) spCompany.getAdapter();

                    telecomListAdapter.removeDummyTelecomVo();

                    new CustomSpinnerDialog(
                            TopupInternetUzActivity.this,
                            getString(R.string.topup_data_inputplease),
                            telecomListAdapter.getTelecomsAsArray(),
                            spCompany).open();
                }catch (Exception e){
                    e.printStackTrace();
                }

                spCompany.setOnItemSelectedListener(spCompanySelectedListener );
            }
        });

        if(is_gift)
        {
            ivGift.setVisibility(View.VISIBLE);
        }

        is_start = true; // 처음 실행됨을 체크

        // The label shows the placeholder until the company listener replaces it with the chosen
        // telecom's name.
        tvCompany.setText(mRes.getString(R.string.topup_data_inputplease));

        // The blacklist check gets the stored user_id and the typed number; startTopUp runs only
        // through the callback handed to CheckBlacklistUserResponseListener, so every tap costs
        // one request before any input is validated.
        tvConfirm.setOnClickListener((View v) -> {
            CheckBlacklistCallback callback = () -> startTopUp();

            BlacklistApiUtil.checkBlacklistUser(
                    this,
                    pref.getString("user_id", ""),
                    etUzId.getText().toString(),
                    new CheckBlacklistUserResponseListener(this, callback),
                    new DefaultResponseErrorListener(this));
        });

        // Telecoms are requested once per creation of the screen; items follow later, for each
        // company the user picks.
        requestDataTelecomList();

        // A threshold of 1 shows earlier charged numbers as soon as one character is typed.
        etUzId.setThreshold(1);
        getChargedNumber("TOPUP");

        //GoogleSign Option Setting
        Log.d("currentUser Login Type", getLocalClassName() + "| " + pref.getString("logInType", ""));
        // The Google API client is built only for Google logins; enableAutoManage ties its
        // connection to this activity's lifecycle.
        if ("Google".equalsIgnoreCase(pref.getString("logInType", "")))
        {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(pref.getString("credential", ""))
                .requestEmail()
                .build();

            // Google API Client
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult)
                    {
                        Log.e("currentUser", "Login fail");
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        }


        // Called after svMain is found, since touchEvent registers its listener on it.
        touchEvent();
    }

    /**
     * Runs once the blacklist check passes. It reloads the request fields from the screen and
     * stops with an alert at the first failed check: empty number, placeholder telecom, or no
     * item. It then disables the confirm button and asks for confirmation. On confirm it charges
     * from cash through the server when the cached balance covers the price and a user is stored;
     * otherwise it hands off to CardCash2Activity.
     */
    private void startTopUp() {
        //중복 클릭 방어
        if (is_charging) {
            return;
        }

        // Clearing first makes a failed step leave empty values rather than the previous
        // attempt's; card_price and card_name are not set again below, so both stay empty for the
        // rest of the method.
        charge_phone = "";
        card_type = "";
        card_price = "";
        card_name = "";
        try {
            // Keeps only the digits of the shown label's first amount before parsing, so a label
            // such as "5,000 So'm" gives 5000. If the label has no digits the parse fails, and the
            // catch then clears selectedItemCode, so the item check below blocks the request.
            charge_price = Integer.parseInt(UzTopUpItemSelectedListener.firstAmount(tvPriceInternet.getText()));
        } catch (NumberFormatException nfe) {
            charge_price = 0;
            selectedItemCode = "";
        }
        charge_phone = etUzId.getText().toString();
        try {
            // With no company chosen currentTelecomVo is null, and the catch turns that into an
            // empty card_type; selectedItemCode is then still empty, because items are only
            // fetched after a company is chosen, so the item check stops the request.
            card_type = currentTelecomVo.telecomCode;
        } catch (NullPointerException npe) {
            card_type = "";
        }
        card_name = "";

        // The checks run in a fixed order and the first failure returns, so only one alert shows
        // per tap.
        if (charge_phone.equalsIgnoreCase(""))
        {
            CustomAlertDialog dialog = new CustomAlertDialog(this.mContext, mRes.getString(R.string.topup_data_alert3), 200);
            dialog.show();

            return;
        } else if (card_type.equalsIgnoreCase(mRes.getString(R.string.topup_data_inputplease))) {
            CustomAlertDialog dialog = new CustomAlertDialog(this.mContext, mRes.getString(R.string.topup_data_alert1), 200);
            dialog.show();

            return;
        } else if (selectedItemCode.equalsIgnoreCase("")) {
            CustomAlertDialog dialog = new CustomAlertDialog(this.mContext, mRes.getString(R.string.topup_data_alert4), 200);
            dialog.show();

            return;
        }

        // 확인 버튼 disable
        tvConfirm.setEnabled(false);

        // The button stays disabled until the dialog is cancelled, an "8" error response arrives,
        // the server response hands off to card payment, or onResume runs.
        String message = getString(R.string.topup_voucher_confirm);
        // 200 means the dialog was dismissed, so only the button is enabled again; 100 means
        // confirmed; other values change nothing.
        CustomConfirmDialog dialog = new CustomConfirmDialog(this, message, (int value) -> {
            if (value == 200) {
                tvConfirm.setEnabled(true);
            }
            else if (value == 100) {
                int money = 0;

                try {
                    // "money" is the balance cached by the "60" response; a missing or non-numeric
                    // value counts as 0, which sends the user down the card path.
                    money = Integer.parseInt(pref.getString("money", "0"));
                } catch (NumberFormatException nfe) {
                    money = 0;
                }

                // With money 10000 and charge_price 5000 and a stored user the cash request is
                // sent, and an equal price also goes this way; with money 3000 the same price
                // opens card payment.
                if (charge_price <= money && !pref.getString("user_id", "").equalsIgnoreCase("")) {
                    is_charging = true;

                    // Element 0 is the endpoint, element 1 the query string and element 2 the tag
                    // that selects the branch in processData.
                    String[] postParam = new String[3];
                    postParam[0] = "https://topup-server.example:8444/pdsapp/km/chargeTopupVer2?";
                    postParam[1] = "kmall_phone=" + AllelinUtil.getPhoneNumber(mContext);
                    postParam[1] += "&kmall_id=" + pref.getString("user_id", "");
                    // charge_phone and the item and nation values are URL-encoded. telecom_code gets
                    // a partial manual escape of spaces and backslashes, and the other values are
                    // appended as they are.
                    postParam[1] += "&charge_phone=" + encodeParam(charge_phone);
                    postParam[1] += "&item_category=" + topupCate;
                    postParam[1] += "&item_code=" + encodeParam(selectedItemCode);
                    postParam[1] += "&item_name=" + encodeParam(selectedItemName);
                    postParam[1] += "&topup_nation=" + encodeParam(topupNation);
                    postParam[1] += "&telecom_code=" + card_type.replace(" ", "%20").replace("\\", "%5C");
                    postParam[1] += "&telecom_sub=";
                    // location and card_price go out empty here; cash and amount both carry
                    // charge_price, while price is fixed at 0.
                    postParam[1] += "&location=" + card_name;
                    postParam[1] += "&cash=" + charge_price;
                    postParam[1] += "&price=0";
                    postParam[1] += "&card_price=" + card_price.replaceAll("\\D+", "");
                    postParam[1] += "&amount=" + charge_price;
                    postParam[1] += "&nation=" + pref.getString("nation", "kr");
                    postParam[1] += "&type=CASH";
                    postParam[1] += "&device_uuid=" + AllelinUtil.getUUID(TopupInternetUzActivity.this);
                    postParam[1] += "&usim_yn=" + AllelinUtil.getUsimYN(TopupInternetUzActivity.this);
                    postParam[2] = "8";

                    // Reuses the asyncTask2 field that onResume also uses for the balance check.
                    asyncTask2 = new NetworkSyncTaskDialog(mContext);
                    asyncTask2.cb = TopupInternetUzActivity.this;
                    asyncTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postParam);
                } else {
                    // is_charging stays false on this path and the button stays disabled; onResume
                    // enables it again on return, and request code 25 with RESULT_OK finishes this
                    // screen in onActivityResult.
                    Intent intent = null;
                    intent = new Intent(TopupInternetUzActivity.this, CardCash2Activity.class);
                    intent.putExtra("charge_amount", charge_price);
                    intent.putExtra("charge_phone", charge_phone);
                    intent.putExtra("service_type", "SERVICE_TOPUP");
                    intent.putExtra("telecom_code", card_type);
                    intent.putExtra("location", card_name);
                    intent.putExtra("card_price", card_price);
                    intent.putExtra("card_type", "Topup");
                    intent.putExtra("card_name", "Topup/Pulsa");
                    intent.putExtra("card_cnt", "1");
                    intent.putExtra("content", "SERVICE_TOPUP");
                    intent.putExtra("item_code", selectedItemCode);
                    intent.putExtra("item_name", selectedItemName);
                    intent.putExtra("topup_nation", topupNation);
                    intent.putExtra("amount", charge_price);
                    intent.putExtra("item_category", topupCate);
                    intent.putExtra("path", "t");
                    intent.putExtra("work_type", "8");
                    startActivityForResult(intent, 25);
                }
            }
        });

        dialog.show();
    }

    /**
     * URLEncoder turns spaces into '+' and escapes reserved characters, for example "+998 90"
     * becomes "%2B998+90"; UTF-8 is a charset every Java platform must support, so the rethrow
     * branch is not reached in practice.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The nation is fixed to "UZ" here, while items and charges use topupNation; the response
     * listener gets spCompany and the placeholder string resource.
     */
    private void requestDataTelecomList() {
        RestApiUtil.requestTelecoms(
                this,
                "UZ",
                topupCate,
                new GetTelecomsResponseListener(this, spCompany, R.string.topup_data_inputplease),
                new DefaultResponseErrorListener(this));
    }

    /**
     * Requests the items of one telecom in one category; the response returns to processData under
     * the "TG_1" tag.
     */
    private void remoteGetItemList(String nation, String category, String company) {
        String[] postParam = new String[3];
        postParam[0] = "https://topup-server.example:8444/pdsapp/km/getTopupItems?";
        postParam[1] = "kmall_id=" + pref.getString("user_id", "");  // 전달 필요 파라미터 입력
        postParam[1] += "&kmall_phone=" + AllelinUtil.getPhoneNumber(mContext);
        postParam[1] += "&nation=" + nation;
        postParam[1] += "&item_category=" + category;
        // Picks the company_id from the telecom code: "COMNET", for example, sends OTABACK, while
        // any code not listed sends KUPAY.
        switch (company) {
            case "EVOWIMAX":
            case "EVOLTE":
            case "COMNET":
            case "UZONLINE":
                postParam[1] += "&company_id=OTABACK";
                break;
            default:
                postParam[1] += "&company_id=KUPAY";
                break;
        };
        postParam[1] += "&app_language=" + language;

        postParam[2] = "TG_1";

        asyncTask1 = new NetworkSyncTaskDialog(mContext);
        asyncTask1.cb = TopupInternetUzActivity.this;
        asyncTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postParam);
    }

    @Override
    public void processData(String jsonString, String callbackValue){

        try
        {
            if ("60".equalsIgnoreCase(callbackValue)) // 잔액 확인
            {
                JSONObject jObject = new JSONObject(jsonString);
                // The balance is committed before display because the text view is filled from the
                // preference, not straight from the JSON.
                editor.putString("money", jObject.get("money").toString());
                editor.commit();

                tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(pref.getString("money", "0")));
                voice = Integer.parseInt(jObject.get("voice").toString());
                internet = Integer.parseInt(jObject.get("internet").toString());
            }
            else if ("8".equalsIgnoreCase(callbackValue)) // 충전 시작
            {
                // Cleared before any other step, so the blacklist, error and hand-off outcomes all
                // allow a new confirm.
                is_charging = false;

                JSONObject main = new JSONObject(jsonString);

                //블랙리스트 알림 여부
                String alarmYn = JsonUtil.getStringFrom(main, "alarm_yn", "");
                String alarmMsg = JsonUtil.getStringFrom(main, "alarm_msg", "");

                // On a blacklist alarm the method returns before the status checks, and the
                // confirm button stays disabled until onResume.
                if ("Y".equals(alarmYn)) {
                    AppUtil.openBlacklistNotiActivity(this, alarmMsg);
                    return;
                }

                // "INPROGRESS" closes the screen, "err" shows the server's desc text, and any
                // other status hands off to card payment.
                if (main.getString("status").equalsIgnoreCase("INPROGRESS"))
                {
                    finish();
                }
                else if (main.getString("status").equalsIgnoreCase("err"))
                {
                    CustomAlertDialog dialog = new CustomAlertDialog(mContext, main.getString("desc"), 200);
                    dialog.show();

                    // 확인 버튼 enabled
                    tvConfirm.setEnabled(true);
                }
                else
                {
                    // Uses request code 25, so a RESULT_OK return from card payment finishes this
                    // screen.
                    Intent intent = null;
                    intent = new Intent(TopupInternetUzActivity.this, CardCash2Activity.class);
                    intent.putExtra("charge_amount", charge_price);
                    intent.putExtra("amount", charge_price);
                    intent.putExtra("charge_phone", charge_phone);
                    intent.putExtra("service_type", "SERVICE_TOPUP");
                    intent.putExtra("telecom_code", card_type);
                    intent.putExtra("location", card_name);
                    intent.putExtra("card_price", charge_price);
                    intent.putExtra("card_name", "Topup/Pulsa");
                    intent.putExtra("content", "SERVICE_TOPUP");
                    intent.putExtra("item_code", selectedItemCode);
                    intent.putExtra("item_name", selectedItemName);
                    intent.putExtra("topup_nation", topupNation);
                    intent.putExtra("item_category", "DATA");

                    startActivityForResult(intent, 25);

                    // 확인 버튼 enabled
                    tvConfirm.setEnabled(true);
                }
            }
            else if ("TG_1".equals(callbackValue))
            {
                JSONObject main = new JSONObject(jsonString);
                JSONObject parseResult = main.getJSONObject("result");

                // A trimmed status of "2" shows status_desc and leaves the current item list in
                // place.
                if (parseResult.getString("status").trim().equals("2"))
                {
                    String message = parseResult.getString("status_desc");
                    CustomAlertDialog dialog = new CustomAlertDialog(mContext, message, 200);
                    dialog.show();

                    return;
                }

                JSONArray historyArray = parseResult.getJSONArray("itemList");

                ArrayList<SpinnerTextItemData> items = new ArrayList<>();

                for (int i = 0; i < historyArray.length(); ++i)
                {
                    JSONObject obj = historyArray.getJSONObject(i);

                    String itemCode = obj.getString("item_code");
                    String itemDesc = obj.getString("item_desc");
                    String payMoney = obj.getString("pay_money");
                    String isEvent = obj.getString("is_event");
                    String eventDesc = obj.getString("event_desc");
                    String chargeMoney = obj.getString("charge_money");
                    String defaultYN = obj.getString("default_yn");

                    // For "UZ" the charge_money value is passed where other nations pass
                    // pay_money; for example, an item with pay_money "20000" and charge_money
                    // "15000" is built with "15000" under "UZ".
                    if (topupNation.equals("UZ"))
                    {
                        items.add(new SpinnerTextItemData(itemCode, itemDesc, chargeMoney, isEvent, eventDesc, defaultYN));
                    }
                    else
                    {
                        items.add(new SpinnerTextItemData(itemCode, itemDesc, payMoney, isEvent, eventDesc, defaultYN));
                    }
                }

                // Each response gets a new adapter, so picking another company replaces the whole
                // item list.
                SpinnerTextItemAdapter customAdapter = new SpinnerTextItemAdapter(this, R.layout.simple_spinner_item2, R.id.text1, items);
                spPriceInternet.setAdapter(customAdapter);

                // Selects the first item marked default_yn "Y"; if none is marked, the spinner
                // keeps its own initial position.
                for (int i = 0; i < items.size(); i++)
                {
                    if ("Y".equalsIgnoreCase(items.get(i).getDefaultYN()))
                    {
                        spPriceInternet.setSelection(i);
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    //== UZ TopUp ================================================================================
    // topup item
    private AdapterView.OnItemSelectedListener spCompanySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The item is read before the position check, so the check guards only the steps that
            // follow.
            currentTelecomVo = (TelecomVo)parent.getItemAtPosition(position);

            if(position >= 0) {
                String selectedCompanyName = currentTelecomVo.telecomName;
                tvCompany.setText(selectedCompanyName);

                // Attached before the fetch so that selections after the new item list arrives
                // reach the item listener.
                spPriceInternet.setOnItemSelectedListener(spPriceInternetSelectedListener );
                remoteGetItemList(topupNation, topupCate, currentTelecomVo.telecomCode);
                // Hidden until an item is picked, because the price listener shows it again.
                llPaymentDesc.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private AdapterView.OnItemSelectedListener spPriceInternetSelectedListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Shows the chosen item's price on top and its description below, stores its code and
            // name for startTopUp, and recomputes the cash and payment split.
            if (position >= 0)
            {
                SpinnerTextItemData selectedData = (SpinnerTextItemData) parent.getItemAtPosition(position);

                String chargeMoney = "";
                //상단 가격 설정
                try {
                    // A pay money of "15000" shows as "15,000 So'm"; text that does not parse,
                    // such as "15,000", is shown unchanged.
                    chargeMoney = String.format(Locale.KOREA, "%,d", Integer.parseInt(selectedData.getPayMoney().trim()));
                } catch(Exception e) {
                    chargeMoney = selectedData.getPayMoney();
                }
                tvChargePriceInternet.setText(chargeMoney + " So'm");

                //하단 정보
                tvPriceInternet.setText(selectedData.getItemDesc());

                selectedItemCode = selectedData.getItemCode();
                selectedItemName = selectedData.getItemDesc();

                // 하단 입력 정보 출력 및 충전가격 계산 처리
                llPaymentDesc.setVisibility(View.VISIBLE);
                // Parses the price back from the item description after removing commas and the
                // fullwidth won sign. A description with other non-digit text skips the
                // calculation.
                String str = String.valueOf(tvPriceInternet.getText());
                str = str.replace(",", "");
                str = str.replace("\uffe6", "");
                str = str.trim(); // deleting the spaces from both sides
                try {
                    int price = Integer.parseInt(str.trim());
                    // A non-numeric stored "money" value also skips the calculation.
                    caclChargeAmount(llTotalAmount, llCalcAmount, tvChargeAmount, tvUseCashAmount, tvPayAmount, price, Integer.parseInt(pref.getString("money", "0")));
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }

            // 선택과 동시에 자동으로 키보드 사라지도록 처리
            AppUtil.hideKeyboard(TopupInternetUzActivity.this);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_cash_recharge) {
            startActivity(new Intent(this.activity,  CashActivity.class));
        } else if (id == R.id.nav_cash_history) {
            startActivity(new Intent(this.activity, CashHistoryActivity.class));
        }
        else if (id == R.id.nav_language) {
            startActivity(new Intent(this.activity, LanguageActivity.class));
        }
        else if (id == R.id.nav_exchange){
            startActivity(new Intent(this, ExchangeActivity.class));
        }
        else if (id == R.id.nav_recommend){
            String[] postParam = new String[3];
            // Uses the non-dialog NetworkSyncTask, and its response comes back to processData
            // under the "COMMON_RECOMMEND" tag.
            postParam[0] = "https://topup-server.example:8444/pdsapp/km/getCommonRecommendText?";
            postParam[1] = "rt_nation_code=" + pref.getString("language", "kr");   // 언어코드 kr, np 등으로 전달 바람.
            postParam[2] = "COMMON_RECOMMEND";

            asyncTask = new NetworkSyncTask(mContext);
            asyncTask.cb = this;
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , postParam);
        }
        else if (id == R.id.nav_notice){
            startActivity(new Intent(this.activity, NoticeBoardActivity.class));
        }
        else if (id == R.id.nav_qna){
            startActivity(new Intent(this.activity, QnaActivity.class));
        }
        else if (id == R.id.nav_call_center){
            startActivity(new Intent(this.activity, CallCenterActivity.class));
        }
        else if (id == R.id.nav_code) {
            startActivity(new Intent(this.activity, AgentActivity.class));
        }
        else if (id == R.id.nav_agent){
            startActivity(new Intent(this.activity, NoticeBoardActivity.class));
        }
        else if (id == R.id.nav_company) {
            startActivity(new Intent(this.activity, CompanyActivity.class));
        }
        else if (id == R.id.nav_terms_and_personal) {
            startActivity(new Intent(this.activity, TermsAndPersonalActivity.class));
        }
        else if (id == R.id.nav_cash_refund) {
            startActivity(new Intent(this.activity, CashRefundActivity.class));
        }
        else if (id == R.id.nav_log_out) {
            Log.d("currentUser", "Log Out");

            // Sign-out follows the stored login type: Facebook logins sign out of Firebase and
            // Facebook, Google logins out of Firebase and, when connected, Google.
            if("Facebook".equalsIgnoreCase(pref.getString("logInType", "")))
            {
                //Firebase Auth
                FirebaseAuth.getInstance().signOut();
                //FaceBook Auth
                LoginManager.getInstance().logOut();
            }
            else if("Google".equalsIgnoreCase(pref.getString("logInType", "")))
            {
                // Firebase sign out
                mAuth.signOut();

                // mGoogleApiClient is built in onCreate only for Google logins, so the Google
                // sign-out is skipped without it; mAuth is set in onResume.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    // Google Log out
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

            // Clears the stored identity and credentials for every login type and then opens the
            // login screen; this activity is not finished.
            editor.putBoolean("log_in", true);
            editor.putBoolean("kmall_log_in", false);
            editor.putString("logInType", "");
            editor.putString("sns_id", "");
            editor.putString("user_id", "");
            editor.putString("user_pw", "");
            editor.commit();

            startActivity(new Intent(this, LogInSNSActivity.class));
        }
        else if (id == R.id.nav_withdrawal)
        {
            Log.d("Delete User", "탈퇴 하기 클릭");
            // The withdrawal screen receives the stored user_id, which may be empty.
            Intent intent = new Intent(this, WithdrawalActivity.class);
            intent.putExtra("userId",pref.getString("user_id", "")); //사용자 아이디 전달

            startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public void onClick(View v)
    {
    }

    /**
     * Finishes at once without first checking the drawer, unlike onBackPressed.
     */
    public void backButtonHandler(View v){
        finish();
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        // An open drawer is closed first, so back leaves the screen only when the drawer is shut.
        if(drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    //Navigation menu 의 global font 적용
    public void setNavMenu() {
        // Registers this activity as the item listener again, applies fonts to the header and to
        // each menu and submenu item, hides logout when no user is stored, and wires the header
        // clicks.
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navHeader = navigationView.getHeaderView(0);

        ViewGroup rootView = (ViewGroup)navHeader;
        ResourceUtil.setGlobalFont(mContext, rootView);

        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            MenuItem item = navigationView.getMenu().getItem(i);

            //for applying a font to subMenu ...
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    ResourceUtil.applyFontToMenuItem(subMenuItem , mContext);
                }
            }

            // The logout item is found by comparing its title text with the logout string
            // resource.
            if(item.toString().equalsIgnoreCase(getString(R.string.profile_logout)))
            {
                Log.d("currentUser log out", "노출 여부 : " +item.toString());
                // An empty user_id or the literal text "null" hides logout; otherwise it is shown
                // and gets the font.
                if("".equals(pref.getString("user_id","")) || "null".equals(pref.getString("user_id","")) ||  pref.getString("user_id","") == null ){
                    Log.d("currentUser log out", "노출 여부 N");
                    item.setVisible(false);
                }
                else{
                    Log.d("currentUser log out", "노출 여부 Y");
                    item.setVisible(true);
                    ResourceUtil.applyFontToMenuItem(item , this);
                }
            }
            else {
                ResourceUtil.applyFontToMenuItem(item, this);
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

        //로그인 된 상태에서는 sns 로그인 아이디가 아닌 경우만 패스워드 수정 팝업창 띄움
         if(pref.getString("user_id","") != null && !"".equals(pref.getString("user_id",""))){
            if(pref.getString("sns_id","") == null || "".equals(pref.getString("sns_id",""))
                    || "null".equals(pref.getString("sns_id","")) )
            {
                navTopTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TopupInternetUzActivity.this, ChangePassActivity.class);
                        TopupInternetUzActivity.this.startActivityForResult(intent, 10);
                    }
                });
            }
        }



        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));

        // Request code 11 is handled in onActivityResult to show the logged-in id.
        navLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TopupInternetUzActivity.this, LogInSNSActivity.class);
                startActivityForResult(intent,11);

            }
        });


        navClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        // Shows sns_id when one is stored and user_id otherwise; with no user_id the label is left
        // as it is.
        if(!pref.getString("user_id", "").equalsIgnoreCase("")){
            if(!pref.getString("sns_id", "").equalsIgnoreCase("") && pref.getString("provider_id","")!=null){
                navId.setText(pref.getString("sns_id", "").toString());
            } else {
                navId.setText(pref.getString("user_id", "").toString());
            }
        }
    }

    @Override
    protected void onResume()
    {
        // Runs on every return to the screen: it enables the confirm button, closes the drawer,
        // shows the cached balance, toggles the login and id views, and requests a fresh balance,
        // which processData stores under the "60" tag.
        super.onResume();

        is_process = false;
        // Enabling here lets the user confirm again after returning from card payment or after a
        // blacklist alarm.
        tvConfirm.setEnabled(true);
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);

        System.out.println("onresume");

        // The cached value is shown at once and replaced when the "60" response updates "money".
        tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(pref.getString("money", "0")));
        isActive = true;

        // A stored user shows the id and hides the login row; no user does the opposite.
        if(!pref.getString("user_id", "").equalsIgnoreCase("")){
            if(!pref.getString("sns_id", "").equalsIgnoreCase("") && pref.getString("provider_id","")!=null){
                navId.setText(pref.getString("sns_id", "").toString());
            } else {
                navId.setText(pref.getString("user_id", "").toString());
            }
            navLogin.setVisibility(View.GONE);
            navId.setVisibility(View.VISIBLE);
        }else{
            navLogin.setVisibility(View.VISIBLE);
            navId.setVisibility(View.GONE);
        }

        String[] postParam = new String[3];
        postParam[0] = "https://topup-server.example:8444/pdsapp/km/checkMoney?";
        postParam[1] = "ut_id=" + pref.getString("user_id","");  // 전달 필요 파라미터 입력
        postParam[1] += "&ut_phone=" + AllelinUtil.getPhoneNumber(mContext);
        postParam[1] += "&type=topup";
        postParam[2] = "60";

        asyncTask2 = new NetworkSyncTaskDialog(mContext);
        asyncTask2.cb = TopupInternetUzActivity.this;
        asyncTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postParam);

        //Firebase Auth 통해 로그인 여부 획득
        mAuth = FirebaseAuth.getInstance();
        // mAuth is assigned only here, so the Google logout branch relies on onResume having
        // already run.
        currentUser = mAuth.getCurrentUser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {   //onResume 이전에 실행됨
        // Runs before onResume on return, so the balance refresh there follows these steps.
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode " +requestCode);
        System.out.println("resultCode " +resultCode);

        //카드결제 시도 했으므로, finish
        if (requestCode == 25 && resultCode == RESULT_OK)
        {
            // A successful card payment closes this screen.
            finish();
        }

        // Request code 11 comes from the header login row; RESULT_OK shows the stored user_id, and
        // result code 2 carries the login JSON in the "result" extra.
        if(requestCode == 11 && resultCode == RESULT_OK){
            System.out.println("등록 성공");
            //                  유저 아이디 표시 var
            navId.setText(pref.getString("user_id", ""));
        }else if (requestCode == 11 && resultCode == 2){
            // A null extra makes the JSONObject constructor throw, and only JSONException is
            // caught here.
            String abc = data.getStringExtra("result");
            JSONObject jObject = null;
            try {
                jObject = new JSONObject(abc);
                System.out.println("로그인 성공");
                //                  결과 받아서 처리
                Map<String, Object> userMap = new HashMap<>();
                userMap.put("ut_id", jObject.get("ut_id"));
                userMap.put("ut_agent_code", jObject.get("ut_agent_code"));
                userMap.put("ut_nation", jObject.get("ut_nation"));
                userMap.put("ut_language", jObject.get("ut_language"));
                userMap.put("ut_notify", jObject.get("ut_notify"));
                userMap.put("ut_money", jObject.get("ut_money"));
                userMap.put("ut_va_no", jObject.get("ut_va_no"));
                userMap.put("ut_bank_cd", jObject.get("ut_bank_cd"));
                userMap.put("ut_bank_name", jObject.get("ut_bank_name"));
                userMap.put("profile_nickname", jObject.get("profile_nickname"));
                userMap.put("profile_idx", jObject.get("profile_idx"));

//                      유저 아이디 표시 var
                navId.setText(jObject.get("ut_id").toString());

                // profile_idx is stored only when it is neither empty nor the text "null", and the
                // commit below runs either way.
                if(jObject.get("profile_idx")!= null && !jObject.get("profile_idx").toString().equalsIgnoreCase("") && !jObject.get("profile_idx").toString().equalsIgnoreCase("null")){
                    editor.putString("profile_idx", jObject.get("profile_idx").toString());
                }

                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    } /* END onActivityResult() */

    /**
     * Fills the number field's suggestions with the format_number values of earlier charges for
     * this category, item category and nation; an error response changes nothing.
     */
    private void getChargedNumber(String category)
    {
        System.out.println("requestChargedNumberByContent ");
        RestApiUtil.requestChargedNumberByContent(
                this,
                category,
                topupCate,
                topupNation,
                response -> {
                    List<String> resArray = new ArrayList<>();

                    try {
                        JSONArray arrObj = new JSONArray(response);

                        // If one entry fails to parse, the numbers read before it are still used,
                        // because the adapter is built after the catch.
                        for (int i = 0; i < arrObj.length(); i++)
                        {
                            JSONObject jsonObj = new JSONObject(arrObj.get(i).toString());

                            String recent_format_number = jsonObj.get("format_number").toString();
                            resArray.add(recent_format_number);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each call replaces the suggestion adapter, so only the latest response's
                    // numbers are offered.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, resArray);
                    etUzId.setAdapter(adapter);
                },
                error -> {
                });
    }

    /**
     * Splits a price into the part covered by cash and the remaining barunMoney and fills the
     * summary rows. For example, a price of 10000 with 3000 cash uses 3000 and leaves 7000, and
     * with 15000 cash it uses 10000 and leaves 0.
     */
    private void caclChargeAmount(RelativeLayout llTotalAmount, LinearLayout llCalcAmount, TextView tvChargeAmount, TextView tvUseCashAmount, TextView tvPayAmount, int price, int useCash)
    {
        int useCashAmount = useCash;	//사용할 캐쉬
        int barunMoney = 0;	//즉시충전 사용액

        // Capping keeps barunMoney from going below zero when the cash exceeds the price.
        if (useCashAmount > price) {
            useCashAmount = price;
        }

        barunMoney = (price - useCashAmount);

        // With no cash used the breakdown row is made INVISIBLE, so it keeps its space while
        // hidden.
        if (useCashAmount == 0) {
            llTotalAmount.setVisibility(View.VISIBLE);
            llCalcAmount.setVisibility(View.INVISIBLE);
        } else {
            llTotalAmount.setVisibility(View.VISIBLE);
            llCalcAmount.setVisibility(View.VISIBLE);
        }

        // The charge amount is formatted with won, the cash used with cash, and the remainder with
        // plain currency format.
        tvChargeAmount.setText(AllelinUtil.getCurrencyFormatWithWon(price));
        tvUseCashAmount.setText(AllelinUtil.getCurrencyFormatWithCash(useCashAmount));
        tvPayAmount.setText(AllelinUtil.getCurrencyFormat(barunMoney));
    }

    //The method between touch events of screen objects.
    public void touchEvent() {

        //layout을 touch했을때 이벤트 처리를 위한 코드
        svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is handled: it hides the keyboard when it looks open and
                // consumes the down event, and every other action is passed on.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (isKeyboardShown()) {
                            AppUtil.hideKeyboard(TopupInternetUzActivity.this);
                        }
                        return true;
                }
                return false;
            }
        });
    }

    public boolean isKeyboardShown() {
        // Treats the keyboard as open when the root view is more than 150dp taller than the scroll
        // view; for example, at density 3 a root of 2000px over a 1200px scroll view gives 800px,
        // which is above 450px.
        int isKeyboard = svMain.getRootView().getHeight() - svMain.getHeight();
        return isKeyboard > dpToPx(150);
    }

    public float dpToPx(float dp) {
        // Converts dp to pixels with the display density, for example 150dp at density 2.0 gives
        // 300px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Wires the toolbar's back button to finish and both the menu button and the drawer layout to
     * toggle the drawer on the end side.
     */
    public void actionBarClicked(Toolbar toolbar)
    {
        ImageButton ibBack = (ImageButton)toolbar.findViewById(R.id.ibBack);
        ImageButton ibMenu = (ImageButton)toolbar.findViewById(R.id.ibMenu);
        LinearLayout layoutDrawer = (LinearLayout)toolbar.findViewById(R.id.lyDrawer);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ibMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer field is read when the click happens, so this works even though
                // onCreate assigns drawer after actionBarClicked runs.
                if(drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                }
                else {
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        });

        layoutDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                }
                else {
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        });
    }
} /* END TopUpInternetUzActivity */
