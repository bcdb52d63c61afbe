/*
 * Lets the user pick photos from device albums to add to a template or to swap into it. Album and
 * photo lists are loaded off the main thread through FeatureFlags and handed back on the UI
 * thread, where the current album decides which list the grid shows. Taps on albums and photos
 * reach showAlbum, add or replace through the adapter callbacks. add and replace pass a
 * TemplatePhoto to the TemplateViewGroup only once BitmapUtils accepts the image ratio. The album
 * list is shown and hidden by animating its bottom margin, and the album name's selected state
 * records whether it is open.
 */
package com.prisario.photoeditor.ui.template;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoAddAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.BitmapUtils;
import com.prisario.photoeditor.utils.CropHelper;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.SimpleAnimatorListener;
import com.lb.library.ToastUtils;

import java.util.List;

import executor.BackgroundExecutor;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import media.DataChangeListener;
import media.ExportUtils;

import decoration.DividerDecoration;
import decoration.EdgeSpacingDecoration;

public class TemplateAddMenu extends BaseMenu
        implements DataChangeListener, View.OnClickListener {
    private TemplateActivity mActivity;
    private TemplateViewGroup mTemplateViewGroup;
    private AppCompatTextView tvAlbumName;
    private RecyclerView rvAlbum;
    private RecyclerView rvPhoto;

    private List<Album> allAlbums;
    private AlbumAdapter albumAdapter;
    /**
     * Album whose photos the grid shows; both background loads compare against it when they
     * return, to drop results made stale by a newer choice.
     */
    private Album currentAlbum;

    /**
     * Every photo from the last data load; it doubles as the photo list of the all-photos album
     * (bucket id -100) and as the lookup source for gallery results.
     */
    private List<Photo> allPhotos;
    /**
     * Photos of the current album when it is not the all-photos album; the loads leave it null for
     * that album.
     */
    private List<Photo> albumPhotos;
    private PhotoAddAdapter photoAdapter;

    private ValueAnimator showAlbumAnimator;
    private ValueAnimator hideAlbumAnimator;
    /**
     * rvAlbum's own layout params, mutated in place by both animators on every frame.
     */
    private FrameLayout.LayoutParams layoutParams;

    public TemplateAddMenu(TemplateActivity activity, TemplateViewGroup viewGroup) {
        super(activity);
        this.mActivity = activity;
        this.mTemplateViewGroup = viewGroup;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layout_template_add_menu;
    }

    @Override
    public int getHeight() {
        // The menu takes 40% of the screen height, e.g. 800 px on a screen 2000 px tall.
        return (int) (0.4f * ScreenUtil.getScreenHeight(mActivity));
    }

    @Override
    public void initView() {
        view.findViewById(ResourceIds.album_layout).setOnClickListener(this);
        view.findViewById(ResourceIds.btn_back).setOnClickListener(this);
        tvAlbumName = view.findViewById(ResourceIds.tv_album_name);

        // The grid has 6 columns in landscape and 4 in portrait.
        int spanCount = ScreenUtil.isLandscape(mActivity) ? 6 : 4;
        int dp1 = DensityUtil.dp2px(mActivity, 1.0f);

        rvAlbum = view.findViewById(ResourceIds.rv_album);
        LinearLayoutManager albumManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        rvAlbum.setLayoutManager(albumManager);
        rvAlbum.addItemDecoration(new DividerDecoration(DensityUtil.dp2px(mActivity, 1.0f), ContextCompat.getColor(mActivity, ColorRes.divider_color), false));
        albumAdapter = new AlbumAdapter(mActivity, new AlbumAdapter.AlbumCallback() {
            @Override
            public int getPhotoCount() {
                return allPhotos.size();
            }

            @Override
            public Photo getFirstPhoto() {
                return allPhotos.get(0);
            }

            @Override
            public void onAlbumClick(int position, Album album) {
                // bucket id -101 is the entry that opens the system gallery
                if (album.getBucketId() == -101L) {
                    CropHelper.openSystemGallery(mActivity);
                    hideAlbum();
                } else {
                    showAlbum(album);
                }
            }
        });
        rvAlbum.setAdapter(albumAdapter);

        rvPhoto = view.findViewById(ResourceIds.rv_photo);
        GridLayoutManager gridManager = new GridLayoutManager(mActivity, spanCount, RecyclerView.VERTICAL, false);
        rvPhoto.setLayoutManager(gridManager);
        rvPhoto.addItemDecoration(new EdgeSpacingDecoration(dp1));
        photoAdapter = new PhotoAddAdapter(mActivity, new PhotoAddAdapter.PhotoAddCallback() {
            @Override
            public int getSelectedIndex(Photo photo) {
                // The adapter gets how many times this photo is already placed, not a position.
                return getPhotoSize(photo);
            }

            @Override
            public void onItemClick(int position, Photo photo) {
                // the first item opens the camera; select mode 2 adds, other modes replace
                if (position == 0) {
                    mActivity.openCamera();
                } else if (photoAdapter.getSelectMode() == 2) {
                    add(photo);
                } else {
                    replace(photo);
                }
            }

            @Override
            public void onDeleteClick(int position, Photo photo) {
            }
        });
        rvPhoto.setAdapter(photoAdapter);

        // The cast requires rvAlbum to sit in a FrameLayout; this one params object is reused for
        // every animation frame.
        layoutParams = (FrameLayout.LayoutParams) rvAlbum.getLayoutParams();
        AlbumHeightUpdater heightUpdater = new AlbumHeightUpdater();
        // Created without values; hideAlbum and showAlbum set start and end from the grid's
        // current height right before each start, as they do for the hide animator below.
        showAlbumAnimator = ObjectAnimator.ofInt();
        showAlbumAnimator.setDuration(100L);
        showAlbumAnimator.addUpdateListener(heightUpdater);
        showAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so the list can be seen while its margin shrinks.
                rvAlbum.setVisibility(View.VISIBLE);
            }
        });
        hideAlbumAnimator = ObjectAnimator.ofInt();
        hideAlbumAnimator.setDuration(100L);
        hideAlbumAnimator.addUpdateListener(heightUpdater);
        hideAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set GONE only after the margin has finished growing, so the list animates out
                // before it disappears.
                rvAlbum.setVisibility(View.GONE);
            }
        });
        // Starts the first asynchronous load; the photo and album fields stay null until it
        // returns.
        onDataChange();
    }

    /**
     * A camera photo is applied like a grid tap: select mode 2 adds it, any other mode replaces.
     */
    public void onCameraResult(Photo photo) {
        if (photoAdapter.getSelectMode() == 2) {
            add(photo);
        } else {
            replace(photo);
        }
    }

    public void onGoogleGalleryResult(String filename) {
        // The filename is matched only against allPhotos from the last load; if no match is found,
        // a toast is shown and nothing is added.
        Photo photo = ExportUtils.findPhoto(allPhotos, filename);
        if (photo != null) {
            if (photoAdapter.getSelectMode() == 2) {
                add(photo);
            } else {
                replace(photo);
            }
        } else {
            ToastUtils.showToast(mActivity, StringRes.photo_not_found);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceIds.album_layout) {
            // The album name's selected flag is the open state of the album list: showAlbum() sets
            // it and hideAlbum() clears it.
            if (tvAlbumName.isSelected()) {
                hideAlbum();
            } else {
                showAlbum();
            }
        } else if (id == ResourceIds.btn_back) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onDataChange() {
        // Snapshot of the album at call time; the UI step compares it with currentAlbum to tell
        // whether another album was chosen during the load.
        final Album previousAlbum = currentAlbum;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<Photo> loadedAll = FeatureFlags.getInstance().getAllPhotos();
                final List<Album> albums = FeatureFlags.getInstance().getAllAlbums();
                Album album = previousAlbum;
                if (album != null) {
                    // A previously shown album that is no longer in the list falls back to the
                    // first album, or to null when there are no albums; e.g. removing the open
                    // album switches to albums.get(0).
                    if (!albums.contains(album)) {
                        album = null;
                    }
                }
                if (album == null) {
                    if (albums.size() > 0) {
                        album = albums.get(0);
                    }
                }
                final Album loadedAlbum = album;
                // bucket id -100 is the all-photos album. The all-photos album reuses allPhotos,
                // so only other albums need a separate query.
                final List<Photo> loadedPhotos = album != null && album.getBucketId() != -100L
                        ? FeatureFlags.getInstance().getAlbumPhotos(album) : null;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        allPhotos = loadedAll;
                        allAlbums = albums;
                        albumAdapter.setAlbums(allAlbums);
                        // An album picked or loaded in the meantime is reloaded from the new data.
                        if (currentAlbum != previousAlbum) {
                            if (currentAlbum != null) {
                                loadAlbumPhoto();
                            }
                            return;
                        }
                        // Reached only when no album was chosen meanwhile, so the album picked in
                        // the background and its photos are applied together.
                        currentAlbum = loadedAlbum;
                        albumPhotos = loadedPhotos;
                        tvAlbumName.setText(currentAlbum == null ? "" : currentAlbum.getBucketDisplayName());
                        List<Photo> photos = currentAlbum == null ? null : (currentAlbum.getBucketId() == -100L ? allPhotos : albumPhotos);
                        photoAdapter.setPhotos(photos);
                    }
                });
            }
        });
    }

    public void replace(Photo photo) {
        // Photos that fail the ratio check are ignored without notice; on success the adapter
        // redraws its check marks so the per-photo counts refresh.
        if (BitmapUtils.checkImageRatio(mActivity, photo.getData())) {
            mTemplateViewGroup.replacePhoto(new TemplatePhoto(mActivity, photo));
            photoAdapter.notifyCheckChanged();
        }
    }

    public void add(Photo photo) {
        // Same check as replace, but the photo is added to the template instead of replacing one.
        if (BitmapUtils.checkImageRatio(mActivity, photo.getData())) {
            mTemplateViewGroup.addPhoto(new TemplatePhoto(mActivity, photo));
            photoAdapter.notifyCheckChanged();
        }
    }

    public void setOpenType(int type) {
        // Mode 2 makes grid taps, camera results and gallery results add photos; any other value
        // makes them replace.
        photoAdapter.setSelectMode(type);
    }

    /**
     * Counts occurrences rather than testing membership: a photo listed twice in getSelectPhotos
     * yields 2, and an unused one yields 0.
     */
    private int getPhotoSize(Photo photo) {
        int size = 0;
        List<Photo> photos = mActivity.getSelectPhotos();
        for (Photo s : photos) {
            if (s.equals(photo)) {
                size++;
            }
        }
        return size;
    }

    @Override
    public void show() {
        // Recounts the check marks each time the menu is shown; in add mode it also calls
        // setAddCurrentTemplateView on the view group.
        photoAdapter.notifyCheckChanged();
        if (photoAdapter.getSelectMode() == 2) {
            mTemplateViewGroup.setAddCurrentTemplateView();
        }
    }

    @Override
    public void hide() {
    }


    public void showAlbum(Album bucket) {
        // The list is closed first, so tapping the album already shown just closes it without
        // reloading.
        hideAlbum();
        if (currentAlbum == bucket) {
            return;
        }
        this.currentAlbum = bucket;
        loadAlbumPhoto();
        // A newly chosen album starts at the top of the grid.
        rvPhoto.scrollToPosition(0);
    }

    private void hideAlbum() {
        // The bottom margin runs from 0 up to the grid's height, e.g. 0 to 600 px over 100 ms for
        // a 600 px grid, after which the end listener sets the list GONE.
        hideAlbumAnimator.setIntValues(0, rvPhoto.getHeight());
        hideAlbumAnimator.start();
        tvAlbumName.setSelected(false);
    }

    private void showAlbum() {
        // Stops a running hide so both animators do not write the margin at once; the show then
        // runs from the grid height back down to 0.
        hideAlbumAnimator.cancel();
        showAlbumAnimator.setIntValues(rvPhoto.getHeight(), 0);
        showAlbumAnimator.start();
        tvAlbumName.setSelected(true);
    }

    private void loadAlbumPhoto() {
        // Captured so the UI step can tell whether this load is still the latest.
        final Album album = currentAlbum;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Nothing is queried for the all-photos album; the UI step uses allPhotos instead.
                final List<Photo> loaded = album != null && album.getBucketId() != -100L
                        ? FeatureFlags.getInstance().getAlbumPhotos(album) : null;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A newer album choice has its own load running.
                        if (currentAlbum != album) {
                            return;
                        }
                        albumPhotos = loaded;
                        // No null check here: this is only reached with a non-null album from the
                        // list.
                        tvAlbumName.setText(album.getBucketDisplayName());
                        List<Photo> photos = album.getBucketId() == -100L ? allPhotos : albumPhotos;
                        photoAdapter.setPhotos(photos);
                    }
                });
            }
        });
    }

    /**
     * Shared by both animators: each frame writes the animated int into the album list's bottom
     * margin and reapplies the params so the layout updates.
     */
    private class AlbumHeightUpdater implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            layoutParams.bottomMargin = (int) animation.getAnimatedValue();
            rvAlbum.setLayoutParams(layoutParams);
        }
    }
}
