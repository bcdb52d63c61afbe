/*
 * Drives the frame menu of the multi-fit screen, where the user picks no frame, a plain color
 * frame, or a frame from a list loaded off the UI thread. Every pick is written straight to
 * MultiFitConfigure and redrawn with refreshFrame, so changes preview live. show snapshots the
 * current frame into lastFrame and Ok takes a fresh snapshot. hide puts the snapshot back whenever
 * the live frame differs from it, which undoes a preview that was never confirmed. refreshSelected
 * redraws the none highlight and the check marks of both lists after each change.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.FrameListAdapter;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.editor.frame.FrameDrawables;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.ActivityStack;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import app.resources.ArrayRes;
import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import executor.BackgroundExecutor;

public class MultiFitFrameMenu extends BaseMenu implements View.OnClickListener {
    private MultiFitActivity mActivity;
    private MultiFitConfigure multiFitConfigure;

    /**
     * Frame to restore on hide, compared by reference with the configure's current frame.
     */
    private FrameBean.Frame lastFrame;
    private FrameLayout btnNone;
    private RecyclerView rvColor;
    private RecyclerView recyclerView;
    /**
     * Scroll state of the color list, saved and restored around its refresh.
     */
    private Parcelable rvColorState;

    private ColorAdapter colorAdapter;
    private FrameListAdapter frameListAdapter;
    private FrameBean frameBean;

    public MultiFitFrameMenu(MultiFitActivity activity, MultiFitConfigure multiFitConfigure) {
        super(activity);
        mActivity = activity;
        this.multiFitConfigure = multiFitConfigure;
        initView();
    }

    private void refreshSelected() {
        if (multiFitConfigure.getFrame() == null) {
            // With no frame, the none button gets a foreground of a 2dp stroke in the selected
            // color with 4dp corners; any frame clears that highlight.
            GradientDrawable drawable = new GradientDrawable();
            int corner = DensityUtil.dpToPx(mActivity, 4);
            int stroke = DensityUtil.dpToPx(mActivity, 2);
            drawable.setStroke(stroke, androidx.core.content.ContextCompat.getColor(mActivity, ColorRes.colorSelected));
            drawable.setCornerRadius(corner);

            btnNone.setForeground(drawable);
        } else {
            btnNone.setForeground(null);
        }

        // The layout manager state is saved before and reapplied after the check refresh, so the
        // color row keeps its scroll position.
        rvColorState = rvColor.getLayoutManager().onSaveInstanceState();
        colorAdapter.refreshCheckStates();
        rvColor.getLayoutManager().onRestoreInstanceState(rvColorState);

        frameListAdapter.refreshCheckStates();
    }

    @Override
    public int getHeight() {
        // Takes 40% of the screen height; for example, a 2000px screen gives 800px.
        return (int) (ScreenUtil.getScreenHeight(mActivity) * 0.4F);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layoutMultiFitFrame;
    }

    @Override
    public void hide() {
        // This is a reference comparison. After Ok, lastFrame is the live frame and nothing
        // happens. After an unconfirmed preview, the snapshot is restored, the lists are refreshed
        // and the frame is redrawn.
        if (lastFrame != multiFitConfigure.getFrame()) {
            multiFitConfigure.setFrame(lastFrame);
            refreshSelected();
            mActivity.refreshFrame();
        }
    }

    @Override
    public void initView() {
        view.findViewById(ResourceIds.btnCancel).setOnClickListener(this);
        view.findViewById(ResourceIds.btnOk).setOnClickListener(this);
        view.findViewById(ResourceIds.btnShop).setOnClickListener(this);
        btnNone = view.findViewById(ResourceIds.btnNone);
        btnNone.setOnClickListener(this);

        rvColor = view.findViewById(ResourceIds.frameColorRecyclerView);
        rvColor.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        int[] colors = mActivity.getResources().getIntArray(ArrayRes.frameColors);
        colorAdapter = new ColorAdapter(mActivity, colors, new ColorAdapter.ColorSelectListener() {
            @Override
            public int getSelectedColor() {
                // No frame reports color 0 to the adapter.
                return multiFitConfigure.getFrame() == null ? 0 : multiFitConfigure.getFrame().getColor();
            }

            @Override
            public void onColorSelected(int oldPosition, int newColor) {
                // Picking a color replaces any list frame with a new color-only frame.
                multiFitConfigure.setFrame(new FrameBean.Frame(newColor));
                refreshSelected();
                mActivity.refreshFrame();
            }
        });
        rvColor.setAdapter(colorAdapter);
        rvColor.scrollToPosition(0);

        recyclerView = view.findViewById(ResourceIds.frameRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        frameListAdapter = new FrameListAdapter(mActivity, new FrameListAdapter.FrameSelectListener() {
            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                // Selections are ignored unless this menu is the one shown and the activity is on
                // top of the activity stack.
                if (!mActivity.isShowMenu(MultiFitFrameMenu.this)) {
                    return;
                }
                if (ActivityStack.getInstance().getTopActivity() != mActivity) {
                    return;
                }
                multiFitConfigure.setFrame(frame);
                refreshSelected();
                mActivity.refreshFrame();
            }

            @Override
            public FrameBean.Frame getSelectedFrame() {
                return multiFitConfigure.getFrame();
            }
        });

        recyclerView.setAdapter(frameListAdapter);
        // The busy state stays on while BackgroundExecutor loads the frame data. The result comes
        // back through runOnUiThread, where processing is turned off even if loading returned
        // null; in that case the list gets no data.
        mActivity.processing(true);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                frameBean = FrameDrawables.loadFrameBean(mActivity);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.processing(false);
                        if (frameBean != null) {
                            frameListAdapter.setFrameBean(frameBean);
                        }
                    }
                });
            }
        });
        // Runs right away, before the background load finishes, so the none button and color list
        // are marked immediately.
        refreshSelected();
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btnShop) {
            ShopActivity.openActivity(mActivity, 4, 5, false, 36);
        } else if (id == ResourceIds.btnNone) {
            multiFitConfigure.setFrame(null);
            refreshSelected();
            mActivity.refreshFrame();
        } else if (id == ResourceIds.btnCancel) {
            mActivity.hideMenu();
        }
        else if (id == ResourceIds.btnOk) {
            // Snapshots the confirmed frame, so a later hide finds no difference and keeps it.
            lastFrame = multiFitConfigure.getFrame();
            mActivity.hideMenu();
        }
    }

    public void onFrameRefresh() {
        frameListAdapter.refreshCheckStates();
    }

    @Override
    public void show() {
        // Snapshot taken each time the menu opens; hide compares against it.
        lastFrame = multiFitConfigure.getFrame();
    }

    public void useFrame(FrameBean.Frame frame) {
        // A null frame leaves the current frame in place; the highlights are refreshed either way.
        if (frame != null) {
            multiFitConfigure.setFrame(frame);
            mActivity.refreshFrame();
        }
        refreshSelected();
    }
}
