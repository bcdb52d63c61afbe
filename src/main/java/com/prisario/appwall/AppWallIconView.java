/*
 * Inflates an icon with an app count badge. Clicking the image opens the app wall, and the count
 * follows AppWallManager while the view is attached.
 */
package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisario.adv.LayoutIds;
import com.prisario.adv.ViewIds;
import com.prisario.appwall.loader.DataChangeListener;

public class AppWallIconView extends RelativeLayout implements View.OnClickListener, DataChangeListener {
    /**
     * May be null if the inflated layout lacks the count view; setAppNum checks for that.
     */
    private TextView mAppNum;

    public AppWallIconView(Context context) {
        super(context);
        this.init(context);
    }

    public AppWallIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(LayoutIds.appwall_icon_view, this);
        this.mAppNum = (TextView) this.findViewById(ViewIds.appwall_icon_count);
        this.findViewById(ViewIds.appwall_icon_image).setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // The count is refreshed before registering, so changes made while detached show at once.
        this.onDataChanged();
        AppWallManager.getInstance().addDataChangeListener(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openAppWall(this.getContext());
    }

    @Override
    public void onDataChanged() {
        this.setAppNum(AppWallManager.getInstance().getAppCount());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Registration lasts only while attached, pairing with onAttachedToWindow.
        AppWallManager.getInstance().removeDataChangeListener(this);
        super.onDetachedFromWindow();
    }

    public void setAppNum(int num) {
        if (this.mAppNum != null) {
            this.mAppNum.setText(String.valueOf(num));
        }
    }

    /**
     * Looks the image view up on each call instead of keeping it in a field.
     */
    public void setImageResource(int resid) {
        ((ImageView) this.findViewById(ViewIds.appwall_icon_image)).setImageResource(resid);
    }
}
