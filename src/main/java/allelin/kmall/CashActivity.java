/*
 * Runs the screen where a user picks a top-up amount and pays it through a bank deposit account,
 * typed card details or a stored easy-pay card, then shows the new balance. onCreate binds the
 * views, wires the input watchers through inputListener and sends the account lookup tagged "11".
 * onResume refreshes the balance and decides whether stored card details may be shown. Picking an
 * amount or a payment tab calls checkBillingMethod; its response listener stores billingMethodNo,
 * authentificationType and easyPayUserStatus and hands them to settingBillingMethod, which
 * rebuilds the tab row. Every NetworkSyncTaskDialog reply returns through processData, keyed by
 * its task tag, and onActivityResult handles login, bank choice and easy-pay card management.
 */
package allelin.kmall;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.adapter.EasyPaySpinnerAdapter;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.CompanyActivity;
import allelin.kmall.board.NoticeBoardActivity;
import allelin.kmall.board.QnaActivity;
import allelin.kmall.board.TermsAndPersonalActivity;
import allelin.kmall.bpsp.BpspApiUtil;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.code.Code;
import allelin.kmall.dialog.AppUpdateDialog;
import allelin.kmall.dialog.BirthDatePickerDialog;
import allelin.kmall.dialog.CardPunishmentActivity;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.dialog.CustomConfirmCashVADialog;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.dialog.CustomSpinnerDialog;
import allelin.kmall.dialog.CustomTwoButtonDialog;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.listener.OnDialogResultListener;
import allelin.kmall.network.KmallConnection;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.user.LoginActivity;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.DateUtil;
import allelin.kmall.util.JsonUtil;
import allelin.kmall.util.NetworkSyncTaskDialog;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.util.RestApiUtil;
import allelin.kmall.util.typeFaceCustom;
import allelin.kmall.vo.CardInfoVo;
import allelin.kmall.vo.CreditCardVo;
import allelin.kmall.vo.ResponseVo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The activity is its own listener for drawer item clicks, view clicks (amount buttons, bank,
 * confirm and easy-pay controls), NetworkSyncTaskDialog replies through processData, and editor
 * actions from the expiry year field. Most of its state lives in plain fields shared by these
 * callbacks, so the order in which replies and clicks arrive decides what the next request sends.
 */
public class CashActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, AsyncCallBack, TextView.OnEditorActionListener {
    private final String TAG = "CashActivity";

    Activity activity;
    Context mContext;
    private GoogleApiClient mGoogleApiClient;
    DrawerLayout drawer;
    View navHeader;
    NavigationView navigationView;
    private FirebaseAuth mAuth;
    /**
     * Replaced with a fresh NetworkSyncTaskDialog before every request, because an AsyncTask
     * instance can only be executed once; each new instance gets cb = this so its result reaches
     * processData.
     */
    NetworkSyncTaskDialog asyncTask = null;
    /**
     * The amount buttons plus etEtc, which is a TextView that opens the custom amount dialog and
     * then shows the chosen amount; tvAccount holds the hyphenated account number built in
     * processData.
     */
    TextView tvBtn10000, tvBtn20000, tvBtn30000, tvBtn50000, tvBtn70000, tvBtn100000, tvBtn200000, etEtc, tvRegConfirm, tvCash, tvBank, tvBank2, tvAccount;
    ImageView ivBank,ivPunishment,ivEasyPayCardPunishment;
    CheckBox cbAccountTab,cbCardTab,cbEasyPayTab;
    /**
     * The amount in won for the next charge. Zero means nothing is chosen: every amount click
     * resets it to 0 before setting the new value, and a successful card charge resets it again.
     */
    private int charge_amount = 0;
    /**
     * Bank code of the deposit account; empty means none is set. processData fills it from the
     * "11" and "22" replies, onActivityResult sets it from the bank picker, and the deposit branch
     * of onClick refuses to continue while it is empty.
     */
    String bank_code = "";
    private FirebaseUser currentUser;
    /**
     * Current payment mode, one of CHARGE_CARD (1), CHARGE_ACCOUNT (2) or EASY_PAYMENT (4); it
     * starts as card. It is sent to the billing method query, and onClick compares it with the
     * literal 2, which is CHARGE_ACCOUNT.
     */
    int charge_type = 1;
    final int CHARGE_CARD = 1;
    final int CHARGE_ACCOUNT = 2;
    final int EASY_PAYMENT =  4;
    final String CHARGE_SUCCESS = "1";
    final String CHARGE_FAIL = "0";
    /**
     * The ly* views are the tab headers that settingBillingMethod detaches and re-adds to llTab in
     * a chosen order; the rl* views are the bodies and bottom lines shown or hidden for the active
     * tab.
     */
    LinearLayout llTab,lyCardTab,rlCardTab,lyAccountTab,rlAccountTab,lyEasyPayTab,rlEasyPayTab,rlEasyPayCardTab,rlEasyPayListTab;
    EditText etCardno1,etCardno2,etCardno3,etCardno4,etYear,etMonth,etBirthDay,etPw;
    EditText etEasyPayCardNo1,etEasyPayCardNo2,etEasyPayCardNo3,etEasyPayCardNo4,etEasyPayYear,etEasyPayMonth,etEasyPayBirthDay,etEasyPayPw;
    TextView tvBirthDay,tvPassword;
    FrameLayout flEtc;
    ViewGroup layoutPassword;
    Spinner spEasyPayInfo;
    TextView tvEasyPayInfo,tvEasyPayPunishment,tvManageEasyPay;
    RelativeLayout  rlBottomLineAccount;
    RelativeLayout  rlBottomLineCard;
    RelativeLayout  rlBottomLineEasyPay;
    private GoogleSignInClient googleSignInClient;
    Resources mRes;
    boolean isLoadingCreditCardInfo = true; //카드 정보를 불러오는 중의 여부
    private CallbackManager mCallbackManager = null;
    /**
     * Set when saved card details have been restored; the first focus on a card number field
     * afterwards clears the card form through etFocusChangeListener and lowers the flag.
     */
    boolean hasToResetForm = false;
    /**
     * Its checked state decides whether card details are stored or deleted after a successful
     * charge, and onDestroy deletes them when it is off.
     */
    Switch swSave;
    ScrollView svMain;
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * True from the moment a card charge (tag "33") is sent until its reply or an update notice
     * arrives; while it is true another confirm tap only shows a wait alert instead of a second
     * charge.
     */
    boolean is_process = false;
    /**
     * Taken from the launching intent's "path" extra, so it is null when the extra is absent; it
     * is copied into the deposit request parameters.
     */
    String path = "";
    TextView navBadgeCnt;
    LinearLayout navLogin;
    TextView navId, navPhone;
    LinearLayout navTopTab;
    ImageView navProfileDefaultImg, navClose, navTitle, navSetting;
    /**
     * Billing method number sent with a card charge; set by the billing method reply, by a
     * selected easy-pay card or by a charge reply that switches methods, and cleared after
     * success.
     */
    String billingMethodNo = "";
    /**
     * Sent as the "type" parameter of a card charge: "CARD" for typed card payment, "EASY" for
     * easy pay.
     */
    private String billingType = "CARD";
    /**
     * Empty until a billing method reply arrives. In the card layout "99" shows only number and
     * expiry, "01" adds the birthday, "00" adds birthday and password; "20" turns on easy pay in
     * the reply listener.
     */
    String authentificationType = "";
    /**
     * From the billing method reply: "Y" pays with a card picked from the stored easy-pay list,
     * "N" pays with the typed easy-pay fields, and "X" keeps the easy-pay tab out of the tab row.
     */
    private String easyPayUserStatus = "";
    private boolean easyPayUse = false;
    final String serviceID = "1";
    /**
     * userID and custType feed the easy-pay list query; custType is "M" when a user_id is stored
     * and "N" otherwise.
     */
    private String userID = "";
    private String custType = "";
    private KmallConnection connection;
    /**
     * Cards from the last successful easy-pay list reply; its positions match the spinner rows, so
     * a spinner index picks the card directly.
     */
    private ArrayList<CardInfoVo> easyPayInfoList = new ArrayList<>();
    /**
     * The easy-pay card used for the next charge. It stays null until the list loads or a card is
     * chosen, and a null value stops an easy-pay charge and triggers a reload.
     */
    private CardInfoVo selectEasyCardInfo;

    ArrayAdapter<String> yearAdapter;
    ArrayAdapter<String> monthAdapter;
    ArrayAdapter<String> dayAdapter;

    List<String> year_code = new ArrayList<>();
    List<String> month_code = new ArrayList<>();
    List<String> day_code = new ArrayList<>();

    int year_idx = 50;
    boolean is_start = false;

    /**
     * Static so it can be read without an instance: true from onResume until onPause.
     */
    public static boolean isActive = true;

