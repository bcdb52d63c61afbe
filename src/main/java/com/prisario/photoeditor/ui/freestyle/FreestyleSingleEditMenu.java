/*
 * Shows the bottom toolbar for editing the selected item on the freestyle canvas: three filter
 * tabs, photo editor and cropper, rotate, two flips and add. Each click first checks that the view
 * has a current layout item and closes the menu when it has none. Rotate and flips change that
 * item in place and redraw the view, while the other tabs hand off to the activity or CropHelper.
 * After its first layout the toolbar scrolls to its end and then calls scrollToStart(1000); later
 * calls to show just jump back to the start.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.CropHelper;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.CustomHorizontalScrollView;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleItem;
import com.lb.library.DensityUtil;

import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

public class FreestyleSingleEditMenu extends BaseMenu implements View.OnClickListener
{
    private FreeStyleView mFreeStyleView;
    private FreestyleActivity mActivity;
    private CustomHorizontalScrollView singleScrollView;
    /**
     * False until the first call to show, which leaves scrolling to the one-time layout listener;
     * later calls reset the scroll to the start.
     */
    private boolean init;

    public FreestyleSingleEditMenu(FreestyleActivity activity, FreeStyleView freeStyleView)
    {
        super(activity);
        mActivity = activity;
        mFreeStyleView = freeStyleView;
        initView();
    }

    @Override
    public int getHeight()
    {
        // Fixed height of 72dp converted to pixels for the device's density.
        return DensityUtil.dp2px(mActivity, 72f);
    }

    @Override
    public boolean isAnimation()
    {
        return false;
    }

    @Override
    public boolean isHideActionBar()
    {
        return false;
    }

    @Override
    protected int getLayoutId()
    {
        return ResourceIdsPrimary.freestyleSingleEditMenu;
    }

    @Override
    public void hide()
    {

    }

    @Override
    public void initView()
    {
        // Every tab and the close button register this menu as their click listener, so onClick
        // dispatches on the clicked view's id.
        view.findViewById(ResourceIds.singleEditClose).setOnClickListener(this);
        singleScrollView = view.findViewById(ResourceIds.singleScrollView);
        TabLayoutUtils.setupTabItem((LinearLayout) view.findViewById(ResourceIds.singleFilterTab0), DrawableRes.icSingleFilterTab0, StringRes.textSingleFilterTab0, this);
        TabLayoutUtils.setupTabItem((LinearLayout) view.findViewById(ResourceIds.singleFilterTab1), DrawableRes.icSingleFilterTab1, StringRes.textSingleFilterTab1, this);
        TabLayoutUtils.setupTabItem((LinearLayout) view.findViewById(ResourceIds.singleFilterTab2), DrawableRes.icSingleFilterTab2, StringRes.textSingleFilterTab2, this);
        TabLayoutUtils.setupTabItem((LinearLayout) view.findViewById(ResourceIds.singleEditPhoto), DrawableRes.icSingleEditPhoto, StringRes.textSingleEditPhoto, this);
        TabLayoutUtils.setupTabItem((LinearLayout) view.findViewById(ResourceIds.singleCropPhoto), DrawableRes.icSingleCropPhoto, StringRes.textSingleCropPhoto, this);
        TabLayoutUtils.setupTabItem((LinearLayout) view.findViewById(ResourceIds.singleRotate), DrawableRes.icSingleRotate, StringRes.textSingleRotate, this);
        TabLayoutUtils.setupTabItem((LinearLayout) view.findViewById(ResourceIds.singleFlipVertical), DrawableRes.icSingleFlipVertical, StringRes.textSingleFlipVertical, this);
        TabLayoutUtils.setupTabItem((LinearLayout) view.findViewById(ResourceIds.singleFlipHorizontal), DrawableRes.icSingleFlipHorizontal, StringRes.textSingleFlipHorizontal, this);
        TabLayoutUtils.setupTabItem((LinearLayout) view.findViewById(ResourceIds.singleAdd), DrawableRes.icSingleAdd, StringRes.textSingleAdd, this);
        singleScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // The listener removes itself first, so the end-then-start scroll runs once, after
                // the scroll view has been measured, and not on later layout passes.
                singleScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                singleScrollView.scrollToEnd();
                singleScrollView.scrollToStart(1000);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        FreestyleItem currentLayout = mFreeStyleView.getCurrentLayout();
        // With no current item there is nothing to act on, so any click, close included, only
        // hides the menu.
        if (currentLayout == null)
        {
            mActivity.hideMenu();
            return;
        }
        int id = v.getId();
        if (id == ResourceIds.singleEditClose)
        {
            mActivity.hideMenu();
        }
        else if (id == ResourceIds.singleFilterTab0)
        {
            // The three filter tabs map in order to showFilterMenu indices 0, 1 and 2.
            mActivity.showFilterMenu(0);
        }
        else if (id == ResourceIds.singleFilterTab1)
        {
            mActivity.showFilterMenu(1);
        }
        else if (id == ResourceIds.singleFilterTab2)
        {
            mActivity.showFilterMenu(2);
        }
        else if (id == ResourceIds.singleEditPhoto)
        {
            // Editing and cropping need a current photo; when the current item has none, the menu
            // closes instead.
            if (mFreeStyleView.getCurrentPhoto() != null)
            {
                CropHelper.openEditor(mActivity, mFreeStyleView.getCurrentPhoto().getData(), 66);
            }
            else
            {
                mActivity.hideMenu();
            }
        }
        else if (id == ResourceIds.singleCropPhoto)
        {
            if (mFreeStyleView.getCurrentPhoto() != null)
            {
                CropHelper.openCropper(mActivity, mFreeStyleView.getCurrentPhoto().getData(), 65);
            }
            else
            {
                mActivity.hideMenu();
            }
        }
        else if (id == ResourceIds.singleRotate)
        {
            currentLayout.rotate90Degrees();
            // The item is changed in place, so the view is invalidated to redraw it.
            mFreeStyleView.invalidate();
        }
        else if (id == ResourceIds.singleFlipVertical)
        {
            currentLayout.flipVertical();
            mFreeStyleView.invalidate();
        }
        else if (id == ResourceIds.singleFlipHorizontal)
        {
            currentLayout.flipHorizontal();
            mFreeStyleView.invalidate();
        }
        else if (id == ResourceIds.singleAdd)
        {
            mActivity.showAddMenu(1);
        }
    }

    @Override
    public void show()
    {
        // The first call to show only sets init; every later call scrolls the toolbar back to the
        // start.
        if (init)
        {
            singleScrollView.scrollToStart();
        }
        init = true;
    }
}
