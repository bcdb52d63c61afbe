/*
 * Builds a pager with one page per template type in a TemplateBean, each page showing only
 * templates that have exactly one location. The "All" and "Hot" type names are special: "All"
 * collects every single-location template, and "Hot" gathers hot templates from every other type.
 * setTemplateBean swaps the data and forces every existing page to be rebuilt. createItem computes
 * a fresh list for the page's type and hands it, with the activity and PosterFragment, to a
 * PosterPagerItem.
 */
package com.prisario.photoeditor.ui.template.poster;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.base.BaseFragmentPagerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.PosterFragment;

import java.util.ArrayList;
import java.util.List;

public class PosterPagerAdapter extends BaseFragmentPagerAdapter {
    private TemplateBean templateBean;
    private boolean refreshing;
    private AppCompatActivity activity;
    private PosterFragment fragment;

    public PosterPagerAdapter(AppCompatActivity activity, PosterFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Keeps the bean's order and drops any template whose location list does not have exactly one
     * entry; templateBean must already be set.
     */
    private List<TemplateBean.Template> getSingleLocationTemplates() {
        List<TemplateBean.Template> templates = new ArrayList<>();
        for (TemplateBean.Template t : templateBean.getTemplates()) {
            if (t.getLocation().size() == 1) {
                templates.add(t);
            }
        }
        return templates;
    }

    /**
     * Walks the types in bean order, so the result is grouped by type and then follows each type's
     * template order. If the types list names the same type twice, its hot templates are added
     * twice.
     */
    private List<TemplateBean.Template> getHotTemplates() {
        List<TemplateBean.Template> templates = new ArrayList<>();
        for (TemplateBean.Type type : templateBean.getTypes()) {
            // Skipping "Hot" prevents getTemplatesByType from calling back into this method
            // without end, and skipping "All" stops every template from being collected a second
            // time.
            if (type.getType().equals("Hot") || type.getType().equals("All")) {
                continue;
            }

            for (TemplateBean.Template template : getTemplatesByType(type.getType())) {
                if (template.isHot() && template.getLocation().size() == 1) {
                    templates.add(template);
                }
            }
        }
        return templates;
    }

    /**
     * "All" and "Hot" are matched first; any other name selects templates whose type equals it
     * exactly.
     */
    private List<TemplateBean.Template> getTemplatesByType(String type) {
        if (type.equals("All")) {
            return getSingleLocationTemplates();
        }
        if (type.equals("Hot")) {
            return getHotTemplates();
        }

        List<TemplateBean.Template> templates = new ArrayList<>();
        for (TemplateBean.Template t : templateBean.getTemplates()) {
            if (t.getType().equals(type) && t.getLocation().size() == 1) {
                templates.add(t);
            }
        }
        return templates;
    }

    /**
     * ViewPager's notifyDataSetChanged calls getItemPosition synchronously for each live page, so
     * the flag is true only while those calls run and is cleared afterwards.
     */
    public void setTemplateBean(TemplateBean templateBean) {
        this.templateBean = templateBean;
        this.refreshing = true;
        notifyDataSetChanged();
        this.refreshing = false;
    }

    @Override
    public int getCount() {
        // Pages map one-to-one onto the bean's types. A null bean gives zero pages, so createItem
        // is not reached before setTemplateBean has been called.
        return templateBean == null ? 0 : templateBean.getTypes().size();
    }

    /**
     * -2 and -1 are PagerAdapter's POSITION_NONE and POSITION_UNCHANGED. Outside a refresh,
     * existing pages keep their views.
     */
    @Override
    public int getItemPosition(Object object) {
        // 刷新期间让所有页面重建
        return refreshing ? -2 : -1;
    }

    @Override
    public BasePager createItem(int position) {
        // The type at this position selects the list, which is rebuilt on each call rather than
        // cached.
        return new PosterPagerItem(activity, fragment, getTemplatesByType(templateBean.getTypes().get(position).getType()));
    }
}
