/*
 * Reads the url and filename extras and queues the file with the system DownloadManager. The file
 * goes to the public Downloads folder, with a notification that stays after completion. A toast
 * tells whether queuing started or failed, and onCreate returns false on every path.
 */
package com.dordavel.channel.plugin.android.activity.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.dordavel.channel.plugin.android.activity.base.BaseActivity2;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.UIUtils;

/**
 * Hands a chat's file (extras "url", "filename", "image") to the system's download manager,
 * saving it in Downloads, and closes.
 */
public class DownloadActivity extends BaseActivity2 {

    @Initializer
    @Override
    public boolean onCreate() {
        String url = getIntent().getStringExtra("url");
        String filename = getIntent().getStringExtra("filename");
        // Set before the url check, so it applies on every way out, including a missing url.
        setOutTransition(Transition.NONE);
        if (url == null) {
            return false;
        }
        if (filename == null) {
            // Without a filename, the url's last path segment names the file; a url ending in
            // /files/report.pdf gives report.pdf.
            filename = Uri.parse(url).getLastPathSegment();
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(filename)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            UIUtils.showToast(this, ResUtils.getString(this, "ch.download.start"));
        } catch (RuntimeException e) {
            UIUtils.showToast(this, ResUtils.getString(this, "ch.download.failed"));
        }
        return false;
    }
}
