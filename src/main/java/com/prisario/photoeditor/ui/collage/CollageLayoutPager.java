/*
 * Lists the collage templates that fit the current number of photos in a horizontal strip, and
 * applies the tapped one to the CollageView. refreshData fetches the templates from TemplateHelper
 * only when the photo count has changed. The inner adapter and holder read that shared list and
 * the CollageView's current template. A tap sets the template and then sends a "check" payload to
 * every row, so bound rows only re-tint and do not reload their images.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.AppStorage;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.lb.library.DensityUtil;

import java.util.List;

import decoration.SpaceItemDecoration;
import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class CollageLayoutPager extends BasePager {
    private CollageActivity activity;
    private CollageView collageView;
    private RecyclerView recyclerView;

    private List<Template> templates;
    /**
     * Photo count the templates were loaded for. Starting at 0 makes the first refreshData load
     * them, unless the activity reports 0 photos.
     */
    private int photoSize;
    private LayoutAdapter adapter;

    public CollageLayoutPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.layout_collage_layout, null);
        recyclerView = mContentView.findViewById(ResourceIds.layout_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        int ratioSpacing = DensityUtil.dp2px(activity, 8f);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(ratioSpacing, true, false,
                ratioSpacing, ratioSpacing);
        recyclerView.addItemDecoration(spaceItemDecoration);
        adapter = new LayoutAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        // templates depend on the number of photos, reload only when it changes
        if (photoSize != activity.getPhotoSize()) {
            photoSize = activity.getPhotoSize();
            templates = TemplateHelper.get().getTemplates(photoSize);
            adapter.notifyDataSetChanged();
            // Scrolls the new list to the collage's current template, found with indexOf.
            recyclerView.scrollToPosition(templates.indexOf(collageView.getTemplate()));
        }
    }

    class LayoutAdapter extends RecyclerView.Adapter<LayoutHolder> {
        @Override
        public LayoutHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LayoutHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.item_collage_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LayoutHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull LayoutHolder holder, int position, @NonNull List<Object> payloads) {
            // A full bind goes through super, which calls the two-argument onBindViewHolder and so
            // onBind. A non-empty payload takes the tint-only path.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                // a payload only refreshes the selection tint
                holder.onRefresh();
            }
        }

        @Override
        public int getItemCount() {
            // Before the first load, templates is null and the list shows no rows.
            return templates == null ? 0 : templates.size();
        }

        private void refreshCheckState() {
            // The payload routes every row through the tint-only branch of the three-argument
            // onBindViewHolder.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivLayout;
        private ImageView ivShape;
        private Template template;

        public LayoutHolder(@NonNull View itemView) {
            super(itemView);
            ivLayout = itemView.findViewById(ResourceIds.iv_layout);
            ivShape = itemView.findViewById(ResourceIds.iv_shape);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            // The template is kept on the holder so that clicks and re-tints use the row's own
            // template.
            template = templates.get(position);
            // Thumbnail paths are joined to AppStorage.storagePath by plain concatenation, with no
            // separator added here.
            GlideImageUtils.loadUrlWithPlaceholder(activity, AppStorage.storagePath.concat(template.getThumbPath()), ivLayout);
            // Templates without a shape path hide the shape overlay. This matters when a recycled
            // row showed one before.
            if (template.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                GlideImageUtils.loadUrlWithPlaceholderId(activity, AppStorage.storagePath.concat(template.getShapePath()), 0, ivShape);
            } else {
                ivShape.setVisibility(View.GONE);
            }
            onRefresh();
        }

        @Override
        public void onClick(View v) {
            collageView.setTemplate(template);
            // Every row is re-tinted, which clears the old highlight and marks the new one.
            adapter.refreshCheckState();
        }

        public void onRefresh() {
            // Compared with equals against the collage's template: the selected row is tinted
            // colorSelected and the others colorUnselected.
            ivLayout.setColorFilter((template.equals(collageView.getTemplate()) ?
                    activity.getResources().getColor(ColorRes.colorSelected)
                    : ContextCompat.getColor(activity, ColorRes.colorUnselected)));
        }
    }
}
