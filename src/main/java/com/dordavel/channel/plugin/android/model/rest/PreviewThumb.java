package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.Previewable;

/**
 * A small image shown in place of a bigger one.
 */
public class PreviewThumb implements Previewable {
    private String url;
    private int width;
    private int height;

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * The int fields stay 0 when no size was set.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
