// Replacement for material's FloatingActionButton (AAR only, not usable here): a plain ImageButton, as this app only
// uses it as a view type in bindings.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(@NonNull Context context) {
        super(context);
    }

    public FloatingActionButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
