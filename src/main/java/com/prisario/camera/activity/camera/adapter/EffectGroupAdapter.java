/*
 * Shows sticker groups as a list of items, each holding its own five-column grid of stickers
 * backed by a StickerItemAdapter. setGroups swaps the backing list and rebinds everything. A
 * normal bind hands the group to the holder's inner adapter, while a bind with a payload only
 * refreshes the inner items' selection border. The selection listener, type and activity given to
 * the constructor are passed on to every inner adapter as holders are created.
 */
package com.prisario.camera.activity.camera.adapter;

import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.view.recycler.EmptyRecyclerView;
import com.lb.library.CollectionUtils;
import com.lb.library.DensityUtil;

import hd.photo.video.selfie.camera.R;
import model.StickerGroup;

import java.util.List;

public class EffectGroupAdapter extends RecyclerView.Adapter<EffectGroupAdapter.EffectGroupViewHolder> {
    private final LayoutInflater inflater;
    /**
     * 64dp converted to pixels once in the constructor and shared by every holder's spacing
     * decoration.
     */
    private final int itemSpacing;
    private List<StickerGroup> groups;
    private final StickerItemAdapter.StickerSelectListener listener;
    private final int type;
    private final Activity activity;

    public EffectGroupAdapter(int type, Activity activity, StickerItemAdapter.StickerSelectListener listener) {
        this.type = type;
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        this.listener = listener;
        itemSpacing = DensityUtil.dp2px(activity, 64f);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getSize(groups);
    }

    public CharSequence getPageTitle(int position) {
        // Out-of-range positions get the fixed "Unknown" label; in range, the group builds its own
        // title from the activity.
        if (CollectionUtils.isOutOfBounds(groups, position)) {
            return "Unknown";
        }
        return groups.get(position).getTitle(activity);
    }

    public List<StickerGroup> getGroups() {
        return groups;
    }

    @Override
    public void onBindViewHolder(@NonNull EffectGroupViewHolder holder, int position) {
        holder.bindGroup(groups.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull EffectGroupViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A payload skips rebinding the group and only redraws borders; an empty payload list does
        // a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.updateSelect();
        }
    }

    @NonNull
    @Override
    public EffectGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EffectGroupViewHolder(inflater.inflate(R.layout.item_effect_group, parent, false));
    }

    public void setGroups(List<StickerGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public class EffectGroupViewHolder extends RecyclerView.ViewHolder {
        private final StickerItemAdapter stickerAdapter;
        private final EmptyRecyclerView recyclerView;

        public EffectGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.effect_item_recycler);
            // Layout, spacing, empty view and inner adapter are set up once per holder; rebinding
            // only swaps the category, so the inner adapter is reused across groups.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 5));
            recyclerView.addItemDecoration(new SpacingItemDecoration(true, itemSpacing));
            recyclerView.setEmptyView(itemView.findViewById(R.id.effect_item_empty));
            stickerAdapter = new StickerItemAdapter(inflater, type, activity);
            stickerAdapter.setOnStickerItemSelectedListener(listener);
            recyclerView.setAdapter(stickerAdapter);
        }

        public void bindGroup(StickerGroup group) {
            stickerAdapter.setCategory(group);
        }

        public void updateSelect() {
            if (stickerAdapter != null) {
                // Notifies every inner item with the "BORDER" payload; for example, a group of 12
                // stickers gets items 0 to 11 rebound for their border only.
                stickerAdapter.notifyItemRangeChanged(0, stickerAdapter.getItemCount(), "BORDER");
            }
        }
    }
}
