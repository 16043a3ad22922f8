package allelin.kmall.google_analytics;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GoogleAnalyticsUtil {

    public static void setFirebaseAnalytics(Activity activity, String screenName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.setCurrentScreen(activity, screenName, null /* class override */);
    }

}
