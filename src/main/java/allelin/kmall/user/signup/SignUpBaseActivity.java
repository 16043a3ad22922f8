/*
 * Hosts the shared sign-up screen: a back button, two tabs, a registration area that subclasses
 * fill with their own step layout, and a login form with find-ID and find-password links. onCreate
 * sets the base layout and then builds ViewHolder, whose field initializers look up the views,
 * followed by ListenerHolder, whose constructor wires them. The login button checks the fields and
 * sends the id and MD5-hashed password through UserRestApiUtil. loginResponseListener then saves
 * the profile in the "KMALL" preferences, requests app info and returns to the login screen.
 */
package allelin.kmall.user.signup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.user.Find2Activity;
import allelin.kmall.user.listener.BackButtonClickListener;
import allelin.kmall.user.util.UserRestApiUtil;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.MD5Util;
import allelin.kmall.util.RestApiUtil;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpBaseActivity extends BaseActivity {

    private ListenerHolder lh;
    private ViewHolder vh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_base);

        // vh must exist before ListenerHolder is built because ListenerHolder's constructor reads
        // vh's views; swapping the two lines would throw a NullPointerException.
        vh = new ViewHolder();
        lh = new ListenerHolder();
    }

    /**
     * Inflates the given layout as children of rlRegTab; the subclasses shown call this right
     * after super.onCreate and before looking up their own views.
     */
    public void setContentOfTab1(int layout) {
        getLayoutInflater().inflate(layout, vh.rlRegTab);
    }

    /**
     * The field initializers call findViewById when the holder is constructed, so it can only be
     * created after setContentView.
     */
    private class ViewHolder {

        public ImageButton ibBack = findViewById(R.id.ibBack);

        public TextView tvTab1 = findViewById(R.id.tvTab1);
        public TextView tvTab2 = findViewById(R.id.tvTab2);
        public RelativeLayout rlRegTab = findViewById(R.id.rlRegTab);
        public RelativeLayout rlLoginTab = findViewById(R.id.rlLoginTab);

        public EditText etLoginId = findViewById(R.id.etLoginId);
        public EditText etLoginPw = findViewById(R.id.etLoginPw);
        public TextView tvFindId = findViewById(R.id.tvFindId);
        public TextView tvFindPw = findViewById(R.id.tvFindPw);

        public TextView btnNext = findViewById(R.id.btnNext);
        public TextView btnLoginOK = findViewById(R.id.btnLoginOK);

        public ViewHolder() {
            // The login confirm button starts hidden, the same state the first tab's listener
            // sets.
            btnLoginOK.setVisibility(View.GONE);
        }
    }

    private class ListenerHolder {

        /**
         * Highlights the first tab in the main colour and greys the second. It shows the
         * registration area and Next, and hides the login form and its confirm button.
         */
        public View.OnClickListener tvTab1ClickListener = v -> {
            vh.tvTab1.setTextColor(getResources().getColor(R.color.white));
            vh.tvTab1.setBackgroundColor(getResources().getColor(R.color.colorMain));
            vh.tvTab2.setTextColor(getResources().getColor(R.color.btn_gray_text));
            vh.tvTab2.setBackgroundColor(getResources().getColor(R.color.btn_gray_background));

            vh.rlLoginTab.setVisibility(View.GONE);
            vh.btnLoginOK.setVisibility(View.GONE);
            vh.rlRegTab.setVisibility(View.VISIBLE);
            vh.btnNext.setVisibility(View.VISIBLE);
        };

        /**
         * Mirrors the first-tab listener, and also moves focus to the id field.
         */
        public View.OnClickListener tvTab2ClickListener = v -> {
            vh.tvTab2.setTextColor(getResources().getColor(R.color.white));
            vh.tvTab2.setBackgroundColor(getResources().getColor(R.color.colorMain));
            vh.tvTab1.setTextColor(getResources().getColor(R.color.btn_gray_text));
            vh.tvTab1.setBackgroundColor(getResources().getColor(R.color.btn_gray_background));

            vh.rlRegTab.setVisibility(View.GONE);

            vh.etLoginId.requestFocus();
            vh.btnNext.setVisibility(View.GONE);
            vh.rlLoginTab.setVisibility(View.VISIBLE);
            vh.btnLoginOK.setVisibility(View.VISIBLE);
        };

        /**
         * Java runs all instance field initializers before the constructor body, so the listeners
         * declared below are already set here.
         */
        public ListenerHolder() {
            vh.ibBack.setOnClickListener(new BackButtonClickListener(SignUpBaseActivity.this));
            vh.tvTab1.setOnClickListener(tvTab1ClickListener);
            vh.tvTab2.setOnClickListener(tvTab2ClickListener);
            vh.tvFindId.setOnClickListener(tvFindIdClickListener);
            vh.tvFindPw.setOnClickListener(tvFindPwClickListener);
            vh.btnLoginOK.setOnClickListener(tvLoginConfirmClickListener);
        }

        /**
         * A missing key makes getString throw JSONException, which is only printed, so in that
         * case the user sees no dialog.
         */
        Response.Listener<JSONObject> loginResponseListener = response -> {
            try {
                String result = response.getString("result");

                // "4101" and "4102" each show their own alert and stop; the comparison ignores
                // case.
                if (result.equalsIgnoreCase("4101")) {
                    new CustomAlertDialog(
                            SignUpBaseActivity.this,
                            getResources().getString(R.string.login_alert)
                    ).show();

                    return;
                }

                if (result.equalsIgnoreCase("4102")) {
                    new CustomAlertDialog(
                            SignUpBaseActivity.this,
                            getResources().getString(R.string.login_alert2)
                    ).show();

                    return;
                }

                // Only "1000" stores profile data; any other code falls through to the
                // system_error alert below.
                if (result.equalsIgnoreCase("1000")) {
                    String profile_nickname = "";

                    // Each of these four profile values is saved as "" when the server sends an
                    // empty string or the text "null"; for example, profile_img "null" becomes "".
                    if (!response.getString("profile_nickname").equalsIgnoreCase("") &&
                            !response.getString("profile_nickname").equalsIgnoreCase("null")) {
                        profile_nickname = response.getString("profile_nickname");
                    }

                    String profile_idx = "";

                    if (!response.getString("profile_idx").equalsIgnoreCase("") &&
                            !response.getString("profile_idx").equalsIgnoreCase("null")) {
                        profile_idx = response.getString("profile_idx");
                    }

                    String profile_img = "";

                    if (!response.getString("profile_img").equalsIgnoreCase("") &&
                            !response.getString("profile_img").equalsIgnoreCase("null")) {
                        profile_img = response.getString("profile_img");
                    }

                    String sns_id = "";

                    if (!response.getString("ut_sns_id").equalsIgnoreCase("") &&
                            !response.getString("ut_sns_id").equalsIgnoreCase("null")) {
                        sns_id = response.getString("ut_sns_id");
                    }

                    final SharedPreferences profileInfo = getSharedPreferences("KMALL", MODE_PRIVATE);
                    final SharedPreferences.Editor editor = profileInfo.edit();

                    editor.putString("money", response.getString("ut_money"));
                    editor.putString("user_id", vh.etLoginId.getText().toString());
                    // The password is stored as its MD5Util hash, the same form sent at login.
                    editor.putString("user_pw", MD5Util.encrypt(vh.etLoginPw.getText().toString()));
                    editor.putString("profile_nickname", profile_nickname);
                    editor.putString("profile_idx", profile_idx);
                    editor.putString("profile_img", profile_img);
                    editor.putString("login_key", response.getString("login_key"));

                    final String fshareId;

                    // When the reply has no usable sns_id, the value already stored under "sns_id"
                    // is kept and reused.
                    if (sns_id != null && !"".equals(sns_id) && !"null".equals(sns_id)) {
                        editor.putString("sns_id", sns_id);
                    } else {
                        sns_id = profileInfo.getString("sns_id", "");
                    }

                    // commit writes synchronously, so the getString calls below already see the
                    // user_id and user_pw just stored.
                    editor.commit();

                    // sns_id is reassigned above, so the lambda captures this final copy instead.
                    fshareId = sns_id;

                    // The success callback and the error callback both end at the login screen, so
                    // navigation happens whatever the request returns.
                    RestApiUtil.requestAppInfo(
                            SignUpBaseActivity.this,
                            profileInfo.getString("user_id", ""),
                            profileInfo.getString("user_pw", ""),
                            appInfo -> {
                                editor.putString("sns_id", fshareId);
                                AppUtil.backToLoginActivity(SignUpBaseActivity.this);
                            },
                            error -> {
                                AppUtil.backToLoginActivity(SignUpBaseActivity.this);
                            }
                    );

                    return;
                }

                new CustomAlertDialog(
                        SignUpBaseActivity.this,
                        getResources().getString(R.string.system_error)
                ).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };

        /**
         * Opens Find2Activity with type FIND_ID; the password link below does the same with
         * FIND_PW.
         */
        public View.OnClickListener tvFindIdClickListener = v -> {
            Intent i = new Intent(SignUpBaseActivity.this, Find2Activity.class);
            i.putExtra("type", "FIND_ID");
            startActivity(i);
        };

        public View.OnClickListener tvFindPwClickListener = v -> {
            Intent i = new Intent(SignUpBaseActivity.this, Find2Activity.class);
            i.putExtra("type", "FIND_PW");
            startActivity(i);
        };

        public View.OnClickListener tvLoginConfirmClickListener = v -> {
            // Checks the id first and then the password, showing one alert and stopping at the
            // first empty field.
            if(vh.etLoginId.getText().length() == 0) {
                new CustomAlertDialog(
                        SignUpBaseActivity.this,
                        getResources().getString(R.string.general_input_account)
                ).show();

                return;
            }

            if(vh.etLoginPw.getText().length() == 0) {
                new CustomAlertDialog(
                        SignUpBaseActivity.this,
                        getResources().getString(R.string.login_alert_pw)
                ).show();

                return;
            }

            // The reply goes to loginResponseListener and any Volley error goes to
            // DefaultResponseErrorListener.
            UserRestApiUtil.requestLogIn(
                    SignUpBaseActivity.this,
                    vh.etLoginId.getText().toString(),
                    MD5Util.encrypt(vh.etLoginPw.getText().toString()),
                    loginResponseListener,
                    new DefaultResponseErrorListener(SignUpBaseActivity.this)
            );
        };
    }
}
