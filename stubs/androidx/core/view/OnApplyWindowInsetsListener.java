// Replacement for androidx.core's OnApplyWindowInsetsListener (no AAR can be used here).
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {

    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
