/*
 * Base for one row of a preference screen, driving the icon, title, tips, summary and select box
 * of a PreferenceItemView. Subclasses supply getValue and may override setValue, resetToDefault,
 * onClick and isOn; the defaults do nothing or report false.
 */
package app.preference;

import android.view.View;

import com.prisario.camera.model.ui.preference.PreferenceItemView;

public abstract class PreferenceItem {

    public PreferenceItem(PreferenceItemView preferenceView) {
        this.preferenceView = preferenceView;
    }

    protected PreferenceItemView preferenceView;

    public abstract String getValue();

    public void setValue(Object value) {

    }

    public void resetToDefault() {

    }

    public void onClick() {

    }

    /**
     * An id of 0 hides the icon instead of setting a resource. setSelectBoxIcon works the same
     * way, and a null string does the same for the title and tips.
     */
    public void setIcon(int id) {
        if (id == 0) {
            preferenceView.getIconView().setVisibility(View.GONE);
        } else {
            preferenceView.getIconView().setVisibility(View.VISIBLE);
            preferenceView.getIconView().setImageResource(id);
        }

    }

    public void setTips(String tips) {
        if (tips == null) {
            preferenceView.getTipsView().setVisibility(View.GONE);
        } else {
            preferenceView.getTipsView().setVisibility(View.VISIBLE);
            preferenceView.getTipsView().setText(tips);
        }

    }

    public void setSelectBoxIcon(int id) {
        if (id == 0) {
            preferenceView.getSelectBox().setVisibility(View.GONE);
        } else {
            preferenceView.getSelectBox().setVisibility(View.VISIBLE);
            preferenceView.getSelectBox().setImageResource(id);
        }

    }

    public void setTitle(String title) {
        if (null == title) {
            preferenceView.getTitleView().setVisibility(View.GONE);
        } else {
            preferenceView.getTitleView().setVisibility(View.VISIBLE);
            preferenceView.getTitleView().setText(title);
        }

    }

    /**
     * Arrow rows show the text in the tips view and always hide the summary view. Other rows show
     * a non-null summary and hide the view on null.
     */
    public void setSummary(String summary) {
        if (preferenceView.isArrowItem()) {
            setTips(summary);
        } else if (summary != null) {
            preferenceView.getSummeryView().setVisibility(View.VISIBLE);
            preferenceView.getSummeryView().setText(summary);
            return;
        }

        preferenceView.getSummeryView().setVisibility(View.GONE);

    }

    public void setSelected2(boolean selected) {
        preferenceView.getSelectBox().setSelected(selected);
    }

    public boolean isOn() {
        return false;
    }

}
