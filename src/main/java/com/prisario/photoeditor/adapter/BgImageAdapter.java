/*
 * Shows background images from a list of path strings, each loaded into a thumbnail through
 * GlideImageUtils, with a separate check image visible on the row whose position equals the
 * listener's selected index. A click passes the position and its path to the listener, then
 * notifyCheckChanged rebinds every row with a "check" payload, so only the check visibility
 * changes and images are not reloaded.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.utils.GlideImageUtils;

import java.util.List;

import resources.LayoutRes;
import app.resources.ResourceIds;

public class BgImageAdapter extends RecyclerView.Adapter<BgImageAdapter.BgImageHolder> {
    private AppCompatActivity activity;
    private List<String> imagePaths;
    private OnImageSelectListener selectListener;

    public BgImageAdapter(AppCompatActivity activity, List<String> imagePaths, OnImageSelectListener selectListener) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        // The paths list must be non-null; it is indexed directly by position in bind and onClick.
        return imagePaths.size();
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull BgImageHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BgImageHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list is a full bind from RecyclerView, routed through super to the
        // two-argument overload; any payload only toggles the check image.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.refreshCheckState(position);
    }

    @NonNull
    @Override
    public BgImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BgImageHolder(LayoutInflater.from(activity).inflate(LayoutRes.layoutBgImageItem, parent, false));
    }

    class BgImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageIcon;
        private ImageView imageSelect;

        public BgImageHolder(View view) {
            super(view);
            imageIcon = view.findViewById(ResourceIds.imageIcon);
            imageSelect = view.findViewById(ResourceIds.imageSelect);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // The listener updates its selected index before notifyCheckChanged, so every row
            // refreshes against the new value.
            selectListener.onItemClick(position, imagePaths.get(position));
            notifyCheckChanged();
        }

        public void bind(int position) {
            GlideImageUtils.loadUrlNoFade(activity, imagePaths.get(position), imageIcon);
            // A full bind also refreshes the check so a recycled holder does not keep the previous
            // row's mark.
            refreshCheckState(position);
        }

        public void refreshCheckState(int position) {
            // The check shows only on the row equal to the selected index; an index outside 0 to
            // size - 1, such as -1, hides it on every row.
            imageSelect.setVisibility(selectListener.getSelectedIndex() == position ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnImageSelectListener {
        int getSelectedIndex();

        void onItemClick(int position, String imagePath);
    }
}
