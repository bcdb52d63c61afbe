package com.prisario.photoeditor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.utils.LocalizedNames;

import java.util.ArrayList;
import java.util.List;

import adjust.AdjustItem;
import hd.photo.video.selfie.camera.R;

/**
 * Horizontal list of the adjustments (brightness, contrast...) of an editor page. The page keeps
 * the selected position and is told of taps; the selected item is marked, and each item shows
 * its current strength.
 */
public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.AdjustHolder> {

    private final Activity activity;
    private final ItemListener listener;
    private List<AdjustItem> items = new ArrayList<>();

    public AdjustAdapter(Activity activity, ItemListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setItems(List<AdjustItem> items) {
        this.items = items == null ? new ArrayList<AdjustItem>() : items;
        notifyDataSetChanged();
    }

    public void setData(List<AdjustItem> items) {
        setItems(items);
    }

    public void setAdjustItems(List<AdjustItem> items) {
        setItems(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AdjustHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdjustHolder(LayoutInflater.from(activity).inflate(R.layout.adjust_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AdjustHolder holder, int position) {
        holder.bind(position);
    }

    class AdjustHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView thumb;
        private final TextView name;
        private final TextView value;

        AdjustHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_adjust_thumb);
            name = itemView.findViewById(R.id.tv_adjust_name);
            value = itemView.findViewById(R.id.tv_adjust_value);
            itemView.setOnClickListener(this);
        }

        void bind(int position) {
            AdjustItem item = items.get(position);
            if (item.getThumbResId() != 0) {
                thumb.setImageResource(item.getThumbResId());
            } else {
                // An adjustment without an icon shows a plain placeholder above its name.
                thumb.setImageResource(R.drawable.adjust_placeholder);
            }
            name.setText(LocalizedNames.getLocalizedName(activity, item.getName()));
            value.setText(String.valueOf(item.getProgress()));
            itemView.setSelected(position == listener.getSelectedPosition());
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int old = listener.getSelectedPosition();
            listener.onItemClick(position, items.get(position));
            notifyItemChanged(old);
            notifyItemChanged(position);
        }
    }

    /**
     * Told of taps and asked for the selected position. The pages name these differently and
     * override one of each pair: onItemClick or onItemSelected, and getSelectedPosition,
     * getSelectedIndex or getCurrentIndex.
     */
    public abstract static class ItemListener {

        public void onItemClick(int position, AdjustItem item) {
            onItemSelected(position, item);
        }

        public void onItemSelected(int position, AdjustItem item) {
        }

        public int getSelectedPosition() {
            return getSelectedIndex();
        }

        public int getSelectedIndex() {
            return getCurrentIndex();
        }

        public int getCurrentIndex() {
            return -1;
        }
    }

    /** The stitch editor's name for the tap callback. */
    public abstract static class OnAdjustSelectListener extends ItemListener {

        @Override
        public void onItemClick(int position, AdjustItem item) {
            onAdjustSelected(position, item);
        }

        public abstract void onAdjustSelected(int position, AdjustItem item);
    }
}
