/*
 * Lists the filter beauties for a typeId in a RecyclerView; each row shows an icon, a name and a
 * label colored by the row's filter class. loadItems fetches the list from PlayerManager. Full
 * binds go through FilterHolder.bindFilter, while refreshState sends a "state" payload that only
 * recomputes which row matches PlayerManager's selected beauty. A click reports position and item
 * to the listener, then refreshes every row. The half-alpha selection overlay copies the label
 * color, so bindFilter sets that color before calling onStateChanged.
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

import app.beauty.BeautyPresets;
import app.beauty.PlayerManager;

import com.prisario.face.entity.BeautyItem;
import com.lb.library.ColorUtil;
import com.lb.library.ViewUtil;

import hd.photo.video.selfie.camera.R;

import theme.BottomOption;
import theme.BottomOverlay;
import theme.Theme;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

  private final LayoutInflater inflater;
  private final int typeId;
  private List<BeautyItem> items;
  /**
   * Only stored and returned by getSelectedItem; row highlighting reads PlayerManager instead.
   */
  private BeautyItem selectedItem;
  private OnFilterSelectedListener listener;
  private Theme tagBinder;

  public FilterAdapter(LayoutInflater inflater, int typeId) {
    this.inflater = inflater;
    this.typeId = typeId;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  public List<BeautyItem> getItems() {
    return items;
  }

  public BeautyItem getSelectedItem() {
    return selectedItem;
  }

  /**
   * State-only redraw of all rows through the payload path; does nothing on an empty list.
   */
  public void refreshState() {
    if (getItemCount() > 0) {
      notifyItemRangeChanged(0, getItemCount(), "state");
    }
  }

  @Override
  public void onBindViewHolder(FilterHolder holder, int position, List<Object> payloads) {
    // Any payload counts as a state refresh; its content is not read.
    if (payloads.isEmpty()) {
      BeautyItem beautyItem = items.get(position);
      holder.bindFilter(beautyItem);
    } else {
      holder.onStateChanged();
    }
  }

  @Override
  public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new FilterHolder(inflater.inflate(R.layout.item_beauty_filter, parent, false));
  }

  /**
   * Empty, because the payload overload does all binding.
   */
  @Override
  public void onBindViewHolder(FilterHolder holder, int position) {}

  /**
   * Must be called before any row appears, since items starts null and the count is 0 until then.
   */
  public void loadItems() {
    items = PlayerManager.getInstance().getFilterBeauties(typeId);
    notifyDataSetChanged();
  }

  public void setSelectedItem(BeautyItem beautyItem) {
    selectedItem = beautyItem;
    refreshState();
  }

  public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
    this.listener = listener;
  }

  /**
   * Full rebind so that each row reapplies its theme tags in bindFilter.
   */
  public void setTagBinder(Theme tagBinder) {
    this.tagBinder = tagBinder;
    notifyDataSetChanged();
  }

  public interface OnFilterSelectedListener {
    void onFilterSelected(int position, BeautyItem beautyItem);
  }

  public class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, BottomOverlay {
    private final ImageView mImageView;
    private final TextView mTextView;
    private final View mSelectView;
    protected BeautyItem mBeautyItem;

    public FilterHolder(View itemView) {
      super(itemView);
      mSelectView = itemView.findViewById(R.id.beauty_item_select);
      mImageView = itemView.findViewById(R.id.beauty_item_image);
      mTextView = itemView.findViewById(R.id.beauty_item_text);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (listener != null) {
        listener.onFilterSelected(getAdapterPosition(), mBeautyItem);
      }
      refreshState();
    }

    @Override
    public void explainTag(Theme theme, Object tag, View v) {
      // Only the image is tinted with the theme color; every other tag, including the label, is
      // left unchanged.
      if ("beautyItemImage".equals(tag)) {
        int colorMode = theme.getColorMode();
        ColorStateList csl =
            ColorUtil.getColorStateList(theme.getColor(theme.getColorIndex()), colorMode);
        ImageViewCompat.setImageTintList((ImageView) v, csl);
      }
    }

    public void bindFilter(BeautyItem beautyItem) {
      this.mBeautyItem = beautyItem;
      mImageView.setImageResource(beautyItem.getIconId());
      mTextView.setText(beautyItem.getNameId());
      // Color the label with the class whose index range contains this position
      ArrayList<BeautyPresets.FilterClass> filterClasses = BeautyPresets.getFilterClasses();
      for (int index = 0; index < filterClasses.size(); index++) {
        BeautyPresets.FilterClass filterClass = filterClasses.get(index);
        // A class matches when the position is at or past its startIndex and it is either the last
        // class or the next class starts later, so the loop relies on classes sorted by
        // startIndex. For starts 0, 5 and 12, position 7 takes the second class (5 <= 7, 12 > 7)
        // and position 20 takes the last. With no match the label keeps its previous background.
        if (filterClass.startIndex <= getAdapterPosition()
            && (index + 1 >= filterClasses.size()
                || filterClasses.get(index + 1).startIndex > getAdapterPosition())) {
          mTextView.setBackgroundColor(filterClass.color);
          break;
        }
      }
      // Runs after the label color is set, because the overlay color is read from that label.
      onStateChanged();
      if (tagBinder != null) {
        BottomOption.applyTag(itemView, tagBinder, this);
      }
    }

    public void onStateChanged() {
      // Selection is equality with PlayerManager's selected beauty for typeId, which must be
      // non-null here.
      boolean selected = PlayerManager.getInstance().getSelectedBeauty(typeId).equals(mBeautyItem);
      ViewUtil.setVisible(mSelectView, !selected);
      // The final visibility is VISIBLE when selected and GONE otherwise.
      mSelectView.setVisibility(selected ? View.VISIBLE : View.GONE);
      if (selected) {
        // The cast requires the label background to be the ColorDrawable set in bindFilter.
        ColorDrawable background = (ColorDrawable) mTextView.getBackground();
        mSelectView.setBackgroundColor(ColorUtils.setAlphaComponent(background.getColor(), 128));
      }
    }
  }
}
