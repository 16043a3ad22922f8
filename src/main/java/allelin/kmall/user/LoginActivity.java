/*
 * Runs a two-tab screen: one tab logs a user in with an existing account, the other starts sign-up
 * by choosing an ID. Login builds a request from the typed ID, device details and an MD5 hash of
 * the password, and sends it through NetworkSyncTask with code "1003". The reply returns through
 * processData; on success it writes the account fields to the "KMALL" SharedPreferences, requests
 * app info and opens the main screen. Tapping the ID field asks the server for IDs tied to the
 * device's phone number and offers them in a picker dialog. The sign-up tab checks the ID locally
 * and on the server, saves it through SignUpPrefUtil, and moves to the password step.
 */
package allelin.kmall.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.KmallMainActivity;
import allelin.kmall.R;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.dialog.KmallLogInDialog;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.listener.OnDialogResultListener;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.user.signup.SignUpPasswordActivity;
import allelin.kmall.user.util.UserUtil;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.MD5Util;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.util.RestApiUtil;
import allelin.kmall.util.SignUpPrefUtil;

import com.android.volley.Response;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 로그인
 */
public class LoginActivity extends BaseActivity implements AsyncCallBack {
    ImageButton ibBack;
    TextView tvTab1;
    TextView tvTab2;
    RelativeLayout rlRegTab;
    RelativeLayout rlLoginTab;
    TextView tvRegConfirm;
    TextView tvLoginConfirm;
    TextView tvDesc;
    TextInputLayout layoutLogInId;
    TextInputLayout layoutLogInPw;
    TextInputEditText etLoginId;
    TextInputEditText etLoginPw;
    TextView tvFindId;
    TextView tvFindPw;
    TextView tvWarning;

    private final String TAG = "LoginActivity";
    private SharedPreferences pref;
    Context mContext;
    Resources mRes;
    /**
     * Set only by a reply carrying network code "1001"; logIn in this class only ever sends
     * "1003".
     */
    boolean id_check = false;
    /**
     * Replaced on each logIn call; its cb points back at this activity so processData receives the
     * reply.
     */
    NetworkSyncTask asyncTask = null;
    /**
     * Editor taken once from pref in onCreate, so every write here goes to the same "KMALL" file
     * that logIn reads nation, language and agent code from.
     */
    SharedPreferences.Editor editor;
    private String gender = "";
    String reg_id = "";
    /**
     * settingtab1UI sets this to "LogIn" and settingtab2UI sets it to "Registration"; onCreate
     * first fills it from the intent extra.
     */
    String processType = ""; // 로그인, 회원등록를 구분함
    /**
     * Created anew on each tap of the ID field and dismissed by whichever phone-lookup listener
     * answers.
     */
    private ProgressDialog progressDialog = null;
    private ViewHolder viewHolder;
    private DataHolder dataHolder;
    private ListenerHolder listenerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.title_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mContext = this;
        mRes = this.getResources();
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();
        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(v -> finish());

        tvTab1 = (TextView) findViewById(R.id.tvTab1);
        tvTab2 = (TextView) findViewById(R.id.tvTab2);
        tvRegConfirm = (TextView) findViewById(R.id.tvRegConfirm);
        tvLoginConfirm = (TextView) findViewById(R.id.tvLoginConfirm);
        tvFindId = (TextView) findViewById(R.id.tvFindId);
        tvFindPw = (TextView) findViewById(R.id.tvFindPw);

        rlRegTab = (RelativeLayout) findViewById(R.id.rlRegTab);
        rlLoginTab = (RelativeLayout) findViewById(R.id.rlLoginTab);
        tvDesc = (TextView) findViewById(R.id.tvDesc);
        layoutLogInId = (TextInputLayout) findViewById(R.id.layoutLogInId);
        layoutLogInPw = (TextInputLayout) findViewById(R.id.layoutLogInPw);
        etLoginId = (TextInputEditText) findViewById(R.id.etLoginId);
        etLoginPw = (TextInputEditText) findViewById(R.id.etLoginPw);
        tvWarning = (TextView) findViewById(R.id.tvWarning);

        // Order matters: the ListenerHolder constructor reads viewHolder, so ViewHolder must exist
        // first, and the listeners read dataHolder when they fire.
        dataHolder = new DataHolder();
        viewHolder = new ViewHolder();
        listenerHolder = new ListenerHolder();

        // An extra equal to "LogIn" opens on the login panel; any other value, including a missing
        // extra (null), leaves the panel the layout shows first.
        processType = getIntent().getStringExtra("processType");
        if ("LogIn".equals(processType)) {
            settingtab2UI();
        }

