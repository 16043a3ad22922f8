/*
 * Drives a two-tab screen for recovering an account ID or resetting a password by SMS code.
 * onCreate wires the tab headers, a code-request button and a confirm button per tab. Each button
 * starts a NetworkSyncTaskDialog with this activity as callback and a tag string, and processData
 * routes the JSON reply by that tag. The shared type field follows the selected tab, and
 * is_complete, set after a successful find, freezes tab switching while a completion panel is
 * shown. Confirm requests carry the SMS code that the request buttons ask the server to send.
 */
package allelin.kmall.user;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTaskDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AsyncCallBack so each network task started here reports back through processData.
 */
public class FindActivity extends BaseActivity implements AsyncCallBack {

    RelativeLayout rlIdTab, rlPwTab, rlIdCompleteTab, rlPwCompleteTab;
    /**
     * Confirm buttons send the find requests; the two complete buttons only close the activity.
     */
    TextView tvIdConfirm, tvPwConfirm, tvPwComplete, tvIdComplete;
    TextView tvTab1, tvTab2, tvResultId, tvResultPw;
    ImageButton ibBack;

    // tab#1
    EditText etPhone, etCode, etBirth;
    /**
     * Asks the server to send an SMS code for the ID tab; tvCheck2 does the same for the password
     * tab.
     */
    TextView tvCheck;

    // tab#2
    EditText etPhone2, etCode2, etId;
    TextView tvCheck2;

    private SharedPreferences pref;
    SharedPreferences.Editor editor;

    Context mContext;
    Resources mRes;

    /**
     * Becomes true after a successful find and is never reset here; both tab listeners test it, so
     * the user cannot switch away from a shown result.
     */
    boolean is_complete = false;
    String type = "FIND_ID";

    /**
     * Replaced by a new instance on every button click, so it always refers to the most recently
     * started request.
     */
    NetworkSyncTaskDialog asyncTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mContext = this;
        mRes = getResources();

        ibBack = findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read only for the "language" value sent with code requests.
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        rlIdTab = findViewById(R.id.rlIdTab);
        rlPwTab = findViewById(R.id.rlPwTab);
        rlIdCompleteTab = findViewById(R.id.rlIdCompleteTab);
        rlPwCompleteTab = findViewById(R.id.rlPwCompleteTab);

        tvIdConfirm = findViewById(R.id.tvIdConfirm);
        tvPwConfirm = findViewById(R.id.tvPwConfirm);
        tvPwComplete = findViewById(R.id.tvPwComplete);
        tvIdComplete = findViewById(R.id.tvIdComplete);

        tvTab1 = findViewById(R.id.tvTab1);
        tvTab2 = findViewById(R.id.tvTab2);
        tvResultId = findViewById(R.id.tvResultId);
        tvResultPw = findViewById(R.id.tvResultPw);

        // Sets the starting tab: only FIND_PW, compared case-insensitively, switches to the
        // password tab here; any other value leaves the views as inflated.
        type = getIntent().getStringExtra("type");

        if (type.equalsIgnoreCase("FIND_PW")) {
            tvTab2.setTextColor(mRes.getColor(R.color.white));
            tvTab2.setBackgroundColor(mRes.getColor(R.color.colorMain));
            tvTab1.setTextColor(mRes.getColor(R.color.btn_gray_text));
            tvTab1.setBackgroundColor(mRes.getColor(R.color.btn_gray_background));
            rlIdTab.setVisibility(View.GONE);
            rlPwTab.setVisibility(View.VISIBLE);
        }

        // Each tab click restyles both headers, swaps the visible panel and records the tab in
        // type, but only while is_complete is false.
        tvTab1.setOnClickListener(view -> {
            if (!is_complete) {
                tvTab1.setTextColor(mRes.getColor(R.color.white));
                tvTab1.setBackgroundColor(mRes.getColor(R.color.colorMain));
                tvTab2.setTextColor(mRes.getColor(R.color.btn_gray_text));
                tvTab2.setBackgroundColor(mRes.getColor(R.color.btn_gray_background));

                rlPwTab.setVisibility(View.GONE);
                rlIdTab.setVisibility(View.VISIBLE);

                type = "FIND_ID";
            }
        });

