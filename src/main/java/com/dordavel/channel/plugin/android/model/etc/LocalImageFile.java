package com.dordavel.channel.plugin.android.model.etc;

import android.net.Uri;

import com.dordavel.channel.plugin.android.model.entity.FileMeta;

/**
 * An image on the device, shown in the photo viewer by its path or URL.
 */
public class LocalImageFile implements FileMeta {
    private final String url;

    private LocalImageFile(String url) {
        this.url = url;
    }

    public static LocalImageFile create(String url) {
        return new LocalImageFile(url);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getName() {
        // Last path segment, e.g. "/sdcard/a/b.jpg" gives "b.jpg"; null when the URL has no path.
        return Uri.parse(url).getLastPathSegment();
    }
}
