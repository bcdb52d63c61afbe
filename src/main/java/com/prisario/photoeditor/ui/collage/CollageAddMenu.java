/*
 * Provides the collage screen's photo picker menu: a grid of photos from the chosen album and a
 * drop-down list of albums that slides over the grid by animating its bottom margin. Album and
 * photo lists are read on BackgroundExecutor and applied on the UI thread, and each result is
 * dropped or reloaded if currentAlbum changed while it was loading. A tap on a grid item opens the
 * camera at position 0; other items add, replace or delete photos in the CollageView, depending on
 * the adapter's select mode. The camera and Google gallery results are routed into the same add or
 * replace path. show() and hide() turn CollageView swapping off and on while the menu is up.
 */
package com.prisario.photoeditor.ui.collage;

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

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoAddAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.BitmapUtils;
import com.prisario.photoeditor.utils.CropHelper;
import com.prisario.photoeditor.view.collage.CollageView;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.SimpleAnimatorListener;
import com.lb.library.ToastUtils;

import java.util.List;

import media.DataChangeListener;
import media.ExportUtils;
import decoration.DividerDecoration;
import decoration.EdgeSpacingDecoration;
import executor.BackgroundExecutor;
import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

/**
 * 拼图添加图片菜单
 */
public class CollageAddMenu extends BaseMenu implements DataChangeListener, View.OnClickListener {

