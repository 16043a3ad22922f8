package com.dordavel.channel.plugin.android.view.coordinator;

/**
 * The scroll position of the content under a gradient header, with the header's height.
 */
public interface OnNestedScrollChangeListener {
    void onScrollChange(int scrollY, int headerHeight);
}