        tvTab2.setOnClickListener(view -> {
            if (!is_complete) {
                tvTab2.setTextColor(mRes.getColor(R.color.white));
                tvTab2.setBackgroundColor(mRes.getColor(R.color.colorMain));
                tvTab1.setTextColor(mRes.getColor(R.color.btn_gray_text));
                tvTab1.setBackgroundColor(mRes.getColor(R.color.btn_gray_background));

                rlIdTab.setVisibility(View.GONE);
                rlPwTab.setVisibility(View.VISIBLE);

                type = "FIND_PW";
            }
        });

        // tab#1
        // 확인 : id 찾기
        tvIdConfirm.setOnClickListener(view -> {

            // Local checks run before any request: the code needs at least 4 characters and the
            // birth date exactly 6, so a 5-character birth date shows the birth alert and returns
            // without calling the server.
            if (etCode.getText().length() < 4) {
                CustomAlertDialog dialog = new CustomAlertDialog(mContext, mRes.getString(R.string.find_alert_code));
                dialog.show();
                return;
            }

            if (etBirth.getText().length() != 6) {
                CustomAlertDialog dialog = new CustomAlertDialog(mContext, mRes.getString(R.string.find_alert_birth));
                dialog.show();
                return;
            }

            // The third argument is the tag that processData receives as url, selecting its
            // FIND_ID branch; the phone number comes from AllelinUtil, not from the text in
            // etPhone.
            asyncTask = new NetworkSyncTaskDialog(mContext);
            asyncTask.cb = FindActivity.this;
            asyncTask.execute("https://service.example:8444/pdsapp/km/findId?", "sms_code=" + etCode.getText() + "&ut_birth=" + etBirth.getText()
                                + "&ut_phone=" + AllelinUtil.getPhoneNumber(mContext), "FIND_ID");
        });

        // tab#2
        // 확인 : pw 재설정
        tvPwConfirm.setOnClickListener(view -> {

            if (etCode2.getText().length() < 4) {
                CustomAlertDialog dialog = new CustomAlertDialog(mContext, mRes.getString(R.string.find_alert_code));
                dialog.show();
                return;
            }

            // The ID must be 4 to 12 characters inclusive; 3 or 13 characters shows the ID alert
            // and sends nothing.
            if (etId.getText().length() < 4 || etId.getText().length() > 12) {
                CustomAlertDialog dialog = new CustomAlertDialog(mContext, mRes.getString(R.string.login_alert_id));
                dialog.show();
                return;
            }

            // Tagged FIND_PW so the reply reaches the password branch of processData.
            asyncTask = new NetworkSyncTaskDialog(mContext);
            asyncTask.cb = FindActivity.this;
            asyncTask.execute("https://service.example:8444/pdsapp/km/resetPw?", "sms_code=" + etCode2.getText() + "&ut_id=" + etId.getText()
                                + "&ut_phone=" + AllelinUtil.getPhoneNumber(mContext), "FIND_PW");
        });

        // 완료 : 완료 결과 화면
        tvIdComplete.setOnClickListener(view -> {
            finish();
        });

        tvPwComplete.setOnClickListener(view -> {
            finish();
        });

        // tab#1 phone get
        etPhone = findViewById(R.id.etPhone);
        tvCheck = findViewById(R.id.tvCheck);
        // These fields are looked up after the confirm listeners above are registered; that works
        // because the lambdas read them only when clicked, which happens after onCreate returns.
        etCode = findViewById(R.id.etCode);
        etBirth = findViewById(R.id.etBirth);

        // tab#2 phone get
        etPhone2 = findViewById(R.id.etPhone2);
        tvCheck2 = findViewById(R.id.tvCheck2);
        etCode2 = findViewById(R.id.etCode2);
        etId = findViewById(R.id.etId);

        // Both phone fields show the device number and are made non-focusable so they cannot be
        // edited; the requests read the number from AllelinUtil again rather than from these
        // fields.
        etPhone.setText(AllelinUtil.getPhoneNumber(mContext));
        etPhone2.setText(AllelinUtil.getPhoneNumber(mContext));
        etPhone.setFocusable(false);
        etPhone2.setFocusable(false);

        tvCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                asyncTask = new NetworkSyncTaskDialog(mContext);
                asyncTask.cb = FindActivity.this;
                // Sends type=1 with the saved language, "kr" if none is stored; the tag only
                // selects the processData branch, and the two code-request branches handle replies
                // identically.
                asyncTask.execute("https://service.example:8444/pdsapp/km/reqVerify?", "type=1&language=" + pref.getString("language", "kr")
                                    + "&phone_no=" + AllelinUtil.getPhoneNumber(mContext), "CHECK_PHONE_FOR_ID");
            }
        });

        tvCheck2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                asyncTask = new NetworkSyncTaskDialog(mContext);
                asyncTask.cb = FindActivity.this;
                asyncTask.execute("https://service.example:8444/pdsapp/km/reqVerify?", "type=1&language=" + pref.getString("language", "kr")
                                    + "&phone_no=" + AllelinUtil.getPhoneNumber(mContext), "CHECK_PHONE_FOR_PW");
            }
        });

    }

    /**
     * Parses content as JSON, reads its "result" string and branches on url, which holds the tag
     * given as the third execute argument rather than an address. A malformed reply or missing key
     * throws JSONException, which is only printed, so the user sees no message.
     */
    @Override
    public void processData(String content, String url) {
        JSONObject job;
        try {
            job = new JSONObject(content);
            String result = job.getString("result");

            if (url.equalsIgnoreCase("CHECK_PHONE_FOR_ID")) {

                // 4101 and 4002 show the login alert; every other result, not one specific code,
                // is treated as sent and shows the verify_sent alert.
                if (result.equalsIgnoreCase("4101") || result.equalsIgnoreCase("4002")) {
                    CustomAlertDialog dialog = new CustomAlertDialog(mContext, mRes.getString(R.string.login_alert));
                    dialog.show();
                    return;
                }

                CustomAlertDialog dialog = new CustomAlertDialog(mContext, mRes.getString(R.string.verify_sent));
                dialog.show();

            } else if (url.equalsIgnoreCase("CHECK_PHONE_FOR_PW")) {

                if (result.equalsIgnoreCase("4101") || result.equalsIgnoreCase("4002")) {
                    CustomAlertDialog dialog = new CustomAlertDialog(mContext, mRes.getString(R.string.login_alert));
                    dialog.show();
                    return;
                }

                CustomAlertDialog dialog = new CustomAlertDialog(mContext, mRes.getString(R.string.verify_sent));
                dialog.show();

            } else if (url.equalsIgnoreCase("FIND_ID")) {

                // On 1000 both entry panels are hidden, the reply's ut_id fills the ID completion
                // panel and tab switching is locked; this block does not return, so the later
                // checks still run but cannot match the same result.
                if (result.equalsIgnoreCase("1000")) {

                    rlIdTab.setVisibility(View.GONE);
                    rlPwTab.setVisibility(View.GONE);
                    rlIdCompleteTab.setVisibility(View.VISIBLE);

                    tvResultId.setText(job.getString("ut_id"));
                    is_complete = true;
                }

                // 4006 shows the code-mismatch alert; a result matching none of these checks
                // leaves the screen unchanged with no message.
                if (result.equalsIgnoreCase("4006")) {
                    CustomAlertDialog dialog = new CustomAlertDialog(mContext, mRes.getString(R.string.find_alert_code_not_match));
                    dialog.show();
                    return;
                }

                if (result.equalsIgnoreCase("4101") || result.equalsIgnoreCase("4002")) {
                    CustomAlertDialog dialog = new CustomAlertDialog(mContext, mRes.getString(R.string.login_alert));
                    dialog.show();
                    return;
                }

            } else if (url.equalsIgnoreCase("FIND_PW")) {

                if (result.equalsIgnoreCase("1000")) {

                    rlIdTab.setVisibility(View.GONE);
                    rlPwTab.setVisibility(View.GONE);
                    rlPwCompleteTab.setVisibility(View.VISIBLE);

                    // Mirrors the FIND_ID branch, but shows the reply's ut_pwd value in the
                    // password completion panel.
                    tvResultPw.setText(job.getString("ut_pwd"));
                    is_complete = true;
                }

                if (result.equalsIgnoreCase("4006")) {
                    CustomAlertDialog dialog = new CustomAlertDialog(mContext, mRes.getString(R.string.find_alert_code_not_match));
                    dialog.show();
                    return;
                }

                if (result.equalsIgnoreCase("4101") || result.equalsIgnoreCase("4002")) {
                    CustomAlertDialog dialog = new CustomAlertDialog(mContext, mRes.getString(R.string.login_alert));
                    dialog.show();
                    return;
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
