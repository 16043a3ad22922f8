/*
 * Small badge view that shows a formatted count in one text view it inflates into itself. All
 * three constructors run the same init, so textBadge is set before setCount or setTheme can be
 * called.
 */
package com.dordavel.channel.plugin.android.activity.common.badge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.Utils;

public class AlertBadge extends FrameLayout {

    private TextView textBadge;

    public AlertBadge(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AlertBadge(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlertBadge(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Initializer
    private void init(Context context) {
        // Inflating with this as root and attach set to true puts the layout inside the badge, so
        // findViewById on the returned view finds the text child.
        View view = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_alert_badge, this, true);
        textBadge = view.findViewById(R.id.textAlertBadge);
    }

    public void setCount(int count) {
        // Utils.getCount turns the raw number, with its flag set to true, into the string that is
        // shown.
        String text = Utils.getCount(count, true);
        textBadge.setText(text);
    }

    // The badge inverts the given colors: text color as background, back color as text
    public void setTheme(int backColor, int textColor) {
        textBadge.setBackgroundColor(textColor);
        textBadge.setTextColor(backColor);
    }

}
