package com.dordavel.channel.plugin.android.model.rest;

/**
 * The preview of a web page linked in a message.
 */
public class WebPage {
    private String url;
    private String title;
    private String description;
    /**
     * It is a PreviewThumb, so it is Previewable like other thumbs.
     */
    private PreviewThumb previewThumb;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public PreviewThumb getPreviewThumb() {
        return previewThumb;
    }
}