        tvTab1.setOnClickListener(view -> settingtab1UI());
        tvTab2.setOnClickListener((View view) -> settingtab2UI());

        // Each tap shows a spinner, hides the keyboard and starts the phone-number lookup; the
        // result opens a picker or brings the keyboard back.
        etLoginId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getString(R.string.loading));
                progressDialog.show();
                AppUtil.hideKeyboard(LoginActivity.this);
                findIdByPhoneNo();
            }
        });
        etLoginId.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // Checks run in order: an empty ID is reported before an empty password, and logIn runs
        // only when both have text. The warning view is the same one the sign-up form uses.
        tvLoginConfirm.setOnClickListener((View view) -> {
            if (etLoginId.getText().length() == 0) {
                viewHolder.tvWarning.setVisibility(View.VISIBLE);
                viewHolder.tvWarning.setText(mRes.getString(R.string.general_input_account));
            } else if (etLoginPw.getText().length() == 0) {
                viewHolder.tvWarning.setVisibility(View.VISIBLE);
                viewHolder.tvWarning.setText(mRes.getString(R.string.login_alert_pw));
            } else {
                viewHolder.tvWarning.setVisibility(View.GONE);
                logIn(String.valueOf(etLoginId.getText()));
            }
        });

        // Both find links open Find2Activity and differ only in the "type" extra.
        tvFindId.setOnClickListener((View view) -> {
            Intent intent = new Intent(LoginActivity.this, Find2Activity.class);
            intent.putExtra("type", "FIND_ID");
            startActivity(intent);
        });

        tvFindPw.setOnClickListener((View view) -> {
            Intent intent = new Intent(LoginActivity.this, Find2Activity.class);
            intent.putExtra("type", "FIND_PW");
            startActivity(intent);
        });

        // The registration confirm button shares the sign-up "next" logic held in ListenerHolder.
        tvRegConfirm.setOnClickListener(listenerHolder.btnNextClickListener);
        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "계정등록/로그인");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // If a login is already stored, the caller gets RESULT_OK and the screen closes. The
        // posted click then switches to the login tab after the current event finishes.
        super.onNewIntent(intent);
        PrefUtil prefUtil = new PrefUtil(LoginActivity.this);
        if (prefUtil.checkLogIn()) {
            Intent intent2 = new Intent();
            setResult(RESULT_OK, intent2);
            finish();
        }
        tvTab2.post(() -> tvTab2.performClick());
    }

    @Override
    protected void onResume() {
        // Closes the screen whenever a stored login exists, for example on return after a
        // successful login.
        super.onResume();
        PrefUtil prefUtil = new PrefUtil(LoginActivity.this);
        if (prefUtil.checkLogIn()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the sign-up data, including the ID saved by btnNextClickListener, so it does not
        // outlive this screen.
        SignUpPrefUtil prefUtil = new SignUpPrefUtil(this);
        prefUtil.clear();
        super.onDestroy();
    }

    /**
     * Reads "user_id_list". With, say, two IDs the dialog shows three rows: both IDs plus the
     * appended sentinel entry. Picking the sentinel clears the ID field and focuses it; picking an
     * ID fills it and moves focus to the password. An empty list just forces the keyboard onto the
     * ID field. A missing key throws JSONException and shows the system error alert.
     */
    public Response.Listener<JSONObject> findIdByPhoneNoListener = response -> {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            JSONArray jsonArray = response.getJSONArray("user_id_list");
            ArrayList<String> arrayList = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    arrayList.add(jsonArray.getString(i));
                }
                // Sentinel entry always placed last; the dialog callback compares the chosen value
                // against it.
                arrayList.add("직접입력");
                Log.d("휴대폰 번호로 로그인한 ID 갯수", jsonArray.length() + "개");
                KmallLogInDialog kmallLogInDialog = new KmallLogInDialog(LoginActivity.this, arrayList);
                kmallLogInDialog.setDialogResultListener(new OnDialogResultListener() {
                    @Override
                    public void finish(HashMap<String, String> value) {
                        String id = value.get("ID");
                        if ("직접입력".equalsIgnoreCase(id)) {
                            etLoginId.setText("");
                            etLoginId.requestFocus();
                        } else {
                            etLoginId.setText(id);
                            etLoginPw.requestFocus();
                        }
                        // The dialog is dismissed before the keyboard is toggled back on for the
                        // field that just took focus.
                        kmallLogInDialog.dismiss();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                });
                kmallLogInDialog.show();
            } else {
                Log.d("휴대폰 번호로 로그인한 ID 갯수", "0개");
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etLoginId, InputMethodManager.SHOW_FORCED);
            }

        } catch (JSONException e) {
            // Dismissed again here because the exception can be thrown before the dismissal at the
            // top has any effect on the dialog state.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            e.printStackTrace();
            new CustomAlertDialog(mContext, mRes.getString(R.string.system_error)).show();
        }

    };

    public Response.ErrorListener findIdByPhoneNoErrorListener = error -> {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The alert is skipped when the activity is already finishing, because a dialog cannot be
        // shown on a closing window.
        if (!isFinishing()) {
            CustomAlertDialog customAlertDialog2 = new CustomAlertDialog(LoginActivity.this, getResources().getString(R.string.warn_network), 200);
            customAlertDialog2.show();
        }
    };

    /**
     * kmall, 휴대폰 전화번호기준으로 가입한 아이디 찾기
     */
    public void findIdByPhoneNo() {
        SharedPreferences pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        // Sends the device phone number from AllelinUtil; the reply goes to one of the two
        // listeners above.
        RestApiUtil.requestFindIdByPhoneNo(this, AllelinUtil.getPhoneNumber(this), findIdByPhoneNoListener, findIdByPhoneNoErrorListener);
    }

    /**
     * 로그인
     */
    public void logIn(String id) {
        // The ID is trimmed and URI-encoded. Nation and language default to "kr" and the agent
        // code to empty when they are not stored. The password is passed only as its MD5 hash in
        // the second argument. "1003" is the request code that processData later receives to route
        // the reply.
        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;
        asyncTask.execute("https://api.example:8444/pdsapp/km/login?" +
                        "ut_id=" + Uri.encode(id.trim()) +
                        "&ut_phone=" + AllelinUtil.getPhoneNumber(mContext) +
                        "&ut_nation=" + pref.getString("nation", "kr") +
                        "&ut_language=" + pref.getString("language", "kr") +
                        "&ut_agent_code=" + pref.getString("agent_code", "") +
                        "&ut_os_version=" + Build.VERSION.SDK_INT +
                        "&ut_device_uuid=" + AllelinUtil.getUUID(this) +
                        "&ut_device_model=" + Build.MODEL +
                        "&ut_provider_id=" + "00"
                , "ut_pwd_md5=" + MD5Util.encrypt(etLoginPw.getText().toString()), "1003");
    }

    @Override
    public void processData(String str, String sNetworkCode) {
        // Any reply that has a "money" field saves it first, whatever its network code or result.
        try {
            JSONObject jObj = new JSONObject(str);
            String result = jObj.getString("result");
            if (jObj.has("money")) {
                String money = jObj.getString("money");
                editor.putString("money", money);
                editor.commit();
            }


            // Code "1001": result "1000" marks the ID as usable; any other result clears the flag
            // and reg_id.
            if (sNetworkCode.equalsIgnoreCase("1001")) {
                if (result.equalsIgnoreCase("1000")) {
                    id_check = true;
                    CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, mRes.getString(R.string.login_alert_id_ok));
                    customAlertDialog.show();
                } else {
                    id_check = false;
                    CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, mRes.getString(R.string.login_alert_id_no));
                    customAlertDialog.show();
                    reg_id = "";
                }
            }

            // Code "1003" is the login reply. "4104" means a withdrawn account. "4101" and "4102"
            // both show the mismatch alert and clear the password. "1000" is success, and anything
            // else shows a system error.
            if (sNetworkCode.equalsIgnoreCase("1003")) {
                Log.d("Delete User", "result: " + result);
                if (result.equalsIgnoreCase("4104")) {
                    new CustomAlertDialog(LoginActivity.this, "탈퇴한 회원입니다.\n해당 계정은 로그인이 불가하니 고객센터에 문의 바랍니다.").show();
                } else if (result.equalsIgnoreCase("4101")) {
                    new CustomAlertDialog(mContext, mRes.getString(R.string.signup_warning_id_pw_not_match)).show();
                    etLoginPw.setText("");
                } else if (result.equalsIgnoreCase("4102")) {
                    new CustomAlertDialog(mContext, mRes.getString(R.string.signup_warning_id_pw_not_match)).show();
                    etLoginPw.setText("");
                } else if (result.equalsIgnoreCase("1000")) { // Login 성공
                    Log.d(TAG, "로그인 성공");
                    String strFriendCode = "";
                    // The profile image is stored only when it is neither empty nor the literal
                    // text "null"; otherwise an empty string is saved.
                    if (!jObj.getString("profile_img").equalsIgnoreCase("") && !jObj.getString("profile_img").equalsIgnoreCase("null")) {
                        strFriendCode = jObj.getString("profile_img");
                    }

                    // Overwrites the "money" value saved above with the login reply's ut_money.
                    editor.putString("money", jObj.getString("ut_money"));
                    // Falls back to the typed ID, trimmed, when the server returns an empty ut_id.
                    if (jObj.getString("ut_id") != null && !"".equals(jObj.getString("ut_id"))) {
                        editor.putString("user_id", jObj.getString("ut_id"));
                    } else {
                        editor.putString("user_id", String.valueOf(etLoginId.getText()).trim());
                    }
                    // Stores the same MD5 hash that logIn sent, not the plain password.
                    editor.putString("user_pw", MD5Util.encrypt(etLoginPw.getText().toString()));
                    editor.putString("profile_img", strFriendCode);
                    editor.putString("login_key", jObj.getString("login_key"));


                    // sns_id is written only for a real value, so an empty or "null" reply leaves
                    // any earlier stored value in place.
                    if (jObj.getString("ut_sns_id") != null && !"".equals(jObj.getString("ut_sns_id")) && !"null".equals(jObj.getString("ut_sns_id"))) {
                        editor.putString("sns_id", jObj.getString("ut_sns_id"));
                    }
                    editor.putBoolean("log_in", true);
                    // commit writes synchronously, so the requestAppInfo call below reads the
                    // user_id and user_pw just saved through pref.
                    editor.commit();

                    // Both the success and error callbacks finish this activity, so it closes
                    // whether or not app info arrives.
                    RestApiUtil.requestAppInfo(
                            LoginActivity.this,
                            pref.getString("user_id", ""),
                            pref.getString("user_pw", ""),
                            response -> {
                                finish();
                            },
                            error -> {
                                finish();
                            }
                    );

                    Log.d(TAG, "로그인 성공 후 , 메인화면 호출");

                    // The main screen is started at once, with request code 11, without waiting
                    // for the app info reply.
                    startActivityForResult(new Intent(LoginActivity.this, KmallMainActivity.class), 11);

                } else {
                    CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, mRes.getString(R.string.system_error));
                    customAlertDialog.show();
                }
            }

        } catch (JSONException e) {
            // JSON errors here are only printed; no alert is shown, so a malformed reply leaves
            // the screen unchanged.
            e.printStackTrace();
        }
    }

    /**
     * "회원등록" 탭 선택시 UI
     */
    public void settingtab1UI() {
        // Shows the registration panel, hides the login panel, and then calls init to open the ID
        // form.
        tvTab1.setTextColor(mRes.getColor(R.color.white));
        tvTab1.setBackgroundColor(mRes.getColor(R.color.colorMain));
        tvTab2.setTextColor(mRes.getColor(R.color.btn_gray_text));
        tvTab2.setBackgroundColor(mRes.getColor(R.color.btn_gray_background));
        rlLoginTab.setVisibility(View.GONE);
        tvLoginConfirm.setVisibility(View.GONE);
        rlRegTab.setVisibility(View.VISIBLE);
        tvRegConfirm.setVisibility(View.VISIBLE);
        tvDesc.setText(mRes.getString(R.string.login_desc1));
        init();
        processType = "LogIn";
    }

    /**
     * "로그인" 탭 선택시 UI
     */
    public void settingtab2UI() {
        // Mirror of settingtab1UI: it shows the login panel and does not call init.
        tvTab2.setTextColor(mRes.getColor(R.color.white));
        tvTab2.setBackgroundColor(mRes.getColor(R.color.colorMain));
        tvTab1.setTextColor(mRes.getColor(R.color.btn_gray_text));
        tvTab1.setBackgroundColor(mRes.getColor(R.color.btn_gray_background));
        rlRegTab.setVisibility(View.GONE);
        tvRegConfirm.setVisibility(View.GONE);
        rlLoginTab.setVisibility(View.VISIBLE);
        tvLoginConfirm.setVisibility(View.VISIBLE);
        tvDesc.setText(mRes.getString(R.string.login_desc2));
        processType = "Registration";
    }

    private void init() {
        // Posting defers the click until after the current UI pass. The click runs
        // llSignUpWithIdClickListener, which sets the account type to ID and shows the form.
        viewHolder.llSignUpWithIdForm.post(() -> {
            viewHolder.llSignUpWithIdForm.performClick();
        });
    }

    /**
     * Looks up the sign-up views once. R.id.tvWarning resolves to the same view as the activity's
     * tvWarning field, so login and sign-up share one warning line.
     */
    private class ViewHolder {
        public TextView tvIdGuide;
        public LinearLayout llSignUpWithIdForm;
        public TextInputLayout layoutId;
        public TextInputEditText etId;
        public TextView tvWarning;
        public Button btnNext;

        public ViewHolder() {
            tvIdGuide = (TextView) findViewById(R.id.tvIdGuide);
            llSignUpWithIdForm = (LinearLayout) findViewById(R.id.llSignUpWithIdForm);
            layoutId = (TextInputLayout) findViewById(R.id.layoutId);
            etId = (TextInputEditText) findViewById(R.id.etId);
            tvWarning = (TextView) findViewById(R.id.tvWarning);
            btnNext = (Button) findViewById(R.id.btnNext);

            layoutId.setTypeface(ResourceUtil.getMyFont(LoginActivity.this));
            etId.setTypeface(ResourceUtil.getMyFont(LoginActivity.this));
            tvIdGuide.setTypeface(ResourceUtil.getMyFont(LoginActivity.this));
        }
    }

    private class DataHolder {
        /**
         * Defaults to the ID account type, which is the only type any shown listener sets.
         */
        public String accountTypeSelection = Constants.ACCOUNT_TYPE_ID;
        public boolean hasToInputEmail = false;
        List<String> emailList = new LinkedList<>();

        public DataHolder() {
        }
    }

    private class ListenerHolder {
        /**
         * Wired to the ID form in the ListenerHolder constructor and triggered by init.
         */
        public View.OnClickListener llSignUpWithIdClickListener = (view) -> {
            dataHolder.accountTypeSelection = Constants.ACCOUNT_TYPE_ID;
            viewHolder.llSignUpWithIdForm.setVisibility(View.VISIBLE);
        };


        /**
         * "4003" shows the duplicate warning, but only for the ID account type. "1000" hides the
         * warning and opens the password step. Any other result changes nothing on screen.
         */
        Response.Listener<JSONObject> checkIdResponseListener = response -> {
            try {
                String result = response.getString("result");
                if ("4003".equalsIgnoreCase(result)) { // ID 중복임

                    if (dataHolder.accountTypeSelection.equals(Constants.ACCOUNT_TYPE_ID)) {
                        viewHolder.tvWarning.setText(getString(R.string.signup_warning_existing_id));
                        viewHolder.tvWarning.setVisibility(View.VISIBLE);
                    }
                } else if ("1000".equalsIgnoreCase(result)) { // 사용가능한 ID
                    viewHolder.tvWarning.setVisibility(View.GONE);

                    Intent intent = new Intent(LoginActivity.this, SignUpPasswordActivity.class);
                    startActivity(intent);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };


        /** 다음 버튼 클릭 Listener */
        public View.OnClickListener btnNextClickListener = view -> {
            // 아이디 가입인 경우 아이디 유효성 체크

            String userId = "";


            // With the ID account type, a value rejected by UserUtil shows a warning and stops
            // before any request. For any other type the check is skipped and an empty ID is saved
            // and sent.
            if (dataHolder.accountTypeSelection.equals(Constants.ACCOUNT_TYPE_ID)) {
                userId = viewHolder.etId.getText().toString();

                if (!UserUtil.isUserIdGoodToUse(userId)) {
                    viewHolder.tvWarning.setText(getString(R.string.signup_warning_input_id_correctly));
                    viewHolder.tvWarning.setVisibility(View.VISIBLE);
                    return;
                }
            }

            // The ID is saved before the server check, so it stays saved even when the reply
            // reports a duplicate, until onDestroy clears it.
            SignUpPrefUtil signUpPrefUtil = new SignUpPrefUtil(LoginActivity.this);
            signUpPrefUtil.saveUserId(userId);
            RestApiUtil.requestUserIdDuplication(
                    LoginActivity.this,
                    userId,
                    checkIdResponseListener,
                    new DefaultResponseErrorListener(LoginActivity.this)
            );

        };


        /**
         * Reads viewHolder, so this holder can only be built after ViewHolder.
         */
        public ListenerHolder() {
            // "아이디로 가입" 버튼 클릭 처리
            viewHolder.llSignUpWithIdForm.setOnClickListener(llSignUpWithIdClickListener);
        }

    }

    private class Constants {
        public static final String ACCOUNT_TYPE_EMAIL = "EMAIL";
        /**
         * Compared with equals against dataHolder.accountTypeSelection in both the duplicate-check
         * and the next-button listeners.
         */
        public static final String ACCOUNT_TYPE_ID = "ID";
        public static final int PERM_REQCODE_GET_ACCOUNTS = 100;
    }

}
