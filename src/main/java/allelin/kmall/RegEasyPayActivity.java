/*
 * Runs the screen where a user registers a payment card: four card-number groups, expiry month and
 * year, a two-character password and a birth date. Text watchers move focus from field to field as
 * each one fills or empties. `checkVal` checks all groups on confirm, stores them in fields and
 * only then calls `addEasyPay`, which sends them with stored user and device data through
 * `KmallConnection`. The same activity also runs the toolbar, the side drawer's profile header and
 * menu, and logout, all sharing the "KMALL" preferences read in `onCreate` and the Firebase
 * instance taken in `onResume`.
 */
package allelin.kmall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.agent.AgentActivity;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.NoticeBoardActivity;
import allelin.kmall.board.TermsAndPersonalActivity;
import allelin.kmall.databinding.ActivityRegEasyPayBinding;
import allelin.kmall.dialog.BirthDatePickerDialog;
import allelin.kmall.dialog.CardPunishmentActivity;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.listener.OnDialogResultListener;
import allelin.kmall.network.KmallConnection;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.vo.ResponseEasyPayRegVo;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the navigation listener so the drawer's menu clicks arrive at
 * `onNavigationItemSelected` below.
 */
public class RegEasyPayActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private final String TAG = RegEasyPayActivity.class.getSimpleName();
    /**
     * Set in `onCreate` before any other setup; every watcher, click handler and callback reaches
     * its views through this binding.
     */
    private ActivityRegEasyPayBinding regEasyPayBinding;
    Context mContext;
    Resources mRes;

    private KmallConnection connection;
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    TextView tvEasyPayPunishment;
    ImageView ivEasyPayCardPunishment;
    /**
     * Filled by `checkVal` only when the matching input passes its length check, then read and
     * trimmed by `addEasyPay`.
     */
    private String cardNo, cardExp, cardPw, userBirth;
    /**
     * Sent unchanged as the second argument of the registration request.
     */
    private String serviceID = "1";
    /**
     * Read once in `onCreate` from the "user_id" preference; an empty value is treated as not
     * logged in, both here and in the drawer header.
     */
    private String userID = "";
    /**
     * Set to "N" when no user id is stored and "M" otherwise.
     */
    private String custType = "";

    /**
     * Assigned in `onResume`, so it is null until the first resume; `logOut`'s Google branch reads
     * it.
     */
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private GoogleSignInClient googleSignInClient;
    private GoogleApiClient mGoogleApiClient;
    private CallbackManager mCallbackManager = null;
    /**
     * Filled from the "sns_id" preference in `settingUserProfile` and decides which id the drawer
     * shows.
     */
    private String snsID = "";
    private String profileImg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regEasyPayBinding = DataBindingUtil.setContentView(this, R.layout.activity_reg_easy_pay);
        // Gives the layout binding a reference to this activity.
        regEasyPayBinding.setRegEasyPayActivity(this);

        mContext = this;
        mRes = getResources();

        // Built from the device's SDK level, the app version name and the device model; used for
        // the registration call and for the recommend menu item.
        connection = new KmallConnection(android.os.Build.VERSION.SDK_INT, AppUtil.getVersionName(this), android.os.Build.MODEL);

        // Private "KMALL" preferences; the single editor made here is reused by the login button
        // and by `logOut`.
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();

        userID = pref.getString("user_id", "");
        // An empty stored id gives custType "N", any other value "M".
        if ("".equals(userID) || userID.length() == 0) {
            custType = "N";
        } else {
            custType = "M";
        }

        /*툴바*/
        Toolbar toolbar = regEasyPayBinding.titleBar.toolbar;
        // Toolbar, drawer header and input watchers are wired in this order, all through the
        // binding set above.
        actionBarClicked(toolbar);

        settingUserProfile();

        // Also puts the initial focus on the first card-number group.
        inputListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume so `logOut` sees the Firebase user state current when the screen
        // became visible.
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
    }


    /**
     * Adds one watcher per input. Card groups jump forward at four characters and back to the
     * previous group when emptied. Month and year hand focus on at two characters. Year and
     * password then hide the keyboard and cursor.
     */
    public void inputListener() {
        regEasyPayBinding.etEasyPayCardNo1.requestFocus();
        regEasyPayBinding.etEasyPayCardNo1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing the fourth digit, e.g. "1234", moves focus to group 2; this first group
                // has no backward step.
                if (regEasyPayBinding.etEasyPayCardNo1.length() == 4) {
                    regEasyPayBinding.etEasyPayCardNo2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        regEasyPayBinding.etEasyPayCardNo2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (regEasyPayBinding.etEasyPayCardNo2.length() == 4) {
                    regEasyPayBinding.etEasyPayCardNo3.requestFocus();
                }
                // Emptying group 2 with backspace sends focus back to group 1 so deletion can
                // continue there.
                if (regEasyPayBinding.etEasyPayCardNo2.length() == 0) {
                    regEasyPayBinding.etEasyPayCardNo1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        regEasyPayBinding.etEasyPayCardNo3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (regEasyPayBinding.etEasyPayCardNo3.length() == 4) {
                    regEasyPayBinding.etEasyPayCardNo4.requestFocus();
                }

                if (regEasyPayBinding.etEasyPayCardNo3.length() == 0) {
                    regEasyPayBinding.etEasyPayCardNo2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        regEasyPayBinding.etEasyPayCardNo4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after the edit, so the lengths read here already include the new character.
                if (regEasyPayBinding.etEasyPayCardNo4.length() == 4) {
                    regEasyPayBinding.etEasyPayCardNo4.setCursorVisible(false);
                    // With 4+4+4+4 = 16 digits, the keyboard is hidden if month and year are
                    // already two characters each; otherwise focus moves to the month field.
                    if ((regEasyPayBinding.etEasyPayCardNo1.length()
                            + regEasyPayBinding.etEasyPayCardNo2.length()
                            + regEasyPayBinding.etEasyPayCardNo3.length()
                            + regEasyPayBinding.etEasyPayCardNo4.length()) == 16) {

                        if (regEasyPayBinding.etEasyPayMonth.length() == 2 &&
                                regEasyPayBinding.etEasyPayYear.length() == 2) {

                            AppUtil.hideKeyboard(RegEasyPayActivity.this);
                        } else {
                            regEasyPayBinding.etEasyPayMonth.requestFocus();
                        }
                    }
                }
                if (regEasyPayBinding.etEasyPayCardNo4.length() == 0) {
                    regEasyPayBinding.etEasyPayCardNo3.requestFocus();
                }
            }
        });

        regEasyPayBinding.etEasyPayMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty month above 12, e.g. "13", is cleared and an alert is shown;
                // values such as "0" or "00" pass this check.
                if (regEasyPayBinding.etEasyPayMonth.length() > 0
                        && Integer.parseInt(regEasyPayBinding.etEasyPayMonth.getText().toString()) > 12) {
                    // Clearing the text runs this watcher again with length 0, which matches
                    // neither branch, so the recursion stops there.
                    regEasyPayBinding.etEasyPayMonth.setText("");
                    new CustomAlertDialog(mContext, mRes.getString(R.string.cash_charge_alert_month), 200).show();
                    regEasyPayBinding.etEasyPayMonth.requestFocus();
                    return;
                }

                // A complete two-character month such as "07" moves straight to the year field.
                if (regEasyPayBinding.etEasyPayMonth.length() == 2) {
                    regEasyPayBinding.etEasyPayYear.requestFocus();
                }
            }
        });

        regEasyPayBinding.etEasyPayYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A complete year hides the keyboard and cursor and moves focus to the birth-date
                // field. Its picker opens only through the click handler in `editTextClicked`.
                if (regEasyPayBinding.etEasyPayYear.length() == 2) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(regEasyPayBinding.etEasyPayYear.getWindowToken(), 0);
                    regEasyPayBinding.etEasyPayYear.setCursorVisible(false);
                    regEasyPayBinding.etEasyPayBirthDay.requestFocus();
                }

                // Emptying the year returns focus to the month so the user can keep correcting the
                // expiry.
                if (regEasyPayBinding.etEasyPayYear.length() == 0) {
                    regEasyPayBinding.etEasyPayMonth.requestFocus();
                }
            }
        });

        regEasyPayBinding.etEasyPayPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At two characters the password counts as complete: the keyboard and cursor are
                // hidden and the view scrolls to the end of the form.
                if (regEasyPayBinding.etEasyPayPw.length() == 2) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(regEasyPayBinding.etEasyPayPw.getWindowToken(), 0);
                    regEasyPayBinding.etEasyPayPw.setCursorVisible(false);

                    scrollBottom();
                }
            }
        });

        // Brings back the cursor hidden once the last group was filled; returning false leaves the
        // event unconsumed so normal touch handling still runs.
        regEasyPayBinding.etEasyPayCardNo4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                regEasyPayBinding.etEasyPayCardNo4.setCursorVisible(true);
                return false;
            }
        });

        // Same cursor restore for the password field, whose cursor is hidden at two characters.
        regEasyPayBinding.etEasyPayPw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                regEasyPayBinding.etEasyPayPw.setCursorVisible(true);
                return false;
            }
        });

        // Only the first three card groups get the shared focus listener.
        regEasyPayBinding.etEasyPayCardNo1.setOnFocusChangeListener(etFocusChangeListener);
        regEasyPayBinding.etEasyPayCardNo2.setOnFocusChangeListener(etFocusChangeListener);
        regEasyPayBinding.etEasyPayCardNo3.setOnFocusChangeListener(etFocusChangeListener);

    }

    /**
     * Ignores focus loss; on gaining focus it requests focus again for the same view.
     */
    private View.OnFocusChangeListener etFocusChangeListener = (v, hasFocus) -> {
        if (!hasFocus) {
            return;
        }
        v.requestFocus();
    };

    /**
     * Click handler taking the clicked view: the year field gets its cursor back, and the
     * birth-date field opens a date picker instead of the keyboard.
     */
    public void editTextClicked(View v) {
        switch (v.getId()) {
            case R.id.etEasyPayYear:
                regEasyPayBinding.etEasyPayYear.setCursorVisible(true);
                regEasyPayBinding.etEasyPayYear.requestFocus();
                break;

            case R.id.etEasyPayBirthDay:
                BirthDatePickerDialog birthDatePickerDialog = new BirthDatePickerDialog(this);
                birthDatePickerDialog.setDialogResultListener(new OnDialogResultListener() {
                    @Override
                    public void finish(HashMap<String, String> dateMap) {
                        // If the dialog's map lacks one of these keys, Java string concatenation
                        // inserts the text "null" for it.
                        String birthYear = dateMap.get("birthYear");
                        String birthMonth = dateMap.get("birthMonth");
                        String birthDay = dateMap.get("birthDay");
                        // The pieces are joined with no separator; `checkVal` accepts the result
                        // only when it is exactly six characters, e.g. three two-character parts.
                        regEasyPayBinding.etEasyPayBirthDay.setText(birthYear + birthMonth + birthDay);
                        // After a date is chosen, input continues in the password field with the
                        // soft keyboard shown.
                        regEasyPayBinding.etEasyPayPw.requestFocus();
                        AppUtil.showSoftKeyboard(regEasyPayBinding.etEasyPayPw);
                    }
                });
                birthDatePickerDialog.show();
                break;
        }
    }

    /**
     * The confirm button runs validation and the possible request; the image opens the
     * card-punishment screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRegConfirm:
                checkVal();
                break;
            case R.id.ivEasyPayCardPunishment:
                AppUtil.startActivity(this, CardPunishmentActivity.class);
                break;

        }
    }

    private void scrollBottom() {
        ViewGroup layoutMainContent = findViewById(R.id.layoutMainContent);
        // Asks for a vertical offset equal to the full content height, which brings the scroll
        // view to its end.
        regEasyPayBinding.scrollView.scrollTo(0, layoutMainContent.getHeight());
    }

    /**
     * Checks each input group separately and collects a label for every failure. When anything
     * failed it shows one alert listing them and stops; otherwise every card field was assigned in
     * this call and `addEasyPay` runs.
     */
    public void checkVal() {

        String alertMessege = "";

        if (regEasyPayBinding.etEasyPayCardNo1.getText().length() == 4 && regEasyPayBinding.etEasyPayCardNo2.getText().length() == 4
                && regEasyPayBinding.etEasyPayCardNo3.getText().length() == 4 && regEasyPayBinding.etEasyPayCardNo4.getText().length() == 4) {
            cardNo = regEasyPayBinding.etEasyPayCardNo1.getText().toString() + regEasyPayBinding.etEasyPayCardNo2.getText().toString() +
                    regEasyPayBinding.etEasyPayCardNo3.getText().toString() + regEasyPayBinding.etEasyPayCardNo4.getText().toString();
        } else {
            // Each failure adds a newline plus its label, e.g. a short password and missing birth
            // date give "\n<password>\n<birthday>".
            alertMessege += "\n" + getResources().getString(R.string.cash_cardno);
        }

        if (regEasyPayBinding.etEasyPayMonth.getText().length() == 2 && regEasyPayBinding.etEasyPayYear.getText().length() == 2) {
            cardExp = regEasyPayBinding.etEasyPayMonth.getText().toString() + regEasyPayBinding.etEasyPayYear.getText().toString();
        } else {
            alertMessege += "\n" + getResources().getString(R.string.pps_flat_validity);
        }

        if (regEasyPayBinding.etEasyPayPw.getText().length() == 2) {
            cardPw = regEasyPayBinding.etEasyPayPw.getText().toString();
        } else {
            alertMessege += "\n" + getResources().getString(R.string.password);
            // When both password and birth date fail, the later focus request wins, so the
            // birth-date field ends up focused.
            regEasyPayBinding.etEasyPayPw.requestFocus();
        }

        if (regEasyPayBinding.etEasyPayBirthDay.getText().length() == 6) {
            userBirth = regEasyPayBinding.etEasyPayBirthDay.getText().toString();
        } else {
            alertMessege += "\n" + getResources().getString(R.string.signup_birthday);
            regEasyPayBinding.etEasyPayBirthDay.requestFocus();
        }

        // The message starts as "" and is never null, so a non-empty message means at least one
        // group failed.
        if (alertMessege != null && !"".equals(alertMessege)) {
            new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_blank) + "\n" + alertMessege, 200).show();
            return;
        }

        addEasyPay();
    }

    /**
     * The back button closes the activity; the menu button and the drawer area both toggle the
     * end-side drawer.
     */
    public void actionBarClicked(Toolbar toolbar) {

        ImageButton ib_back = toolbar.findViewById(R.id.ibBack);
        ImageButton ib_menu = toolbar.findViewById(R.id.ibMenu);
        LinearLayout ly_drawer = toolbar.findViewById(R.id.lyDrawer);

        ib_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        ib_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (regEasyPayBinding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    regEasyPayBinding.drawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    regEasyPayBinding.drawerLayout.openDrawer(GravityCompat.END);
                }
            }
        });

        ly_drawer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (regEasyPayBinding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    regEasyPayBinding.drawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    regEasyPayBinding.drawerLayout.openDrawer(GravityCompat.END);
                }
            }
        });

    }

    /**
     * Must run only after `checkVal` succeeded, since it trims `cardNo`, `cardExp`, `cardPw` and
     * `userBirth`. It sends them with fixed literals, the service id, stored user id and nation
     * (default "kr") and the device's phone number and UUID. Retrofit's `enqueue` runs the request
     * off the main thread and delivers the callbacks back on the Android main thread.
     */
    public void addEasyPay() {
        connection.kmallInterface.addEasyPay("25", serviceID, pref.getString("user_id", "")
                , AllelinUtil.getPhoneNumber(this), AllelinUtil.getUUID(this),
                pref.getString("nation", "kr"), "a", cardNo.trim(), cardExp.trim(), cardPw.trim(), userBirth.trim()).enqueue(new Callback<ResponseEasyPayRegVo>() {
            @Override
            public void onResponse(Call<ResponseEasyPayRegVo> call, Response<ResponseEasyPayRegVo> response) {
                // Retrofit leaves the body null for non-success HTTP responses; this case is only
                // logged and the user sees no alert.
                if (response.body() == null) {
                    Log.d(TAG, "addEasyPay empty body, code : " + response.code());
                    return;
                }
                String result = response.body().getResult();
                String message = response.body().getMessage();
                Log.d(TAG, "addEasyPay result : " + result);
                Log.d(TAG, "addEasyPay message : " + message);

                // A result of "1000" (case-insensitive) closes the screen; any other result shows
                // the card-info error message from the response in an alert.
                if ("1000".equalsIgnoreCase(result)) {
                    finish();
                } else {
                    String msg = response.body().getCardInfoVo().getErrorMsngInfo();
                    new CustomAlertDialog(mContext, msg, 200).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseEasyPayRegVo> call, Throwable t) {
                Log.d(TAG, "addEasyPay onFailure ");
                Log.d(TAG, "addEasyPay onFailure call : " + call.toString());
                Log.d(TAG, "addEasyPay onFailure t : " + t.toString());
            }
        });
    }

    /*유저 프로필 설정*/
    public void settingUserProfile() {
        // Fills the drawer header from stored preferences. A logged-in user sees the SNS id if one
        // is stored, else the user id. Logged-out users get the login row instead of the id. The
        // phone number is shown in both cases.
        snsID = pref.getString("sns_id", "");
        regEasyPayBinding.navView.setNavigationItemSelectedListener(this);
        View headerView = regEasyPayBinding.navView.getHeaderView(0);

        ViewGroup rl_nav_head_main = (ViewGroup)headerView;
        ImageView nav_close = headerView.findViewById(R.id.navClose);
        LinearLayout nav_top_tab = headerView.findViewById(R.id.navTopTab);
        LinearLayout nav_login = headerView.findViewById(R.id.navLogin);
        TextView nav_id = headerView.findViewById(R.id.navId);
        TextView nav_phone = headerView.findViewById(R.id.navPhone);
        ImageView nav_profile_default_img = headerView.findViewById(R.id.navProfileDefaultImg);

        // `getString` with a default only returns null when null was stored under the key, so this
        // almost always copies the value.
        if (pref.getString("profile_img", "") != null) {
            profileImg = pref.getString("profile_img", "");
        }

        // Logged in means the user id is neither empty nor the text "null"; SNS ids are checked
        // against the same values before being preferred.
        if (!(userID == null || "".equalsIgnoreCase(userID)) && !("null".equalsIgnoreCase(userID))) {
            if (!(snsID == null || "".equalsIgnoreCase(snsID) || "null".equalsIgnoreCase(snsID))) {
                nav_id.setText(snsID);
            } else {
                nav_id.setText(userID);
            }
        } else {  //비로그인
            nav_login.setVisibility(View.VISIBLE);
            nav_id.setVisibility(View.GONE);
        }
        nav_phone.setText(AllelinUtil.getPhoneNumberWithBar(this));

        // Only users with an id and no SNS id get the header tab that opens the password-change
        // screen, started with request code 10.
        if (!(userID == null || "".equals(userID))) {
            if (!(snsID == null || "".equals(snsID) || "null".equals(snsID))) {
            } else {
                nav_top_tab.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent changePassIntent = new Intent(RegEasyPayActivity.this, ChangePassActivity.class);
                        startActivityForResult(changePassIntent, 10);
                    }
                });
            }
        }

        nav_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the "log_in" flag synchronously with `commit` before opening the login
                // screen.
                editor.putBoolean("log_in",true).commit();
                Intent logInIntent = new Intent(RegEasyPayActivity.this, LogInSNSActivity.class);
                startActivity(logInIntent);
            }
        });

        nav_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                regEasyPayBinding.drawerLayout.closeDrawer(GravityCompat.END);
            }
        });
        // Applies the app-wide font to the navigation view's views once the header has been set
        // up.
        ResourceUtil.setGlobalFont(this, regEasyPayBinding.navView);

    }
    /**
     * Each menu id opens its screen. Withdrawal passes the stored user id as the "userId" extra,
     * and log-out runs `logOut`. Any case, even an unknown id, ends by closing the drawer and
     * returning true to mark the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        switch(item.getItemId()){
            case R.id.nav_code:
                startActivity(new Intent(this, AgentActivity.class));
                break;
            case R.id.nav_language:
                startActivity(new Intent(this, LanguageActivity.class));
                break;
            case R.id.nav_cash_history:
                startActivity(new Intent(this, CashHistoryActivity.class));
                break;
            case R.id.nav_exchange:
                startActivity(new Intent(this, ExchangeActivity.class));
                break;
            case R.id.nav_recommend:
                // Recommending uses the shared connection and the stored nation, defaulting to
                // "kr".
                AppUtil.recommendFriend(this, connection, pref.getString("nation", "kr"));
                break;
            case R.id.nav_cash_refund:
                startActivity(new Intent(this,CashRefundActivity.class));
                break;
            case R.id.nav_withdrawal:
                Log.d("Delete User", "탈퇴 하기 클릭");
                Intent deleteUserIntent = new Intent(this, WithdrawalActivity.class);
                deleteUserIntent.putExtra("userId", pref.getString("user_id", ""));
                startActivity(deleteUserIntent);
                break;
            case R.id.nav_call_center:
                startActivity(new Intent(this, CallCenterActivity.class));
                break;
            case R.id.nav_notice:
                startActivity(new Intent(this, NoticeBoardActivity.class));
                break;
            case R.id.nav_terms_and_personal:
                startActivity(new Intent(this, TermsAndPersonalActivity.class));
                break;
            case R.id.nav_log_out:
                Log.d(TAG, "currentUser Log Out");
                logOut();
                break;
            default:
                break;
        }

        // Looks the drawer up by its view id here instead of through the binding used elsewhere.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    /*로그아웃*/
    public void logOut() {
        // Signs out of the provider named by the stored "logInType" (compared case-insensitively),
        // then clears stored login data and opens the login screen; this activity itself is not
        // finished.
        Log.d("currentUser","Log Out");
        if ("Facebook".equalsIgnoreCase(pref.getString("logInType",""))) {
            // Facebook users are signed out of both Firebase and the Facebook login SDK.
            FirebaseAuth.getInstance().signOut();
            LoginManager.getInstance().logOut();
        } else if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
            // Uses the instance from `onResume`. The Google client sign-out only runs when
            // `mGoogleApiClient` is set and connected, and its outcome is only logged.
            mAuth.signOut();
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                        new ResultCallback<Status>() {
                            @Override
                            public void onResult(@NonNull Status status) {
                                if(status.isSuccess()){
                                    Log.e("currentUser", "User Logged out");
                                }else {
                                    Log.e("currentUser", "User Logged out Failed");
                                }
                            }
                        });
            }
        }
        // Runs for every login type, including an empty or unknown one, so stored ids and
        // passwords are cleared whatever the provider.
        editor.putBoolean("log_in",true);
        editor.putBoolean("kmall_log_in",false);
        editor.putString("logInType", "");
        editor.putString("sns_id","");
        editor.putString("user_id", "");
        editor.putString("user_pw", "");
        // `commit` writes synchronously, so the login screen started next already reads the
        // cleared values.
        editor.commit();
        Intent logInIntent = new Intent(this, LogInSNSActivity.class);
        startActivity(logInIntent);
    }
}
