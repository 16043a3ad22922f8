/*
 * Text view held to at most three lines and cut at the end; every constructor applies the same two
 * settings once the superclass is built.
 */
package com.dordavel.channel.plugin.android.view.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text cut with "…" after a few lines (a message preview).
 */
public class EllipsizeTextView extends AppCompatTextView {
    private static final int MAX_LINES = 3;

    public EllipsizeTextView(Context context) {
        super(context);
        init();
    }

    public EllipsizeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EllipsizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Set after super, so any maxLines or ellipsize given in XML is overridden.
        setMaxLines(MAX_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
