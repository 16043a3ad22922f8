/*
 * Shows the user's profile (name, ID, phone, gender, birthday, nickname), lets the user edit each
 * field, and hosts a side navigation drawer. onCreate binds the views, wires buttons that open
 * editor screens with fixed request codes, and fetches profile data from the server when a user ID
 * is stored. processData takes that reply and, for each field, shows either its value with a
 * "change" row or a "register" row. Edits come back through onActivityResult or onNewIntent and
 * update the labels in place. The "KMALL" SharedPreferences store is the shared state: login
 * identifiers are read from it throughout, and both logout paths rewrite it.
 */
package allelin.kmall.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.BaseActivity;
import allelin.kmall.CashActivity;
import allelin.kmall.CashHistoryActivity;
import allelin.kmall.CashRefundActivity;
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
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.user.util.UserUtil;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.util.StringUtil;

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
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network replies through processData, which it implements as the AsyncCallBack handed to
 * each NetworkSyncTask it creates. It also handles drawer item taps through
 * onNavigationItemSelected.
 */
public class ProfileSettingActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, AsyncCallBack {
    DrawerLayout drawer;

    /**
     * Set to this activity in onCreate before setNavMenu runs, because setNavMenu and the network
     * tasks read it.
     */
    Context mContext;
    Resources mRes;
    Activity activity;

    /**
     * Replaced by a fresh instance before every request, because an AsyncTask can run only once.
     * Its cb must point at this activity so replies reach processData.
     */
    NetworkSyncTask asyncTask = null;

    /**
     * Holds the raw name parts as the server or the name editor sent them, not the formatted
     * label. The name editor receives them from here, and getName formats them. Both start as ""
     * so getName returns "" when nothing has loaded.
     */
    String firstName = "";
    String lastName = "";

    TextView tvName; //이름
    TextView tvId; //아이디
    TextView tvPhone; //전화번호
    TextView tvGender; //성별
    TextView tvBirthday; //생년월일
    TextView tvNickName;

    LinearLayout llId; //아이디
    LinearLayout llRegId; //아이디등록
    LinearLayout llImg; //이미지
    LinearLayout llRegImg; //이미지등록
    LinearLayout llNickname; //닉네임
    LinearLayout llRegNickname; //닉네임등록
    LinearLayout llRegisterNameBtn;
    LinearLayout llRegIdBtn; //아이디등록
    LinearLayout llChangeImgBtn; //이미지변경
    LinearLayout llRegImgBtn; //이미지등록
    LinearLayout llRegNicknameBtn; //닉네임등록
    LinearLayout llChangeNickNameBtn; //닉네임변경
    LinearLayout llChangePhoneBtn;
    LinearLayout llRegisterGenderBtn;
    LinearLayout llChangeGenderBtn;
    LinearLayout llRegisterBirthdayBtn;
    LinearLayout llChangeBirthdayBtn;
    LinearLayout llChangePwBtn; //비밀번호변경
    LinearLayout llLogOutBtn; //로그아웃
    ImageView ivDefaultImg; //기본 프로필 이미지
    ImageView ivDefaultImg2; //기본 프로필 이미지

    /**
     * The "KMALL" private preferences file. Keys read here include user_id, user_pw, sns_id,
     * logInType and credential. editor is this file's single shared editor, so a put becomes
     * permanent only when a later commit runs.
     */
    private SharedPreferences pref;
    SharedPreferences.Editor editor;

    //navbar
    View navHeader;
    ImageView navClose;
    ImageView navTitle;
    ImageView navSetting;
    ImageView navProfileDefaultImg;

    TextView navId;
    TextView navPhone;
    TextView navBadgeCnt;
    /**
     * Public static flag that other code can read. onResume sets it to true and onPause sets it to
     * false, so it is true only while this activity is in the foreground. It starts as true.
     */
    public static boolean isActive = true;

    LinearLayout navTopTab;

    NavigationView navigationView;

    ImageView ivImg;

    //이름 생년월일 성별 등록/수정
    private View.OnClickListener registerNameGenderBirthdayClickListener = v -> {
        // Shared by the name, gender and birthday register buttons. It opens the combined editor
        // preloaded with the current raw name parts.
        Intent intent = new Intent(ProfileSettingActivity.this, ChangeNameActivity.class);
        intent.putExtra("first_name", firstName);
        intent.putExtra("last_name", lastName);

        // Turns the displayed label back into a code by comparing it with the same string
        // resources getGender uses. The male label becomes "m" and the female label "f". Any other
        // text, including an empty label, becomes "".
        String genderString = tvGender.getText().toString();
        if (genderString.equals(getString(R.string.signup_gender_male))) {
            intent.putExtra("gender", "m");
        } else if (genderString.equals(getString(R.string.signup_gender_female))) {
            intent.putExtra("gender", "f");
        } else {
            intent.putExtra("gender", "");
        }

        String birthdayString = tvBirthday.getText().toString();
        // The birthday extra is added only when the displayed text is exactly 10 characters long.
        // Otherwise the extra is left out entirely, not sent as an empty string.
        if (birthdayString.length() == 10) {
            intent.putExtra("birthday", birthdayString);
        }

        startActivity(intent);
    };

