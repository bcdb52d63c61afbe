/*
 * Shows the action row under a captured photo or video: beauty, filter and sticker buttons open
 * the matching overlay through the bottom controller, and a cut or edit button appears depending
 * on the hosting screen. The capture result comes from setResult, and each click reads its entity.
 * Videos in a format VideoFormatChecker rejects get a toast instead of beauty, filter, sticker or
 * edit. Theme changes reach explainTag, which recolors the buttons by tag.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import androidx.core.widget.ImageViewCompat;

import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.ViewUtil;
import com.lb.library.ToastUtils;

import hd.photo.video.selfie.camera.R;

import taken.BaseTaken;

import theme.Theme;

import app.camera.util.VideoFormatChecker;

public class EditBottomOverlay extends BaseBottomOverlay implements View.OnClickListener {
    private BaseTaken mBaseTaken;

    public EditBottomOverlay(BaseActivity activity, BottomOverlayManager bottomOverlayManager, TakenButton takenButton) {
        super(activity, bottomOverlayManager, takenButton);
    }

    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }

    @Override
    protected View createRootView() {
        View root = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_edit, null);
        OperationItemView filter = root.findViewById(R.id.fu_edit_beauty);
        // Icons start out tinted white; explainTag later applies the theme accent to views tagged
        // operationItemView.
        ImageViewCompat.setImageTintList(filter.getImageView(), ColorStateList.valueOf(Color.WHITE));
        filter.setOnClickListener(this);

        filter = root.findViewById(R.id.fu_edit_filter);

        ImageViewCompat.setImageTintList(filter.getImageView(), ColorStateList.valueOf(Color.WHITE));
        filter.setOnClickListener(this);
        filter = root.findViewById(R.id.fu_edit_sticker);
        ImageViewCompat.setImageTintList(filter.getImageView(), ColorStateList.valueOf(Color.WHITE));
        filter.setOnClickListener(this);
        View cut = root.findViewById(R.id.fu_edit_cut);
        View edit = root.findViewById(R.id.fu_edit_edit);
        // On the video edit screen, cut shows only when that screen was not opened from a save,
        // and edit is always hidden; on other screens edit shows and cut is hidden.
        if (mActivity instanceof FUVideoEditActivity) {
            if (((FUVideoEditActivity) mActivity).isEditFromSave()) {
                cut.setVisibility(View.GONE);
            } else {
                cut.setOnClickListener(this);
                cut.setVisibility(View.VISIBLE);
            }
            edit.setVisibility(View.GONE);
        } else {
            edit.setOnClickListener(this);
            cut.setVisibility(View.GONE);
            edit.setVisibility(View.VISIBLE);
        }
        return root;
    }

    @Override
    public void explainTag(Theme theme, Object obj, View view) {
        if ("bottomBackground".equals(obj)) {
            view.setBackgroundColor(theme.getBackgroundColor());
        } else if ("operationItemView".equals(obj)) {
            OperationItemView operationItemView = (OperationItemView) view;
            // Icon tint and label text both use the theme's accent for its active state, so the
            // two stay the same color.
            ImageViewCompat.setImageTintList(operationItemView.getImageView(), ColorStateList.valueOf(theme.getAccentColor(theme.isActive())));
            operationItemView.getTextView().setTextColor(theme.getAccentColor(theme.isActive()));
        } else if ("expandedBackground".equals(obj)) {
            ViewUtil.setBackground(view, theme.getExpandedBackground(getOverlayType()));
        }
    }

    @Override
    protected int getOverlayType() {
        return 7;
    }

    @Override
    public int[] getTakeButtonLocation() {
        // Minus one in the first three slots and zero in the last, unlike the beauty overlay,
        // which gives a real size and offset.
        return new int[]{-1, -1, -1, 0};
    }

    @Override
    public void onClick(View view) {
        // Cut opens the trimming screen directly and skips the format check below; setResult must
        // already have been called, since mBaseTaken is read here without a null check.
        if (view.getId() == R.id.fu_edit_cut) {
            VideoCutActivity.open(mActivity, mBaseTaken.getEntity());
        } else {
            ImageEntity entity = mBaseTaken.getEntity();
            // A null entity passes the check, and only videos are checked; images always go on to
            // the buttons below.
            if (entity != null && !entity.isImage() && !VideoFormatChecker.isSupported(entity.getPath())) {
                ToastUtils.show(mActivity, R.string.video_edit_format_tips);
            } else if (view.getId() == R.id.fu_edit_beauty) {
                mCameraBottomController.showBeautyOverlay(true);
            } else if (view.getId() == R.id.fu_edit_filter) {
                mCameraBottomController.showFilterOverlay(true);
            } else if (view.getId() == R.id.fu_edit_sticker) {
                mCameraBottomController.showStickerOverlayOfViewType("sticker", true);
            } else if (view.getId() == R.id.fu_edit_edit && entity != null) {
                mBaseTaken.openEditor();
            }
        }
    }

    /**
     * Sets the capture result that every later click reads from.
     */
    public void setResult(BaseTaken baseTaken) {
        mBaseTaken = baseTaken;
    }
}
