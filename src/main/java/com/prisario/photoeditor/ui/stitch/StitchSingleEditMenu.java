/*
 * Builds the bottom menu for editing the single photo currently picked in a StitchView. It offers
 * filter, crop, edit, rotate, both flips, replace and delete, plus a close button. Every click
 * first asks the view for its current photo and simply closes the menu when there is none.
 * Rotations and flips change the StitchPhoto and then reload it into the view, while crop, edit
 * and replace pass the photo's path, or a photo picker, to the activity. The menu is a fixed 72 dp
 * tall, keeps the action bar and runs without animation.
 */
package com.prisario.photoeditor.ui.stitch;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.CropHelper;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.CustomHorizontalScrollView;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lb.library.DensityUtil;

import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

public class StitchSingleEditMenu extends BaseMenu implements View.OnClickListener {
    private StitchActivity mActivity;
    private StitchView stitchView;
    private CustomHorizontalScrollView singleScrollView;
    /**
     * False until show has run once; the first show leaves scrolling to the layout listener set up
     * in initView.
     */
    private boolean init;

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layout_stitch_single_edit;
    }

    public StitchSingleEditMenu(StitchActivity activity, StitchView stitchView) {
        super(activity);
        mActivity = activity;
        this.stitchView = stitchView;
        initView();
    }

    @Override
    public void initView() {
        view.findViewById(ResourceIds.single_edit_close).setOnClickListener(this);
        singleScrollView = view.findViewById(ResourceIds.single_scroll_view);
        TabLayoutUtils.setupMenuItem((LinearLayout) view.findViewById(ResourceIds.single_filter), DrawableRes.ic_filter, StringRes.filter, this);
        TabLayoutUtils.setupMenuItem((LinearLayout) view.findViewById(ResourceIds.single_crop), DrawableRes.ic_crop, StringRes.crop, this);
        TabLayoutUtils.setupMenuItem((LinearLayout) view.findViewById(ResourceIds.single_rotate), DrawableRes.ic_rotate, StringRes.rotate, this);
        TabLayoutUtils.setupMenuItem((LinearLayout) view.findViewById(ResourceIds.single_edit), DrawableRes.ic_edit, StringRes.edit, this);
        TabLayoutUtils.setupMenuItem((LinearLayout) view.findViewById(ResourceIds.single_flip_vertical), DrawableRes.ic_flip_vertical, StringRes.flip_vertical, this);
        TabLayoutUtils.setupMenuItem((LinearLayout) view.findViewById(ResourceIds.single_flip_horizontal), DrawableRes.ic_flip_horizontal, StringRes.flip_horizontal, this);
        TabLayoutUtils.setupMenuItem((LinearLayout) view.findViewById(ResourceIds.single_replace), DrawableRes.ic_replace, StringRes.replace, this);
        TabLayoutUtils.setupMenuItem((LinearLayout) view.findViewById(ResourceIds.single_delete), DrawableRes.ic_delete, StringRes.delete, this);
        // On the first layout the strip jumps to its end and then scrolls back to the start with
        // argument 1000. The listener removes itself first, so this runs only once.
        singleScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                singleScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                singleScrollView.scrollToEnd();
                singleScrollView.scrollToStart(1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        StitchPhoto stitchPhoto = stitchView.getCurrentPhoto();
        int id = v.getId();
        // A missing current photo closes the menu for any button, including close, so no branch
        // below sees null.
        if (stitchPhoto == null) {
            mActivity.hideMenu();
            return;
        }
        if (id == ResourceIds.single_edit_close) {
            mActivity.hideMenu();
        } else if (id == ResourceIds.single_filter) {
            mActivity.showFilterMenu(1);
        } else if (id == ResourceIds.single_crop) {
            // Crop and edit both receive the photo's real path, each with its own number (66 and
            // 65).
            CropHelper.openCrop(mActivity, stitchPhoto.getRealPath(), 66);
        } else if (id == ResourceIds.single_edit) {
            CropHelper.openEdit(mActivity, stitchPhoto.getRealPath(), 65);
        } else if (id == ResourceIds.single_rotate) {
            // Rotate reloads with both flags true, while the flips below reload with both false.
            stitchPhoto.rotate(mActivity);
            stitchView.loadPhoto(stitchPhoto, true, true);
        } else if (id == ResourceIds.single_flip_vertical) {
            stitchPhoto.vFlip(mActivity);
            stitchView.loadPhoto(stitchPhoto, false, false);
        } else if (id == ResourceIds.single_flip_horizontal) {
            stitchPhoto.hFlip(mActivity);
            stitchView.loadPhoto(stitchPhoto, false, false);
        } else if (id == ResourceIds.single_replace) {
            // Replacement opens the picker with 50 as its number and a selection range of 1 to 6
            // photos.
            PhotoSelectActivity.openActivity(mActivity, 50, new PhotoSelectParams().setMinCount(1).setMaxCount(6).setSelectListener(new PhotoSelectListener()));
        } else if (id == ResourceIds.single_delete) {
            // Deleting the last photo is refused so the view never becomes empty; show also hides
            // this button in that case.
            if (stitchView.getPhotos().size() <= 1) {
                return;
            }
            stitchView.deletePhoto(stitchPhoto);
            mActivity.hideMenu();
        }
    }

    @Override
    public boolean isHideActionBar() {
        return false;
    }

    @Override
    public boolean isAnimation() {
        return false;
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(mActivity, 72);
    }

    @Override
    public void show() {
        // GONE rather than INVISIBLE removes the delete item from the strip when only one photo is
        // left.
        view.findViewById(ResourceIds.single_delete).setVisibility(stitchView.getPhotos().size() > 1 ? View.VISIBLE : View.GONE);
        // Later shows scroll straight back to the start; the first show skips this because the
        // one-time layout listener handles it.
        if (init) {
            singleScrollView.scrollToStart();
        }
        init = true;
    }

    @Override
    public void hide() {

    }


}
