package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;
import androidx.print.PrintHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.lb.library.ToastUtils;
import com.prisario.camera.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.EditTextDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.view.photoview.PhotoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gallery.FileHelper;
import gallery.GalleryMenu;
import gallery.ShareUtil;
import hd.photo.video.selfie.camera.R;
import popup.MenuEntry;
import uri.UriUtils;

/**
 * Full-screen viewing of a list of pictures and videos, one page each, starting at a given one;
 * pictures can be zoomed, a tap on a video plays it in the video screen. The title shows the
 * album's name and the position. The slide show variant turns the page by itself every 3 s and
 * starts again after the last. The list is handed over in memory (it may be long).
 * The bottom bar shares, favours, shows the details of or deletes the shown file; the title's
 * "more" button lists the actions of {@link GalleryMenu} for it. A tap on a picture hides both bars
 * and goes full screen, the next tap brings them back.
 */
public class PhotoPreviewActivity extends BaseGalleryActivity implements View.OnClickListener {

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
    private View topBar;
    private View bottomBar;
    private ImageView favoriteView;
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
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        images = sPending;
        group = sPendingGroup;
        sPending = null;
        sPendingGroup = null;
        if (images == null) {
            // Recreated after the process died: the list is gone.
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        super.bindView(contentView, savedInstanceState);
        slide = getIntent().getBooleanExtra(EXTRA_SLIDE, false);
        title = findViewById(R.id.photo_preview_title);
        topBar = findViewById(R.id.preview_top_layout);
        bottomBar = findViewById(R.id.preview_bottom_layout);
        favoriteView = findViewById(R.id.preview_favorite);
        findViewById(R.id.preview_more).setOnClickListener(this);
        findViewById(R.id.preview_share).setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        findViewById(R.id.preview_detail).setOnClickListener(this);
        findViewById(R.id.preview_delete).setOnClickListener(this);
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
        favoriteView.setImageResource(ShareUtil.isFavorite(this, images.get(position))
                ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    private ImageEntity current() {
        return images.get(pager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        final ImageEntity image = current();
        List<ImageEntity> shown = Collections.singletonList(image);
        int id = v.getId();
        if (id == R.id.preview_share) {
            ShareUtil.share(this, image.getPath());
        } else if (id == R.id.preview_favorite) {
            ShareUtil.setFavorite(this, shown, !ShareUtil.isFavorite(this, image));
            updateTitle(pager.getCurrentItem());
        } else if (id == R.id.preview_detail) {
            DetailActivity.openDetailActivity(this, shown);
        } else if (id == R.id.preview_delete) {
            ShareUtil.deleteImages(this, shown, new ShareUtil.CompleteListener() {
                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        removeShown(image);
                    }
                }
            });
        } else if (id == R.id.preview_more) {
            showMenu(v, image);
        }
    }

    /** Drops the deleted file from the pages; the screen closes with the last one. */
    private void removeShown(ImageEntity image) {
        int position = images.indexOf(image);
        images.remove(position);
        if (images.isEmpty()) {
            finish();
            return;
        }
        pager.getAdapter().notifyItemRemoved(position);
        // The pager moves to the neighbour on its next layout; the last page's neighbour is before it.
        updateTitle(Math.min(pager.getCurrentItem(), images.size() - 1));
    }

    private void showMenu(View anchor, final ImageEntity image) {
        List<MenuEntry> entries = new ArrayList<>();
        GalleryMenu.populateMenu(entries, image);
        PopupMenu popup = new PopupMenu(this, anchor);
        for (int i = 0; i < entries.size(); i++) {
            popup.getMenu().add(0, entries.get(i).getId(), i, entries.get(i).getId());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onMenuItem(item.getItemId(), image);
                return true;
            }
        });
        popup.show();
    }

    private void onMenuItem(int id, ImageEntity image) {
        List<ImageEntity> shown = Collections.singletonList(image);
        if (id == R.string.copy_to || id == R.string.move_to) {
            MoveToAlbumActivity.openMoveActivity(this, shown, id == R.string.copy_to);
        } else if (id == R.string.collage) {
            ShareUtil.openCollage(this, shown);
        } else if (id == R.string.play_slide_show) {
            openSlideActivity(this, images, image);
        } else if (id == R.string.main_rotate) {
            rotate(image);
        } else if (id == R.string.main_rename) {
            showRenameDialog(image);
        } else if (id == R.string.set_up_photos) {
            ShareUtil.setAsPhoto(this, image);
        } else if (id == R.string.print) {
            try {
                new PrintHelper(this).printBitmap(FileHelper.getFileName(image.getPath()), Uri.fromFile(new File(image.getPath())));
            } catch (IOException e) {
                ToastUtils.showToast(this, R.string.failed);
            }
        } else if (id == R.string.open_with) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(UriUtils.pathToUri(this, image.getPath()), image.isImage() ? "image/*" : "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.open_with)));
        }
    }

    /** Turns the picture a quarter clockwise through its EXIF orientation. */
    private void rotate(ImageEntity image) {
        try {
            ExifInterface exif = new ExifInterface(image.getPath());
            // A missing tag reads as undefined, which rotate() keeps: such a picture is upright.
            if (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0) == ExifInterface.ORIENTATION_UNDEFINED) {
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            }
            exif.rotate(90);
            exif.saveAttributes();
            image.setOrientation(exif.getRotationDegrees());
            pager.getAdapter().notifyItemChanged(images.indexOf(image));
        } catch (IOException | RuntimeException e) {
            // Formats whose EXIF can't be written (PNG, GIF, video) stay as they are.
            ToastUtils.showToast(this, R.string.failed);
        }
    }

    private void showRenameDialog(final ImageEntity image) {
        new EditTextDialog(this, new EditTextDialog.Listener() {
            @Override
            public void onInit(EditText editText) {
                String name = new File(image.getPath()).getName();
                int dot = name.lastIndexOf('.');
                editText.setText(dot > 0 ? name.substring(0, dot) : name);
                editText.setSelectAllOnFocus(true);
            }

            @Override
            public void onConfirm(Dialog dialog, String text) {
                if (!ShareUtil.renameImage(PhotoPreviewActivity.this, image, text)) {
                    ToastUtils.showToast(PhotoPreviewActivity.this, R.string.failed);
                    return;
                }
                dialog.dismiss();
                pager.getAdapter().notifyItemChanged(images.indexOf(image));
            }
        }).show();
    }

    /** A tap on a picture shows or hides the bars, going full screen while they are hidden. */
    private void toggleBars() {
        boolean hide = topBar.getVisibility() == View.VISIBLE;
        topBar.setVisibility(hide ? View.GONE : View.VISIBLE);
        bottomBar.setVisibility(hide ? View.GONE : View.VISIBLE);
        if (hide) {
            setFullScreen();
        } else {
            exitFullScreen();
        }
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
        intent.setDataAndType(entity.getUri() != null ? entity.getUri() : UriUtils.pathToUri(this, entity.getPath()), "video/*");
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
            // Keyed by the file's time as well, so a rotated or renamed file is read again.
            Glide.with(view).load(entity.getPath()).signature(new ObjectKey(new File(entity.getPath()).lastModified()))
                    .into(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.isImage()) {
                        toggleBars();
                    } else {
                        openVideo(entity);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
