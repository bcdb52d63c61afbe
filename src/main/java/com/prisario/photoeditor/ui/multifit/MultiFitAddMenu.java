/*
 * Runs the photo picker panel of the multi-fit screen: an album list that slides over a photo
 * grid, where tapping a photo adds it to the activity's selection and a delete control removes
 * one. Photo and album lists load on BackgroundExecutor and are applied on the UI thread, where
 * currentAlbum is compared with the album captured when the load began, so a stale load does not
 * overwrite a newer choice. The selection itself lives in the activity; this menu caps it at 9,
 * keeps at least 1, runs each photo through an image-ratio check and refreshes the adapter's check
 * marks after each change. Camera and gallery results come in through onCameraResult and the
 * gallery result method and use the same add path.
 */
package com.prisario.photoeditor.ui.multifit;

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

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoAddAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.BitmapUtils;
import com.prisario.photoeditor.utils.CropHelper;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.SimpleAnimatorListener;
import com.lb.library.ToastUtils;

import java.util.List;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import media.DataChangeListener;
import media.ExportUtils;

import decoration.DividerDecoration;
import decoration.EdgeSpacingDecoration;

import executor.BackgroundExecutor;

public class MultiFitAddMenu extends BaseMenu implements DataChangeListener, View.OnClickListener
{
    /**
     * Every photo from getAllPhotos; backs the bucket -100 album and the adapter's count and
     * first-photo callbacks. Null until the first onDataChange load reaches the UI thread.
     */
    private List<Photo> allPhotos;
    private PhotoAddAdapter photoAdapter;
    private RecyclerView rvAlbum;
    private List<Album> allAlbums;
    private AppCompatTextView tvAlbumName;
    /**
     * Layout params of rvAlbum, captured once and mutated by both animators to move the album list
     * through its bottom margin.
     */
    private FrameLayout.LayoutParams layoutParams;
    private RecyclerView rvPhoto;
    /**
     * Album shown in the grid; the UI-thread parts of both loads compare it by reference to spot a
     * newer choice.
     */
    private Album currentAlbum;
    private List<Photo> albumPhotos;
    private ValueAnimator showAlbumAnimator;
    private ValueAnimator hideAlbumAnimator;
    private AlbumAdapter albumAdapter;
    private MultiFitActivity mActivity;

    public MultiFitAddMenu(MultiFitActivity activity)
    {
        super(activity);
        mActivity = activity;
        initView();
    }

    public void add(Photo selectPhoto)
    {
        // A selection of 9 only shows the formatted limit message; a tenth tap adds nothing.
        if (mActivity.getSelectPhotos().size() >= 9)
        {
            ToastUtils.showMessage(mActivity, String.format(mActivity.getString(StringRes.selectLimitFormat), 9));
            return;
        }
        // Only photos passing BitmapUtils.checkImageRatio are added; otherwise nothing changes
        // here.
        if (BitmapUtils.checkImageRatio(mActivity, selectPhoto.getData()))
        {
            mActivity.addPhoto(selectPhoto);
            photoAdapter.notifyCheckChanged();
        }
    }

    public void delete(Photo selectPhoto)
    {
        // With exactly one photo selected, delete only shows a message, so the selection never
        // drops below one here.
        if (mActivity.getSelectPhotos().size() == 1)
        {
            ToastUtils.showMessageRes(mActivity, StringRes.atLeastOnePhoto);
            return;
        }
        if (BitmapUtils.checkImageRatio(mActivity, selectPhoto.getData()))
        {
            mActivity.deletePhoto(selectPhoto);
            photoAdapter.notifyCheckChanged();
        }
    }

    /**
     * Counts equal photos in the activity's selection; the adapter reads it through
     * getSelectedIndex, so 0 means unselected and 2 means the photo was added twice.
     */
    private int getPhotoSize(Photo photo)
    {
        int count = 0;
        for (Photo select : mActivity.getSelectPhotos())
        {
            if (select.equals(photo))
            {
                count++;
            }
        }
        return count;
    }

    private void showAlbum()
    {
        // A running hide is cancelled so the two animators don't both write the margin. The bottom
        // margin then animates from the grid's height to 0 over 100 ms, e.g. 600 px down to 0.
        hideAlbumAnimator.cancel();
        showAlbumAnimator.setIntValues(rvPhoto.getHeight(), 0);
        showAlbumAnimator.start();
        // The label's selected state serves as the open flag that onClick toggles on.
        tvAlbumName.setSelected(true);
    }

