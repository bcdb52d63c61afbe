/*
 * Lets the user choose a frame for the editor's current bitmap: an item from a frame list, a solid
 * color, or none. The choice is shown on a preview and committed to the activity on confirm. The
 * frame list loads off the UI thread behind a progress indicator, and a null result closes the
 * fragment. frameView holds the pending choice. The list, color row, none button, shop result and
 * bus event all set it and then call refreshSelected, so both adapters and the none button show
 * what is selected. The preview is resized to the bitmap's aspect whenever the container changes
 * size.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.FrameListAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.EditFrameLayout;
import com.prisario.photoeditor.view.editor.frame.FrameDrawables;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.lb.library.ActivityStack;
import com.lb.library.DensityUtil;

import app.resources.ArrayRes;
import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import org.greenrobot.eventbus.Subscribe;
import event.FrameRefreshEvent;
import event.FrameSelectedEvent;
import executor.BackgroundExecutor;
import statistics.CameraStatistics;

public class FrameFragment extends BaseFragment implements View.OnClickListener {
    private EditFrameLayout contentView;
    private FrameView frameView;
    private Bitmap mCurrentBitmap;
    private PhotoEditorActivity mActivity;
    private LinearLayout ll_bottom_sheet;
    private RecyclerView recyclerView;
    private ColorAdapter colorAdapter;
    private FrameListAdapter frameListAdapter;
    private FrameBean frameBean;
    private FrameLayout btnNone;
    private RecyclerView rvColor;
    /**
     * Scroll position of the color row, saved and restored around refreshing its check states so
     * the row does not jump.
     */
    private Parcelable rvColorState;
    /**
     * Reset on each bind, so a fresh view starts again from the activity's frame.
     */
    private boolean frameInitialized;

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragment_frame;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        mCurrentBitmap = mActivity.getCurrentBitmap();
        contentView = rootView.findViewById(ResourceIds.content);
        // Consumes all touches on the content area.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ll_bottom_sheet = rootView.findViewById(ResourceIds.bottom_sheet);
        rootView.findViewById(ResourceIds.btn_get_more).setOnClickListener(this);
        btnNone = rootView.findViewById(ResourceIds.btn_none);
        btnNone.setOnClickListener(this);
        rootView.findViewById(ResourceIds.btn_cancel).setOnClickListener(this);
        rootView.findViewById(ResourceIds.btn_confirm).setOnClickListener(this);

        rvColor = rootView.findViewById(ResourceIds.rv_color);
        rvColor.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        int[] colors = mActivity.getResources().getIntArray(ArrayRes.color_list);
        colorAdapter = new ColorAdapter(mActivity, colors, new ColorAdapter.ColorSelectListener() {
            @Override
            public int getSelectedColor() {
                // Reports 0 as the selected color when no frame is set.
                return frameView.getFrame() == null ? 0 : frameView.getFrame().getColor();
            }

            @Override
            public void onColorSelected(int position, int color) {
                // Choosing a color replaces whatever frame was pending with a color-only frame.
                frameView.setFrame(new FrameBean.Frame(color));
                refreshSelected();
            }
        });
        rvColor.setAdapter(colorAdapter);
        rvColor.scrollToPosition(0);

        recyclerView = rootView.findViewById(ResourceIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        frameListAdapter = new FrameListAdapter(mActivity, new FrameListAdapter.FrameSelectListener() {
            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                // Selections arriving while the fragment is hidden, or while another activity is
                // on top, are ignored.
                if (!isVisible() || ActivityStack.getInstance().getTopActivity() != mActivity) return;
                frameView.setFrame(frame);
                refreshSelected();
            }

            @Override
            public FrameBean.Frame getSelectedFrame() {
                return frameView.getFrame();
            }
        });
        recyclerView.setAdapter(frameListAdapter);

        mActivity.processing(true);
        // frameBean is written on the worker thread and read only inside the runnable posted back
        // to the UI thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                frameBean = FrameDrawables.loadFrameBean(mActivity);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.processing(false);
                        if (frameBean == null) {
                            onBackPressed();
                        } else {
                            frameListAdapter.setFrameBean(frameBean);
                        }
                    }
                });
            }
        });


        frameView = rootView.findViewById(ResourceIds.frame_view);
        frameInitialized = false;
        // Sized once now, and again each time the content container reports a new size.
        setFrameViewSize();
        contentView.setOnViewSizeChangeListener(new EditFrameLayout.OnViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int width, int height) {
                setFrameViewSize();
            }
        });
    }

    private void setFrameViewSize() {
        frameView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that contentView is measured. For example, 1080×1500 content (0.72)
                // with a 4000×3000 image (1.333) takes the else branch, giving 1080×810.
                float viewRatio = (float) contentView.getWidth() / contentView.getHeight();
                float imageRatio = (float) mCurrentBitmap.getWidth() / mCurrentBitmap.getHeight();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frameView.getLayoutParams();
                // A container relatively wider than the image fills its height, and one relatively
                // narrower fills its width.
                if (viewRatio > imageRatio) {
                    lp.height = contentView.getHeight();
                    lp.width = (int) (contentView.getHeight() * imageRatio);
                } else {
                    lp.width = contentView.getWidth();
                    lp.height = (int) (contentView.getWidth() / imageRatio);
                }
                frameView.setLayoutParams(lp);
                frameView.setImageBitmap(mCurrentBitmap);
                // Starts from the activity's current frame once; later resizes keep the pending
                // selection.
                if (!frameInitialized) {
                    frameInitialized = true;
                    frameView.setFrame(mActivity.getCurrentFrame());
                }
                refreshSelected();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 36 matches the shop launch in onClick; the highlights are refreshed even when the
        // result carries no frame.
        if (requestCode == 36 && Activity.RESULT_OK == resultCode && frameView != null && data != null) {
            FrameBean.Frame frame = data.getParcelableExtra("key_use_frame");
            if (frame != null) {
                frameView.setFrame(frame);
            }
            refreshSelected();
        }
    }

    @Subscribe
    public void onSelectedFrame(FrameSelectedEvent event) {
        // Unlike the list listener, the bus event applies the frame without checking visibility.
        frameView.setFrame(event.getFrame());
        refreshSelected();
    }

    @Subscribe
    public void onFrameRefresh(FrameRefreshEvent event) {
        // Only the list's check marks are refreshed; the pending frame is left as it is.
        frameListAdapter.refreshCheckStates();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.btn_cancel) {
            onBackPressed();
        } else if (v.getId() == ResourceIds.btn_confirm) {
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(ll_bottom_sheet);
            // With the sheet expanded, the first confirm only collapses it, and a second confirm
            // commits.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return;
            }
            // Commits the pending frame, possibly null, to the activity and closes the fragment.
            mActivity.onFrameChanged(frameView.getFrame());
            onBackPressed();
        } else if (v.getId() == ResourceIds.btn_get_more) {
            // The last argument is the request code that onActivityResult checks for.
            ShopActivity.openActivity(this, 0, 5, false, 36);
        } else if (v.getId() == ResourceIds.btn_none) {
            // A null frame means no frame and highlights the none button.
            frameView.setFrame(null);
            refreshSelected();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    private void refreshSelected() {
        // With no frame, the none button gets a rounded 2dp stroke with a 4dp corner radius;
        // otherwise its foreground is cleared.
        if (frameView.getFrame() == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            int dp4 = DensityUtil.dp2px(mActivity, 4f);
            gradientDrawable.setStroke(DensityUtil.dp2px(mActivity, 2f), ContextCompat.getColor(mActivity, ColorRes.selected_stroke));
            gradientDrawable.setCornerRadius(dp4);
            btnNone.setForeground(gradientDrawable);
        } else {
            btnNone.setForeground(null);
        }
        // Saved before and restored after the check-state refresh, so the color row keeps its
        // scroll position.
        rvColorState = rvColor.getLayoutManager().onSaveInstanceState();
        colorAdapter.refreshCheckStates();
        rvColor.getLayoutManager().onRestoreInstanceState(rvColorState);
        frameListAdapter.refreshCheckStates();
    }

    @Override
    public void onDestroyView() {
        // Releases statistics when the view is torn down.
        CameraStatistics.release();
        super.onDestroyView();
    }
}
