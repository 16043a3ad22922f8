// Replacement for Glide's BitmapImageViewTarget (Glide 4 is AAR only; this app mixes Glide 3 and 4 calls): shows the
// loaded Bitmap with setImageBitmap unless a subclass overrides setResource.
package com.bumptech.glide.request.target;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BitmapImageViewTarget extends ImageViewTarget<Bitmap> {

    public BitmapImageViewTarget(@NonNull ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(@Nullable Bitmap resource) {
        view.setImageBitmap(resource);
    }
}
