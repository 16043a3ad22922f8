/*
 * Frame layout that clips its children to its background's outline, using the rounded mask
 * drawable as that background unless one is already set.
 */
package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;

/**
 * A frame whose content is clipped to rounded corners (a message bubble's head, an image).
 */
public class MaskableFrameLayout extends FrameLayout {

    public MaskableFrameLayout(Context context) {
        super(context);
        init();
    }

    public MaskableFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskableFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A background given in XML is already applied by the super constructor, so it is kept and
        // its own shape becomes the clip.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.ch_plugin_rounded_mask);
        }
        setClipToOutline(true);
    }
}
