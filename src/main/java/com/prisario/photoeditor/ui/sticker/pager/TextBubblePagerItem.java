/*
 * Shows a grid of bubble backgrounds for text stickers, each a thumbnail on one of four cycling
 * colours. Tapping an item sets that background on the sticker view's current text sticker through
 * applyWithHistory, which can wrap the change in an undo record. The selectedRes field is shared
 * by all holders: each holder compares its own resource with it to decide whether to draw a
 * selection frame. A "check" payload redraws only those frames, and refreshData resyncs
 * selectedRes from the current sticker.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import hd.photo.video.selfie.camera.R;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.model.history.HistoryManager;
import com.prisario.photoeditor.model.history.StickerEditRecord;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.DensityUtil;

import java.util.List;

public class TextBubblePagerItem extends BasePagerItem {
    private BgAdapter bgAdapter;
    private StickerView stickerView;
    private StickerTextMenuView menuView;
    /**
     * When false, applyWithHistory makes the change without adding an undo record.
     */
    private boolean recordsHistory;
    private int selectedRes;

    protected TextBubblePagerItem() {
        super(null);
    }

    /**
     * saveBefore runs before the change and saveAfter after it, so the record brackets exactly
     * this edit; both paths invalidate the view to redraw it.
     */
    public void applyWithHistory(TextSticker textSticker, Runnable run) {
        if (!recordsHistory) {
            run.run();
            stickerView.invalidate();
            return;
        }
        StickerEditRecord record = new StickerEditRecord(textSticker);
        record.saveBefore();
        run.run();
        stickerView.invalidate();
        record.saveAfter();
        HistoryManager.getInstance().addRecord(record);
    }

    private class BgAdapter extends RecyclerView.Adapter<BgHolder> {
        // Partial rebind that only updates the selection frame of each item
        private void refreshCheckStates() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        /**
         * These are parallel arrays indexed by position: thumbnails gives the image shown and
         * drawables gives the resource applied. The item count follows drawables, so thumbnails
         * must be at least as long.
         */
        private int[] thumbnails;
        private int[] drawables;

        @Override
        public BgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BgHolder(LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_text_bubble, parent, false));
        }

        @Override
        public void onBindViewHolder(BgHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(BgHolder holder, int position, List<Object> payloads) {
            // With no payload the full bind runs. Any payload, such as "check", only recomputes
            // the selection frame and leaves the colour and image as they are.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public int getItemCount() {
            return drawables.length;
        }
    }

    private class BgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Each holder keeps one rounded drawable and recolours it on every bind.
         */
        private final GradientDrawable drawable;
        private int drawableRes;
        private ImageView mImageView;

        public BgHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.bubble_image);
            itemView.setOnClickListener(this);
            drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtil.dp2px(mActivity, 4.0F));
        }

        public void bind(int position) {

            int backColor;
            // Colours cycle by position: position 5 gives 5 % 4 = 1, so text_bubble_bg_2; the
            // default branch is taken only for a negative position.
            switch (position % 4) {
                case 1:
                    backColor = mActivity.getResources().getColor(R.color.text_bubble_bg_2);
                    break;
                case 2:
                    backColor = mActivity.getResources().getColor(R.color.text_bubble_bg_3);
                    break;
                case 3:
                    backColor = mActivity.getResources().getColor(R.color.text_bubble_bg_4);
                    break;
                case 0:
                    backColor = mActivity.getResources().getColor(R.color.text_bubble_bg_1);
                    break;
                default:
                    backColor = 0xffffffff;
                    break;
            }
            drawable.setColor(backColor);
            itemView.setBackground(drawable);

            // drawableRes must be set before refreshCheckState, which compares it with
            // selectedRes.
            drawableRes = bgAdapter.drawables[position];
            mImageView.setImageResource(bgAdapter.thumbnails[position]);
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // A tap does nothing without a current text sticker, or when the sticker already uses
            // this background, so no empty record is added.
            if (stickerView.getCurrentTextSticker() != null) {
                TextSticker textSticker = stickerView.getCurrentTextSticker();
                if (drawableRes != textSticker.getBackgroundRes()) {
                    applyWithHistory(textSticker, new Runnable() {
                        @Override
                        public void run() {
                            textSticker
                                    .setBackgroundRes(drawableRes)
                                    .refresh();
                        }
                    });
                    // After the change, the menu refreshes, the tapped resource becomes the
                    // selection, and every item's frame is redrawn so only matching items keep
                    // one.
                    menuView.refreshBackgroundData();
                    selectedRes = drawableRes;
                    bgAdapter.refreshCheckStates();
                }
            }
        }

        /**
         * The cast requires each item layout's root to be a FrameLayout so the frame can be set as
         * its foreground.
         */
        public void refreshCheckState() {
            ((FrameLayout) itemView).setForeground(drawableRes == selectedRes ? androidx.core.content.ContextCompat.getDrawable(mActivity,
                    R.drawable.bubble_selected_frame) : null);
        }
    }


    /**
     * With no current text sticker the previous selection stays.
     */
    private void syncSelection() {
        if (stickerView.getCurrentTextSticker() != null) {
            selectedRes = stickerView.getCurrentTextSticker().getBackgroundRes();
            bgAdapter.refreshCheckStates();
        }
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    @Override
    public void refreshData() {
        // Refreshing only resyncs the selection frames; the background lists are not reloaded.
        syncSelection();
    }
}
