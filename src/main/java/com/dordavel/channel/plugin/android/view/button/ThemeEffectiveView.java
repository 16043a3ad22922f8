package com.dordavel.channel.plugin.android.view.button;

/**
 * A view that takes the plugin's colours when they change.
 */
public interface ThemeEffectiveView {
    /**
     * Implementations may ignore either colour; the shown buttons use only textColor.
     */
    void onThemeChange(int backColor, int textColor);
}