    /**
     * 相册列表底部间距更新器
     */
    private class BottomMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Both album animators share this updater, so they write the same layoutParams object;
            // it relies on initView having assigned layoutParams before any animation runs.
            layoutParams.bottomMargin = (int) animation.getAnimatedValue();
            rvAlbum.setLayoutParams(layoutParams);
        }

    }

    //菜单作用的活动
    private CollageActivity mActivity;
    //展示相册的View
    private RecyclerView rvAlbum;
    //展示图片的View
    private RecyclerView rvPhoto;
    //相册名称
    private AppCompatTextView tvAlbumName;
    //布局参数
    private FrameLayout.LayoutParams layoutParams;
    //隐藏相册动画
    private ValueAnimator hideAlbumAnimator;
    //展示相册动画
    private ValueAnimator showAlbumAnimator;
    //所有的照片
    private List<Photo> allPhotos;
    //当前相册下的照片
    private List<Photo> albumPhotos;
    //所有的相册
    private List<Album> allAlbums;
    //当前的相册
    private Album currentAlbum;
    //展示相册的适配器
    private AlbumAdapter albumAdapter;
    //展示图像的适配器
    private PhotoAddAdapter photoAdapter;
    //拼图View
    private CollageView collageView;

    /**
     * 构造方法
     *
     * @param activity 作用的Activity
     * @param view     拼图View
     */
    public CollageAddMenu(CollageActivity activity, CollageView view) {
        super(activity);
        this.mActivity = activity;
        this.collageView = view;
        // initView runs only after super(activity) has inflated view, because it looks up every
        // child view from it.
        initView();
    }

    /**
     * 获取某张图片被选择的次数(可能被选择了两次或多次)
     *
     * @param photo 传入的图片
     * @return 图片被选择的次数
     */
    private int getPhotoSize(Photo photo) {
        // Matching uses equals, so a photo added twice to the collage counts 2; the adapter
        // receives this count through getSelectedIndex.
        int count = 0;
        List<Photo> selectPhotos = mActivity.getSelectPhotos();
        for (Photo selectPhoto : selectPhotos) {
            if (selectPhoto.equals(photo)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 隐藏相册
     */
    private void hideAlbum() {
        // The margin grows from 0 to the grid's height, and the hide animator's end listener then
        // sets the list to GONE.
        hideAlbumAnimator.setIntValues(0, rvPhoto.getHeight());
        hideAlbumAnimator.start();
        tvAlbumName.setSelected(false);
    }

    /**
     * 加载相册图片
     */
    private void loadAlbumPhoto() {
        // The album is captured before the background work starts, so the UI-thread step can tell
        // whether a newer choice replaced it.
        final Album album = currentAlbum;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // For bucket id -100 there is no per-album query; the UI step shows allPhotos
                // instead.
                final List<Photo> photos = album != null && album.getBucketId() != -100L
                        ? FeatureFlags.getInstance().getAlbumPhotos(album) : null;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A newer album choice has its own load running.
                        if (currentAlbum != album) {
                            return;
                        }
                        albumPhotos = photos;
                        // Runs on the UI thread because it updates views; it assumes album is
                        // non-null when it runs.
                        tvAlbumName.setText(album.getBucketDisplayName());
                        // With bucket id -100 the grid shows the full photo list; any other album
                        // shows its own loaded list.
                        photoAdapter.setPhotos(album.getBucketId() == -100L ? allPhotos : albumPhotos);
                    }
                });
            }
        });
    }

    /**
     * 展示相册
     */
    private void showAlbum() {
        // Cancelling first lets the hide animator's end callback set GONE before the show
        // animator's start callback sets VISIBLE, so the list ends up visible.
        hideAlbumAnimator.cancel();
        showAlbumAnimator.setIntValues(rvPhoto.getHeight(), 0);
        showAlbumAnimator.start();
        tvAlbumName.setSelected(true);
    }

    /**
     * 添加图片
     *
     * @param photo 传入的图片
     */
    public void add(Photo photo) {
        if (collageView.isLoadingPhoto()) {
            return;
        }
        // The collage holds at most 18 photos; at 18 or more a toast shows the limit instead of
        // adding.
        if (mActivity.getSelectPhotos().size() >= 18) {
            ToastUtils.showToast(mActivity,
                    String.format(mActivity.getString(StringRes.maxPhotoCountTip), 18));
        } else if (BitmapUtils.checkImageRatio(mActivity, photo.getData())) {
            collageView.addPhoto(new CollagePhoto(mActivity, photo));
            photoAdapter.notifyCheckChanged();
        }
    }

    /**
     * 删除图片
     *
     * @param photo 传入的图片
     */
    public void delete(Photo photo) {
        if (collageView.isLoadingPhoto()) {
            return;
        }
        // With exactly one photo left the deletion is refused, so the collage always keeps at
        // least one photo through this path.
        if (mActivity.getSelectPhotos().size() == 1) {
            ToastUtils.showToast(mActivity, mActivity.getString(StringRes.keepOnePhotoTip));
        } else if (BitmapUtils.checkImageRatio(mActivity, photo.getData())) {
            collageView.deletePhoto(new CollagePhoto(mActivity, photo));
            photoAdapter.notifyCheckChanged();
        }
    }

    /**
     * 获取高度
     *
     * @return 高度
     */
    @Override
    public int getHeight() {
        // The menu takes 40% of the screen height; a 2000 px screen gives 800 px.
        return (int) (ScreenUtil.getScreenHeight(mActivity) * 0.4f);
    }

    /**
     * 获取布局 ID
     *
     * @return 拼图添加图片布局 ID
     */
    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.collageAddMenuLayout;
    }

    /**
     * 隐藏
     */
    @Override
    public void hide() {
        collageView.setSwapEnabled(true);
        collageView.invalidate();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        view.findViewById(ResourceIds.albumNameLayout).setOnClickListener(this);
        view.findViewById(ResourceIds.btnClose).setOnClickListener(this);
        tvAlbumName = view.findViewById(ResourceIds.tvAlbumName);

        // The grid uses 6 columns in landscape and 4 in portrait.
        int spanCount = ScreenUtil.isLandscape(mActivity) ? 6 : 4;
        int space = DensityUtil.dp2px(mActivity, 1.0f);

        rvAlbum = view.findViewById(ResourceIds.rvAlbum);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        rvAlbum.setLayoutManager(linearLayoutManager);
        rvAlbum.addItemDecoration(new DividerDecoration(DensityUtil.dp2px(mActivity, 1.0f),
                ContextCompat.getColor(mActivity, ColorRes.dividerColor), false));
        albumAdapter = new AlbumAdapter(mActivity, new AlbumAdapter.AlbumCallback() {
            @Override
            public int getAllPhotoCount() {
                return allPhotos.size();
            }

            @Override
            public Photo getFirstPhoto() {
                return allPhotos.get(0);
            }

            @Override
            public void onAlbumClick(int position,  Album member) {
                // An album entry with bucket id -101 opens the Google gallery instead of listing
                // photos; the album list is collapsed either way.
                if (member.getBucketId() == -101L) {
                    CropHelper.openGoogleGallery(mActivity);
                    hideAlbum();
                } else {
                    showAlbum(member);
                }
            }
        });
        rvAlbum.setAdapter(albumAdapter);

        rvPhoto = view.findViewById(ResourceIds.rvPhoto);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, spanCount, RecyclerView.VERTICAL, false);
        rvPhoto.setLayoutManager(gridLayoutManager);
        rvPhoto.addItemDecoration(new EdgeSpacingDecoration(space));
        photoAdapter = new PhotoAddAdapter(mActivity, new PhotoAddAdapter.PhotoAddCallback() {
            @Override
            public int getSelectedIndex(Photo photo) {
                return getPhotoSize(photo);
            }

            @Override
            public void onItemClick(int position, Photo photo) {
                // Position 0 of the grid is the camera entry; other positions add in select mode 0
                // and replace in any other mode.
                if (position == 0) {
                    mActivity.openCamera();
                } else if (photoAdapter.getSelectMode() == 0) {
                    add(photo);
                } else {
                    replace(photo);
                }
            }

            @Override
            public void onDeleteClick(int position, Photo photo) {
                delete(photo);
            }
        });
        rvPhoto.setAdapter(photoAdapter);

        // The list's own LayoutParams are cached so the margin animators mutate and re-apply one
        // object.
        layoutParams = (FrameLayout.LayoutParams) rvAlbum.getLayoutParams();
        BottomMarginUpdater margin = new BottomMarginUpdater();
        // 设置参数值
        showAlbumAnimator = ObjectAnimator.ofInt();
        // Both album slides last 100 ms.
        showAlbumAnimator.setDuration(100);
        showAlbumAnimator.addUpdateListener(margin);
        // 添加监听回调
        showAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rvAlbum.setVisibility(View.VISIBLE);
            }
        });
        hideAlbumAnimator = ObjectAnimator.ofInt();
        hideAlbumAnimator.setDuration(100);
        hideAlbumAnimator.addUpdateListener(margin);
        // 添加监听回调
        hideAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rvAlbum.setVisibility(View.GONE);
            }
        });
        // The first data load starts as soon as the views and animators are ready.
        onDataChange();
    }

    /**
     * 拍照回调
     *
     * @param photo 拍照得到的图片实体类
     */
    public void onCameraResult(Photo photo) {
        if (photoAdapter.getSelectMode() == 0) {
            add(photo);
        } else {
            replace(photo);
        }
    }

    /**
     * 点击事件
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.albumNameLayout) {
            if (tvAlbumName.isSelected()) {
                hideAlbum();
            } else {
                showAlbum();
            }
        } else if (id == ResourceIds.btnClose) {
            mActivity.hideMenu();
        }
    }

    /**
     * 数据更改回调
     */
    @Override
    public void onDataChange() {
        // The album selected at the start of the load is kept so the UI step can detect a change
        // made while the load was running.
        final Album previousAlbum = currentAlbum;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<Photo> photos = FeatureFlags.getInstance().getAllPhotos();
                final List<Album> albums = FeatureFlags.getInstance().getAllAlbums();
                // 删除了，重置为空置
                Album album = previousAlbum;
                // If the previous album no longer exists in the fresh list it is dropped, and the
                // first album becomes the default; with no albums the grid gets null.
                if (album != null && !albums.contains(album)) {
                    album = null;
                }
                // 默认展示第一个相册
                if (album == null && albums.size() > 0) {
                    album = albums.get(0);
                }
                final Album loadedAlbum = album;
                // Album photos are loaded in the same background pass, so the title and grid can
                // be updated together on the UI thread.
                final List<Photo> loadedPhotos = album != null && album.getBucketId() != -100L
                        ? FeatureFlags.getInstance().getAlbumPhotos(album) : null;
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
                        // The album, its photos, the title and the grid are applied together only
                        // when no newer album choice arrived during the load.
                        currentAlbum = loadedAlbum;
                        albumPhotos = loadedPhotos;
                        tvAlbumName.setText(currentAlbum == null ? "" : currentAlbum.getBucketDisplayName());
                        photoAdapter.setPhotos(
                                currentAlbum == null ? null :
                                        (currentAlbum.getBucketId() == -100L ? allPhotos : albumPhotos)
                        );
                    }
                });
            }
        });
    }

    /**
     * 获取 Google 图库回调
     *
     * @param url 获取到的图片地址
     */
    public void onGoogleGalleryResult(String url) {
        // The gallery result is only usable if its url matches a photo already in allPhotos;
        // otherwise a toast reports that it was not found.
        Photo photo = ExportUtils.findPhoto(allPhotos, url);
        if (photo != null) {
            if (photoAdapter.getSelectMode() == 0) {
                add(photo);
            } else {
                replace(photo);
            }
        } else {
            ToastUtils.showToastRes(mActivity, StringRes.photoNotFoundTip);
        }
    }

    /**
     * 替换
     *
     * @param photo 要替换的图片实体类
     */
    public void replace(Photo photo) {
        if (collageView.isLoadingPhoto()) {
            return;
        } else if (collageView.getCurrentLayout() == null) {
            ToastUtils.showToastRes(mActivity, StringRes.noLayoutSelectedTip);
            return;
        }
        if (BitmapUtils.checkImageRatio(mActivity, photo.getData())) {
            collageView.replacePhoto(new CollagePhoto(mActivity, photo));
            photoAdapter.notifyCheckChanged();
        }
    }

    /**
     * 设置打开模式
     *
     * @param openType 打开模式
     */
    public void setOpenType(int openType) {
        photoAdapter.setSelectMode(openType);
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        collageView.setSwapEnabled(false);
        collageView.invalidate();
        photoAdapter.notifyCheckChanged();
        // In select mode 0 the collage is told to prepare its current layout for adding before the
        // user picks.
        if (photoAdapter.getSelectMode() == 0) {
            collageView.setAddCurrentLayout();
        }
    }

    /**
     * 展示相册
     *
     * @param album 要展示的相册
     */
    public void showAlbum(Album album) {
        hideAlbum();
        // The album list is collapsed even when the same album is chosen again, but nothing
        // reloads in that case.
        if (this.currentAlbum == album) {
            return;
        }
        this.currentAlbum = album;
        loadAlbumPhoto();
        // The grid jumps to the top at once, while the new album's photos arrive later from the
        // background load.
        rvPhoto.scrollToPosition(0);
    }

}
