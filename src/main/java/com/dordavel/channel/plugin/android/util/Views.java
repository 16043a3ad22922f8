/*
 * Toggles View visibility and ignores a null view; the two-argument form hides with GONE, and the
 * three-argument form takes the hidden state, such as INVISIBLE.
 */
package com.dordavel.channel.plugin.android.util;

import android.view.View;

public class Views {


    public static void setVisibility(View view, boolean visible, int goneVisibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visible ? View.VISIBLE : goneVisibility);
    }

    public static void setVisibility(View view, boolean visible) {
        setVisibility(view, visible, View.GONE);
    }
}
