/*
 * Takes payment for a charge the calling screen has already set up, either by card or by a bank
 * account. onCreate reads the charge details from the launching intent and wires the form. It then
 * sends one request (tag 11 if a user id is stored, tag 6 otherwise), and processData uses the
 * reply to fill in the cash balance, the cash applied and the net card amount. The cash-use
 * field's watcher keeps charge_amount equal to amount minus the cash applied. onClick validates
 * the form and sends one of three charge requests chosen by content, or opens VaActivity for the
 * account tab. The replies in processData and onActivityResult pass a result back to the caller
 * and finish the screen; the navigation drawer and its sign-out logic run alongside.
 */
package allelin.kmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import allelin.kmall.dialog.ChargeFailActivity;
import allelin.kmall.dialog.ChargeFailInterActivity;
import allelin.kmall.dialog.ChargeFailTopupActivity;
import allelin.kmall.dialog.ChargeSuccessActivity;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.user.LoginActivity;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.DateUtil;
import allelin.kmall.util.NetworkSyncTask;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CardCashActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, AsyncCallBack {
    /**
     * Static handle to the most recently created instance, set in onCreate and used as the context
     * for intents and dialogs, including from inner listeners.
     */
    public static Activity activity;
    /**
     * Set true in onResume and false in onPause, so other code can check whether this screen is in
     * the foreground.
     */
    public static boolean isActive = true;
    private SharedPreferences pref;
    /**
     * One editor shared by every method. Values put on it stay pending until some later commit()
     * writes them, including commits made from other branches.
     */
    SharedPreferences.Editor editor;
    /**
     * Used only for the three charge submissions in onClick; each submission creates a new
     * instance.
     */
    NetworkSyncTaskDialog asyncTaskd = null;
    /**
     * Used for the lookups (tags 6, 11, 22 and COMMON_RECOMMEND); each lookup replaces the
     * previous instance.
     */
    NetworkSyncTask asyncTask = null;
    Context mContext;
    Resources mRes;
    TextView tvRemainCash;
    TextView tvAmount;
    EditText etCardno1, etCardno2, etCardno3, etCardno4;
    EditText etMonth, etYear;
    EditText etPw, etBirthYear, etBirthMonth, etBirthDay;
    EditText etUseCash;
    TextView tvCash, tvChargeAmount;    //보유캐쉬, 결제금액
    TextView tvRegConfirm, tvTab1, tvTab2;
    LinearLayout rlCardTab, rlAccountTab;
    TextView tvBank, tvAccount, tvBank2;
    ImageView ivBank;
    /**
     * Empty means no account is registered. The account-tab submit refuses to continue until a
     * bank code is set here by reply 11 or 22, or by the bank picker.
     */
    String bank_code = "";
    final int CHARGE_CARD = 1;
    final int CHARGE_ACCOUNT = 2;
    /**
     * Switched by the two tabs. onClick uses it to choose between the card form and the account
     * flow.
     */
    int charge_type = CHARGE_CARD;
    final String CHARGE_SUCCESS = "1";
    final String CHARGE_FAIL = "0";
    /**
     * Guards against double submission. It is set true just before a charge request is sent and
     * set false again when reply 33, 50 or 60 arrives. While it is true, another tap only shows an
     * alert.
     */
    boolean is_process = false;
    /**
     * amount is the gross total from the intent and never changes. cash is the balance the server
     * reported. charge_amount is amount minus the cash applied, i.e. what the card or account must
     * cover. remain_cash is cash minus the cash applied.
     */
    private int amount = 0, use_cash = 0, charge_amount = 0, remain_cash = 0, cash = 0;

    String service_type = "", charge_phone = "", card_cnt = "1", work_type = "1";
    String  card_type = ""; //card_id  or product_id
    String card_price = "", card_name = "";
    String location = "";
    String language = "";
    /**
     * Chooses the charge request in onClick: PPS or DATA sends tag 33, a value starting with
     * SERVICE_UZB sends tag 50, and a value starting with INTER sends tag 60.
     */
    String content = "PPS";
    /**
     * Set when the user accepts the login prompt from the account tab. After a login reply with
     * result code 2 it makes onActivityResult close this screen and open CashActivity.
     */
    boolean isTryCash = false;

    //card
    ArrayAdapter<String> yearAdapter;
    ArrayAdapter<String> monthAdapter;
    ArrayAdapter<String> dayAdapter;
    /**
     * The birth-date spinners' values. The month and day lists put an empty string at index 0, so
     * index n holds the two-digit value for n.
     */
    List<String> year_code = new ArrayList<String>();
    List<String> month_code = new ArrayList<String>();
    List<String> day_code = new ArrayList<String>();
    /**
     * Initial position of the year spinner. year_code starts at 1940, so index 50 shows 1990 when
     * the year field is first tapped.
     */
    int year_idx = 50;
    /**
     * Spinners report a selection as soon as an adapter is attached. This flag stays false until
     * one of the birth fields is tapped, so those automatic callbacks do not fill in the fields.
     */
    boolean is_start = false;

    //nav
    NavigationView navigationView;
    DrawerLayout drawer;
    ImageView navClose, navTitle, navProfileDefaultImg, navSetting;
    LinearLayout navLogin, navTopTab;
    TextView navId, navBadgeCnt, navPhone;
    View navHeader;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;

    //구글 로그인
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInClient googleSignInClient;

    //페이스북 로그인
    private CallbackManager mCallbackManager = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_cash);

        //nav
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Private preferences shared across the app's screens. The user_id stored here decides the
        // logged-in or guest path throughout this class.
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        activity = this;
        mContext = this;
        mRes = getResources();
