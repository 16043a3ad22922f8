package com.dordavel.channel.plugin.android.model.entity;

/**
 * A file that can be shown or downloaded: where it is and what it is called.
 */
public interface FileMeta {
    String getUrl();

    /**
     * Display name; LocalImageFile derives it from its URL.
     */
    String getName();
}
