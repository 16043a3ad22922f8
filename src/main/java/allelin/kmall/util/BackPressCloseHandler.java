package allelin.kmall.util;

import android.app.Activity;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.R;

/**
 * Back on a root screen: the first press shows a hint, a second press within two seconds closes
 * the screen.
 */
public class BackPressCloseHandler {

    private static final long INTERVAL = 2000;

    private final Activity activity;
    private long backKeyPressedTime = 0;

    public BackPressCloseHandler(Activity activity, Toolbar toolbar) {
        this.activity = activity;
    }

    public void onBackPressed() {
        // Starting from 0, the first press always shows the hint; with a hint at 10000 ms, a press
        // at 11500 closes the screen, a press at 12500 shows the hint again.
        if (System.currentTimeMillis() > backKeyPressedTime + INTERVAL) {
            backKeyPressedTime = System.currentTimeMillis();
            Toast.makeText(activity, activity.getString(R.string.back_press_close), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.finish();
    }
}
