/*
 * Shows the fit editor's aspect ratio list and applies the chosen RatioEntity to FitFragment. The
 * adapter calls isSelected to mark the entry equal to the fragment's current ratio, and
 * notifyCheckChanged refreshes the marks after each change. The entry at position 0 is a custom
 * ratio whose width and height are set through DialogCustomRatio.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.lb.library.ClickUtils;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class FitRatioView {
    private PhotoEditorActivity activity;
    private FitFragment fragment;
    private View rootView;
    private RatioAdapter ratioAdapter;

    public FitRatioView(PhotoEditorActivity activity, FitFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        rootView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.fitRatioLayout, null);
        RecyclerView recyclerView = rootView.findViewById(ResourceIds.ratioList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
        ratioAdapter = new RatioAdapter(this.activity, EditorListUtils.getRatiosWithSize(this.activity), new RatioAdapter.RatioSelectListener() {
            @Override
            public boolean isSelected(RatioEntity ratioEntity) {
                // Selection is decided by equals against the fragment's current ratio, so no
                // selected state is stored here.
                return fragment.getCurrentRatio().equals(ratioEntity);
            }

            @Override
            public void onItemClick(RatioEntity ratioEntity) {
                // If the custom entry is not current, it is reset to 1:1 before the dialog opens.
                // If it is current, its last values are kept so the dialog starts from them.
                if (ratioEntity.getPosition() == 0) {
                    if (!fragment.getCurrentRatio().equals(ratioEntity)) {
                        ratioEntity.setWidth(1.0f);
                        ratioEntity.setHeight(1.0f);
                    }
                    showCustomRatioDialog(ratioEntity);
                } else {
                    // Tapping the ratio already in use does nothing; any other ratio is applied
                    // and the marks are refreshed.
                    if (!fragment.getCurrentRatio().equals(ratioEntity)) {
                        fragment.setRatio(ratioEntity);
                        ratioAdapter.notifyCheckChanged();
                    }
                }
            }
        });
        recyclerView.setAdapter(ratioAdapter);
    }

    private void showCustomRatioDialog(final RatioEntity ratioEntity) {
        // The dialog opens only when ClickUtils.isClickAllowed() returns true; otherwise the tap
        // is ignored.
        if (ClickUtils.isClickAllowed()) {
            DialogCustomRatio dialogCustomRatio = DialogCustomRatio.create(ratioEntity);
            dialogCustomRatio.setListener(new DialogCustomRatio.RatioSetListener() {
                @Override
                public void onRatioSet(float width, float height) {
                    // The dialog's values are written into the same entity object the adapter
                    // holds, which then becomes the fragment's ratio.
                    ratioEntity.setWidth(width);
                    ratioEntity.setHeight(height);
                    fragment.setRatio(ratioEntity);
                    ratioAdapter.notifyCheckChanged();
                }
            });
            // Shown on the activity's support fragment manager, tagged with the dialog class's
            // simple name.
            dialogCustomRatio.show(activity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
        }
    }

    public void addToLayout(FrameLayout container) {
        container.addView(rootView);
    }

    public void bringToFront(FrameLayout container) {
        container.bringChildToFront(rootView);
    }

}
