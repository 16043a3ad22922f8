// Replacement for Glide's Target (Glide 4 is AAR only; this app mixes Glide 3 and 4 calls): what a load reports to.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Target<R> {

    /** The load started; the placeholder (null here) should be shown meanwhile. */
    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    /**
     * Glide 4 also passes a Transition here.
     */
    void onResourceReady(@NonNull R resource);

    /** The load was cleared; the placeholder (null here) should replace the resource. */
    void onLoadCleared(@Nullable Drawable placeholder);
}
