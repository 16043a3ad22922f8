/*
 * Runs an account-recovery screen with two tabs, one for finding the account ID and one for
 * resetting the password, both checked with an SMS code sent to a phone number. onCreate first
 * creates the data and view holders, then ListenerHolder, whose constructor attaches the click
 * handlers to the views. init then picks the starting tab from the intent's "type" extra by
 * simulating clicks, and it requests the call-center details. The send buttons and OK buttons
 * check the input fields, show one shared loading dialog, and call UserRestApiUtil. The response
 * listeners close that dialog and turn result codes into alerts or success screens.
 */
package allelin.kmall.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.user.util.UserRestApiUtil;
import allelin.kmall.util.DialogUtil;
import allelin.kmall.util.JsonUtil;
import allelin.kmall.util.PrefUtil;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Find2Activity extends BaseActivity {
    private ViewHolder vh;
    /**
     * Holds the chosen verification method per tab, which the OK-button listeners read to decide
     * whether to send a request.
     */
    private DataHolder dh;
    /**
     * Keeps the most recent loading dialog so the success listeners and the error listener can
     * close it; each new request replaces it.
     */
    private DialogHolder dlgh;
    private ListenerHolder lh;

    /**
     * Stays empty until callCenterResponseListener runs, so the permission callback dials whatever
     * number has arrived by then.
     */
    private String callCenterNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find2);

        // Order matters here. ViewHolder's field initializers call findViewById, so they need
        // setContentView first. ListenerHolder's constructor reads vh, so vh must exist before lh.
        // init must run last because its performClick calls only reach listeners once lh has
        // attached them.
        dh = new DataHolder();
        vh = new ViewHolder();
        dlgh = new DialogHolder();
        lh = new ListenerHolder();

        init();

        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "\uacc4\uc815\ucc3e\uae30/\ube44\ubc00\ubc88\ud638 \ucc3e\uae30");
    }

    /**
     * performClick calls the attached listener at once, so this selects the requested tab and
     * marks phone verification as the method on both tabs. An unrecognised "type" value leaves the
     * find-ID tab as ViewHolder set it up.
     */
    private void init() {
        Intent intent = getIntent();
        if(intent.getStringExtra("type").equals("FIND_ID")){
            vh.tvTabFindId.performClick();
        }else if(intent.getStringExtra("type").equals("FIND_PW")){
            vh.tvTabFindPw.performClick();
        }
        vh.llAuthWithPhoneNo.performClick();
        vh.llAuthWithPhoneNo2.performClick();
        // Runs on every creation; the response fills in the call-center labels and call icons
        // later, whenever it arrives.
        UserRestApiUtil.requestCallCenterPhoneNo(this, lh.callCenterResponseListener, new DefaultResponseErrorListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // An empty grant array (for example, when the request is cancelled) is ignored, so nothing
        // is launched.
        if(grantResults.length == 0) return;
        if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
            switch (requestCode){
                // Request code 100 starts ACTION_CALL, which places the call directly, using
                // whatever callCenterNum holds at that moment; this differs from the icon handler,
                // which only opens the dialer.
                case 100:
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callCenterNum));
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Only the phone field is required here. The SMS code is sent as typed, even if empty, and the
     * server's result code (for example 4006) decides whether it matches.
     */
    private void requestFindingIdAfterPhoneAuth() {
        EditText etPhone = (EditText)findViewById(R.id.etPhone);
        EditText etCode = (EditText)findViewById(R.id.etCode);

        if(etPhone.getText().length() == 0){
            CustomAlertDialog dialog = new CustomAlertDialog(this, getResources().getString(R.string.login_warning_input_phone_no));
            dialog.show();
            return;
        }

        // The same dialog object goes to the error listener, so either the success path or the
        // error path can close it.
        dlgh.dataLoadingDialog = DialogUtil.showDataLoading(Find2Activity.this);

        // The two empty strings fill the request's other identifying parameters, so this lookup is
        // by phone number and code alone.
        UserRestApiUtil.requestFindingIdWithSmsCode(this, etCode.getText().toString(), "", "", etPhone.getText().toString(), lh.findIdResponseListener, new DefaultResponseErrorListener(this, dlgh.dataLoadingDialog));
    }

    private void requestFindingIdAfterAccountInfoAuth() {
        EditText etPhone = (EditText)findViewById(R.id.etPhone3);

        if(etPhone.getText().length() == 0){
            CustomAlertDialog dialog = new CustomAlertDialog(this, getResources().getString(R.string.login_warning_input_phone_no));
            dialog.show();
            return;
        }

        dlgh.dataLoadingDialog = DialogUtil.showDataLoading(Find2Activity.this);

        // Uses the phone field from the account-info form (etPhone3) and sends no code, with the
        // responses going to the same find-ID listener as the SMS path.
        UserRestApiUtil.requestFindingIdWithAccountInfo(this, "", "", etPhone.getText().toString(), "", lh.findIdResponseListener, new DefaultResponseErrorListener(this, dlgh.dataLoadingDialog));
    }

    /**
     * Checks the account ID before the phone number, so an empty ID alert wins when both fields
     * are empty. The code field is not checked and is sent as typed.
     */
    private void requestFindingPwAfterPhoneAuth() {
        EditText etId = (EditText) findViewById(R.id.etId4);
        EditText etPhone = (EditText) findViewById(R.id.etPhone4);
        EditText etCode = (EditText) findViewById(R.id.etCode4);

        if(etId.getText().length() == 0){
            CustomAlertDialog dialog = new CustomAlertDialog(this, getResources().getString(R.string.general_input_account));
            dialog.show();
            return;
        }
        if(etPhone.getText().length() == 0){
            CustomAlertDialog dialog = new CustomAlertDialog(this, getResources().getString(R.string.login_warning_input_phone_no));
            dialog.show();
            return;
        }

        dlgh.dataLoadingDialog = DialogUtil.showDataLoading(Find2Activity.this);

        UserRestApiUtil.requestResetPw(this, etCode.getText().toString(), etId.getText().toString(), etPhone.getText().toString(), lh.findPwResponseListener, new DefaultResponseErrorListener(this, dlgh.dataLoadingDialog));
    }

    /**
     * String tags stored in DataHolder and compared with equals in the OK-button listeners; only
     * AUTH_TYPE_PHONE_NO makes those buttons send a request.
     */
    private class Constants {
        public static final String AUTH_TYPE_PHONE_NO = "PHONE_NO";
        public static final String AUTH_TYPE_ACCOUNT_INFO = "ACCOUNT_INFO";
        public static final String AUTH_TYPE_EMAIL = "EMAIL";
    }


    private class DataHolder {
        /**
         * Phone verification is the default, so the OK buttons work even before any method is
         * tapped.
         */
        public String authTypeOfFindingId = Constants.AUTH_TYPE_PHONE_NO;
        public String authTypeOfFindingPw = Constants.AUTH_TYPE_PHONE_NO;
    }
    /**
     * Looks up views as it is constructed, so it must be built after setContentView.
     */
    private class ViewHolder {
        public ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);

        public TextView tvTabFindId = (TextView) findViewById(R.id.tvTabFindId);
        public TextView tvTabFindPw = (TextView) findViewById(R.id.tvTabFindPw);
        public RelativeLayout rlFindId = (RelativeLayout)findViewById(R.id.rlFindId);
        public RelativeLayout rlFindPw = (RelativeLayout) findViewById(R.id.rlFindPw);

        public LinearLayout llAuthWithPhoneNo;
        public LinearLayout llAuthWithPhoneNoForm;
        public TextView tvSendAuthNum;

        public LinearLayout llAuthWithPhoneNo2;
        public LinearLayout llAuthWithPhoneNoForm2;
        public TextView tvSendAuthNum4;

        public TextView tvFindIdOk;
        public TextView tvFindPwOk;

        /**
         * Starts on the find-ID panel and shows only its OK button; the two OK buttons sit outside
         * the panels and are switched along with them.
         */
        public ViewHolder() {
            rlFindId.setVisibility(View.VISIBLE);
            rlFindPw.setVisibility(View.GONE);

            llAuthWithPhoneNo = (LinearLayout) findViewById(R.id.llAuthWithPhoneNo);
            llAuthWithPhoneNoForm = (LinearLayout) findViewById(R.id.llAuthWithPhoneNoForm);
            tvSendAuthNum = (TextView) findViewById(R.id.tvSendAuthNum);

            llAuthWithPhoneNo2 = (LinearLayout) findViewById(R.id.llAuthWithPhoneNo2);
            llAuthWithPhoneNoForm2 = (LinearLayout) findViewById(R.id.llAuthWithPhoneNoForm2);
            tvSendAuthNum4 = (TextView) findViewById(R.id.tvSendAuthNum4);

            tvFindIdOk = findViewById(R.id.tvFindIdOK);
            tvFindPwOk = findViewById(R.id.tvFindPwOK);

            findViewById(R.id.tvFindIdOK).setVisibility(View.VISIBLE);
            findViewById(R.id.tvFindPwOK).setVisibility(View.GONE);

            PrefUtil pref = new PrefUtil(Find2Activity.this);
            // In English the tab labels get a fixed smaller size. getDimension returns pixels, so
            // the unit is COMPLEX_UNIT_PX to avoid scaling a second time.
            if(pref.getLanguage().equals("en")) {
                float font = getResources().getDimension(R.dimen._12sdp);

                tvTabFindId.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
                tvTabFindPw.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
            }
        }
    }
    private class DialogHolder {
        public ProgressDialog dataLoadingDialog = null;
    }
    /**
     * Its field initializers and constructor read vh, and its lambdas read dh and dlgh when they
     * run, so it has to be created after vh.
     */
    private class ListenerHolder {
        public View.OnClickListener ibBackClickListener = view -> Find2Activity.this.finish();
        /**
         * Highlights the ID tab with the main colour, greys out the password tab, and swaps both
         * the panels and the matching OK button.
         */
        public View.OnClickListener tvTabFindIdClickListener = view -> {
            Resources res = getResources();
            // change to find account-related info tab
            vh.tvTabFindId.setTextColor(res.getColor(R.color.white));
            vh.tvTabFindId.setBackgroundColor(res.getColor(R.color.colorMain));
            vh.tvTabFindPw.setTextColor(res.getColor(R.color.btn_gray_text));
            vh.tvTabFindPw.setBackgroundColor(res.getColor(R.color.btn_gray_background));
            vh.rlFindId.setVisibility(View.VISIBLE);
            vh.rlFindPw.setVisibility(View.GONE);

            findViewById(R.id.tvFindIdOK).setVisibility(View.VISIBLE);
            findViewById(R.id.tvFindPwOK).setVisibility(View.GONE);
            Log.i("Find2Activity", "아이디 찾기 탭 클릭");
        };
        public View.OnClickListener tvTabFindPwClickListener = view -> {
            Resources res = getResources();
            // change to find password tab
            vh.tvTabFindPw.setTextColor(res.getColor(R.color.white));
            vh.tvTabFindPw.setBackgroundColor(res.getColor(R.color.colorMain));
            vh.tvTabFindId.setTextColor(res.getColor(R.color.btn_gray_text));
            vh.tvTabFindId.setBackgroundColor(res.getColor(R.color.btn_gray_background));
            vh.rlFindId.setVisibility(View.GONE);
            vh.rlFindPw.setVisibility(View.VISIBLE);
            findViewById(R.id.tvFindIdOK).setVisibility(View.GONE);
            findViewById(R.id.tvFindPwOK).setVisibility(View.VISIBLE);

            Log.i("Find2Activity", "비밀번호 찾기 탭 클릭");
        };

        /**
         * Records the method and reveals the phone form. Only this and the password-side handler
         * below are attached in the constructor.
         */
        public View.OnClickListener llAuthWithPhoneNoClickListener =  view -> {
            dh.authTypeOfFindingId = Constants.AUTH_TYPE_PHONE_NO;
            vh.llAuthWithPhoneNoForm.setVisibility(View.VISIBLE);
        };

        public View.OnClickListener llAuthWithPhoneNo2ClickListener =  view -> {
            dh.authTypeOfFindingPw = Constants.AUTH_TYPE_PHONE_NO;
            vh.llAuthWithPhoneNoForm2.setVisibility(View.VISIBLE);
        };
        /**
         * Would switch the password tab to e-mail and hide the phone form. Because the method
         * would then be EMAIL, the password OK button would send nothing.
         */
        public View.OnClickListener llAuthWithEmail2ClickListener =  view -> {
            dh.authTypeOfFindingPw = Constants.AUTH_TYPE_EMAIL;
            vh.llAuthWithPhoneNoForm2.setVisibility(View.GONE);
        };

        /**
         * Closes the loading dialog before reading the result, so it disappears for every code,
         * including ones that show no message.
         */
        public Response.Listener<JSONObject> findIdResponseListener = response -> {
            if(dlgh.dataLoadingDialog != null){
                dlgh.dataLoadingDialog.dismiss();
            }

            StringBuilder id = new StringBuilder();
            String result = JsonUtil.getStringFrom(response, "result", "");
            // On "1000" each entry of the ut_id array becomes one line. For example,
            // ["kim01","lee02"] becomes "kim01\nlee02\n", with a trailing newline. A missing or
            // non-string entry adds an empty line.
            if(result.equalsIgnoreCase("1000")) {
                JSONArray ut_id = JsonUtil.getJSONArrayFrom(response, "ut_id", new JSONArray());
                for(int i=0; i<ut_id.length(); i++)
                    id.append(JsonUtil.getStringFrom(ut_id, i, "")).append('\n');

                Intent in = new Intent(Find2Activity.this, FindIdSuccessActivity.class);
                in.putExtra("ut_id", id.toString());
                startActivity(in);
                // After finishing, the checks below do not match "1000", so no alert appears over
                // the success screen.
                Find2Activity.this.finish();
            }
            if(result.equalsIgnoreCase("4006")){ // 인증번호 불일치
                String msg = getResources().getString(R.string.find_alert_code_not_match);
                CustomAlertDialog dialog = new CustomAlertDialog(Find2Activity.this, msg);
                dialog.show();
                return;
            }
            // Codes 4101 and 4002 both show the general login alert. Any other code, or a missing
            // result (read as ""), only closes the dialog.
            if(result.equalsIgnoreCase("4101") || result.equalsIgnoreCase("4002")){
                String msg = getResources().getString(R.string.login_alert);
                CustomAlertDialog dialog = new CustomAlertDialog(Find2Activity.this, msg);
                dialog.show();
            }
        };

        public Response.Listener<JSONObject> findPwResponseListener = response -> {
            if(dlgh.dataLoadingDialog != null){
                dlgh.dataLoadingDialog.dismiss();
            }

            String result = JsonUtil.getStringFrom(response, "result", "");
            // On "1000" the password sent back by the server (ut_pwd, or "" if absent) is passed
            // to the success screen, and this screen closes.
            if(result.equalsIgnoreCase("1000")) {
                String pw = JsonUtil.getStringFrom(response, "ut_pwd", "");
                Intent in = new Intent(Find2Activity.this, FindPwSuccessActivity.class);
                in.putExtra("ut_pwd", pw);
                startActivity(in);
                Find2Activity.this.finish();
            }
            if(result.equalsIgnoreCase("4006")){ // 인증번호 불일치
                String msg = getResources().getString(R.string.find_alert_code_not_match);
                CustomAlertDialog dialog = new CustomAlertDialog(Find2Activity.this, msg);
                dialog.show();
                return;
            }
            if(result.equalsIgnoreCase("4101") || result.equalsIgnoreCase("4002")){
                String msg = getResources().getString(R.string.login_alert);
                CustomAlertDialog dialog = new CustomAlertDialog(Find2Activity.this, msg);
                dialog.show();
            }
        };


        /**
         * Sends an SMS code for the find-ID flow if the phone field is filled. The code field to
         * reveal is looked up inside the phone form, so its etCode is the one that gets shown.
         */
        public View.OnClickListener tvSendAuthNumClickListener = view -> {
            EditText etPhone = (EditText)findViewById(R.id.etPhone);
            if(etPhone.getText().length() == 0){
                CustomAlertDialog dialog = new CustomAlertDialog(Find2Activity.this, getResources().getString(R.string.login_warning_input_phone_no));
                dialog.show();
                return;
            }

            dlgh.dataLoadingDialog = DialogUtil.showDataLoading(Find2Activity.this);
            UserRestApiUtil.requestSMSCodeToFindId(Find2Activity.this, "", "", etPhone.getText().toString(), new SmsCodeResponseListener(vh.llAuthWithPhoneNoForm.findViewById(R.id.etCode)), new DefaultResponseErrorListener(Find2Activity.this, dlgh.dataLoadingDialog));
        };

        /**
         * Same checks, in the same order, as requestFindingPwAfterPhoneAuth. The code field to
         * reveal is found across the whole activity.
         */
        public View.OnClickListener tvSendAuthNum4ClickListener = view -> {
            EditText etId = (EditText) findViewById(R.id.etId4);
            EditText etPhone = (EditText) findViewById(R.id.etPhone4);

            if(etId.getText().length() == 0){
                CustomAlertDialog dialog = new CustomAlertDialog(Find2Activity.this, getResources().getString(R.string.general_input_account));
                dialog.show();
                return;
            }
            if(etPhone.getText().length() == 0){
                CustomAlertDialog dialog = new CustomAlertDialog(Find2Activity.this, getResources().getString(R.string.login_warning_input_phone_no));
                dialog.show();
                return;
            }

            dlgh.dataLoadingDialog = DialogUtil.showDataLoading(Find2Activity.this);
            UserRestApiUtil.requestSMSCodeToFindPw(Find2Activity.this, etId.getText().toString(), etPhone.getText().toString(), new SmsCodeResponseListener(findViewById(R.id.etCode4)), new DefaultResponseErrorListener(Find2Activity.this, dlgh.dataLoadingDialog));
        };

        /**
         * Only sends a request when phone verification is selected; any other stored method makes
         * the tap do nothing.
         */
        public View.OnClickListener tvFindIdOkClickListener = view -> {
            if(dh.authTypeOfFindingId.equals(Constants.AUTH_TYPE_PHONE_NO)){
                requestFindingIdAfterPhoneAuth();
            }
        };
        public View.OnClickListener tvFindPwOKClickListener = view -> {
            if(dh.authTypeOfFindingPw.equals(Constants.AUTH_TYPE_PHONE_NO)){
                requestFindingPwAfterPhoneAuth();
            }
        };

        /**
         * Fills both sets of call-center labels and icons, since each tab has its own copy.
         */
        public Response.Listener<JSONObject> callCenterResponseListener = response -> {
            String callCenterPhoneNo;
            String callTime;
            try{
                callCenterPhoneNo = response.getString("call_no");
                // If either key is missing or not a string, both values fall back together, even
                // when call_no was already read, because the catch overwrites both.
                callTime = response.getString("desc_time");
            } catch (JSONException e) {
                e.printStackTrace();

                callCenterPhoneNo = "02-0000-0000";
                callTime = "10:00~19:00(Weekday)";
            }

            TextView tvCallno1 = (TextView)findViewById(R.id.tvCallno1);
            TextView tvCallno2 = (TextView)findViewById(R.id.tvCallno2);
            TextView tvTime1 = (TextView) findViewById(R.id.tvTime1);
            TextView tvTime2 = (TextView) findViewById(R.id.tvTime2);
            tvCallno1.setText(callCenterPhoneNo);
            tvCallno2.setText(callCenterPhoneNo);
            tvTime1.setText(callTime);
            tvTime2.setText(callTime);

            ImageView ivCall1 = (ImageView)findViewById(R.id.ivCall1);
            ImageView ivCall2 = (ImageView)findViewById(R.id.ivCall2);
            // One listener instance serves both icons and keeps the number it was built with.
            CallClickListener callClickListener = new CallClickListener(callCenterPhoneNo);
            ivCall1.setOnClickListener(callClickListener);
            ivCall2.setOnClickListener(callClickListener);

            // Stored last so the permission callback can place a call to the same number.
            callCenterNum = callCenterPhoneNo;
        };
        /**
         * Handles the reply to an SMS code request and reveals the code-entry view it was given,
         * so one class serves both tabs.
         */
        private class SmsCodeResponseListener implements Response.Listener<JSONObject> {
            View viewToShow;

            public SmsCodeResponseListener(View viewToShow) {
                this.viewToShow = viewToShow;
            }

            @Override
            public void onResponse(JSONObject response) {
                String result = "";
                try {
                    // A missing or non-string result leaves "", which falls through to the "code
                    // sent" alert below.
                    result = response.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Closed only after parsing, and on every path, including the early return for
                // 4101/4002.
                if(dlgh.dataLoadingDialog != null){
                    dlgh.dataLoadingDialog.dismiss();
                }

                if(result.equalsIgnoreCase("4101") || result.equalsIgnoreCase("4002")){
                    CustomAlertDialog dialog = new CustomAlertDialog(Find2Activity.this, getResources().getString(R.string.login_alert));
                    dialog.show();
                    return;
                }

                CustomAlertDialog dialog = new CustomAlertDialog(Find2Activity.this, getResources().getString(R.string.login_sent_auth_num));
                dialog.show();
                // The code field is revealed only after a reply that is not 4101 or 4002, so the
                // user sees it once a code has been sent.
                viewToShow.setVisibility(View.VISIBLE);
            }
        }
        /**
         * Same logic as SmsCodeResponseListener: close the dialog, show the login alert for
         * 4101/4002, otherwise report that a code was sent and reveal the given view.
         */
        private class EmailCodeResponseListener implements Response.Listener<JSONObject> {
            private View viewToShow;

            public EmailCodeResponseListener(View viewToShow) {
                this.viewToShow = viewToShow;
            }

            @Override
            public void onResponse(JSONObject response) {
                String result = "";
                try {
                    result = response.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(dlgh.dataLoadingDialog != null){
                    dlgh.dataLoadingDialog.dismiss();
                }

                if(result.equalsIgnoreCase("4101") || result.equalsIgnoreCase("4002")){
                    CustomAlertDialog dialog = new CustomAlertDialog(Find2Activity.this, getResources().getString(R.string.login_alert));
                    dialog.show();
                    return;
                }

                CustomAlertDialog dialog = new CustomAlertDialog(Find2Activity.this, getResources().getString(R.string.login_sent_auth_num));
                dialog.show();
                viewToShow.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Uses ACTION_DIAL, which only opens the dialer with the number filled in and, unlike
         * ACTION_CALL, needs no call permission.
         */
        private class CallClickListener implements View.OnClickListener {

            private String callCenterPhoneNo;

            public CallClickListener(String callCenterPhoneNo) {
                this.callCenterPhoneNo = callCenterPhoneNo;
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callCenterPhoneNo));
                startActivity(intent);
            }
        }

        /**
         * Runs during construction, so every listener field above is already set when it is
         * attached. This is also why init can use performClick right after this holder is created.
         */
        public ListenerHolder() {
            vh.ibBack.setOnClickListener(ibBackClickListener);
            vh.tvTabFindId.setOnClickListener(tvTabFindIdClickListener);
            vh.tvTabFindPw.setOnClickListener(tvTabFindPwClickListener);
            vh.llAuthWithPhoneNo.setOnClickListener(llAuthWithPhoneNoClickListener);
            vh.llAuthWithPhoneNo2.setOnClickListener(llAuthWithPhoneNo2ClickListener);
            vh.tvSendAuthNum.setOnClickListener(tvSendAuthNumClickListener);
            vh.tvSendAuthNum4.setOnClickListener(tvSendAuthNum4ClickListener);
            vh.tvFindIdOk.setOnClickListener(tvFindIdOkClickListener);
            vh.tvFindPwOk.setOnClickListener(tvFindPwOKClickListener);
        }
    }
}
