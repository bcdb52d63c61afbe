/*
 * Shows layouts in a four-column grid split into groups, with a horizontal strip of 18 numbered
 * tabs kept in step with it. Scrolling the grid maps the first visible item to its group and moves
 * the tab highlight there, while tapping a tab scrolls the grid so that group starts at the top.
 * Both directions share currentIndex, a zero-based tab index, whereas ShopLayoutAdapter numbers
 * groups from 1; this is why one is subtracted when reading a group and added when scrolling to
 * one.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.ShopLayoutAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lb.library.DensityUtil;

import java.util.List;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import decoration.EdgeSpacingDecoration;
import decoration.SpaceItemDecoration;

public class ShopLayoutFragment extends BaseFragment {
    private RecyclerView rvLayout;
    private RecyclerView rvIndex;
    private ShopLayoutAdapter shopLayoutAdapter;
    private GridLayoutManager layoutManager;
    private TypeAdapter typeAdapter;
    /**
     * Lays out the tab strip and is asked to scroll it to the current tab after each change.
     */
    private CenterLayoutManager centerLayoutManager;

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragmentShopLayout;
    }

    /**
     * Zero-based index of the highlighted tab; it starts at 0, so the first tab is selected before
     * any scroll.
     */
    private int currentIndex;

    @Override
    protected void onBindView(final View contextView, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        rvLayout = contextView.findViewById(ResourceIds.rvLayout);
        // The same spacing value serves the grid decoration and the tab strip's spacing arguments.
        int space = DensityUtil.dp2px(mActivity, 8.0f);
        rvLayout.addItemDecoration(new EdgeSpacingDecoration(space));

        layoutManager = new GridLayoutManager(mActivity, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take all 4 spans, so each group starts on its own full-width row
                // with its items below, four to a row.
                return shopLayoutAdapter.isGroupHeader(position) ? 4 : 1;
            }
        });

        rvLayout.setLayoutManager(layoutManager);
        shopLayoutAdapter = new ShopLayoutAdapter(mActivity);
        rvLayout.setAdapter(shopLayoutAdapter);
        rvIndex = contextView.findViewById(ResourceIds.rvIndex);
        rvIndex.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));

        centerLayoutManager = new CenterLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        rvIndex.setLayoutManager(centerLayoutManager);
        typeAdapter = new TypeAdapter();
        rvIndex.setAdapter(typeAdapter);

        rvLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                // The adapter's group numbers start at 1, so an item in group 3 gives tab index 2,
                // whose label is 3.
                int newIndex = shopLayoutAdapter.getGroupIndex(firstPos) - 1;
                // Acting only on a change keeps the tab strip from being rebound and scrolled on
                // every scroll callback.
                if (currentIndex != newIndex) {
                    currentIndex = newIndex;
                    typeAdapter.refreshCheckStates();
                    centerLayoutManager.smoothScrollToPosition(rvIndex, new RecyclerView.State(), currentIndex);
                }
            }
        });
    }


    /**
     * Takes the adapter's group number, not the tab index; when the group's start is already the
     * first visible item, nothing is done.
     */
    public void scrollItemToTopByGroup(int index) {
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int groupPos = shopLayoutAdapter.getGroupStartPosition(index);
        if (firstPos == groupPos) {
            return;
        }
        // Offset 0 puts the group's first item at the top edge of the grid.
        layoutManager.scrollToPositionWithOffset(groupPos, 0);
    }


    /**
     * The tab count is fixed at 18 rather than taken from the layout adapter's groups.
     */
    public class TypeAdapter extends RecyclerView.Adapter<TypeHolder> {

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TypeHolder(LayoutInflater.from(mActivity).inflate(ResourceIdsPrimary.itemShopLayoutType, parent, false));
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position) {
            holder.bind(position);
        }

        private void refreshCheckStates() {
            // The check payload sends rebinding through the partial path below, which toggles the
            // selected state without setting the label again.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position, List<Object> payloads) {
            // An empty payload list means a full bind, which the base class routes to the
            // two-argument onBindViewHolder.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            return 18;
        }
    }

    class TypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvType;

        public TypeHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(ResourceIds.tvType);
            itemView.setOnClickListener(this);
        }

        public void bind(int index) {
            // Tabs are labelled from 1 through the format string, so position 0 shows 1.
            tvType.setText(mActivity.getString(StringRes.layoutTypeFormat, String.valueOf(index + 1)));
            refreshCheckState(index);
        }

        @Override
        public void onClick(View v) {
            // Setting currentIndex before scrolling means that when the grid's scroll listener
            // fires with the group at the top, it finds the index already matching.
            currentIndex = getAdapterPosition();
            typeAdapter.refreshCheckStates();
            // Tab index 0 maps to group 1 in the adapter's numbering.
            scrollItemToTopByGroup(currentIndex + 1);
            centerLayoutManager.smoothScrollToPosition(rvIndex, new RecyclerView.State(), currentIndex);
        }

        public void refreshCheckState(int index) {
            // Only the tab whose position equals currentIndex is shown as selected.
            tvType.setSelected(currentIndex == index);
        }
    }
}
