/*
 * Lists a "none" entry followed by the palette read from a resource int array, and reports taps to
 * a ColorNoneSelectListener that also decides which entry is checked. Adapter positions are
 * shifted by one against the palette, so position p shows colors[p - 1]. Selection changes are
 * drawn by calling refreshCheckStates. It sends a "check" payload so rows only update their
 * outline foreground instead of fully rebinding.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ArrayRes;
import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtil;

import java.util.List;

public class ColorNoneAdapter extends RecyclerView
        .Adapter<ColorNoneAdapter.ColorHolder> {
    private AppCompatActivity activity;
    private int[] colors;
    private ColorNoneSelectListener listener;
    private final GradientDrawable checkForeground;

    public ColorNoneAdapter(AppCompatActivity activity, ColorNoneSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The palette is read once here, and the list length is this array plus the leading entry.
        this.colors = activity.getResources().getIntArray(ArrayRes.colors);
        checkForeground = new GradientDrawable();
        int r = DensityUtil.dp2px(activity, 4.0F);
        checkForeground.setStroke(DensityUtil.dp2px(activity, 2.0F), ContextCompat.getColor(activity,
                ColorRes.checkStroke));
        checkForeground.setCornerRadius(r);
    }

    public interface ColorNoneSelectListener {
        int getSelectedColor();

        boolean isNoneSelected();

        void onColorSelected(int index, int color);
    }

    @Override
    public int getItemCount() {
        // For a palette of 10 colors this returns 11: position 0 for none, and positions 1 to 10
        // for colors[0] to colors[9].
        return colors.length + 1;
    }

    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ColorHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemColor, viewGroup, false));
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;

        public ColorHolder(View view) {
            super(view);
            colorButton = view.findViewById(ResourceIds.colorButton);
            view.setOnClickListener(this);
        }

        // position 0 is the "none" item, the palette colors follow it
        public void bind(int i) {
            if (i == 0) {
                // Style 0 is used for the leading entry, while palette rows switch to style 3 and
                // get their color.
                colorButton.setStyle(0);
            } else {
                colorButton.setStyle(3);
                colorButton.setColor(colors[i - 1], false);
            }
            refreshCheckState(i);
        }

        @Override
        public void onClick(View v) {
            int p = getAdapterPosition();
            // Tapping the leading entry reports Color.TRANSPARENT with index 0. A palette tap
            // reports its adapter position rather than the array index, e.g. position 4 sends
            // colors[3].
            listener.onColorSelected(p, p == 0 ? Color.TRANSPARENT : colors[p - 1]);
        }

        public void refreshCheckState(int index) {
            if (index == 0) {
                boolean selected = listener.isNoneSelected();
                ((FrameLayout) this.itemView).setForeground(selected ? checkForeground : null);
            } else {
                // This compares against the color the button got in bind, so it relies on a full
                // bind having run for this holder before any payload-only refresh.
                boolean selected = listener.getSelectedColor() == colorButton.getColor();
                ((FrameLayout) this.itemView).setForeground(selected ? checkForeground : null);
            }
        }
    }
}
