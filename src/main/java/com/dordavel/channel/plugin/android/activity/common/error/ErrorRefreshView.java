/*
 * Inflates the error layout and exposes only its refresh button's click listener; all three
 * constructors run the same init, so the view works from code and from XML.
 */
package com.dordavel.channel.plugin.android.activity.common.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;

/**
 * "Could not load" with a retry button.
 */
public class ErrorRefreshView extends FrameLayout {
    private View buttonRefresh;

    public ErrorRefreshView(Context context) {
        super(context);
        init(context);
    }

    public ErrorRefreshView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ErrorRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_error_refresh, this, true);
        buttonRefresh = view.findViewById(R.id.ch_button_error_refresh);
    }

    /**
     * Passed straight to the button: a new listener replaces the old one, and null clears it.
     */
    public void setListener(@Nullable OnClickListener listener) {
        buttonRefresh.setOnClickListener(listener);
    }
}
