package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.FileMeta;

/**
 * A file sent in a chat. Images have a preview and may link to a page (imageRedirectUrl).
 */
public class File implements FileMeta {
    private String id;
    private String name;
    private String filename;
    private String type;
    /**
     * Size as the server reports it; 0 when the field is absent.
     */
    private long size;
    private String url;
    private boolean image;
    private PreviewThumb previewThumb;
    private String imageRedirectUrl;

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getFilename() {
        // Falls back to name when the server sent no filename.
        return filename != null ? filename : name;
    }

    public String getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public boolean isImage() {
        return image;
    }

    /**
     * The preview's URL, or the file's own when it has no preview.
     */
    public String getPreviewThumb() {
        // When the preview or its URL is missing, the full file URL is returned.
        return previewThumb != null && previewThumb.getUrl() != null ? previewThumb.getUrl() : url;
    }

    public String getImageRedirectUrl() {
        return imageRedirectUrl;
    }
}
