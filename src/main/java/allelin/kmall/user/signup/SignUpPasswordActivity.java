/*
 * Handles the password step of sign-up: it checks the typed password and its confirmation, stores
 * the password in the sign-up preferences and sends the sign-up request. The click listener
 * validates input, saves the MD5Util result and the raw password, shows a spinner dialog and calls
 * RestApiUtil.requestSignUp with values read from the "KMALL" preferences and SignUpPrefUtil. On a
 * "1000" result, the success listener moves the user id, stored password and login key into
 * PrefUtil, sets "is_first" to false, clears the sign-up preferences and opens KmallMainActivity.
 * Any other outcome shows an alert.
 */
package allelin.kmall.user.signup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import allelin.kmall.KmallMainActivity;
import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.user.util.UserUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpPasswordActivity extends SignUpBaseActivity {

    private ViewHolder viewHolder;
    private DialogHolder dialogHolder;
    private ListenerHolder listenerHolder;
    private SharedPreferences pref;
    /**
     * Editor for the "KMALL" preferences; the success listener uses it to write "is_first".
     */
    SharedPreferences.Editor editor;
    NetworkSyncTask asyncTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the ViewHolder is built, because its constructor looks up
        // views in it; ViewHolder must in turn exist before ListenerHolder, whose constructor
        // reads viewHolder.btnNext.
        super.onCreate(savedInstanceState);
        setContentOfTab1(R.layout.layout_signup_pw);
        viewHolder = new ViewHolder();
        dialogHolder = new DialogHolder();
        listenerHolder = new ListenerHolder();

        // The same "KMALL" file supplies "nation" and "token" to the sign-up request and is also
        // read by UserUtil.isFamilyNamePreceded.
        pref = getSharedPreferences("KMALL",Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Looks up the password fields, button and warning text once, and applies the app font to both
     * input layouts and both edit texts.
     */
    private class ViewHolder {

        public TextInputLayout layoutPw;
        public TextInputEditText etPw;

        public TextInputLayout layoutPwCfm;
        public TextInputEditText etPwCfm;

        public Button btnNext;
        public TextView tvWarning;

        public ViewHolder() {
            layoutPw = findViewById(R.id.layoutPw);
            etPw = findViewById(R.id.etPw);

            layoutPwCfm = findViewById(R.id.layoutPwCfm);
            etPwCfm = findViewById(R.id.etPwCfm);

            btnNext = findViewById(R.id.btnNext);
            tvWarning = findViewById(R.id.tvWarning);

            Typeface tf = ResourceUtil.getMyFont(SignUpPasswordActivity.this);
            layoutPw.setTypeface(tf);
            layoutPwCfm.setTypeface(tf);

            etPw.setTypeface(tf);
            etPwCfm.setTypeface(tf);
        }

    }

    /**
     * A single spinner dialog is shown before the request and dismissed by whichever listener
     * answers.
     */
    private class DialogHolder {
        public ProgressDialog signUpProgressDialog;

        public DialogHolder () {
            signUpProgressDialog = new ProgressDialog(SignUpPasswordActivity.this);
            signUpProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // "Spinner" or "Horizontal"
            signUpProgressDialog.setMessage(getString(R.string.loading));
        }

    }

    private class ListenerHolder {

        /**
         * The dialog is dismissed first so it closes on every path, including the early returns.
         */
        public Response.Listener<JSONObject> signUpListener = response -> {
            dialogHolder.signUpProgressDialog.dismiss();
            String loginKey;
            String userId;
            try {
                String result = response.getString("result");
                // Only the string "1000", compared without case, counts as success; any other
                // value, or a missing "result", "login_key" or "user_id" key (which raises
                // JSONException), shows the failure alert instead.
                if (result.equalsIgnoreCase("1000")) {
                    loginKey = response.getString("login_key");
                    userId = response.getString("user_id");
                } else {
                    String msg = getString(R.string.login_alert_reg_fail);
                    new CustomAlertDialog(SignUpPasswordActivity.this, msg).show();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                String msg = getString(R.string.login_alert_reg_fail);
                new CustomAlertDialog(SignUpPasswordActivity.this, msg).show();
                return;
            }

            // Store Kmall_id, encrypted PW, login key
            PrefUtil prefUtil = new PrefUtil(SignUpPasswordActivity.this);
            SignUpPrefUtil signUpPrefUtil = new SignUpPrefUtil(SignUpPasswordActivity.this);

            prefUtil.setKmallId(userId);
            // This copies the stored hash written by the click listener; it must run before
            // signUpPrefUtil.clear() below, which would otherwise remove it.
            prefUtil.setUserPw(signUpPrefUtil.loadPassword());
            prefUtil.setLoginKey(loginKey);

            // 1. Store "is_first" flag
            editor.putBoolean("is_first", false);
            // commit() writes synchronously, so the flag is saved before the next screen starts.
            editor.commit();

            // 2. Clear sign-up preferences
            signUpPrefUtil.clear();

            // 3. Go to Kmall
            Intent intent = new Intent(SignUpPasswordActivity.this, KmallMainActivity.class);
            // With CLEAR_TOP, an existing KmallMainActivity is brought forward and the activities
            // above it are closed; SINGLE_TOP lets an instance already on top receive the intent
            // instead of being recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("tab", "login");
            startActivity(intent);
        };

        /**
         * Any Volley error shows the network warning; the dialog is dismissed here as well, so it
         * never stays open.
         */
        public Response.ErrorListener signUpErrorListener = error -> {
            dialogHolder.signUpProgressDialog.dismiss();
            String msg = getString(R.string.warn_network);
            new CustomAlertDialog(
                    SignUpPasswordActivity.this,
                    msg,
                    200).show();
        };

        /**
         * The checks run in order (empty, then length, then match), and the first failure sets the
         * warning text and stops. For example, "abc" is not empty but is shorter than
         * PW_MIN_LENGTH (4), so it shows the length warning.
         */
        public View.OnClickListener btnNextClickListener = v -> {
            String userPw = viewHolder.etPw.getText().toString();
            String userPwCfm = viewHolder.etPwCfm.getText().toString();

            SignUpPrefUtil signUpPrefUtil = new SignUpPrefUtil(SignUpPasswordActivity.this);

            // 비밀번호가 입력되연는지 체크
            if (userPw.isEmpty()) {
                viewHolder.tvWarning.setVisibility(View.VISIBLE);
                viewHolder.tvWarning.setText(R.string.login_alert_pw);
                return;
            }

            // 비밀번호 길이 체크
            if (userPw.length() < UserUtil.PW_MIN_LENGTH ||
                    userPw.length() > UserUtil.PW_MAX_LENGTH) {
                viewHolder.tvWarning.setVisibility(View.VISIBLE);
                viewHolder.tvWarning.setText(R.string.login_alert_pw_length);
                return;
            }

            // 입력된 비밀번호가 확인 비밀번호와 일치하는지 체크
            if (!userPw.equals(userPwCfm)) {
                viewHolder.tvWarning.setVisibility(View.VISIBLE);
                viewHolder.tvWarning.setText(R.string.signup_warning_pw_not_match);
                return;
            }

            // 비밀번호 저장
            signUpPrefUtil.savePassword(MD5Util.encrypt(userPw));
            signUpPrefUtil.saveHiddenPassword(userPw);

            // 회원가입 정보 전송
            dialogHolder.signUpProgressDialog.show();
            // This local pref hides the field of the same name but reads the same "KMALL" file; a
            // missing "nation" or "token" is sent as an empty string.
            android.content.SharedPreferences pref = getSharedPreferences("KMALL", Context.MODE_PRIVATE);
            RestApiUtil.requestSignUp(
                    SignUpPasswordActivity.this,
                    pref.getString("nation", ""),
                    AllelinUtil.getPhoneNumber(SignUpPasswordActivity.this),
                    signUpPrefUtil.loadUserId(),
                    signUpPrefUtil.loadPassword(),
                    "",
                    "",
                    "",
                    "",
                    "a",
                    AllelinUtil.getAppVersion(SignUpPasswordActivity.this),
                    pref.getString("token",""),
                    AllelinUtil.getUUID(SignUpPasswordActivity.this),
                    "00",
                    null,
                    null,
                    null,
                    null,
                    null,
                    signUpListener,
                    signUpErrorListener);
        };

        /**
         * Registering here requires viewHolder to be built already, which onCreate ensures by
         * creating it first.
         */
        public ListenerHolder() {
            viewHolder.btnNext.setOnClickListener(btnNextClickListener);
        }

    }
}
