/*
 * Shows a fixed list of ratio entries as an icon and a name, both tinted by whether
 * RatioSelectListener.isSelected reports the entry. The adapter stores no selection of its own:
 * clicks hand the bound entry to onItemClick, and a selection change shows up through
 * notifyCheckChanged, whose "check" payload makes each row re-ask isSelected and re-tint without
 * resetting icon and text.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.entity.RatioEntity;

import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioHolder> {

    private AppCompatActivity activity;
    private List<RatioEntity> ratios;
    private RatioSelectListener listener;
    /**
     * Tints for the two states, resolved once in the constructor.
     */
    private int selectedColor, normalColor;

    public RatioAdapter(AppCompatActivity activity, List<RatioEntity> ratios, RatioSelectListener listener) {
        this.activity = activity;
        this.ratios = ratios;
        this.listener = listener;
        this.selectedColor = ContextCompat.getColor(activity, ColorRes.accent);
        // Unselected tint is a fixed ARGB constant rather than a theme color.
        this.normalColor = 0xFF8E8E8E;
    }

    @Override
    public int getItemCount() {
        // ratios must not be null, since its size is read directly.
        return ratios.size();
    }

    public void notifyCheckChanged() {
        // The "check" payload reaches the three-argument onBindViewHolder and re-tints rows only.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full bind of icon, name and tint; any payload re-tints only.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else
            holder.refreshCheckState(position);
    }

    @Override
    public RatioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemRatio, parent, false));
    }

    public interface RatioSelectListener {
        void onItemClick(RatioEntity ratio);

        boolean isSelected(RatioEntity ratio);
    }

    class RatioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RatioEntity ratioEntity;
        private ImageView ivIcon;
        private TextView tvName;

        public RatioHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(ResourceIds.ivIcon);
            tvName = itemView.findViewById(ResourceIds.tvName);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Stored so onClick and refreshCheckState act on the entry bound to this holder.
            this.ratioEntity = ratios.get(position);
            ivIcon.setImageResource(ratioEntity.getDrawableId());
            tvName.setText(ratioEntity.getRatioName());
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(ratioEntity);
        }

        public void refreshCheckState(int position) {
            // Icon tint and text color always change together from one isSelected answer.
            if (listener.isSelected(ratioEntity)) {
                ivIcon.setColorFilter(selectedColor);
                tvName.setTextColor(selectedColor);
            } else {
                ivIcon.setColorFilter(normalColor);
                tvName.setTextColor(normalColor);
            }
        }
    }
}
