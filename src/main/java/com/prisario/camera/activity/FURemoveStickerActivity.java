/*
 * Lists the stickers handed over by open() in a 4-column grid and lets the user delete any subset
 * of them. The adapter owns the sticker list and a LinkedHashSet of selected stickers. Item
 * holders and the select-all button change that set through the adapter, which then calls
 * onSelectedStickersChanged to refresh the select-all icon and the delete label. After the user
 * confirms in a dialog, the selected files are deleted on a background executor. The items are
 * then removed on the UI thread, and a PlaybackEvent is posted.
 */
package com.prisario.camera.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.lb.library.CollectionUtils;
import com.lb.library.ColorUtil;
import com.lb.library.DataCache;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtils;
import com.lb.library.ToastUtils;
import com.lb.library.UICustom;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import event.PlaybackEvent;

import executor.BackgroundExecutor;

import hd.photo.video.selfie.camera.R;

import helper.DialogFactory;
import helper.StickerImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 移除相机特效贴纸界面
 */
public class FURemoveStickerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * DataCache key used to hand the sticker list from open() to interceptBeforeSetContentView
     * without putting it in the Intent.
     */
    private static final String KEY_EDIT_STICKERS = "KEY_EDIT_STICKERS";
    private StickerAdapter mStickerAdapter;

    private TextView mDeleteBtn;
    private ImageView mSelectAllView;

    private static final String KEY_DATA_FOR_PAGE = "KEY_DATA_FOR_PAGE";

    private void doDeleteOperation() {
        // The selection is copied first, so the background loop and the later removal use a fixed
        // snapshot even if the set changes meanwhile.
        final List<StickerItem> selected = new ArrayList<>(mStickerAdapter.selectedStickers);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (StickerItem sticker : selected) {
                    new File(sticker.getPath()).delete();
                }
                // Adapter and view changes must run on the main thread, so the removal is posted
                // back after the file work finishes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStickerAdapter.removeStickers(selected);
                    }
                });
            }
        });
    }

    /**
     * Select-all shows as selected only when every sticker is selected and the list is not empty.
     * For example, 5 of 5 gives selected, and 0 of 0 gives not selected. The label is reset first,
     * then the count is appended, so 3 selected shows the delete text followed by "(3)".
     */
    private void onSelectedStickersChanged() {
        int stickerSize = CollectionUtils.size(mStickerAdapter.stickers);
        int selectedStickerSize = CollectionUtils.size(mStickerAdapter.selectedStickers);
        mSelectAllView.setSelected(stickerSize == selectedStickerSize && stickerSize > 0);
        mDeleteBtn.setSelected(selectedStickerSize > 0);
        mDeleteBtn.setText(R.string.delete);
        if (mDeleteBtn.isSelected()) {
            mDeleteBtn.append("(" + selectedStickerSize + ")");
        }
    }

    public static void open(Context context, List<StickerItem> stickerList) {
        Intent intent = new Intent(context, FURemoveStickerActivity.class);
        DataCache.put(KEY_EDIT_STICKERS, stickerList);
        context.startActivity(intent);
    }

    private void showDeleteStickersDialog() {
        CommenMaterialDialog.MaterialDialogBuilder builder = DialogFactory.createBuilder(this);
        builder.title = getString(R.string.delete);
        builder.message = getString(R.string.remove_selected_sticker_message);
        builder.negativeText = getString(R.string.cancel);
        builder.positiveText = getString(R.string.dialog_ok);
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dialogs are dismissed before deletion starts.
                CommenBaseDialog.dismissAll();
                doDeleteOperation();
            }
        };
        CommenMaterialDialog.showCommenDialog(this, builder);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        UICustom.customUIForContainer(this, true);

        Toolbar toolBar = findViewById(R.id.setting_toolbar);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.sticker_recycler_view);
        // Four columns with 16dp spacing between items.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtil.dp2px(this, 16.0F)));
        recyclerView.setAdapter(mStickerAdapter);

        int primaryColor = ContextCompat.getColor(this, R.color.gray);
        int primaryTextColor = ContextCompat.getColor(this, R.color.black_primary);
        int accentColor = ContextCompat.getColor(this, R.color.colorAccent);

        mDeleteBtn = findViewById(R.id.delete_btn);
        mDeleteBtn.setOnClickListener(this);
        // Both colour lists depend on the selected state, so the setSelected calls in
        // onSelectedStickersChanged switch the controls between their normal and accent colours.
        mDeleteBtn.setTextColor(ColorUtil.createSelectedColorList(primaryColor, accentColor));
        ViewUtil.setBackground(mDeleteBtn, DrawableUtils.createStateDrawable(Color.TRANSPARENT, 0x1a000000));

        mSelectAllView = findViewById(R.id.select_all);
        mSelectAllView.setOnClickListener(this);
        ImageViewCompat.setImageTintList(mSelectAllView, ColorUtil.createSelectedColorList(primaryTextColor, accentColor));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_remove_sticker;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // The cache entry is read with true as its second argument. If no list is found, the
        // method returns true before an adapter is created.
        List<StickerItem> stickerList = (List<StickerItem>) DataCache.get(KEY_EDIT_STICKERS, true);
        if (stickerList == null) {
            return true;
        }
        mStickerAdapter = new StickerAdapter(stickerList);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == mDeleteBtn) {
            // With nothing selected, a toast replaces the confirmation dialog.
            if (CollectionUtils.size(mStickerAdapter.selectedStickers) > 0) {
                showDeleteStickersDialog();
            } else {
                ToastUtils.show(this, R.string.nothing_selected);
            }
        } else if (v == mSelectAllView) {
            mStickerAdapter.toggleSelectAll();
        }
    }

    /**
     * Keeps its own copy of the selection flag for the bound sticker so a tap can decide between
     * select and deselect without asking the adapter.
     */
    private class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mImageView;
        private View mSelectView;
        private boolean mSelected;
        private StickerItem mStickerItem;

        public StickerHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.sticker_thumb);
            mSelectView = itemView.findViewById(R.id.sticker_select);
            itemView.setOnClickListener(this);
        }

        private void notifySelectedChanged(boolean selected) {
            mSelected = selected;
            ViewUtil.setInvisible(mSelectView, !mSelected);
        }

        /**
         * A full bind reloads the thumbnail and sets the overlay from the adapter's selection set.
         */
        public void bindView(StickerItem stickerItem, boolean selected) {
            mStickerItem = stickerItem;
            mSelected = selected;
            StickerImageLoader.load(mImageView, stickerItem, 2);
            ViewUtil.setInvisible(mSelectView, !selected);
        }

        @Override
        public void onClick(View v) {
            // The adapter's set is updated first, which also refreshes the header controls. Only
            // then is the local flag flipped and the overlay toggled.
            if (mSelected) {
                mStickerAdapter.deselectSticker(mStickerItem);
            } else {
                mStickerAdapter.selectSticker(mStickerItem);
            }
            notifySelectedChanged(!mSelected);
        }

    }

    private class StickerAdapter extends RecyclerView.Adapter<StickerHolder> {

        private final List<StickerItem> stickers;
        /**
         * Insertion-ordered, so the snapshot taken for deletion follows the order of the user's
         * taps.
         */
        private final Set<StickerItem> selectedStickers;

        /**
         * Payload markers that let a select-all change rebind only the selection overlay.
         */
        private static final String SYNC_SELECT_STATUS_NONE = "none";
        private static final String SYNC_SELECT_STATUS_ALL = "all";

        public StickerAdapter(List<StickerItem> stickers) {
            this.stickers = stickers;
            selectedStickers = new LinkedHashSet<>();
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(stickers);
        }

        public void selectSticker(StickerItem sticker) {
            selectedStickers.add(sticker);
            onSelectedStickersChanged();
        }

        public void toggleSelectAll() {
            // If everything is selected, the selection is cleared; otherwise every sticker is
            // selected. For example, 2 of 4 becomes 4 of 4, and 4 of 4 becomes 0. An empty list
            // yields selectAll true, but addAll adds nothing.
            boolean selectAll = !(selectedStickers.size() == stickers.size() && stickers.size() > 0);
            selectedStickers.clear();
            if (selectAll) {
                selectedStickers.addAll(stickers);
            }
            // Sending a payload lets visible holders update just their overlay through the
            // three-argument onBindViewHolder instead of reloading thumbnails.
            notifyItemRangeChanged(0, getItemCount(), selectAll ? SYNC_SELECT_STATUS_ALL : SYNC_SELECT_STATUS_NONE);
            onSelectedStickersChanged();
        }

        public void removeStickers(List<StickerItem> removeStickers) {
            // Removing from both the selection and the list keeps the counts in
            // onSelectedStickersChanged consistent before the full rebind.
            selectedStickers.removeAll(removeStickers);
            stickers.removeAll(removeStickers);
            onSelectedStickersChanged();
            notifyDataSetChanged();
            EventBus.getDefault().post(new PlaybackEvent(true));
        }

        @Override
        public void onBindViewHolder(StickerHolder holder, int position) {
            StickerItem file = stickers.get(position);
            holder.bindView(file, selectedStickers.contains(file));
        }

        @Override
        public void onBindViewHolder(StickerHolder holder, int position, List<Object> payloads) {
            boolean selected;
            // NONE is checked before ALL. A payload that is neither falls back to the base
            // implementation, which performs a full bind through the two-argument overload.
            if (payloads.contains(SYNC_SELECT_STATUS_NONE)) {
                selected = false;
            } else if (payloads.contains(SYNC_SELECT_STATUS_ALL)) {
                selected = true;
            } else {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            holder.notifySelectedChanged(selected);
        }

        @Override
        public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.remove_sticker_item_view, null, false);
            return new StickerHolder((view));
        }

        public void deselectSticker(StickerItem sticker) {
            selectedStickers.remove(sticker);
            onSelectedStickersChanged();
        }
    }

}
