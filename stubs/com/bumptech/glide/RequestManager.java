// Replacement for Glide's RequestManager (Glide 4 is AAR only, and this app mixes Glide 3 and 4 calls): just the
// members this app calls.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class RequestManager {

    private final Context context;

    RequestManager(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable String string) {
        return asDrawable().load(string);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Integer resourceId) {
        return asDrawable().load(resourceId);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Uri uri) {
        return asDrawable().load(uri);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable File file) {
        return asDrawable().load(file);
    }

    @NonNull
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, RequestBuilder.Kind.BITMAP);
    }

    /** Animated images play (through ImageDecoder); a still image or an undecodable one loads as a plain drawable. */
    @NonNull
    public RequestBuilder<Drawable> asGif() {
        // Typed as Drawable here; Glide 4's asGif returns RequestBuilder<GifDrawable>.
        return new RequestBuilder<>(context, RequestBuilder.Kind.GIF);
    }

    /** Cancels the view's pending load and, for an ImageView, removes its image. */
    public void clear(@NonNull View view) {
        Loads.cancel(view);
        if (view instanceof android.widget.ImageView) {
            ((android.widget.ImageView) view).setImageDrawable(null);
        }
    }

    private RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(context, RequestBuilder.Kind.DRAWABLE);
    }
}
