/*
 * Sets a view's pixel width and height, creating layout params when the view has none yet.
 */
package com.dordavel.channel.plugin.android.util.draw;

import android.view.View;
import android.view.ViewGroup;

public class Resizer {

    /**
     * Gives the view this width and height in pixels.
     */
    public static void size(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        // Setting the params again, even after changing the existing object, makes the view
        // request a fresh layout.
        view.setLayoutParams(params);
    }
}
