/*
 * Click handler that finishes the activity given at construction, so tapping the view closes that
 * screen.
 */
package allelin.kmall.user.listener;

import android.app.Activity;
import android.view.View;

public class BackButtonClickListener implements View.OnClickListener {

    private Activity activity;

    public BackButtonClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
