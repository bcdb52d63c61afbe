/*
 * Offers the border colors of the picture-stitching editor as a horizontal strip of swatches read
 * from a color array resource. A tap sends the color to the activity with setBorder, records its
 * index and refreshes every item with a "check" payload. Only the check marks are redrawn; swatch
 * backgrounds are left alone. The starting check comes from the activity's current border color.
 */
package com.prisario.camera.ui.picsew;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.PicsewActivity;
import decoration.SpaceItemDecoration;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lb.library.DensityUtil;

import hd.photo.video.selfie.camera.R;

import java.util.List;

public class BorderView extends PicsewFunctionView implements View.OnClickListener {

    private View mBorderLayout;
    private RecyclerView mColorRecyclerView;
    private CenterLayoutManager centerLayoutManager;
    private ColorAdapter mColorAdapter;
    /**
     * Index 0 is drawn with a transparent pattern drawable instead of its color value; every other
     * index is painted with its color.
     */
    private int[] colors;
    /**
     * Index of the checked swatch, or -1 when none is checked.
     */
    private int currentColorIndex;

    public BorderView(PicsewActivity context) {
        super(context);

        mBorderLayout = context.getLayoutInflater().inflate(R.layout.freestyle_border_layout, null);
        //打底的
        mBorderLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBorderLayout.findViewById(R.id.back_btn).setOnClickListener(this);

        mColorRecyclerView = mBorderLayout.findViewById(R.id.color_recyclerView);
        colors = context.getResources().getIntArray(R.array.photoeditor_text_sticker_color_picker_colors);
        int space = DensityUtil.dp2px(context, 16);
        mColorRecyclerView.setHasFixedSize(true);
        mColorRecyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, space, space));
        centerLayoutManager = new CenterLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mColorRecyclerView.setLayoutManager(centerLayoutManager);
        mColorAdapter = new ColorAdapter();
        mColorRecyclerView.setAdapter(mColorAdapter);
        // Stays -1 when the activity's border color is not in the array, leaving nothing checked;
        // with duplicate colors the last match wins.
        currentColorIndex = -1;
        for (int i = 0; i < colors.length; i++) {
            if (context.getBorderColor() == colors[i]) {
                currentColorIndex = i;
            }
        }
        mColorAdapter.refreshChecks();
    }

    @Override
    public void onClick(View v) {
        mActivity.onBackPressed();
    }

    /**
     * Pass true only on the first show, since a second addView of the same layout would throw
     * because it already has a parent.
     */
    public void show(boolean add) {
        super.show();
        if (add) {
            mFunctionViewGroup.addView(mBorderLayout);
        } else {
            mFunctionViewGroup.bringChildToFront(mBorderLayout);
        }

    }

    private class ColorAdapter extends RecyclerView.Adapter<ColorHolder> {

        private void refreshChecks() {
            // Every item gets the payload, so the payload overload of onBindViewHolder takes the
            // light path for all of them.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorHolder(LayoutInflater.from(mActivity)
                    .inflate(R.layout.color_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ColorHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(ColorHolder holder, int position,
                                     List<Object> payloads) {
            // No payload means a full bind, which the base class routes to the two-argument
            // onBindViewHolder; any payload only toggles the check mark.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }
    }

    private class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivSelect;

        public ColorHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.iv_select);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {

            if (position == 0) {
                itemView.setBackgroundResource(R.drawable.vector_color_transparent);
            } else {
                itemView.setBackgroundColor(colors[position]);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The activity is told first, then the index is updated and all marks are refreshed,
            // so the old mark clears as the new one appears.
            mActivity.setBorder(colors[position]);
            currentColorIndex = position;
            mColorAdapter.refreshChecks();
        }

        public void refreshCheckState(int position) {
            boolean isCheck = currentColorIndex == position;
            ivSelect.setVisibility(isCheck ? View.VISIBLE : View.GONE);
        }
    }
}
