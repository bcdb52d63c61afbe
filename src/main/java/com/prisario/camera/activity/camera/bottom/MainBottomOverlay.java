/*
 * Builds the main camera bottom bar. It holds a centring strip that switches between photo (index
 * 0) and record mode (index 1), a gallery button showing the camera folder's cover image, and
 * buttons that open the filter, beauty and sticker panels through mCameraBottomController. Strip
 * changes go to ActivityFuCamera and the take button. The exception is a user move to record mode
 * without recording permissions, which requests them and snaps back to photo. The overlay is
 * registered with EventDispatcher from onActivityCreated to onActivityDestroyed. Refresh, factory
 * and media-change events reload the gallery cover: the lookup runs on a background thread and the
 * image is set on the main thread.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import helper.DialogFactory;
import app.camera.util.ImageLoader;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.scroll.AutoCenterLayout;
import com.prisario.camera.model.ui.scroll.OnCenterIndexChangedListener;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.ColorUtil;
import com.lb.library.DebugConfig;
import com.lb.library.MainThreadExecutor;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequest;

import events.EventDispatcher;

import executor.BackgroundExecutor;

import hd.photo.video.selfie.camera.R;

import java.util.List;

import handler.EventHandler;

import album.AlbumUtils;

import data.AlbumManager;

import media.BucketIdUtil;

import refresh.RefreshEvent;

import com.prisario.photoeditor.utils.FileUtils;

import event.EventFactory;
import events.MediaChangedEvent;

import theme.Theme;

public class MainBottomOverlay extends BaseBottomOverlay implements OnCenterIndexChangedListener, View.OnClickListener {
    private AutoCenterLayout mAutoCenterLayout;
    /**
     * These item views are set in createRootView and are null before it.
     */
    private OperationItemView mGalleryItemView;
    private OperationItemView mFilterItemView;
    private OperationItemView mStickerItemView;
    private OperationItemView mBeautyItemView;

    public MainBottomOverlay(BaseActivity activity, BottomOverlayManager bottomOverlayManager, TakenButton takenButton) {
        super(activity, bottomOverlayManager, takenButton);
    }

    @Override
    protected View createRootView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_main, null);
        mAutoCenterLayout = view.findViewById(R.id.camera_auto_scroll_view);
        mAutoCenterLayout.setOnCenterIndexChangedListener(this);
        mAutoCenterLayout.setTakenButton(mTakeButton);
        mGalleryItemView = view.findViewById(R.id.camera_gallery);
        mFilterItemView = view.findViewById(R.id.camera_filter);
        mStickerItemView = view.findViewById(R.id.camera_sticker);
        mBeautyItemView = view.findViewById(R.id.camera_beauty);
        mGalleryItemView.setOnClickListener(this);
        mFilterItemView.setOnClickListener(this);
        mStickerItemView.setOnClickListener(this);
        mBeautyItemView.setOnClickListener(this);
        loadGalleryImage();
        return view;
    }

    @Override
    public void explainTag(Theme theme, Object tag, View view) {
        if ("bottomBackground".equals(tag)) {
            // A theme background colour of 0 (fully transparent) uses the shutter background
            // drawable. Any other colour leaves the bar transparent.
            if ((theme.getBackgroundColor()) == 0) {
                view.setBackgroundResource(R.drawable.camera_shutter_layout_bg);
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if ("mainBottomImage".equals(tag)) {
            int id = view.getId();
            OperationItemView operationItemView = (OperationItemView) view;
            // Filter, sticker and beauty switch to a drawable variant on dark themes and get a 1px
            // offset shadow in 0x99000000, which is black at alpha 153 of 255. On light themes the
            // shadow colour is transparent. Any other tagged item keeps its image and is tinted
            // with the text colour instead.
            if (R.id.camera_filter == id) {
                operationItemView.getImageView().
                        setImageResource(theme.isDark() ? R.drawable.vector_filters_shadow : R.drawable.vector_filters);
                operationItemView.getTextView().
                        setShadowLayer(1, 1, 1, theme.isDark() ? 0x99000000 : Color.TRANSPARENT);
            } else if (R.id.camera_sticker == id) {
                operationItemView.getImageView().
                        setImageResource(theme.isDark() ? R.drawable.vector_stickers_shadow : R.drawable.vector_stickers);
                operationItemView.getTextView().
                        setShadowLayer(1, 1, 1, theme.isDark() ? 0x99000000 : Color.TRANSPARENT);
            } else if (R.id.camera_beauty == id) {
                operationItemView.getImageView().
                        setImageResource(theme.isDark() ? R.drawable.vector_beauty_shadow : R.drawable.vector_beauty);
                operationItemView.getTextView().
                        setShadowLayer(1, 1, 1, theme.isDark() ? 0x99000000 : Color.TRANSPARENT);
            } else {
                ImageViewCompat.setImageTintList(operationItemView.getImageView(),
                        ColorStateList.valueOf(theme.getTextColor(theme.isDark())));
            }
            operationItemView.getTextView().setTextColor(theme.getTextColor(theme.isDark()));
        } else if ("autoCenterChild".equals(tag)) {
            ((TextView) view).setTextColor(ColorUtil.createSelectorColorList(
                    theme.getHighlightColor(theme.isSelected()),
                    theme.getTextColor(theme.isSelected())
            ));
        } else if ("galleryView".equals(tag)) {
            // The gallery button's image is left untinted because it shows a photo or the album
            // icon. Only its label gets the text colour and the dark-theme shadow.
            OperationItemView operationItemView = (OperationItemView) view;
            operationItemView.getTextView().setTextColor(theme.getTextColor(theme.isDark()));
            operationItemView.getTextView().setShadowLayer(1, 1, 1, theme.isDark() ? 0x99000000 : Color.TRANSPARENT);
        }
    }

    @Override
    protected Animation getInAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        return alphaAnimation;
    }

    @Override
    protected Animation getOutAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        return alphaAnimation;
    }

    @Override
    protected int getOverlayType() {
        return 0;
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // The @EventHandler methods below only receive events while this registration lasts.
        EventDispatcher.getDefault().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        // Unregisters before the base teardown runs.
        EventDispatcher.getDefault().unregister(this);
        super.onActivityDestroyed();
    }

    @Override
    public void onCenterIndexChanged(int index, boolean fromUser) {
        if (fromUser && index == 1 && !PermissionHelper.hasPermissions(mActivity, ActivityFuCamera.PERMISSIONS_RECORD)) {
            CommenMaterialDialog.MaterialDialogBuilder dialogBuilder = DialogFactory.createBuilder(mActivity);
            dialogBuilder.message = mActivity.getString(R.string.m_permissions_camera_ask);
            PermissionHelper.requestPermissions(
                    new PermissionRequest.Builder(mActivity, 2, ActivityFuCamera.PERMISSIONS_RECORD)
                            .setDialogBuilder(dialogBuilder).build());
            // The strip already stored the tapped index: it goes back to photo, so that the
            // grant's setRecordModel(true) is a change the listener hears.
            mAutoCenterLayout.setCurrentItem(0);
            return;
        }
        if (DebugConfig.DEBUG) {
            Log.e("MainBottomOverlay", "onCenterIndexChanged: index: " + index);
        }
        ((ActivityFuCamera) mActivity).onCenterIndexChanged(index, fromUser);
        // The take button may be null. It enters record mode only for index 1.
        if (mTakeButton != null) {
            mTakeButton.setRecordModel(index == 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_gallery) {
            // The camera folder's images are fetched on the background executor, and the preview
            // then opens at index 0 under a camera group.
            if (mGalleryItemView.isEnabled()) {
                BackgroundExecutor.getInstance().execute(() -> {
                    List<ImageEntity> entityList = AlbumManager.getInstance().
                            getImages(BucketIdUtil.getBucketId(FileUtils.getCameraDir()));
                    // start gallery activity
                    PhotoPreviewActivity.openPreviewActivity(mActivity, entityList, 0,
                            new GroupEntity(1, mActivity.getString(R.string.camera), AlbumUtils.CAMERA_BUCKET), true);
                });
            }
        } else if (v.getId() == R.id.camera_beauty) {
            // Beauty, filter and sticker each ask the bottom controller to show their panel.
            mCameraBottomController.showBeautyOverlay(true);
        } else if (v.getId() == R.id.camera_filter) {
            mCameraBottomController.showFilterOverlay(true);
        } else if (v.getId() == R.id.camera_sticker) {
            // The sticker panel is opened on its "sticker" view type.
            mCameraBottomController.showStickerOverlayOfViewType("sticker", true);
        }
    }

    @EventHandler
    public void onDataChanged(RefreshEvent event) {
        loadGalleryImage();
    }

    @EventHandler
    public void onDataChanged(EventFactory event) {
        loadGalleryImage();
    }

    @EventHandler
    public void onDataChanged(MediaChangedEvent event) {
        loadGalleryImage();
    }

    /**
     * Moves the strip to index 1 for record mode or 0 for photo, and also sets the take button
     * directly. Both are null-checked because either can be absent when this runs.
     */
    public void setRecordModel(boolean recordModel) {
        if (mAutoCenterLayout != null) {
            mAutoCenterLayout.setCurrentItem(recordModel ? 1 : 0);
        }
        if (mTakeButton != null) {
            mTakeButton.setRecordModel(recordModel);
        }
    }

    @Override
    public void updateStrings() {
        // Skipped until the root view exists, since the views below are created with it.
        if (mRootView == null)
            return;
        ((TextView) mRootView.findViewById(R.id.camera_photo_tab)).setText(R.string.camera_photo);
        ((TextView) mRootView.findViewById(R.id.camera_video_tab)).setText(R.string.camera_video);
        // The strip's update is posted, so it runs on a later pass of the UI thread after the new
        // tab texts are set.
        mAutoCenterLayout.post(new Runnable() {
            @Override
            public void run() {
                mAutoCenterLayout.update();
            }
        });
        mGalleryItemView.getTextView().setText(R.string.camera_gallery);
        mStickerItemView.getTextView().setText(R.string.camera_sticker);
        mBeautyItemView.getTextView().setText(R.string.home_beautify);
        mFilterItemView.getTextView().setText(R.string.camera_filter);
    }
        /**
         * Does nothing before createRootView has set mGalleryItemView, which the event handlers
         * can reach first.
         */
        private void loadGalleryImage() {
            if (mGalleryItemView != null) {
                BackgroundExecutor.getInstance().execute(() -> {
                    // The bucket id is derived from the camera directory in the same way onClick
                    // finds the images to preview.
                    int groupId = BucketIdUtil.getBucketId(FileUtils.getCameraDir());
                    String cover = AlbumManager.getInstance().getCoverPath(groupId);
                    // With no photo yet the button keeps the album icon, so it still shows.
                    MainThreadExecutor.getInstance().execute(() -> {
                        if (cover == null) {
                            mGalleryItemView.getImageView().setImageResource(R.drawable.default_gallery_albums);
                        } else {
                            ImageLoader.loadImage(mGalleryItemView.getImageView(), cover);
                        }
                    });
                });
            }
        }
}
