/*
 * Runs the last sign-up screen, which shows the stored name, id, birthday and hidden password. It
 * then copies the id, the password and the login key from the intent into PrefUtil and clears the
 * sign-up preferences. loadUserInfo must run before logIn, because logIn clears the data it
 * displays. Back, the back button and OK all return to LoginActivity, and a capture button saves a
 * snapshot of the summary layout to the device's image store.
 */
package allelin.kmall.user.signup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.user.LoginActivity;
import allelin.kmall.user.util.UserUtil;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.util.SignUpPrefUtil;
import allelin.kmall.util.StringUtil;

public class SignUpCompletedActivity extends SignUpBaseActivity {

    private ViewHolder viewHolder;
    private ListenerHolder listenerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentOfTab1(R.layout.layout_signup_completed);

        viewHolder = new ViewHolder();
        listenerHolder = new ListenerHolder();

        loadUserInfo();
        logIn();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then LoginActivity is brought forward on its
        // login tab.
        super.onBackPressed();
        backToLoginActivity();
    }

    private void loadUserInfo() {
        SignUpPrefUtil signUpPrefUtil = new SignUpPrefUtil(this);

        // Name order follows UserUtil.isFamilyNamePreceded: last name first when it is true, first
        // name first otherwise, with one space between them.
        if(UserUtil.isFamilyNamePreceded(this)) {
            viewHolder.tvFullName.setText(
                    signUpPrefUtil.loadLastName() + " " + signUpPrefUtil.loadFirstName()
            );
        } else {
            viewHolder.tvFullName.setText(
                    signUpPrefUtil.loadFirstName() + " " + signUpPrefUtil.loadLastName()
            );
        }

        viewHolder.tvUserId.setText(signUpPrefUtil.loadUserId());
        // The saved birthday string is reformatted for display by
        // StringUtil.changeDateFormatToDDMMYYYY.
        viewHolder.tvBirthday.setText(
                StringUtil.changeDateFormatToDDMMYYYY(signUpPrefUtil.loadBirthday())
        );
        viewHolder.tvPassword.setText(signUpPrefUtil.loadHiddenPassword());
    }

    // 로그인
    private void logIn() {
        PrefUtil prefUtil = new PrefUtil(this);
        SignUpPrefUtil signUpPrefUtil = new SignUpPrefUtil(this);
        // getStringExtra returns null when the intent has no "login_key" extra, and that null is
        // then passed to setLoginKey.
        String loginKey = getIntent().getStringExtra("login_key");

        // The id and password are copied here, before the clear call below removes them from
        // SignUpPrefUtil.
        prefUtil.setKmallId(signUpPrefUtil.loadUserId());
        prefUtil.setUserPw(signUpPrefUtil.loadPassword());
        prefUtil.setLoginKey(loginKey);

        signUpPrefUtil.clear();
    }

    private void backToLoginActivity() {
        Intent i = new Intent(this, LoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity and finishes the sign-up
        // screens above it, and the "tab" extra asks for the login tab.
        i.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        i.putExtra("tab", "login");
        startActivity(i);
    }

    private class ViewHolder {

        public ImageButton ibBack = findViewById(R.id.ibBack);
        public TextView tvSignUpCompleted = findViewById(R.id.tvSignUpCompleted);

        /**
         * The capture button snapshots only this view, not the whole window.
         */
        public ViewGroup layoutSignUpBase = findViewById(R.id.layoutSignUpBase);
        public TextView tvFullName = findViewById(R.id.tvFullName);
        public TextView tvUserId = findViewById(R.id.tvUserId);
        public TextView tvBirthday = findViewById(R.id.tvBirthday);
        public TextView tvPassword = findViewById(R.id.tvPassword);
        public ImageButton ibCapture = findViewById(R.id.ibCapture);

        public Button btnNext = findViewById(R.id.btnNext);

        public ViewHolder() {
            // The Next button is relabelled with the OK string, and its click returns to the login
            // screen.
            btnNext.setText(getString(R.string.ok));

            tvSignUpCompleted.setTypeface(ResourceUtil.getMyFont(SignUpCompletedActivity.this));
            tvFullName.setTypeface(ResourceUtil.getMyFont(SignUpCompletedActivity.this));
        }
    }

    private class ListenerHolder {

        public View.OnClickListener ibBackClickListener = v -> {
            backToLoginActivity();
        };

        public View.OnClickListener ibCaptureClickListener = v -> {
            View rootView = viewHolder.layoutSignUpBase;

            // The drawing cache is built and copied into a new Bitmap before it is disabled,
            // because disabling it discards the cached bitmap.
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();

            Bitmap ss = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            // insertImage stores the bitmap with "KMALL" as title and description, and returns
            // null when saving fails, which triggers the failure alert.
            String savedImagePath = MediaStore.Images.Media.insertImage(getContentResolver(), ss, "KMALL", "KMALL");

            if (savedImagePath == null) {
                new CustomAlertDialog(
                        SignUpCompletedActivity.this,
                        getResources().getString(R.string.signup_cannot_save_screenshot)
                ).show();

                return;
            }

            new CustomAlertDialog(
                    SignUpCompletedActivity.this,
                    getResources().getString(R.string.signup_saved_screenshot)
            ).show();
        };

        public View.OnClickListener btnOKClickListener = v -> {
            backToLoginActivity();
        };

        public ListenerHolder() {
            // Replaces the BackButtonClickListener set by the base class, so the back button opens
            // the login screen instead of only finishing this activity.
            viewHolder.ibBack.setOnClickListener(null);
            viewHolder.ibBack.setOnClickListener(ibBackClickListener);

            viewHolder.ibCapture.setOnClickListener(ibCaptureClickListener);
            viewHolder.btnNext.setOnClickListener(btnOKClickListener);
        }
    }
}
