/*
 * Hosts the photo editor's GPU filter screen. It takes the activity's current bitmap and shows it
 * in a GPUImageView through one FilterGroup of sixteen AdjustItem slots. Three tabbed pagers
 * (filter, adjust and glitch) each get this fragment, which exposes the item list, a re-render
 * call and two slot-replacement methods. The compare button swaps in a blank AdjustItem while it
 * is held. Saving renders the chain into a bitmap on a background executor and hands it to the
 * activity on the UI thread. onBindView must run before any public method, because it creates
 * every field they use.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.ui.filter.pager.AdjustPagerItem;
import com.prisario.photoeditor.ui.filter.pager.FilterPagerItem;
import com.prisario.photoeditor.ui.filter.pager.GlitchFilterPager;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.GPUImageView;
import com.prisario.photoeditor.view.editor.GestureViewBinder;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import adjust.BlendAdjustItem;
import adjustment.BrightnessAdjustItem;
import adjustment.ColorTempAdjustItem;
import adjustment.ContrastAdjustItem;
import adjust.CurveGpuFilter;
import adjustment.ExposureAdjustItem;
import adjustment.GrainAdjustItem;
import adjust.HighlightShadowAdjustItem;
import adjustment.HueAdjustItem;
import adjust.LevelsAdjustItem;
import adjustment.SaturationAdjustItem;
import adjustment.SharpenAdjustItem;
import adjust.TextureAdjustItem;
import adjustment.VignetteAdjustItem;

import adjust.AdjustItem;
import filter.FilterGroup;

import executor.BackgroundExecutor;

public class GpuFilterFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Values passed to create are used directly as the starting page index, so 0 opens the filter
     * pager and 1 opens the adjust pager. The glitch pager at index 2 has no constant.
     */
    public static final int TYPE_FILTER = 0;
    public static final int TYPE_ADJUST = 1;
    private static final String KEY_FILTER_TYPE = "key_filter_type";
    /**
     * The type goes into the arguments bundle, not a field, so onBindView can still read it after
     * the fragment is recreated from saved state.
     */
    public static GpuFilterFragment create(int type) {
        GpuFilterFragment fragment = new GpuFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FILTER_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private PhotoEditorActivity mActivity;
    private GPUImageView gpuImageView;
    private Bitmap mCurrentBitmap;
    /**
     * Blank item that the compare button shows in place of the full chain.
     */
    private AdjustItem originalFilter;
    private FilterGroup gpuImageFilterSet;
    /**
     * Ordered filter slots. Indices 14 and 15 hold the two blank items that replaceSortFilter and
     * replaceGlitchFilter overwrite.
     */
    private List<AdjustItem> gpuImageFilters;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<BasePager> pagerItems;
    private List<String> titles;
    /**
     * Pager that receives back presses. It is set at startup and on every page selection.
     */
    private BasePager currentPagerItem;

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragment_gpu_filter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException on any other activity, and this fragment relies
        // on PhotoEditorActivity's bitmap, processing and fragment methods.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public boolean onBack() {
        // Delegates to the visible pager. It returns false while no pager is set.
        if (currentPagerItem != null) {
            return currentPagerItem.onBackPressed();
        }
        return false;
    }

    @Override
    protected void onBindView(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Consuming every touch on the root keeps taps from reaching views behind the fragment.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mCurrentBitmap = mActivity.getCurrentBitmap();
        gpuImageView = contentView.findViewById(ResourceIds.gpu_image_view);

        GestureViewBinder.bind(contentView.findViewById(ResourceIds.gpu_image_container), gpuImageView, true, true,
                false);

        // GL takes colour channels as 0–1 floats, so each 0–255 channel is divided by 255. For
        // example, a channel of 51 becomes 0.2.
        int color = mActivity.getResources().getColor(ColorRes.editor_background);
        gpuImageView.setBackgroundColor(Color.red(color) / 255f, Color.green(color) / 255f,
                Color.blue(color) / 255f);
        // Multiplying by 1.0f forces float division. A 1200×800 bitmap gives 1.5, where integer
        // division would give 1.
        gpuImageView.setRatio(1.0f * mCurrentBitmap.getWidth() / mCurrentBitmap.getHeight());
        gpuImageView.setImage(mCurrentBitmap);


        gpuImageFilters = new ArrayList<>();
        // List position is the index that replaceFilter uses: curve is 0 and blend is 13.
        // Inserting or removing an item here shifts the slots that the replace methods hard-code.
        gpuImageFilters.add(new CurveGpuFilter());
        gpuImageFilters.add(new LevelsAdjustItem());
        gpuImageFilters.add(new BrightnessAdjustItem());
        gpuImageFilters.add(new HueAdjustItem());
        gpuImageFilters.add(new SaturationAdjustItem());
        gpuImageFilters.add(new ContrastAdjustItem());
        gpuImageFilters.add(new ExposureAdjustItem());
        gpuImageFilters.add(new ColorTempAdjustItem());
        gpuImageFilters.add(new VignetteAdjustItem());
        gpuImageFilters.add(new SharpenAdjustItem());
        gpuImageFilters.add(new GrainAdjustItem(mActivity));
        gpuImageFilters.add(new HighlightShadowAdjustItem());
        gpuImageFilters.add(new TextureAdjustItem(mActivity));
        gpuImageFilters.add(new BlendAdjustItem(mActivity));
        // 工具空白滤镜
        gpuImageFilters.add(new AdjustItem());
        gpuImageFilters.add(new AdjustItem());
        // This same group instance is reused by the setFilter calls in onTouch and the replace
        // methods, so slot replacements persist across compare presses.
        gpuImageFilterSet = new FilterGroup(gpuImageFilters);

        gpuImageView.setFilter(gpuImageFilterSet);
        originalFilter = new AdjustItem();

        contentView.findViewById(ResourceIds.btn_save).setOnClickListener(this);
        contentView.findViewById(ResourceIds.btn_close).setOnClickListener(this);
        contentView.findViewById(ResourceIds.btn_compare).setOnTouchListener(this);

        tabLayout = contentView.findViewById(ResourceIds.tab_layout);
        viewPager = contentView.findViewById(ResourceIds.view_pager);

        FilterPagerItem filterPagerItem = new FilterPagerItem(mActivity, this);
        AdjustPagerItem adjustPagerItem = new AdjustPagerItem(mActivity, this);
        GlitchFilterPager glitchFilterPager = new GlitchFilterPager(mActivity, this);
        // pagerItems and titles are built in the same order (filter, adjust, glitch) and handed
        // together to the adapter. The creation type indexes this list.
        pagerItems = new ArrayList<>();
        pagerItems.add(filterPagerItem);
        pagerItems.add(adjustPagerItem);
        pagerItems.add(glitchFilterPager);

        titles = new ArrayList<>();
        titles.add(getString(StringRes.filter_1));
        titles.add(getString(StringRes.adjust));
        titles.add(getString(StringRes.glitch));
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60.0f),
                DensityUtil.dp2px(mActivity, 2.0f)));
        TabLayoutUtils.setupTabs(tabLayout);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the newly selected pager shows its seek-bar layout and every other pager
                // hides its own, so at most one bar is visible after each selection.
                currentPagerItem = pagerItems.get(position);
                for (BasePager basePager : pagerItems) {
                    if (basePager == currentPagerItem) {
                        if (basePager instanceof FilterPagerItem) {
                            ((FilterPagerItem) basePager).showSeekBarLayout(true);
                        } else if (basePager instanceof AdjustPagerItem) {
                            ((AdjustPagerItem) basePager).showSeekBarLayout(true);
                        } else if (basePager instanceof GlitchFilterPager) {
                            ((GlitchFilterPager) basePager).showSeekBarLayout(true);
                        }
                    } else {
                        if (basePager instanceof FilterPagerItem) {
                            ((FilterPagerItem) basePager).showSeekBarLayout(false);
                        } else if (basePager instanceof AdjustPagerItem) {
                            ((AdjustPagerItem) basePager).showSeekBarLayout(false);
                        } else if (basePager instanceof GlitchFilterPager) {
                            ((GlitchFilterPager) basePager).showSeekBarLayout(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The page is set without animation. currentPagerItem is also assigned directly, so onBack
        // has a target even if selecting the starting page fires no page-change callback.
        viewPager.setCurrentItem(getArguments().getInt(KEY_FILTER_TYPE), false);
        currentPagerItem = pagerItems.get(getArguments().getInt(KEY_FILTER_TYPE));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.btn_close) {
            // Sets the inherited agreeExit flag before going through the base class's back
            // handling.
            agreeExit = true;
            onBackPressed();
        } else if (v.getId() == ResourceIds.btn_save) {
            // Save flow: mark the activity as processing and hide the preview, then capture the
            // chain's output off the UI thread. Back on the UI thread, clear processing, pass the
            // bitmap to the activity and clear the fragment.
            mActivity.processing(true);
            gpuImageView.setVisibility(View.GONE);
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap filteredBitmap = gpuImageView.getGPUImage().captureBitmap();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(filteredBitmap);
                            mActivity.clearFragment();
                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == ResourceIds.btn_compare) {
            // show the unfiltered image while the button is held
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only the view's filter is swapped and gpuImageFilterSet is left untouched,
                    // so releasing the button restores every adjustment.
                    gpuImageView.setFilter(originalFilter);
                    v.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    gpuImageView.setFilter(gpuImageFilterSet);
                    v.setPressed(false);
                    break;
                // Moves and other actions return false. Touches on any view other than the compare
                // button fall through to return true.
                default:
                    return false;
            }
        }
        return true;
    }

    public void refreshFilter() {
        // Only re-renders with the filter already set. This suits changes inside existing items;
        // replacing a slot also calls setFilter, as the methods below do.
        gpuImageView.requestRender();
    }

    public List<AdjustItem> getGpuImageFilters() {
        // Returns the same list object that was passed to the FilterGroup constructor.
        return gpuImageFilters;
    }

    public void replaceGlitchFilter(AdjustItem newFilter) {
        // Slot 15 is the second blank AdjustItem. After the slot changes, the same group is set on
        // the view again.
        gpuImageFilterSet.replaceFilter(15, newFilter);
        gpuImageView.setFilter(gpuImageFilterSet);
    }

    public void replaceSortFilter(AdjustItem newFilter) {
        // Slot 14 is the first blank item. The sort and glitch replacements own separate slots, so
        // both can be in the group at once.
        gpuImageFilterSet.replaceFilter(14, newFilter);
        gpuImageView.setFilter(gpuImageFilterSet);
    }
}
