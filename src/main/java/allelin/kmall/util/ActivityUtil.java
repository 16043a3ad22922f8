/*
 * Starts the cash history screen from any activity, on top of the current one.
 */
package allelin.kmall.util;

import android.app.Activity;
import android.content.Intent;

import allelin.kmall.CashHistoryActivity;

public class ActivityUtil {

    /** Opens the charge (cash) history. */
    public static void goChargeHistoryActivity(Activity activity) {
        Intent intent = new Intent(activity, CashHistoryActivity.class);
        activity.startActivity(intent);
    }
}
