package allelin.kmall;

import android.app.Activity;
import android.os.Bundle;

/**
 * The card payment screen of CardCashActivity used for international calling cards. Its own
 * statics let the charge result screens close it: "activity" is the open instance and
 * "isActive" is true while it is in the foreground.
 */
public class InterCardCashActivity extends CardCashActivity {

    /**
     * Static fields belong to each class, so these are separate from any field of the same name in
     * CardCashActivity.
     */
    public static Activity activity;
    public static boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterCardCashActivity.activity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        InterCardCashActivity.isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        InterCardCashActivity.isActive = false;
    }

    @Override
    protected void onDestroy() {
        // Clear the static only if it still refers to this instance.
        if (InterCardCashActivity.activity == this) {
            InterCardCashActivity.activity = null;
        }
        super.onDestroy();
    }
}
