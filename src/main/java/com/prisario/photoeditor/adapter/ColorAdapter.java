/*
 * Shows a given array of colors as a RecyclerView list of buttons and reports taps to a
 * ColorSelectListener, which also owns the current selection. Each row is bound by setting its
 * button color. A shared rounded outline drawable is then put on the row when its color equals
 * listener.getSelectedColor(). After the selection changes, callers run refreshCheckStates, which
 * rebinds every row with a "check" payload so only the outline is redrawn. setColors swaps the
 * whole array and rebinds everything.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtil;

import java.util.List;

public class ColorAdapter extends RecyclerView
        .Adapter<ColorAdapter.ColorHolder> {
    private BaseActivity activity;
    private int[] colors;
    private int shape;
    private final ColorSelectListener listener;
    /**
     * One outline drawable is shared as the foreground of whichever rows are currently checked.
     */
    private final GradientDrawable checkForeground;

    public ColorAdapter(BaseActivity activity, int[] colors, ColorSelectListener l) {
        this(activity, 0, colors, l);
    }

    public ColorAdapter(BaseActivity activity, int shape, int[] colors, ColorSelectListener l) {
        this.activity = activity;
        this.shape = shape;
        this.colors = colors;
        listener = l;
        checkForeground = new GradientDrawable();
        // Shape 1 gets a 20dp corner radius to match its buttons. Any other shape, including the 0
        // passed by the three-argument constructor, gets 4dp.
        int r = DensityUtil.dp2px(activity, shape == 1 ? 20.0F : 4.0F);
        checkForeground.setStroke(DensityUtil.dp2px(activity, 2.0F), ContextCompat.getColor(activity,
                ColorRes.checkStroke));
        checkForeground.setCornerRadius(r);
    }

    public interface ColorSelectListener {
        int getSelectedColor();

        void onColorSelected(int index, int color);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int i) {
        holder.bind(i);
    }

    /**
     * A non-empty payload, as sent by refreshCheckStates, only redraws the outline. An empty one
     * falls back to the full bind through the two-argument overload.
     */
    @Override
    public void onBindViewHolder(ColorHolder holder, int position, List<Object> payloads) {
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

    public void setColors(int[] colors) {
        this.colors = colors;
        notifyDataSetChanged();
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;

        public ColorHolder(View view) {
            super(view);
            colorButton = view.findViewById(ResourceIds.colorButton);
            colorButton.setShape(shape);
            view.setOnClickListener(this);
        }

        public void bind(int i) {
            colorButton.setColor(colors[i], false);
            refreshCheckState(i);
        }

        @Override
        public void onClick(View v) {
            // A holder that is detached or pending layout has no position, and there would be
            // nothing valid to index colors with.
            int p = getAdapterPosition();
            if (p == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onColorSelected(p, colors[p]);
        }

        public void refreshCheckState(int i) {
            // Matching is by color value, so if the array holds the same color twice, both rows
            // show the outline.
            boolean selected = listener.getSelectedColor() == colors[i];
            ((FrameLayout) this.itemView).setForeground(selected ? checkForeground : null);
        }
    }
}
