/*
 * Lists gradient presets as tappable swatches: each holder configures a ColorGradientButton from
 * its GradientColorEntity and shows a check drawable as foreground when that entity equals the
 * listener's selected entity. A click reports the entity to the listener and then notifies every
 * row with a "check" payload, so only the check marks are redrawn and the gradients stay as bound.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.view.ColorGradientButton;

import java.util.List;

import gradient.GradientColorEntity;
import app.resources.DrawableRes;
import resources.LayoutRes;
import app.resources.ResourceIds;

public class BgGradientAdapter extends RecyclerView.Adapter<BgGradientAdapter.BgGradientHolder> {

    private AppCompatActivity activity;
    private List<GradientColorEntity> colorEntities;
    private OnGradientSelectListener selectListener;

    public BgGradientAdapter(AppCompatActivity activity, List<GradientColorEntity> colorEntities, OnGradientSelectListener selectListener) {
        this.activity = activity;
        this.colorEntities = colorEntities;
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null; it is read directly here and in
        // bind.
        return colorEntities.size();
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull BgGradientHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BgGradientHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list is a full bind from RecyclerView, routed through super to the
        // two-argument overload; the "check" payload refreshes only the foreground.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.refreshCheckState(position);
    }

    @NonNull
    @Override
    public BgGradientHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BgGradientHolder(LayoutInflater.from(activity).inflate(LayoutRes.layoutBgGradientItem, parent, false));
    }

    class BgGradientHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorGradientButton colorGradientButton;
        private GradientColorEntity colorEntity;

        public BgGradientHolder(View view) {
            super(view);
            colorGradientButton = view.findViewById(ResourceIds.colorGradientButton);
            // Radius 0 gives square swatches for every row.
            colorGradientButton.setRadius(0);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The listener records the new selection before notifyCheckChanged, so the refresh
            // reads the updated entity.
            selectListener.onItemClick(position, colorEntity);
            notifyCheckChanged();
        }

        public void bind(int position) {
            // The entity is kept on the holder so clicks and check refreshes use the one bound
            // here.
            colorEntity = colorEntities.get(position);
            colorGradientButton.setGradientType(colorEntity.getGradientType());
            colorGradientButton.setOrientation(colorEntity.getOrientation());
            colorGradientButton.setColors(colorEntity.getColors());
            refreshCheckState(position);
        }

        /**
         * Matching uses equals, so an equal but separate selected object still shows the check,
         * and a null selection clears every row; itemView is cast, so the item layout's root must
         * be a FrameLayout.
         */
        public void refreshCheckState(int position) {
            ((FrameLayout) itemView).setForeground(colorEntity.equals(selectListener.getSelectedEntity()) ?
                    ContextCompat.getDrawable(activity, DrawableRes.drawableCheck) : null);
        }
    }

    /**
     * The owner stores the selected entity; holders compare against it on every bind and refresh.
     */
    public interface OnGradientSelectListener {
        GradientColorEntity getSelectedEntity();
        void onItemClick(int position, GradientColorEntity colorEntity);
    }
}
