package com.dordavel.channel.plugin.android.view.external.photoview;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * The zoomable image of uk.co.senab.photoview, whose single taps are told to the listener, on or
 * outside the photo.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    /**
     * Single taps: on the photo, with the point as a fraction of its width and height, or beside it.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(android.view.View view, float x, float y);

        void onOutsidePhotoTap();
    }

    private final ImageView imageView;
    @Nullable
    private OnPhotoTapListener listener;

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
        this.imageView = imageView;
    }

    public void setOnPhotoTapListener(@Nullable OnPhotoTapListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean onSingleTap(MotionEvent e) {
        // Returning false leaves the tap unhandled when no one listens.
        if (listener == null) {
            return false;
        }
        RectF rect = getDisplayRect();
        if (rect != null && rect.contains(e.getX(), e.getY())) {
            // The point is a fraction of the shown image. A tap at x 150 on a rect from 100 and
            // 200 wide gives 0.25.
            listener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
        } else {
            // Also reached when there is no display rect, such as when there is no drawable.
            listener.onOutsidePhotoTap();
        }
        return true;
    }
}
