/*
 * Frame menu for the freestyle editor: the user can apply a solid-color frame, a frame from a list
 * loaded on a background thread, or no frame, and every choice is applied at once to
 * FreestyleFrameView as a preview. show() snapshots the current frame into lastFrame, confirm
 * copies the view's frame into lastFrame before hiding, and hide() puts lastFrame back whenever
 * the view's frame differs from it, so only a change that was not confirmed is undone.
 * refreshSelected brings the none button highlight and both adapters' check states in line with
 * the view's frame after each change.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ArrayRes;
import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import executor.BackgroundExecutor;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.FrameListAdapter;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.editor.frame.FrameDrawables;
import com.prisario.photoeditor.view.freestyle.FreestyleFrameView;
import com.lb.library.ActivityStack;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

public class FreestyleFrameMenu extends BaseMenu implements View.OnClickListener {
    private FreestyleActivity mActivity;
    private FreestyleFrameView freestyleFrameView;
    private FrameBean frameBean;
    private FrameListAdapter frameListAdapter;
    private RecyclerView recyclerView;
    private RecyclerView rvColor;
    private FrameLayout btnNone;
    private ColorAdapter colorAdapter;
    private FrameBean.Frame lastFrame;
    private Parcelable rvColorState;

    public FreestyleFrameMenu(FreestyleActivity activity, FreestyleFrameView freestyleFrameView) {
        super(activity);
        mActivity = activity;
        this.freestyleFrameView = freestyleFrameView;
        initView();
    }

    /**
     * The none button gets a rounded stroke outline only while the view has no frame; any frame
     * clears the foreground.
     */
    private void refreshSelected() {
        if (freestyleFrameView.getFrame() == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            int radius = DensityUtil.dp2px(mActivity, 4);
            gradientDrawable.setStroke(DensityUtil.dp2px(mActivity, 2), ContextCompat.getColor(mActivity, ColorRes.select_color));
            gradientDrawable.setCornerRadius(radius);
            btnNone.setForeground(gradientDrawable);
        } else {
            btnNone.setForeground(null);
        }
        // The color list's layout state is saved and restored around refreshCheckStates so it
        // keeps its scroll position through the refresh.
        rvColorState = rvColor.getLayoutManager().onSaveInstanceState();
        colorAdapter.refreshCheckStates();
        rvColor.getLayoutManager().onRestoreInstanceState(rvColorState);
        frameListAdapter.refreshCheckStates();
    }

    @Override
    public int getHeight() {
        // Menu takes 40% of the screen height, e.g. 2000 px gives 800 px.
        return (int) (ScreenUtil.getScreenHeight(mActivity) * 0.40f);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layout_freestyle_frame_menu;
    }

    @Override
    public void hide() {
        // Compared by reference, so a different Frame object with the same content still triggers
        // the reset.
        if (lastFrame != freestyleFrameView.getFrame()) {
            freestyleFrameView.setFrame(lastFrame);
            refreshSelected();
        }
    }

    @Override
    public void initView() {
        view.findViewById(ResourceIds.btn_cancel).setOnClickListener(this);
        view.findViewById(ResourceIds.btn_confirm).setOnClickListener(this);
        view.findViewById(ResourceIds.btn_shop).setOnClickListener(this);
        btnNone = view.findViewById(ResourceIds.btn_none);
        btnNone.setOnClickListener(this);
        rvColor = view.findViewById(ResourceIds.rv_color);
        rvColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        //填充颜色列表
        int[] colors = mActivity.getResources().getIntArray(ArrayRes.colors);
        colorAdapter = new ColorAdapter(mActivity, colors, new ColorAdapter.ColorSelectListener() {
            @Override
            public int getSelectedColor() {
                // With no frame this returns 0 instead of a frame color.
                return freestyleFrameView.getFrame() == null ? 0 : freestyleFrameView.getFrame().getColor();
            }

            @Override
            public void onColorSelected(int position, int color) {
                // A color pick always wraps the color in a new Frame, replacing any frame chosen
                // from the list.
                freestyleFrameView.setFrame(new FrameBean.Frame(color));
                refreshSelected();
            }
        });
        rvColor.setAdapter(colorAdapter);
        rvColor.scrollToPosition(0);
        recyclerView = view.findViewById(ResourceIds.rv_frame);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        frameListAdapter = new FrameListAdapter(mActivity, new FrameListAdapter.FrameSelectListener() {
            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                // List selections are applied only while this menu is showing and the activity is
                // on top of the activity stack; calls at other times are ignored.
                if (mActivity.isShowMenu(FreestyleFrameMenu.this) && ActivityStack.getInstance().getTopActivity() == mActivity) {
                    freestyleFrameView.setFrame(frame);
                    refreshSelected();
                }
            }

            @Override
            public FrameBean.Frame getSelectedFrame() {
                return freestyleFrameView.getFrame();
            }
        });
        recyclerView.setAdapter(frameListAdapter);

        // The processing indicator stays on until the background load posts back to the UI thread;
        // a null result turns it off but leaves the frame list without data.
        mActivity.processing(true);
        BackgroundExecutor.get().execute(new Runnable() {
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
        // Runs right away with whatever the adapters hold, without waiting for the background
        // load.
        refreshSelected();
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.btn_shop) {
            ShopActivity.openActivity(mActivity, 2, 5, false, 36);
        } else if (id == ResourceIds.btn_none) {
            freestyleFrameView.setFrame(null);
            refreshSelected();
        } else if (id == ResourceIds.btn_confirm) {
            // Updating lastFrame before hideMenu means hide() sees no difference and keeps the
            // confirmed frame.
            lastFrame = freestyleFrameView.getFrame();
            mActivity.hideMenu();
        } else if (id == ResourceIds.btn_cancel) {
            mActivity.hideMenu();
        }
    }

    /**
     * Refreshes only the frame list's check marks, not the color list or the none button.
     */
    public void onFrameRefresh() {
        frameListAdapter.refreshCheckStates();
    }

    @Override
    public void show() {
        // Snapshot taken on each show; it is the frame hide() restores when the change is not
        // confirmed.
        lastFrame = freestyleFrameView.getFrame();
    }

    /**
     * A null frame leaves the current frame untouched, but the selection display is refreshed
     * either way.
     */
    public void useFrame(FrameBean.Frame frame) {
        if (frame != null) {
            freestyleFrameView.setFrame(frame);
        }
        refreshSelected();
    }
}
