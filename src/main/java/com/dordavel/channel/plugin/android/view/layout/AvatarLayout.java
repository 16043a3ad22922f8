/*
 * Builds a round avatar view: every constructor runs one inflate step that fills it from the
 * avatar layout, hands the result to init, and clips it to the mask background.
 */
package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;

/**
 * A round avatar of a manager, bot, channel or guest.
 */
public class AvatarLayout extends ProfileLayout {

    public AvatarLayout(Context context) {
        super(context);
        inflate(context, null);
    }

    public AvatarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, attrs);
    }

    public AvatarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, attrs);
    }

    private void inflate(Context context, @Nullable AttributeSet attrs) {
        // With attachToRoot true the inflated children join this view, and root is this view
        // itself.
        View root = LayoutInflater.from(context).inflate(R.layout.ch_plugin_layout_avatar, this, true);
        init(context, root, attrs);
        // The default outline comes from the background, so the mask set next gives the clip its
        // shape.
        setClipToOutline(true);
        setBackgroundResource(R.drawable.ch_plugin_avatar_mask);
    }
}
