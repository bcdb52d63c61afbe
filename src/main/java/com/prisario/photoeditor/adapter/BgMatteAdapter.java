/*
 * Lists the icons in EditorListUtils.toolIcons as tiles, drawing each icon as the tile background
 * and a check mark over the tile whose position equals the listener's checked position. A click
 * reports the position and icon resource to MatteSelectListener, then refreshes all tiles through
 * a "check" payload that only redraws the marks.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.utils.EditorListUtils;

import java.util.List;

import app.resources.DrawableRes;
import app.resources.ResourceIdsPrimary;

public class BgMatteAdapter extends RecyclerView.Adapter<BgMatteAdapter.BgMatteHolder> {

    private AppCompatActivity activity;
    private MatteSelectListener listener;

    public BgMatteAdapter(AppCompatActivity activity, MatteSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return EditorListUtils.toolIcons.length;
    }

    public void updateCheckState() {
        // The payload makes onBindViewHolder skip the full bind and only redraw check marks.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(BgMatteHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(BgMatteHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public BgMatteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BgMatteHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.matteItem, parent, false));
    }


    class BgMatteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;

        public BgMatteHolder(View itemView) {
            super(itemView);
            // The inflated layout's root must itself be an ImageView, since it is cast directly.
            imageView = (ImageView) itemView;
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The icon goes in the background so the image slot stays free for the check mark.
            imageView.setBackgroundResource(EditorListUtils.toolIcons[position]);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The listener runs before the refresh so any change it makes to the checked position
            // is seen when marks are redrawn.
            listener.onItemClick(position, EditorListUtils.toolIcons[position]);
            updateCheckState();
        }

        public void refreshCheckState(int position) {
            if (listener.getCheckedPosition() == position) {
                imageView.setImageResource(DrawableRes.checkedMark);
            } else {
                // Cleared so a recycled tile does not keep an old mark.
                imageView.setImageDrawable(null);
            }
        }
    }


    public interface MatteSelectListener {
        void onItemClick(int position, int res);

        int getCheckedPosition();
    }
}
