// Replacement for Glide's DiskCacheStrategy (Glide 4 is AAR only; this app mixes Glide 3 and 4 calls): the four names
// the app uses. Any strategy but NONE keeps downloaded image data in the app's cache directory.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    ALL,
    NONE,
    SOURCE,
    RESULT
}
