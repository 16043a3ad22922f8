/*
 * Wraps a title-less dialog built from a layout, with a description and a row of buttons added
 * through chained calls. Each button dismisses the dialog before running its listener. show() adds
 * a plain OK when no button was added, and back-key closing stays off unless allowBackpress
 * enables it.
 */
package com.dordavel.channel.plugin.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.enumerate.ButtonType;
import com.dordavel.channel.plugin.android.util.ResUtils;

/**
 * The plugin's message dialog: a text and its buttons, each closing the dialog before its action.
 * A dialog given no button gets an OK that just closes it.
 */
public class ChannelDialog {
    private final Context context;
    private final Dialog dialog;
    private final TextView textDescription;
    private final LinearLayout layoutButtons;
    /**
     * Set by any addButton call; show() reads it to decide whether the default OK is needed.
     */
    private boolean hasButtons = false;

    public ChannelDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // Has to come before setContentView, as the window feature rule requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.ch_plugin_dialog_channel, null, false);
        textDescription = view.findViewById(R.id.ch_text_dialog_description);
        layoutButtons = view.findViewById(R.id.ch_layout_dialog_buttons);
        dialog.setContentView(view);
        // Closing by back key is off by default.
        dialog.setCancelable(false);
    }

    public ChannelDialog setDescription(String description) {
        textDescription.setText(description);
        return this;
    }

    public ChannelDialog addButton(ButtonType type) {
        return addButton(type, null);
    }

    public ChannelDialog addButton(ButtonType type, @Nullable View.OnClickListener listener) {
        // Inflated against the button row without attaching it, so it gets layout params that suit
        // the row before addView.
        TextView button = (TextView) LayoutInflater.from(context).inflate(R.layout.ch_plugin_item_dialog_button, layoutButtons, false);
        // OK shows the OK label; every other type shows the cancel label.
        button.setText(ResUtils.getString(context, type == ButtonType.OK ? "ch.button.ok" : "ch.button.cancel"));
        button.setOnClickListener(v -> {
            // Dismissing first means a listener that opens another dialog is not stacked under
            // this one.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        layoutButtons.addView(button);
        hasButtons = true;
        return this;
    }

    /**
     * Whether the back key closes the dialog.
     */
    public ChannelDialog allowBackpress(boolean allow) {
        dialog.setCancelable(allow);
        return this;
    }

    public void show() {
        if (!hasButtons) {
            // This sets hasButtons, so showing the dialog again adds no second OK.
            addButton(ButtonType.OK);
        }
        dialog.show();
    }
}
