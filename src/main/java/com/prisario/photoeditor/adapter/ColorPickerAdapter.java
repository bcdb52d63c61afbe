/*
 * Lists a picker entry followed by the palette from a resource int array as shape-1 buttons. Taps
 * go to a ColorPickerSelectListener, which also reports the current color and whether it came from
 * the picker. Position p shows colors[p - 1]. The picker row shows the listener's selected color
 * with an outline while the picker is selected, and is cleared otherwise. Palette rows are
 * outlined only when the picker is not selected and their color matches. refreshCheckStates
 * redraws these states through a "check" payload without rebinding the palette colors.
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

public class ColorPickerAdapter extends RecyclerView
        .Adapter<ColorPickerAdapter.ColorHolder> {
    private AppCompatActivity activity;
    private int[] colors;
    private ColorPickerSelectListener listener;
    private final GradientDrawable checkForeground;

    public ColorPickerAdapter(AppCompatActivity activity, ColorPickerSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.colors = activity.getResources().getIntArray(ArrayRes.colors);
        checkForeground = new GradientDrawable();
        // The 20dp radius matches the shape-1 buttons set in every holder.
        int r = DensityUtil.dp2px(activity, 20.0F);
        checkForeground.setStroke(DensityUtil.dp2px(activity, 2.0F), ContextCompat.getColor(activity,
                ColorRes.checkStroke));
        checkForeground.setCornerRadius(r);
    }

    public interface ColorPickerSelectListener {
        int getSelectedColor();

        boolean isPickerSelected();

        void onColorSelected(int index, int color);
    }

    @Override
    public int getItemCount() {
        // One extra item holds the leading picker entry, so 8 palette colors give 9 items.
        return colors.length + 1;
    }

    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int i) {
        holder.bind(i);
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
            // Every button here uses shape 1, unlike ColorAdapter, where the shape is a
            // constructor argument.
            colorButton.setShape(1);
            view.setOnClickListener(this);
        }

        // position 0 is the picker, the palette colors follow it
        public void bind(int i) {
            if (i == 0) {
                colorButton.setStyle(1);
            } else {
                colorButton.setStyle(3);
                colorButton.setColor(colors[i - 1], false);
            }
            refreshCheckState(i);
        }

        @Override
        public void onClick(View v) {
            int p = getAdapterPosition();
            // A picker tap reports Color.TRANSPARENT at index 0. Palette taps report the adapter
            // position, e.g. position 2 with colors[1].
            listener.onColorSelected(p, p == 0 ? Color.TRANSPARENT : colors[p - 1]);
        }

        public void refreshCheckState(int index) {
            if (index == 0) {
                if (listener.isPickerSelected()) {
                    // The picker row takes its color from the listener on each check refresh, so
                    // it follows the current selection without a full rebind.
                    colorButton.setColor(listener.getSelectedColor(), true);
                    ((FrameLayout) this.itemView).setForeground(checkForeground);
                } else {
                    colorButton.setColor(Color.TRANSPARENT, false);
                    ((FrameLayout) this.itemView).setForeground(null);
                }
            } else {
                // This compares with the color left on the button by bind, so a full bind must
                // come before payload refreshes for this holder.
                boolean selected = !listener.isPickerSelected() && listener.getSelectedColor() == colorButton.getColor();
                ((FrameLayout) this.itemView).setForeground(selected ? checkForeground : null);
            }
        }
    }
}
