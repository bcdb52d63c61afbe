/*
 * Lists the template categories from the template config and opens the details screen for a tapped
 * category. The activity listens on the app event bus: a template update reloads the config and
 * refreshes the list, and a template selection closes this screen. The adapter and holder read the
 * activity's templateBean field directly, so replacing that field and calling notifyDataSetChanged
 * is enough to refresh the rows.
 */
package com.prisario.photoeditor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.utils.LocalizedNames;

import org.greenrobot.eventbus.Subscribe;
import events.SelectedTemplateEvent;
import event.TemplateUpdateEvent;
import app.onlineconfig.ArtConfigLoader;
import resources.LayoutIds;
import app.resources.ResourceIds;

public class TemplateCategoryActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TemplateBean templateBean;
    private CategoryAdapter categoryAdapter;

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(ResourceIds.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        templateBean = ArtConfigLoader.loadTemplateConfig(this);
        recyclerView = findViewById(ResourceIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new CategoryAdapter(this);
        recyclerView.setAdapter(categoryAdapter);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_template_category;
    }

    @Override
    protected boolean isRegisterAppBus() {
        // Returning true registers the activity on the app bus, so the two @Subscribe methods
        // receive events.
        return true;
    }

    @Subscribe
    public void onSelectedTemplate(SelectedTemplateEvent event) {
        finish();
    }

    @Subscribe
    public void onTemplateUpdate(TemplateUpdateEvent event) {
        templateBean = ArtConfigLoader.loadTemplateConfig(this);
        categoryAdapter.notifyDataSetChanged();
    }

    private class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {
        private Context context;

        public CategoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // A null config shows an empty list; when a config is present, its type list's size is
            // the row count.
            return templateBean == null ? 0 : templateBean.getTypes().size();
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryHolder(LayoutInflater.from(context).inflate(LayoutIds.item_template_category, parent, false));
        }
    }

    private class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvType;
        /**
         * The type most recently bound to this holder, used by the click handler; rebinding a
         * recycled holder replaces it.
         */
        private TemplateBean.Type type;

        public CategoryHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(ResourceIds.tv_type);
            itemView.setOnClickListener(this);
        }

        private void bind(int position) {
            type = templateBean.getTypes().get(position);
            // The row label is the localized name looked up from the type's key.
            tvType.setText(LocalizedNames.getTypeName(TemplateCategoryActivity.this, type.getType()));
        }

        @Override
        public void onClick(View v) {
            // Opens the details screen for the type bound to this row, passing its type key.
            TemplateDetailsActivity.openActivity(TemplateCategoryActivity.this, type.getType());
        }
    }
}
