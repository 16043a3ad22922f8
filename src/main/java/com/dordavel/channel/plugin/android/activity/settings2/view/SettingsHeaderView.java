/*
 * Inflates the avatar and name views once. It keeps them in step with the channel only while
 * attached to a window, binding to the channel selector on attach and unbinding on detach.
 */
package com.dordavel.channel.plugin.android.activity.settings2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.selector2.ChannelSelector;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;

/**
 * The top of the settings screen: the channel's avatar and name.
 */
public class SettingsHeaderView extends LinearLayout {
    private AvatarLayout avatar;
    private TextView textName;
    /**
     * Non-null only between attach and detach.
     */
    @Nullable
    private Binder binder;

    public SettingsHeaderView(Context context) {
        super(context);
        init(context);
    }

    public SettingsHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingsHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_settings_header, this, true);
        avatar = view.findViewById(R.id.ch_avatar_settings_header);
        textName = view.findViewById(R.id.ch_text_settings_header_name);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding here, not in init, means a view that is detached and attached again gets a fresh
        // binding. No binding stays open while the view is off the window.
        binder = ChannelSelector.bindChannel(channel -> {
            avatar.set(channel);
            textName.setText(channel.getName());
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (binder != null) {
            // Unbinding stops channel updates from reaching a detached view, and clearing the
            // field makes a second detach do nothing.
            binder.unbind();
            binder = null;
        }
    }
}
