/*
 * Shows the collage's aspect ratios in a horizontal list and sets the chosen one on the activity.
 * The activity's current ratio is the selection state: the adapter asks isSelected, which compares
 * with equals, and notifyCheckChanged is called after each change. The first entry is a custom
 * ratio whose width and height are edited in a dialog.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.lb.library.ClickUtils;

import app.resources.ResourceIds;
import resources.ResourceLayouts;

public class RatioPanel extends BasePager {
    private CollageActivity activity;
    private RatioAdapter ratioAdapter;

    public RatioPanel(CollageActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    private void showCustomRatioDialog(final RatioEntity entity) {
        // Returns without opening a dialog when ClickUtils rejects the click.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        DialogCustomRatio ratioDialog = DialogCustomRatio.create(entity);
        ratioDialog.setListener(new DialogCustomRatio.RatioSetListener() {
            @Override
            public void onRatioSet(float width, float height) {
                // The entity is changed in place and then set again, so the activity gets the new
                // width and height even when this custom entry is already current.
                entity.setWidth(width);
                entity.setHeight(height);
                activity.setRatio(entity);
                ratioAdapter.notifyCheckChanged();
            }
        });
        ratioDialog.show(activity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceLayouts.ratio_pager, null);
        RecyclerView borderRecyclerView = mContentView.findViewById(ResourceIds.ratio_recycler);
        borderRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        borderRecyclerView.setAdapter(ratioAdapter = new RatioAdapter(activity, EditorListUtils.getRatiosWithSize(activity), new RatioAdapter.RatioSelectListener() {

            @Override
            public void onItemClick(RatioEntity item) {
                // the first entry is the custom ratio
                if (item.getPosition() == 0) {
                    // If the custom entry isn't current, it is reset to 1 by 1 before the dialog
                    // opens. If it is current, the dialog opens with its existing values.
                    if (!activity.getCurrentRatio().equals(item)) {
                        item.setWidth(1f);
                        item.setHeight(1f);
                    }
                    showCustomRatioDialog(item);
                } else {
                    // Tapping the ratio that is already current does nothing.
                    if (!activity.getCurrentRatio().equals(item)) {
                        activity.setRatio(item);
                        ratioAdapter.notifyCheckChanged();
                    }
                }
            }

            @Override
            public boolean isSelected(RatioEntity item) {
                return activity.getCurrentRatio().equals(item);
            }
        }));
    }

}
