/*
 * Shows a bottom menu, 40% of the screen high, for choosing the photos placed on the freestyle
 * canvas. A vertical album list slides over a photo grid by animating its bottom margin. Picking
 * an album loads its photos on a background executor and posts them back to the UI thread, where a
 * check against currentAlbum drops stale results. Grid taps, camera results and external gallery
 * results all go through add or replace, chosen by the adapter's select mode; each call edits the
 * FreeStyleView and then refreshes the grid's selection badges. onDataChange reloads every photo
 * and album as the DataChangeListener callback, and initView also runs it once.
 */
package com.prisario.photoeditor.ui.freestyle;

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

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoAddAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoDataManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.BitmapUtils;
import com.prisario.photoeditor.utils.CropHelper;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhotoHolder;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.SimpleAnimatorListener;
import com.lb.library.ToastUtils;

import java.util.List;

import hd.photo.video.selfie.camera.R;

import media.DataChangeListener;
import media.MediaUtils;

import executor.BackgroundExecutor;
import decoration.DividerDecoration;
import decoration.EdgeSpacingDecoration;

public class FreestyleAddMenu extends BaseMenu implements DataChangeListener, View.OnClickListener {

    private FreestyleActivity mActivity;
    private FreeStyleView relateView;
    /**
     * Photos of currentAlbum; stays null for the all-photos album (bucket -100), whose grid uses
     * allPhotos instead.
     */
    private List<Photo> albumPhotos;
    private List<Photo> allPhotos;
    private List<Album> allAlbums;
    /**
     * The album shown in the grid. showAlbum and both background callbacks compare it by reference
     * to detect a newer choice.
     */
    private Album currentAlbum;
    private AppCompatTextView tvAlbumName;
    private RecyclerView rvPhoto;
    private RecyclerView rvAlbum;
    private AlbumAdapter albumAdapter;
    private PhotoAddAdapter photoAdapter;
    /**
     * rvAlbum's own layout params, changed in place by AlbumAnimatorUpdateListener on each frame.
     */
    private FrameLayout.LayoutParams layoutParams;
    private ValueAnimator showAlbumAnimator;
    private ValueAnimator hideAlbumAnimator;

    public FreestyleAddMenu(FreestyleActivity activity, FreeStyleView relateView) {
        super(activity);
        this.mActivity = activity;
        this.relateView = relateView;
        initView();
    }

