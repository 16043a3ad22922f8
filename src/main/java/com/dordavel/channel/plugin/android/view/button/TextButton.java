/*
 * A centred, clickable 16 sp text button whose text colour follows theme changes; the background
 * colour passed in is not used.
 */
package com.dordavel.channel.plugin.android.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text action of a navigation bar, in the plugin's text colour.
 */
public class TextButton extends AppCompatTextView implements ThemeEffectiveView {

    /**
     * Both constructors run the same setup.
     */
    public TextButton(Context context) {
        super(context);
        init();
    }

    public TextButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setClickable(true);
    }

    @Override
    public void onThemeChange(int backColor, int textColor) {
        setTextColor(textColor);
    }
}