    /**
     * Builds the screen in a fixed order: preferences and identity first, then the drawer, then
     * view lookups, then listeners and the first network request, since inputListener and
     * processData dereference the view fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The "KMALL" preferences hold user_id, balance, login type and profile data; an empty
        // user_id is treated throughout as not logged in.
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();

        activity = this;
        mContext = this;
        mRes = getResources();

        path = getIntent().getStringExtra("path");
        // Retrofit-backed connection built from the SDK level, app version name and device model;
        // getEasyPayInfoList uses its kmallInterface.
        connection = new KmallConnection(Build.VERSION.SDK_INT, AppUtil.getVersionName(this), Build.MODEL);

        // A stored non-empty user_id marks a member ("M"); otherwise the user is treated as a
        // guest ("N") with an empty id.
        if(!"".equals(pref.getString("user_id", "")) && !(pref.getString("user_id", "").length()==0)) {
            userID = pref.getString("user_id", "");
            custType = "M";
        } else {
            userID = "";
            custType = "N";
        }

        drawer = findViewById(R.id.drawer_layout);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);

        // Wires the toolbar's back, menu and drawer buttons.
        actionBarClicked(toolbar);

        { //네비게이션 메뉴
            // Must run before onResume, which reads navLogin and navId that setNavMenu looks up.
            setNavMenu();
        }

        tvBtn200000 = findViewById(R.id.tvBtn200000);
        tvBtn100000 = findViewById(R.id.tvBtn100000);
        tvBtn70000 = findViewById(R.id.tvBtn70000);
        tvBtn50000 = findViewById(R.id.tvBtn50000);
        tvBtn30000 = findViewById(R.id.tvBtn30000);
        tvBtn20000 = findViewById(R.id.tvBtn20000);
        tvBtn10000 = findViewById(R.id.tvBtn10000);
        tvBtn10000 = findViewById(R.id.tvBtn10000);
        tvCash = findViewById(R.id.tvCash);
        etEtc = findViewById(R.id.etEtc);
        tvRegConfirm = findViewById(R.id.tvRegConfirm);
        llTab = findViewById(R.id.llTab);
        lyCardTab = findViewById(R.id.lyCardTab);
        rlCardTab = findViewById(R.id.rlCardTab);
        lyAccountTab = findViewById(R.id.lyAccountTab);
        rlAccountTab = findViewById(R.id.rlAccountTab);
        lyEasyPayTab = findViewById(R.id.lyEasyPayTab);
        rlEasyPayTab = findViewById(R.id.rlEasyPayTab);
        rlEasyPayCardTab = findViewById(R.id.rlEasyPayCardTab);
        rlEasyPayListTab = findViewById(R.id.rlEasyPayListTab);
        rlBottomLineAccount = findViewById(R.id.rlBottomLineAccount);
        rlBottomLineCard = findViewById(R.id.rlBottomLineCard);
        rlBottomLineEasyPay = findViewById(R.id.rlBottomLineEasyPay);
        tvBank = findViewById(R.id.tvBank);
        tvBank2 = findViewById(R.id.tvBank2);
        tvAccount = findViewById(R.id.tvAccount);
        ivBank = findViewById(R.id.ivBank);
        cbCardTab = findViewById(R.id.cbCardTab);
        cbAccountTab = findViewById(R.id.cbAccountTab);
        cbEasyPayTab = findViewById(R.id.cbEasyPayTab);
        svMain = findViewById(R.id.svMain);
        etCardno1 = findViewById(R.id.etCardno1);
        etCardno2 = findViewById(R.id.etCardno2);
        etCardno3 = findViewById(R.id.etCardno3);
        etCardno4 = findViewById(R.id.etCardno4);
        tvBirthDay = findViewById(R.id.tvBirthDay);
        etBirthDay = findViewById(R.id.etBirthDay);
        etMonth = findViewById(R.id.etMonth);
        etYear = findViewById(R.id.etYear);
        tvPassword = findViewById(R.id.tvPassword);
        layoutPassword = findViewById(R.id.layoutPassword);
        etPw = findViewById(R.id.etPw);
        flEtc = findViewById(R.id.flEtc);
        etEasyPayCardNo1 = findViewById(R.id.etEasyPayCardNo1);
        etEasyPayCardNo2 = findViewById(R.id.etEasyPayCardNo2);
        etEasyPayCardNo3 = findViewById(R.id.etEasyPayCardNo3);
        etEasyPayCardNo4 = findViewById(R.id.etEasyPayCardNo4);
        etEasyPayMonth = findViewById(R.id.etEasyPayMonth);
        etEasyPayYear = findViewById(R.id.etEasyPayYear);
        etEasyPayBirthDay = findViewById(R.id.etEasyPayBirthDay);
        etEasyPayPw = findViewById(R.id.etEasyPayPw);
        tvManageEasyPay = findViewById(R.id.tvManageEasyPay);
        tvEasyPayInfo = findViewById(R.id.tvEasyPayInfo);
        spEasyPayInfo = findViewById(R.id.spEasyPayInfo);

        // Needs every card and easy-pay field looked up above, since each watcher and touch
        // listener captures those fields.
        inputListener();

        // Sends the lookup tagged "11" with the stored user id and phone number; processData fills
        // the account number, bank image and balance from its reply. execute queues it on
        // AsyncTask's serial executor, while onResume's balance request uses the thread pool, so
        // the two can run side by side.
        asyncTask = new NetworkSyncTaskDialog(mContext);
        asyncTask.cb = this;
        asyncTask.execute(
                "https://charge.example:8444/pdsapp/km/getVa?",
                "ut_id=" + pref.getString("user_id","") + "&ut_phone=" + AllelinUtil.getPhoneNumber(mContext),
                "11"
        );

        swSave = findViewById(R.id.swSave);
        ivPunishment = findViewById(R.id.ivPunishment);
        ivEasyPayCardPunishment = findViewById(R.id.ivEasyPayCardPunishment);
        tvEasyPayPunishment = findViewById(R.id.tvEasyPayPunishment);

        // Both penalty icons open the same CardPunishmentActivity, one beside the card form and
        // one beside the easy-pay form.
        ivPunishment.setOnClickListener(v -> AppUtil.startActivity(this, CardPunishmentActivity.class));
        ivEasyPayCardPunishment.setOnClickListener(v -> AppUtil.startActivity(this, CardPunishmentActivity.class));

        Log.d("currentUser Login Type" , this.getLocalClassName() + "| " + pref.getString("logInType","") );
        // The Google client is built only for Google logins; enableAutoManage ties its connect and
        // disconnect to this activity's lifecycle, and the drawer's logout uses it only when it is
        // connected.
        if( "Google".equalsIgnoreCase(pref.getString("logInType","")) ){
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(pref.getString("credential",""))
                    .requestEmail()
                    .build();
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.e("currentUser","Login fail");
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }

        // Records this screen under its name for Firebase Analytics.
        GoogleAnalyticsUtil.setFirebaseAnalytics(this,"My Cash 충전");
    }

    /**
     * Attaches the watchers that move focus through the card and easy-pay fields. The four card
     * number fields and the card password also block guests: while not loading, any input from a
     * user with no user_id opens the login prompt and clears the field. The
     * isLoadingCreditCardInfo guard keeps restored values from triggering prompts or focus jumps.
     */
    public void inputListener() {
        etCardno1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("pref.getString(\"user_id\",\"\") "+pref.getString("user_id",""));
                // Only non-empty text is acted on, so the watcher's own clearing of the field
                // below does nothing further.
                if (!etCardno1.getText().toString().equalsIgnoreCase("")) {
                    if (pref.getString("user_id","").equalsIgnoreCase("")) {
                        if(!isLoadingCreditCardInfo) {
                            showAlert();
                            // The watcher is removed around setText("") so the clearing does not
                            // call back into this method while it is still running, then re-added
                            // for the next input.
                            etCardno1.removeTextChangedListener(this);
                            etCardno1.setText("");
                            etCardno1.clearFocus();
                            etCardno1.addTextChangedListener(this);
                            return;
                        }
                    } else {
                        if(!isLoadingCreditCardInfo) {
                            // Four digits complete the group, so focus moves to the next group.
                            if (etCardno1.length() == 4)
                                etCardno2.requestFocus();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etCardno2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same guest guard and auto-advance as the first group; this group advances to
                // etCardno3 at four digits.
                if (!etCardno2.getText().toString().equalsIgnoreCase("")) {
                    if (pref.getString("user_id","").equalsIgnoreCase("")) {
                        if(!isLoadingCreditCardInfo) {
                            showAlert();
                            etCardno2.removeTextChangedListener(this);
                            etCardno2.setText("");
                            etCardno2.clearFocus();
                            etCardno2.addTextChangedListener(this);
                            return;
                        }
                    } else {
                        if(!isLoadingCreditCardInfo) {
                            if (etCardno2.length() == 4)
                                etCardno3.requestFocus();
                            if (etCardno2.length() == 0)
                                etCardno1.requestFocus();
                        }
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etCardno3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same guard as the other groups; at four digits focus moves to etCardno4.
                if (!etCardno3.getText().toString().equalsIgnoreCase("")) {
                    if (pref.getString("user_id","").equalsIgnoreCase("")) {
                        if(!isLoadingCreditCardInfo) {
                            showAlert();
                            etCardno3.removeTextChangedListener(this);
                            etCardno3.setText("");
                            etCardno3.clearFocus();
                            etCardno3.addTextChangedListener(this);
                            return;
                        }
                    } else {
                        if(!isLoadingCreditCardInfo) {
                            if( etCardno3.length() == 4)
                                etCardno4.requestFocus();
                            if (etCardno3.length() == 0)
                                etCardno2.requestFocus();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
                // Works in afterTextChanged, unlike the first three groups, so the finished text
                // is checked; an empty field does nothing.
                if (etCardno4.getText().toString().equalsIgnoreCase("")) {
                } else {
                    if (pref.getString("user_id","").equalsIgnoreCase("")) {
                        if(!isLoadingCreditCardInfo) {
                            showAlert();
                            etCardno4.removeTextChangedListener(this);
                            etCardno4.setText("");
                            etCardno4.clearFocus();
                            etCardno4.addTextChangedListener(this);
                            return;
                        }
                    } else {
                        if(!isLoadingCreditCardInfo) {
                            if (etCardno4.length() == 0)
                                etCardno3.requestFocus();
                            // With all 16 digits present the keyboard is hidden if month and year
                            // are already two digits each, otherwise focus goes to the month; e.g.
                            // 4+4+4+4 digits with an empty month sends the cursor to etMonth.
                            if (etCardno4.length() == 4) {
                                etCardno4.setCursorVisible(false);
                                if (etCardno1.length() + etCardno2.length() + etCardno3.length() + etCardno4.length() == 16) {
                                    if(etMonth.length()==2 && etYear.length()==2){
                                        AppUtil.hideKeyboard(CashActivity.this);
                                    }  else {
                                        etMonth.requestFocus();
                                    }
                                }
                            }
                        }
                    }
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
                // A month above 12 is cleared with an alert, e.g. typing "13" leaves the field
                // empty. The setText("") calls this method again, but length 0 stops the parseInt
                // check, so there is no loop or parse of an empty string.
                if (!isLoadingCreditCardInfo) {
                    if (etMonth.length() > 0 && Integer.parseInt(etMonth.getText().toString()) > 12) {
                        etMonth.setText("");
                        new CustomAlertDialog(mContext, mRes.getString(R.string.cash_charge_alert_month), 200)
                                .show();
                        etMonth.requestFocus();
                        return;
                    }
                    // Two valid month digits move focus on to the year.
                    if (etMonth.length() == 2)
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
                if (!isLoadingCreditCardInfo) {
                    // For type "99" the birthday field is hidden, so focus skips to etPw and the
                    // form scrolls down; for other types the keyboard is hidden and focus goes to
                    // etBirthDay, which is filled by the date picker in editTextClicked rather
                    // than by typing.
                    if (etYear.length() == 2) {
                        if( authentificationType.equals("99") ) {
                            AppUtil.hideKeyboard(CashActivity.this);
                            etPw.requestFocus();
                            scrollBottom();
                        } else {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(etYear.getWindowToken(), 0);
                            etYear.setCursorVisible(false);
                            etBirthDay.requestFocus();
                        }

                    }
                    // Clearing the year sends focus back to the month.
                    if (etYear.length() == 0)
                        etMonth.requestFocus();
                }
            }
        });
        // onEditorAction hides the keyboard when the year field's IME action fires.
        etYear.setOnEditorActionListener(this);
        etPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guest guard without removing the watcher: setText("") re-enters this method with
                // empty text, which the first check stops.
                if (!etPw.getText().toString().equalsIgnoreCase("")) {
                    if (pref.getString("user_id","").equalsIgnoreCase("")) {
                        if(!isLoadingCreditCardInfo) {
                            showAlert();
                            etPw.setText("");
                            return;
                        }
                    } else {
                        if(!isLoadingCreditCardInfo) {
                            // Two digits complete the password, so the keyboard is hidden, the
                            // cursor is hidden and the view scrolls to the bottom.
                            if (etPw.length() == 2) {
                                InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(etPw.getWindowToken(), 0);
                                etPw.setCursorVisible(false);

                                scrollBottom();
                            }
                        }
                    }
                }
            }
        });
        // The easy-pay watchers have no guest or loading guard and no outer empty check, so they
        // both advance at four digits and step back when a group is emptied.
        etEasyPayCardNo1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etEasyPayCardNo1.length() == 4)
                    etEasyPayCardNo2.requestFocus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etEasyPayCardNo2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if( etEasyPayCardNo2.length() == 4)
                    etEasyPayCardNo3.requestFocus();
                // Deleting the last digit of this group moves focus back to the first group, e.g.
                // going from "5" to "" focuses etEasyPayCardNo1.
                if (etEasyPayCardNo2.length() == 0)
                    etEasyPayCardNo1.requestFocus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etEasyPayCardNo3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if( etEasyPayCardNo3.length() == 4)
                    etEasyPayCardNo4.requestFocus();
                if (etEasyPayCardNo3.length() == 0)
                    etEasyPayCardNo2.requestFocus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
                if( etEasyPayCardNo4.length() == 4) {
                    etEasyPayCardNo4.setCursorVisible(false);
                    // Same completion rule as the card form: 16 digits with a full expiry hides
                    // the keyboard, otherwise focus moves to the easy-pay month.
                    if (etEasyPayCardNo1.length() + etEasyPayCardNo2.length() + etEasyPayCardNo3.length() + etEasyPayCardNo4.length() == 16) {
                        if(etEasyPayMonth.length()==2 && etEasyPayYear.length()==2){
                            AppUtil.hideKeyboard(CashActivity.this);
                        }  else {
                            etEasyPayMonth.requestFocus();
                        }
                    }
                }

                if (etEasyPayCardNo4.length() == 0)
                    etEasyPayCardNo3.requestFocus();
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
                // Same month limit as the card form; the clearing re-entry stops at the length
                // check, so parseInt never sees an empty string.
                if (etEasyPayMonth.length() > 0 && Integer.parseInt(etEasyPayMonth.getText().toString()) > 12) {
                    etEasyPayMonth.setText("");
                    new CustomAlertDialog(mContext, mRes.getString(R.string.cash_charge_alert_month), 200)
                            .show();
                    etEasyPayMonth.requestFocus();
                    return;
                }
                if (etEasyPayMonth.length() == 2)
                    etEasyPayYear.requestFocus();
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
                // Two year digits hide the keyboard and move to the birthday field; an emptied
                // year returns to the month.
                if (etEasyPayYear.length() == 2) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etEasyPayYear.getWindowToken(), 0);
                    etEasyPayYear.setCursorVisible(false);
                    etEasyPayBirthDay.requestFocus();
                }
                if (etEasyPayYear.length() == 0)
                    etEasyPayMonth.requestFocus();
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
                // A two-digit password hides the keyboard and cursor and scrolls down.
                if (etEasyPayPw.length() == 2) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etEasyPayPw.getWindowToken(), 0);
                    etEasyPayPw.setCursorVisible(false);
                    scrollBottom();
                }
            }
        });
        // Touching any card or easy-pay number field runs autoScroll, which scrolls the tab row
        // into view and focuses etCardno1 whatever field was touched; returning false lets the
        // EditText still handle the touch.
        etCardno1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoScroll();
                return false;
            }
        });
        etCardno2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoScroll();
                return false;
            }
        });
        etCardno3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoScroll();
                return false;
            }
        });
        etCardno4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoScroll();
                return false;
            }
        });
        etEasyPayCardNo1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoScroll();
                return false;
            }
        });
        etEasyPayCardNo2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoScroll();
                return false;
            }
        });
        etEasyPayCardNo3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoScroll();
                return false;
            }
        });
        etEasyPayCardNo4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoScroll();
                return false;
            }
        });
        // A view keeps a single touch listener, so this one takes the place of the autoScroll
        // listener set above for etCardno4; touching it only shows the cursor the watcher may have
        // hidden.
        etCardno4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                etCardno4.setCursorVisible(true);
                return false;
            }
        });
        // Shows the password cursor again after the watcher hid it on completion.
        etPw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                etPw.setCursorVisible(true);
                return false;
            }
        });
        // Takes the place of the autoScroll listener set above for this field and only restores
        // the cursor.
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
        // All these clicks go to onClick, which tells them apart by identity and id.
        tvBtn10000.setOnClickListener(this);
        tvBtn20000.setOnClickListener(this);
        tvBtn30000.setOnClickListener(this);
        tvBtn50000.setOnClickListener(this);
        tvBtn70000.setOnClickListener(this);
        tvBtn100000.setOnClickListener(this);
        tvBtn200000.setOnClickListener(this);
        etEtc.setOnClickListener(this);
        tvRegConfirm.setOnClickListener(this);
        tvBank.setOnClickListener(this);
        tvBank2.setOnClickListener(this);
        tvManageEasyPay.setOnClickListener(this);
        tvEasyPayInfo.setOnClickListener(this);



        // The easy-pay number fields share this listener, so focusing one of them after a restore
        // clears the card form through resetForm, not the easy-pay fields.
        etCardno1.setOnFocusChangeListener(etFocusChangeListener);
        etCardno2.setOnFocusChangeListener(etFocusChangeListener);
        etCardno3.setOnFocusChangeListener(etFocusChangeListener);
        etCardno4.setOnFocusChangeListener(etFocusChangeListener);

        etEasyPayCardNo1.setOnFocusChangeListener(etFocusChangeListener);
        etEasyPayCardNo2.setOnFocusChangeListener(etFocusChangeListener);
        etEasyPayCardNo3.setOnFocusChangeListener(etFocusChangeListener);
    }

    /**
     * Returns false so the default editor action still runs after the keyboard is hidden.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getId() == R.id.etYear) hideKeyboard();
        return false;
    }

    /**
     * Birthday fields open BirthDatePickerDialog and store year, month and day joined together;
     * the charge checks later require six characters, so two-character parts such as "95" + "03" +
     * "07" give "950307". The year cases only re-show the cursor and focus.
     */
    public void editTextClicked(View view) {
        switch (view.getId()) {
            case R.id.etBirthDay : {
                BirthDatePickerDialog dialog = new BirthDatePickerDialog(this);
                dialog.setDialogResultListener(new OnDialogResultListener() {
                    @Override
                    public void finish(HashMap<String, String> data) {
                        String y = data.get("birthYear");
                        String m = data.get("birthMonth");
                        String d = data.get("birthDay");
                        etBirthDay.setText(y + m + d);
                        AppUtil.showSoftKeyboard(etPw);
                    }
                });
                dialog.show();
                break;
            }
            case R.id.etEasyPayBirthDay : {
                BirthDatePickerDialog dialog = new BirthDatePickerDialog(this);
                dialog.setDialogResultListener(new OnDialogResultListener() {
                    @Override
                    public void finish(HashMap<String, String> data) {
                        String y = data.get("birthYear");
                        String m = data.get("birthMonth");
                        String d = data.get("birthDay");
                        etEasyPayBirthDay.setText(y + m + d);
                        etEasyPayPw.requestFocus();
                        AppUtil.showSoftKeyboard(etEasyPayPw);
                    }
                });
                dialog.show();
                break;
            }
            case R.id.etEasyPayYear : {
                etEasyPayYear.setCursorVisible(true);
                etEasyPayYear.requestFocus();
                break;
            }
            case R.id.etYear : {
                etYear.setCursorVisible(true);
                etYear.requestFocus();
                break;
            }
        }
    }

    /**
     * Handles taps on the payment tabs; an amount must be chosen first, otherwise an alert is
     * shown and nothing changes. charge_type is set before checkBillingMethod because the query
     * sends it.
     */
    public void chargeMethodClicked(View view){
        hideKeyboard();
        Log.d("chargeMethodClicked","charge_amount : " + charge_amount);

        if (charge_amount == 0) {
            new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_0), 200).show();
            return;
        }

        switch (view.getId()) {
            case R.id.cbAccountTab :
            case R.id.tvAccountTab :
                // The account tab offers 200000 and the custom amount frame but hides 30000 and
                // 70000; if one of those hidden amounts is selected, it is shown in the custom
                // slot so the choice stays visible.
                charge_type = CHARGE_ACCOUNT;
                cbCardTab.setChecked(false);
                cbAccountTab.setChecked(true);
                cbEasyPayTab.setChecked(false);
                tvBtn200000.setVisibility(View.VISIBLE);
                tvBtn70000.setVisibility(View.GONE);
                flEtc.setVisibility(View.VISIBLE);
                tvBtn30000.setVisibility(View.GONE);
                if(charge_amount == 70000 || charge_amount == 30000) {
                    flEtc.setBackground(mRes.getDrawable(R.drawable.default_btn_selected));
                    etEtc.setTextColor(mRes.getColor(R.color.white));
                    etEtc.setText(AllelinUtil.getCurrencyFormatWithWon(charge_amount));
                }
                // Deposit details are only shown to logged-in users; guests get the login prompt,
                // whose yes button (event 100) opens LoginActivity with request 11.
                if(!"".equalsIgnoreCase(pref.getString("user_id",""))){
                    rlCardTab.setVisibility(View.GONE);
                    rlAccountTab.setVisibility(View.VISIBLE);
                    rlEasyPayTab.setVisibility(View.GONE);
                } else {
                    CustomConfirmDialog d = new CustomConfirmDialog(this, mRes.getString(R.string.charge_request_id2), new CustomConfirmDialog.ICustomDialogEventListener() {
                        @Override
                        public void customDialogEvent(int n) {
                            if (n == 100) {
                                System.out.println("yes");
                                Intent tt = new Intent(activity, LoginActivity.class);

                                startActivityForResult(tt, 11);

                            }
                        }
                    });

                    d.show();
                }
                break;
            case R.id.cbCardTab :
            case R.id.tvCardTab :
                // Card payment does not offer 200000, so that amount is dropped to 0 and a
                // non-cancelable dialog asks for a new amount; its yes button collapses all three
                // tabs.
                charge_type = CHARGE_CARD;
                billingType = "CARD";
                tvBtn200000.setVisibility(View.GONE);
                tvBtn70000.setVisibility(View.VISIBLE);
                flEtc.setVisibility(View.GONE);
                tvBtn30000.setVisibility(View.VISIBLE);
                if (charge_amount == 200000) {
                    charge_amount = 0;
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                    alertDialogBuilder.setMessage(mRes.getString(R.string.intercharge_charge_amout_select));
                    alertDialogBuilder.setCancelable(false);  //alertDialog 영역외터치, 백 버튼 등의 경우 dialog 종료를 막는 설정

                    alertDialogBuilder.setPositiveButton(getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cbCardTab.setChecked(false);
                                    cbAccountTab.setChecked(false);
                                    cbEasyPayTab.setChecked(false);
                                    rlCardTab.setVisibility(View.GONE);
                                    rlAccountTab.setVisibility(View.GONE);
                                    rlEasyPayTab.setVisibility(View.GONE);
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    // Any other amount re-queries the billing method for the card mode, then shows
                    // the card body; the reply may rebuild the tabs again.
                    checkBillingMethod(charge_amount);

                    cbCardTab.setChecked(true);
                    cbAccountTab.setChecked(false);
                    cbEasyPayTab.setChecked(false);
                    rlCardTab.setVisibility(View.VISIBLE);
                    rlAccountTab.setVisibility(View.GONE);
                    rlEasyPayTab.setVisibility(View.GONE);

                    scrollBottom();
                }
                break;
            case R.id.cbEasyPayTab :
            case R.id.tvEasyPayTab :

                // Same handling as the card tab but with EASY_PAYMENT and billingType "EASY", so
                // the query asks for easy-pay options.
                charge_type = EASY_PAYMENT;
                billingType = "EASY";
                tvBtn200000.setVisibility(View.GONE);
                tvBtn70000.setVisibility(View.VISIBLE);
                flEtc.setVisibility(View.GONE);
                tvBtn30000.setVisibility(View.VISIBLE);
                if (charge_amount == 200000) {
                    charge_amount = 0;
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                    alertDialogBuilder.setMessage(mRes.getString(R.string.intercharge_charge_amout_select));
                    alertDialogBuilder.setCancelable(false);  //alertDialog 영역외터치, 백 버튼 등의 경우 dialog 종료를 막는 설정

                    alertDialogBuilder.setPositiveButton(getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cbCardTab.setChecked(false);
                                    cbAccountTab.setChecked(false);
                                    cbEasyPayTab.setChecked(false);
                                    rlCardTab.setVisibility(View.GONE);
                                    rlAccountTab.setVisibility(View.GONE);
                                    rlEasyPayTab.setVisibility(View.GONE);
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    checkBillingMethod(charge_amount);

                    cbCardTab.setChecked(false);
                    cbAccountTab.setChecked(false);
                    cbEasyPayTab.setChecked(true);
                    rlCardTab.setVisibility(View.GONE);
                    rlAccountTab.setVisibility(View.GONE);
                    rlEasyPayTab.setVisibility(View.VISIBLE);
                    scrollBottom();
                }
                break;
        }
    }

    /**
     * Stored card details survive only when the save switch is on; for a logged-in user with the
     * switch off they are deleted before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (!swSave.isChecked() && !pref.getString("user_id","").equalsIgnoreCase("") ) {
            deleteCreditCardInfo();
        }
        super.onDestroy();
    }

    /**
     * Queries the billing method for the given amount, passed for both amount parameters, together
     * with the user's id, phone, language, device UUID and charge_type. The reply goes to
     * getBillingMethodResopnseListener and no error listener is passed; each reply rebuilds the
     * tabs, so the last reply to arrive decides the layout.
     */
    private void checkBillingMethod(int amount) {
        Log.d(TAG, "checkBillingMethod 결제 방식 조회 : "+ amount);
        PrefUtil prefUtil = new PrefUtil(this);
        BpspApiUtil.getBillingMethod(this,
                serviceID,
                prefUtil.getKmallId(),
                prefUtil.getPhoneNo(),
                amount,
                amount,
                "Deposit",
                prefUtil.getLanguage(),
                "KMCASH",
                AllelinUtil.getUUID(this),
                charge_type,
                getBillingMethodResopnseListener,
                null);
    }


    /**
     * Rebuilds the tab row from easyPayUse, easyPayUserStatus, charge_type and
     * authentificationType. Each tab header is first taken off its parent, because addView throws
     * when a child still has a parent; removeAllViews clears every child of those parents. Any
     * combination not matched below leaves the three tab headers detached.
     */
    private void settingBillingMethod(boolean easyPayUse) {
        //remove previous view
        ViewGroup parentAccountTab = (ViewGroup) lyAccountTab.getParent();
        ViewGroup parentEasyPayTab = (ViewGroup) lyEasyPayTab.getParent();
        ViewGroup parentCardTab = (ViewGroup) lyCardTab.getParent();

        if (parentAccountTab != null && parentAccountTab.getRootView() != null) {
            parentAccountTab.removeAllViews();
        }
        if (parentEasyPayTab != null && parentEasyPayTab.getRootView() != null) {
            parentEasyPayTab.removeAllViews();
        }
        if (parentCardTab != null && parentCardTab.getRootView() != null) {
            parentCardTab.removeAllViews();
        }


        if(easyPayUse) {
            // A registered easy-pay user ("Y") in easy-pay mode gets the order easy pay, card,
            // account, with the stored-card list shown instead of card entry fields.
            if( ("Y").equalsIgnoreCase(easyPayUserStatus) && (EASY_PAYMENT == charge_type) ) {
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

                // ORs in the underline flag so the existing paint flags are kept.
                tvManageEasyPay.setPaintFlags(tvManageEasyPay.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tvEasyPayPunishment.setVisibility(View.GONE);

                // Loads the stored cards so the spinner and tvEasyPayInfo are filled.
                getEasyPayInfoList();

                charge_type = EASY_PAYMENT;
                billingType = "EASY";

            } else if (authentificationType.equals("20")) {

                // Type "20" opens the easy-pay tab with typed card entry fields; the easy-pay
                // header is left out when the status is "X".
                llTab.addView(lyAccountTab);
                llTab.addView(lyCardTab);
                if(!("X").equalsIgnoreCase(easyPayUserStatus))
                    llTab.addView(lyEasyPayTab);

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


                //카드 정보 불러오는 중이 아니면, 카드 입력값을 간편결제 입력란에 복사
                Log.d("CashActivity" , "isLoadingCreditCardInfo : " + isLoadingCreditCardInfo);
                if(!isLoadingCreditCardInfo) {
                    // Anything already typed in the card form is carried over to the easy-pay
                    // fields, unless restored card data is still being loaded.
                    copyCardInfoToEasyPay();
                }
            }
        } else {

            // Without easy pay the order is account, easy pay unless the status is "X", then card,
            // and the card tab opens; the three authentication types differ only in which birthday
            // and password views are shown.
            if (authentificationType.equals("99")) { //연월유효기간, 카드번호
                //이지페이 사용 순서 - 계좌/간편/카드
                llTab.addView(lyAccountTab);

                if(!("X").equalsIgnoreCase(easyPayUserStatus))
                    llTab.addView(lyEasyPayTab);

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
                //카드 정보 불러오는 중이 아니면, 카드 입력값을 간편결제 입력란에 복사
                Log.d("CashActivity" , "isLoadingCreditCardInfo : " + isLoadingCreditCardInfo);
                // Card entries are copied to the easy-pay fields as well, so switching tabs keeps
                // them.
                if(!isLoadingCreditCardInfo) {
                    copyCardInfoToEasyPay();
                }
            } else if (authentificationType.equals("01")) { //생년월일, 연월유효기간, 카드번호
                llTab.addView(lyAccountTab);
                if(!("X").equalsIgnoreCase(easyPayUserStatus))
                    llTab.addView(lyEasyPayTab);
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

            } else if (authentificationType.equals("00")) { //생년월일, 연월유효기간, 카드번호, 카드 비밀번호
                llTab.addView(lyAccountTab);
                if(!("X").equalsIgnoreCase(easyPayUserStatus))
                    llTab.addView(lyEasyPayTab);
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
            }

        }

        // Scrolls so the newly opened tab body is visible.
        scrollBottom();
    }

    /**
     * Restores saved card details when they are valid. The caller sets isLoadingCreditCardInfo
     * first so the watchers neither prompt nor move focus while setText runs. Type "99" also
     * copies them into the easy-pay fields; the fourth number group is not restored, and the
     * birthday is rebuilt from its three saved parts.
     */
    private void loadCreditCardInfo() {
        PrefUtil prefUtil = new PrefUtil(this);
        CreditCardVo creditCardInfo = prefUtil.loadCreditCardInfo();
        if (!creditCardInfo.isValid()) { return; }

        if (authentificationType.equals("99")) {
            copyCardInfoToEasyPay(creditCardInfo);
        }

        // Marks the form as restored, so the next focus on a card number field clears it through
        // etFocusChangeListener.
        hasToResetForm = true;
        etCardno4.requestFocus();

        // A restored card implies the user had chosen to save it.
        swSave.setChecked(true);

        etCardno1.setText(creditCardInfo.cardNoPart1);
        etCardno2.setText(creditCardInfo.cardNoPart2);
        etCardno3.setText(creditCardInfo.cardNoPart3);
        etMonth.setText(creditCardInfo.validThruMonth);
        etYear.setText(creditCardInfo.validThruYear);
        etBirthDay.setText(creditCardInfo.birthYY + creditCardInfo.birthMM + creditCardInfo.birthDD);
    }

    /**
     * Stores the card form with an empty fourth number group. The birthday is split only when it
     * has six characters, e.g. "950307" becomes "95", "03", "07"; any other length stores three
     * empty parts.
     */
    private void saveCreditCardInfo() {
        String cardNoPart1 = etCardno1.getText().toString();
        String cardNoPart2 = etCardno2.getText().toString();
        String cardNoPart3 = etCardno3.getText().toString();
        String cardNoPart4 = "";
        String month = etMonth.getText().toString();
        String year = etYear.getText().toString();
        String birthdayPart = etBirthDay.getText().toString();
        String y = "";
        String M = "";
        String d = "";
        if (birthdayPart.length() == 6) {
            y = birthdayPart.substring(0, 2);
            M = birthdayPart.substring(2, 4);
            d = birthdayPart.substring(4, 6);

        }

        PrefUtil prefUtil = new PrefUtil(this);
        prefUtil.saveCreditCardInfo(cardNoPart1, cardNoPart2, cardNoPart3, cardNoPart4, month, year, y, M, d);
    }

    /**
     * Removes the stored card details through PrefUtil.
     */
    private void deleteCreditCardInfo() {
        PrefUtil prefUtil = new PrefUtil(this);
        prefUtil.deleteCreditCardInfo();
    }

    private Response.ErrorListener getBillingMethodErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    /**
     * Handles the billing method reply. With result "1" it stores the method number,
     * authentication type and easy-pay status; org.json's getString returns the text "null" for
     * JSON null, so that value is treated as no type and clears authentificationType without
     * changing the layout. Any other result shows msg_info, and a missing key only prints the
     * stack trace.
     */
    private Response.Listener<JSONObject> getBillingMethodResopnseListener = response -> {
        try {
            if ("1".equals(response.getString("result"))) {
                billingMethodNo = response.getString("billing_method_no");
                authentificationType = response.getString("authentification_type");
                easyPayUserStatus = response.getString("easy_pay_user_status");

                Log.d(TAG, "billingMethodNo : " + billingMethodNo);
                Log.d(TAG, "authentificationType : " + authentificationType);
                Log.d(TAG, "easyPayUserStatus : " + easyPayUserStatus);

                if (authentificationType != null && !authentificationType.equals("null")) {
                    // Type "00" asks whether to use easy pay: yes (event 100) switches to easy-pay
                    // mode and re-queries, so the new reply is computed for charge_type 4; any
                    // other answer lays out the card form.
                    if (("00").equalsIgnoreCase(authentificationType)) {
                        CustomTwoButtonDialog d = new CustomTwoButtonDialog(this, getString(R.string.dialog_use_easy_pay), new CustomTwoButtonDialog.ICustomDialogEventListener() {
                            @Override
                            public void customDialogEvent(int n) {
                                if (n == 100) {
                                    easyPayUse = true;
                                    charge_type = EASY_PAYMENT;
                                    billingType = "EASY";
                                    checkBillingMethod(charge_amount);  //재조회
                                } else {
                                    easyPayUse = false;
                                    charge_type = CHARGE_CARD;
                                    settingBillingMethod(easyPayUse);
                                }
                            }
                        });
                        if (!d.isShowing()) d.show();
                    } else {
                        // Only type "20" turns easy pay on; every other type builds the card
                        // layout.
                        if (("20").equalsIgnoreCase(authentificationType)) {
                            easyPayUse = true;
                        } else {
                            easyPayUse = false;
                        }
                        settingBillingMethod(easyPayUse);
                    }
                } else {
                    authentificationType = "";
                }
            } else {
                String reason = response.getString("msg_info");
                new CustomAlertDialog(mContext, reason, 200).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    /**
     * Prompts a guest to log in; on a finishing activity the dialog is skipped, since showing a
     * window for a finishing activity can fail. The yes event (100) opens LoginActivity with
     * request 11.
     */
    public void showAlert() {
        if( isFinishing() ) return;

        CustomConfirmDialog d = new CustomConfirmDialog(this, mRes.getString(R.string.charge_request_id2), new CustomConfirmDialog.ICustomDialogEventListener() {
            @Override
            public void customDialogEvent(int n) {
                if (n == 100) {
                    System.out.println("yes");
                    Intent tt = new Intent(activity, LoginActivity.class);

                    startActivityForResult(tt, 11);

                }
            }
        });

        d.show();
    }

    /**
     * Hides the soft keyboard using the focused view's window token; with no focused view nothing
     * happens.
     */
    private void hideKeyboard() {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Receives every NetworkSyncTaskDialog reply, with task_type naming the request:
     * "COMMON_RECOMMEND" opens a share chooser, "60" updates the balance, "11" and "22" fill the
     * deposit account, and "33" is a card charge result. After the tag-specific part, a blacklist
     * flag or an update notice takes precedence over the charge result handling.
     */
    @Override
    public void processData(String data,String task_type) {
        Log.d("CashActivity","task_type : " + task_type);
        // Shares rt_content through a chooser titled rt_title and returns before the common JSON
        // handling; a malformed reply is ignored.
        if (task_type.equalsIgnoreCase("COMMON_RECOMMEND")) {
            try {
                JSONObject j = new JSONObject(data);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String shareBody = j.get("rt_content").toString();

                String title = j.get("rt_title").toString();
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sendIntent, title));
            } catch (JSONException e) {
            }
            return;
        }

        try {

            JSONObject json = new JSONObject(data);

            // Keeps the stored balance and the shown balance in step; commit writes synchronously.
            if ("60".equalsIgnoreCase(task_type)) {
                editor.putString("money", json.get("money").toString());
                editor.commit();
                tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(pref.getString("money", "0")));
            }

            if ("11".equalsIgnoreCase(task_type.trim())) {
                Log.d(TAG,"GET_VA");
                // Result "1000" means an account exists. ut_va_no needs at least 8 characters:
                // longer than 12 it is split 4-4-4-rest, otherwise 4-4-rest, e.g. "12345678901234"
                // becomes "1234-5678-9012-34" and "1234567890" becomes "1234-5678-90". A shorter
                // value makes substring throw, which the JSONException catch does not cover.
                if (json.getString("result").equalsIgnoreCase("1000")) {
                    String account = json.getString("ut_va_no").length() > 12 ? json.getString("ut_va_no").substring(0, 4) + "-" + json.getString("ut_va_no").substring(4, 8) + "-" + json.getString("ut_va_no").substring(8, 12) + "-"
                            + json.getString("ut_va_no").substring(12, json.getString("ut_va_no").length()) : json.getString("ut_va_no").substring(0, 4) + "-" + json.getString("ut_va_no").substring(4, 8) + "-" + json.getString("ut_va_no").substring(8, json.getString("ut_va_no").length());
                    tvAccount.setText(account);

                    bank_code = json.getString("ut_va_bankcd");

                    tvBank.setVisibility(View.GONE);
                    tvBank2.setVisibility(View.VISIBLE);
                    ivBank.setVisibility(View.VISIBLE);

                    // The bank image is looked up by name, "bank2" plus the bank code, in this
                    // package's drawables; getIdentifier returns 0 when no such drawable exists.
                    int resId = mRes.getIdentifier("bank2" + bank_code, "drawable", "allelin.kmall");
                    ivBank.setImageResource(resId);
                } else {
                    // Without an account the bank choice view tvBank is shown so the user can pick
                    // one.
                    tvBank.setVisibility(View.VISIBLE);
                    tvBank2.setVisibility(View.VISIBLE);
                }
                // The balance is refreshed from this reply whether or not an account was found.
                tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(json.getString("money")));

                editor.putString("money", json.get("money").toString());
                editor.commit();
            }

            if ("22".equalsIgnoreCase(task_type.trim())) {
                Log.d(TAG,"SET_VA");
                // Same formatting and bank image as the "11" reply, here confirming a changed
                // bank; on failure an alert is shown, the account views are hidden and bank_code
                // is cleared so a deposit cannot proceed.
                if (json.getString("result").equalsIgnoreCase("1000")) {
                    String account = json.getString("ut_va_no").length() > 12 ? json.getString("ut_va_no").substring(0, 4) + "-" + json.getString("ut_va_no").substring(4, 8) + "-" + json.getString("ut_va_no").substring(8, 12) + "-"
                            + json.getString("ut_va_no").substring(12, json.getString("ut_va_no").length()) : json.getString("ut_va_no").substring(0, 4) + "-" + json.getString("ut_va_no").substring(4, 8) + "-" + json.getString("ut_va_no").substring(8, json.getString("ut_va_no").length());
                    tvAccount.setText(account);

                    bank_code = json.getString("ut_va_bankcd");

                    tvBank.setVisibility(View.GONE);
                    tvBank2.setVisibility(View.VISIBLE);
                    ivBank.setVisibility(View.VISIBLE);

                    int resId = mRes.getIdentifier("bank2" + bank_code, "drawable", "allelin.kmall");
                    ivBank.setImageResource(resId);
                } else {
                    new CustomAlertDialog(mContext, mRes.getString(R.string.bank_change_fail), 200).show();
                    tvBank2.setVisibility(View.GONE);
                    ivBank.setVisibility(View.GONE);
                    tvBank.setVisibility(View.VISIBLE);

                    bank_code = "";
                }
            }

            // These checks run for every reply that reaches this point, whatever the task tag.
            String alarm_yn = JsonUtil.getStringFrom(json,"alarm_yn","");     //차단 유무
            String updateNotice="";
            try {
                updateNotice = json.get("update_notice").toString();        //버전 체크
            } catch (Exception e){
                updateNotice = "";
            }
            // A blacklisted user is sent to the notice activity with alarm_msg and errorMessage,
            // which also skips the charge result handling below.
            if("Y".equals(alarm_yn)) {
                AppUtil.openBlacklistNotiActivity(
                        this,
                        JsonUtil.getStringFrom(json,"alarm_msg",""),
                        JsonUtil.getStringFrom(json,"errorMessage","")
                );
            } else if(updateNotice!=null && "Y".equalsIgnoreCase(updateNotice) && !"".equalsIgnoreCase(updateNotice)) {
                // An update notice shows the store dialog and releases the charge lock.
                Log.d("CashActivity","updateNotice : " + updateNotice);
                String notice_msg = json.get("errorMessage").toString();
                String store_url = json.get("store_url").toString();
                AppUpdateDialog d = new AppUpdateDialog(this, notice_msg, store_url);
                d.show();
                is_process = false;

            } else if (task_type.equalsIgnoreCase("33")) {
                // Charge reply: the lock is released and the balance is updated whether the charge
                // failed or not.
                Log.d(TAG,"CHARGE_CARD");
                is_process = false;


                editor.putString("money", json.get("money").toString());
                tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(json.getString("money")));
                editor.commit();

                // State "0" is a failed charge. If Code.checkChangeAuthType accepts
                // recharge_result_code, the reply's new method number and authentication type
                // rebuild the tabs; otherwise errorMessage is shown. Either way deleteEditInfo
                // clears the card form.
                if (json.get("state").toString().equalsIgnoreCase("0")) {
                    String error = json.get("errorMessage").toString();

                    if (Code.checkChangeAuthType(json.get("recharge_result_code").toString())) {
                        billingMethodNo = json.get("recharge_billing_method_no").toString();
                        authentificationType = json.get("recharge_auth_type").toString();

                        settingBillingMethod(easyPayUse);
                    } else {
                        new CustomAlertDialog(this, error, 300).show();
                    }

                    deleteEditInfo();

                } else {
                    // Success shows the charged amount, then resets the buttons, amount, billing
                    // fields and tabs to their initial state.
                    String text = mRes.getString(R.string.cash_request_success, AllelinUtil.getCurrencyFormat(charge_amount));
                    CustomAlertDialog d = new CustomAlertDialog(this, text, 100);
                    d.show();

                    tvBtn10000.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
                    tvBtn20000.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
                    tvBtn30000.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
                    tvBtn50000.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
                    tvBtn70000.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
                    tvBtn100000.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
                    tvBtn200000.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
                    flEtc.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));

                    tvBtn10000.setTextColor(mRes.getColor(R.color.btn_border_gray));
                    tvBtn20000.setTextColor(mRes.getColor(R.color.btn_border_gray));
                    tvBtn30000.setTextColor(mRes.getColor(R.color.btn_border_gray));
                    tvBtn50000.setTextColor(mRes.getColor(R.color.btn_border_gray));
                    tvBtn70000.setTextColor(mRes.getColor(R.color.btn_border_gray));
                    tvBtn100000.setTextColor(mRes.getColor(R.color.btn_border_gray));
                    tvBtn200000.setTextColor(mRes.getColor(R.color.btn_border_gray));
                    etEtc.setTextColor(mRes.getColor(R.color.btn_border_gray));

                    tvBtn10000.setVisibility(View.VISIBLE);
                    tvBtn20000.setVisibility(View.VISIBLE);
                    tvBtn30000.setVisibility(View.VISIBLE);
                    tvBtn50000.setVisibility(View.VISIBLE);
                    tvBtn70000.setVisibility(View.VISIBLE);
                    tvBtn100000.setVisibility(View.VISIBLE);
                    // After success the 200000 button and the custom amount view are hidden, as in
                    // the card tab layout.
                    tvBtn200000.setVisibility(View.GONE);
                    etEtc.setVisibility(View.GONE);
                    charge_amount = 0;

                    billingMethodNo = "";
                    authentificationType = "";

                    cbCardTab.setChecked(false);
                    cbAccountTab.setChecked(false);
                    cbEasyPayTab.setChecked(false);
                    rlCardTab.setVisibility(View.GONE);
                    rlAccountTab.setVisibility(View.GONE);
                    rlEasyPayTab.setVisibility(View.GONE);

                    // Runs before any field is cleared in this branch, so the saved details are
                    // the ones just charged.
                    if (swSave.isChecked()) {
                        saveCreditCardInfo();
                    } else {
                        deleteCreditCardInfo();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Amount clicks first reset every amount button's style and the amount, then the switch
     * selects the tapped one. For example, tapping 50000 in card mode sets charge_amount to 50000
     * and queries the billing method; in account mode (2) only the 30000 and 70000 buttons still
     * query.
     */
    @Override
    public void onClick(View v) {
        System.out.println("onclick!!");

        if (v == tvBtn10000 || v == tvBtn20000 || v == tvBtn30000 || v == tvBtn50000 || v == tvBtn70000 || v == tvBtn100000 || v == tvBtn200000 || v == etEtc) {
            tvBtn10000.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
            tvBtn20000.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
            tvBtn30000.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
            tvBtn50000.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
            tvBtn70000.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
            tvBtn100000.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
            tvBtn200000.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
            flEtc.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));

            tvBtn10000.setTextColor(mRes.getColor(R.color.btn_border_gray));
            tvBtn20000.setTextColor(mRes.getColor(R.color.btn_border_gray));
            tvBtn30000.setTextColor(mRes.getColor(R.color.btn_border_gray));
            tvBtn50000.setTextColor(mRes.getColor(R.color.btn_border_gray));
            tvBtn70000.setTextColor(mRes.getColor(R.color.btn_border_gray));
            tvBtn100000.setTextColor(mRes.getColor(R.color.btn_border_gray));
            tvBtn200000.setTextColor(mRes.getColor(R.color.btn_border_gray));
            etEtc.setTextColor(mRes.getColor(R.color.btn_border_gray));
            etEtc.setText(mRes.getString(R.string.cash_input_title));

            charge_amount = 0;

        }
        CustomAlertDialog alert = null;

        switch (v.getId()) {
            case R.id.tvBtn10000:
                tvBtn10000.setBackground(mRes.getDrawable(R.drawable.default_btn_selected));
                tvBtn10000.setTextColor(mRes.getColor(R.color.white));
                charge_amount = 10000;
                if(charge_type!=2)
                    checkBillingMethod(charge_amount);
                break;
            case R.id.tvBtn20000:
                tvBtn20000.setBackground(mRes.getDrawable(R.drawable.default_btn_selected));
                tvBtn20000.setTextColor(mRes.getColor(R.color.white));
                charge_amount = 20000;
                if(charge_type!=2)
                    checkBillingMethod(charge_amount);
                break;
            case R.id.tvBtn30000:
                tvBtn30000.setBackground(mRes.getDrawable(R.drawable.default_btn_selected));
                tvBtn30000.setTextColor(mRes.getColor(R.color.white));
                charge_amount = 30000;
                checkBillingMethod(charge_amount);
                break;
            case R.id.tvBtn50000:
                tvBtn50000.setBackground(mRes.getDrawable(R.drawable.default_btn_selected));
                tvBtn50000.setTextColor(mRes.getColor(R.color.white));
                charge_amount = 50000;
                if(charge_type!=2)
                    checkBillingMethod(charge_amount);
                break;
            case R.id.tvBtn70000:
                tvBtn70000.setBackground(mRes.getDrawable(R.drawable.default_btn_selected));
                tvBtn70000.setTextColor(mRes.getColor(R.color.white));
                charge_amount = 70000;
                checkBillingMethod(charge_amount);
                break;
            case R.id.tvBtn100000:
                tvBtn100000.setBackground(mRes.getDrawable(R.drawable.default_btn_selected));
                tvBtn100000.setTextColor(mRes.getColor(R.color.white));
                charge_amount = 100000;
                Log.d("charge_type ",String.valueOf(charge_type));
                if(charge_type!=2){
                    checkBillingMethod(charge_amount);
                }
                break;
            case R.id.tvBtn200000:
                tvBtn200000.setBackground(mRes.getDrawable(R.drawable.default_btn_selected));
                tvBtn200000.setTextColor(mRes.getColor(R.color.white));
                charge_amount = 200000;

                if(charge_type!=2)
                    checkBillingMethod(charge_amount);

                break;

            // Opens a numeric dialog for a custom amount. The dialog is not modal in code, so the
            // lines after show() run at once and leave charge_amount at 0 until YES sets it.
            case R.id.etEtc:
                AlertDialog.Builder alert_lang = new AlertDialog.Builder(this);

                SpannableString  som = new SpannableString(mContext.getResources().getString(R.string.cash_input_title));
                som.setSpan(new typeFaceCustom (ResourceUtil.getMyFont(mContext)), 0, som.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString  som2 = new SpannableString(mContext.getResources().getString(R.string.cash_input_desc));
                som2.setSpan(new typeFaceCustom (ResourceUtil.getMyFont(mContext)), 0, som2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                alert_lang.setTitle(som);
                alert_lang.setMessage(som2);


                final EditText input = new EditText(this);

                // Specify the type of input expected
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                int paddingPixel = 25;
                float density = mContext.getResources().getDisplayMetrics().density;
                int paddingDp = (int) (paddingPixel * density);
                input.setSingleLine();
                input.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
                input.setTextSize(16);

                InputFilter[] filterArray = new InputFilter[1];
                // The filter also applies to text set by the watcher, so the formatted text,
                // commas included, is capped at 9 characters, which holds up to 7 digits, e.g.
                // 9,999,999.
                filterArray[0] = new InputFilter.LengthFilter(9);
                input.setFilters(filterArray);

                final TextWatcher textWatcher = new TextWatcher()
                {
                    private int start=0,before=0,count=0;

                    public void onTextChanged(CharSequence s, int $start, int $before, int $count) {

                        System.out.println(s);
                        // The watcher is detached while it rewrites the text with thousands
                        // separators, so its own setText does not call it again.
                        input.removeTextChangedListener(this);
                        start = $start;
                        before = $before;
                        count = $count;

                        input.setText(AllelinUtil.getCurrencyFormat(input.getText().toString().replaceAll(",", "")));
                        input.addTextChangedListener(this);

                        // After a single digit is typed at index 3 or 7 the cursor moves two
                        // places to step over the comma the reformat inserted, e.g. typing "4"
                        // after "123" gives "1,234" with the cursor at 5, the end.
                        if(before == 0 && count == 1) { //한 글자 입력
                            int move;
                            if(start == 3 || start == 7) move = start+2;
                            else move = start + 1;
                            if(move<=input.getText().toString().length()) input.setSelection(move);
                            else input.setSelection(input.getText().toString().length());
                        }
                        // After a single deletion at index 3 or 7 the cursor moves back one extra
                        // place to account for the removed comma; positions past the end are
                        // clamped to the text length.
                        if(before == 1 && count == 0) { //한 글자 삭제
                            int move = start;
                            if(move==3 || move==7) move--;

                            if(move<=input.getText().toString().length()) input.setSelection(move);
                            else input.setSelection(input.getText().toString().length());
                        }

                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    public void afterTextChanged(Editable s) {
                        System.out.println("3");

                    }

                };

                input.addTextChangedListener(textWatcher);

                input.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                input.requestFocus();

                alert_lang.setView(input);

                alert_lang.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Commas are stripped before checking; a number under 7000 or a non-number
                        // reopens the input through showDialog with the minimum hint and resets
                        // the amount to 0, while a valid value such as "15,000" sets charge_amount
                        // to 15000.
                        if (AllelinUtil.isNumeric(input.getText().toString().replaceAll(",", ""))) {
                            if (Integer.parseInt(input.getText().toString().replaceAll(",", "")) < 7000) {
                                showDialog(mRes.getString(R.string.va_guide_min7000));
                                input.setText("0");

                                charge_amount = 0;
                                etEtc.setText(mRes.getString(R.string.cash_input_title));
                                etEtc.setHint(mRes.getString(R.string.va_guide_min7000));
                            } else {
                                etEtc.setText(AllelinUtil.getCurrencyFormatWithWon(input.getText().toString()));
                                charge_amount =Integer.parseInt(input.getText().toString().replaceAll(",", ""));
                            }

                        } else {
                            showDialog(mRes.getString(R.string.va_guide_min7000));
                            input.setText("0");

                            charge_amount = 0;
                            etEtc.setText(mRes.getString(R.string.cash_input_title));
                            etEtc.setHint(mRes.getString(R.string.va_guide_min7000));
                        }

                    }
                });

                alert_lang.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Canceled.
                        etEtc.setText(mRes.getString(R.string.cash_input_title));
                        // Cancelling restores the placeholder title and leaves charge_amount at 0.
                        dialog.cancel();

                    }
                });
                alert_lang.show();

                etEtc.setText(mRes.getString(R.string.cash_input_title));
                flEtc.setBackground(mRes.getDrawable(R.drawable.default_btn_selected));
                etEtc.setTextColor(mRes.getColor(R.color.white));
                charge_amount = 0;
                break;
            case R.id.tvRegConfirm:
                // Confirm is only handled for logged-in users; the amount must be non-zero and at
                // least 7000 before either payment path is tried.
                if(!"".equalsIgnoreCase(pref.getString("user_id",""))) {
                    if(charge_amount==0) {
                        new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_0), 200).show();
                        return;
                    }

                    if(charge_amount<7000 ){
                        new CustomAlertDialog(mContext, mRes.getString(R.string.va_guide_min7000), 200).show();
                        return;
                    }

                    if (charge_type == CHARGE_CARD || charge_type == EASY_PAYMENT) {
                        String phoneNum = AllelinUtil.getPhoneNumber(mContext);
                        String userID = pref.getString("user_id", "");
                        String nation = "" + charge_amount;
                        
                        String cardno = "";
                        String cardExpire = "";
                        String cardPW = "";
                        String userBirth = "";
                        String cardinst = "";
                        
                        // Typed card payment: the birthday is omitted for type "99" and the
                        // password for "99" and "01"; missing or short fields are collected into
                        // one alert, and errFocus moves to the first faulty field.
                        if (charge_type == CHARGE_CARD) {
                            cardno = etCardno1.getText().toString() + etCardno2.getText().toString() + etCardno3.getText().toString() + etCardno4.getText().toString();
                            cardExpire = etMonth.getText().toString() + etYear.getText().toString();
                            cardinst = "0";
                            if ("99".equals(authentificationType)) {
                                userBirth = "";
                            } else {
                                userBirth = etBirthDay.getText().toString();
                            }
                            if ("99".equals(authentificationType) || "01".equals(authentificationType)) {
                                cardPW = "";
                            } else {
                                cardPW = etPw.getText().toString();
                            }
                            // 카드번호/카드 유효기간/ 생년월일/비밀번호 미 입력시 에러 처리
                            String msgError = "";

                            if (etCardno1.getText().length() != 4 || etCardno2.getText().length() != 4 || etCardno3.getText().length() != 4 || etCardno4.getText().length() != 4) {
                                msgError = msgError + "\n" + getResources().getString(R.string.cash_cardno);
                            }
                            if (etMonth.getText().length() != 2 || etYear.getText().length() != 2) {
                                msgError = msgError + "\n" + getResources().getString(R.string.pps_flat_validity);
                            }
                            if (!authentificationType.equals("99")) {
                                if (!authentificationType.equals("01") && etPw.getText().length() != 2) {
                                    msgError = msgError + "\n" + getResources().getString(R.string.password);
                                    etPw.requestFocus();
                                }
                                if (userBirth.length() != 6) {
                                    msgError = msgError + "\n" + getResources().getString(R.string.signup_birthday);
                                    etBirthDay.requestFocus();
                                }
                            }

                            if (msgError != null && !"".equals(msgError)) {
                                new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_blank) + "\n" + msgError, 200).show();
                                errFocus();
                                return;
                            }

                            // After the length checks the number and expiry must be digits only,
                            // the phone number 11 digits and the card number 16 digits.
                            if (!AllelinUtil.isNumeric(cardno) || !AllelinUtil.isNumeric(cardExpire)) {
                                new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_numeric), 200).show();
                                return;
                            }

                            System.out.println(phoneNum + " , " + phoneNum.length());
                            if (phoneNum.length() != 11) {
                                new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_phone), 200).show();
                                return;
                            }
                            if (cardno.length() != 16) {
                                new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_card), 200).show();
                                return;
                            }

                            if (charge_amount < 7000 ){
                                new CustomAlertDialog(mContext, mRes.getString(R.string.va_guide_min7000), 200).show();
                                return;
                            }
                        }//카드 결제 끝

                        if (charge_type == EASY_PAYMENT) {

                            // A registered easy-pay user pays with the selected card's token in
                            // place of a card number, with no expiry, password or birthday;
                            // without a selection a network alert is shown and the list is
                            // reloaded.
                            if ("Y".equalsIgnoreCase(easyPayUserStatus)){

                                if (selectEasyCardInfo == null) {
                                    new CustomAlertDialog(mContext, mRes.getString(R.string.warn_network), 200).show();
                                    getEasyPayInfoList();
                                    return;
                                }
                                cardno = selectEasyCardInfo.getEasPayTokenKey();
                                cardExpire = "";
                                cardPW = "";
                                userBirth = "";
                                cardinst = "0";

                            } else if ("N".equalsIgnoreCase(easyPayUserStatus)) {

                                // An unregistered easy-pay user types full card details, checked
                                // the same way as the card form; with any other status the card
                                // values stay empty.
                                cardno = etEasyPayCardNo1.getText().toString() + etEasyPayCardNo2.getText().toString() + etEasyPayCardNo3.getText().toString() + etEasyPayCardNo4.getText().toString();
                                cardExpire = etEasyPayMonth.getText().toString() + etEasyPayYear.getText().toString();
                                userBirth = etEasyPayBirthDay.getText().toString();
                                cardPW = etEasyPayPw.getText().toString();
                                cardinst = "0";

                                // 카드번호/카드 유효기간/ 생년월일/비밀번호 미 입력시 에러 처리
                                String msgError = "";

                                if (etEasyPayCardNo1.getText().length() != 4 || etEasyPayCardNo2.getText().length() != 4 || etEasyPayCardNo3.getText().length() != 4 || etEasyPayCardNo4.getText().length() != 4) {
                                    msgError = msgError + "\n" + getResources().getString(R.string.cash_cardno);
                                }
                                if (etEasyPayMonth.getText().length() != 2 || etEasyPayYear.getText().length() != 2) {
                                    msgError = msgError + "\n" + getResources().getString(R.string.pps_flat_validity);
                                }
                                if (userBirth.length() != 6) {
                                    msgError = msgError + "\n" + getResources().getString(R.string.signup_birthday);
                                    etEasyPayBirthDay.requestFocus();
                                }
                                if (etEasyPayPw.getText().length() != 2) {
                                    msgError = msgError + "\n" + getResources().getString(R.string.password);
                                    etEasyPayPw.requestFocus();
                                }

                                if (msgError != null && !"".equals(msgError)) {
                                    new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_blank) + "\n" + msgError, 200).show();
                                    errFocusEasyPay();
                                    return;
                                }

                                if (!AllelinUtil.isNumeric(cardno) || !AllelinUtil.isNumeric(cardExpire)) {
                                    new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_numeric), 200).show();
                                    return;
                                }

                                if (phoneNum.length() != 11) {
                                    new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_phone), 200).show();
                                    return;
                                }
                                if (cardno.length() != 16) {
                                    new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_card), 200).show();
                                    return;
                                }

                                if (charge_amount < 1000) {
                                    new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert), 200).show();
                                    return;
                                }
                            }
                        }

                        // The parameters are joined as plain text in this order, carrying the
                        // billing method, authentication type, payment type and easy-pay status
                        // chosen earlier.
                        String requestParam = "";
                        requestParam += "price="+nation;
                        requestParam += "&cardno="+cardno;
                        requestParam += "&expdate="+cardExpire;
                        requestParam += "&cardinst="+cardinst;
                        requestParam += "&authnum="+userBirth;
                        requestParam += "&cardpwd="+cardPW;
                        requestParam += "&user_id="+userID;
                        requestParam += "&user_phone="+phoneNum;
                        requestParam += "&nation="+pref.getString("nation","kr");
                        requestParam += "&version_code="+AppUtil.getVersionName(this);
                        requestParam += "&app=a";
                        requestParam += "&device_uuid="+AllelinUtil.getUUID(this);
                        requestParam += "&usim_yn="+AllelinUtil.getUsimYN(this);

                        requestParam += "&billing_method_no="+billingMethodNo;
                        requestParam += "&authentification_type="+authentificationType;
                        requestParam += "&type="+billingType;
                        requestParam += "&easy_pay_user_status="+easyPayUserStatus;

                        // Only one charge may be pending; the lock is released in processData when
                        // its reply, tagged "33", arrives.
                        if(!is_process){
                            is_process = true;
                            asyncTask = new NetworkSyncTaskDialog(mContext);
                            asyncTask.cb = this;
                            asyncTask.execute("https://charge.example:8444/pdsapp/km/chargeByCard?"
                                            ,requestParam
                                            ,"33"
                            );
                            // Shows the cursors that the completion watchers hid.
                            etCardno4.setCursorVisible(true);
                            etPw.setCursorVisible(true);

                        } else{
                            new CustomAlertDialog(mContext, mRes.getString(R.string.cash_request_alert), 200).show();
                        }

                    } else {

                        if(charge_amount<7000){
                            new CustomAlertDialog(mContext, mRes.getString(R.string.va_guide_min7000), 200).show();
                            return;
                        }

                        System.out.println(bank_code);
                        System.out.println(tvAccount.getText().toString());

                        // Deposit payment needs a bank code and a bank name that Code.getBankName
                        // can resolve; the confirmation dialog shows bank, account text and
                        // amount, and its callback returns to KmallMainActivity with CLEAR_TOP and
                        // SINGLE_TOP so an existing instance is reused.
                        if (!bank_code.equalsIgnoreCase("")) {
                            String params = "";
                            params = "amount="+charge_amount;
                            params += "&nation="+pref.getString("nation","kr");
                            params += "&user_id="+pref.getString("user_id","");
                            params += "&user_phone="+AllelinUtil.getPhoneNumber(mContext);
                            params += "&path="+path;
                            params += "&cnt="+"0";
                            params += "&service_type=CASH";
                            params += "&card_type=";
                            params += "&location=";
                            params += "&charge_phone="+AllelinUtil.getPhoneNumber(mContext);
                            params += "&use_cash=";
                            String bank = Code.getBankName(bank_code, mRes);
                            if(bank==null){
                                new CustomAlertDialog(mContext, mRes.getString(R.string.cash_vaccount_req_fail), 200).show();
                                return;
                            }

                            HashMap<String, String> data = new HashMap<>();
                            data.put("bank_code", bank);
                            data.put("bank_account_no", tvAccount.getText().toString());
                            data.put("bank_pay_money", String.valueOf(charge_amount));

                            CustomConfirmCashVADialog d = new CustomConfirmCashVADialog(mContext, data, new CustomConfirmCashVADialog.ICustomDialogEventListener() {
                                @Override
                                public void customDialogEvent(int n) {
                                    Intent intent = new Intent(activity, KmallMainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                }
                            });

                            d.show();
                        } else {
                            alert = new CustomAlertDialog(mContext, mRes.getString(R.string.bank_select_alert), 200);
                            alert.show();
                        }
                    }

                } else {
                    CustomConfirmDialog d = new CustomConfirmDialog(this, mRes.getString(R.string.charge_request_id2), new CustomConfirmDialog.ICustomDialogEventListener() {
                        @Override
                        public void customDialogEvent(int n) {
                            if (n == 100) {
                                System.out.println("yes");
                                Intent tt = new Intent(activity, LoginActivity.class);

                                startActivityForResult(tt, 11);

                            }
                        }
                    });

                    d.show();
                }
                break;
            case R.id.tvBank:
            case R.id.tvBank2:
                // Opens the bank picker with the current code; the choice returns as request 6.
                Intent intent = new Intent(activity, BankPopActivity.class);
                intent.putExtra("bank_code", bank_code);
                startActivityForResult(intent, 6);
                break;

            case R.id.tvEasyPayInfo:
                // The card picker needs the spinner adapter, so a missing adapter only triggers a
                // list reload; otherwise CustomSpinnerDialog lists the card strings for
                // spEasyPayInfo.
                EasyPaySpinnerAdapter adapter = (EasyPaySpinnerAdapter) spEasyPayInfo.getAdapter();
                if (adapter == null) {
                    getEasyPayInfoList();
                    break;
                }
                CustomSpinnerDialog dialog = new CustomSpinnerDialog(this, getString(R.string.topup_select_card), adapter.getCardInfoAsArray(), spEasyPayInfo);
                dialog.open();
                break;

            case R.id.tvManageEasyPay : {
                // Card management returns as request 7, which selects a card or forces a reload.
                Intent intentEasy = new Intent(this, ManageEasyPayActivity.class);
                startActivityForResult(intentEasy, 7);
                break;
            }
        }
    }

    // 간편결제 카드 목록 조회
    public void getEasyPayInfoList(){

        // Fetches the user's stored easy-pay cards; Retrofit delivers the callbacks on the main
        // thread. A null body, as for an unsuccessful response, is ignored. Result "1000" replaces
        // the list, fills the spinner with "name , number" rows and picks the first card when none
        // is selected yet, which needs a non-empty list.
        Log.d(TAG , "getEasyPayInfoList");

        Call<ResponseVo> call = connection.kmallInterface.getEasyPay(serviceID,userID,custType);

        call.enqueue(new Callback<ResponseVo>() {
            @Override
            public void onResponse(Call<ResponseVo> call, retrofit2.Response<ResponseVo> response) {
                if (response.body() == null) {
                    return;
                }

                String result = response.body().getResult();
                String msg = response.body().getMessage();

                Log.d(TAG, "getEasyPay result : " + result);
                Log.d(TAG, "getEasyPay message : " + msg);

                if("1000".equalsIgnoreCase(result)) {
                    easyPayInfoList = new ArrayList<>();
                    Log.d(TAG, "getEasyPay List size : " + response.body().getCardInfoVoArrayList().size());
                    easyPayInfoList = response.body().getCardInfoVoArrayList();

                    ArrayList<String> easyPayinfo = new ArrayList<>();
                    for(int i=0; i<easyPayInfoList.size(); i++) {
                        easyPayinfo.add(easyPayInfoList.get(i).getCardName() + " , " +easyPayInfoList.get(i).getCardNum());
                    }

                    final EasyPaySpinnerAdapter easyPayInfoSpinnerAdapter = new EasyPaySpinnerAdapter(CashActivity.this, R.layout.simple_spinner_item2, R.id.text1, easyPayinfo);
                    spEasyPayInfo.setAdapter(easyPayInfoSpinnerAdapter);

                    if(selectEasyCardInfo==null) {
                        spEasyPayInfo.setSelection(0);
                        selectEasyCardInfo = easyPayInfoList.get(0);
                    }
                    tvEasyPayInfo.setText(selectEasyCardInfo.getCardName() + " , " +selectEasyCardInfo.getCardNum());

                    spEasyPayInfo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // A spinner pick makes that card's billing method number and
                            // authentication type the ones sent with the next charge.
                            selectEasyCardInfo = easyPayInfoList.get(i);
                            Log.d(TAG , "onItemSelected ");

                            billingMethodNo = selectEasyCardInfo.getBillingMethodNo();
                            authentificationType = selectEasyCardInfo.getAuthType();
                            tvEasyPayInfo.setText(selectEasyCardInfo.getCardName() + " , " +selectEasyCardInfo.getCardNum());
                        }

                        @Override
                        public void onNothingSelected( AdapterView<?> adapterView ) {
                            Log.d(TAG , "onNothingSelected ");
                        }
                    });

                } else {
                    // 조회 결과가 1000이 아니면 결제 방식 재조회
                    checkBillingMethod(charge_amount);
                }

            }

            @Override
            public void onFailure(Call<ResponseVo> call, Throwable t) {
                // A transport failure only shows the network alert; the previous list and
                // selection stay.
                new CustomAlertDialog(mContext, mRes.getString(R.string.warn_network), 200).show();
            }
        });
    }

    /**
     * Reopens the custom amount input showing etHint as a hint, with the same formatting watcher
     * and 7000 minimum as the dialog in onClick. An invalid entry calls this method again, so the
     * user stays in the dialog until a valid amount or NO. A valid value is shown without the won
     * suffix.
     */
    public void showDialog(String etHint) {
        AlertDialog.Builder alert_lang = new AlertDialog.Builder(this);

        SpannableString  som = new SpannableString(mContext.getResources().getString(R.string.cash_input_title));
        som.setSpan(new typeFaceCustom (ResourceUtil.getMyFont(mContext)), 0, som.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString  som2 = new SpannableString(mContext.getResources().getString(R.string.cash_input_desc));
        som2.setSpan(new typeFaceCustom (ResourceUtil.getMyFont(mContext)), 0, som2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        alert_lang.setTitle(som);
        alert_lang.setMessage(som2);


        final EditText input = new EditText(this);

        // Specify the type of input expected

        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        int paddingPixel = 25;
        float density = mContext.getResources().getDisplayMetrics().density;
        int paddingDp = (int) (paddingPixel * density);
        input.setSingleLine();
        input.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        input.setTextSize(16);

        SpannableString  someString = new SpannableString(etHint);
        someString.setSpan(new typeFaceCustom (ResourceUtil.getMyFont(mContext)), 0, someString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        input.setHint(someString);

        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(9);
        input.setFilters(filterArray);

        final TextWatcher textWatcher = new TextWatcher()
        {
            private int start=0,before=0,count=0;

            public void onTextChanged(CharSequence s, int $start, int $before, int $count) {

                System.out.println(s);
                input.removeTextChangedListener(this);
                start = $start;
                before = $before;
                count = $count;

                input.setText(AllelinUtil.getCurrencyFormat(input.getText().toString().replaceAll(",", "")));
                input.addTextChangedListener(this);

                if(before == 0 && count == 1) {
                    int move;
                    // Same cursor rule as the first dialog: a digit typed at index 3 or 7 skips
                    // the new comma.
                    if(start == 3 || start == 7) move = start+2;
                    else move = start + 1;
                    if(move<=input.getText().toString().length()) input.setSelection(move);
                    else input.setSelection(input.getText().toString().length());
                }
                if(before == 1 && count == 0) {
                    int move = start;
                    if(move==3 || move==7) move--;

                    if(move<=input.getText().toString().length()) input.setSelection(move);
                    else input.setSelection(input.getText().toString().length());
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable s) {
                System.out.println("3");

            }

        };
        input.addTextChangedListener(textWatcher);

        input.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        input.requestFocus();

        alert_lang.setView(input);

        alert_lang.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                if(AllelinUtil.isNumeric(input.getText().toString().replaceAll(",", ""))) {
                    if(Integer.parseInt(input.getText().toString().replaceAll(",", ""))<7000){
                        showDialog(mRes.getString(R.string.va_guide_min7000));
                        input.setText("0");
                        charge_amount = 0;
                    } else {
                        etEtc.setText(AllelinUtil.getCurrencyFormat(input.getText().toString()));
                        charge_amount = Integer.parseInt(input.getText().toString().replaceAll(",", ""));
                    }

                } else {
                    showDialog(mRes.getString(R.string.va_guide_min7000));
                    input.setText("0");
                    charge_amount = 0;
                    etEtc.setText(mRes.getString(R.string.cash_input_title));
                }
            }
        });

        alert_lang.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.cancel();
            }
        });
        alert_lang.show();
    }

    /**
     * The back key first closes the open drawer and only finishes the activity when the drawer is
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            finish();
        }
    }

    /**
     * Runs on every return to the screen: marks it active, refreshes the balance (tag "60"),
     * closes the drawer and asks whether card details may be stored. The card watchers stay quiet
     * until that reply arrives, since isLoadingCreditCardInfo starts true; an error reply leaves
     * it true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        System.out.println("onResume");

        asyncTask = new NetworkSyncTaskDialog(mContext);
        asyncTask.cb = this;

        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://charge.example:8444/pdsapp/km/checkMoney?",
                "ut_id="+pref.getString("user_id","")+"&ut_phone="+AllelinUtil.getPhoneNumber(mContext),
                "60"
        );

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);

        //신용카드 정보 저장 가능 여부에 따라 저장 옵션 표시
        RestApiUtil.requestCanSaveCreditCardInfo(this, v -> {
            // This local PrefUtil named pref hides the SharedPreferences field of the same name
            // inside the lambda.
            PrefUtil pref = new PrefUtil(this);
            try {
                String can_save_credit_card_info = v.getString("can_save_credit_card_info"); //Y,N
                // "Y" shows the save switch and restores stored details with the watchers quiet;
                // "N" hides the switch and deletes anything stored. The flag is lowered afterwards
                // in both cases.
                if ("Y".equals(can_save_credit_card_info)) {
                    swSave.setVisibility(View.VISIBLE);
                    isLoadingCreditCardInfo = true;
                    loadCreditCardInfo();
                } else {
                    swSave.setVisibility(View.GONE);
                    pref.deleteCreditCardInfo();
                }
                isLoadingCreditCardInfo = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
        });

        etBirthDay.setEnabled(true);

        // Relies on setNavMenu having looked up navLogin and navId in onCreate.
        if(pref.getString("user_id","")==null || "".equals(pref.getString("user_id",""))){
            navLogin.setVisibility(View.VISIBLE);
            navId.setVisibility(View.GONE);
        } else {
            navLogin.setVisibility(View.GONE);
            navId.setVisibility(View.VISIBLE);
        }

        // Refreshes mAuth and the current user, which the drawer's Google logout uses.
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
     * Applies the app font to the drawer header and menu, shows the logout item only to users with
     * a user_id that is neither empty nor "null", and wires the header views. The header id shows
     * sns_id when set, otherwise user_id.
     */
    public void setNavMenu() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        navHeader = navigationView.getHeaderView(0);

        ViewGroup rootLayout = (ViewGroup) navHeader;
        ResourceUtil.setGlobalFont(mContext, rootLayout);

        for(int i=0; i<navigationView.getMenu().size(); i++) {
            MenuItem item = navigationView.getMenu().getItem(i);
            SubMenu subMenu = item.getSubMenu();
            if(subMenu!=null && subMenu.size()>0) {
                for(int z=0; z<subMenu.size(); z++) {
                    ResourceUtil.applyFontToMenuItem(subMenu.getItem(z), mContext);
                }
            }

            // The logout item is found by comparing its title with the localized profile_logout
            // string.
            if(item.toString().equalsIgnoreCase(getString(R.string.profile_logout)) ){
                // 로그인 된 사람은 보임 (SNS포함), 로그인 안된 사람은 안보임
                Log.d("currentUser log out" , "노출 여부 : "+item.toString());
                if (!"".equals(pref.getString("user_id", "")) && !"null".equals(pref.getString("user_id", ""))
                        && pref.getString("user_id", "") != null) {
                    Log.d("currentUser log out" , "노출 여부 Y");
                    item.setVisible(true);
                    ResourceUtil.applyFontToMenuItem(item, this);
                } else {
                    Log.d("currentUser log out" , "노출 여부 N");
                    item.setVisible(false);
                }
            } else {
                ResourceUtil.applyFontToMenuItem(item, this);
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


        // Only logged-in users without an SNS id can open ChangePassActivity from the header.
        if (!"".equals(pref.getString("user_id", "")) && pref.getString("user_id", "")!=null
                && ( "".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", ""))
                || pref.getString("sns_id", "")==null) ) {
            navTopTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(CashActivity.this, ChangePassActivity.class);
                    startActivityForResult(intent, 10);
                }
            });
        }

        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));

        navLogin.setOnClickListener(new View.OnClickListener() { //로그인 버튼
            @Override
            public void onClick(View v) {

                // The login button opens LogInSNSActivity with request 11, handled in
                // onActivityResult.
                Intent intent = new Intent(CashActivity.this, LogInSNSActivity.class);
                startActivityForResult(intent, 11);
            }
        });

        navClose.setOnClickListener(new View.OnClickListener() { //닫기
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        if (!"".equalsIgnoreCase(pref.getString("user_id", ""))) {
            if (!"".equals(pref.getString("sns_id", "")) && !"null".equals(pref.getString("sns_id", ""))
                    && pref.getString("sns_id", "")!=null) {
                navId.setText(pref.getString("sns_id", "").toString());
            } else {
                navId.setText(pref.getString("user_id", "").toString());
            }
        }



    }

    /**
     * Starts the screen for each drawer item; the recharge item does nothing because this is that
     * screen. Recommend asks for the share text, which processData opens as a chooser, and logout
     * signs out of the matching provider and clears the stored login keys before opening
     * LogInSNSActivity. The drawer is closed and true marks the item as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_cash_recharge) {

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
            asyncTask = new NetworkSyncTaskDialog(mContext);
            asyncTask.cb = this;

            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://charge.example:8444/pdsapp/km/getCommonRecommendText?",
                "rt_nation_code="+pref.getString("language","kr"),
                "COMMON_RECOMMEND"
            );
        } else if (id == R.id.nav_notice) {
            Intent intent = new Intent(activity, NoticeBoardActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_qna) {
            Intent intent = new Intent(activity, QnaActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_call_center) {
            Intent intent = new Intent(activity, CallCenterActivity.class);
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
        } else if ( id == R.id.nav_log_out ) {
            Log.d("currentUser", "Log Out");

            if("Facebook".equalsIgnoreCase(pref.getString("logInType",""))){
                FirebaseAuth.getInstance().signOut();
                LoginManager.getInstance().logOut();
            } else if("Google".equalsIgnoreCase(pref.getString("logInType",""))){
                // For Google the Firebase session is ended first; the Google client is signed out
                // only when it was built and is connected.
                mAuth.signOut();
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {
                                    if(status.isSuccess()){
                                        Log.e("currentUser", "User Logged out");
                                    }else{
                                        Log.e("currentUser", "User Logged out Failed");
                                    }
                                }
                            }
                    );
                }
            }

            // These keys are overwritten so every user_id check on this and other screens sees a
            // guest.
            editor.putBoolean("log_in", true);
            editor.putBoolean("kmall_log_in", false);
            editor.putString("logInType", "");
            editor.putString("sns_id", "");
            editor.putString("user_id", "");
            editor.putString("user_pw", "");

            editor.commit();

            Intent intent = new Intent(this, LogInSNSActivity.class);
            startActivity(intent);
        } else if ( id == R.id.nav_withdrawal ) {       //회원 탈퇴
            Log.d("Delete User", "탈퇴 하기 클릭");

            Intent intent = new Intent(this, WithdrawalActivity.class);
            intent.putExtra("userId",pref.getString("user_id",""));
            startActivity(intent);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    /**
     * Dispatches on request code: 14 finishes this and the other charge screens, 11 refreshes the
     * login header, 6 applies a bank choice, and 7 applies an easy-pay card choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==14) {
            // Each charge screen holds a static activity reference, finished here when it is set.
            if(PpsActivity.activity!=null) PpsActivity.activity.finish();
            if(CardCashActivity.activity!=null) CardCashActivity.activity.finish();
            if(InterCallChargeActivity.activity!=null) InterCallChargeActivity.activity.finish();
            if(InterCardCashActivity.activity!=null) InterCardCashActivity.activity.finish();

            finish();

        }

        // A plain successful login only updates the header id from sns_id or user_id.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            System.out.println("등록 성공");
            if (!"".equals(pref.getString("sns_id", "")) && !"null".equals(pref.getString("sns_id", ""))
                    && pref.getString("sns_id", "")!=null) {
                navId.setText(pref.getString("sns_id", "").toString());
            } else {
                navId.setText(pref.getString("user_id", "").toString());
            }
        } else if (requestCode == 11 && resultCode == 2) {
            String result = data.getStringExtra("result");

            try {
                JSONObject json = new JSONObject(result);
                System.out.println("로그인 성공");
                Map<String,Object> hashMap = new HashMap<>();

                hashMap.put("ut_id", json.get("ut_id"));
                hashMap.put("ut_agent_code", json.get("ut_agent_code"));
                hashMap.put("ut_nation", json.get("ut_nation"));
                hashMap.put("ut_language", json.get("ut_language"));
                hashMap.put("ut_notify", json.get("ut_notify"));
                hashMap.put("ut_money", json.get("ut_money"));
                hashMap.put("ut_va_no", json.get("ut_va_no"));
                hashMap.put("ut_bank_cd", json.get("ut_bank_cd"));
                hashMap.put("ut_bank_name", json.get("ut_bank_name"));
                hashMap.put("profile_nickname", json.get("profile_nickname"));
                hashMap.put("profile_idx", json.get("profile_idx"));

                if (!json.getString("ut_sns_id").equalsIgnoreCase("") && json.getString("ut_sns_id")!=null) {
                    navId.setText(json.getString("ut_sns_id"));

                } else {
                    navId.setText(json.getString("ut_id"));

                }

                // The profile nickname is stored as an empty string when the reply has none or the
                // text "null".
                if(!json.get("profile_nickname").toString().equalsIgnoreCase("null") && !json.get("profile_nickname").toString().equalsIgnoreCase("")) {
                    editor.putString("profile_nickname", json.get("profile_nickname").toString());
                } else {
                    editor.putString("profile_nickname", "");
                }

                if(json.get("profile_idx")!=null && !json.get("profile_idx").toString().equalsIgnoreCase("") && !json.get("profile_idx").toString().equalsIgnoreCase("null") ) {
                    editor.putString("profile_idx", json.get("profile_idx").toString());
                }

                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            asyncTask = new NetworkSyncTaskDialog(mContext);
            asyncTask.cb = this;

            asyncTask.execute(
                    "https://charge.example:8444/pdsapp/km/getVa?",
                    "ut_id="+pref.getString("user_id","")+"&ut_phone="+AllelinUtil.getPhoneNumber(mContext),
                    "11"
            );
        }

        // A different bank is sent to the server (tag "22"); bank_code takes the new value now and
        // is cleared again if the reply reports failure.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            if (!bank_code.equalsIgnoreCase(data.getStringExtra("bank_code"))) {
                asyncTask = new NetworkSyncTaskDialog(mContext);
                asyncTask.cb = this;

                asyncTask.execute(
                        "https://charge.example:8444/pdsapp/km/setVa?",
                        "ut_id="+pref.getString("user_id","")+"&ut_bank_cd="+data.getStringExtra("bank_code"),
                        "22"
                );
            }

            bank_code = data.getStringExtra("bank_code");
        }

        if(requestCode == 7 && resultCode==RESULT_OK) {
            // The chosen card comes back as a serialized CardInfoVo and becomes the card for the
            // next easy-pay charge.
            selectEasyCardInfo = (CardInfoVo) data.getSerializableExtra("selectEasyCardInfo");
            tvEasyPayInfo.setText(selectEasyCardInfo.getCardName() + " , " +selectEasyCardInfo.getCardNum());

        } else if (requestCode == 7 && resultCode == RESULT_CANCELED) {
            // A cancelled management screen drops the selection and reloads the list, so the first
            // card is picked again.
            selectEasyCardInfo = null;
            getEasyPayInfoList();
        }

    }

    /**
     * Scrolls to the content's height; ScrollView clamps the position to its maximum, so this
     * lands at the bottom once layout has run.
     */
    private void scrollBottom() {
        final ScrollView svRoot = findViewById(R.id.svMain);
        final ViewGroup layoutMain = findViewById(R.id.layoutMainContent);
        svRoot.scrollTo(0, layoutMain.getHeight());
    }

    /**
     * Clears every card form field; each setText still runs the watchers, which do nothing on
     * empty text.
     */
    private void resetForm() {
        try {
            etCardno1.setText("");
            etCardno2.setText("");
            etCardno3.setText("");
            etCardno4.setText("");
            etMonth.setText("");
            etYear.setText("");
            etBirthDay.setText("");
            etPw.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the easy-pay fields through their Editable buffers.
     */
    private void resetEasyPayForm() {
        etEasyPayCardNo1.getText().clear();
        etEasyPayCardNo2.getText().clear();
        etEasyPayCardNo3.getText().clear();
        etEasyPayCardNo4.getText().clear();
        etEasyPayMonth.getText().clear();
        etEasyPayYear.getText().clear();
        etEasyPayBirthDay.getText().clear();
        etEasyPayPw.getText().clear();
    }

    /**
     * Focuses the first card field with a wrong length, checking number groups, then month, year,
     * password and birthday in that order.
     */
    public void errFocus() {
        if(etCardno1.getText().length()!=4) etCardno1.requestFocus();
        else if(etCardno2.getText().length()!=4) etCardno2.requestFocus();
        else if(etCardno3.getText().length()!=4) etCardno3.requestFocus();
        else if(etCardno4.getText().length()!=4) etCardno4.requestFocus();
        else if(etMonth.getText().length()!=2) etMonth.requestFocus();
        else if(etYear.getText().length()!=2) etYear.requestFocus();
        else if(etPw.getText().length()!=2) etPw.requestFocus();
        else if(etBirthDay.getText().length()!=6) etBirthDay.requestFocus();
    }

    /**
     * Same as errFocus for the easy-pay form, but birthday is checked before password.
     */
    public void errFocusEasyPay() {
        if(etEasyPayCardNo1.getText().length()!=4) etEasyPayCardNo1.requestFocus();
        else if(etEasyPayCardNo2.getText().length()!=4) etEasyPayCardNo2.requestFocus();
        else if(etEasyPayCardNo3.getText().length()!=4) etEasyPayCardNo3.requestFocus();
        else if(etEasyPayCardNo4.getText().length()!=4) etEasyPayCardNo4.requestFocus();
        else if(etEasyPayMonth.getText().length()!=2) etEasyPayMonth.requestFocus();
        else if(etEasyPayYear.getText().length()!=2) etEasyPayYear.requestFocus();
        else if(etEasyPayBirthDay.getText().length()!=6) etEasyPayBirthDay.requestFocus();
        else if(etEasyPayPw.getText().length()!=2) etEasyPayPw.requestFocus();
    }

    /**
     * Copies only complete parts of the card form into the easy-pay fields, so a partly typed
     * group leaves the easy-pay field unchanged.
     */
    public void copyCardInfoToEasyPay(){
        Log.d(TAG,"copyCardInfoToEasyPay");
        if( etCardno1.getText().length() == 4)
            etEasyPayCardNo1.setText(etCardno1.getText().toString());
        if( etCardno2.getText().length() == 4)
            etEasyPayCardNo2.setText(etCardno2.getText().toString());
        if( etCardno3.getText().length() == 4)
            etEasyPayCardNo3.setText(etCardno3.getText().toString());
        if( etCardno4.getText().length() == 4)
            etEasyPayCardNo4.setText(etCardno4.getText().toString());
        if( etMonth.getText().length() == 2)
            etEasyPayMonth.setText(etMonth.getText().toString());
        if( etYear.getText().length() == 2)
            etEasyPayYear.setText(etYear.getText().toString());
    }


    /**
     * Same copy from stored details; saveCreditCardInfo stores an empty fourth group, so that
     * field is skipped for data it saved.
     */
    public void copyCardInfoToEasyPay(CreditCardVo creditCardInfo){
        Log.d(TAG,"copyCardInfoToEasyPay CreditCardVo");
        if( creditCardInfo.cardNoPart1.length() == 4)
            etEasyPayCardNo1.setText(creditCardInfo.cardNoPart1);
        if( creditCardInfo.cardNoPart2.length() == 4)
            etEasyPayCardNo2.setText(creditCardInfo.cardNoPart2);
        if( creditCardInfo.cardNoPart3.length() == 4)
            etEasyPayCardNo3.setText(creditCardInfo.cardNoPart3);
        if( creditCardInfo.cardNoPart4.length() == 4)
            etEasyPayCardNo4.setText(creditCardInfo.cardNoPart4);
        if( creditCardInfo.validThruMonth.length() == 2)
            etEasyPayMonth.setText(creditCardInfo.validThruMonth);
        if( creditCardInfo.validThruYear.length() == 2)
            etEasyPayYear.setText(creditCardInfo.validThruYear);
    }

    /**
     * Clears the card form after a failed charge, lowers the reset flag so the next focus does not
     * clear it again, and puts the cursor in the first group.
     */
    private void deleteEditInfo(){
        Log.d("deleteEditInfo","카드 정보 리셋");
        resetForm();
        hasToResetForm = false;
        etCardno1.requestFocus();
    }


    // etCardno1 로 자동 스크롤
    private void autoScroll() {
        // Scrolls the tab row to the top of the view and puts focus in the first card number
        // group.
        ScrollView svMain = findViewById(R.id.svMain);
        scrollToView(llTab, svMain, 0);
        etCardno1.requestFocus();
    }

    // 유효기간이 현재시각으로부터 최대 7년까지만 사용할 수 있도록
    private boolean checkExpYear(String validThruYear) {
        // Accepts a two-digit expiry year from the current two-digit year up to seven years later;
        // with a current year of 10, values 10 through 17 pass and 9 or 18 fail. A non-numeric
        // value makes parseInt throw.
        final int year = Integer.parseInt(validThruYear);
        String currentTime = DateUtil.getToday("YYYY");
        currentTime = currentTime.substring(currentTime.length()-2, currentTime.length());
        final int currYear = Integer.parseInt(currentTime);
        return !(year > currYear + 7 || year < currYear);
    }

    /**
     * Sums getTop up the parent chain until it reaches scrollView, giving the view's offset inside
     * the scrolled content; e.g. a view at top 40 inside a layout at top 300 gives 340. The scroll
     * is posted 200 ms later on the current thread's looper and animated with smoothScrollTo.
     */
    public static void scrollToView(View view, ScrollView scrollView, final int finalCount) {
        if(view != null && view != scrollView)  {
            scrollToView((View)view.getParent(), scrollView, finalCount + view.getTop());
        }  else  {
            if(scrollView !=null){
                final ScrollView finalScrollView = scrollView;
                new Handler().postDelayed(() -> {
                    Log.d("finalCount", "" + finalCount);
                    finalScrollView.smoothScrollTo(0, finalCount);
                }, 200);
            }
        }
    }

    /**
     * After saved details are restored, the first focus on a listening field clears the card form,
     * keeps focus on that field and lowers the flag, so later focus changes leave the fields
     * alone.
     */
    private View.OnFocusChangeListener etFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus && hasToResetForm) {
                resetForm();
                v.requestFocus();
                hasToResetForm = false;
            }
        }
    };

    /**
     * Wires the toolbar: back finishes the activity, and both the menu button and the drawer area
     * toggle the drawer on the END side.
     */
    public void actionBarClicked(Toolbar tv) {
        ImageButton ibBack;
        ImageButton ibMenu;
        LinearLayout lyDrawer;
        ibBack = tv.findViewById(R.id.ibBack);
        ibMenu = tv.findViewById(R.id.ibMenu);
        lyDrawer = tv.findViewById(R.id.lyDrawer);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ibMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(drawer.isDrawerOpen(GravityCompat.END)) drawer.closeDrawer(GravityCompat.END);
                else drawer.openDrawer(GravityCompat.END);
            }
        });

        lyDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawer.isDrawerOpen(GravityCompat.END)) drawer.closeDrawer(GravityCompat.END);
                else drawer.openDrawer(GravityCompat.END);
            }
        });
    }
}
