/*
 * Returns false at once when the url extra is missing. Otherwise it shows the layout on black,
 * sets the filename as the title and wires the close button. It then plays the url in a VideoView
 * with a MediaController for play and seek.
 */
package com.dordavel.channel.plugin.android.activity.video;

import android.graphics.Color;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity2;
import com.dordavel.channel.plugin.android.util.Initializer;

/**
 * Plays a chat's video (extras "url", "filename") with play and seek controls.
 */
public class VideoViewerActivity extends BaseActivity2 {

    @Initializer
    @Override
    public boolean onCreate() {
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            return false;
        }
        // init runs only after the url check, so no layout is built for a missing url.
        init(R.layout.ch_plugin_activity_video_viewer, Color.BLACK, false);

        TextView title = findViewById(R.id.ch_text_video_title);
        title.setText(getIntent().getStringExtra("filename"));
        findViewById(R.id.ch_button_video_close).setOnClickListener(v -> finish());

        VideoView videoView = findViewById(R.id.ch_video_view);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(url));
        // Playback starts only once the player is prepared, so a slow stream begins by itself when
        // ready.
        videoView.setOnPreparedListener(player -> videoView.start());
        return true;
    }
}
