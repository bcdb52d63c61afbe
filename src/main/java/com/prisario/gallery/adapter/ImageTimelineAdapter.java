/*
 * Flattens date groups into one rows list that mixes header entries and picture entries, which
 * RecyclerView shows by position. setData also keeps three parallel views of the same order: the
 * groups shown, the row index of each header, and the pictures without headers. Preview and
 * select-all use that picture list. Picking mode holds while the local flag is set or the selector
 * reports select mode. In picking mode taps and slides over cells toggle the selector.
 * Selection-only refreshes send a payload, so binding updates check boxes without reloading
 * thumbnails. The GalleryConfig view flags are read each time setData runs.
 */
package com.prisario.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import gallery.GalleryConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import selector.PictureSelector;

/**
 * The timeline grid: a header row per date group, then its pictures. In month view the day groups
 * are merged by month, and with the reverse order the oldest picture comes first. Outside select
 * mode a tap opens the picture; after startSelect, or once something is selected, taps and slides
 * pick pictures, and a long press starts picking.
 */
public class ImageTimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SlidingSelectLayout.SlideListener {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_IMAGE = 1;
    /**
     * Compared by identity nowhere. Any non-empty payload list makes binding skip the thumbnail
     * load and refresh only the check box.
     */
    private static final Object PAYLOAD_SELECTION = new Object();

    private final Activity activity;
    private final PictureSelector selector;
    private final List<ImageGroupEntity> groups = new ArrayList<>();
    /**
     * Row index of each group's header, in the same order as groups.
     */
    private final List<Integer> groupPositions = new ArrayList<>();
    /** Each row: an ImageGroupEntity for a header, an ImageEntity for a picture. */
    private final List<Object> rows = new ArrayList<>();
    private final List<ImageEntity> images = new ArrayList<>();
    /**
     * Set by startSelect or a long press and cleared only by stopSelect.
     */
    private boolean picking;

    /**
     * A null selector gets a new one.
     */
    public ImageTimelineAdapter(Activity activity, PictureSelector selector) {
        this.activity = activity;
        this.selector = selector != null ? selector : new PictureSelector();
    }

    public void setupSlidingSelect(SlidingSelectLayout layout, RecyclerView recyclerView) {
        layout.setup(recyclerView, this);
    }

    public PictureSelector getSelector() {
        return selector;
    }

    public void setData(List<ImageGroupEntity> data) {
        // Month view replaces the day groups with merged month groups before flattening.
        List<ImageGroupEntity> shown = GalleryConfig.dateViewType == GalleryConfig.dateViewMonth ? byMonth(data) : data;
        groups.clear();
        groupPositions.clear();
        rows.clear();
        images.clear();
        for (ImageGroupEntity group : shown) {
            // Empty groups get no header row.
            if (group.getImages().isEmpty()) {
                continue;
            }
            // Copied so that reversing does not change the order inside the group's own list.
            List<ImageEntity> groupImages = new ArrayList<>(group.getImages());
            if (GalleryConfig.slideReverse) {
                Collections.reverse(groupImages);
            }
            groups.add(group);
            groupPositions.add(rows.size());
            rows.add(group);
            rows.addAll(groupImages);
            images.addAll(groupImages);
        }
        if (GalleryConfig.slideReverse) {
            // Rebuilt from the reversed group order, keeping the reversed pictures of each group.
            List<Object> reversed = new ArrayList<>(rows.size());
            List<ImageGroupEntity> reversedGroups = new ArrayList<>(groups);
            Collections.reverse(reversedGroups);
            groups.clear();
            groupPositions.clear();
            images.clear();
            for (ImageGroupEntity group : reversedGroups) {
                // Example: groups A(a1,a2) and B(b1) give first-pass rows A, a2, a1, B, b1, which
                // are rebuilt as B, b1, A, a2, a1.
                int start = rows.indexOf(group);
                groups.add(group);
                groupPositions.add(reversed.size());
                reversed.add(group);
                // Copies the pictures that follow the header up to the next header or the end of
                // the rows.
                for (int i = start + 1; i < rows.size() && !(rows.get(i) instanceof ImageGroupEntity); i++) {
                    reversed.add(rows.get(i));
                    images.add((ImageEntity) rows.get(i));
                }
            }
            rows.clear();
            rows.addAll(reversed);
        }
        // The list now holds a finished MediaStore read, so an empty one means no pictures.
        GalleryConfig.isDataLoaded = true;
        // A full rebind, because the rows may change completely.
        notifyDataSetChanged();
    }

    /**
     * Each picture is placed by its own date taken under a locale-formatted month-and-year title.
     * The LinkedHashMap keeps months in the order they are first met, and pictures in their
     * incoming order. New group objects are returned; the day groups are left unchanged.
     */
    private static List<ImageGroupEntity> byMonth(List<ImageGroupEntity> days) {
        SimpleDateFormat format = new SimpleDateFormat(
                DateFormat.getBestDateTimePattern(Locale.getDefault(), "yMMMM"), Locale.getDefault());
        Map<String, ImageGroupEntity> months = new LinkedHashMap<>();
        for (ImageGroupEntity day : days) {
            for (ImageEntity image : day.getImages()) {
                String title = format.format(new Date(image.getDateTaken()));
                ImageGroupEntity month = months.get(title);
                if (month == null) {
                    month = new ImageGroupEntity(title);
                    months.put(title, month);
                }
                month.getImages().add(image);
            }
        }
        return new ArrayList<>(months.values());
    }

