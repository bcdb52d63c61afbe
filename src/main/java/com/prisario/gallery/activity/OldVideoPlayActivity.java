/*
 * openVideo puts only the file path in the intent. onCreate places a VideoView in a frame,
 * attaches the controls, and starts playback from a file Uri. With no path the screen closes at
 * once.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

/**
 * Plays a video full screen with the system playback controls; it closes when the video ends.
 */
public class OldVideoPlayActivity extends Activity {
    private static final String EXTRA_PATH = "path";

    public static void openVideo(Activity activity, ImageEntity video) {
        Intent intent = new Intent(activity, OldVideoPlayActivity.class);
        intent.putExtra(EXTRA_PATH, video.getPath());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (path == null) {
            finish();
            return;
        }
        VideoView video = new VideoView(this);
        FrameLayout root = new FrameLayout(this);
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(root);
        video.setMediaController(new MediaController(this));
        // Finishing on completion returns to the screen that opened this one.
        video.setOnCompletionListener(mp -> finish());
        video.setVideoURI(Uri.fromFile(new File(path)));
        video.start();
    }
}
