// Replacement for androidx.core's GravityCompat (no AAR can be used here): just the members this app calls.
package androidx.core.view;

import android.view.Gravity;

public final class GravityCompat {

    public static final int START = Gravity.START;
    public static final int END = Gravity.END;

    private GravityCompat() {
    }
}
