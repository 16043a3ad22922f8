/*
 * Opens the system content picker for images, allowing several, as soon as the screen is created.
 * The picked items come back either as a ClipData list or as a single Uri, and each becomes a
 * readable file path. A file uri is kept in place unless it points inside the app's data
 * directory. Any other uri is copied into a channel_photos folder in the cache. Items that fail
 * are dropped. If none are left, a toast shows and the screen closes with RESULT_CANCELED;
 * otherwise it returns RESULT_PHOTOS with the paths.
 */
package com.dordavel.channel.plugin.android.activity.photo_picker;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.database.Cursor;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity2;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the guest pick photos with the system's picker and returns them as file paths: result
 * RESULT_PHOTOS with the list under PHOTO_INTENT_KEY. Picked photos are copied to the cache, so
 * the chat can show and upload them.
 */
public class PhotoPickerActivity extends BaseActivity2 {
    public static final String PHOTO_INTENT_KEY = "PHOTO_INTENT_KEY";
    public static final int RESULT_PHOTOS = 12;
    private static final int REQUEST_PICK = 1;

    @Initializer
    @Override
    public boolean onCreate() {
        init(R.layout.ch_plugin_activity_photo_picker);
        setOutTransition(Transition.NONE);
        findViewById(R.id.ch_button_photo_picker_choose).setOnClickListener(v -> pick());
        // The button lets the guest try again when launching the picker failed and left this
        // screen open.
        pick();
        return true;
    }

    private void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (RuntimeException e) {
            UIUtils.showToast(this, ResUtils.getString(this, "ch.photo.read_file_info_failed"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // A cancelled pick closes the screen at once, without leaving the button screen up.
        if (resultCode != RESULT_OK || data == null) {
            finish(RESULT_CANCELED, Transition.NONE);
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // ClipData is checked first and getData only when it is null, so the same uri is never
        // added twice.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = copyToCache(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            UIUtils.showToast(this, ResUtils.getString(this, "ch.photo.read_file_info_failed"));
            finish(RESULT_CANCELED, Transition.NONE);
            return;
        }
        // RESULT_PHOTOS (12) is a custom code, so callers must test for it rather than RESULT_OK.
        setResult(RESULT_PHOTOS, new Intent().putStringArrayListExtra(PHOTO_INTENT_KEY, paths));
        finish(Transition.NONE);
    }

    @Nullable
    private String copyToCache(Uri uri) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            // A file uri inside the app's data directory is refused, so a pick cannot pass the
            // app's own files to the chat.
            if (isPrivateFile(uri.getPath())) {
                return null;
            }
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "channel_photos");
        // mkdirs is tried only when the folder is missing; if it cannot be made, the photo is
        // skipped.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond prefix separates copies of the same name made at different times, e.g.
        // 1234_cat.jpg.
        File file = new File(dir, System.currentTimeMillis() + "_" + displayName(uri));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // A null stream from the provider yields no path for this item.
            if (in == null) {
                return null;
            }
            // Copies in 16 KiB chunks until read returns -1 at the end of the stream, writing only
            // the n bytes read each time.
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // A read, write or permission failure drops this photo but not the others.
            return null;
        }
    }

    private boolean isPrivateFile(String path) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String canonical = new File(path).getCanonicalPath();
            // Both paths are resolved first, so a path that reaches the data directory through ..
            // or a link is still caught. The separator suffix keeps /data/data/pkg from matching
            // /data/data/pkg2/a.
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException | RuntimeException e) {
            // If either path cannot be resolved, the file is treated as private and refused.
            return true;
        }
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // The provider's display name is preferred; a null cursor, no row or a null name falls
            // through to the fallback.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // the last path segment below is used instead
        }
        String last = uri.getLastPathSegment();
        // A slash would be read as a folder in the cache file name, so it becomes an underscore;
        // photo.jpg is the last resort.
        return last != null ? last.replace('/', '_') : "photo.jpg";
    }
}
