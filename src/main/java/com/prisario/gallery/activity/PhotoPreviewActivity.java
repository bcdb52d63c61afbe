package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.view.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import hd.photo.video.selfie.camera.R;

/**
 * Full-screen viewing of a list of pictures and videos, one page each, starting at a given one;
 * pictures can be zoomed, a tap on a video plays it in the video screen. The title shows the
 * album's name and the position. The slide show variant turns the page by itself every 3 s and
 * starts again after the last. The list is handed over in memory (it may be long).
 */
public class PhotoPreviewActivity extends AppCompatActivity {

    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_SLIDE = "slide";
    private static final long SLIDE_INTERVAL = 3000L;

    /** The list for the next screen; taken over (and cleared) when the screen is created. */
    private static List<ImageEntity> sPending;
    private static GroupEntity sPendingGroup;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<ImageEntity> images;
    private GroupEntity group;
    private ViewPager2 pager;
    private TextView title;
    private boolean slide;

    /**
     * @param fromCamera true when opened from the camera; the camera album is then the group
     */
    public static void openPreviewActivity(Activity activity, List<ImageEntity> images, int index, GroupEntity group, boolean fromCamera) {
        open(activity, images, index, group, false);
    }

    /** The slide show of the pictures, from the given one (the first when null). */
    public static void openSlideActivity(Activity activity, List<ImageEntity> images, ImageEntity start) {
        open(activity, images, start == null ? 0 : Math.max(0, images.indexOf(start)), null, true);
    }

    private static void open(Activity activity, List<ImageEntity> images, int index, GroupEntity group, boolean slide) {
        if (images == null || images.isEmpty()) {
            return;
        }
        sPending = new ArrayList<>(images);
        sPendingGroup = group;
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_SLIDE, slide);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = sPending;
        group = sPendingGroup;
        sPending = null;
        sPendingGroup = null;
        if (images == null) {
            // Recreated after the process died: the list is gone.
            finish();
            return;
        }
        slide = getIntent().getBooleanExtra(EXTRA_SLIDE, false);
        setContentView(R.layout.activity_photo_preview);
        title = findViewById(R.id.photo_preview_title);
        pager = findViewById(R.id.photo_preview_pager);
        pager.setAdapter(new PageAdapter());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
        int index = Math.min(Math.max(0, getIntent().getIntExtra(EXTRA_INDEX, 0)), images.size() - 1);
        pager.setCurrentItem(index, false);
        updateTitle(index);
    }

    private void updateTitle(int position) {
        String name = group != null ? group.getBucketName() : images.get(position).getBucketName();
        title.setText((name == null ? "" : name + "  ") + (position + 1) + "/" + images.size());
    }

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size(), true);
            handler.postDelayed(this, SLIDE_INTERVAL);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (slide && images != null) {
            handler.postDelayed(nextSlide, SLIDE_INTERVAL);
        }
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(nextSlide);
        super.onPause();
    }

    private void openVideo(ImageEntity entity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(entity.getUri() != null ? entity.getUri() : Uri.fromFile(new File(entity.getPath())), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PhotoView view = new PhotoView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setCheckBounds(true);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ImageEntity entity = images.get(position);
            PhotoView view = (PhotoView) holder.itemView;
            Glide.with(view).load(entity.getPath()).into(view);
            view.setOnClickListener(entity.isImage() ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideo(entity);
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
