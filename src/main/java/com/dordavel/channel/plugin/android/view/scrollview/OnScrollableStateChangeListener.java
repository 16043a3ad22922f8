/*
 * Callback that receives whether the watched view can currently scroll.
 */
package com.dordavel.channel.plugin.android.view.scrollview;

public interface OnScrollableStateChangeListener {
    void OnScrollableStateChange(boolean scrollable);
}
