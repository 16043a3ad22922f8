/*
 * Supplies the ViewPager with one zoomable photo page per FileMeta, loading each image from its
 * URL with Glide and passing taps on it to the given listener. The page view itself is the key
 * object the pager tracks, and destroyItem and isViewFromObject rely on that.
 */
package com.dordavel.channel.plugin.android.activity.photo_album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.entity.FileMeta;
import com.dordavel.channel.plugin.android.view.external.photoview.PhotoView;
import com.dordavel.channel.plugin.android.view.external.photoview.PhotoViewAttacher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class PhotoAlbumPagerAdapter extends PagerAdapter {

    /**
     * Kept as the reference passed in; getCount and getItem read it directly.
     */
    @NonNull
    private List<FileMeta> filemetas;
    private PhotoViewAttacher.OnPhotoTapListener listener;
    private LayoutInflater inflater;
    private Context context;


    public PhotoAlbumPagerAdapter(Context context, @NonNull List<FileMeta> filemetas, PhotoViewAttacher.OnPhotoTapListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.filemetas = filemetas;
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Only Views are returned by instantiateItem, so any other key, or a missing container, is
        // ignored.
        if (null == collection || null == view || !(view instanceof View)) {
            return;
        }
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return filemetas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Nullable
    public FileMeta getItem(int position) {
        // Out-of-range positions, such as -1, return null instead of throwing.
        if (0 <= position && position < filemetas.size()) {
            return filemetas.get(position);
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so pages
        // are rebuilt rather than reused.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        FileMeta filemeta = filemetas.get(position);

        // Inflated unattached and then added to the container explicitly below, because the pager
        // expects the page inside the container.
        View photoView = inflater.inflate(R.layout.ch_plugin_item_photo_album, collection, false);

        PhotoView photoViewImage = (PhotoView) photoView.findViewById(R.id.iv_accessary_image);
        photoViewImage.setOnPhotoTapListener(listener);

        // SOURCE keeps the original downloaded data in the disk cache; dontAnimate drops the
        // fade-in.
        Glide.with(context).load(filemeta.getUrl())
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .dontAnimate()
            .into(photoViewImage);

        collection.addView(photoView);

        return photoView;
    }

}
