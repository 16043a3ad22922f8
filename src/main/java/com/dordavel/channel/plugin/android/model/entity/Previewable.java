package com.dordavel.channel.plugin.android.model.entity;

/**
 * An image that can be opened in the photo viewer by its URL.
 */
public interface Previewable {
    /**
     * Address the photo viewer loads the image from.
     */
    String getUrl();
}
