/*
 * Changes the account password. The current password's hash is checked against "user_pw" in the
 * "KMALL" preferences, the new password is checked for length and confirmation, and the request
 * goes through NetworkSyncTaskDialog. That task reports back through the AsyncCallBack method
 * processData. On result "1000" the new hash replaces the stored one and the screen returns
 * "SUCCESS" to its caller. Result "4002" and other codes show alert dialogs.
 */
package allelin.kmall.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.util.BackPressCloseHandler;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.MD5Util;
import allelin.kmall.util.NetworkSyncTaskDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing AsyncCallBack lets the network task send its response text to processData.
 */
public class ChangePassActivity extends BaseActivity implements AsyncCallBack {
    // Back Key
    private BackPressCloseHandler backPressCloseHandler;

    Context mContext;
    Resources mRes;
    private SharedPreferences pref;
    SharedPreferences.Editor editor;

    ImageButton ibBack;
    EditText etCurrent, etChange, etRe;
    TextView tvConfirm;

    /**
     * A new task is created on each confirm tap that passes validation.
     */
    NetworkSyncTaskDialog asyncTask = null;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);




        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        backPressCloseHandler = new BackPressCloseHandler(this, toolbar);


        mContext = this;
        mRes = getResources();
        // These private preferences supply "user_id" and "user_pw", the stored hash of the
        // password, and processData rewrites "user_pw" after a successful change.
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();

        activity = ChangePassActivity.this;


        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Back Button Clicked
                finish();
            }
        });

        etCurrent = (EditText) findViewById(R.id.etCurrent);
        etChange = (EditText) findViewById(R.id.etChange);
        etRe = (EditText) findViewById(R.id.etRe);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pwd = pref.getString("user_pw", "'");

                // 현재 비밀번호를 MD5화 시킨다
                String szCur = MD5Util.encrypt(etCurrent.getText().toString());

                // 바꿀 비밀번호를 MD5화 시킨다
                String szTarget = MD5Util.encrypt(etChange.getText().toString());

                // 비밀번호 확인을 MD5화 시킨다
                String szTargetRe = MD5Util.encrypt(etRe.getText().toString());


                //현재 비밀번호 입력 확인
                if (etCurrent.getText().length() < 1) {
                    // Checks run in order and stop at the first failure, each showing a dialog and
                    // returning: current field empty, current hash mismatch, length out of range,
                    // confirmation mismatch, and new password the same as the current one.
                    new CustomAlertDialog(mContext, mRes.getString(R.string.profile_setting_change_pass_alert_current), 200).show();
                    return;
                }

                //현재 비밀번호와 입력받은 비밀번호가 일치하지 않으면
                if(!szCur.equalsIgnoreCase(pref.getString("user_pw", "'"))) {
                    // The hashes are compared ignoring case, so the same digest in upper or lower
                    // case still matches.
                    new CustomAlertDialog(mContext, mRes.getString(R.string.profile_setting_change_pass_alert_current_not_match), 200).show();

                    return;
                }

                //입력받은 비밀번호의 길이가 4에서 20이 아니면
                if(!(etChange.getText().length() >= 4 && etChange.getText().length() <= 20 && etRe.getText().length() >= 4 && etRe.getText().length() <= 20)) {
                    // Both new fields must be 4 to 20 characters inclusive; for example "abc" (3)
                    // or a 21-character entry is rejected here.
                    new CustomAlertDialog(mContext, mRes.getString(R.string.login_alert_pw_length), 200).show();
                    return;
                }


                if (etChange.getText().length() < 1) {
                    new CustomAlertDialog(mContext, mRes.getString(R.string.profile_setting_change_pass_alert_change), 200).show();
                    return;
                } else if (etRe.getText().length() < 1) {
                    new CustomAlertDialog(mContext, mRes.getString(R.string.profile_setting_change_pass_alert_change_re), 200).show();
                    return;
                } else if (!etChange.getText().toString().equals(etRe.getText().toString())) {
                    new CustomAlertDialog(mContext, mRes.getString(R.string.profile_setting_change_pass_alert_not_match), 200).show();

                    return;
                } else if(etChange.getText().toString().equalsIgnoreCase(etCurrent.getText().toString())) {
                    new CustomAlertDialog(mContext, mRes.getString(R.string.profile_setting_change_pass_alert_same), 200).show();



                    return;
                } else {

                        // param holds the endpoint, the combined query string and an empty third
                        // value, in the order the task receives them.
                        String[] param = new String[3];

                        String url = "https://api.shop.example:8444/pdsapp/km/changePw?";

                        String parameter1 = "ut_id="+pref.getString("user_id", "");

                        String parameter2 = "&ut_phone="+ AllelinUtil.getPhoneNumber(mContext);

                        // The request sends the stored hash of the current password for identity,
                        // and changepass carries szTarget, the hash of the new password.
                        String parameter3 = "&ut_pwd_md5="+pref.getString("user_pw", "");

                        param[0] = url;
                        param[1] = parameter1 + parameter2 + parameter3 + "&changepass="+szTarget;
                        param[2] = "";
                        asyncTask = new NetworkSyncTaskDialog(mContext);
                        // cb must be set before execute so that the response reaches processData.
                        asyncTask.cb = ChangePassActivity.this;
                        asyncTask.execute(param);

                }
            }
        });



    }

    /**
     * The back key closes the screen at once, the same as ibBack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void processData(String data, String tag) {

        JSONObject json = null;

        try {
            // If data does not parse, or has no "result" key, the JSONException is caught and
            // dropped, and the screen stays open with no dialog.
            json = new JSONObject(data);

            String result = json.getString("result");

            if (result.equalsIgnoreCase("1000")) {
                // Saving the new hash means the next change checks against it, and commit writes
                // it synchronously before the screen finishes.
                editor.putString("user_pw", MD5Util.encrypt(etChange.getText().toString()));
                editor.commit();

                Intent intent = new Intent();
                intent.putExtra("result", "SUCCESS");

                // -1 is the value of Activity.RESULT_OK.
                setResult(-1, intent);
                finish();
            } else if(result.equalsIgnoreCase("4002")) {
                // Code "4002" shows the same message as a local current-password mismatch, and any
                // other code shows a general failure message.
                new CustomAlertDialog(mContext, mRes.getString(R.string.profile_setting_change_pass_alert_current_not_match), 200).show();
            } else {
                new CustomAlertDialog(mContext, mRes.getString(R.string.profile_setting_change_pass_alert_fail), 200).show();
            }
        } catch (JSONException e) {

        }
    }
}
