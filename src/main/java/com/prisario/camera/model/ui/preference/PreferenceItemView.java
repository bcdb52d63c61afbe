package com.prisario.camera.model.ui.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.preference.ListPreference;
import app.preference.PreferenceItem;
import app.preference.SwitchPreference;
import app.preference.TextPreference;

import hd.photo.video.selfie.camera.R;

/**
 * One settings row: icon, title with summary below, tips, and a select box (a switch) or an arrow.
 * The layout attributes say which preference the row edits (prefType text, switchItem or list,
 * stored under prefKey in the prefName file); a click on the row runs the preference's onClick,
 * and a changed value is reported to the listener.
 */
public class PreferenceItemView extends LinearLayout implements View.OnClickListener {

    /** Told when the user changes the value of a row. */
    public interface OnPreferenceChangedListener {
        void onPreferenceChanged(PreferenceItemView view, Object newValue);
    }

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView summeryView;
    private final TextView tipsView;
    private final ImageView selectBox;
    private final boolean arrowItem;
    private final PreferenceItem preference;
    private OnPreferenceChangedListener listener;
    private OnClickListener outerClickListener;

    public PreferenceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        addView(iconView);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        summeryView = new TextView(context);
        texts.addView(titleView);
        texts.addView(summeryView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tipsView = new TextView(context);
        addView(tipsView);
        selectBox = new ImageView(context);
        addView(selectBox);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceItemView);
        int type = a.getInt(R.styleable.PreferenceItemView_prefType, 0);
        String name = a.getString(R.styleable.PreferenceItemView_prefName);
        String key = a.getString(R.styleable.PreferenceItemView_prefKey);
        String title = a.getString(R.styleable.PreferenceItemView_prefTitle);
        String on = a.getString(R.styleable.PreferenceItemView_prefSummaryOn);
        String off = a.getString(R.styleable.PreferenceItemView_prefSummaryOff);
        boolean def = a.getBoolean(R.styleable.PreferenceItemView_prefDefault, false);
        int optionsId = a.getResourceId(R.styleable.PreferenceItemView_prefOptions, 0);
        int icon = a.getResourceId(R.styleable.PreferenceItemView_prefIcon, 0);
        arrowItem = a.getBoolean(R.styleable.PreferenceItemView_prefArrow, false);
        a.recycle();

        if (type == 1) {
            preference = new SwitchPreference(this, name, key, on, off, def);
        } else if (type == 2) {
            preference = new ListPreference(this, name, key, getResources().getStringArray(optionsId));
        } else {
            preference = new TextPreference(this, on, off);
        }
        preference.setIcon(icon);
        preference.setTitle(title);
        preference.setSummary(preference.getValue());
        if (!arrowItem) {
            tipsView.setVisibility(GONE);
        }
        if (type == 1) {
            // The box's art tells on (filled) from off (outline) by its selected state.
            preference.setSelectBoxIcon(R.drawable.setting_switch);
            selectBox.setSelected(preference.isOn());
        } else {
            selectBox.setVisibility(GONE);
        }
        super.setOnClickListener(this);
    }

    /**
     * A listener set by the screen takes the click instead; rows without one edit their
     * preference themselves.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        outerClickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (outerClickListener != null) {
            outerClickListener.onClick(v);
        } else {
            preference.onClick();
        }
    }

    public void setOnPreferenceChangedListener(OnPreferenceChangedListener listener) {
        this.listener = listener;
    }

    public void notifyPreferenceChanged(Object newValue) {
        if (listener != null) {
            listener.onPreferenceChanged(this, newValue);
        }
    }

    public PreferenceItem getPreference() {
        return preference;
    }

    public void setSummary(String summary) {
        preference.setSummary(summary);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSummeryView() {
        return summeryView;
    }

    public TextView getTipsView() {
        return tipsView;
    }

    public ImageView getSelectBox() {
        return selectBox;
    }

    public boolean isArrowItem() {
        return arrowItem;
    }
}
