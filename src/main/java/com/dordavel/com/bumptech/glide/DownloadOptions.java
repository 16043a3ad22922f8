/*
 * Two Glide download-only forms: by size, returning a FutureTarget for the file, or into a target
 * the caller supplies.
 */
package com.dordavel.com.bumptech.glide;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public interface DownloadOptions {
    FutureTarget<File> downloadOnly(int width, int height);

    <Y extends Target<File>> Y downloadOnly(Y target);
}
