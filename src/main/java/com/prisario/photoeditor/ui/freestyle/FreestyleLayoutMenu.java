/*
 * Template picker for the freestyle editor: a two-row, horizontally scrolling grid of layout
 * previews for the activity's current photo size. Tapping a preview sets that template on
 * FreeStyleView, then every visible item is rebound with a "check" payload so that only its
 * selected state is recomputed against the view's template. reloadTemplates re-queries
 * TemplateHelper and rebinds the whole grid.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePreviewView;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.prisario.photoeditor.view.freestyle.template.TemplateHelper;
import com.lb.library.DensityUtil;

import java.util.List;

import decoration.EdgeSpacingDecoration;

public class FreestyleLayoutMenu extends BaseMenu {
    private FreestyleActivity activity;
    private FreeStyleView freeStyleView;
    private LayoutAdapter adapter;
    private RecyclerView recyclerView;
    private List<Template> templates;

    public FreestyleLayoutMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        initView();
    }

    public void reloadTemplates() {
        // The template list is replaced wholesale for the activity's current photo size, then
        // every item is rebound.
        templates = TemplateHelper.get().getTemplates(activity.getPhotoSize());
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(activity, 200);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layout_freestyle_layout_menu;
    }

    @Override
    public void initView() {
        ((ImageView) view.findViewById(ResourceIds.btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.hideMenu();
            }
        });
        recyclerView = view.findViewById(ResourceIds.rv_template);
        // Span count 2 with horizontal orientation gives two rows that scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        int space = DensityUtil.dp2px(activity, 8);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(space));
        adapter = new LayoutAdapter();
        recyclerView.setAdapter(adapter);
        // Called only after the adapter is set, because reloadTemplates calls
        // adapter.notifyDataSetChanged.
        reloadTemplates();
    }

    class LayoutAdapter extends RecyclerView.Adapter<LayoutHolder> {

        @Override
        public int getItemCount() {
            // A null list, before the first load, shows zero items.
            return templates == null ? 0 : templates.size();
        }

        @Override
        public void onBindViewHolder(LayoutHolder holder, int i) {
            holder.onBind(i);
        }

        @Override
        public void onBindViewHolder(@NonNull LayoutHolder holder, int position, @NonNull List<Object> payloads) {
            // Without a payload the super call falls through to the full two-argument bind; with
            // the "check" payload only the selected state is refreshed and the preview is not
            // rebuilt.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.onRefresh();
            }
        }

        @NonNull
        @Override
        public LayoutHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new LayoutHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.item_freestyle_layout, viewGroup, false));
        }

        private void refreshChecked() {
            // Marks every item changed with the "check" payload, so the previously selected item
            // is cleared as well.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FreestylePreviewView previewView;
        private Template template;

        public LayoutHolder(View view) {
            super(view);
            previewView = view.findViewById(ResourceIds.preview_view);
            view.setOnClickListener(this);
        }

        public void onBind(int position) {
            // The bound template is kept on the holder for later clicks and payload refreshes.
            template = templates.get(position);
            previewView.setTemplate(template);
            onRefresh();
        }

        @Override
        public void onClick(View v) {
            freeStyleView.setTemplate(template);
            adapter.refreshChecked();
        }

        public void onRefresh() {
            // Selection is decided with equals against the template the view currently uses.
            previewView.setSelected(template.equals(freeStyleView.getTemplate()));
        }
    }
}
