package com.dordavel.channel.plugin.android.view.coordinator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A layer of a GradientHeaderCoordinatorLayout laid over the header instead of under it (such as
 * a close button that shows once the header scrolls away).
 */
public class OverlayView extends FrameLayout {

    /**
     * Adds no behaviour to FrameLayout; only its type sets it apart.
     */
    public OverlayView(Context context) {
        super(context);
    }

    public OverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