    //성별 변경
    private View.OnClickListener changeGenderClickListener = v -> {
        String genderString = tvGender.getText().toString();
        // Opens the gender editor in single-field mode. Its result returns under request code 61
        // and is applied in onActivityResult.
        Intent intent = new Intent(activity, ChangeGenderActivity.class);
        intent.putExtra("change_gender_only", true);
        if (genderString.equals(getString(R.string.signup_gender_male))) {
            intent.putExtra("gender", "m");
        } else if (genderString.equals(getString(R.string.signup_gender_female))) {
            intent.putExtra("gender", "f");
        } else {
            intent.putExtra("gender", "");
        }

        // 61 must match the gender branch in onActivityResult. If the two numbers differ, the
        // result is silently dropped.
        startActivityForResult(intent, 61);
    };

    //생년월일 변경
    private View.OnClickListener changeBirthdayClickListener = v ->{
        //생년월일 클릭
        String birthdayString = tvBirthday.getText().toString();
        // Opens the birthday editor in single-field mode. The result returns under request code
        // 62, where it is reformatted with StringUtil before it is shown.
        Intent intent = new Intent(ProfileSettingActivity.this, ChangeBirthdayActivity.class);
        intent.putExtra("change_birthday_only", true);
        if (birthdayString.length() == 10) {
            intent.putExtra("birthday", birthdayString);
        }
        startActivityForResult(intent, 62);
    };