/* default */
        amount = getIntent().getIntExtra("charge_amount", 0);
        charge_amount = amount;
        /*card*/
        charge_phone = getIntent().getStringExtra("charge_phone");
        card_cnt = getIntent().getStringExtra("card_cnt");
        work_type = getIntent().getStringExtra("work_type");
        card_type = getIntent().getStringExtra("card_type");
        card_price = getIntent().getStringExtra("card_price");
        card_name = getIntent().getStringExtra("card_name");
        service_type = getIntent().getStringExtra("service_type");
        location = getIntent().getStringExtra("location");
        language = getIntent().getStringExtra("language");
        content = getIntent().getStringExtra("content");
        // These extras are used later in equalsIgnoreCase, startsWith and string concatenation, so
        // a missing extra is turned into an empty string here.
        if(language == null){
            language = "";
        }
        if(location == null){
            location = "";
        }
        if(service_type == null){
            service_type = "";
        }
        if(card_name == null){
            card_name = "";
        }
        if(card_price == null){
            card_price = "";
        }
        if(card_type == null){
            card_type = "";
        }
        if(work_type == null){
            work_type = "";
        }
        if(content == null){
            content = "";
        }


        Spinner spYear = findViewById(R.id.spYear);
        Spinner spMonth = findViewById(R.id.spMonth);
        Spinner spDay = findViewById(R.id.spDay);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        TextView tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
        // Title depends on the service prefix. Any other service_type keeps the layout's default
        // title.
        if(service_type.startsWith("SERVICE_")){
            tvMainTitle.setText(mRes.getString(R.string.uz_paynet));
        }else if(service_type.startsWith("INTER")){
            tvMainTitle.setText(mRes.getString(R.string.intercharge_title));
        }

        // The toolbar listeners read the drawer field only when clicked, so it just has to be
        // assigned before any tap, which happens above.
        actionBarClicked(toolbar);

        // Must run before the view lookups that follow, because onResume relies on the nav header
        // fields this call assigns.
        setNavMenu();
        //------------------------nav end menu--------------

        tvCash = (TextView) findViewById(R.id.tvCash);
        tvRegConfirm = (TextView) findViewById(R.id.tvRegConfirm);
        tvTab1 = (TextView) findViewById(R.id.tvTab1);
        tvTab2 = (TextView) findViewById(R.id.tvTab2);
        rlCardTab = (LinearLayout) findViewById(R.id.rlCardTab);
        rlAccountTab = (LinearLayout) findViewById(R.id.rlAccountTab);
        tvBank = (TextView) findViewById(R.id.tvBank);
        tvBank2 = (TextView) findViewById(R.id.tvBank2);
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        ivBank = (ImageView) findViewById(R.id.ivBank);
        etCardno1 = (EditText) findViewById(R.id.etCardno1);
        etCardno2 = (EditText) findViewById(R.id.etCardno2);
        etCardno3 = (EditText) findViewById(R.id.etCardno3);
        etCardno4 = (EditText) findViewById(R.id.etCardno4);

        etMonth = (EditText) findViewById(R.id.etMonth);
        etYear = (EditText) findViewById(R.id.etYear);
        etPw = (EditText) findViewById(R.id.etPw);

        etBirthYear = (EditText) findViewById(R.id.etBirthYear);
        etBirthMonth = (EditText) findViewById(R.id.etBirthMonth);
        etBirthDay = (EditText) findViewById(R.id.etBirthDayOfMonth);

        tvAmount = (TextView) findViewById(R.id.tvAmount);
        etUseCash = (EditText) findViewById(R.id.etUseCash);
        tvRemainCash = (TextView) findViewById(R.id.tvRemainCash);
        tvChargeAmount = (TextView) findViewById(R.id.tvChargeAmount);

        // Each card-number box holds four digits. Reaching four moves focus to the next box, and
        // emptying a box (in boxes 2 to 4) moves focus back one box.
        etCardno1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
                if (etCardno4.length() == 4) {
                    etMonth.requestFocus();
                }
                if (etCardno4.length() == 0) {
                    etCardno3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A month above 12 is rejected at once. For example, typing 1 then 3 gives 13, so the
        // field is cleared, an alert is shown and focus stays here. Clearing calls this watcher
        // again with length 0, which changes nothing.
        etMonth.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(etMonth.length() > 0 && Integer.parseInt(etMonth.getText().toString()) > 12){
                    etMonth.setText("");
                    new CustomAlertDialog(mContext, mRes.getString(R.string.cash_charge_alert_month), 200).show();
                    etMonth.requestFocus();
                    return;
                }else if (etMonth.length() == 2) {
                    etYear.requestFocus();
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Two digits of year move on to the password field, and clearing it moves back to the
        // month field.
        etYear.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etYear.length() == 2) {
                    etPw.requestFocus();
                }
                if (etYear.length() == 0) {
                    etMonth.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only two password digits are collected. When the second digit is typed, the keyboard is
        // hidden and focus is dropped so the user sees the rest of the form.
        etPw.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etPw.length() == 2) {
                    hideKeyboard();
                    etPw.clearFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        tvRegConfirm.setOnClickListener(this);
        tvTab1.setOnClickListener(this);
        tvTab2.setOnClickListener(this);
        tvBank.setOnClickListener(this);
        tvBank2.setOnClickListener(this);

        // Starting text before any balance is known. A later processData or login result
        // overwrites it.
        etUseCash.setText("￦0");


        // Reformats the cash-use field on every edit and recomputes the net charge and the
        // remaining cash from what the user typed.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("???");
                // With no stored user id, cash cannot be used. Any edit brings up a login prompt
                // and the field is put back to zero.
                if(pref.getString("user_id", "").equalsIgnoreCase("")){

                    new CustomConfirmDialog(mContext, mRes.getString(R.string.cash_alert_modify),
                            new CustomConfirmDialog.ICustomDialogEventListener(){
                                @Override
                                public void customDialogEvent(int layerID) {
                                    // Dialog layer 100 opens the login screen under request code
                                    // 11. Any other layer refocuses the card field and hides the
                                    // keyboard.
                                    if(layerID == 100){
                                        System.out.println("yes");
                                        final Intent intent = new Intent(activity, LoginActivity.class);
                                        startActivityForResult(intent, 11);
                                    }else{
                                        etCardno1.requestFocus();
                                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(etCardno1.getWindowToken(), 0);
                                    }
                                }
                            }).show();
                    // The listener is detached around setText. Otherwise the programmatic change
                    // would call this watcher again and loop.
                    etUseCash.removeTextChangedListener(this);
                    etUseCash.setText("￦0");
                    etUseCash.addTextChangedListener(this);
                }else{


                    int tmp_cash2 = 0;
                    // With a positive balance, the typed text is stripped of commas and the won
                    // sign and parsed. The result is capped at the balance. For example, cash
                    // 5000, amount 10000 and typed 8000 give 5000 used, charge_amount 5000 and
                    // remain_cash 0.
                    if(cash > 0){

                        if(etUseCash.length() == 0){
                            tmp_cash2 = 0;
                        }else{
                            // An empty field counts as zero; otherwise the remaining characters
                            // must parse as an int.
                            tmp_cash2 = Integer.parseInt(etUseCash.getText().toString()
                                    .replaceAll(",", "").replaceAll("￦", ""));
                        }

                    System.out.println("tmp_cash "+tmp_cash2);
                    if(tmp_cash2 > cash){
                        tmp_cash2 = cash;
                    }
                    etUseCash.removeTextChangedListener(this);

                    etUseCash.setText(AllelinUtil.getCurrencyFormatWithWon(tmp_cash2));
                    etUseCash.addTextChangedListener(this);


                    charge_amount = amount - tmp_cash2;
                    remain_cash = cash - tmp_cash2;

                    tvChargeAmount.setText(AllelinUtil.getCurrencyFormatWithWon(charge_amount));
                    tvRemainCash.setText(mRes.getString(R.string.pps_card_remain_cash, AllelinUtil.getCurrencyFormatWithWon(remain_cash)));

                    }else{

                        // With no balance, the field is forced back to the formatted zero on every
                        // edit, and charge_amount keeps its current value.
                        tmp_cash2 = cash;
                        etUseCash.removeTextChangedListener(this);
                        etUseCash.setText(AllelinUtil.getCurrencyFormatWithWon(tmp_cash2));
                        etUseCash.addTextChangedListener(this);
                    }


                    //커서 위치 조절
                    if (before == 0 && count == 1) {
                        if (start == 3 || start == 7) start = start + 1;
                        if(start+1 <= etUseCash.getText().toString().length()){
                            etUseCash.setSelection(start + 1);
                        }else{
                            etUseCash.setSelection(etUseCash.getText().toString().length());
                        }
                    }
                    // After a single deleted character, the caret goes to the edit point, or one
                    // earlier when that point was index 3 or 7, capped at the text length.
                    if (before == 1 && count == 0) {
                        if (start == 3 || start == 7) start = start - 1;
                        if(start <= etUseCash.getText().toString().length()){
                            etUseCash.setSelection(start);
                        }else{
                            etUseCash.setSelection(etUseCash.getText().toString().length());
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                System.out.println("3");
            }
        };
        etUseCash.addTextChangedListener(textWatcher);


        // A logged-in user gets tag 11, which returns the balance and any registered account. A
        // guest gets only the tag 6 balance check, and both totals show the full amount.
        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            String param = "ut_id=" + pref.getString("user_id", "") + "&ut_phone=" + AllelinUtil.getPhoneNumber(mContext);
            asyncTask = new NetworkSyncTask(mContext);
            asyncTask.cb = this;
            asyncTask.execute("https://charge-api.example:8444/pdsapp/km/getVa?", param, "11");
        } else {
            String param = "ut_id=" + pref.getString("user_id", "");
            param += "&ut_phone=" + AllelinUtil.getPhoneNumber(mContext);

            asyncTask = new NetworkSyncTask(mContext);
            asyncTask.cb = this;
            asyncTask.execute("https://charge-api.example:8444/pdsapp/km/checkMoney?", param, "6");

            tvAmount.setText(AllelinUtil.getCurrencyFormatWithWon(amount));
            tvChargeAmount.setText(AllelinUtil.getCurrencyFormatWithWon(amount));
        }


        System.out.println("??????????? card_guide_" + pref.getString("language", "ko"));

        ImageView iv = (ImageView) findViewById(R.id.ivGuide);
        // The guide image is looked up by name from the language code. The name must match a
        // drawable in the package for the lookup to find it.
        int resId = mRes.getIdentifier("card_guide_" + AllelinUtil.getLanguage(pref.getString("language", "ko")), "drawable", "allelin.kmall");
        iv.setImageResource(resId);
        iv.setVisibility(View.VISIBLE);


        // card
        // 년
        for (int i = 1940; i <= Integer.parseInt(DateUtil.getToday(7)) - 12; i++) {
            year_code.add("" + i);
        }

        // 월
        for (int i = 0; i <= 12; i++) {
            if (i == 0) {
                month_code.add("");
            } else if (i < 10) {
                month_code.add("0" + i);
            } else {
                month_code.add("" + i);
            }

        }

        // 일
        for (int i = 0; i <= 31; i++) {
            if (i == 0) {
                day_code.add("");
            } else if (i < 10) {
                day_code.add("0" + i);
            } else {
                day_code.add("" + i);
            }
        }

        yearAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, year_code);
        monthAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, month_code);
        dayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, day_code);

        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spYear.setAdapter(yearAdapter);
        spMonth.setAdapter(monthAdapter);
        spDay.setAdapter(dayAdapter);


        // Copies the last two digits of the chosen year into the field, so 1990 becomes 90. It
        // also remembers the index so the spinner reopens on the same year.
        spYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("spYear " + is_start);
                if (is_start) {
                    year_idx = position;
                    etBirthYear.setText(year_code.get(position).substring(2));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                System.out.println("???? ");
            }
        });

        // Copies the chosen two-digit month, or the empty entry at index 0, into the field.
        spMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (is_start) {
                    etBirthMonth.setText(month_code.get(position));
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Copies the chosen two-digit day, or the empty entry at index 0, into the field.
        spDay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (is_start) {
                    etBirthDay.setText(day_code.get(position));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Tapping a birth field opens its hidden spinner. It first sets is_start so the selection
        // is copied back. Together the three fields form the six-digit authnum that onClick sends,
        // e.g. 90, 01, 15 give 900115.
        etBirthYear.setOnClickListener(v -> {
            is_start = true;
            spYear.setSelection(year_idx);
            spYear.performClick();
        });

        etBirthMonth.setOnClickListener(v -> {
            is_start = true;
            spMonth.performClick();
        });

        etBirthDay.setOnClickListener(v -> {
            is_start = true;
            spDay.performClick();
        });

        Log.d("currentUser Login Type", getLocalClassName()+"| "+pref.getString("logInType", ""));

        // Only a Google login builds the sign-in client; it requests an ID token with the stored
        // credential. enableAutoManage ties the client's connection to this activity's lifecycle.
        if("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(pref.getString("credential", ""))
                    .requestEmail()
                    .build();

            mGoogleApiClient = new GoogleApiClient.Builder(this) .enableAutoManage(CardCashActivity.this, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override public void onConnectionFailed(ConnectionResult result) {
                            Log.e("currentUser", "Login fail");

                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }

    }

    /**
     * Does nothing when no view has focus, because the keyboard is closed through the focused
     * view's window token.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Like hideKeyboard, this needs a focused view; without one no keyboard is requested.
     */
    private void showKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void processData(String result, String callType) {

        // The share-text reply from the drawer's recommend item is handled first and returns. It
        // opens a share chooser with the reply's title and content, and a malformed reply is
        // silently ignored.
        if (callType.equalsIgnoreCase("COMMON_RECOMMEND")) {
            try {
                JSONObject json = new JSONObject(result);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                String shareTitle = json.get("rt_title").toString();

                intent.putExtra(Intent.EXTRA_TEXT, "" + json.get("rt_content").toString());
                startActivity(Intent.createChooser(intent, shareTitle));

            } catch (JSONException e) {
            }

            return;
        }

        try {
            JSONObject json = new JSONObject(result);

            // Guest balance check: it only displays the balance. cash is not set, so it stays 0
            // and the cash-use watcher keeps the field at zero.
            if (callType.equalsIgnoreCase("6")) {
                tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(json.getString("money")));
                tvRemainCash.setText(mRes.getString(R.string.pps_card_remain_cash, AllelinUtil.getCurrencyFormatWithWon(json.getString("money"))));
            }

            if (callType.equalsIgnoreCase("11")) {

                // When result equals 1000, the reply's account number and bank code are shown, and
                // tvBank2 with a bank icon replaces the tvBank label. Any other result leaves
                // tvBank visible.
                if (json.getString("result").equalsIgnoreCase("1000")) {

                    tvAccount.setText(json.getString("ut_va_no"));
                    bank_code = json.getString("ut_va_bankcd");
                    tvBank.setVisibility(View.GONE);
                    tvBank2.setVisibility(View.VISIBLE);

                    ivBank.setVisibility(View.VISIBLE);
                    // The bank icon is found by the drawable name bank followed by the bank code.
                    int resId = mRes.getIdentifier("bank" + bank_code, "drawable", "allelin.kmall");
                    ivBank.setImageResource(resId);

                } else {
                    tvBank.setVisibility(View.VISIBLE);
                }

                // The balance is also saved under money so other screens can read it.
                tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(json.getString("money")));
                editor.putString("money", json.get("money").toString());
                editor.commit();

                if(pref.getString("user_id", "").equalsIgnoreCase("")){
                    cash = Integer.parseInt(json.getString("money"));

                    tvAmount.setText(AllelinUtil.getCurrencyFormatWithWon(amount));
                    use_cash = Integer.parseInt(json.getString("money"));
                    charge_amount = amount;

                    etUseCash.setText("￦0");

                    tvRemainCash.setText(mRes.getString(R.string.pps_card_remain_cash, cash+""));
                    tvChargeAmount.setText(AllelinUtil.getCurrencyFormatWithWon(charge_amount));
                }else{
                    cash = Integer.parseInt(json.getString("money"));

                    tvAmount.setText(AllelinUtil.getCurrencyFormatWithWon(amount));
                    use_cash = Integer.parseInt(json.getString("money"));
                    charge_amount = amount - cash;

                    // This setText fires the cash-use watcher, which parses the value again, caps
                    // it and recomputes the same figures.
                    etUseCash.setText(AllelinUtil.getCurrencyFormat(cash));

                    tvRemainCash.setText(mRes.getString(R.string.pps_card_remain_cash, "0"));
                    tvChargeAmount.setText(AllelinUtil.getCurrencyFormatWithWon(charge_amount));
                }




            }

            // Reply to a bank change made through the picker. On failure, bank_code is cleared and
            // tvBank shows again, so the account submit asks for a bank once more.
            if (callType.equalsIgnoreCase("22")) {    //계좌변경

                if (json.getString("result").equalsIgnoreCase("1000")) {

                    tvAccount.setText(json.getString("ut_va_no"));
                    bank_code = json.getString("ut_va_bankcd");
                    tvBank.setVisibility(View.GONE);
                    tvBank2.setVisibility(View.VISIBLE);

                    ivBank.setVisibility(View.VISIBLE);
                    int resId = mRes.getIdentifier("bank" + bank_code, "drawable", "allelin.kmall");
                    ivBank.setImageResource(resId);

                } else {
                    new CustomAlertDialog(mContext, mRes.getString(R.string.bank_change_fail), 200).show();
                    tvBank2.setVisibility(View.GONE);
                    ivBank.setVisibility(View.GONE);
                    tvBank.setVisibility(View.VISIBLE);
                    bank_code = "";
                }
            }

            // Card charge reply. is_process is released first so a later JSON error cannot leave
            // the form locked.
            if (callType.equalsIgnoreCase("33")) {//카드충전

                String result_code = "";
                is_process = false;

                Intent intent = new Intent(activity, ChargeFailActivity.class);
                result_code = json.getString("result");

                // Any result other than 1000 also opens the failure screen with the phone number
                // and result code. Either way the code below still reports to the caller and
                // closes this screen.
                if (!result_code.equalsIgnoreCase("1000")) {

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("phone_no", json.getString("phone_no"));
                    intent.putExtra("result_code", result_code);
                    startActivity(intent);
                }
                // For a logged-in user, the saved and shown balance are replaced by the server's
                // remaining cash.
                if (!pref.getString("user_id", "").equalsIgnoreCase("")) {

                    editor.putString("money", json.get("remain_cash").toString());

                    tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(json.getString("remain_cash")));
                    editor.commit();
                }
                // These two values are only queued on the editor. They are written by the commit
                // below, which runs because tag 33 is only sent when content is PPS or DATA.
                editor.putBoolean("is_charging", false);
                editor.putString("is_charging_time", "0");


                if (content.equalsIgnoreCase("PPS") || content.equalsIgnoreCase("DATA")) {

                    editor.commit();
                }

                // Returns the server result code to the caller whatever it is, then closes this
                // screen.
                Intent intretn = new Intent();
                intretn.putExtra("result", result_code);
                setResult(RESULT_OK, intretn);

                finish();
            }

            if (callType.equalsIgnoreCase("60")) { //국제전화
                is_process = false;

                // Results 1000 and 2000 both go to the success screen, with the cash figures
                // formatted and the rest passed through from the reply. This screen then returns
                // OK and closes.
                if (json.getString("result").equalsIgnoreCase("1000") || json.getString("result").equalsIgnoreCase("2000")) {
                    Intent intent = new Intent(this, ChargeSuccessActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("charge_type", "inter");
                    intent.putExtra("phone_no", charge_phone);
                    intent.putExtra("card_name", json.getString("card_name"));
                    intent.putExtra("charge_amount", json.getString("success_amount"));
                    intent.putExtra("use_cash", AllelinUtil.getCurrencyFormatWithWon(json.getString("used_cash")));
                    intent.putExtra("remain_cash", AllelinUtil.getCurrencyFormatWithWon(json.getString("money")));
                    intent.putExtra("card_price", json.getString("card_price"));
                    intent.putExtra("result_code", json.getString("result"));
                    intent.putExtra("success_cnt", json.getString("success_cnt"));

                    startActivity(intent);
                    Intent inten = new Intent();
                    setResult(RESULT_OK, inten);
                    finish();
                } else {
                    // Any other result opens the failure screen but keeps this screen open so the
                    // form can be used again.
                    Intent intent = new Intent(this, ChargeFailInterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("charge_type", "inter");
                    intent.putExtra("phone_no", charge_phone);
                    intent.putExtra("card_name", json.getString("card_name"));
                    // success_amount is optional in a failure reply. errorMessage, however, is
                    // read with get, which throws when it is absent, and then the failure screen
                    // is not opened.
                    if(json.has("success_amount")){
                        intent.putExtra("charge_amount", json.getString("success_amount"));
                    }

                    intent.putExtra("use_cash", AllelinUtil.getCurrencyFormatWithWon(json.getString("used_cash")));
                    intent.putExtra("remain_cash", AllelinUtil.getCurrencyFormatWithWon(json.getString("money")));
                    intent.putExtra("card_price", json.getString("card_price"));
                    intent.putExtra("result_code", json.getString("result"));
                    intent.putExtra("errorMessage", json.get("errorMessage").toString());
                    startActivity(intent);
                }
            }

            if (callType.equalsIgnoreCase("50")) {//유캐스 충전
                System.out.println("탑업 요기 ");
                is_process = false;

                // Top-up reply: result 1000 returns OK to the caller and closes this screen.
                if (json.getString("result").equalsIgnoreCase("1000")) {
                    Intent intret = new Intent();
                    setResult(RESULT_OK, intret);
                    finish();
                } else {
                    // On failure, the top-up failure screen is opened with the fixed code
                    // card_input and a charge amount of 0. This screen stays open.
                    Intent intent = new Intent(this, ChargeFailTopupActivity.class);
                    intent.putExtra("result_code", "card_input");
                    intent.putExtra("errorMessage", json.getString("errorMessage"));
                    intent.putExtra("phone_no", charge_phone);
                    intent.putExtra("card_name", service_type);
                    intent.putExtra("topup_nation", "UZ");
                    intent.putExtra("charge_amount", "0");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        System.out.println("onclick!!");
        switch (v.getId()) {

            case R.id.tvRegConfirm:
                System.out.println("card_price " + card_price);
                System.out.println("card_cnt " + card_cnt);
                System.out.println("charge_type " + charge_type);

                // Card path: every field is checked for length and digits before any request is
                // built. The first failing check shows its alert and stops.
                if (charge_type == CHARGE_CARD) {

                    String phone = AllelinUtil.getPhoneNumber(mContext);

                    String user_id = pref.getString("user_id", "");

                    // This local amount, the net charge as text, hides the int field amount for
                    // the rest of the card branch.
                    String amount = charge_amount+"";

                    String cardno = etCardno1.getText().toString() + etCardno2.getText().toString() + etCardno3.getText().toString() + etCardno4.getText().toString();
                    // Expiry is sent month first, then year, so 09 and 27 become 0927.
                    String expdate = etMonth.getText().toString() + etYear.getText().toString();
                    String cardinst = "0";
                    // Birth year, month and day digits joined, e.g. 90, 01 and 15 give 900115. The
                    // length check below requires exactly six characters.
                    String authnum = etBirthYear.getText().toString() + etBirthMonth.getText().toString() + etBirthDay.getText().toString();
                    String cardpwd = etPw.getText().toString();

                    //체크
                    if (etCardno1.getText().length() == 4 && etCardno2.getText().length() == 4 && etCardno3.getText().length() == 4 && etCardno4.getText().length() == 4
                            && etMonth.getText().length() == 2 && etYear.getText().length() == 2 && etPw.getText().length() == 2 && authnum.length() == 6) {

                        if (AllelinUtil.isNumeric(cardno) && AllelinUtil.isNumeric(expdate)
                                && AllelinUtil.isNumeric(authnum) && AllelinUtil.isNumeric(cardpwd)) {

                            System.out.println(phone + " , " + phone.length());
                            // The device phone number must be exactly 11 characters, as
                            // AllelinUtil.getPhoneNumber returns it.
                            if (phone.length() != 11) {

                                new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_phone), 200).show();
                                return;
                            }

                            if (cardno.length() != 16) {

                                new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_card), 200).show();
                                return;
                            }

                            // The net card charge must be at least 1000 after cash is applied, so
                            // it fails when cash covers nearly all of the amount.
                            if (charge_amount < 1000) {

                                new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert), 200).show();
                                return;
                            }

                            Integer.parseInt(etUseCash.getText().toString().replaceAll("\\D+", ""));

                            String parms = "price=" + amount;
                            parms += "&cardno=" + cardno;
                            parms += "&expdate=" + expdate;
                            parms += "&cardinst=" + cardinst;
                            parms += "&authnum=" + authnum;
                            parms += "&cardpwd=" + cardpwd;
                            parms += "&user_id=" + user_id;
                            parms += "&user_phone=" + phone;
                            parms += "&type=CARD";
                            parms += "&use_cash=" + etUseCash.getText().toString().replaceAll("\\D+", "");

                            parms += "&charge_phone=" + charge_phone;
                            parms += "&card_cnt=" + card_cnt;
                            parms += "&nation=" + pref.getString("nation", "kr");
                            parms += "&work_type=" + work_type;
                            parms += "&card_type=" + card_type;
                            parms += "&card_price=" + card_price;
                            parms += "&card_name=" + card_name;
                            parms += "&app=a";
                            // If content matches none of the three cases below, nothing is sent
                            // and is_process stays true, so later taps only show the in-progress
                            // alert.
                            if (!is_process) {
                                System.out.println("뭐임??");
                                is_process = true;
                                asyncTaskd = new NetworkSyncTaskDialog(mContext);
                                asyncTaskd.cb = this;

                                if (content.equalsIgnoreCase("PPS") || content.equalsIgnoreCase("DATA")) {

                                    asyncTaskd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://charge-api.example:8444/pdsapp/km/chargePps?", parms, "33"});

                                } else if(content.startsWith("SERVICE_UZB")){
                                    // The top-up request sends both the net price and the gross
                                    // total. charged_krw and amount add back the cash used, e.g.
                                    // charge 7000 plus cash 3000 gives 10000.
                                    String parms_pps = "price=" + amount; //총 금액
                                    parms_pps += "&type=CARD";  // 충전타입

                                    parms_pps += "&cardno=" + cardno;
                                    parms_pps += "&expdate=" + expdate;
                                    parms_pps += "&cardinst=" + cardinst;
                                    parms_pps += "&authnum=" + authnum;
                                    parms_pps += "&cardpwd=" + cardpwd;
                                    parms_pps += "&kmall_phone=" + AllelinUtil.getPhoneNumber(mContext);
                                    parms_pps += "&kmall_id=" + pref.getString("user_id", "");
                                    parms_pps += "&charge_phone=" + charge_phone;
                                    // Only the digits of card_price are kept, so 12,500 becomes
                                    // 12500.
                                    parms_pps += "&som=" + card_price.replaceAll("\\D+", "");

                                    parms_pps += "&service_type=" + content;
                                    parms_pps += "&telecom_code=" + card_type; //card_id
                                    parms_pps += "&telecom_sub=" + ""; //product_id
                                    parms_pps += "&location=" + location;


                                    parms_pps += "&cash=" + etUseCash.getText().toString().replaceAll("\\D+", "");
                                    parms_pps += "&card_price=" + card_price.replaceAll("\\D+", ""); //som

                                    parms_pps += "&charged_krw=" + (charge_amount + Integer.parseInt(etUseCash.getText().toString().replaceAll("\\D+", ""))); //charged_krw
                                    parms_pps += "&amount=" + (charge_amount + Integer.parseInt(etUseCash.getText().toString().replaceAll("\\D+", ""))); //amount
                                    parms_pps += "&nation=" + pref.getString("nation", "kr");
                                    parms_pps += "&device_uuid=" + AllelinUtil.getUUID(this);
                                    parms_pps += "&usim_yn=" + AllelinUtil.getUsimYN(this);
                                    asyncTaskd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://charge-api.example:8444/pdsapp/km/chargeTopup?", parms_pps, "50"});

                                }else if(content.startsWith("INTER")){
                                    // The international request sends the net charge as price. The
                                    // charge phone loses its dashes and surrounding spaces.
                                    String parm_user = "user_id=" + pref.getString("user_id", "");
                                    parm_user += "&user_phone=" + AllelinUtil.getPhoneNumber(mContext).trim(); //내번호
                                    parm_user += "&type=CARD";  // 충전타입
                                    parm_user += "&use_cash=" + etUseCash.getText().toString().replaceAll("\\D+", ""); // 사용한 캐쉬

                                    parm_user += "&price=" + charge_amount;     //실제충전금액
                                    parm_user += "&cardno=" + cardno;   //카드번호
                                    parm_user += "&expdate=" + expdate;//만료일년도 월
                                    parm_user += "&cardinst=" + cardinst;
                                    parm_user += "&authnum=" + authnum; //생년월일or사업자번호
                                    parm_user += "&cardpwd=" + cardpwd; //비밀번호 2자리

                                    parm_user += "&charge_phone=" + charge_phone.replaceAll("-", "").trim(); //충전 폰번
                                    parm_user += "&card_cnt=" + card_cnt;


                                    parm_user += "&location=" + location; //나라
                                    parm_user += "&nation=" + pref.getString("nation", "kr");
                                    parm_user += "&language=" + language;
                                    parm_user += "&card_type=" + card_type; //card_code
                                    parm_user += "&card_price=" + card_price; //price
                                    parm_user += "&card_name=" + card_name;
                                    parm_user += "&app=a";
                                    asyncTaskd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://charge-api.example:8444/pdsapp/km/chargeInter?", parm_user, "60"});

                                }
                            } else {
                                new CustomAlertDialog(mContext, mRes.getString(R.string.cash_request_alert), 200).show();
                            }
                        } else {
                            new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_numeric), 200).show();
                        }
                    } else {
                        new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_blank), 200).show();
                    }
                } else if (charge_type == CHARGE_ACCOUNT) {

                    // Account payments need a net charge of at least 7000, checked before the
                    // bank.
                    if(charge_amount < 7000 ){
                        new CustomAlertDialog(mContext, mRes.getString(R.string.va_guide_min6000), 200).show();
                        return;
                    }

                    if (!bank_code.equalsIgnoreCase("")) {

                        // this.amount is the gross total before cash. The cash used goes in its
                        // own parameter, stripped to its digits.
                        String searchParam = "amount=" + this.amount;
                        searchParam += "&nation=" + pref.getString("nation", "kr");
                        searchParam += "&user_id=" + pref.getString("user_id", "");
                        searchParam += "&user_phone=" + AllelinUtil.getPhoneNumber(mContext);

                        searchParam += "&path=p";   // p 는 card 충전 단계에서

                        searchParam += "&cnt=" + card_cnt;
                        searchParam += "&service_type=" + service_type;
                        searchParam += "&card_type=" + card_type;  //telecom_code
                        searchParam += "&location=" + location;
                        searchParam += "&charge_phone=" + charge_phone;
                        searchParam += "&use_cash=" + etUseCash.getText().toString().replaceAll("\\D+", "");
                        searchParam += "&language=" + language;
                        searchParam += "&card_price=" + card_price;

                        // Hands the account details and the prepared parameter string to
                        // VaActivity. Its OK result, under request 14, closes this screen.
                        Intent intent = new Intent(activity, VaActivity.class);
                        intent.putExtra("bank", bank_code);
                        intent.putExtra("account", tvAccount.getText().toString());
                        System.out.println(etUseCash.getText());
                        System.out.println(etUseCash.getText().toString().replaceAll("\\D+", ""));
                        intent.putExtra("use_cash", Integer.parseInt(etUseCash.getText().toString().replaceAll("\\D+", "")));
                        intent.putExtra("param", searchParam);
                        intent.putExtra("card_cnt", card_cnt);
                        intent.putExtra("content", content);
                        intent.putExtra("card_name", card_name);
                        // In this branch amount refers to the int field, so the gross total is
                        // passed, not the net charge.
                        intent.putExtra("charge_amount", amount);
                        startActivityForResult(intent, 14);

                    } else {

                        new CustomAlertDialog(mContext, mRes.getString(R.string.bank_select_alert), 200).show();
                    }
                }

                break;

            // Card tab: highlights tab 1, shows the card form and makes submit use the card path.
            case R.id.tvTab1:

                tvTab1.setTextColor(mRes.getColor(R.color.white));
                tvTab1.setBackgroundColor(mRes.getColor(R.color.colorMain));
                tvTab2.setTextColor(mRes.getColor(R.color.btn_gray_text));
                tvTab2.setBackgroundColor(mRes.getColor(R.color.btn_gray_background));

                rlCardTab.setVisibility(View.VISIBLE);
                rlAccountTab.setVisibility(View.GONE);

                charge_type = CHARGE_CARD;
                break;

            // The account tab is only for logged-in users; a guest gets a login prompt instead.
            case R.id.tvTab2:
                hideKeyboard();
                if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
                    tvTab2.setTextColor(mRes.getColor(R.color.white));
                    tvTab2.setBackgroundColor(mRes.getColor(R.color.colorMain));
                    tvTab1.setTextColor(mRes.getColor(R.color.btn_gray_text));
                    tvTab1.setBackgroundColor(mRes.getColor(R.color.btn_gray_background));

                    rlCardTab.setVisibility(View.GONE);
                    rlAccountTab.setVisibility(View.VISIBLE);

                    charge_type = CHARGE_ACCOUNT;
                } else {

                    new CustomConfirmDialog(this, mRes.getString(R.string.charge_request_id),
                            new CustomConfirmDialog.ICustomDialogEventListener() {
                                @Override
                                public void customDialogEvent(int layerID) {
                                    // isTryCash is reset on every dialog result and set only for
                                    // layer 100, which also opens login under request 11.
                                    isTryCash = false;
                                    if (layerID == 100) {
                                        isTryCash = true;
                                        System.out.println("yes");
                                        final Intent intent = new Intent(activity, LoginActivity.class);
                                        startActivityForResult(intent, 11);
                                    }
                                }
                            }).show();
                }

                break;

            case R.id.tvBank:
            case R.id.tvBank2:
                // The picker gets the current code and replies under request 6, handled in
                // onActivityResult.
                Intent intent = new Intent(activity, BankPopActivity.class);
                intent.putExtra("bank_code", bank_code);
                startActivityForResult(intent, 6);
                break;

        }


    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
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

        drawer.closeDrawer(Gravity.END);

        if (pref.getString("user_id", "") == null || "".equals(pref.getString("user_id", ""))) {
            navLogin.setVisibility(View.VISIBLE);
            navId.setVisibility(View.GONE);
        } else {
            navLogin.setVisibility(View.GONE);
            navId.setVisibility(View.VISIBLE);
        }

        // mAuth is assigned only here. The Google logout branch in onNavigationItemSelected relies
        // on this having run first, which it has by the time the drawer can be used.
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
     * Applies the global font to the drawer header and menu, shows the logout item only for a
     * stored user id, and connects the header's buttons.
     */
    public void setNavMenu(){
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navHeader = navigationView.getHeaderView(0);
        ViewGroup viewGroup = (ViewGroup) navHeader;
        ResourceUtil.setGlobalFont(mContext, viewGroup);

        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            MenuItem menuItem = navigationView.getMenu().getItem(i);

            SubMenu submenu = menuItem.getSubMenu();

            if (submenu != null && submenu.size() >0) {
                for (int j = 0; j < submenu.size(); j++) {
                    MenuItem submenuItem = submenu.getItem(j);
                    ResourceUtil.applyFontToMenuItem(submenuItem, mContext);
                }
            }

            // The logout item is found by comparing its title with the profile_logout string, not
            // by item id.
            if (menuItem.toString().equalsIgnoreCase(getString(R.string.profile_logout)) ) {

                Log.d("currentUser log out", "노출 여부 : "+ menuItem.toString() );

                if ("".equals(pref.getString("user_id", ""))
                        || "null".equals(pref.getString("user_id", ""))
                        || pref.getString("user_id", "" ) == null) {

                    Log.d("currentUser log out", "노출 여부 N");
                    menuItem.setVisible(false);
                }else{
                    Log.d("currentUser log out", "노출 여부 Y");
                    menuItem.setVisible(true);
                    ResourceUtil.applyFontToMenuItem(menuItem, this);
                }

            } else {
                ResourceUtil.applyFontToMenuItem(menuItem, this);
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

        // SNS 계정이 아닌 로그인 사용자만 비밀번호 변경 화면으로 이동
        if (pref.getString("user_id", "") != null && !"".equals(pref.getString("user_id", "")) &&
                (pref.getString("sns_id", "") == null || "".equals(pref.getString("sns_id", ""))
                        || "null".equals(pref.getString("sns_id", "")))) {

            navTopTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(CardCashActivity.this, ChangePassActivity.class);
                    startActivityForResult(intent, 10);
                }
            });
        }

        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));

        navLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent intent = new Intent(CardCashActivity.this, LogInSNSActivity.class);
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

        // A stored SNS id is shown in preference to the user id. A guest's navId is left as it is.
        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if(!"".equalsIgnoreCase(pref.getString("sns_id", ""))
                    && !"null".equalsIgnoreCase(pref.getString("sns_id", ""))
                    && pref.getString("provider_id", "" ) != null) {

                navId.setText(pref.getString("sns_id", "").toString());

            } else {
                navId.setText(pref.getString("user_id", "").toString());
            }
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_cash_recharge) {

            if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
                Intent intent = new Intent(activity, CashActivity.class);
                startActivity(intent);
            } else {
                new CustomConfirmDialog(activity, mRes.getString(R.string.charge_request_id),
                        new CustomConfirmDialog.ICustomDialogEventListener() {
                            @Override
                            public void customDialogEvent(int layerID) {
                                if (layerID == 100) {
                                    System.out.println("yes");
                                    final Intent intent = new Intent(activity, LoginActivity.class);
                                    startActivityForResult(intent, 11);
                                }
                            }
                        }).show();
            }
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
            // Asks for the share text; the reply arrives in processData as COMMON_RECOMMEND and
            // opens a chooser.
            String param = "rt_nation_code=" + pref.getString("language", "kr");

            asyncTask = new NetworkSyncTask(mContext);
            asyncTask.cb = this;
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://charge-api.example:8444/pdsapp/km/getCommonRecommendText?", param, "COMMON_RECOMMEND");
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

            // Signs out of the provider matching the stored login type. Google sign-out only goes
            // ahead when the client exists and is connected.
            if ("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {
                FirebaseAuth.getInstance().signOut();
                LoginManager.getInstance().logOut();
            }else if("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
                mAuth.signOut();
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {
                                    if (status.isSuccess()) {
                                        Log.e("currentUser", "User Logged out");
                                    }
                                    else
                                    {
                                        Log.e("currentUser", "User Logged out Failed");
                                    }
                                }
                            }
                    );
                }
            }
            // Clears the stored ids and login type, then opens the SNS login screen. This screen
            // is left on the back stack.
            editor.putBoolean("log_in", true);
            editor.putBoolean("kmall_log_in", false);

            editor.putString("logInType", "");
            editor.putString("sns_id", "");
            editor.putString("user_id", "");
            editor.putString("user_pw", "");
            editor.commit();
            Intent intent = new Intent(this, LogInSNSActivity.class);
            startActivity(intent);

        } else if(id == R.id.nav_withdrawal){

            // Passes the current user id, which may be empty, to the withdrawal screen.
            Log.d("Delete User", "탈퇴 하기 클릭");
            Intent intent = new Intent(this, WithdrawalActivity.class);
            intent.putExtra("userId", pref.getString("user_id", ""));
            startActivity(intent);
        }

        drawer.closeDrawer(Gravity.END);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("anjsid " + data);
        // A plain OK login only refreshes the header id from preferences.
        if (requestCode == 11 && resultCode == RESULT_OK) {

            System.out.println("등록 성공");
            navId.setText(pref.getString("user_id", ""));
        }else if(requestCode == 11 && resultCode == 2){
            String result = data.getStringExtra("result");
            try {
                JSONObject json = new JSONObject(result);
                System.out.println("로그인 성공");

                Map<String, Object> params = new HashMap<String, Object>();


                params.put("ut_id", json.get("ut_id"));
                params.put("ut_agent_code", json.get("ut_agent_code"));
                params.put("ut_nation", json.get("ut_nation"));
                params.put("ut_language", json.get("ut_language"));
                params.put("ut_notify", json.get("ut_notify"));
                params.put("ut_money", json.get("ut_money"));
                params.put("ut_va_no", json.get("ut_va_no"));
                params.put("ut_bank_cd", json.get("ut_bank_cd"));
                params.put("ut_bank_name", json.get("ut_bank_name"));
                params.put("profile_nickname", json.get("profile_nickname"));
                params.put("profile_img", json.get("profile_img"));
                params.put("profile_idx", json.get("profile_idx"));

                // Applies the new balance to cash and to the cash-use field, which triggers the
                // watcher's recalculation. A failure here is swallowed so the profile values below
                // are still saved.
                try{
                    cash = Integer.parseInt(json.get("ut_money").toString());

                    tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(json.get("ut_money").toString()));
                    etUseCash.setText(AllelinUtil.getCurrencyFormatWithWon(json.get("ut_money").toString()));

                    if(json.get("ut_money")!= null && !json.get("ut_money").toString().equalsIgnoreCase("")){
                        editor.putString("money", json.get("ut_money").toString());
                    }

                    editor.commit();
                }catch (Exception e){

                }




                navId.setText(json.get("ut_id").toString());

                // Profile values equal to null or empty are stored as empty strings. profile_idx
                // is only written when it has a real value, so an older one is kept otherwise.
                if(!json.get("profile_nickname").toString().equalsIgnoreCase("null")
                        && !json.get("profile_nickname").toString().equalsIgnoreCase("")){

                    editor.putString("profile_nickname", json.get("profile_nickname").toString());
                }else{
                    editor.putString("profile_nickname", "");
                }

                if(json.get("profile_img") != null && !json.get("profile_img").toString().equalsIgnoreCase("") &&
                    !json.get("profile_img").toString().equalsIgnoreCase("null")) {
                    editor.putString("profile_img", json.get("profile_img").toString());
                }else{
                    editor.putString("profile_img", "");
                }

                if(json.get("profile_idx") != null && !json.get("profile_idx").toString().equalsIgnoreCase("")
                        && !json.get("profile_idx").toString().equalsIgnoreCase("null")) {
                    editor.putString("profile_idx", json.get("profile_idx").toString());
                }

                editor.commit();

                // After a login begun from the account tab, this screen closes and the cash charge
                // screen opens with path p.
                if(isTryCash) {

                    finish();
                    Intent intent = new Intent(activity, CashActivity.class);
                    intent.putExtra("path", "p");
                    startActivityForResult(intent, 19);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // A different bank is sent to the server as tag 22. bank_code is updated right away, and a
        // failed reply 22 clears it again.
        if (requestCode == 6 && resultCode == RESULT_OK) {

            if (!bank_code.equalsIgnoreCase(data.getStringExtra("bank_code"))) {

                String param = "ut_id=" + pref.getString("user_id", "");
                param += "&ut_bank_cd=" + data.getStringExtra("bank_code");

                asyncTask = new NetworkSyncTask(mContext);
                asyncTask.cb = this;
                asyncTask.execute("https://charge-api.example:8444/pdsapp/km/setVa?", param, "22");
            }

            bank_code = data.getStringExtra("bank_code");

        }
        // Passes VaActivity's va flag, default false, back to the caller and closes.
        if(requestCode == 14 && resultCode == RESULT_OK){
            Intent intretn = new Intent();
            intretn.putExtra("va", data.getBooleanExtra("va", false));
            setResult(RESULT_OK, intretn);
            finish();
        }

    }

    /**
     * Connects the toolbar: back closes the screen, and both the menu button and the drawer area
     * toggle the end-side drawer through the drawer field.
     */
    public void actionBarClicked(Toolbar toolbar){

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
