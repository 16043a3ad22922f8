/*
 * An icon button on a transparent background whose image is tinted with a single colour. A theme
 * change applies the text colour to the tint and ignores the background colour.
 */
package com.dordavel.channel.plugin.android.view.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/**
 * An icon button whose icon (the mask) is drawn in one colour, the plugin's text colour.
 */
public class MaskImageButton extends ImageButton implements ThemeEffectiveView {

    public MaskImageButton(Context context) {
        super(context);
        init();
    }

    public MaskImageButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Fully transparent, so only the tinted icon shows.
        setBackgroundColor(0x00000000);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setMask(@DrawableRes int maskResId) {
        setImageResource(maskResId);
    }

    public void setColor(int color) {
        // The tint recolours every opaque pixel of the image to this one colour, in all states.
        setImageTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void onThemeChange(int backColor, int textColor) {
        setColor(textColor);
    }
}
