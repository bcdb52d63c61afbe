/*
 * Drives the main camera bottom bar: a photo/video tab strip plus gallery, filter, sticker and
 * beauty buttons. createRootView inflates the layout, wires the listeners and starts the first
 * thumbnail load. Between onActivityCreated and onActivityDestroyed the overlay is registered on
 * AppBus, and each of its three onDataChanged handlers reloads both the thumbnail and the cached
 * image list that the gallery button opens. Tab changes arrive through onCenterIndexChanged, which
 * may stop to request recording permissions before passing the index to FUCameraActivity and
 * switching the take button. setRecordModel drives the same switch from outside, and explainTag
 * restyles tagged views from the current theme.
 */
package com.prisario.faceunity.control.bottom;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.a.a.h;
import com.bumptech.glide.b_2;
import com.prisario.b.AppBus;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.faceunity.activity.FUCameraActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.scroll.AutoCenterLayout;
import com.lb.library.af;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.e_2;
import com.lb.library.r;
import com.lb.library.t;

import java.io.File;
import java.util.List;

import hd.photo.video.selfie.camera.R;

public class MainBottomOverlay extends BaseBottomOverlay implements View.OnClickListener, com.prisario.faceunity.ui.scroll.b {

    private AutoCenterLayout mAutoCenterLayout;
    private OperationItemView mGalleryItemView;
    private OperationItemView mFilterItemView;
    private OperationItemView mStickerItemView;
    private OperationItemView mBeautyItemView;
    /**
     * Images from the most recent load, with item 0 being the one shown on the thumbnail and
     * opened first in preview. It stays null until the first background load completes, and each
     * reload replaces the whole list.
     */
    private List<ImageEntity> mImageEntityList;

    public MainBottomOverlay(BaseActivity activity, b cameraBottomController, TakenButton takeButton) {
        super(activity, cameraBottomController, takeButton);
    }

    @Override
    protected View createRootView() {
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_main, null);
        mAutoCenterLayout = rootView.findViewById(R.id.camera_auto_scroll_view);
        mAutoCenterLayout.setOnCenterIndexChangedListener(this);
        mAutoCenterLayout.setTakenButton(mTakeButton);
        mGalleryItemView = rootView.findViewById(R.id.camera_gallery);
        mFilterItemView = rootView.findViewById(R.id.camera_filter);
        mStickerItemView = rootView.findViewById(R.id.camera_sticker);
        mBeautyItemView = rootView.findViewById(R.id.camera_beauty);
        mGalleryItemView.setOnClickListener(this);
        mFilterItemView.setOnClickListener(this);
        mStickerItemView.setOnClickListener(this);
        mBeautyItemView.setOnClickListener(this);

