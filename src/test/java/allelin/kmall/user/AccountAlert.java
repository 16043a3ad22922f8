package allelin.kmall.user;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.TestUtil;

import org.robolectric.shadows.ShadowDialog;

/** Reads the app's alerts (CustomAlertDialog) and warning texts in the account tests. */
final class AccountAlert {

    private AccountAlert() {
    }

    /** Waits for a new CustomAlertDialog and returns its message; the next call waits for another. */
    static String waitText() {
        // Waits for a dialog that has dialogContent; progress dialogs lack it and are passed over.
        TestUtil.waitFor("an alert", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reset so that the next call cannot return this same dialog.
        ShadowDialog.reset();
        return ((TextView) dialog.findViewById(R.id.dialogContent)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
