/*
 * Click handler that returns to the login screen, with an optional confirmation step. When the
 * flag given at construction is true, a CustomConfirmDialog shows the signup_ask_cancellation text
 * and only result 100 continues. Otherwise navigation happens at once.
 */
package allelin.kmall.user.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import allelin.kmall.R;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.user.LoginActivity;

public class LoginTabClickListener implements View.OnClickListener {

    private Activity activity;
    private boolean ifWarningDialogOpens;

    public LoginTabClickListener(Activity activity, boolean ifWarningDialogOpens) {
        this.activity = activity;
        this.ifWarningDialogOpens = ifWarningDialogOpens;
    }

    @Override
    public void onClick(View v) {
        if(!ifWarningDialogOpens) {
            comeBackToLoginActivity();
            return;
        }

        CustomConfirmDialog dialog = new CustomConfirmDialog(
                activity,
                activity.getString(R.string.signup_ask_cancellation),
                result -> {
                    // 100: confirm button
                    if(result == 100) {
                        comeBackToLoginActivity();
                    }
                }
        );
        dialog.show();
    }

    private void comeBackToLoginActivity() {
        Intent i = new Intent(activity, LoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity instance and finishes the
        // activities above it, so no second copy is stacked.
        i.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        // The "tab" extra set to "login" travels with the intent to LoginActivity.
        i.putExtra("tab", "login");
        activity.startActivity(i);
    }
}