    @Override
    public int getHeight() {
        // Forty percent of the screen height: a 2000 px tall screen gives 800 px.
        return (int) (ScreenUtil.getScreenHeight(mActivity) * 0.4f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_freestyle_add;
    }

    @Override
    public void show() {
        // Re-queries the selection counts so the badges match the activity's current selection.
        photoAdapter.notifyCheckChanged();
    }

    @Override
    public void hide() {

    }

    @Override
    public void initView() {
        view.findViewById(R.id.album_name_layout).setOnClickListener(this);
        view.findViewById(R.id.menu_close).setOnClickListener(this);
        tvAlbumName = view.findViewById(R.id.tv_album_name);
        // Used as the grid's span count: 6 columns in landscape, 4 in portrait.
        int itemWidth = ScreenUtil.isLandscape(mActivity) ? 6 : 4;
        int itemSpacing = DensityUtil.dp2px(mActivity, 1F);
        rvAlbum = view.findViewById(R.id.rv_album);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rvAlbum.setLayoutManager(linearLayoutManager);
        rvAlbum.addItemDecoration(new DividerDecoration(DensityUtil.dp2px(mActivity, 1F),
                ContextCompat.getColor(mActivity, R.color.divider_color), false));
        // The all-photos entry takes its count and cover from allPhotos, which onDataChange fills
        // in.
        albumAdapter = new AlbumAdapter(mActivity, new AlbumAdapter.AlbumCallback() {
            @Override
            public int getPhotoCount() {
                return allPhotos.size();
            }

            @Override
            public Photo getCoverPhoto() {
                return allPhotos.get(0);
            }

            @Override
            public void onAlbumClick(int position, Album album) {
                // bucket id -101 is the entry that opens the external gallery
                if (album.getBucketId() == -101) {
                    CropHelper.openGoogleGallery(mActivity);
                    hideAlbum();
                } else {
                    showAlbum(album);
                }
            }
        });
        rvAlbum.setAdapter(albumAdapter);
        rvPhoto = view.findViewById(R.id.rv_photo);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, itemWidth, GridLayoutManager.VERTICAL, false);
        rvPhoto.setLayoutManager(gridLayoutManager);
        rvPhoto.addItemDecoration(new EdgeSpacingDecoration(itemSpacing));
        photoAdapter = new PhotoAddAdapter(mActivity, new PhotoAddAdapter.PhotoAddCallback() {
            @Override
            public int getSelectedIndex(Photo photo) {
                return getPhotoSize(photo);
            }

            @Override
            public void onItemClick(int position, Photo photo) {
                // Grid position 0 is the camera tile, so only later positions map to photos.
                if (position == 0) {
                    mActivity.openCamera();
                } else {
                    // select mode 0 adds the photo, any other mode replaces the current one
                    if (photoAdapter.getSelectMode() == 0) {
                        add(photo);
                    } else {
                        replace(photo);
                    }
                }
            }

            @Override
            public void onDeleteClick(int position, Photo photo) {
                delete(photo);
            }
        });
        rvPhoto.setAdapter(photoAdapter);

        // Kept so the update listener can set bottomMargin without reading the params again on
        // each frame.
        layoutParams = (FrameLayout.LayoutParams) rvAlbum.getLayoutParams();
        ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new AlbumAnimatorUpdateListener();
        // Created with no values; showAlbum and hideAlbum set the range from rvPhoto's current
        // height before each start.
        showAlbumAnimator = ObjectAnimator.ofInt();
        showAlbumAnimator.setDuration(100L);
        showAlbumAnimator.addUpdateListener(animatorUpdateListener);
        showAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at start, so the list shows while its margin shrinks toward 0.
                rvAlbum.setVisibility(View.VISIBLE);
            }
        });
        hideAlbumAnimator = ObjectAnimator.ofInt();
        hideAlbumAnimator.setDuration(100L);
        hideAlbumAnimator.addUpdateListener(animatorUpdateListener);
        hideAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only once the margin reaches rvPhoto's height, so the list slides away
                // before it disappears.
                rvAlbum.setVisibility(View.GONE);
            }
        });
        // First load of albums and photos; the grid stays empty until the background task posts
        // back.
        onDataChange();
    }

    public void setOpenType(int openType) {
        photoAdapter.setSelectMode(openType);
    }

    /**
     * Counts how many entries of the activity's selection equal this photo. The same photo added
     * twice gives 2, and 0 means not selected.
     */
    private int getPhotoSize(Photo photo) {
        int size = 0;
        for (Photo i : mActivity.getSelectPhotos()) {
            if (i.equals(photo)) {
                size++;
            }
        }
        return size;
    }

    public void add(Photo photo) {
        // Taps are dropped while the view is loading a photo.
        if (relateView.isLoadingPhoto()) {
            return;
        }
        // At most 9 photos are allowed; a tenth add shows a tip with 9 formatted into it.
        if (mActivity.getSelectPhotos().size() >= 9) {
            ToastUtils.show(mActivity, String.format(mActivity.getString(R.string.bg_image_tip), 9));
            return;
        }
        // Only photos that pass BitmapUtils.checkImageRatio are added.
        if (BitmapUtils.checkImageRatio(mActivity, photo.getData())) {
            relateView.addPhoto(new FreestylePhotoHolder(mActivity, photo));
            photoAdapter.notifyCheckChanged();
        }
    }

    public void delete(Photo photo) {
        if (relateView.isLoadingPhoto()) {
            return;
        }
        // The last remaining photo can't be deleted, so the canvas keeps at least one.
        if (mActivity.getSelectPhotos().size() == 1) {
            ToastUtils.show(mActivity, R.string.freestyle_delete_tip);
            return;
        }
        relateView.deletePhoto(new FreestylePhotoHolder(mActivity, photo));
        photoAdapter.notifyCheckChanged();
    }

    public void replace(Photo photo) {
        if (relateView.isLoadingPhoto()) {
            return;
        }
        // Unlike add, no count limit is checked here; only the ratio check gates the replacement.
        if (BitmapUtils.checkImageRatio(mActivity, photo.getData())) {
            relateView.replacePhoto(new FreestylePhotoHolder(mActivity, photo));
            photoAdapter.notifyCheckChanged();
        }
    }

    @Override
    public void onDataChange() {
        // Captured on the UI thread so the posted result can tell whether another album was picked
        // during the load.
        final Album previousAlbum = currentAlbum;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<Photo> photos = PhotoDataManager.getInstance().getAllPhotos();
                final List<Album> albums = PhotoDataManager.getInstance().getAllAlbums();
                Album album = previousAlbum;
                // If the previous album is missing from the new list, the first album is used
                // instead, or null when there are no albums.
                if (album != null && !albums.contains(album)) {
                    album = null;
                }
                if (album == null && albums.size() > 0) {
                    album = albums.get(0);
                }
                final Album loadedAlbum = album;
                // bucket id -100 is the album holding all photos
                final List<Photo> loadedPhotos = album != null && album.getBucketId() != -100
                        ? PhotoDataManager.getInstance().getAlbumPhotos(album) : null;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        allPhotos = photos;
                        allAlbums = albums;
                        albumAdapter.setAlbums(allAlbums);
                        // An album picked or loaded in the meantime is reloaded from the new data.
                        if (currentAlbum != previousAlbum) {
                            if (currentAlbum != null) {
                                loadAlbumPhoto();
                            }
                            return;
                        }
                        // Otherwise the background choice wins. For example, if the old album was
                        // removed, the first album and its photos are shown.
                        currentAlbum = loadedAlbum;
                        albumPhotos = loadedPhotos;
                        // An empty name is shown when there are no albums.
                        tvAlbumName.setText(currentAlbum == null ? "" : currentAlbum.getBucketDisplayName());
                        photoAdapter.setPhotos(currentAlbum == null ? null : currentAlbum.getBucketId() == -100 ? allPhotos : albumPhotos);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.album_name_layout) {
            // The name text's selected state doubles as the list-open flag; showAlbum and
            // hideAlbum toggle it.
            if (tvAlbumName.isSelected()) {
                hideAlbum();
            } else {
                showAlbum();
            }
        } else if (id == R.id.menu_close) {
            mActivity.hideMenu();
        }
    }

    private void showAlbum() {
        // A running hide is cancelled first so the two animators don't both write the margin. The
        // show's start listener then makes the list visible again.
        hideAlbumAnimator.cancel();
        // The margin runs from rvPhoto's height to 0, e.g. 600 px to 0 over 100 ms, so the list
        // grows to full size.
        showAlbumAnimator.setIntValues(rvPhoto.getHeight(), 0);
        showAlbumAnimator.start();
        tvAlbumName.setSelected(true);
    }

    private void hideAlbum() {
        hideAlbumAnimator.setIntValues(0, rvPhoto.getHeight());
        hideAlbumAnimator.start();
        tvAlbumName.setSelected(false);
    }

    public void showAlbum(Album album) {
        // The list closes even when the already shown album is tapped again.
        hideAlbum();
        // Compared by reference: the same album skips the reload and keeps the scroll position.
        if (currentAlbum == album) {
            return;
        }
        currentAlbum = album;
        loadAlbumPhoto();
        // A newly chosen album starts at the top of the grid.
        rvPhoto.scrollToPosition(0);
    }

    private void loadAlbumPhoto() {
        // Snapshotted so the UI-thread check can tell whether this load is still the latest.
        final Album album = currentAlbum;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // No query is made for the all-photos album; its grid uses allPhotos.
                final List<Photo> photos = album != null && album.getBucketId() != -100
                        ? PhotoDataManager.getInstance().getAlbumPhotos(album) : null;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A newer album choice has its own load running.
                        if (currentAlbum != album) {
                            return;
                        }
                        albumPhotos = photos;
                        // Assumes album is non-null here, which holds when this is reached
                        // from showAlbum with a real album.
                        tvAlbumName.setText(album.getBucketDisplayName());
                        photoAdapter.setPhotos(album.getBucketId() == -100 ? allPhotos : albumPhotos);
                    }
                });
            }
        });
    }

    public void onGoogleGalleryResult(String data) {
        // The returned path is matched against the loaded allPhotos. A file not among them shows
        // the unsupported tip instead.
        Photo photo = MediaUtils.findPhoto(allPhotos, data);
        if (photo != null) {
            if (photoAdapter.getSelectMode() == 0) {
                add(photo);
            } else {
                replace(photo);
            }
        } else {
            ToastUtils.show(mActivity, R.string.can_not_support_tip);
        }
    }

    public void onCameraResult(Photo photo) {
        // A camera photo follows the same add-or-replace mode as a grid tap.
        if (photoAdapter.getSelectMode() == 0) {
            add(photo);
        } else {
            replace(photo);
        }
    }

    private class AlbumAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated int becomes the list's bottom margin, and setting the params again lays
            // the list out anew on each frame.
            layoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
            rvAlbum.setLayoutParams(layoutParams);
        }
    }
}
