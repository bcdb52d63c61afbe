/*
 * Loads watermark groups off the main thread and shows each group as a page holding a four-column
 * vertical grid of watermarks. The constructor starts the load, and the result is posted back to
 * the main thread and installed through setWatermarks, so the adapter reports zero items until
 * then. Selection is tracked in three pieces of shared state: the pending watermark staged by
 * selectWatermark, the current watermark set separately, and the selected page index.
 * refreshSelection uses them to rebind the old and new selected pages with a payload, and to show
 * rootView only when a format watermark is selected on the page the pager currently displays.
 */
package com.prisario.camera.activity.camera.adapter;

import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.overlay.WatermarkBottomOverlay;
import com.prisario.camera.watermarks.Watermark;
import com.prisario.camera.watermarks.WatermarkGroup;
import com.prisario.camera.watermarks.WatermarkParser;
import com.lb.library.AppContext;
import com.lb.library.DensityUtil;
import com.lb.library.MainThreadExecutor;

import executor.BackgroundExecutor;
import hd.photo.video.selfie.camera.R;

import java.util.List;

public class WatermarkPagerAdapter extends RecyclerView.Adapter<WatermarkPagerAdapter.WatermarkPagerViewHolder> {

    private final BaseActivity activity;
    private List<WatermarkGroup> watermarks;
    /**
     * Extra decoration, added on top of largeSpacing, only to the page that holds the current
     * format watermark.
     */
    final private SpacingItemDecoration smallSpacing;
    private Watermark pendingWatermark;
    private Watermark currentWatermark;
    private final WatermarkBottomOverlay overlay;
    /**
     * -1 means no page is selected; refreshSelection and updateSpacing compare this against page
     * positions.
     */
    private int selectedPosition = -1;
    private final View rootView;
    /**
     * Added once to every page's grid in the holder constructor and never removed.
     */
    final private SpacingItemDecoration largeSpacing;

    public WatermarkPagerAdapter(BaseActivity activity, WatermarkBottomOverlay overlay, View rootView) {
        this.activity = activity;
        this.overlay = overlay;
        this.rootView = rootView;
        largeSpacing = new SpacingItemDecoration(true,
                DensityUtil.dp2px(AppContext.getInstance().getContext(), 64f));
        smallSpacing = new SpacingItemDecoration(false,
                DensityUtil.dp2px(AppContext.getInstance().getContext(), 48f));

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<WatermarkGroup> watermarkGroups = WatermarkParser.loadWatermarkGroups();
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        setWatermarks(watermarkGroups);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return watermarks == null ? 0 : watermarks.size();
    }

    public CharSequence getPageTitle(int position) {
        // Needs watermarks loaded and position in range, as nothing here checks either. Known
        // English group names map to localized strings; any other name, such as a group named
        // "Sport", is shown as is.
        String name = watermarks.get(position).getName();
        if ("Travel".equals(name)) {
            return activity.getResources().getString(R.string.watermark_travel);
        } else if ("Food".equals(name)) {
            return activity.getResources().getString(R.string.watermark_food);
        } else if ("Daily".equals(name)) {
            return activity.getResources().getString(R.string.watermark_daily);
        } else if ("Date".equals(name)) {
            return activity.getResources().getString(R.string.watermark_date);
        } else if ("Work".equals(name)) {
            return activity.getResources().getString(R.string.watermark_work);
        }
        return name;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public Watermark getPendingWatermark() {
        return pendingWatermark;
    }

    public Watermark getCurrentWatermark() {
        return currentWatermark;
    }

    public WatermarkBottomOverlay getBottomOverlay() {
        return overlay;
    }

    public void refreshSelection(int previousSelected) {
        // Callers pass the page index that was selected before the change; a negative value skips
        // notifying it.
        if (previousSelected >= 0) {
            // Payload 1 routes to the holder's partial bind, which keeps the existing inner
            // adapter.
            notifyItemChanged(previousSelected, 1);
        }
        // Visible only when a current watermark exists, it is a format watermark, and the selected
        // page is the one the overlay's pager shows; for example, selected page 2 while the pager
        // shows page 1 hides it.
        rootView.setVisibility(currentWatermark != null && currentWatermark.isFormat() && selectedPosition == overlay.getWatermarkViewPager().getCurrentItem() ? View.VISIBLE : View.INVISIBLE);
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition, 1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull WatermarkPagerViewHolder holder, int position) {
        holder.bindWatermarks(watermarks.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull WatermarkPagerViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With no payloads, the base RecyclerView implementation forwards to the two-argument
            // onBindViewHolder, which builds a fresh inner adapter.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // A payload only refreshes the existing page's items and spacing.
            holder.bind(position);
        }
    }

    @NonNull
    @Override
    public WatermarkPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WatermarkPagerViewHolder(LayoutInflater.from(activity).inflate(R.layout.watermark_pager, parent, false));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setWatermarks(List<WatermarkGroup> watermarks) {
        this.watermarks = watermarks;
        notifyDataSetChanged();
    }

    public void selectWatermark(Watermark watermark, int index) {
        // Records the item index on the watermark itself and only stages it as pending;
        // currentWatermark and selectedPosition are left to their own setters.
        watermark.setIndex(index);
        pendingWatermark = watermark;
    }

    public void setCurrentWatermark(Watermark watermark) {
        this.currentWatermark = watermark;
    }

    class WatermarkPagerViewHolder extends RecyclerView.ViewHolder {

        final private RecyclerView recyclerView;

        public WatermarkPagerViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView;
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false));
            // With no item animator, the range refreshes in bind redraw items without change
            // animations.
            recyclerView.setItemAnimator(null);
            recyclerView.addItemDecoration(largeSpacing);
        }

        public void bindWatermarks(WatermarkGroup watermarkGroup, int position) {
            // A new item adapter is created on every full bind and is handed this pager adapter,
            // which holds the shared selection state; the overlay receives item selections.
            WatermarkItemAdapter adapter = new WatermarkItemAdapter(watermarkGroup, activity, WatermarkPagerAdapter.this);
            adapter.setOnWatermarkItemSelectedListener(overlay);
            recyclerView.setAdapter(adapter);
            updateSpacing(position);
        }

        public void updateSpacing(int position) {
            // Removing first keeps smallSpacing from being stacked twice when the same holder is
            // refreshed repeatedly; it is then re-added only for the selected format page.
            recyclerView.removeItemDecoration(smallSpacing);
            if (currentWatermark != null && currentWatermark.isFormat() && selectedPosition == position)
                recyclerView.addItemDecoration(smallSpacing);
        }

        public void bind(int position) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                // Payload 1 rebinds every watermark in the grid, then spacing is recomputed for
                // this page.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), 1);
                updateSpacing(position);
            }
        }
    }
}
