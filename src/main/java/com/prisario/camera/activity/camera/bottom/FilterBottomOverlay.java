/*
 * Runs the filter panel of the camera bottom bar: a horizontal list of filters, a strip of
 * filter-class titles above it, a seek bar for the chosen filter's strength, and a restore button.
 * Picking a filter, dragging the seek bar or confirming a restore all write to PlayerManager for
 * mDataForPage. When the host is an FUSaveActivity, they also tell it which filter key is now
 * active. The class strip follows the filter list: when the list comes to rest, the first fully
 * visible position picks the class whose range holds it, and tapping a title jumps the list to
 * that class's first item. The views and both adapters the other methods use are built in
 * createExpendedView.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beauty.BeautyPresets;
import app.beauty.PlayerManager;

import com.prisario.camera.activity.FUSaveActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.FilterAdapter;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.prisario.camera.view.layoutmanager.CenterLinearLayoutManager;
import com.prisario.face.entity.BeautyItem;
import com.lb.library.CollectionUtils;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lb.library.StringUtils;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import helper.DialogFactory;

import hd.photo.video.selfie.camera.R;

import decoration.SpaceItemDecoration;

import theme.Theme;

import java.util.List;

public class FilterBottomOverlay extends SeekBarBottomOverlay implements FilterAdapter.OnFilterSelectedListener,
        View.OnClickListener {
    protected RecyclerView filterRecyclerView;
    protected FilterAdapter mFilterAdapter;
    protected AppCompatTextView mRecoverView;
    private RecyclerView filterClassRecyclerView;
    /**
     * Title strip and its adapter. Both are created in createExpendedView and are null before it.
     */
    private FilterClassAdapter filterClassAdapter;
    /**
     * Filter-list position that picks the highlighted class. It is written when the list comes to
     * rest and when a title is tapped, and read only by updateTitleRecycler. It starts at 0.
     */
    private int firstVisibleItemPosition;

    public FilterBottomOverlay(BaseActivity activity, BottomOverlayManager bottomOverlayManager, TakenButton takenButton) {
        super(activity, bottomOverlayManager, takenButton);
    }

    @Override
    public void attachToWindow(FrameLayout layout, boolean attachToTop) {
        super.attachToWindow(layout, attachToTop);
        BeautyItem selectItem = PlayerManager.getInstance().getFilterItem(mDataForPage);
        BeautyItem beautyItem = mFilterAdapter.getSelectedItem();
        if (beautyItem != null) {
            if (!beautyItem.equals(selectItem)) {
                mFilterAdapter.setSelectedItem(null);
                mFilterAdapter.refreshState();
                beautyItem = null;
            }
            // Runs after the possible clear, so a dropped selection leaves the seek bar hidden.
            resetSeekBarState();
        } else {
            // With nothing selected, only item 0 is notified, and with the "state" payload rather
            // than a full rebind.
            mFilterAdapter.notifyItemChanged(0, "state");
        }
        // The item is non-null here only when it equalled selectItem above, so the seek bar shows
        // for any surviving non-origin filter.
        if (beautyItem != null) {
            if (!beautyItem.isOrigin()) {
                setSeekBarVisible(beautyItem.equals(selectItem));
            } else {
                setSeekBarVisible(false);
            }
        }
        // The restore button is recomputed last, after the selection may have been cleared.
        resetRestoreState();
    }

    @Override
    protected View createExpendedView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_filter_control, null);
        mRecoverView = view.findViewById(R.id.filter_recover);
        mRecoverView.setOnClickListener(this);
        filterClassRecyclerView = view.findViewById(R.id.filter_class_recycler);
        filterClassAdapter = new FilterClassAdapter(inflater);
        filterClassRecyclerView.setAdapter(filterClassAdapter);
        filterClassRecyclerView.setLayoutManager(new CenterLinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        filterRecyclerView = view.findViewById(R.id.filter_recycler);
        // 3dp converted to pixels for the screen density, for example 6px at density 2.0. Twice
        // that value is passed as the last two decoration arguments.
        int space = DensityUtil.dp2px(mActivity, 3.0f);
        filterRecyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false,
                space * 2, space * 2));
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mFilterAdapter = new FilterAdapter(inflater, mDataForPage);
        mFilterAdapter.loadItems();
        mFilterAdapter.setOnFilterSelectedListener(this);
        filterRecyclerView.setAdapter(mFilterAdapter);
        // Captured once for the scroll listener. The cast holds because a LinearLayoutManager was
        // set just above.
        LinearLayoutManager layoutManager = (LinearLayoutManager) filterRecyclerView.getLayoutManager();
        filterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a resting list recomputes the class strip, so it is not redone on every
                // scroll frame. findFirstCompletelyVisibleItemPosition returns
                // RecyclerView.NO_POSITION (-1) when no item is fully shown, and
                // updateTitleRecycler then keeps class 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    updateTitleRecycler();
                }
            }
        });
        // selectItem is used without a null check, so PlayerManager must return an item for this
        // page at this point.
        BeautyItem selectItem = PlayerManager.getInstance().getFilterItem(mDataForPage);
        if (selectItem.getType() == 3) {
            mFilterAdapter.setSelectedItem(selectItem);
        }
        // With no take button, the spacer kept for it is removed from the layout.
        if (mTakeButton == null) {
            view.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }
        // Sets the restore button's first enabled state from the items just loaded.
        resetRestoreState();
        return view;
    }

    @Override
    public void explainTag(Theme theme, Object tag, View view) {
        // The base class handles its own tags first. Tags not matched below are left as they are.
        super.explainTag(theme, tag, view);
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(theme.getBackgroundColor());
        } else if ("recoverView".equals(tag)) {
            boolean dark = theme.isDark();
            int textColor = theme.getTextColor(dark);
            // The disabled colour is the text colour at alpha 102 of 255 (40%) on dark themes and
            // 128 (about 50%) on light ones. One enabled/disabled list tints both the text and its
            // compound drawable, so disabling the button greys both together.
            int disabledColor = ColorUtils.setAlphaComponent(textColor, dark ? 102 : 128);
            AppCompatTextView recoverView = (AppCompatTextView) view;
            TextViewCompat.setCompoundDrawableTintList(recoverView, ColorUtil.createEnabledColorList(textColor, disabledColor));
            recoverView.setTextColor(ColorUtil.createEnabledColorList(textColor, disabledColor));
        } else if ("icon".equals(tag)) {
            boolean dark = theme.isDark();
            int textColor = theme.getTextColor(dark);
            // Icons take the plain text colour in every state.
            ImageViewCompat.setImageTintList((AppCompatImageView) view, ColorStateList.valueOf(textColor));
        }
    }

    @Override
    protected int getOverlayType() {
        return 3;
    }

    @Override
    public int[] getTakeButtonLocation() {
        // The first two entries are both 48dp in pixels. The third adds the navigation bar height
        // to an 8dp margin: at density 2.0 with a 96px bar, that is 16 + 96 = 112px.
        int size = DensityUtil.dp2px(mActivity, 48.0f);
        return new int[]{size, size, DensityUtil.dp2px(mActivity, 8.0f) + mNavigationHeight, 255};
    }

    /**
     * Enables the restore button when there is something to restore: a selected non-origin filter,
     * or any item for which isDifferentFromOff is true. With no adapter yet or no items, the
     * button is disabled. The selection is checked first, so the item scan is skipped when it
     * already decides.
     */
    private void resetRestoreState() {
        if (mFilterAdapter != null && mFilterAdapter.getItemCount() > 0) {
            BeautyItem selectedItem = mFilterAdapter.getSelectedItem();
            if (selectedItem != null && !selectedItem.isOrigin()) {
                ViewUtil.setEnabled(mRecoverView, true);
                return;
            }
            for (BeautyItem item : mFilterAdapter.getItems()) {
                if (item.isDifferentFromOff()) {
                    ViewUtil.setEnabled(mRecoverView, true);
                    return;
                }
            }
            ViewUtil.setEnabled(mRecoverView, false);
        } else {
            ViewUtil.setEnabled(mRecoverView, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filter_recover) {
            CommenMaterialDialog.MaterialDialogBuilder dialogBuilder = DialogFactory.createBuilder(mActivity);
            dialogBuilder.message = mActivity.getString(R.string.recover_tip);
            dialogBuilder.title = mActivity.getString(R.string.recover);
            dialogBuilder.positiveText = mActivity.getString(R.string.confirm);
            dialogBuilder.negativeText = mActivity.getString(R.string.cancel);
            dialogBuilder.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On confirm, all open dialogs are closed first. Then the page's filter is
                    // reset with the value 3, the selection is cleared and the host is told
                    // "origin" is active. Last, the seek bar is hidden because nothing is
                    // selected, and the restore button is recomputed.
                    CommenBaseDialog.dismissAll();
                    PlayerManager.getInstance().resetFilter(mDataForPage, 3);
                    mFilterAdapter.setSelectedItem(null);
                    if (mActivity instanceof FUSaveActivity) {
                        ((FUSaveActivity) mActivity).selectFilter("origin");
                    }
                    resetSeekBarState();
                    resetRestoreState();
                }
            };
            CommenMaterialDialog.showCommenDialog(mActivity, dialogBuilder);
        }
    }

    @Override
    public void onFilterSelected(int position, BeautyItem item) {
        BeautyItem selectedItem = mFilterAdapter.getSelectedItem();
        if (StringUtils.isEqual(selectedItem, item)) {
            item = null;
        }
        mFilterAdapter.setSelectedItem(item);
        resetSeekBarState();
        String value = item == null ? "origin" : item.getFuKey();
        PlayerManager.getInstance().setFilter(mDataForPage, value);
        if (mActivity instanceof FUSaveActivity) {
            ((FUSaveActivity) mActivity).selectFilter(value);
        }
        resetRestoreState();
    }

    @Override
    public void onProgressChanged(BeautySeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            BeautyItem item = PlayerManager.getInstance().getFilterItem(mDataForPage);
            PlayerManager.getInstance().setFilterValue(mDataForPage, item.getFuKey(), seekBar.getProgressF());
            mFilterAdapter.refreshState();
            resetRestoreState();
        }
    }

    @Override
    protected void onThemeChanged() {
        super.onThemeChanged();
        mFilterAdapter.setTagBinder(mTheme);
        filterClassRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Shows the seek bar only for a selected non-origin filter. It then loads a 0–100 range, the
     * item's preset value and its current value. With no selection or the origin item, the bar is
     * only hidden and its values are left as they were.
     */
    protected void resetSeekBarState() {
        BeautyItem item = mFilterAdapter.getSelectedItem();
        boolean visible = item != null && !item.isOrigin();
        setSeekBarVisible(visible);
        if (visible) {
            setSeekBarRange(0, 100);
            setSeekBarPresetValue(item.getPresetValue());
            setSeekBarProgress(item.getValue());
        }
    }

    @Override
    public void updateStrings() {
        if (mRootView == null)
            return;
        mRecoverView.setText(R.string.recover);
        mFilterAdapter.notifyDataSetChanged();
        filterClassAdapter.notifyDataSetChanged();
    }

    /**
     * Class i covers filter positions from its startIndex up to, but not including, the next
     * class's startIndex; the last class runs to the end. This assumes startIndex grows with i.
     * With starts 0, 10 and 25 and position 12, class 0 is skipped because 12 is not below 10, and
     * class 1 is chosen because 12 is below 25. A position before every start, such as -1, keeps
     * 0. The chosen title is then highlighted and scrolled to the strip's centre.
     */
    public void updateTitleRecycler() {
        int len = filterClassAdapter.getItemCount();
        List<BeautyPresets.FilterClass> list = filterClassAdapter.getTitles();
        int selectIndex = 0;
        for (int i = 0; i < len; i++) {
            BeautyPresets.FilterClass filterClass = list.get(i);
            if (firstVisibleItemPosition < filterClass.startIndex) {
                continue;
            }
            if (i + 1 < len) {
                BeautyPresets.FilterClass preFilterClass = list.get(i + 1);
                if (firstVisibleItemPosition >= preFilterClass.startIndex) {
                    continue;
                }
            }
            selectIndex = i;
            break;
        }
        filterClassAdapter.setSelectedIndex(selectIndex);
        ((CenterLinearLayoutManager) filterClassRecyclerView.getLayoutManager()).smoothScrollToCenter(selectIndex);
    }

    /**
     * Adapter for the class-title strip. Its list comes from BeautyPresets.getFilterClasses()
     * once, at construction, and selectedIndex starts at 0.
     */
    public class FilterClassAdapter extends RecyclerView.Adapter<FilterTitleHolder> {
        private final LayoutInflater inflater;
        private final List<BeautyPresets.FilterClass> titles;
        private int selectedIndex;

        public FilterClassAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
            this.titles = BeautyPresets.getFilterClasses();
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(titles);
        }

        public List<BeautyPresets.FilterClass> getTitles() {
            return titles;
        }

        @Override
        public FilterTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterTitleHolder(inflater.inflate(R.layout.filter_class_title_layout, parent, false));
        }

        /**
         * Left empty because the payload overload below handles every bind, and RecyclerView calls
         * that overload.
         */
        @Override
        public void onBindViewHolder(FilterTitleHolder holder, int position) {

        }

        @Override
        public void onBindViewHolder(FilterTitleHolder holder, int position, List<Object> payloads) {
            // An empty payload list means a full bind. Any payload, such as "class" from
            // setSelectedIndex, only refreshes the selected state.
            if (payloads.isEmpty()) {
                holder.bindView(titles.get(position));
            } else {
                holder.updateSelect();
            }
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            // The old and new titles are both notified with the "class" payload, so only their
            // selected state is redrawn. An unchanged index sends nothing.
            if (this.selectedIndex != selectedIndex) {
                int old = this.selectedIndex;
                this.selectedIndex = selectedIndex;
                notifyItemChanged(old, "class");
                notifyItemChanged(selectedIndex, "class");
            }
        }
    }

    /**
     * Holder for one class title. The item view is itself the text view, and the holder is its
     * click listener.
     */
    public class FilterTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AppCompatTextView classTitle;
        private BeautyPresets.FilterClass filterClass;

        public FilterTitleHolder(View itemView) {
            super(itemView);
            classTitle = (AppCompatTextView) itemView;
            classTitle.setOnClickListener(this);
        }

        public void bindView(BeautyPresets.FilterClass filterClass) {
            this.filterClass = filterClass;
            classTitle.setText(filterClass.nameResId);
            // Selected titles use the text colour and the others use the accent colour. With no
            // theme yet, the layout's own colour stays.
            if (mTheme != null) {
                int normalColor = mTheme.getAccentColor();
                int selectColor = mTheme.getTextColor(mTheme.isDark());
                ColorStateList colorList = ColorUtil.createSelectorColorList(selectColor, normalColor);
                classTitle.setTextColor(colorList);
            }
            updateSelect();
        }

        @Override
        public void onClick(View v) {
            ((LinearLayoutManager) filterRecyclerView.getLayoutManager()).scrollToPositionWithOffset(filterClass.startIndex, 0);
            firstVisibleItemPosition = filterClass.startIndex;
            updateTitleRecycler();
        }

        public void updateSelect() {
            // Compares the holder's current adapter position with the adapter's index, so the
            // highlight follows payload-only rebinds.
            classTitle.setSelected(getAdapterPosition() == filterClassAdapter.getSelectedIndex());
        }
    }
}
