/*
 * Lets a signed-in user replace the stored phone number in two server round trips: a code is
 * requested for the typed number, then that code and the number are submitted together. onCreate
 * builds four holders that share state through the outer instance. The send handler validates the
 * number and, on a "1000" reply, records it and reveals the code field. The OK handler requires
 * both agreement boxes, an unchanged number and a code of four or more characters. A "1000" reply
 * to the submission saves the number and returns it to the caller.
 */
package allelin.kmall.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.InfoActivity;
import allelin.kmall.R;
import allelin.kmall.UseActivity;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.user.util.UserRestApiUtil;
import allelin.kmall.util.DialogUtil;
import allelin.kmall.util.JsonUtil;
import allelin.kmall.util.PrefUtil;

import com.android.volley.Response;

import org.json.JSONObject;

public class ChangePhoneNoActivity extends BaseActivity {
    private DialogHolder dlgh;
    private DataHolder dh;
    private ViewHolder vh;
    private ListenerHolder lh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_no);

        // Order matters: ViewHolder calls findViewById, so it must follow setContentView.
        // ListenerHolder's constructor reads vh, so vh must be assigned before lh is built. dlgh
        // exists before any click can reach the handlers that assign its dialog.
        this.dh = new DataHolder();
        this.vh = new ViewHolder();
        this.dlgh = new DialogHolder();
        this.lh = new ListenerHolder();

        init();
    }

    private void init() {}

    private class DialogHolder {
        public ProgressDialog dataLoadingDialog = null;
    }

    /**
     * hasRequestedPhoneAuth and targetPhoneNo are set together by a successful code request and
     * cleared together when the OK handler finds the field no longer matches. The agreement flags
     * start checked and the SMS flag starts unchecked.
     */
    private class DataHolder {
        public boolean hasRequestedPhoneAuth = false;
        public String targetPhoneNo = "";

        public boolean isCheckUseChecked = true;
        public boolean isCheckInfoChecked = true;
        public boolean isCheckSmsChecked = false;
    }

    private class ViewHolder {
        public ImageButton ibBack;
        public EditText etPhoneNo;
        public TextView tvSendAuthNum;
        public EditText etSmsCode;
        public ImageView ivCheckUse;
        public ImageView ivShowUse;
        public ImageView ivCheckInfo;
        public ImageView ivShowInfo;
        public ImageView ivCheckSms;
        public TextView tvOK;

        public ViewHolder() {
            this.ibBack = findViewById(R.id.ibBack);
            this.etPhoneNo = findViewById(R.id.etPhoneNo);
            this.tvSendAuthNum = findViewById(R.id.tvSendAuthNum);
            this.etSmsCode = findViewById(R.id.etSmsCode);
            this.ivCheckUse = findViewById(R.id.ivCheckUse);
            this.ivShowUse = findViewById(R.id.ivShowUse);
            this.ivCheckInfo = findViewById(R.id.ivCheckInfo);
            this.ivShowInfo = findViewById(R.id.ivShowInfo);
            this.ivCheckSms = findViewById(R.id.ivCheckSms);
            this.tvOK = findViewById(R.id.tvOK);

            // The code field stays hidden until the server confirms that a code was sent.
            etSmsCode.setVisibility(View.GONE);
        }
    }

    private class ListenerHolder {
        public View.OnClickListener ibBackClickListener = (View v) -> finish();

        /**
         * Each checkbox handler flips its flag and swaps the drawable to match, so after every tap
         * the image reflects the flag.
         */
        public View.OnClickListener ivCheckUseClickListener = (View v) -> {
            if (dh.isCheckUseChecked) {
                dh.isCheckUseChecked = false;
                vh.ivCheckUse.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_square_off));
            } else {
                dh.isCheckUseChecked = true;
                vh.ivCheckUse.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_square_on));
            }
        };

        public View.OnClickListener ivCheckInfoClickListener = (View v) -> {
            if (dh.isCheckInfoChecked) {
                dh.isCheckInfoChecked = false;
                vh.ivCheckInfo.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_square_off));
            } else {
                dh.isCheckInfoChecked = true;
                vh.ivCheckInfo.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_square_on));
            }
        };

        /**
         * Unlike the two agreement boxes, the SMS box writes the "y"/"n" preference on every tap,
         * not only when OK is pressed.
         */
        public View.OnClickListener ivCheckSmsClickListener = (View v) -> {
            PrefUtil prefUtil = new PrefUtil(ChangePhoneNoActivity.this);
            if (dh.isCheckSmsChecked) {
                dh.isCheckSmsChecked = false;
                vh.ivCheckSms.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_square_off));

                prefUtil.setSms("n");
            } else {
                dh.isCheckSmsChecked = true;
                vh.ivCheckSms.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_square_on));

                prefUtil.setSms("y");
            }
        };

        /**
         * The show icons open the terms screens without changing any agreement flag.
         */
        public View.OnClickListener ivShowUseClickListener = (View v) -> {
            Intent intent = new Intent(ChangePhoneNoActivity.this, UseActivity.class);
            startActivity(intent);
        };

        public View.OnClickListener ivShowInfoClickListener = (View v) -> {
            Intent intent = new Intent(ChangePhoneNoActivity.this, InfoActivity.class);
            startActivity(intent);
        };

        //region for Handle Response
        public Response.Listener<JSONObject> smsCodeListener = response -> {
            // The loading dialog is dismissed first, so every outcome below leaves the screen
            // usable. The send handler assigned it before issuing the request.
            dlgh.dataLoadingDialog.dismiss();

            // Only "1000" means the code was sent; a missing "result" key yields "", a failure.
            String result = JsonUtil.getStringFrom(response, "result", "");

            // Codes 4101 and 4002 show the login alert. Any other code except 1000 gets the
            // network warning.
            if (result.equalsIgnoreCase("4101")
                    || result.equalsIgnoreCase("4002")) {
                new CustomAlertDialog(ChangePhoneNoActivity.this, getResources().getString(R.string.login_alert)).show();
            }
            else if (!result.equalsIgnoreCase("1000")) {
                new CustomAlertDialog(ChangePhoneNoActivity.this, getString(R.string.warn_network)).show();
            }
            else {
                // The number is captured from the field at response time. The OK handler compares
                // the field against it, so any later edit forces a new code request.
                dh.targetPhoneNo = vh.etPhoneNo.getText().toString();
                dh.hasRequestedPhoneAuth = true;

                new CustomAlertDialog(ChangePhoneNoActivity.this, getString(R.string.login_sent_auth_num)).show();

                vh.etSmsCode.setVisibility(View.VISIBLE);
            }
        };

        public Response.Listener<JSONObject> phoneNoChangeListener = response -> {
            dlgh.dataLoadingDialog.dismiss();

            String resultCode = JsonUtil.getStringFrom(response, "result", "");

            // Any code other than 1000, including a missing result, is reported as a code
            // mismatch, and the screen stays open.
            if ("1000".equals(resultCode)) {
                String new_phone_no = vh.etPhoneNo.getText().toString();
                // The saved preference has dashes removed and surrounding whitespace trimmed. The
                // phone_no extra handed back to the caller keeps the field text unchanged.
                new PrefUtil(ChangePhoneNoActivity.this).setPhoneNo(new_phone_no.replaceAll("-", "").trim());

                Intent intent = new Intent();
                intent.putExtra("phone_no", new_phone_no);
                setResult(RESULT_OK, intent);

                finish();
            }
            else {
                new CustomAlertDialog(ChangePhoneNoActivity.this, getString(R.string.find_alert_code_not_match)).show();
            }
        };
        //endregion

        //region for Handle UI Events
        public View.OnClickListener tvSendAuthNumClickListener = (View v) -> {
            //region for Check PhoneNo Format
            if (!vh.etPhoneNo.getText().toString().startsWith("010")
                    && vh.etPhoneNo.getText().toString().length() < 10) {
                new CustomAlertDialog(ChangePhoneNoActivity.this, getResources().getString(R.string.cash_input_alert_phone)).show();
                vh.etPhoneNo.setText("");
                return;
            }
            // Every character must be an ASCII digit. For example, "010 1234" fails at the space,
            // clears the field and sends no request.
            for (int i = 0; i < vh.etPhoneNo.getText().toString().length(); i++) {
                if (vh.etPhoneNo.getText().toString().charAt(i) < '0' || vh.etPhoneNo.getText().toString().charAt(i) > '9') {
                    new CustomAlertDialog(ChangePhoneNoActivity.this, getResources().getString(R.string.cash_input_alert_phone)).show();
                    vh.etPhoneNo.setText("");
                    return;
                }
            }
            //endregion

            dlgh.dataLoadingDialog = DialogUtil.showDataLoading(ChangePhoneNoActivity.this);
            // The same loading dialog is handed to both the success listener's holder and the
            // error listener.
            UserRestApiUtil.requestSMSCodeToChangePhoneNo(
                    ChangePhoneNoActivity.this,
                    vh.etPhoneNo.getText().toString(),
                    smsCodeListener,
                    new DefaultResponseErrorListener(ChangePhoneNoActivity.this, dlgh.dataLoadingDialog));
        };

        public View.OnClickListener tvOKClickListener = (View v) -> {
            PrefUtil prefUtil = new PrefUtil(ChangePhoneNoActivity.this);

            // Use terms are checked before privacy info, so only the first unchecked box is
            // reported.
            if (!dh.isCheckUseChecked) {
                new CustomAlertDialog(ChangePhoneNoActivity.this, getResources().getString(R.string.nation_warn_use)).show();
                return;
            } else if (!dh.isCheckInfoChecked) {
                new CustomAlertDialog(ChangePhoneNoActivity.this, getResources().getString(R.string.nation_warn_info)).show();
                return;
            }

            System.out.println("dh.isCheckSmsChecked: " + dh.isCheckSmsChecked);
            // The SMS preference is written before the number checks, so it persists even when the
            // submission is then refused.
            if (dh.isCheckSmsChecked) {
                prefUtil.setSms("y");
            }
            else {
                prefUtil.setSms("n");
            }

            // Suppose a code was sent for 01012345678 and the field now reads 01099998888. The
            // mismatch shows the request prompt and clears both request fields, so OK keeps
            // failing until a new code is requested.
            if (!dh.targetPhoneNo.equalsIgnoreCase(vh.etPhoneNo.getText().toString())) {
                new CustomAlertDialog(ChangePhoneNoActivity.this, getResources().getString(R.string.request_sms)).show();
                dh.targetPhoneNo = "";
                dh.hasRequestedPhoneAuth = false;
                return;
            }

            // This point is reached with no request only when the field equals the empty default
            // target, for example a blank number field before any code was sent.
            if (!dh.hasRequestedPhoneAuth) {
                new CustomAlertDialog(ChangePhoneNoActivity.this, getResources().getString(R.string.request_sms)).show();
                return;
            }

            // Only the length is checked. A code shorter than four characters never reaches the
            // server.
            if (vh.etSmsCode.getText().length() < 4) {
                new CustomAlertDialog(ChangePhoneNoActivity.this, getResources().getString(R.string.find_alert_code)).show();
                return;
            }

            dlgh.dataLoadingDialog = DialogUtil.showDataLoading(ChangePhoneNoActivity.this);
            // The number submitted is targetPhoneNo, which matched the field text at the check
            // above.
            UserRestApiUtil.requestPhoneNoChange(
                    ChangePhoneNoActivity.this,
                    vh.etSmsCode.getText().toString(),
                    dh.targetPhoneNo,
                    phoneNoChangeListener,
                    new DefaultResponseErrorListener(ChangePhoneNoActivity.this, dlgh.dataLoadingDialog));
        };
        //endregion

        public ListenerHolder() {
            // vh already exists here because onCreate builds it first. The send and OK handlers
            // drive the request flow, and the rest manage the agreement boxes.
            vh.ibBack.setOnClickListener(this.ibBackClickListener);
            vh.tvSendAuthNum.setOnClickListener(this.tvSendAuthNumClickListener);

            vh.ivCheckUse.setOnClickListener(this.ivCheckUseClickListener);
            vh.ivCheckInfo.setOnClickListener(this.ivCheckInfoClickListener);
            vh.ivCheckSms.setOnClickListener(this.ivCheckSmsClickListener);
            vh.ivShowUse.setOnClickListener(this.ivShowUseClickListener);
            vh.ivShowInfo.setOnClickListener(this.ivShowInfoClickListener);

            vh.tvOK.setOnClickListener(this.tvOKClickListener);
        }
    }
}
