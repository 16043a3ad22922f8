/*
 * Navigation content view that shows a channel's name, a short response description and a status
 * icon, and keeps them current from boot data while it is attached to a window. init looks up the
 * three views once. onAttachedToWindow registers a binder whose callback rewrites all three, and
 * onDetachedFromWindow unbinds it. Theme changes recolor only the two text views and leave the
 * status icon unchanged. It implements ThemeEffectiveView, so a NavigationView holding it as
 * content passes its colors down.
 */
package com.dordavel.channel.plugin.android.activity.common.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.selector2.BootDataSelector;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.util.ComponentUtils;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.view.button.ThemeEffectiveView;
import com.dordavel.channel.plugin.android.view.textview.CHTextView;

public class ChannelInfoNavigationView extends LinearLayout implements ThemeEffectiveView {

    private CHTextView textChannelName;
    private CHTextView textDescription;
    private ImageView imageChannelStatus;

    /**
     * Null until the first attach, which is why detach checks it. Each attach overwrites it with a
     * new binder, so attach and detach must alternate for every binder to be unbound.
     */
    @Nullable
    private Binder dataBinder;

    public ChannelInfoNavigationView(Context context) {
        super(context);
        init(context, null);
    }

    public ChannelInfoNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChannelInfoNavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Initializer
    private void init(Context context, @Nullable AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.ch_plugin_navigation_channel_info, this, true);
        textChannelName = view.findViewById(R.id.textNavigationChannelName);
        textDescription = view.findViewById(R.id.textNavigationDescription);
        imageChannelStatus = view.findViewById(R.id.imageNavigationChannelStatus);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The callback receives plugin, channel and threadState together and refreshes all three
        // views from them.
        dataBinder = BootDataSelector.bindBootData((plugin, channel, threadState) -> {
            textChannelName.setText(channel.getName());
            // ComponentUtils builds the description from the channel and the raw threadState
            // value.
            textDescription.setText(ComponentUtils.getShortResponseDescription(channel, threadState));
            // The third argument is true only when threadState is 0. The icon resource is picked
            // from plugin, channel and that flag.
            imageChannelStatus.setImageResource(ComponentUtils.getResponseSymbol(plugin, channel, threadState == 0));
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dataBinder != null) {
            dataBinder.unbind();
        }
    }

    @Override
    public void onThemeChange(int backColor, int textColor) {
        textChannelName.setTextColor(textColor);
        textDescription.setTextColor(textColor);
    }

}
