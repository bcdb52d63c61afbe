/*
 * Shows pen types as selectable text chips. Each row takes its label from DrawPenList's name ids
 * and its pen from the pens list at the same position. The selection is held by the listener. A
 * click reports the holder's pen through onPenSelected. Every row is then rebound with a "check"
 * payload, so each row only recomputes its selected state by comparing its pen with
 * getSelectedPen. A full bind sets the text, the pen and the selected state together.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.utils.GradientUtils;
import com.prisario.photoeditor.view.draw.DrawPenList;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;

import java.util.List;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import pen.DrawPen;

/**
 * 画笔类型样本
 */
public class DrawPenAdapter extends RecyclerView.Adapter<DrawPenAdapter.PenHolder> {

    private AppCompatActivity activity;
    private PenSelectionListener listener;
    private List<DrawPen> pens;
    private List<Integer> penNameIds;
    private GradientDrawable strokeDrawable;

    public interface PenSelectionListener {
        void onPenSelected(DrawPen pen);

        DrawPen getSelectedPen();
    }

    public DrawPenAdapter(AppCompatActivity activity, List<DrawPen> pens, PenSelectionListener listener) {
        this.activity = activity;
        this.pens = pens;
        this.listener = listener;
        // getItemCount uses this list's size, and bind reads pens at the same index, so the two
        // lists must line up position by position.
        penNameIds = DrawPenList.getPenNameIds();
        strokeDrawable = new GradientDrawable();
        strokeDrawable.setStroke(DensityUtil.dp2px(activity, 2.0f), ContextCompat.getColor(activity, ColorRes.accent));
        strokeDrawable.setCornerRadius(DensityUtil.dp2px(activity, 4.0f));
    }

    @Override
    public int getItemCount() {
        return penNameIds.size();
    }

    /**
     * Rebinds every row with the "check" payload. The payload overload below routes this to
     * refreshCheckState instead of a full bind, so the text and pen stay as they are and only the
     * selected flag changes.
     */
    public void refreshPenChecks() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(PenHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(PenHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind, which the base class forwards to the
        // two-argument onBindViewHolder and so to bind. Any payload, such as "check", is treated
        // only as a selection refresh.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public PenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PenHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemDrawPen, parent, false));
    }

    class PenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvName;
        private DrawPen pen;

        public PenHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(ResourceIds.penName);
            itemView.setOnClickListener(this);
            // The chip background and text colors are built once per holder from 20dp rounded
            // rects in itemBackground and accent, with itemText and white text colors, so
            // rebinding never recreates drawables.
            int radius = DensityUtil.dp2px(activity, 20.0f);
            int selectedColor = ContextCompat.getColor(activity, ColorRes.itemBackground);
            int strokeColor = ContextCompat.getColor(activity, ColorRes.accent);
            int iconColor = ContextCompat.getColor(activity, ColorRes.itemText);
            tvName.setBackground(ColorUtil.createStateDrawable(GradientUtils.createRoundedRect(selectedColor, radius),
                    GradientUtils.createRoundedRect(strokeColor, radius), null));
            tvName.setTextColor(ColorUtil.createStateColors(iconColor, Color.WHITE));
        }

        public void bind(int position) {
            tvName.setText(penNameIds.get(position));
            // The pen is kept on the holder, so onClick and refreshCheckState both use the pen
            // from the last full bind.
            pen = pens.get(position);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // The listener stores the new selection. Refreshing every row afterwards clears the
            // old chip and marks the new one, because each row compares its pen against
            // getSelectedPen.
            listener.onPenSelected(pen);
            refreshPenChecks();
        }

        public void refreshCheckState(int position) {
            // Uses pen.equals, so a null selected pen leaves every chip unselected. The pen must
            // have been set by bind before this runs.
            tvName.setSelected(pen.equals(listener.getSelectedPen()));
        }
    }
}
