/*
 * Verifies a phone number with an SMS code in two server round trips and on success marks the user
 * logged in. The check button validates the number and sends a CHECK_PHONE request, and the
 * confirm button sends the entered code as CHECK_CODE. Both replies come back through processData,
 * which branches on that tag and the JSON result field. old_phone and is_check carry state between
 * the steps: confirm proceeds only while the number still equals the one accepted by the check
 * step. On success the number and log_in are saved, then the user goes to SNS login if no user_id
 * is stored, otherwise to the main screen.
 */
package allelin.kmall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.NetworkSyncTaskDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class VeriftyActivity extends BaseActivity implements AsyncCallBack {
    ImageButton ibBack;
    private SharedPreferences pref;
    SharedPreferences.Editor editor;

    EditText etPhone;
    TextView tvCheck;
    EditText etCode;
    TextView tvConfirm;

    Context mContext;
    Resources mRes;

    NetworkSyncTaskDialog asyncTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifty);

        mContext = this;
        mRes = getResources();

        ibBack = (ImageButton)findViewById(R.id.ibBack);

        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();

        etPhone = (EditText)findViewById(R.id.etPhone);
        tvCheck = (TextView)findViewById(R.id.tvCheck);
        etCode  = (EditText)findViewById(R.id.etCode);
        tvConfirm = (TextView)findViewById(R.id.tvConfirm);

        String regdate2 = pref.getString("reddate","");

        System.out.println("regdate "+regdate2);


        System.out.println("pref.log_in : " + pref.getBoolean("log_in",false));

        // log_in is forced false on entry, so it becomes true only after a successful code check
        // in processData.
        editor.putBoolean("log_in", false);
        editor.commit();

        checkBoxClickListener();

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Set only after the server accepts the number in CHECK_PHONE; old_phone keeps the number as
     * typed then, so editing the field afterwards forces a new request.
     */
    boolean is_check = false;
    String old_phone = "";

    @Override
    public void processData(String result, String f_id) {
        try {
            System.out.println(result + " " + f_id);
            JSONObject json = new JSONObject(result);
            String res = json.getString("result");

            if (f_id.equalsIgnoreCase("CHECK_PHONE") ) {
                // Results 4101 and 4002 show the login alert and leave is_check false; any other
                // result is treated as a code having been sent.
                if ( res.equalsIgnoreCase("4101") || res.equalsIgnoreCase("4002")){
                    //정보가 있습니다.
                    CustomAlertDialog cad = new CustomAlertDialog(mContext,mRes.getString(R.string.login_alert));
                    cad.show();
                }
                else {
                    old_phone = etPhone.getText().toString();
                    is_check = true;
                    CustomAlertDialog cad = new CustomAlertDialog(mContext,mRes.getString(R.string.verify_sent));
                    cad.show();
                }
            }
            else if (f_id.equalsIgnoreCase("CHECK_CODE")) {

                // Only 1000 counts as a matching code; dashes are stripped from the number before
                // it is saved as phone_no.
                if ( res.equalsIgnoreCase("1000") ) {
                    System.out.println("석세스잖아 "+etPhone.getText().toString().replaceAll("-","").trim());
                    editor.putString("phone_no",etPhone.getText().toString().replaceAll("-","").trim());
                    editor.putBoolean("log_in",true);
                    editor.commit();
                    // finish only schedules closing; the rest of this block still runs and starts
                    // the next screen.
                    finish();

                    // The log_in test passes here because it was just committed as true, so an
                    // empty user_id leads to LogInSNSActivity.
                    if (pref.getString("user_id","").equalsIgnoreCase("") || pref.getString("user_id","") == null) {
                        if (pref.getBoolean("log_in",false) ){
                            Log.d("PreActivity","첫 실행이 아니고 약관 확인 ");

                            Intent intent = new Intent(this, LogInSNSActivity.class);
                            startActivity(intent);
                        }
                    }
                    else {
                        Log.d("PreActivity","첫 실행이 아니고 로그인");
                        AppUtil.goToMain(this);
                    }
                }
                else {
                    CustomAlertDialog cad = new CustomAlertDialog(mContext,mRes.getString(R.string.find_alert_code_not_match));
                    cad.show();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back closes this screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    public void checkBoxClickListener(){
        // Rejects the number when it neither starts with 010 nor has at least 10 characters, then
        // rejects any non-digit. For example "12345" fails the first test, while "02-1234-5678"
        // passes it but fails on the dash.
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 버튼 이벤트를 처리하는 부분.

                if (!etPhone.getText().toString().startsWith("010") &&
                        etPhone.getText().length() < 10) {
                    CustomAlertDialog cad = new CustomAlertDialog(mContext,mRes.getString(R.string.cash_input_alert_phone));
                    cad.show();

                    etPhone.setText("");
                    return;
                }
                for (int i = 0; i < etPhone.getText().length(); i++) {
                    char c = etPhone.getText().charAt(i);
                    if ( c < '0' || c > '9') {
                        CustomAlertDialog cad = new CustomAlertDialog(mContext,mRes.getString(R.string.cash_input_alert_phone));
                        cad.show();

                        etPhone.setText("");
                        return;
                    }

                }

                // Sends type=0, the stored language (kr by default) and the number; the reply
                // arrives in processData tagged CHECK_PHONE.
                asyncTask = new NetworkSyncTaskDialog(mContext);
                asyncTask.cb = VeriftyActivity.this;
                asyncTask.execute(new String[]{ "https://api.example:8444/pdsapp/km/reqVerify?",
                        "type=0&language="+pref.getString("language","kr")+"&phone_no="+etPhone.getText().toString().trim()
                        ,"CHECK_PHONE" });

            }
        });


        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 버튼 이벤트를 처리하는 부분.
                if (!old_phone.equalsIgnoreCase(etPhone.getText().toString())) {
                    CustomAlertDialog cad = new CustomAlertDialog(mContext,mRes.getString(R.string.request_sms));
                    cad.show();
                    old_phone = "";
                    is_check = false;
                    return;
                }
                if (!is_check) {
                    CustomAlertDialog cad = new CustomAlertDialog(mContext,mRes.getString(R.string.request_sms));
                    cad.show();
                    return;
                }
                // Codes shorter than 4 characters are rejected before any request.
                if ( etCode.getText().length() < 4 ) {
                    CustomAlertDialog cad = new CustomAlertDialog(mContext,mRes.getString(R.string.find_alert_code));
                    cad.show();
                    return;
                }

                // Sends the code with the number; the reply arrives in processData tagged
                // CHECK_CODE.
                asyncTask = new NetworkSyncTaskDialog(mContext);
                asyncTask.cb = VeriftyActivity.this;
                asyncTask.execute(new String[]{ "https://api.example:8444/pdsapp/km/checkVerify?",
                        "verify_no="+etCode.getText().toString().trim()+"&phone_no="+etPhone.getText().toString().trim()
                        ,"CHECK_CODE" });
            }
        });
    }

    /**
     * finish is passed unchanged to CustomAlertDialog.
     */
    public void showAlert(String msg, final int finish) {
        CustomAlertDialog alert = new CustomAlertDialog(VeriftyActivity.this, msg, finish);
        alert.show();
    }
}
