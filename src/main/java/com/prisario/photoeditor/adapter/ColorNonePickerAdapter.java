/*
 * Lists a "none" entry, a picker entry and then the palette from a resource int array, with a
 * ColorNonePickerSelectListener receiving taps and answering which entry is selected. Palette
 * items sit two positions after their array index, so position p shows colors[p - 2]. The picker
 * row has no fixed color. Each check refresh paints it with the listener's selected color while
 * the picker is selected, and clears it otherwise. refreshCheckStates pushes a "check" payload to
 * every row so only these check visuals are redrawn.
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

public class ColorNonePickerAdapter extends RecyclerView
        .Adapter<ColorNonePickerAdapter.ColorHolder> {
    private AppCompatActivity activity;
    private int[] colors;
    private ColorNonePickerSelectListener listener;
    private final GradientDrawable checkForeground;

    public ColorNonePickerAdapter(AppCompatActivity activity, ColorNonePickerSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.colors = activity.getResources().getIntArray(ArrayRes.colors);
        checkForeground = new GradientDrawable();
        int r = DensityUtil.dp2px(activity, 4.0F);
        checkForeground.setStroke(DensityUtil.dp2px(activity, 2.0F), ContextCompat.getColor(activity,
                ColorRes.checkStroke));
        checkForeground.setCornerRadius(r);
    }

    public interface ColorNonePickerSelectListener {
        int getSelectedColor();

        boolean isNoneSelected();

        boolean isPickerSelected();

        void onColorSelected(int index, int color);
    }

    @Override
    public int getItemCount() {
        // For a 10-color palette this returns 12, with colors[0] at position 2 and colors[9] at
        // position 11.
        return colors.length + 2;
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

        // position 0 is the "none" item, position 1 the picker, the palette colors follow
        public void bind(int i) {
            if (i == 0) {
                colorButton.setStyle(0);
            } else if (i == 1) {
                colorButton.setStyle(1);
            } else {
                colorButton.setStyle(3);
                colorButton.setColor(colors[i - 2], false);
            }
            refreshCheckState(i);
        }

        @Override
        public void onClick(View v) {
            int p = getAdapterPosition();
            if (p == 0 || p == 1) {
                // Both leading entries report color 0, so the listener tells them apart only by
                // index.
                listener.onColorSelected(p, 0);
            } else {
                // For example, a tap at position 5 sends index 5 with colors[3].
                listener.onColorSelected(p, colors[p - 2]);
            }
        }

        public void refreshCheckState(int index) {
            if (index == 0) {
                boolean selected = listener.isNoneSelected();
                ((FrameLayout) this.itemView).setForeground(selected ? checkForeground : null);
            } else if (index == 1) {
                // The picker row is redrawn on every check refresh, not only in bind, because its
                // color follows the listener's current selection.
                if (!listener.isPickerSelected()) {
                    // Clearing to TRANSPARENT keeps a previously picked color from staying on the
                    // row after another entry is chosen.
                    colorButton.setColor(Color.TRANSPARENT, false);
                    ((FrameLayout) this.itemView).setForeground(null);
                } else {
                    colorButton.setColor(listener.getSelectedColor(), true);
                    ((FrameLayout) this.itemView).setForeground(checkForeground);
                }
            } else {
                // While the picker is selected, no palette row is checked even if the picked color
                // equals a palette entry, so at most one of these outlines shows.
                boolean selected = !listener.isPickerSelected() && listener.getSelectedColor() == colorButton.getColor();
                ((FrameLayout) this.itemView).setForeground(selected ? checkForeground : null);
            }
        }
    }
}
