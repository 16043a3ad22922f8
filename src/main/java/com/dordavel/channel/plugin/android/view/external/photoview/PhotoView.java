/*
 * An ImageView with a PhotoViewAttacher for zooming, panning and taps. Tap listeners are passed on
 * to the attacher, and each new drawable makes the attacher update for it.
 */
package com.dordavel.channel.plugin.android.view.external.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * An image that can be zoomed, panned and tapped (see PhotoViewAttacher).
 */
public class PhotoView extends android.widget.ImageView {
    /**
     * Created in init, after the ImageView constructor has finished.
     */
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
        init();
    }

    public PhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(@Nullable PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can set a drawable from XML before init runs, while the
        // attacher is still null, hence the check.
        if (attacher != null) {
            attacher.update();
        }
    }
}