    private void hideAlbum()
    {
        hideAlbumAnimator.setIntValues(0, rvPhoto.getHeight());
        hideAlbumAnimator.start();
        tvAlbumName.setSelected(false);
    }

    @Override
    public void show()
    {
        // The selection lives in the activity and can change while this menu is hidden, so check
        // marks are refreshed on each show.
        photoAdapter.notifyCheckChanged();
    }

    @Override
    public int getHeight()
    {
        // 40% of the screen height, e.g. a 2000 px screen gives 800 px.
        return (int) (ScreenUtil.getScreenHeight(mActivity) * 0.4f);
    }

    @Override
    protected int getLayoutId()
    {
        return ResourceIdsPrimary.multiFitAddMenu;
    }

    @Override
    public void hide()
    {
    }

    @Override
    public void initView()
    {
        view.findViewById(ResourceIds.albumSelector).setOnClickListener(this);
        view.findViewById(ResourceIds.addMenuClose).setOnClickListener(this);
        tvAlbumName = view.findViewById(ResourceIds.tvAlbumName);
        // Grid column count: 6 in landscape, 4 in portrait.
        int imageViewWidth = ScreenUtil.isLandscape(mActivity) ? 6 : 4;
        int imageViewHorizontalSpace = DensityUtil.dp2px(mActivity, 1f);
        rvAlbum = view.findViewById(ResourceIds.rvAlbum);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rvAlbum.setLayoutManager(layoutManager);
        rvAlbum.addItemDecoration(new DividerDecoration(DensityUtil.dp2px(mActivity, 1f), ContextCompat.getColor(mActivity, ColorRes.dividerColor), false));
        albumAdapter = new AlbumAdapter(mActivity, new AlbumAdapter.AlbumCallback()
        {
            @Override
            public int getAllPhotoCount()
            {
                return allPhotos.size();
            }

            @Override
            public Photo getFirstPhoto()
            {
                return allPhotos.get(0);
            }

            @Override
            public void onAlbumClick(int position, Album album)
            {
                // The -101 bucket lists no photos; it opens an external gallery through CropHelper
                // and closes the album list.
                if (album.getBucketId() == -101L)
                {
                    CropHelper.openGoogleGallery(mActivity);
                    hideAlbum();
                }
                else
                {
                    showAlbum(album);
                }
            }
        });
        rvAlbum.setAdapter(albumAdapter);

        rvPhoto = view.findViewById(ResourceIds.rvPhoto);
        GridLayoutManager photoLayoutManager = new GridLayoutManager(mActivity, imageViewWidth, RecyclerView.VERTICAL, false);
        rvPhoto.setLayoutManager(photoLayoutManager);
        rvPhoto.addItemDecoration(new EdgeSpacingDecoration(imageViewHorizontalSpace));
        photoAdapter = new PhotoAddAdapter(mActivity, new PhotoAddAdapter.PhotoAddCallback()
        {

            @Override
            public int getSelectedIndex(Photo photo)
            {
                return getPhotoSize(photo);
            }

            @Override
            public void onItemClick(int position, Photo photo)
            {
                // Grid position 0 is the camera entry; any other position adds the tapped photo.
                if (position == 0)
                {
                    mActivity.openCamera();
                }
                else
                {
                    add(photo);
                }
            }

            @Override
            public void onDeleteClick(int position, Photo photo)
            {
                delete(photo);
            }
        });
        rvPhoto.setAdapter(photoAdapter);

        layoutParams = (FrameLayout.LayoutParams) rvAlbum.getLayoutParams();

        BottomMarginAnimatorListener bottomMarginAnimatorListener = new BottomMarginAnimatorListener();
        // Created with no values; the range is set by setIntValues before each start.
        showAlbumAnimator = ObjectAnimator.ofInt();
        showAlbumAnimator.setDuration(100);
        showAlbumAnimator.addUpdateListener(bottomMarginAnimatorListener);
        showAlbumAnimator.addListener(new SimpleAnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // The list becomes visible as the show animation starts and is hidden only when
                // the hide animation ends, so it stays on screen while its margin changes.
                rvAlbum.setVisibility(View.VISIBLE);
            }
        });

        hideAlbumAnimator = ObjectAnimator.ofInt();
        hideAlbumAnimator.setDuration(100);
        hideAlbumAnimator.addUpdateListener(bottomMarginAnimatorListener);
        hideAlbumAnimator.addListener(new SimpleAnimatorListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                rvAlbum.setVisibility(View.GONE);
            }
        });

        // Initial data load; it runs last because its UI-thread part uses the adapters and views
        // set up above.
        onDataChange();
    }

    public void showAlbum(Album album)
    {
        // The album list closes on every pick; re-picking the current album then returns without
        // reloading.
        hideAlbum();
        if (currentAlbum == album)
        {
            return;
        }
        currentAlbum = album;
        loadAlbumPhoto();
        rvPhoto.scrollToPosition(0);
    }

    private void loadAlbumPhoto()
    {
        // Captured so the UI-thread callback can tell whether another album was picked while the
        // query ran.
        final Album album = currentAlbum;
        BackgroundExecutor.getExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // bucket -100 shows all photos, so no album query is needed for it
                final List<Photo> photos = album != null && album.getBucketId() != -100L
                        ? FeatureFlags.getInstance().getAlbumPhotos(album) : null;
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A newer album choice has its own load running.
                        if (currentAlbum != album)
                        {
                            return;
                        }
                        albumPhotos = photos;
                        // Label and grid change only after the photos arrive; bucket -100 shows
                        // allPhotos instead of the null list.
                        tvAlbumName.setText(album.getBucketDisplayName());
                        photoAdapter.setPhotos(album.getBucketId() == -100L ? allPhotos : albumPhotos);
                    }
                });
            }
        });
    }

    @Override
    public void onDataChange()
    {
        // Snapshot compared on the UI thread to detect an album picked while this load ran.
        final Album previousAlbum = currentAlbum;
        BackgroundExecutor.getExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                final List<Photo> photos = FeatureFlags.getInstance().getAllPhotos();
                final List<Album> albums = FeatureFlags.getInstance().getAlbums();
                // An album no longer returned is dropped (by equals) and the first album is
                // chosen. With no albums, currentAlbum becomes null, which clears the label and
                // the grid.
                Album album = previousAlbum;
                if (album != null && !albums.contains(album))
                {
                    album = null;
                }
                if (album == null && albums.size() > 0)
                {
                    album = albums.get(0);
                }
                final Album loadedAlbum = album;
                final List<Photo> loadedPhotos = album != null && album.getBucketId() != -100L
                        ? FeatureFlags.getInstance().getAlbumPhotos(album) : null;
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The new lists are applied even when the album changed meanwhile, so the
                        // reload below sees the fresh allPhotos.
                        allPhotos = photos;
                        allAlbums = albums;
                        albumAdapter.setAlbums(allAlbums);
                        // An album picked or loaded in the meantime is reloaded from the new data.
                        if (currentAlbum != previousAlbum)
                        {
                            if (currentAlbum != null)
                            {
                                loadAlbumPhoto();
                            }
                            return;
                        }
                        currentAlbum = loadedAlbum;
                        albumPhotos = loadedPhotos;
                        tvAlbumName.setText(currentAlbum == null ? "" : currentAlbum.getBucketDisplayName());
                        photoAdapter.setPhotos(currentAlbum == null ? null : (currentAlbum.getBucketId() == -100L ? allPhotos : albumPhotos));
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == ResourceIds.albumSelector)
        {
            if (tvAlbumName.isSelected())
            {
                hideAlbum();
            }
            else
            {
                showAlbum();
            }
        }
        else if (id == ResourceIds.addMenuClose)
        {
            mActivity.hideMenu();
        }
    }

    public void onGoogleGalleryResult(String filePath)
    {
        // The returned path is looked up among the loaded photos; a file not in that list only
        // shows the image-not-found message.
        Photo selectPhoto = ExportUtils.findPhotoByPath(allPhotos, filePath);
        if (selectPhoto != null)
        {
            add(selectPhoto);
        }
        else
        {
            ToastUtils.showMessageRes(mActivity, StringRes.imageNotFound);
        }
    }

    public void onCameraResult(Photo selectPhoto)
    {
        // Camera photos skip the lookup and go straight to add, which still applies the limit and
        // the ratio check.
        add(selectPhoto);
    }

    private class BottomMarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener
    {

        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
            // Each animated value becomes rvAlbum's bottom margin; setLayoutParams makes the view
            // lay out again with it.
            layoutParams.bottomMargin = (int) animation.getAnimatedValue();
            rvAlbum.setLayoutParams(layoutParams);
        }
    }

}