    public boolean isHeader(int position) {
        // Out-of-range positions count as not a header.
        return position >= 0 && position < rows.size() && rows.get(position) instanceof ImageGroupEntity;
    }

    /**
     * The title of the group the row belongs to.
     */
    public String getGroupTitle(int position) {
        // Walks back from the row to the nearest header. A position past the end is clamped to the
        // last row. Returns null for an empty list or a negative position.
        for (int i = Math.min(position, rows.size() - 1); i >= 0; i--) {
            if (rows.get(i) instanceof ImageGroupEntity) {
                return ((ImageGroupEntity) rows.get(i)).getTitle();
            }
        }
        return null;
    }

    public List<ImageEntity> getImages() {
        // The live list, refilled by the next setData.
        return images;
    }

    public int getImageCount() {
        return images.size();
    }

    public List<ImageGroupEntity> getGroupList() {
        return groups;
    }

    public List<Integer> getGroupPositions() {
        return groupPositions;
    }

    /**
     * The row of the picture, or -1 when it is not listed.
     */
    public int getPosition(ImageEntity image) {
        // Lookup is by equals over all rows.
        return rows.indexOf(image);
    }

    public void startSelect() {
        picking = true;
        // Sends the selection payload so only the check boxes redraw.
        notifyItemRangeChanged(0, rows.size(), PAYLOAD_SELECTION);
    }

    public void stopSelect() {
        picking = false;
        // The selector is cleared too, since isPicking also stays true while the selector is in
        // select mode.
        selector.clear();
        notifyItemRangeChanged(0, rows.size(), PAYLOAD_SELECTION);
    }

    /**
     * True picks every picture, false none.
     */
    public void selectAll(boolean select) {
        if (select) {
            // Sends no notification itself.
            selector.selectAll(images);
        } else {
            selector.clear();
        }
    }

    public void notifyColumnsChanged() {
        // Rebinds fully, which reloads every thumbnail.
        notifyDataSetChanged();
    }

    public void notifySelectionChanged() {
        notifyItemRangeChanged(0, rows.size(), PAYLOAD_SELECTION);
    }

    private boolean isPicking() {
        return picking || selector.isSelectMode();
    }

    @Override
    public boolean isSlideSelectEnabled() {
        return isPicking();
    }

    @Override
    public void onSlideOver(int adapterPosition) {
        // Headers are ignored; each picture slid over flips its selected state.
        if (!isHeader(adapterPosition) && adapterPosition < rows.size()) {
            ImageEntity image = (ImageEntity) rows.get(adapterPosition);
            selector.setSelected(image, !selector.isSelected(image));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? new HeaderHolder(parent.getContext()) : new ImageHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Header rows set only their title, whatever the payload.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).title.setText(((ImageGroupEntity) rows.get(position)).getTitle());
            return;
        }
        ImageHolder imageHolder = (ImageHolder) holder;
        ImageEntity image = (ImageEntity) rows.get(position);
        // Kept so the cell's click handlers know which picture they act on.
        imageHolder.image = image;
        // The check box is refreshed on every bind, with or without payloads.
        imageHolder.check.setVisibility(isPicking() ? View.VISIBLE : View.GONE);
        imageHolder.check.setImageResource(selector.isSelected(image) ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
        // Only a full bind shows the play mark for non-image entries and loads the thumbnail with
        // Glide.
        if (payloads.isEmpty()) {
            imageHolder.video.setVisibility(image.isImage() ? View.GONE : View.VISIBLE);
            Glide.with(activity).load(new File(image.getPath())).centerCrop().into(imageHolder.thumb);
        }
    }

    private static final class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderHolder(Context context) {
            super(new TextView(context));
            title = (TextView) itemView;
            // 8dp converted to pixels; the top gets double padding to separate groups.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
            title.setPadding(pad, pad * 2, pad, pad);
        }
    }

    /**
     * A square cell: the thumbnail, a play mark for videos, and a check box while picking.
     */
    private final class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        final ImageView thumb;
        final ImageView video;
        final ImageView check;
        ImageEntity image;

        ImageHolder(Context context) {
            super(new FrameLayout(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Measuring the height with the width spec makes each cell square, as tall as
                    // its column is wide.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            });
            FrameLayout cell = (FrameLayout) itemView;
            thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            video = new ImageView(context);
            video.setImageResource(android.R.drawable.ic_media_play);
            check = new ImageView(context);
            cell.addView(thumb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            cell.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            cell.addView(check, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            cell.setOnClickListener(this);
            cell.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (isPicking()) {
                selector.setSelected(image, !selector.isSelected(image));
            } else {
                // Opens the preview at the picture's index in the header-free list.
                PhotoPreviewActivity.openPreviewActivity(activity, images, images.indexOf(image), null, false);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press outside picking mode turns picking on and selects the pressed picture.
            // Returning true consumes the press so no click follows.
            if (!isPicking()) {
                picking = true;
                selector.setSelected(image, true);
            }
            return true;
        }
    }
}
