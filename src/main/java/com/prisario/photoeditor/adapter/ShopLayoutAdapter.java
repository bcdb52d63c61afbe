/*
 * Lists every collage template grouped by photo count, with a numbered header row before each of
 * the 18 groups. Positions map to headers or templates by counting: a group starts after all
 * templates with fewer photos plus the headers already passed. A click on a template hands it to
 * the hosting ShopActivity.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.utils.AppStorage;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;

import java.util.List;

import resources.LayoutIds;
import resources.ViewIds;

public class ShopLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AppCompatActivity activity;
    private List<Template> templates;

    public ShopLayoutAdapter(AppCompatActivity activity) {
        this.activity = activity;
        // Template positions are derived from amounts alone, so the mapping holds only if this
        // list is ordered by ascending amount.
        templates = TemplateHelper.get().getAllTemplates();
    }

    // Templates plus one header per photo count (1..18)
    private int getLayoutItemCount() {
        return templates.size() + 18;
    }

    private Template getTemplateForPosition(int position) {
        // Subtracting the group index removes the headers before this row; with amounts [1,1,2],
        // position 4 is in group 2 and maps to template 2.
        return templates.get(position - getGroupIndex(position));
    }

    @Override
    public int getItemCount() {
        return getLayoutItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isGroupHeader(position) ? 1 : 0;
    }

    /**
     * With amounts [1,1,2], group 2 starts after 2 templates plus 1 header, at position 3.
     */
    public int getGroupStartPosition(int group) {
        int count = 0;
        for (Template template : templates) {
            if (template.getAmount() < group) {
                count++;
            }
        }
        return count + (group - 1);
    }

    /**
     * Walks groups 1 to 18 and keeps the last one whose start is at or before position; each step
     * recounts all templates, so one call can make up to 18 passes over the list. With amounts
     * [1,1,2], position 4 passes starts 0 and 3 but not 5, giving 2.
     */
    public int getGroupIndex(int position) {
        int count = 1;
        for (int i = 1; i <= 18; i++) {
            if (position >= getGroupStartPosition(i)) {
                count = i;
            } else {
                break;
            }
        }
        return count;
    }

    public boolean isGroupHeader(int position) {
        // A row is a header when it sits exactly at its group's start position.
        return position == getGroupStartPosition(getGroupIndex(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ((LayoutHolder) holder).bind(position);
        } else {
            ((PageNumberHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new LayoutHolder(LayoutInflater.from(activity).inflate(LayoutIds.layout_layout_item, parent, false));
        } else {
            return new PageNumberHolder(LayoutInflater.from(activity).inflate(LayoutIds.layout_page_number, parent, false));
        }
    }

    class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Template template;
        private ImageView ivLayout;
        private ImageView ivShape;

        public LayoutHolder(View itemView) {
            super(itemView);
            ivLayout = itemView.findViewById(ViewIds.iv_layout);
            ivShape = itemView.findViewById(ViewIds.iv_shape);
            // Thumbnails are tinted with a fixed light grey color filter.
            ivLayout.setColorFilter(0xFFCCCCCC);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            template = getTemplateForPosition(position);
            // Thumbnail and shape paths are relative, and the app storage path is prefixed to
            // them.
            GlideImageUtils.loadUrlWithPlaceholder(activity, AppStorage.storagePath.concat(template.getThumbPath()), ivLayout);
            if (template.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                GlideImageUtils.loadUrlWithPlaceholderId(activity, AppStorage.storagePath.concat(template.getShapePath()), 0, ivShape);
            } else {
                ivShape.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            ((ShopActivity) activity).useLayout(template);
        }
    }

    class PageNumberHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public PageNumberHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(ViewIds.tv_page_number);
        }

        public void bind(int position) {
            // The header shows its group index, which is the photo count of the templates that
            // follow it.
            textView.setText(String.valueOf(getGroupIndex(position)));
        }
    }
}
