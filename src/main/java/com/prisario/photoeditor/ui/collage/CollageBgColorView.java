/*
 * Shows a panel of preset colours for the collage background. The highlighted colour comes from
 * the parent view: an Integer background that was not set through the colour picker, or -1
 * otherwise. Tapping a swatch applies it at once and records its position. attach snapshots the
 * background, finds a matching preset and scrolls to it after layout. Done keeps the change, while
 * Cancel and back restore the snapshot.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lb.library.DensityUtil;

import decoration.SpaceItemDecoration;
import callback.BackPressHandler;
import resources.ArrayIds;
import resources.LayoutIds;
import app.resources.ResourceIds;

public class CollageBgColorView implements View.OnClickListener, BackPressHandler {
    private CollageActivity mActivity;
    private View mBgColorLayout;
    private CollageParentView collageParentView;
    private CollageBgMenu collageBgMenu;
    private RecyclerView rvColor;
    private int[] colors;
    private ColorAdapter colorAdapter;
    /**
     * Position of the chosen preset, or -1 when the background matches none of the colours.
     */
    private int selectPosition = -1;
    private CenterLayoutManager centerLayoutManager;
    private boolean needReset;
    private BgParams resetBgParams;

    public CollageBgColorView(CollageActivity photoActivity, CollageParentView parentView, CollageBgMenu CollageBgMenu) {
        this.mActivity = photoActivity;
        this.collageParentView = parentView;
        this.collageBgMenu = CollageBgMenu;
        mBgColorLayout = photoActivity.getLayoutInflater().inflate(LayoutIds.layout_photo_bg_color, null);
        mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgColorLayout.findViewById(ResourceIds.fl_color_cancel).setOnClickListener(this);
        mBgColorLayout.findViewById(ResourceIds.fl_color_done).setOnClickListener(this);
        rvColor = mBgColorLayout.findViewById(ResourceIds.rv_color_color);
        colors = photoActivity.getResources().getIntArray(ArrayIds.bg_color_array);
        int space = DensityUtil.dp2px(photoActivity, 16.0f);
        rvColor.setHasFixedSize(true);
        rvColor.addItemDecoration(new SpaceItemDecoration(0, true, false, space, space));
        centerLayoutManager = new CenterLayoutManager(photoActivity, RecyclerView.HORIZONTAL, false);
        rvColor.setLayoutManager(centerLayoutManager);
        colorAdapter = new ColorAdapter(photoActivity, colors, new ColorAdapter.ColorSelectListener() {
            @Override
            public int getSelectedColor() {
                Object object = parentView.getBgObject();
                // Picker-chosen colours are excluded, so a picked colour that happens to equal a
                // preset does not highlight that swatch.
                if (object instanceof Integer && !parentView.isPickerColor()) {
                    return (Integer) object;
                }
                return -1;
            }

            @Override
            public void onColorSelected(int position, int color) {
                parentView.setColorBg(color, false);
                // Recording the position makes Done mark the colour menu entry even if no preset
                // matched at attach.
                selectPosition = position;
                colorAdapter.refreshCheckStates();
            }
        });

        rvColor.setAdapter(colorAdapter);
    }

    public void attach(CollageMenuHolder bgMenuHolder) {
        bgMenuHolder.show(this, mBgColorLayout);
        resetBgParams = collageParentView.getBgParams();
        needReset = true;
        selectPosition = -1;
        Object object = collageParentView.getBgObject();
        if (object instanceof Integer && !collageParentView.isPickerColor()) {
            // The loop does not stop at a match, so if a colour appears twice, e.g. at positions 2
            // and 7, selectPosition ends up 7.
            for (int i = 0; i < colors.length; i++) {
                if ((Integer) object == colors[i]) {
                    selectPosition = i;
                }
            }
        }
        colorAdapter.refreshCheckStates();
        // Posting defers the scroll until the list has been laid out, which it may not be right
        // after the panel is shown.
        rvColor.post(new Runnable() {
            @Override
            public void run() {
                if (selectPosition != -1) {
                    centerLayoutManager.smoothScrollToPosition(rvColor, new RecyclerView.State(), selectPosition);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            // Restores the snapshot taken at attach unless Done cleared needReset.
            collageParentView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != ResourceIds.fl_color_cancel) {
            if (id != ResourceIds.fl_color_done) {
                return;
            }
            needReset = false;
            // The colour entry (index 5) is marked only when a preset is selected; otherwise the
            // menu selection is left as it was.
            if (selectPosition >= 0) {
                collageBgMenu.setSelectedIndex(5);
            }
        }
        mActivity.onBackPressed();
    }

}
