/*
 * Shows one category of beauty items (basic, shape, skin or filter) in a RecyclerView.
 * setFilterType picks the category, loads that list from PlayerManager for this adapter's typeId
 * and rebinds everything. A full bind (empty payload) sets icon and label through
 * BeautyHolder.setBeautyItem. refreshState instead sends a "state" payload, so holders only
 * recompute selection. Slider items take their selection from PlayerManager's selected beauty and
 * the other items from the adapter's selectedItem; a click reports position and item to the
 * listener, then refreshes every row's state.
 */
package com.prisario.camera.activity.camera.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.beauty.PlayerManager;

import com.prisario.face.entity.BeautyItem;
import com.lb.library.AppContext;
import com.lb.library.CollectionUtils;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ViewUtil;

import hd.photo.video.selfie.camera.R;

import decoration.SpaceItemDecoration;

import theme.BottomOption;
import theme.BottomOverlay;
import theme.Theme;

import java.util.List;

public class BeautyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final LayoutInflater inflater;
  /**
   * Passed to every PlayerManager query, so the lists and the slider selection all belong to this
   * one set of beauty data.
   */
  private final int typeId;
  /**
   * Returned as the view type for every position, so all rows of one list share a layout; values 2
   * and 3 choose the filter layout in onCreateViewHolder.
   */
  private int filterType;
  private List<BeautyItem> beautyItems;
  /**
   * Only non-slider rows compare against this; slider rows read their selection from PlayerManager
   * instead.
   */
  private BeautyItem selectedItem;
  private OnBeautySelectedListener listener;
  /**
   * When non-null, each full bind applies theme tags to the row through BottomOption.applyTag,
   * which calls back into the holder's explainTag.
   */
  private Theme tagBinder;

  public BeautyAdapter(LayoutInflater inflater, int typeId) {
    this.inflater = inflater;
    this.typeId = typeId;
  }

  @Override
  public int getItemCount() {
    return CollectionUtils.size(beautyItems);
  }

  @Override
  public int getItemViewType(int position) {
    return filterType;
  }

  public List<BeautyItem> getItems() {
    return beautyItems;
  }

  public BeautyItem getSelectedItem() {
    return selectedItem;
  }

  /**
   * Redraws only selection state: the "state" payload routes every row to onStateChanged in the
   * three-argument onBindViewHolder, so icons and labels are not reloaded. Does nothing when the
   * list is empty.
   */
  public void refreshState() {
    if (getItemCount() > 0) {
      notifyItemRangeChanged(0, getItemCount(), "state");
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
    // Any non-empty payload is treated as a state refresh; the payload content itself is never
    // inspected.
    if (payloads.isEmpty()) {
      BeautyItem beautyItem = beautyItems.get(position);
      ((BeautyHolder) holder).setBeautyItem(beautyItem);
    } else {
      ((BeautyHolder) holder).onStateChanged();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Filter types 2 (skin) and 3 (filter) use item_beauty_filter; types 0 and 1 use item_beauty.
    if (viewType == 2 || viewType == 3) {
      return new BeautyHolder(
          inflater.inflate(R.layout.item_beauty_filter, parent, false));
    }
    return new BeautyHolder(inflater.inflate(R.layout.item_beauty, parent, false));
  }

  /**
   * Left empty because all binding happens in the payload overload above, which RecyclerView calls
   * in its place.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}

  public void setFilterType(int filterType, RecyclerView recyclerView) {
    this.filterType = filterType;
    // Removes the decoration at index 0 so that repeated switches to the skin list don't stack
    // spacing decorations.
    if (recyclerView.getItemDecorationCount() > 0) {
      recyclerView.removeItemDecorationAt(0);
    }
    if (filterType == 0) {
      beautyItems = PlayerManager.getInstance().getBasicBeauties(typeId);
    } else if (1 == filterType) {
      beautyItems = PlayerManager.getInstance().getShapeBeauties(typeId);
    } else if (2 == filterType) {
      beautyItems = PlayerManager.getInstance().getSkinBeauties(typeId);
      // Only skin lists get spacing: 3dp converted to pixels, e.g. 6px at density 2.0, with 2 *
      // space (12px) passed for the last two arguments.
      int space = DensityUtil.dip2px(AppContext.getInstance().getContext(), 3);
      recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false,
          2 * space, 2 * space));
    } else {
      // Any type other than 0, 1 or 2 loads the filter beauties.
      beautyItems = PlayerManager.getInstance().getFilterBeauties(typeId);
    }
    // Full rebind, because both the list and the view type may have changed.
    notifyDataSetChanged();
  }

  /**
   * Affects only the selected flag of non-slider rows, redrawn through a state-only refresh.
   */
  public void setSelectedItem(BeautyItem beautyItem) {
    selectedItem = beautyItem;
    refreshState();
  }

  public void setOnBeautySelectedListener(OnBeautySelectedListener listener) {
    this.listener = listener;
  }

  public void setTagBinder(Theme tagBinder) {
    this.tagBinder = tagBinder;
    // Full rebind so that every row runs setBeautyItem again and applies the new theme tags.
    notifyDataSetChanged();
  }

  public interface OnBeautySelectedListener {
    void onBeautySelected(int position, BeautyItem beautyItem);
  }

  /**
   * Row holder; as a BottomOverlay it resolves the theme tags found on its views in explainTag.
   */
  private class BeautyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, BottomOverlay {
    private final ImageView mImageView;
    private final TextView mTextView;
    private final View mSelectView;
    protected BeautyItem mBeautyItem;

    public BeautyHolder(View itemView) {
      super(itemView);
      mSelectView = itemView.findViewById(R.id.beauty_item_select);
      mImageView = itemView.findViewById(R.id.beauty_item_image);
      mTextView = itemView.findViewById(R.id.beauty_item_text);
      itemView.setOnClickListener(this);
    }

    @Override
    public void explainTag(Theme theme, Object tag, View v) {
      // Image and text tags both get the theme's current color as a state list built with the
      // theme's color mode; other tags are ignored.
      if ("beautyItemImage".equals(tag)) {
        int colorMode = theme.getColorMode();
        ColorStateList csl =
            ColorUtil.getColorStateList(theme.getColor(theme.getColorIndex()), colorMode);
        ImageViewCompat.setImageTintList((ImageView) v, csl);
      } else if ("beautyItemText".equals(tag)) {
        int colorMode = theme.getColorMode();
        ColorStateList csl =
            ColorUtil.getColorStateList(theme.getColor(theme.getColorIndex()), colorMode);
        ((TextView) v).setTextColor(csl);
      }
    }

    /**
     * The listener runs before the refresh, so any selection change it makes is already in place
     * when every row recomputes its state.
     */
    @Override
    public void onClick(View v) {
      if (listener != null) {
        // getAdapterPosition returns NO_POSITION (-1) while the row is being removed or the layout
        // is pending.
        listener.onBeautySelected(getAdapterPosition(), mBeautyItem);
      }
      refreshState();
    }

    public void onStateChanged() {
      // Slider rows are highlighted, and show the overlay, only when they equal PlayerManager's
      // selected beauty for typeId. Other rows take the selected flag from selectedItem, while
      // their overlay follows isDifferentFromOff.
      boolean differentFromOff = mBeautyItem.isDifferentFromOff();
      if (mBeautyItem.isSliderType()) {
        boolean selected = PlayerManager.getInstance().getSelectedBeauty(typeId).equals(mBeautyItem);
        ViewUtil.setSelected(itemView, selected);
        ViewUtil.setVisible(mSelectView, selected);
        if (selected) {
          // Selection overlay takes the label color at half alpha
          ColorDrawable background = (ColorDrawable) mTextView.getBackground();
          // For example, a label background of 0xFF3366CC gives an overlay of 0x803366CC; the cast
          // requires the label's background to be a ColorDrawable.
          mSelectView.setBackgroundColor(ColorUtils.setAlphaComponent(background.getColor(), 128));
        }
      } else {
        boolean selected = mBeautyItem.equals(selectedItem);
        ViewUtil.setSelected(itemView, selected);
        ViewUtil.setVisible(mSelectView, differentFromOff);
      }
    }

    public void setBeautyItem(BeautyItem beautyItem) {
      this.mBeautyItem = beautyItem;
      mImageView.setImageResource(beautyItem.getIconId());
      mTextView.setText(beautyItem.getNameId());
      // State is computed before theming, and tags are applied only once a theme has been set.
      onStateChanged();
      if (tagBinder != null) {
        BottomOption.applyTag(itemView, tagBinder, this);
      }
    }
  }
}
