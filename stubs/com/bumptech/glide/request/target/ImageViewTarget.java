// Replacement for Glide's ImageViewTarget (Glide 4 is AAR only; this app mixes Glide 3 and 4 calls): a Target that
// shows what it gets in an ImageView; subclasses say how through setResource.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ImageViewTarget<Z> implements Target<Z> {

    protected final ImageView view;

    public ImageViewTarget(@NonNull ImageView view) {
        if (view == null) {
            throw new NullPointerException("view must not be null");
        }
        this.view = view;
    }

    @NonNull
    public ImageView getView() {
        return view;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
    }

    @Override
    public void onResourceReady(@NonNull Z resource) {
        setResource(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    protected abstract void setResource(@Nullable Z resource);
}
