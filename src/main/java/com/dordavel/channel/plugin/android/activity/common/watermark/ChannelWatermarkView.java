/*
 * Inflates the watermark layout into itself from each constructor, and lets a caller switch a pale
 * grey background on or off.
 */
package com.dordavel.channel.plugin.android.activity.common.watermark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dordavel.channel.plugin.android.R;

/**
 * The "powered by" line at the bottom of the lounge; it gets a background at the end of the list.
 */
public class ChannelWatermarkView extends FrameLayout {

    public ChannelWatermarkView(Context context) {
        super(context);
        init(context);
    }

    public ChannelWatermarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChannelWatermarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's views become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_watermark, this, true);
    }

    public void setBackgroundVisibility(boolean visible) {
        // 0x00000000 is fully transparent, so hiding sets a clear color rather than removing the
        // background.
        setBackgroundColor(visible ? ContextCompat.getColor(getContext(), R.color.ch_pale_grey_two) : 0x00000000);
    }
}
