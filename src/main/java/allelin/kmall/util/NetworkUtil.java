package allelin.kmall.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkUtil {

    private static final String TAG = "NetworkUtil";

    /**
     * False when there is no ConnectivityManager or no active network. Being connected does not
     * prove the server answers.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The security provider is updated through Google Play services, which this build does not
     * carry; the platform's own provider stays in use.
     */
    public static void updateAndroidSecurityProvider(Activity activity) {
        // Only logs; calling it has no other effect.
        Log.d(TAG, "security provider: platform default");
    }
}
