/*
 * Aspect-ratio menu for the freestyle editor: a horizontal list of the ratios from
 * EditorListUtils.getRatiosNonNegative, each marked selected when it equals the activity's current
 * ratio. The entry at position 0 is edited through DialogCustomRatio, whose result is written into
 * that entry and applied to the activity. Any other entry is applied directly unless it is already
 * current.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.lb.library.ClickUtils;
import com.lb.library.DensityUtil;

public class FreestyleRatioMenu extends BaseMenu {
    private FreestyleActivity activity;
    private RatioAdapter ratioAdapter;

    public FreestyleRatioMenu(FreestyleActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    private void showCustomRatioDialog(final RatioEntity ratio) {
        // The dialog opens only when ClickUtils.canClick allows it.
        if (ClickUtils.canClick()) {
            DialogCustomRatio dialog = DialogCustomRatio.create(ratio);
            dialog.setListener(new DialogCustomRatio.RatioSetListener() {
                @Override
                public void onRatioSet(float ratioWidth, float ratioHeight) {
                    // The dialog's values are written into the same entity the list holds, so the
                    // list entry shows the new custom ratio after notifyCheckChanged.
                    ratio.setWidth(ratioWidth);
                    ratio.setHeight(ratioHeight);
                    activity.setRatio(ratio);
                    ratioAdapter.notifyCheckChanged();
                }
            });
            dialog.show(activity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
        }
    }

    @Override
    public int getHeight() {
        // Fixed menu height of 152 dp, converted to pixels.
        return DensityUtil.dp2px(activity, 152);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layout_freestyle_ratio_menu;
    }

    @Override
    public void initView() {
        ((ImageView) view.findViewById(ResourceIds.btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.hideMenu();
            }
        });
        RecyclerView rv = view.findViewById(ResourceIds.rv_ratio);
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(ratioAdapter = new RatioAdapter(activity, EditorListUtils.getRatiosNonNegative(activity), new RatioAdapter.RatioSelectListener() {

            @Override
            public boolean isSelected(RatioEntity ratio) {
                return activity.getCurrentRatio().equals(ratio);
            }

            @Override
            public void onItemClick(RatioEntity ratio) {
                // Position 0 is the custom entry: tapping it always opens the dialog, even when it
                // is already current.
                if (ratio.getPosition() == 0) {
                    // If the custom entry is not current it is reset to 1:1 before the dialog
                    // opens; if it is current its last custom values are kept.
                    if (!activity.getCurrentRatio().equals(ratio)) {
                        ratio.setWidth(1);
                        ratio.setHeight(1);
                    }
                    showCustomRatioDialog(ratio);
                } else if (!activity.getCurrentRatio().equals(ratio)) {
                    activity.setRatio(ratio);
                    ratioAdapter.notifyCheckChanged();
                }
            }
        }));
    }
}
