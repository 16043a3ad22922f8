/*
 * Collects an email to use as the sign-up user id. Tapping the email field opens the Google
 * account picker, and onActivityResult writes the chosen account name back into that field. Next
 * checks the text, saves it through SignUpPrefUtil and opens the birthday step. ViewHolder must be
 * built after setContentView, because its field initializers call findViewById. ListenerHolder
 * must come after ViewHolder, because its constructor reads viewHolder's views.
 */
package allelin.kmall.user.signup;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.user.listener.BackButtonClickListener;
import allelin.kmall.user.listener.LoginTabClickListener;
import allelin.kmall.util.SignUpPrefUtil;

import com.google.android.gms.common.AccountPicker;

public class SignUpEmailActivity extends SignUpBaseActivity {

    private ViewHolder viewHolder;
    private ListenerHolder listenerHolder;
    /**
     * Ties the picker launch in etEmailClickListener to the branch in onActivityResult that fills
     * in the email.
     */
    private final int REQ_CODE_ACCOUNT_PICKER = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_email);
        viewHolder = new ViewHolder();
        listenerHolder = new ListenerHolder();
    }

    //region Life cycle
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so cancelling the picker leaves whatever text the field
        // already held.
        if(RESULT_OK == resultCode) {
            if(REQ_CODE_ACCOUNT_PICKER == requestCode)
                viewHolder.etEmail.setText(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        }
    }
    //endregion

    //region Custom classes
    private class ViewHolder {
        //title
        public ImageButton ibBack = SignUpEmailActivity.this.findViewById(R.id.ibBack);
        public TextView tvTab2 = SignUpEmailActivity.this.findViewById(R.id.tvTab2);
        //content
        public EditText etEmail = SignUpEmailActivity.this.findViewById(R.id.etEmail);
        public TextView tvSignUpWithId = SignUpEmailActivity.this.findViewById(R.id.tvSignUpWithId);
        public Button btnNext = SignUpEmailActivity.this.findViewById(R.id.btnNext);
    }

    private class ListenerHolder {
        public ListenerHolder() {
            //title
            viewHolder.ibBack.setOnClickListener(new BackButtonClickListener(SignUpEmailActivity.this));
            viewHolder.tvTab2.setOnClickListener(new LoginTabClickListener(SignUpEmailActivity.this, true));
            //content
            viewHolder.tvSignUpWithId.setOnClickListener(tvSignUpWithIdClickListener);
            viewHolder.etEmail.setOnClickListener(etEmailClickListener);
            viewHolder.btnNext.setOnClickListener(btnNextClickListener);
        }

        //region onClick
        public View.OnClickListener etEmailClickListener = view -> {
            // Passing null for every account argument and false for the prompt flag means no
            // account is preselected and the list is not narrowed to particular accounts or
            // account types.
            Intent intent = AccountPicker.
                    newChooseAccountIntent(null, null, null, false, null, null, null, null);

            intent.putExtra("overrideTheme", 1);
            intent.putExtra("overrideCustomTheme", 0);

            startActivityForResult(intent, REQ_CODE_ACCOUNT_PICKER);
        };

        public View.OnClickListener tvSignUpWithIdClickListener = view -> {
            startActivity(new Intent(SignUpEmailActivity.this, SignUpIdActivity.class));
            // Finishing here removes the email screen from the back stack, so Back from the id
            // screen does not return to it.
            finish();
        };

        public View.OnClickListener btnNextClickListener = view -> {
            String strEmail = viewHolder.etEmail.getText().toString();

            // The checks run in order: empty, then longer than 200 characters, then missing '@'.
            // The first one that fails shows its alert and stops. For example, a 201-character
            // string with an '@' fails only the length check.
            if(strEmail.isEmpty()) {
                new CustomAlertDialog(
                        SignUpEmailActivity.this,
                        getString(R.string.login_alert_id))
                        .show();
                return;
            } else if(strEmail.length() > 200) {
                new CustomAlertDialog(
                        SignUpEmailActivity.this,
                        getString(R.string.login_alert_pw_length))
                        .show();
                return;
            }
            else if(!strEmail.contains("@")) {
                new CustomAlertDialog(
                        SignUpEmailActivity.this,
                        getString(R.string.login_alert_id3))
                        .show();
                return;
            }

            // This activity stays open after the birthday step starts, so Back returns here with
            // the field still filled in.
            new SignUpPrefUtil(SignUpEmailActivity.this).saveUserId(strEmail);
            startActivity(new Intent(SignUpEmailActivity.this, SignUpBirthdayActivity.class));
        };
        //endregion
    }
    //endregion
}
