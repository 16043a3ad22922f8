/*
 * A ProgressBar that is always indeterminate, so it spins without being given a progress value.
 */
package com.dordavel.channel.plugin.android.view.external.cpv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinning progress circle.
 */
public class CircularProgressView extends ProgressBar {

    public CircularProgressView(Context context) {
        super(context);
        // Set in every constructor, after any XML attributes are applied, so an XML progress
        // setting cannot turn it off.
        setIndeterminate(true);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
