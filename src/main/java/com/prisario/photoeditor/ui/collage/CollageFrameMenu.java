/*
 * Overlay menu that picks a frame for the collage: either a solid color from an array resource, or
 * an entry from a frame list loaded on a background thread. Both lists and the none button write
 * straight to the CollageFrameView as a live preview, then call refreshSelected to redraw the
 * selection marks. show() records the frame in place, and hide() restores it unless confirm
 * updated that record first, so cancelling reverts the preview. The adapters read the selection
 * back from the CollageFrameView, not from this class.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.FrameListAdapter;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.FrameBean.Frame;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageFrameView;
import com.prisario.photoeditor.view.editor.frame.FrameDrawables;
import com.lb.library.ActivityStack;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import executor.BackgroundExecutor;
import app.resources.ArrayRes;
import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class CollageFrameMenu extends BaseMenu implements View.OnClickListener {
    private CollageActivity mActivity;
    private FrameLayout btnNone;
    private RecyclerView rvColor;
    private RecyclerView recyclerView;
    private ColorAdapter colorAdapter;
    private FrameListAdapter frameListAdapter;

    private Parcelable rvColorState;
    private FrameBean frameBean;
    private CollageFrameView collageFrameView;
    /**
     * Frame in place when the menu was shown; hide() compares it with the current frame by
     * reference.
     */
    private Frame lastFrame;

    public CollageFrameMenu(CollageActivity mActivity, CollageFrameView collageFrameView) {
        super(mActivity);
        this.mActivity = mActivity;
        this.collageFrameView = collageFrameView;
        initView();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btn_store) {
            // Opens the shop screen with fixed arguments and leaves this menu open.
            ShopActivity.openActivity(mActivity, 1, 5, false, 36);
        } else if (id == ResourceIds.btn_cancel) {
            mActivity.hideMenu();
        } else if (id == ResourceIds.btn_confirm) {
            // keep the current frame so hide() does not restore the previous one
            lastFrame = collageFrameView.getFrame();
            mActivity.hideMenu();
        } else if (id == ResourceIds.btn_none) {
            // A null frame means no frame; refreshSelected then draws the outline on the none
            // button.
            collageFrameView.setFrame(null);
            refreshSelected();
        }
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layout_collage_frame;
    }

    @Override
    public void initView() {
        view.findViewById(ResourceIds.btn_cancel).setOnClickListener(this);
        view.findViewById(ResourceIds.btn_confirm).setOnClickListener(this);
        view.findViewById(ResourceIds.btn_store).setOnClickListener(this);
        btnNone = view.findViewById(ResourceIds.btn_none);
        btnNone.setOnClickListener(this);

        rvColor = view.findViewById(ResourceIds.color_recycler_view);
        rvColor.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(mActivity, mActivity.getResources().getIntArray(ArrayRes.color_array), new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // A color tap builds a new Frame object each time, so hide() sees a different
                // reference even when the same color was picked before.
                collageFrameView.setFrame(new Frame(color));
                refreshSelected();
            }

            @Override
            public int getSelectedColor() {
                // With no frame set, the adapter is given 0 as the selected color.
                return collageFrameView.getFrame() == null ? 0 : collageFrameView.getFrame().getColor();
            }
        });
        rvColor.setAdapter(colorAdapter);
        rvColor.scrollToPosition(0);

        recyclerView = view.findViewById(ResourceIds.frame_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        frameListAdapter = new FrameListAdapter(mActivity, new FrameListAdapter.FrameSelectListener() {
            @Override
            public void onFrameSelected(Frame frame) {
                // The frame is applied only while this menu is the one shown and the activity is
                // on top of the activity stack. A callback that arrives while another screen or
                // menu is active changes nothing.
                if (mActivity.isShowMenu(CollageFrameMenu.this) && ActivityStack.getInstance().getTopActivity() == mActivity) {
                    collageFrameView.setFrame(frame);
                    refreshSelected();
                }
            }

            @Override
            public Frame getSelectedFrame() {
                return collageFrameView.getFrame();
            }
        });
        recyclerView.setAdapter(frameListAdapter);

        // The progress indicator goes on here and off on the UI thread once loading ends, whether
        // or not a FrameBean came back. A null result leaves the frame list without data.
        mActivity.processing(true);
        BackgroundExecutor.getInstance().execute(new Runnable() {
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
        // Marks the initial selection at once, without waiting for the background load.
        refreshSelected();
    }

    private void refreshSelected() {
        // With no frame, the none button gets a rounded 2dp stroke with a 4dp radius in the
        // selected color as its foreground; otherwise the foreground is cleared.
        if (collageFrameView.getFrame() == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            int r = DensityUtil.dp2px(mActivity, 4f);
            int width = DensityUtil.dp2px(mActivity, 2f);
            gradientDrawable.setStroke(width, ContextCompat.getColor(mActivity, ColorRes.colorSelected));
            gradientDrawable.setCornerRadius(r);
            btnNone.setForeground(gradientDrawable);
        } else {
            btnNone.setForeground(null);
        }

        // keep the color list's scroll position across the refresh
        rvColorState = rvColor.getLayoutManager().onSaveInstanceState();
        colorAdapter.refreshCheckStates();
        rvColor.getLayoutManager().onRestoreInstanceState(rvColorState);
        frameListAdapter.refreshCheckStates();
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public int getHeight() {
        // The height is 40% of the screen height, truncated: a 2000px screen gives 800px.
        return (int) (ScreenUtil.getScreenHeight(mActivity) * 0.4f);
    }

    @Override
    public void hide() {
        // Reverts to the frame recorded in show() when the current frame is a different object,
        // then redraws the marks.
        if (lastFrame != collageFrameView.getFrame()) {
            collageFrameView.setFrame(lastFrame);
            refreshSelected();
        }
    }

    @Override
    public void show() {
        lastFrame = collageFrameView.getFrame();
    }

    public void onFrameRefresh() {
        frameListAdapter.refreshCheckStates();
    }

    /**
     * A null frame leaves the current frame in place but still refreshes the marks.
     */
    public void useFrame(Frame frame) {
        if (frame != null) {
            collageFrameView.setFrame(frame);
        }
        refreshSelected();
    }
}
