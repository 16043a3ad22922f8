package com.dordavel.channel.plugin.android.enumerate;

/**
 * How a plugin screen slides in and out.
 */
public enum Transition {
    /**
     * NONE closes the download and photo picker screens with no animation.
     */
    NONE, SLIDE_FROM_BOTTOM, SLIDE_FROM_RIGHT
}
