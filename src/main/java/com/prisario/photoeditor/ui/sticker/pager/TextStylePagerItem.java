package com.prisario.photoeditor.ui.sticker.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import java.util.List;

import decoration.SpaceItemDecoration;
import hd.photo.video.selfie.camera.R;
import operation.OperationStack;
import operation.StickerOperation;

/**
 * Style page of the text menu: the bubble drawn behind the current text sticker. The first entry
 * takes the bubble away; the chosen one is framed. With addOperationStack a change is one undo
 * step, as on the font and colour pages.
 */
public class TextStylePagerItem extends BasePager {

    /** The bubbles offered, in list order; 0 is "no bubble", as TextSticker reads it. */
    private static final int[] BUBBLES = {0, R.drawable.text_bubble_1, R.drawable.text_bubble_2, R.drawable.text_bubble_3};

    private final StickerView mStickerView;
    private final boolean addOperationStack;
    private final BubbleAdapter bubbleAdapter;

    public TextStylePagerItem(AppCompatActivity activity, StickerView stickerView, boolean addOperationStack) {
        super(activity);
        this.mStickerView = stickerView;
        this.addOperationStack = addOperationStack;
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_text_style, null);
        RecyclerView recyclerView = mContentView.findViewById(R.id.text_bubble_list);
        int space = DensityUtil.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, space, space));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        bubbleAdapter = new BubbleAdapter();
        recyclerView.setAdapter(bubbleAdapter);
    }

    /**
     * Moves the frame to the bubble of the text sticker now current (none without one).
     */
    @Override
    public void refreshData() {
        bubbleAdapter.refreshCheckStates();
    }

    private class BubbleAdapter extends RecyclerView.Adapter<BubbleHolder> {

        // Rebinds with a payload so only the selection frame of each item is updated.
        private void refreshCheckStates() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return BUBBLES.length;
        }

        @NonNull
        @Override
        public BubbleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BubbleHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_text_bubble, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BubbleHolder holder, int position) {
            holder.bind(BUBBLES[position]);
        }

        @Override
        public void onBindViewHolder(@NonNull BubbleHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }
    }

    private class BubbleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView image;
        private int bubbleRes;

        BubbleHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.bubble_image);
            itemView.setOnClickListener(this);
        }

        void bind(int bubbleRes) {
            this.bubbleRes = bubbleRes;
            // Resource 0 clears the image, so the "no bubble" entry shows empty.
            image.setImageResource(bubbleRes);
            refreshCheckState();
        }

        void refreshCheckState() {
            TextSticker textSticker = mStickerView.getCurrentTextSticker();
            boolean selected = textSticker != null && textSticker.getBackgroundRes() == bubbleRes;
            ((FrameLayout) itemView).setForeground(selected
                    ? ContextCompat.getDrawable(mActivity, R.drawable.bubble_selected_frame) : null);
        }

        @Override
        public void onClick(View v) {
            final TextSticker textSticker = mStickerView.getCurrentTextSticker();
            // Without a text sticker, or on the bubble it already has, nothing changes and no
            // undo step is recorded.
            if (textSticker == null || textSticker.getBackgroundRes() == bubbleRes) {
                return;
            }
            StickerOperation operation = new StickerOperation(textSticker);
            operation.begin();
            textSticker.setBackgroundRes(bubbleRes).refresh();
            mStickerView.invalidate();
            operation.end();
            if (addOperationStack) {
                OperationStack.getInstance().push(operation);
            }
            bubbleAdapter.refreshCheckStates();
        }
    }
}
