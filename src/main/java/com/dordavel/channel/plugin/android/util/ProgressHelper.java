/*
 * Builds and shows a modal dialog with a spinner and a message, with no title bar. The caller
 * keeps the returned dialog and must dismiss it, because nothing here closes it.
 */
package com.dordavel.channel.plugin.android.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressHelper {

    /**
     * Shows a small dialog with a spinner and the message, and returns it for dismissing.
     */
    public static Dialog show(Context context, String message, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, or the framework rejects
        // it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 20 dp converted to pixels for this context's screen density, used around the row and
        // between the spinner and the text.
        int padding = (int) Utils.dpToPx(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        // Left padding only, so the message sits apart from the spinner without moving away from
        // the other edges.
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);

        dialog.setContentView(layout);
        // When cancelable is false, the back key and outside taps leave the dialog open until the
        // caller dismisses it.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
