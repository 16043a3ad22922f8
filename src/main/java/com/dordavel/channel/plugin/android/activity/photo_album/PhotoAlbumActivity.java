/*
 * Shows a full-screen, swipeable gallery of images with an overlay of close, copy-link and
 * download buttons. onCreate reads the intent extras and builds either one local image or the
 * shared list from ImageSelector. It hands that list to PhotoAlbumPagerAdapter and opens the page
 * whose id matches fileId, finishing when none does. Photo taps passed back by the adapter fade
 * the overlay in or out, and menuVisible is shared between that tap handler and the animator
 * listener. Copy-link and download act on the adapter item at the pager's current position.
 */
package com.dordavel.channel.plugin.android.activity.photo_album;

import android.animation.Animator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity2;
import com.dordavel.channel.plugin.android.activity.download.DownloadActivity;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.model.entity.FileMeta;
import com.dordavel.channel.plugin.android.model.etc.LocalImageFile;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.selector2.ImageSelector;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.IntentUtils;
import com.dordavel.channel.plugin.android.util.ListUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.UIUtils;
import com.dordavel.channel.plugin.android.util.Views;
import com.dordavel.channel.plugin.android.view.external.photoview.PhotoViewAttacher;
import com.dordavel.channel.plugin.android.view.layout.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumActivity extends BaseActivity2 implements View.OnClickListener, PhotoViewAttacher.OnPhotoTapListener {

    private final static int ANIMATION_DURATION = 200;

    /**
     * Starts true, so the first tap fades the overlay out; it is changed only when a fade starts.
     */
    private boolean menuVisible = true;
    private View layoutOverlay;
    private PhotoViewPager viewPager;
    private ImageButton copyLinkButton;
    private ImageButton downloadButton;
    private ImageButton closeButton;
    private PhotoAlbumPagerAdapter adapter;

    /**
     * Keeps menuVisible and the overlay's visibility in step with each fade started by
     * animateOverlay.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Flipped here because animateOverlay already chose its target alpha from the old
            // value: true picks alpha 0 and then becomes false.
            menuVisible = !menuVisible;

            if (menuVisible) {
                // Made visible before a fade-in, since a GONE view would not show the alpha rising
                // from 0 to 1.
                layoutOverlay.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // After a fade-out the overlay becomes GONE, so its buttons stop taking clicks; after
            // a fade-in it stays VISIBLE.
            layoutOverlay.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    @Initializer
    @Override
    public boolean onCreate() {
        init(R.layout.ch_plugin_activity_photo_album, Color.BLACK, false);

        // If local mode is set but localFileUrl is null, the else branch below uses the shared
        // image list instead.
        boolean fileViewMode = getIntent().getBooleanExtra("localFileViewMode", false);
        String localFileUrl = getIntent().getStringExtra("localFileUrl");
        String fileId = getIntent().getStringExtra("fileId");

        layoutOverlay = findViewById(R.id.layout_image);
        viewPager = (PhotoViewPager) findViewById(R.id.photo_view_pager);

        copyLinkButton = (ImageButton) findViewById(R.id.button_link);
        downloadButton = (ImageButton) findViewById(R.id.button_download);
        closeButton = (ImageButton) findViewById(R.id.button_close_image);

        downloadButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Download and copy-link visibility is tied to not being in local file view mode.
        Views.setVisibility(downloadButton, !fileViewMode);
        Views.setVisibility(copyLinkButton, !fileViewMode);


        List<FileMeta> filemetas = new ArrayList<>();
        int foundPosition = -1;

        if (fileViewMode && localFileUrl != null) {
            filemetas.add(LocalImageFile.create(localFileUrl));
            foundPosition = 0;
        } else {
            List<File> imageFiles = ImageSelector.getImageFiles();
            filemetas.addAll(imageFiles);

            // Picks the first file whose id equals fileId, skipping null entries and null ids;
            // with ids a, b, c and fileId b, foundPosition becomes 1.
            for (int i = 0; i < imageFiles.size(); i++) {
                File imageFile = imageFiles.get(i);

                if (imageFile != null && imageFile.getId() != null && imageFile.getId().equals(fileId)) {
                    foundPosition = i;
                    break;
                }
            }
        }

        // The activity is the tap listener, so taps on every page come back to onPhotoTap or
        // onOutsidePhotoTap.
        this.adapter = new PhotoAlbumPagerAdapter(this, filemetas, this);
        viewPager.setAdapter(adapter);

        // An empty list or an unmatched fileId (foundPosition still -1) closes the screen instead
        // of showing some other image.
        if (!ListUtils.hasItems(filemetas) || foundPosition < 0) {
            finish();
            return false;
        }

        viewPager.setCurrentItem(foundPosition);

        return true;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        animateOverlay();
    }

    @Override
    public void onOutsidePhotoTap() {
        animateOverlay();
    }

    /**
     * The target alpha comes from menuVisible before the listener flips it: 0 when shown, 1 when
     * hidden.
     */
    private void animateOverlay() {
        layoutOverlay.animate().alpha(menuVisible ? 0 : 1).setDuration(ANIMATION_DURATION).setListener(animatorListener).start();
    }

    @Override
    public void onClick(View view) {
        // The three ids are distinct, so at most one action runs per click.
        int viewId = view.getId();
        if (viewId == R.id.button_close_image) {
            finish();
        }

        if (viewId == R.id.button_link) {
            copyLink();
        }

        if (viewId == R.id.button_download) {
            download();
        }
    }

    private void copyLink() {
        // getItem gives null for an out-of-range position, and then nothing is copied.
        FileMeta filemeta = adapter.getItem(viewPager.getCurrentItem());
        if (filemeta != null) {
            try {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", filemeta.getUrl());
                clipboard.setPrimaryClip(clip);

                UIUtils.showToast(this, ResUtils.getString(this, "ch.photo.url_copied_to_clipboard"));
            } catch (Exception e) {
                UIUtils.showToast(this, ResUtils.getString(this, "ch.photo.read_file_info_failed"));
            }
        }
    }

    private void download() {
        // Passes the current image's URL and name to DownloadActivity, flagged as an image, with
        // no transition.
        FileMeta filemeta = adapter.getItem(viewPager.getCurrentItem());
        if (filemeta != null) {
            IntentUtils.setNextActivity(this, DownloadActivity.class)
                    .putExtra("url", filemeta.getUrl())
                    .putExtra("filename", filemeta.getName())
                    .putExtra("image", true)
                    .setTransition(Transition.NONE)
                    .startActivity();
        }
    }

}
