/*
 * Hosts menu views in a container: showMenu adds a view, shows the container and remembers its
 * back handler, and hidePanel removes the first child, calling that handler before hiding the
 * container.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.view.ViewGroup;

import callback.BackPressHandler;

public class FreestyleMenuHost
{
    private BackPressHandler backListener;
    private ViewGroup container;

    public FreestyleMenuHost(ViewGroup container)
    {
        this.container = container;
    }

    public void showMenu(BackPressHandler backListener, View contentView)
    {
        this.backListener = backListener;
        container.addView(contentView);
        container.setVisibility(View.VISIBLE);
    }

    public boolean hidePanel()
    {
        // Only the child at index 0 is removed; with an empty container the handler is not called
        // and false is returned.
        View view = container.getChildAt(0);
        if (view != null)
        {
            if(backListener!=null){
                backListener.onBackPressed();
            }
            container.setVisibility(View.GONE);
            container.removeView(view);
            return true;
        }
        return false;
    }

}
