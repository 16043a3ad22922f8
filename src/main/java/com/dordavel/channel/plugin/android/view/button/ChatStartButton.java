/*
 * A rounded, centred text button labelled from the "ch.chat.start_new_chat" string. It starts out
 * black with white text, and while it is attached to a window it repaints itself from the plugin's
 * background and text colours through a binder. Each constructor runs the same setup.
 */
package com.dordavel.channel.plugin.android.view.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dordavel.channel.plugin.android.selector2.PluginSelector;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.Utils;

/**
 * The "start a new chat" button, in the plugin's colours.
 */
public class ChatStartButton extends AppCompatTextView {
    /**
     * Non-null only between attach and detach; it is what lets the plugin colour subscription be
     * stopped.
     */
    @Nullable
    private Binder binder;

    public ChatStartButton(Context context) {
        super(context);
        init(context);
    }

    public ChatStartButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatStartButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) Utils.dpToPx(context, 12);
        // 12 dp vertically and twice that, 24 dp, horizontally.
        setPadding(padding * 2, padding, padding * 2, padding);
        setText(ResUtils.getString(context, "ch.chat.start_new_chat"));
        setClickable(true);
        // Placeholder colours until the plugin binding first delivers its own.
        paint(0xff000000, 0xffffffff);
    }

    private void paint(int backColor, int textColor) {
        // A new drawable on each repaint, so changing the colour never touches a background that
        // another view shares.
        GradientDrawable background = new GradientDrawable();
        background.setColor(backColor);
        background.setCornerRadius(Utils.dpToPx(getContext(), 22));
        setBackground(background);
        setTextColor(textColor);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding on attach rather than in the constructor means only views on screen follow
        // plugin colour changes.
        binder = PluginSelector.bindPlugin(plugin -> paint(plugin.getBackgroundColor(), plugin.getTextColor()));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (binder != null) {
            // Unbinding on detach stops callbacks into a view that has left its window; it is
            // bound again if the view is attached later.
            binder.unbind();
            binder = null;
        }
    }
}
