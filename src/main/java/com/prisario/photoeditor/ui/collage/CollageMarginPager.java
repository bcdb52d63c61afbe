/*
 * A settings panel with three sliders that control the collage's outer padding, inner spacing and
 * corner radius, plus a reset control. Each slider's label mirrors its progress, but only changes
 * reported as user-driven are pushed into the CollageView. The view is flagged as adjusting from
 * touch start to touch stop, and the final value is saved to AppSettings when the touch is
 * released. The constructor builds the views and restores the saved progress, then refreshData
 * shows the radius controls only when the collage template has margins.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.AppSettings;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import hd.photo.video.selfie.camera.R;
import template.TemplateUtils;

public class CollageMarginPager extends BasePager implements View.OnClickListener {

    private CollageActivity activity;
    private CollageView collageView;

    private Group groupRadius;

    private CustomSeekBar seekBarPadding;
    private CustomSeekBar seekBarSpace;
    private CustomSeekBar seekBarRadius;
    private TextView tvPadding;
    private TextView tvSpace;
    private TextView tvRadius;

    public CollageMarginPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        // initView must run first because refreshData reads groupRadius, which is assigned only
        // inside initView.
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_collage_margin, null);
        mContentView.findViewById(R.id.tv_reset).setOnClickListener(this);

        groupRadius = mContentView.findViewById(R.id.group_radius);

        seekBarPadding = mContentView.findViewById(R.id.seekBar_padding);
        seekBarSpace = mContentView.findViewById(R.id.seekBar_space);
        seekBarRadius = mContentView.findViewById(R.id.seekBar_radius);

        tvPadding = mContentView.findViewById(R.id.tv_padding);
        tvSpace = mContentView.findViewById(R.id.tv_space);
        tvRadius = mContentView.findViewById(R.id.tv_radius);

        // The label follows every change, but a change reported with fromUser false only updates
        // the label. Programmatic setProgress calls, such as the restore below or the reset in
        // onClick, therefore do not re-apply the value to the collage view through this path.
        seekBarPadding.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                tvPadding.setText(String.valueOf(progress));
                if (fromUser) {
                    collageView.setPadding(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Marks the collage view as being adjusted for the length of the drag. The
                // matching onStopTrackingTouch clears the flag.
                collageView.setAdjusting(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                collageView.setAdjusting(false);
                // The value is saved only on release, so intermediate values reached during a drag
                // are never written to settings.
                AppSettings.getInstance().setPaddingProgress(bar.getProgress());
            }
        });
        // The saved progress is restored after the listener is attached, so the label can be
        // updated by it. The collage view itself is not changed by this call unless the seek bar
        // reports it as user-driven.
        seekBarPadding.setProgress(AppSettings.getInstance().getPaddingProgress());

        seekBarSpace.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                tvSpace.setText(String.valueOf(progress));
                if (fromUser) {
                    collageView.setSpace(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                collageView.setAdjusting(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                collageView.setAdjusting(false);
                AppSettings.getInstance().setSpaceProgress(bar.getProgress());
            }
        });
        seekBarSpace.setProgress(AppSettings.getInstance().getSpaceProgress());

        seekBarRadius.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                tvRadius.setText(String.valueOf(progress));
                if (fromUser) {
                    collageView.setRadius(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                collageView.setAdjusting(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                collageView.setAdjusting(false);
                AppSettings.getInstance().setRadiusProgress(bar.getProgress());
            }
        });
        seekBarRadius.setProgress(AppSettings.getInstance().getRadiusProgress());
    }

    @Override
    public void refreshData() {
        // The radius row is shown only when TemplateUtils.hasMargin accepts the current template;
        // otherwise it is GONE and takes no space.
        groupRadius.setVisibility(TemplateUtils.hasMargin(collageView.getTemplate()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // This listener is registered only on tv_reset, so every click resets all three values to
        // 30. Each value is applied in three places: the view, the slider and the saved setting.
        // The view is set directly because the slider listener forwards only user-driven changes.
        collageView.setPadding(30);
        seekBarPadding.setProgress(30);
        AppSettings.getInstance().setPaddingProgress(30);

        collageView.setSpace(30);
        seekBarSpace.setProgress(30);
        AppSettings.getInstance().setSpaceProgress(30);

        collageView.setRadius(30);
        seekBarRadius.setProgress(30);
        AppSettings.getInstance().setRadiusProgress(30);
    }
}
