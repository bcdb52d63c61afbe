/*
 * Centered dialog for entering a custom aspect ratio as width and height. It must be built with
 * create(), which stores the current RatioEntity in the fragment arguments so onCreateView can
 * prefill both fields. Confirm parses both values as floats and requires each to lie between 0.5
 * and 2. If either is out of range, a tip is shown and the dialog stays open. If both pass, it
 * calls the listener and dismisses.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.utils.GradientUtils;
import com.lb.library.DensityUtil;
import com.lb.library.KeyboardUtils;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class DialogCustomRatio extends BDialog<BaseActivity> implements View.OnClickListener {
    private AppCompatEditText etWidth;
    private AppCompatEditText etHeight;
    private RatioSetListener listener;
    private RatioEntity currentRatioEntity;
    private static final String KEY_RATIO_ENTITY = "key_ratio_entity";
    private AppCompatTextView tvCustomRatioTip;

    @Override
    protected Drawable createBackgroundDrawable() {
        return GradientUtils.createRoundedRect(Color.WHITE, DensityUtil.dip2px(mActivity, 4));
    }

    @Override
    protected int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    /**
     * Passing the entity through arguments lets it be restored with the fragment. A null entity
     * would fail later, when onCreateView reads its width.
     */
    public static DialogCustomRatio create(RatioEntity ratioEntity) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_RATIO_ENTITY, ratioEntity);
        DialogCustomRatio fragment = new DialogCustomRatio();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        // A negative y offset of 32dp, converted to pixels for the device density, moves the
        // window up from its default position.
        params.y = -DensityUtil.dip2px(mActivity, 32);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            currentRatioEntity = getArguments().getParcelable(KEY_RATIO_ENTITY);
        }
        View view = LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.layoutCustomRatio, null);
        view.findViewById(ResourceIds.btnCancel).setOnClickListener(this);
        view.findViewById(ResourceIds.btnConfirm).setOnClickListener(this);
        etWidth = view.findViewById(ResourceIds.etWidth);
        etHeight = view.findViewById(ResourceIds.etHeight);
        etWidth.setOnClickListener(this);
        etHeight.setOnClickListener(this);
        tvCustomRatioTip = view.findViewById(ResourceIds.tvCustomRatioTip);
        // currentRatioEntity is dereferenced without a check, so the dialog must come from
        // create() with a non-null entity.
        etWidth.setText(String.valueOf(currentRatioEntity.getWidth()));
        etHeight.setText(String.valueOf(currentRatioEntity.getHeight()));
        // The tip starts hidden each time the view is built and appears only after a failed check.
        tvCustomRatioTip.setVisibility(View.GONE);
        view.postDelayed(new Runnable() {
            @Override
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
        if (id == ResourceIds.btnCancel) {
            dismiss();
            return;
        } else if (id == ResourceIds.btnConfirm) {
            float width = 0;
            float height = 0;
            try {

                // Decimal input such as 1.5 is accepted. If parsing fails, the value stays 0,
                // which is below the 0.5 minimum.
                width = Float.parseFloat(etWidth.getText().toString());
                height = Float.parseFloat(etHeight.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (!checkSize(width, height)) {
                return;
            }
            // The listener is not null-checked, so it must be set before the user confirms.
            listener.onRatioSet(width, height);
            dismiss();
        } else if (id == ResourceIds.etWidth) {
            etWidth.setSelection(etWidth.getText().length());
            KeyboardUtils.showSoftInput(etWidth, mActivity);

        } else if (id == ResourceIds.etHeight) {
            etHeight.setSelection(etHeight.getText().length());
            KeyboardUtils.showSoftInput(etHeight, mActivity);
        }
    }

    private boolean checkSize(float width, float height) {
        // Both sides use the same inclusive range, so width 1.5 and height 1 pass while width 3
        // fails. Both failures show the single shared tip.
        if (width > 2 || width < 0.5f) {
            tvCustomRatioTip.setVisibility(View.VISIBLE);
            return false;
        }
        if (height > 2 || height < 0.5f) {
            tvCustomRatioTip.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    public void dismiss() {
        // The keyboard opened on show is hidden before the dialog closes.
        KeyboardUtils.hideSoftInput(etWidth, mActivity);
        super.dismiss();
    }

    public void setListener(RatioSetListener listener) {
        this.listener = listener;
    }

    public interface RatioSetListener {
        void onRatioSet(float width, float height);
    }
}
