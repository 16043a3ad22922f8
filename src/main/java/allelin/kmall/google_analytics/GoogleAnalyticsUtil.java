/*
 * Static helpers that report screens to Firebase Analytics, either by setting an activity's
 * current screen or by logging a screen_view event that carries the name.
 */
package allelin.kmall.google_analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GoogleAnalyticsUtil {

    public static void setFirebaseAnalytics(Activity activity, String screenName) {
        // The analytics instance is fetched on each call and never cached, so these helpers keep
        // no state between calls.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.setCurrentScreen(activity, screenName, null /* class override */);
    }

    /** Sends one screen-view hit for the screen name. */
    public static void sendHit(Activity activity, String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        FirebaseAnalytics.getInstance(activity).logEvent("screen_view", params);
    }
}
