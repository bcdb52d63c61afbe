/*
 * Blur editing screen. It shows the activity's current bitmap in a GPUImageView with one of three
 * blur filters: Gaussian, linear or radial. Dragging moves the filter's region and pinching scales
 * it. A seek bar sets the strength. A BlurRegionView overlay, sized to the fitted image area,
 * shows the region while a finger is down. Save renders the filtered image on a background thread
 * and passes the resulting bitmap back to the activity.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.BlurRegionView;
import com.prisario.photoeditor.view.GPUImageView;
import com.prisario.photoeditor.view.gesture.ScaleGestureDetector;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import executor.BackgroundExecutor;

import java.util.ArrayList;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import blur.BlurFilter;
import blur.GaussianBlurFilter;
import blur.LinearBlurFilter;
import blur.RadialBlurFilter;

public class BlurFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener, SeekBarChangeListener, ScaleGestureDetector.OnScaleGestureListener {
    private PhotoEditorActivity mActivity;

    //模糊视图
    private GPUImageView mGpuImage;
    //当前模糊滤镜
    private BlurFilter mCurrentFilter;
    //当前模糊滤镜列表
    private ArrayList<BlurFilter> baseBlurFilters;
    //当前模糊滤镜位图
    private Bitmap mCurrentBitmap;


    private int themeColor;

    private CustomSeekBar mBlurSeekBar;
    private TextView mBlurValueTxt;

    //模糊切换按钮-当前选中
    private LinearLayout mSelectedView;

    private FrameLayout layoutParent;

    private BlurRegionView blurRegionView;

    //手势检测器
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;


    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.layoutBlur;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be a PhotoEditorActivity. Any other host throws a
        // ClassCastException when the fragment attaches.
        mActivity = (PhotoEditorActivity) context;
    }


    /**
     * Copies the current filter's center and radius into the overlay. It is called on touch down,
     * after each drag and after each pinch, so the overlay follows the filter.
     */
    public void setBlurRegionViewParams() {
        blurRegionView.setParams(mCurrentFilter.getCenterX(), mCurrentFilter.getCenterY(), mCurrentFilter.getRadius());
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        //防止触摸穿透
        rootView.setOnTouchListener(this);
        // The bitmap's dimensions are used for the image ratio and the overlay size, so it must
        // not be null.
        mCurrentBitmap = mActivity.getCurrentBitmap();
        themeColor = mActivity.getResources().getColor(ColorRes.colorTheme);


        layoutParent = rootView.findViewById(ResourceIds.blurLayoutParent);
        blurRegionView = rootView.findViewById(ResourceIds.blurRegionView);

        // Posting the work delays it until after layout, so layoutParent reports its real size
        // instead of zero.
        blurRegionView.post(new Runnable() {
            @Override
            public void run() {
                float bitmapRatio, frameLayoutRatio;
                frameLayoutRatio = layoutParent.getWidth() / ((float) layoutParent.getHeight());
                bitmapRatio = mCurrentBitmap.getWidth() / ((float) mCurrentBitmap.getHeight());

                int bitmapWidth, bitmapHeight;
                // The overlay fits the image inside the parent. For a 1080x1920 parent and a
                // 4000x3000 bitmap, the ratio 1.333 is greater than 0.5625, so the width is 1080
                // and the height is 1080/1.333+0.5, truncated to 810.
                if (bitmapRatio > frameLayoutRatio) {
                    bitmapWidth = layoutParent.getWidth();
                    bitmapHeight = (int) (layoutParent.getWidth() / bitmapRatio + 0.5f);
                } else {
                    bitmapHeight = layoutParent.getHeight();
                    bitmapWidth = (int) (layoutParent.getHeight() * bitmapRatio + 0.5f);
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) blurRegionView.getLayoutParams();
                params.width = bitmapWidth;
                params.height = bitmapHeight;
                blurRegionView.setLayoutParams(params);
            }
        });

        // Type 0 matches the Gaussian filter that is selected first. In onClick, only the linear
        // filter switches the overlay to type 1.
        blurRegionView.setType(0);

        mGpuImage = rootView.findViewById(ResourceIds.blurGpuImage);
        int colorBackground = mActivity.getResources().getColor(ColorRes.colorBackground);
        // Each color channel is divided by 255 to give the 0 to 1 float that the GL view expects.
        mGpuImage.setBackgroundColor(Color.red(colorBackground) / 255.0f, Color.green(colorBackground) / 255.0f, Color.blue(colorBackground) / 255.0f);

        mGpuImage.setRatio(mCurrentBitmap.getWidth() / (float) mCurrentBitmap.getHeight());
        mGpuImage.setImage(mCurrentBitmap);

        // The list order matters because onClick selects by index: 0 is Gaussian, 1 is linear and
        // 2 is radial. Each filter object lives as long as the fragment, so its level is kept when
        // switching away and back.
        baseBlurFilters = new ArrayList<>();
        baseBlurFilters.add(new GaussianBlurFilter(mActivity));
        baseBlurFilters.add(new LinearBlurFilter(mActivity));
        baseBlurFilters.add(new RadialBlurFilter(mActivity));

        mCurrentFilter = baseBlurFilters.get(0);
        mGpuImage.setFilter(mCurrentFilter);

        mGpuImage.setOnTouchListener(this);
        //手势检测
        gestureDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
                synchronized (this) {
                    // Only single-pointer scrolls move the filter, so two-finger gestures are left
                    // to the scale detector. The scroll distances are passed to translate as they
                    // are.
                    if (motionEvent.getPointerCount() == 1 && motionEvent2.getPointerCount() == 1) {
                        mCurrentFilter.translate(distanceX, distanceY);
                        mGpuImage.requestRender();
                        setBlurRegionViewParams();

                    }
                    return true;
                }
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(mActivity, this);
        scaleGestureDetector.setMinSpan(5);
        scaleGestureDetector.setSpanSlop(5);


        mBlurSeekBar = rootView.findViewById(ResourceIds.blurSeekBar);
        // The seek bar and its label both start at 50. Reset compares the label to "50" to decide
        // whether there is anything to do.
        mBlurSeekBar.setProgress(50);
        mBlurSeekBar.setOnSeekBarChangeListener(this);

        mBlurValueTxt = rootView.findViewById(ResourceIds.blurValueText);
        mBlurValueTxt.setText("50");


        mSelectedView = rootView.findViewById(ResourceIds.blurGaussian);
        TabLayoutUtils.bindTab(mSelectedView, DrawableRes.blurGaussian, StringRes.blurGaussian, this);

        TabLayoutUtils.bindTab(rootView.findViewById(ResourceIds.blurLinear), DrawableRes.blurLinear, StringRes.blurLinear, this);
        TabLayoutUtils.bindTab(rootView.findViewById(ResourceIds.blurRadial), DrawableRes.blurRadial, StringRes.blurRadial, this);

        TabLayoutUtils.setTabSelected(mActivity, mSelectedView, true);

        rootView.findViewById(ResourceIds.btnBack).setOnClickListener(this);
        rootView.findViewById(ResourceIds.btnSave).setOnClickListener(this);
        rootView.findViewById(ResourceIds.btnReset).setOnClickListener(this);
    }

    /**
     * 更新视图模糊类型以及控件的UI显示
     *
     * @param resetLevel 是否重新设置进度
     * @param position   切换类型列表索引
     */
    public void onBlurBtnClick(boolean resetLevel, int position, View currentView) {
        // resetLevel is true only when the tapped tab's filter differs from the current one. The
        // filter is then swapped and the seek bar and label show the stored level of that filter.
        // The tab highlight is moved in both cases.
        if (resetLevel) {
            mCurrentFilter = baseBlurFilters.get(position);
            mGpuImage.setFilter(mCurrentFilter);
            mBlurSeekBar.setProgress(mCurrentFilter.getLevel());
            mBlurValueTxt.setText(mCurrentFilter.getLevel() + "");
        }
        TabLayoutUtils.setTabSelected(mActivity, mSelectedView, false);
        // currentView must be a LinearLayout tab because of the cast here.
        mSelectedView = (LinearLayout) currentView;
        TabLayoutUtils.setTabSelected(mActivity, mSelectedView, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.blurGaussian) {
            // The Gaussian and radial filters use overlay type 0 and the linear filter uses type
            // 1. Each branch passes the filter's index in baseBlurFilters.
            onBlurBtnClick(!(mCurrentFilter instanceof GaussianBlurFilter), 0, v);
            blurRegionView.setType(0);
        } else if (id == ResourceIds.blurLinear) {
            onBlurBtnClick(!(mCurrentFilter instanceof LinearBlurFilter), 1, v);
            blurRegionView.setType(1);
            return;
        } else if (id == ResourceIds.blurRadial) {
            onBlurBtnClick(!(mCurrentFilter instanceof RadialBlurFilter), 2, v);
            blurRegionView.setType(0);
            return;
        } else if (id == ResourceIds.btnBack) {
            onBackPressed();
            return;
        } else if (id == ResourceIds.btnSave) { //保存按钮
            // Shows the processing state and hides the GL view, then captures the rendered bitmap
            // off the UI thread. Back on the UI thread it clears the processing state, hands the
            // bitmap to the activity and leaves the screen.
            mActivity.processing(true);
            mGpuImage.setVisibility(View.GONE);
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    //耗时
                    final Bitmap bitmap = mGpuImage.getGPUImage().captureBitmap();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(bitmap);
                            onBackPressed();
                        }
                    });
                }
            });
        } else if (id == ResourceIds.btnReset) {
            // Returns without doing anything if the label already reads 50. Otherwise the radial
            // strength is (50+1)/5000 = 0.0102, the same mapping onProgressChanged uses. The other
            // filters get the raw value 50.
            if ("50".contentEquals(mBlurValueTxt.getText())) return;
            mBlurSeekBar.setProgress(50);
            mBlurValueTxt.setText("50");
            mCurrentFilter.setLevel(50);
            mCurrentFilter.setStrength(mCurrentFilter instanceof RadialBlurFilter ? 0.0102f : 50);
            mGpuImage.requestRender();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user change the filter. The radial filter maps progress p to
        // (p+1)/5000, so 0 gives 0.0002 and 99 gives 0.02. The other filters take the progress
        // value directly. The level keeps the raw progress so the seek bar can be restored when
        // switching tabs.
        if (fromUser) {
            synchronized (BlurFragment.this) {
                mBlurValueTxt.setText(progress + "");
                if (mCurrentFilter instanceof RadialBlurFilter) {
                    mCurrentFilter.setStrength((progress + 1) / 5000f);
                } else {
                    mCurrentFilter.setStrength(progress);
                }
                mCurrentFilter.setLevel(progress);
                mGpuImage.requestRender();
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on either the root or the GPU view shows the overlay at the filter's region on
        // down. The overlay is hidden on up, cancel or outside.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setBlurRegionViewParams();
                blurRegionView.show();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                blurRegionView.hide();
                break;
        }
        // Only events from the GPU image view go to the gesture detectors. Both paths return true,
        // so every touch is consumed.
        if (v.getId() == ResourceIds.blurGpuImage) {
            gestureDetector.onTouchEvent(event);
            scaleGestureDetector.onTouchEvent(event);
            return true;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        synchronized (BlurFragment.this) {

            // The scale factor minus 1 gives a relative change: 1.05 becomes 0.05 and 0.95 becomes
            // -0.05.
            mCurrentFilter.scale(detector.getScaleFactor() - 1);
            mGpuImage.requestRender();
            setBlurRegionViewParams();


            return true;
        }

    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }
}
