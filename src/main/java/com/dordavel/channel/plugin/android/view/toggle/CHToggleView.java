/*
 * Switch whose label is a localized string looked up by a key read from XML attributes. While the
 * view is attached to a window, a locale binding sets the label each time a locale is delivered,
 * and the binding is released on detach. There is no public setter for the key, so it stays fixed
 * after inflation.
 */
package com.dordavel.channel.plugin.android.view.toggle;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.dordavel.channel.plugin.android.CHLocale;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.selector2.SettingsSelector;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;

public class CHToggleView extends SwitchCompat {

    private Context context;

    @Nullable private Binder binder;
    @Nullable private String textKey;

    public CHToggleView(Context context) {
        super(context);
        init(context, null);
    }

    public CHToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CHToggleView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Initializer
    private void init(Context context, @Nullable AttributeSet attrs) {
        this.context = context;

        if (attrs != null) {
            // Reuses the ChannelTextBasedView styleable and its textKey attribute; recycling in
            // finally releases the TypedArray on every path.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ChannelTextBasedView);
            try {
                textKey = a.getString(R.styleable.ChannelTextBasedView_ch_tv_textKey);
            }
            finally {
                a.recycle();
            }
        }
    }

    private void setTextKey(CHLocale locale, @Nullable String textKey) {
        // A null key clears the label, so a switch without a key shows no text.
        if (textKey != null) {
            setText(ResUtils.getString(context, locale, textKey));
        }
        else {
            setText(null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        binder = SettingsSelector.bindLocale(locale -> setTextKey(locale, textKey));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a detach with no prior attach, and clearing the field keeps unbind
        // from running twice.
        if (binder != null) {
            binder.unbind();
            binder = null;
        }
    }
}
