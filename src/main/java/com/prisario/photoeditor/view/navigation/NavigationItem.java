/*
 * A vertical, centred tab item that inflates an icon and a label into itself. It takes its icon,
 * text, and selected and unselected colours from XML attributes, falling back to resource
 * defaults, and tints both children with a colour state list built from the two colours. Each
 * selection change is copied to both children so their tint follows the state.
 */
package com.prisario.photoeditor.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;
import app.resources.StyleableResources;

import com.lb.library.ColorUtil;

public class NavigationItem extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mText;
    private final int mIconId;
    private final int mSelectColor;
    private final int mTextId;
    private final int mUnSelectColor;

    public NavigationItem(Context context) {
        this(context, null);
    }

    public NavigationItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NavigationItem(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(DrawableRes.navigation_item_background);
        // Inflating with this as the parent attaches the children here, and the findViewById calls
        // below rely on that.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.layout_navigation_item, this);
        mIcon = (ImageView) findViewById(ResourceIds.navigation_icon);
        mText = (TextView) findViewById(ResourceIds.navigation_text);
        // When the item is built from code, attributeSet is null and every value below falls back
        // to its default; the array is recycled once it has been read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableResources.NavigationItem);
        mIconId = obtainStyledAttributes.getResourceId(StyleableResources.NavigationItem_navIcon, DrawableRes.navigation_default_icon);
        mTextId = obtainStyledAttributes.getResourceId(StyleableResources.NavigationItem_navText, StringRes.navigation_default_text);
        mSelectColor = obtainStyledAttributes.getColor(StyleableResources.NavigationItem_navSelectColor, ContextCompat.getColor(context, ColorRes.navigation_select_color));
        mUnSelectColor = obtainStyledAttributes.getColor(StyleableResources.NavigationItem_navUnSelectColor, ContextCompat.getColor(context, ColorRes.navigation_unselect_color));
        obtainStyledAttributes.recycle();
        init();
    }

    private void checkSelectState() {
        boolean isSelected = isSelected();
        mIcon.setSelected(isSelected);
        mText.setSelected(isSelected);
    }

    private void init() {
        mIcon.setImageResource(mIconId);
        // The same state list drives the icon tint and the text colour, so both switch together
        // when the children's selected state changes.
        ImageViewCompat.setImageTintList(mIcon, ColorUtil.createSelectedColorStateList(mUnSelectColor, mSelectColor));
        mText.setText(mTextId);
        mText.setTextColor(ColorUtil.createSelectedColorStateList(mUnSelectColor, mSelectColor));
        // Syncs the children with the item's state once at creation.
        checkSelectState();
    }

    @Override
    public void setSelected(boolean isSelected) {
        // super must run first so that checkSelectState reads the new value from isSelected().
        super.setSelected(isSelected);
        checkSelectState();
    }
}
