/*
 * Reads a ShareParams from the intent, previews the first saved path with Glide and wires the
 * back, home and send buttons. Send turns every path into a Uri and opens the system chooser. Home
 * goes through the params' home delegate, which is given a callback that finishes this screen. An
 * intent with no params or no paths closes the screen before any layout is set.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.params.ShareParams;

import java.util.ArrayList;
import java.util.List;

import hd.photo.video.selfie.camera.R;
import uri.UriUtils;

/**
 * The screen after an editor saved its result: it shows the first saved file and offers to share
 * all of them or to go home. Home asks the params' home delegate (the host app's home), or else
 * just closes this screen.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private ShareParams params;

    public static void openActivity(Activity activity, ShareParams params) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(ShareParams.EXTRA_PARAMS, params);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = getIntent().getParcelableExtra(ShareParams.EXTRA_PARAMS);
        // The early finish covers null params, a null path list and an empty one, so the rest of
        // the class can call getPaths().get(0) and iterate getPaths() without further checks.
        if (params == null || params.getPaths() == null || params.getPaths().isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_editor_share);
        findViewById(R.id.editor_share_back).setOnClickListener(this);
        findViewById(R.id.editor_share_home).setOnClickListener(this);
        findViewById(R.id.editor_share_send).setOnClickListener(this);
        ImageView image = findViewById(R.id.editor_share_image);
        Glide.with(this).load(params.getPaths().get(0)).into(image);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editor_share_back) {
            onBackPressed();
        } else if (id == R.id.editor_share_home) {
            goHome();
        } else if (id == R.id.editor_share_send) {
            share();
        }
    }

    private void goHome() {
        // Handed to the delegate, which decides when this screen finishes; with no delegate it
        // runs at once.
        Runnable close = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        IGoHomeDelegate delegate = params.getHomeDelegate();
        if (delegate != null) {
            delegate.goHome(this, close);
        } else {
            close.run();
        }
    }

    /** One file goes with ACTION_SEND, several with ACTION_SEND_MULTIPLE. */
    private void share() {
        List<String> paths = params.getPaths();
        ArrayList<Uri> uris = new ArrayList<>();
        boolean video = false;
        for (String path : paths) {
            uris.add(UriUtils.pathToUri(this, path));
            video |= path.toLowerCase().endsWith(".mp4");
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(video ? "video/*" : "image/*");
        // Lets the app picked in the chooser read the content URIs built above.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.editor_share)));
    }
}
