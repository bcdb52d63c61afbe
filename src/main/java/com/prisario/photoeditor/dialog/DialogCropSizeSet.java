/*
 * Bottom sheet for typing an exact crop size in pixels. Each side is bounded below by the crop
 * view's minimum result size and above by the image size. An optional lock switch fixes the crop
 * view's aspect ratio to the typed width and height. While the ratio is fixed, two text watchers
 * keep the fields in proportion. Confirm validates with checkSize, passes the pair to the listener
 * and dismisses.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import com.prisario.base.activity.BBottomSheetDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.utils.GradientUtils;
import com.prisario.photoeditor.view.crop.CropImageView;
import com.lb.library.DensityUtil;
import com.lb.library.KeyboardUtils;
import com.lb.library.ToastUtils;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

public class DialogCropSizeSet extends BBottomSheetDialog<BaseActivity> implements View.OnClickListener {
    /**
     * imageWidth and imageHeight are the inclusive upper bounds that checkSize enforces.
     */
    private int imageWidth;
    private int imageHeight;
    private int oldSetWidth;
    private int oldSetHeight;
    /**
     * The minimums are read from the crop view once, in the constructor, and are not refreshed
     * later.
     */
    private int minWidth;
    private int minHeight;
    private CropImageView cropImageView;
    private SizeSetListener listener;
    private AppCompatEditText etWidth;
    private AppCompatEditText etHeight;
    private boolean isShowLockRatioSwitch;
    /**
     * Only sets the switch's initial selected state; the watchers ask the crop view directly each
     * time.
     */
    private boolean isFixAspectRatio;
    /**
     * Set while a watcher runs so that the other watcher skips writing back, ending the loop after
     * one step.
     */
    private boolean isEtWidthChange;
    private boolean isEtHeightChange;
    private TextView tvWidthTip;
    private TextView tvHeightTip;
    private View layoutLockRatioSwitch;
    private ImageView ivLockRatioSwitch;

    /**
     * Reads the crop view's current minimum sizes and fixed-ratio state at construction time.
     */
    public DialogCropSizeSet(int width, int height, int oldSetWidth, int oldSetHeight, CropImageView cropImageView, boolean showRatio) {
        this.imageWidth = width;
        this.imageHeight = height;
        this.oldSetWidth = oldSetWidth;
        this.oldSetHeight = oldSetHeight;
        this.minWidth = cropImageView.getMinCropResultWidth();
        this.minHeight = cropImageView.getMinCropResultHeight();
        this.cropImageView = cropImageView;
        this.isShowLockRatioSwitch = showRatio;
        this.isFixAspectRatio = cropImageView.isFixAspectRatio();

    }

    @Override
    protected Drawable createBackgroundDrawable() {
        // A 16dp radius converted to pixels, applied to the top corners only.
        int radius = DensityUtil.dip2px(mActivity, 16);
        return GradientUtils.createRoundedRectRadii(Color.WHITE, new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
    }

    @Override
    protected int getSoftInputMode() {
        // Resize mode lets the sheet move above the soft keyboard instead of being covered by it.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.layoutCropSizeSet, null);
        view.findViewById(ResourceIds.btnClose).setOnClickListener(this);
        view.findViewById(ResourceIds.btnConfirm).setOnClickListener(this);
        etWidth = view.findViewById(ResourceIds.etWidth);
        etHeight = view.findViewById(ResourceIds.etHeight);
        tvWidthTip = view.findViewById(ResourceIds.tvWidthTip);
        tvHeightTip = view.findViewById(ResourceIds.tvHeightTip);
        layoutLockRatioSwitch = view.findViewById(ResourceIds.layoutLockRatioSwitch);
        ivLockRatioSwitch = view.findViewById(ResourceIds.ivLockRatioSwitch);
        etWidth.setOnClickListener(this);
        etHeight.setOnClickListener(this);
        ivLockRatioSwitch.setOnClickListener(this);
        // The fields are filled before the watchers are attached, so the prefilled values do not
        // trigger any ratio update.
        etWidth.setText(String.valueOf(oldSetWidth));
        etHeight.setText(String.valueOf(oldSetHeight));
        // Shows the allowed range; for example, a minimum of 50 and an image width of 1200 produce
        // the argument "50-1200px".
        tvWidthTip.setText(mActivity.getString(StringRes.stringSizeRange, minWidth + "-" + imageWidth + "px"));
        tvHeightTip.setText(mActivity.getString(StringRes.stringSizeRange, minHeight + "-" + imageHeight + "px"));
        layoutLockRatioSwitch.setVisibility(isShowLockRatioSwitch ? View.VISIBLE : View.GONE);
        ivLockRatioSwitch.setSelected(isFixAspectRatio);

        // With a locked ratio each field updates the other; the change flags stop the two watchers from feeding each other
        etWidth.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEtWidthChange = true;
                String width = s.toString().trim();
                if (width.length() == 0) {
                    // A cleared field counts as 0, so the other field becomes 0 instead of the
                    // parse throwing.
                    width = "0";
                }
                if (cropImageView.isFixAspectRatio() && !isEtHeightChange) {
                    Pair<Float, Float> pair = cropImageView.getAspectRatio();
                    float aspect = pair.first / pair.second;
                    // Adding 0.5 before the int cast rounds to the nearest value. With a 4:3
                    // ratio, width 800 gives 800 / 1.333 + 0.5 = 600.5, which becomes 600.
                    etHeight.setText(String.valueOf((int) (Integer.parseInt(width) / aspect + 0.5f)));
                }
                isEtWidthChange = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEtHeightChange = true;
                String height = s.toString().trim();
                if (height.length() == 0) {
                    height = "0";
                }
                // isEtWidthChange is true when this text was written by the width watcher, so the
                // height watcher does not write back.
                if (cropImageView.isFixAspectRatio() && !isEtWidthChange) {
                    Pair<Float, Float> pair = cropImageView.getAspectRatio();
                    float aspect = pair.first / pair.second;
                    // Inverse of the width case: at 4:3, a height of 600 gives 600 × 1.333 + 0.5 ≈
                    // 800.5, which becomes 800.
                    etWidth.setText(String.valueOf((int) (Integer.parseInt(height) * aspect + 0.5F)));
                }
                isEtHeightChange = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Waits 300 ms, then puts the caret after the prefilled width and opens the keyboard on
        // it.
        view.postDelayed(new Runnable() {
            public void run() {
                etWidth.setSelection(etWidth.getText().length());
                KeyboardUtils.showSoftInput(etWidth, mActivity);
            }
        }, 300);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceIds.btnClose) {
            dismiss();
        } else if (id == ResourceIds.btnConfirm) {
            // A field that fails to parse leaves its value at 0, and checkSize then rejects it
            // against the minimum.
            int width = 0;
            int height = 0;
            try {
                width = Integer.parseInt(etWidth.getText().toString());
                height = Integer.parseInt(etHeight.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (!checkSize(width, height)) {
                return;
            }
            // The listener is not null-checked, so setListener must be called before the user can
            // confirm.
            listener.onSizeSet(width, height);

            dismiss();
        } else if (id == ResourceIds.etWidth) {
            etWidth.setSelection(etWidth.getText().length());
            KeyboardUtils.showSoftInput(etWidth, mActivity);

        } else if (id == ResourceIds.etHeight) {
            etHeight.setSelection(etHeight.getText().length());
            KeyboardUtils.showSoftInput(etHeight, mActivity);
        } else if (id == ResourceIds.ivLockRatioSwitch) {
            int width = 0;
            // Height is assigned in the catch block because a parse failure would otherwise leave
            // it unassigned.
            int height;
            try {
                width = Integer.parseInt(etWidth.getText().toString());
                height = Integer.parseInt(etHeight.getText().toString());
            } catch (NumberFormatException e) {
                height = 0;
                e.printStackTrace();
            }
            if (!ivLockRatioSwitch.isSelected()) {
                // Locking requires a valid size, because the typed pair becomes the ratio; 800 by
                // 600 locks 4:3. Unlocking needs no check.
                if (!checkSize(width, height)) {
                    return;
                }
                ivLockRatioSwitch.setSelected(true);
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(width, height);
            } else {
                ivLockRatioSwitch.setSelected(false);
                cropImageView.setFixedAspectRatio(false);
            }

        }
    }

    /**
     * Bounds are inclusive, and width is checked first, so only one toast appears. For example,
     * with a minimum of 50 and an image width of 1200, a width of 1300 shows the width error with
     * "50~1200".
     */
    private boolean checkSize(int width, int height) {
        if (width > imageWidth || width < minWidth) {
            ToastUtils.show(mActivity, mActivity.getString(StringRes.stringErrorWidth, minWidth + "~" + imageWidth));
            return false;
        }
        if (height > imageHeight || height < minHeight) {
            ToastUtils.show(mActivity, mActivity.getString(StringRes.stringErrorHeight, minHeight + "~" + imageHeight));
            return false;
        }
        return true;
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the dialog window goes away; every path that closes the dialog
        // goes through here.
        KeyboardUtils.hideSoftInput(etWidth, mActivity);
        super.dismiss();
    }

    public void setListener(SizeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public int getNavigationBarColor() {
        return Color.WHITE;
    }

    @Override
    public boolean isNavigationTransparent() {
        return true;
    }

    /**
     * Receives only sizes that passed checkSize.
     */
    public interface SizeSetListener {
        void onSizeSet(int width, int height);
    }
}
