// Replacement for androidx.core's ActivityCompat (no AAR can be used here): just the members this app calls.
package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

/** Extends ContextCompat so that ActivityCompat.checkSelfPermission resolves as in the library. */
public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (permission == null) {
                throw new IllegalArgumentException("Permission request for permissions "
                        + java.util.Arrays.toString(permissions) + " must not contain null");
            }
        }
        // This needs API 23 or later. The library also handles older versions.
        activity.requestPermissions(permissions, requestCode);
    }
}
