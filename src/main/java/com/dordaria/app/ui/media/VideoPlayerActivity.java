/*
 * onCreate wires the layout's VideoView. A MediaController is attached for play, pause and
 * seeking, the path comes from the "url" extra, and start() is called at once, so playback begins
 * when the video is ready.
 */
package com.dordaria.app.ui.media;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseActivity;

/**
 * Plays the video at "url" with the platform's player and its controls.
 */
@Route(path = "/activity/VideoPlayerA")
public class VideoPlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("url"));
        videoView.start();
    }
}