    //FireBase
    private FirebaseUser currentUser;
    /**
     * Assigned in onResume, not onCreate. The Google logout path in onNavigationItemSelected reads
     * it, which works because onResume has run before any drawer item can be tapped.
     */
    private FirebaseAuth mAuth;
    //Google
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set up in onCreate only when logInType is Google. In every other case it stays null, and the
     * logout path checks for that.
     */
    private GoogleSignInClient googleSignInClient;
    //Facebook
    private CallbackManager mCallbackManager = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById call below, and before setNavMenu
        // and actionBarClicked look up their views.
        setContentView(R.layout.activity_profile_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // pref and editor must be assigned before setNavMenu runs a few lines later, because it
        // reads user_id and sns_id from pref.
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        activity = this;
        mContext = this;
        mRes = this.getResources();

        // This first task is used only as a holder. The user-info request below builds its own
        // instance before it executes.
        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;
        // drawer must be set before actionBarClicked attaches listeners that open and close it.
        drawer = findViewById(R.id.drawer_layout);

        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        actionBarClicked(toolbar);
        setNavMenu();

        tvName = (TextView) findViewById(R.id.tvName);
        tvId = (TextView) findViewById(R.id.tvId);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvGender = (TextView) findViewById(R.id.tvGender); //성별
        tvBirthday = (TextView) findViewById(R.id.tvBirthday); //생년월일
        tvNickName = (TextView) findViewById(R.id.tvNickName); //닉네임

        llId = (LinearLayout) findViewById(R.id.llId);
        llRegId = (LinearLayout) findViewById(R.id.llRegId);
        llImg = (LinearLayout) findViewById(R.id.llImg);
        llRegImg = (LinearLayout) findViewById(R.id.llRegImg);
        llNickname = (LinearLayout) findViewById(R.id.llNickname);
        llRegNickname = (LinearLayout) findViewById(R.id.llRegNickname);
        llRegisterNameBtn = (LinearLayout) findViewById(R.id.llRegisterNameBtn);
        llChangePwBtn = (LinearLayout) findViewById(R.id.llChangePwBtn);
        llRegIdBtn = (LinearLayout) findViewById(R.id.llRegIdBtn);
        llChangeImgBtn = (LinearLayout) findViewById(R.id.llChangeImgBtn);
        llRegImgBtn = (LinearLayout) findViewById(R.id.llRegImgBtn);
        llChangePhoneBtn = (LinearLayout) findViewById(R.id.llChangePhoneBtn);
        llRegisterGenderBtn = (LinearLayout) findViewById(R.id.llRegisterGenderBtn); //성별 등록
        llChangeGenderBtn = (LinearLayout) findViewById(R.id.llChangeGenderBtn); //성별 변경
        llRegisterBirthdayBtn = (LinearLayout) findViewById(R.id.llRegisterBirthdayBtn); //생년월일 등록
        llChangeBirthdayBtn = (LinearLayout) findViewById(R.id.llChangeBirthdayBtn); //생년월일 변경
        llChangeNickNameBtn = (LinearLayout) findViewById(R.id.llChangeNickNameBtn);
        llRegNicknameBtn = (LinearLayout) findViewById(R.id.llRegNicknameBtn);
        llLogOutBtn = (LinearLayout) findViewById(R.id.llLogOutBtn);
        ivDefaultImg = (ImageView) findViewById(R.id.ivDefaultImg);
        ivDefaultImg2 = (ImageView) findViewById(R.id.ivDefaultImg2);

        ivImg = (ImageView) findViewById(R.id.ivImg);

        // Fills the phone row from the device's number with separators added. onActivityResult
        // code 60 later overwrites it after a change.
        tvPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));

        //이름 생년월일 성별 등록/수정
        llRegisterNameBtn.setOnClickListener(registerNameGenderBirthdayClickListener);

        //비밀번호 변경
        llChangePwBtn.setOnClickListener(v -> {
            // Request code 10 leads to the success dialog in onActivityResult when the password
            // screen returns RESULT_OK.
            Intent intent = new Intent(activity, ChangePassActivity.class);
            startActivityForResult(intent, 10);
        });

        //아이디 등록
        llRegIdBtn.setOnClickListener(v -> {
            // Request code 11 is used for ID registration. onActivityResult handles RESULT_OK and
            // the custom result code 2 differently.
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivityForResult(intent, 11);
        });

        //전화번호 변경
        llChangePhoneBtn.setOnClickListener(v -> {
            // Request code 60 returns the new number as "phone_no", which onActivityResult splits
            // into a 3-4-rest pattern.
            Intent intent = new Intent(ProfileSettingActivity.this, ChangePhoneNoActivity.class);
            startActivityForResult(intent, 60);
        });

        //성별 등록
        llRegisterGenderBtn.setOnClickListener(registerNameGenderBirthdayClickListener);

        //성별 변경
        llChangeGenderBtn.setOnClickListener(changeGenderClickListener);

        //생년월일 등록
        llRegisterBirthdayBtn.setOnClickListener(registerNameGenderBirthdayClickListener);

        //생년월일 변경
        llChangeBirthdayBtn.setOnClickListener(changeBirthdayClickListener);

        //로그아웃
        llLogOutBtn.setOnClickListener(v -> {
            // Reads the six settings that must survive logout before clearing, since clear erases
            // them. A missing key takes the default shown here, so after logout each of the six is
            // always present, for example nation "kr".
            String sms = pref.getString("sms", "n");
            boolean is_first = pref.getBoolean("is_first", false);
            boolean permissions = pref.getBoolean("permissions",false);
            String nation = pref.getString("nation", "kr");
            String language = pref.getString("language", "kr");
            String phoneNo = pref.getString("phone_no", "");

            // Clears and commits first, then writes the saved values back and commits again.
            // Reversing the order would wipe the restored values.
            editor.clear();
            editor.commit();

            editor.putString("sms", sms);
            editor.putBoolean("is_first", is_first);
            editor.putBoolean("permissions", permissions);
            editor.putString("nation", nation);
            editor.putString("language", language);
            editor.putString("phone_no", phoneNo);
            editor.commit();

            // Removes the session cookies and then all WebView cookies, then syncs so the removal
            // is persisted before the app restarts.
            CookieSyncManager mCookieManager = CookieSyncManager.createInstance(this);
            CookieManager mCookie = CookieManager.getInstance();
            mCookie.setAcceptCookie(true);
            mCookie.removeSessionCookie();
            mCookie.removeAllCookie();
            mCookieManager.sync();
            // Restarting the app, rather than finishing this activity, reloads every screen from
            // the preferences that were just reset.
            AppUtil.restartApp(this);
        });

        //유저정보 가져오기
        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            // Runs only for a stored user ID. The reply comes back to processData with call type
            // "101", which selects the profile branch there.
            String url = "https://shop.example:8444/pdsapp/km/getUserInfo?";
            // Sends the device phone number, the stored ID and the stored password as query
            // parameters. An empty stored password is sent as an empty value.
            String params = "ut_phone=" + AllelinUtil.getPhoneNumber(mContext);
            params = params + "&ut_id=" + pref.getString("user_id", "");
            params = params + "&ut_pwd=" + pref.getString("user_pw", "");

            asyncTask = new NetworkSyncTask(mContext);
            asyncTask.cb = this;
            asyncTask.execute(url, params, "101");
        } else {
            // With no stored ID, the ID, image and nickname rows show their "register" variants
            // with the default image, and no request is made.
            ivDefaultImg2.setVisibility(View.VISIBLE);
            //아이디
            llRegId.setVisibility(View.VISIBLE);
            //프로필 이미지
            llRegImg.setVisibility(View.VISIBLE);
            //닉네임
            llRegNickname.setVisibility(View.VISIBLE);
        }

        Log.d("currentUser Login Type", getLocalClassName() + "| " + pref.getString("logInType", ""));

        //Google 로그인 시
        if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
            // Applies only to Google logins. The stored "credential" value is passed as the
            // ID-token client ID, and email is requested as well.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(pref.getString("credential", ""))
                    .requestEmail()
                    .build();
            // With enableAutoManage, the client connects and disconnects with this activity's
            // lifecycle. A failed connection is only logged, and the client then stays
            // unconnected, so the Google logout skips the API sign-out.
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Takes a fresh name, gender code and birthday from an intent delivered to this existing
        // instance. Each of the four extras is expected to be present: the code calls isEmpty or
        // length on them, not null checks.
        firstName = intent.getStringExtra("first_name");
        lastName = intent.getStringExtra("last_name");
        String genderString = intent.getStringExtra("gender");
        String birthdayString = intent.getStringExtra("birthday");

        // getName returns "" when both parts are empty. In that case the block below hides the
        // name label again and shows the register button.
        String name = getName(firstName, lastName);
        tvName.setText(name);
        tvName.setVisibility(View.VISIBLE);
        llRegisterNameBtn.setVisibility(View.GONE);

        tvGender.setText(getGender(genderString));
        tvGender.setVisibility(View.VISIBLE);

        tvBirthday.setText(StringUtil.changeDateFormatToDDMMYYYY(birthdayString));

        LinearLayout llRegName = (LinearLayout) findViewById(R.id.llRegisterNameBtn);

        if (name.isEmpty()) {
            tvName.setVisibility(View.GONE);
            llRegName.setVisibility(View.VISIBLE);
        } else {
            llRegName.setVisibility(View.GONE);
        }

        // An empty gender code shows the register button. Otherwise the label and the change
        // button are shown.
        if (genderString.isEmpty()) {
            tvGender.setVisibility(View.GONE);
            llRegisterGenderBtn.setVisibility(View.VISIBLE);
            llChangeGenderBtn.setVisibility(View.GONE);
        } else {
            tvGender.setVisibility(View.VISIBLE);
            llRegisterGenderBtn.setVisibility(View.GONE);
            llChangeGenderBtn.setVisibility(View.VISIBLE);
        }

        // The incoming raw birthday has 8 characters, unlike the 10-character display text the
        // listeners check. Any other length shows the register button. In that case tvBirthday
        // keeps whatever visibility it already had.
        if (birthdayString.length() == 8) {
            tvBirthday.setVisibility(View.VISIBLE);
            llRegisterBirthdayBtn.setVisibility(View.GONE);
            llChangeBirthdayBtn.setVisibility(View.VISIBLE);
        } else {
            llRegisterBirthdayBtn.setVisibility(View.VISIBLE);
            llChangeBirthdayBtn.setVisibility(View.GONE);
        }
    }

    //네트워크 동작 결과 처리
    @Override
    public void processData(String result, String httpCallType) {
        // A null or empty reply from any request shows the network warning and stops, so the
        // branches below can assume the reply has text.
        if (result == null || result.equalsIgnoreCase("")) {
            CustomAlertDialog dialog = new CustomAlertDialog(mContext, mRes.getString(R.string.warn_network), 100);
            dialog.show();
            return;
        }

        // Reply to the recommend drawer item. The text goes into a plain-text share intent, and
        // the title becomes the chooser heading. A malformed reply is ignored, so nothing is
        // shown.
        if ("COMMON_RECOMMEND".equalsIgnoreCase(httpCallType)) {
            try {
                JSONObject json = new JSONObject(result);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, json.get("rt_content").toString());
                startActivity(Intent.createChooser(intent, json.get("rt_title").toString()));
            } catch (JSONException e) {
            }
            return;
        }

        if ("101".equalsIgnoreCase(httpCallType)) {
            try {
                JSONObject jsonData = new JSONObject(result);

                // The values of these getString calls are not kept, but each one throws
                // JSONException when its key is missing. Any absent field therefore sends the
                // whole reply to the catch block and the network warning.
                jsonData.getString("result");
                String userId = jsonData.getString("ut_id"); //아이디
                String agent_code = jsonData.getString("ut_agent_code"); //코드
                String notify_cnt = jsonData.getString("ut_notify"); //알림
                String userNickname = jsonData.getString("profile_nickname"); //닉네임
                jsonData.getString("ut_money");
                jsonData.getString("ut_va_no");
                jsonData.getString("ut_bank_cd");
                jsonData.getString("ut_bank_name");

                //성명, 성별, 생년월일
                firstName = jsonData.getString("ut_first_name");
                lastName = jsonData.getString("ut_last_name");
                String gender = jsonData.getString("ut_gender");
                String birthday = jsonData.getString("ut_birth");

                String ut_sns_id = jsonData.getString("ut_sns_id"); //SNS 아이디

                System.out.println("user id " + userId);

                // org.json returns the text "null" for a JSON null, so that string counts as
                // missing here along with null and "". A missing ID shows the warning and skips
                // every view update below.
                if (userId == null || userId.equalsIgnoreCase("") || userId.equalsIgnoreCase("null")) {
                    CustomAlertDialog dialog = new CustomAlertDialog(mContext, mRes.getString(R.string.warn_network), 100);
                    dialog.show();
                } else {
                    // The drawer header shows the SNS ID when the server returns a non-empty one,
                    // and otherwise the account ID.
                    if (ut_sns_id != null && !"".equalsIgnoreCase(ut_sns_id) && ut_sns_id != null) {
                        navId.setText(ut_sns_id);
                    } else {
                        navId.setText(userId);
                    }

                    //아이디
                    tvId.setText(userId);
                    llId.setVisibility(View.VISIBLE); //아이디 등록

                    // A blank or "null" nickname hides both the nickname row and the image row,
                    // shows their register variants, and stores "" as profile_nickname. The editor
                    // keeps this until the commit at the end.
                    if (userNickname.equalsIgnoreCase("null") || userNickname.equalsIgnoreCase("")) {
                        llRegNickname.setVisibility(View.VISIBLE); //닉네임 등록
                        llNickname.setVisibility(View.GONE); //닉네임

                        llRegImg.setVisibility(View.VISIBLE); //이미지 등록
                        llImg.setVisibility(View.GONE); //이미지

                        editor.putString("profile_nickname", "");

                        ivDefaultImg2.setVisibility(View.VISIBLE);
                    } else {
                        llRegNickname.setVisibility(View.GONE); //닉네임 등록
                        llNickname.setVisibility(View.VISIBLE); //닉네임

                        llRegImg.setVisibility(View.GONE); //이미지 등록
                        llImg.setVisibility(View.VISIBLE); //이미지

                        editor.putString("profile_nickname", jsonData.get("profile_nickname").toString());
                        tvNickName.setText(jsonData.get("profile_nickname").toString());
                    }

                    // The same show-or-register rules as onNewIntent apply here. Birthday is also
                    // checked for null before its length, and an 8-character value selects the
                    // change button.
                    String name = getName(firstName, lastName);

                    tvName.setText(name);
                    tvGender.setText(getGender(gender));
                    tvBirthday.setText(StringUtil.changeDateFormatToDDMMYYYY(birthday));

                    LinearLayout llRegName = (LinearLayout) findViewById(R.id.llRegisterNameBtn);

                    if (name.isEmpty()) {
                        tvName.setVisibility(View.GONE);
                        llRegName.setVisibility(View.VISIBLE);
                    } else {
                        llRegName.setVisibility(View.GONE);
                    }

                    if (gender.isEmpty()) {
                        tvGender.setVisibility(View.GONE);
                        llRegisterGenderBtn.setVisibility(View.VISIBLE);
                        llChangeGenderBtn.setVisibility(View.GONE);
                    } else {
                        tvGender.setVisibility(View.VISIBLE);
                        llRegisterGenderBtn.setVisibility(View.GONE);
                        llChangeGenderBtn.setVisibility(View.VISIBLE);
                    }

                    if (birthday != null && birthday.length() == 8) {
                        llRegisterBirthdayBtn.setVisibility(View.GONE);
                        llChangeBirthdayBtn.setVisibility(View.VISIBLE);
                    } else {
                        llRegisterBirthdayBtn.setVisibility(View.VISIBLE);
                        llChangeBirthdayBtn.setVisibility(View.GONE);
                    }
                }

                // The notify count and the agent code are used only when the agent code is
                // non-empty and not "null". Otherwise hideItem is called. This check runs even
                // when the ID check above showed the warning.
                if (!agent_code.equalsIgnoreCase("") && !agent_code.equalsIgnoreCase("null")) { //레벨 유무
                    // ut_notify is parsed as a decimal int here, for example "3" becomes 3 before
                    // it reaches setMenuCounter.
                    int noitfyCounter = Integer.parseInt(notify_cnt);
                    setMenuCounter(noitfyCounter);
                    editor.putString("agent_code", agent_code);
                    editor.commit();
                } else {
                    hideItem();
                }

                // Commits the profile_nickname value that was put above. The agent branch has
                // already committed once, so this commit is needed only for the other branch.
                editor.commit();
            } catch (JSONException e) {
                CustomAlertDialog dialog = new CustomAlertDialog(mContext, mRes.getString(R.string.warn_network), 100);
                dialog.show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "" only when both parts are empty. Otherwise it joins the parts with one space, in
     * the order the locale helper picks: first "F" and last "L" gives "L F" when the family name
     * goes first, else "F L". One empty part still leaves the space, so "F" and "" gives "F ".
     */
    private String getName(String firstName, String lastName){
        if (firstName.isEmpty() && lastName.isEmpty()) {
            return "";
        }
        if (UserUtil.isFamilyNamePreceded(this)) {
            return lastName + " " + firstName;
        }
        return firstName + " " + lastName;
    }

    /**
     * Maps code "m" or "f" to the localized label. Any other code, and null, gives "". The
     * register listeners reverse this mapping by comparing labels.
     */
    private String getGender(String genderString){
        if ("m".equals(genderString)) {
            return getString(R.string.signup_gender_male);
        } else if ("f".equals(genderString)) {
            return getString(R.string.signup_gender_female);
        } else {
            return "";
        }
    }

    private String getBirthday(String birthdayString){
        char[] birthdayChar = birthdayString.toCharArray();
        if (birthdayString.length() == 6) {
            return String.format(Locale.KOREA, "%c%c-%c%c-%c%c", birthdayChar[0], birthdayChar[1], birthdayChar[2], birthdayChar[3], birthdayChar[4], birthdayChar[5]);
        } else if (birthdayString.length() == 8) {
            return String.format(Locale.KOREA, "%c%c%c%c-%c%c-%c%c", birthdayChar[0], birthdayChar[1], birthdayChar[2], birthdayChar[3], birthdayChar[4], birthdayChar[5], birthdayChar[6], birthdayChar[7]);
        } else {
            return birthdayString;
        }
    }

    private void showItem() { }

    private void hideItem() { }

    private void setMenuCounter(int count) { }

    //백버튼 핸들링
    @Override
    public void onBackPressed() {
        // If the drawer is open on the end side, back closes it. Otherwise back finishes this
        // screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if ( drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;

        // Refreshes the drawer header ID each time the screen returns, so a change made on another
        // screen shows up. The SNS ID wins when it is set and is not the text "null".
        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if (!"".equals(pref.getString("sns_id", "")) && !"null".equals(pref.getString("sns_id", "")) && pref.getString("sns_id", "") != null) {
                navId.setText(pref.getString("sns_id", "").toString());
            } else {
                navId.setText(pref.getString("user_id", "").toString());
            }
        }

        //FireBase
        mAuth = FirebaseAuth.getInstance();

        // Reads the Firebase user on every resume. mAuth is needed later by the Google logout
        // path.
        currentUser = mAuth.getCurrentUser();

    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        System.out.println("onPause");
    }

    public void setNavMenu() {
        // The header view at index 0 holds the profile area. Its fonts are set before its child
        // views are looked up below.
        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navHeader = navigationView.getHeaderView(0);

        ViewGroup contentView = (ViewGroup) navHeader;
        ResourceUtil.setGlobalFont(mContext, contentView);

        // Walks the top-level items and applies the font to each submenu item. The logout item is
        // found by comparing its title with the localized string, so it is matched by text, not by
        // ID.
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            MenuItem menuItem = navigationView.getMenu().getItem(i);

            SubMenu subMenu = menuItem.getSubMenu();

            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    ResourceUtil.applyFontToMenuItem(subMenuItem, mContext);
                }
            }

            if (menuItem.toString().equalsIgnoreCase(getString(R.string.profile_logout) /* 로그아웃*/)) {
                Log.d("currentUser log out", "노출 여부 : " + menuItem.toString());
                // The logout item is visible only for a stored user ID that is neither "" nor
                // "null". Otherwise it is hidden, and its font is not applied.
                if (!"".equals(pref.getString("user_id", "")) && !"null".equals(pref.getString("user_id", "")) && pref.getString("user_id", "") != null) {
                    Log.d("currentUser log out", "노출 여부 Y");
                    menuItem.setVisible(true);
                    ResourceUtil.applyFontToMenuItem(menuItem, ProfileSettingActivity.this);
                } else {
                    Log.d("currentUser log out", "노출 여부 N");
                    menuItem.setVisible(false);
                }
            } else {
                ResourceUtil.applyFontToMenuItem(menuItem, ProfileSettingActivity.this);
            }
        }
        //사이드 메뉴
        navClose = (ImageView) navHeader.findViewById(R.id.navClose);
        navTitle = (ImageView) navHeader.findViewById(R.id.navTitle);
        navProfileDefaultImg = (ImageView) navHeader.findViewById(R.id.navProfileDefaultImg);
        navId = (TextView) navHeader.findViewById(R.id.navId);
        navPhone = (TextView) navHeader.findViewById(R.id.navPhone);
        navSetting = (ImageView) navHeader.findViewById(R.id.navSetting);
        navTopTab = (LinearLayout) navHeader.findViewById(R.id.navTopTab);
        // Only users with a stored ID and no SNS ID get a header tap that opens the password
        // screen. SNS users have no password here, so the header does nothing for them.
        if (pref.getString("user_id", "") != null && !"".equals(pref.getString("user_id", ""))) {
            if(pref.getString("sns_id", "") == null || "".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", ""))){
                //비밀번호 변경
                navTopTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProfileSettingActivity.this, ChangePassActivity.class);
                        // Uses the same request code 10 as the profile button, so both paths reach
                        // the same success dialog.
                        startActivityForResult(intent, 10);
                    }
                });
            }
        }
        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));

        //SideMenu Close Listener
        navClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });

        // Same header ID rule as onResume, applied once during setup.
        if (!pref.getString("user_id", "").equalsIgnoreCase("")) {
            if (!"".equals(pref.getString("sns_id", "")) && !"null".equals(pref.getString("sns_id", "")) && pref.getString("sns_id", "") != null) {
                navId.setText(pref.getString("sns_id", "").toString());
            } else {
                navId.setText(pref.getString("user_id", "").toString());
            }
        }
    }

    //사이드 메뉴 클릭 이벤트 핸들링
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_cash_recharge) { //캐시 충전
            Intent intent = new Intent(activity, CashActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_cash_history) { //캐시 사용내역
            Intent intent = new Intent(activity, CashHistoryActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_language) {
            Intent intent = new Intent(activity, LanguageActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_recommend) { //추천인 코드
            // Asks the server for recommend text in the stored language, falling back to "kr". The
            // thread-pool executor lets this request run alongside other tasks, and its reply is
            // handled by the COMMON_RECOMMEND branch.
            String url = "https://shop.example:8444/pdsapp/km/getCommonRecommendText?";
            String params = "rt_nation_code=" + pref.getString("language", "kr");
            asyncTask = new NetworkSyncTask(mContext);
            asyncTask.cb = this;
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, params, "COMMON_RECOMMEND");


        } else if (id == R.id.nav_notice) { //공지사항
            Intent intent = new Intent(activity, NoticeBoardActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_qna) { //문의
            Intent intent = new Intent(activity, QnaActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_call_center) { //고객센터
            Intent intent = new Intent(activity, CallCenterActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_code) { //코드조회
            Intent intent = new Intent(activity, AgentActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_agent) { //전문 파트너 신청
            Intent intent = new Intent(activity, NoticeBoardActivity.class);
            startActivity(intent);
            //회사 소개
        } else if (id == R.id.nav_company) {
            Intent intent = new Intent(activity, CompanyActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_terms_and_personal) {
            Intent intent = new Intent(activity, TermsAndPersonalActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_cash_refund) { //캐시 환불 요청
            Intent intent = new Intent(activity, CashRefundActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_log_out) {
            // This drawer logout resets only the login keys and opens the SNS login screen. Unlike
            // the profile logout button, it does not clear cookies or other preferences and does
            // not restart the app.
            Log.d("currentUser", "Log Out");

            //Facebook Logout
            if ("Facebook".equalsIgnoreCase(pref.getString("logInType", "")) ) {
                FirebaseAuth.getInstance().signOut();
                LoginManager.getInstance().logOut();
            } else if ("Google".equalsIgnoreCase(pref.getString("logInType", "")) ) {
                mAuth.signOut();

                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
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

            // These keys are written after the provider sign-out calls, without waiting for the
            // asynchronous Google result. The commit makes them permanent before the login screen
            // starts.
            editor.putBoolean("log_in", true);
            editor.putBoolean("kmall_log_in", false);
            editor.putString("logInType", "");
            editor.putString("sns_id", "");
            editor.putString("user_id", "");
            editor.putString("user_pw", "");
            editor.commit();
            Intent intent = new Intent(ProfileSettingActivity.this, LogInSNSActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_withdrawal) { //탈퇴
            Log.d("Delete User", "탈퇴 하기 클릭");
            Intent intent = new Intent(ProfileSettingActivity.this, WithdrawalActivity.class);
            // Passes the stored ID, "" when absent, to the withdrawal screen.
            intent.putExtra("userId", pref.getString("user_id", ""));
            startActivity(intent);
        }

        // Every handled item also closes the drawer. Returning true marks the item as selected.
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 10 with RESULT_OK shows the password-changed dialog. Other result codes for 10 do
        // nothing.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            CustomAlertDialog dialog = new CustomAlertDialog(mContext, mRes.getString(R.string.profile_setting_change_pass_alert_success), 200);
            dialog.show();

        }

        //이름 변경
        if (requestCode == 63 && resultCode == RESULT_OK) {
            // Code 63 updates only the name label. These locals shadow the firstName and lastName
            // fields, so the fields keep their old values.
            String firstName = data.getStringExtra("first_name");
            String lastName = data.getStringExtra("last_name");

            String name = getName(firstName, lastName);

            tvName.setText(name);
            tvName.setVisibility(View.VISIBLE);
            llRegisterNameBtn.setVisibility(View.GONE);
        }

        //전화번호 변경
        if (requestCode == 60 && resultCode == RESULT_OK) {
            String changedPhoneNo = data.getStringExtra("phone_no");
            // Inserts dashes after the 3rd and 7th characters, for example "01012345678" becomes
            // "010-1234-5678". The returned value needs at least 7 characters for substring to
            // succeed.
            String phoneNoWithBar = changedPhoneNo.substring(0, 3) + "-" + changedPhoneNo.substring(3, 7) + "-" + changedPhoneNo.substring(7);
            tvPhone.setText(phoneNoWithBar);
        }

        //성별 변경
        if(requestCode == 61 && resultCode == RESULT_OK) {
            // Converts the returned code to a label. A code other than "m" or "f" leaves the label
            // blank but still visible.
            String genderCode = data.getStringExtra("gender");
            String gender = getGender(genderCode);

            tvGender.setText(gender);
            tvGender.setVisibility(View.VISIBLE);
        }

        //생년월일 변경
        if(requestCode == 62 && resultCode == RESULT_OK) {
            String changed_birthday = data.getStringExtra("birthday");
            tvBirthday.setText(StringUtil.changeDateFormatToDDMMYYYY(changed_birthday));
        }

        //성명, 성별, 생년월일 등록
        if (requestCode == 64 && resultCode == RESULT_OK) {
            String firstName = data.getStringExtra("first_name");
            String lastName = data.getStringExtra("last_name");

            String name = getName(firstName, lastName);

            tvName.setText(name);
            tvName.setVisibility(View.VISIBLE);
            llRegisterNameBtn.setVisibility(View.GONE);

            String genderCode = data.getStringExtra("gender");
            String gender = getGender(genderCode);

            tvGender.setText(gender);
            tvGender.setVisibility(View.VISIBLE);

            String changed_birthday = data.getStringExtra("birthday");
            tvBirthday.setText(StringUtil.changeDateFormatToDDMMYYYY(changed_birthday));
        }


        //아이디 등록
        if (requestCode == 11 && resultCode == RESULT_OK) {
            System.out.println("등록 성공");
            // A successful ID registration only refreshes the header ID from the preferences,
            // which this code does not write itself.
            if (!"".equals(pref.getString("sns_id", "")) && !"null".equals(pref.getString("sns_id", "")) && pref.getString("sns_id", "") != null) {
                navId.setText(pref.getString("sns_id", "").toString());
            } else {
                navId.setText(pref.getString("user_id", "").toString());
            }
        } else if (requestCode == 11 && resultCode == 2) {
            // Result code 2 carries a login reply as a JSON string in "result". jsonObj.get throws
            // when a key is missing, which the catch block only prints.
            String resultData = data.getStringExtra("result");
            try {
                JSONObject jsonObj = new JSONObject(resultData);
                System.out.println("로그인 성공");
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put("ut_id", jsonObj.get("ut_id")); //아이디
                userInfo.put("ut_agent_code", jsonObj.get("ut_agent_code")); //레벨
                userInfo.put("ut_nation", jsonObj.get("ut_nation")); //국가
                userInfo.put("ut_language", jsonObj.get("ut_language")); //언어
                userInfo.put("ut_notify", jsonObj.get("ut_notify")); //알림
                userInfo.put("ut_money", jsonObj.get("ut_money")); //돈
                userInfo.put("ut_va_no", jsonObj.get("ut_va_no"));
                userInfo.put("ut_bank_cd", jsonObj.get("ut_bank_cd")); //은행
                userInfo.put("ut_bank_name", jsonObj.get("ut_bank_name"));
                userInfo.put("profile_nickname", jsonObj.get("profile_nickname")); //닉네임
                userInfo.put("profile_img", jsonObj.get("profile_img")); //프로필
                userInfo.put("profile_idx", jsonObj.get("profile_idx")); //이미지 CD

                // Same agent-code rule as processData. When the code is present, ut_notify is
                // parsed as an int for the counter.
                if (jsonObj.get("ut_agent_code").toString().equalsIgnoreCase("") || jsonObj.get("ut_agent_code").toString().equalsIgnoreCase("null")) { //레벨 유무
                    hideItem();
                } else {
                    int noitfyCounter = Integer.parseInt(jsonObj.get("ut_notify").toString());
                    setMenuCounter(noitfyCounter);
                }

                // Prefers a non-empty SNS ID for the header. Otherwise it falls back to ut_id.
                if (!jsonObj.getString("ut_sns_id").equalsIgnoreCase("") && jsonObj.getString("ut_sns_id") != null ) {
                    navId.setText(jsonObj.getString("ut_sns_id"));
                } else {
                    navId.setText(jsonObj.getString("ut_id"));
                }

                //아이디
                tvId.setText(jsonObj.get("ut_id").toString());
                llId.setVisibility(View.VISIBLE); //아이디 등록
                llRegId.setVisibility(View.GONE); //아이디 등록

                // profile_idx is stored only when it is non-empty and not "null", so an earlier
                // stored value survives a blank reply. The commit below writes it.
                if (jsonObj.get("profile_idx") != null && !jsonObj.get("profile_idx").toString().equalsIgnoreCase("") && !jsonObj.get("profile_idx").toString().equalsIgnoreCase("null") ) {
                    editor.putString("profile_idx", jsonObj.get("profile_idx").toString());
                }

                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    //액션 버튼 클릭시 액션
    public void actionBarClicked(Toolbar toolbar) {
        // The toolbar must contain ibBack, ibMenu and lyDrawer. lyDrawer is hidden at once, but
        // its listener is still attached.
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
                // Toggles the end-side drawer, using the drawer field that onCreate assigns before
                // this method runs.
                if ( drawer.isDrawerOpen(Gravity.END) ) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }

            }
        });

        lyDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( drawer.isDrawerOpen(Gravity.END) ) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }
        });
    }
}
