package com.dordavel.channel.plugin.android.activity.lounge.view;

/**
 * Taps on the lounge header's buttons.
 */
public interface LoungeHeaderInteractionListener {
    void onSettingsClick();

    /**
     * Each method fires on its button's tap; the host decides what follows.
     */
    void onExitClick();
}
