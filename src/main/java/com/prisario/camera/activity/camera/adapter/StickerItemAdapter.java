/*
 * Shows the stickers of one StickerGroup, where a null entry stands for an action tile:
 * remove-stickers in the "My" group and add-custom in the "Custom" group. A tap on a sticker
 * follows its download state from DownloadProgressView. State 0 selects the sticker in
 * PlayerManager and starts a StickerDownloader download, state 3 hands it to the listener, and
 * other states do nothing. Binds carrying any payload only update the selection mark, which
 * compares PlayerManager's current sticker with the row's item. Download-end events are filtered
 * to this row's task before showing settings or a failure toast.
 */
package com.prisario.camera.activity.camera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.beauty.PlayerManager;
import app.camera.util.ImageLoader;

import com.prisario.camera.activity.FURemoveStickerActivity;
import com.prisario.camera.activity.VideoSelectActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.dialog.DialogStickerDownload;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.camera.model.download.StickerDownloader;
import com.prisario.face.entity.StickerItem;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.lb.library.ClickUtils;
import com.lb.library.CollectionUtils;
import com.lb.library.DebugConfig;
import com.lb.library.StringUtils;
import com.lb.library.ToastUtils;

import download.DownloadListener;

import hd.photo.video.selfie.camera.R;

import model.StickerGroup;

import java.util.List;

public class StickerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final LayoutInflater inflater;
  /**
   * Key under which PlayerManager stores the selected sticker.
   */
  private final int typeId;
  /**
   * Used to open VideoSelectActivity from the Custom action tile.
   */
  private final Activity activity;
  private List<StickerItem> items;
  /**
   * Its type ("My", "Custom" or other) decides what null tiles show and do, and whether bind
   * detaches the row from the item's downloads.
   */
  private StickerGroup category;
  private StickerSelectListener listener;

  public StickerItemAdapter(LayoutInflater inflater, int typeId, Activity activity) {
    this.inflater = inflater;
    this.typeId = typeId;
    this.activity = activity;
  }

  @Override
  public int getItemCount() {
    return CollectionUtils.size(items);
  }

  @Override
  public int getItemViewType(int position) {
    // Null entries get type 0 and stickers type 1; both use the same layout and holder.
    return items.get(position) == null ? 0 : 1;
  }

  public void setOnStickerItemSelectedListener(StickerSelectListener listener) {
    this.listener = listener;
  }

  /**
   * Replaces the whole list with the group's stickers and rebinds; category must be non-null.
   */
  public void setCategory(StickerGroup category) {
    this.category = category;
    items = category.getStickers();
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((EffectHolder) holder).bind(items.get(position));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
    // Any payload only refreshes the selection mark.
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position);
    } else {
      ((EffectHolder) holder).updateSelect();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new EffectHolder(inflater.inflate(R.layout.item_effect, parent, false));
  }

  public interface StickerSelectListener {
    void onStickerItemSelected(StickerItem stickerItem);
  }

  private class EffectHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
    private final AppCompatImageView mImageView;
    private final ImageView mSelectedView;
    private final DownloadProgressView mDownloadProgressView;
    private StickerItem mStickerItem;

    public EffectHolder(View itemView) {
      super(itemView);
      mImageView = itemView.findViewById(R.id.effect_image);
      mSelectedView = itemView.findViewById(R.id.effect_selected);
      mDownloadProgressView = itemView.findViewById(R.id.effect_progress);
      itemView.setOnClickListener(this);
    }

    public void bind(StickerItem itemData) {
      mStickerItem = itemData;
      if (itemData != null) {
        ImageLoader.loadStickerIcon(mImageView, itemData, 0);
        mDownloadProgressView.bindStickerItem(itemData);
        // Outside the Custom group, binding removes this holder from the item's download
        // listeners; a tap that starts a download attaches it again.
        if (!"Custom".equals(category.getType())) {
          StickerDownloader.removeItemListener(itemData, this);
        }
        updateSelect();
      } else {
        // A null item is the action tile of the "My" or "Custom" group
        mSelectedView.setAlpha(0);
        // Action tiles hide the selection mark and progress by alpha; only "My" and "Custom" set
        // an icon, so other types keep the previous image.
        mDownloadProgressView.setAlpha(0f);
        String type = category.getType();
        if ("My".equals(type)) {
          mImageView.setImageResource(R.drawable.vector_my_sticker_remove);
        } else if ("Custom".equals(type)) {
          mImageView.setImageResource(R.drawable.vector_custom_segment_add);
        }
      }
    }

    @Override
    public void onClick(View v) {
      if (mStickerItem != null) {
        // Debug builds show the sticker's bundle name.
        if (DebugConfig.debug) {
          ToastUtils.showDebugInfo(itemView.getContext(), mStickerItem.getBundleName());
        }
        int state = mDownloadProgressView.getState();
        // State 0: the view is set to 1, the sticker is selected in PlayerManager straight away,
        // and the download starts with this holder as listener.
        if (state == 0) {
          mDownloadProgressView.setState(1);
          PlayerManager.getInstance()
              .setSelectedSticker(typeId, mStickerItem);
          StickerDownloader.download(mStickerItem, this);

          // When ClickUtils.isFastClick returns true, a download dialog for the sticker is also
          // shown; the context must be a BaseActivity.
          if (ClickUtils.isFastClick()) {
            BaseActivity ac = (BaseActivity) mImageView.getContext();
            DialogStickerDownload.create(mStickerItem).show(ac.getSupportFragmentManager(), null);
          }
        } else if (state == 3) {
          if (listener != null) {
            listener.onStickerItemSelected(mStickerItem);
          }
        }
      } else {
        String type = category.getType();
        if ("My".equals(type)) {
          // The "My" tile opens the removal screen only when the group has at least one entry.
          List<StickerItem> stickers = items;
          if (CollectionUtils.size(stickers) > 0) {
            FURemoveStickerActivity.open(itemView.getContext(), CollectionUtils.subList(stickers, null, 1));
          }
        } else if ("Custom".equals(type)) {
          // The "Custom" tile opens video selection from the stored activity.
          VideoSelectActivity.open(activity, 0);
        }
      }
    }

    @Override
    public void onDownloadStart(String name) {}

    @Override
    public void onDownloadProgress(String name, long loadedSize, long totalSize) {}

    @Override
    public void onDownloadEnd(String name, int state) {
      // Ignores events for other tasks; end state 2 opens the download settings, state 1 shows a
      // failure toast for 500, and other states do nothing.
      if (StickerDownloader.isItemTask(name, mStickerItem)) {
        if (state == 2) {
          DownloadManager.showDownloadSettings(((Activity) itemView.getContext()));
        } else if (state == 1) {
          ToastUtils.show(itemView.getContext(), R.string.download_failed, 500);
        }
      }
    }

    public void updateSelect() {
      if (mStickerItem != null) {
        // The mark is fully opaque when PlayerManager's sticker for typeId equals this item by
        // StringUtils.isEqual, and hidden otherwise; null action tiles are skipped.
        boolean selected =
            StringUtils.isEqual(PlayerManager.getInstance().getSticker(typeId), mStickerItem);
        mSelectedView.setAlpha(selected ? 1f : 0f);
      }
    }
  }
}
