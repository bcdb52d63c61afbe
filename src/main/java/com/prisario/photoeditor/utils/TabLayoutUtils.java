package com.prisario.photoeditor.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;

import hd.photo.video.selfie.camera.R;

/**
 * Shared look of the editor menus: the tab strips over menu pages, and the bottom menu items,
 * which are a container holding an icon (first ImageView) and a label (first TextView).
 * The screens call these under several names; each name does one of the four jobs below.
 */
public class TabLayoutUtils {

    // ---- tab strips ----

    /**
     * Styles a tab strip: no ripple, secondary text colour for tabs and primary for the selected
     * one, and scrolling once there are more tabs than fit.
     */
    public static void styleTabLayout(TabLayout tabLayout) {
        Context context = tabLayout.getContext();
        tabLayout.setTabRippleColor(null);
        tabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.tab_text_secondary),
                ContextCompat.getColor(context, R.color.tab_text_primary));
        tabLayout.setTabMode(tabLayout.getTabCount() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
    }

    public static void apply(TabLayout tabLayout) {
        styleTabLayout(tabLayout);
    }

    public static void applyStyle(TabLayout tabLayout) {
        styleTabLayout(tabLayout);
    }

    public static void applyTabStyle(TabLayout tabLayout) {
        styleTabLayout(tabLayout);
    }

    public static void initTabLayout(TabLayout tabLayout) {
        styleTabLayout(tabLayout);
    }

    public static void setup(TabLayout tabLayout) {
        styleTabLayout(tabLayout);
    }

    public static void setupTabs(TabLayout tabLayout) {
        styleTabLayout(tabLayout);
    }

    // ---- menu items ----

    /**
     * Sets a menu item's icon and label and sends its clicks to the listener.
     */
    public static void setupTab(View item, int drawableId, int stringId, View.OnClickListener listener) {
        ImageView icon = findFirst(item, ImageView.class);
        if (icon != null) {
            icon.setImageResource(drawableId);
        }
        TextView label = findFirst(item, TextView.class);
        if (label != null) {
            label.setText(stringId);
        }
        item.setOnClickListener(listener);
    }

    public static void setupItem(View item, int drawableId, int stringId, View.OnClickListener listener) {
        setupTab(item, drawableId, stringId, listener);
    }

    public static void setupMenuItem(View item, int drawableId, int stringId, View.OnClickListener listener) {
        setupTab(item, drawableId, stringId, listener);
    }

    public static void setupTabItem(View item, int drawableId, int stringId, View.OnClickListener listener) {
        setupTab(item, drawableId, stringId, listener);
    }

    public static void bindTab(View item, int drawableId, int stringId, View.OnClickListener listener) {
        setupTab(item, drawableId, stringId, listener);
    }

    public static void initTab(View item, int drawableId, int stringId, View.OnClickListener listener) {
        setupTab(item, drawableId, stringId, listener);
    }

    /** Sends the clicks of every item of a menu bar to the listener. */
    public static void initTabs(View.OnClickListener listener, ViewGroup bar) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setOnClickListener(listener);
        }
    }

    // ---- selection ----

    /**
     * Shows a menu item as selected or not: the icon is tinted and the label coloured with the
     * selected or unselected colour.
     */
    public static void setTabSelected(Context context, View item, boolean selected) {
        int color = ContextCompat.getColor(context, selected ? R.color.color_selected : R.color.color_unselected);
        item.setSelected(selected);
        ImageView icon = findFirst(item, ImageView.class);
        if (icon != null) {
            icon.setImageTintList(ColorStateList.valueOf(color));
        }
        TextView label = findFirst(item, TextView.class);
        if (label != null) {
            label.setTextColor(color);
        }
    }

    public static void setMenuSelected(Context context, View item, boolean selected) {
        setTabSelected(context, item, selected);
    }

    public static void setSelectState(Context context, View item, boolean selected) {
        setTabSelected(context, item, selected);
    }

    /** The view itself or its first descendant of the type, depth first; null if none. */
    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