        // Must run after the item views are found, because loadGalleryImage does nothing while
        // mGalleryItemView is null.
        loadGalleryImage();
        return rootView;
    }

    @Override
    protected int getOverlayType() {
        return 0;
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // Pairs with the unregister in onActivityDestroyed, which runs before the base teardown
        // and so mirrors this order.
        AppBus.getInstance().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        AppBus.getInstance().unregister(this);
        super.onActivityDestroyed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_gallery) {
            // Preview opens only when the count check on the loaded list is positive. Until the
            // first load finishes, the list is still null.
            if (e_2.a(mImageEntityList) > 0) {
                PhotoPreviewActivity.openPreviewActivity(mActivity, mImageEntityList, 0, null, true);
            }
        } else if (v.getId() == R.id.camera_beauty) {
            // Beauty, filter and sticker each hand off to the bottom controller with true. The
            // filter call is the same one the save overlay's filter button makes.
            mCameraBottomController.b(true);
        } else if (v.getId() == R.id.camera_filter) {
            mCameraBottomController.c(true);
        } else if (v.getId() == R.id.camera_sticker) {
            mCameraBottomController.a(3, true);
        }
    }

    // Queries the image list in the background, then shows the newest one as the gallery thumbnail on the main thread
    private void loadGalleryImage() {
        if (mGalleryItemView != null) {
            com.prisario.camera.gallery.util.a.a_2.c().execute(new Runnable() {
                @Override
                public void run() {
                    // The query result stays in a local and is handed to the UI runnable, so the
                    // field is only ever assigned inside that runnable.
                    final List<ImageEntity> images = com.prisario.camera.gallery.module.a.b.a().a(com.prisario.faceunity.d.d.c());
                    t.a().a(new Runnable() {
                        @Override
                        public void run() {
                            // The query can finish after the activity is gone. Skipping in that
                            // case avoids writing the field or starting a Glide load against a
                            // destroyed activity.
                            if (!mActivity.isDestroyed()) {
                                mImageEntityList = images;
                                // An empty list yields an empty path instead of an index error.
                                // File.lastModified then returns 0, because no such file exists.
                                String imagePath = images.isEmpty() ? "" : images.get(0).c();
                                File file = new File(imagePath);
                                // Glide loads the file at 80 by 80 into a custom target. Both of
                                // the target's callbacks write whatever drawable they receive into
                                // the gallery item's image view.
                                b_2.a(mActivity).a(file)
                                    .a(R.drawable.default_gallery_albums)
                                    .b(R.drawable.default_gallery_albums)
                                    .n()
                                    .a(new com.prisario.camera.model.a.a_2(file.lastModified()))
                                    .b(80, 80)
                                    .l()
                                    .a(new com.bumptech.glide.request.target.g<Drawable>() {
                                        @Override
                                        public void c(Drawable placeholder) {
                                            mGalleryItemView.getImageView().setImageDrawable(placeholder);
                                        }

                                        @Override
                                        public void a(Drawable resource, com.bumptech.glide.request.a.b<? super Drawable> transition) {
                                            mGalleryItemView.getImageView().setImageDrawable(resource);
                                        }
                                    });
                            }
                        }
                    });
                }
            });
        }
    }

    @h
    public void onDataChanged(com.prisario.camera.gallery.module.b.r event) {
        // All three event types trigger the same fresh query and thumbnail reload. The handlers
        // differ only in their parameter type.
        loadGalleryImage();
    }

    @h
    public void onDataChanged(com.prisario.camera.gallery.module.b.f event) {
        loadGalleryImage();
    }

    @h
    public void onDataChanged(com.prisario.faceunity.a.b event) {
        loadGalleryImage();
    }

    @Override
    protected Animation getInAnimation() {
        // Both animations are 300 ms alpha fades: 0 to 1 for showing the bar and 1 to 0 for hiding
        // it.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        return animation;
    }

    @Override
    protected Animation getOutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        return animation;
    }

    @Override
    public void onCenterIndexChanged(int index, boolean isMaterialIndex) {
        // If the record tab (index 1) is picked on the strip without the recording permissions, a
        // rationale dialog is built and a permission request is issued. The method then returns
        // early, so neither FUCameraActivity nor the take button learns of index 1, and both stay
        // in their previous mode.
        if (isMaterialIndex && index == 1 && !com.lb.library.permission.c.a(mActivity, FUCameraActivity.PERMISSIONS_RECORD)) {
            CommenMaterialDialog.a_2 builder = com.prisario.camera.utils.j.c(mActivity);
            builder.x = mActivity.getString(R.string.m_permissions_camera_ask);
            com.lb.library.permission.c.a(new com.lb.library.permission.d.a_2(mActivity, 2, FUCameraActivity.PERMISSIONS_RECORD).a(builder).a());
            return;
        }
        if (r.a) {
            Log.e("MainBottomOverlay", "onCenterIndexChanged: index: " + index);
        }
        ((FUCameraActivity) mActivity).onCenterIndexChanged(index, isMaterialIndex);
        if (mTakeButton != null) {
            // For example, index 0 puts the button in photo mode and index 1 puts it in record
            // mode. This matches the 0/1 mapping in setRecordModel.
            mTakeButton.setRecordModel(index == 1);
        }
    }

    public void updateStrings() {
        // Before createRootView has run, mRootView is null and nothing is updated.
        if (mRootView != null) {
            ((TextView) mRootView.findViewById(R.id.camera_photo_tab)).setText(R.string.camera_photo);
            ((TextView) mRootView.findViewById(R.id.camera_video_tab)).setText(R.string.camera_video);
            // The strip refresh is posted so it runs after this call returns, once the tab texts
            // above are already set.
            mAutoCenterLayout.post(new Runnable() {
                @Override
                public void run() {
                    mAutoCenterLayout.update();
                }
            });
            mGalleryItemView.getTextView().setText(R.string.camera_gallery);
            mFilterItemView.getTextView().setText(R.string.camera_filter);
            mStickerItemView.getTextView().setText(R.string.camera_sticker);
            mBeautyItemView.getTextView().setText(R.string.camera_beauty);
        }
    }

    public void setRecordModel(boolean isRecord) {
        if (mAutoCenterLayout != null) {
            mAutoCenterLayout.setCurrentItem(isRecord ? 1 : 0);
        }
        if (mTakeButton != null) {
            mTakeButton.setRecordModel(isRecord);
        }
    }

    /**
     * Requires createRootView to have run first, since the four item views are assigned only
     * there.
     */
    public void uiRotate(int degree, boolean showAnimation) {
        mGalleryItemView.uiRotate(degree, showAnimation);
        mFilterItemView.uiRotate(degree, showAnimation);
        mStickerItemView.uiRotate(degree, showAnimation);
        mBeautyItemView.uiRotate(degree, showAnimation);
    }

    @Override
    public void explainTag(com.prisario.faceunity.e.b theme, Object tag, View target) {
        if ("bottomBackground".equals(tag)) {
            // Theme type 0 gets the shutter background drawable. Any other value makes the bar
            // transparent.
            if (theme.a() == 0) {
                target.setBackground(mActivity.getResources().getDrawable(R.drawable.camera_shutter_layout_bg));
            } else {
                target.setBackgroundColor(0);
            }
        } else if ("galleryView".equals(tag)) {
            OperationItemView itemView = (OperationItemView) target;
            itemView.getTextView().setTextColor(theme.d(theme.f()));
            // When theme.f() is true, the label gets a 1-pixel offset black shadow at alpha 0x99.
            // Otherwise the shadow color is 0, which is fully transparent.
            itemView.getTextView().setShadowLayer(1.0f, 1.0f, 1.0f, theme.f() ? 0x99000000 : 0);
        } else if ("operationItemView".equals(tag)) {
            int id = target.getId();
            OperationItemView itemView = (OperationItemView) target;
            // Filter, sticker and beauty switch to their _shadow vectors when theme.f() is true.
            // Any other operation item keeps its image and is tinted with the theme color instead.
            // Every branch then sets the same text color below.
            if (R.id.camera_filter == id) {
                itemView.getImageView().setImageResource(theme.f() ? R.drawable.vector_filters_shadow : R.drawable.vector_filters);
                itemView.getTextView().setShadowLayer(1.0f, 1.0f, 1.0f, theme.f() ? 0x99000000 : 0);
            } else if (R.id.camera_sticker == id) {
                itemView.getImageView().setImageResource(theme.f() ? R.drawable.vector_stickers_shadow : R.drawable.vector_stickers);
                itemView.getTextView().setShadowLayer(1.0f, 1.0f, 1.0f, theme.f() ? 0x99000000 : 0);
            } else if (R.id.camera_beauty == id) {
                itemView.getImageView().setImageResource(theme.f() ? R.drawable.vector_beauty_shadow : R.drawable.vector_beauty);
                itemView.getTextView().setShadowLayer(1.0f, 1.0f, 1.0f, theme.f() ? 0x99000000 : 0);
            } else {
                androidx.core.widget.d.a(itemView.getImageView(), ColorStateList.valueOf(theme.d(theme.f())));
            }
            itemView.getTextView().setTextColor(theme.d(theme.f()));
        } else if ("autoCenterChild".equals(tag)) {
            ((TextView) target).setTextColor(af.b(theme.e(theme.e()), theme.d(theme.e())));
        }
    }
}
