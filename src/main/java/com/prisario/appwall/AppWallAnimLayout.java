/*
 * Shows app-wall gifts in a two-child ViewFlipper that flips between items on a timer. The
 * constructor reads XML attributes, inflates the item layout twice and wraps each copy in a
 * ViewHolder. The shared GiftListManager supplies the gifts, a GiftSelector picks the shown one,
 * and a PausableTimer runs the switch task. Attach and detach register the list listener and
 * resume or pause selection, while visibility and screen events only pause or resume the timer.
 */
package com.prisario.appwall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.prisario.adv.AttrIds;
import com.prisario.appwall.dialog.AppWallProgressDialog;
import com.prisario.appwall.loader.strategy.GiftListManager;
import com.prisario.appwall.loader.strategy.GiftSelector;
import com.prisario.appwall.loader.strategy.PausableTimer;
import com.prisario.appwall.loader.strategy.SwitchDataListener;
import com.prisario.appwall.util.Rotate3dAnimation;

import java.util.List;

public class AppWallAnimLayout extends ViewFlipper implements SwitchDataListener {
    public static final int ANIM_RIGHT_TO_LEFT = 0;
    public static final int ANIM_BOTTOM_TO_UP = 1;
    public static final int ANIM_FLIP_CLOCKWISE = 2;
    public static final int IMAGE_MODE_ICON = 0;
    public static final int IMAGE_MODE_IMAGE = 1;
    final GiftListManager mSwitchModel;
    /**
     * Runs mSwitchTask every switch delay; its enabled flag doubles as the switch-enabled setting
     * read by the holders and the setters.
     */
    final PausableTimer mScheduledTask;
    GiftSelector mSwitchFinder;
    Drawable mDefaultDrawable;
    CharSequence mDefaultName;
    CharSequence mDefaultDetails;
    /**
     * Defaults to image mode; in icon mode the holders always show the default drawable and texts.
     */
    int imageMode = 1;
    private final Runnable mSwitchTask = new SwitchTask(this);
    private Runnable mReloadTask = new ReloadTask(this);
    /**
     * One holder per flipper child, told apart by the view ids 0 and 1 given in the ViewHolder
     * constructor.
     */
    private ViewHolder holder1;
    private ViewHolder holder2;

    public AppWallAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = getResources().obtainAttributes(attrs, AttrIds.AppWallAnimLayout);
        int resId = ta.getResourceId(AttrIds.AppWallAnimLayout_itemLayout, 0);
        // The item layout is required; the typed array is recycled before throwing so it is still
        // released.
        if (resId == 0) {
            ta.recycle();
            throw new IllegalArgumentException("itemlayout cannot be null!");
        }
        this.imageMode = ta.getInt(AttrIds.AppWallAnimLayout_imageMode, this.imageMode);
        this.mDefaultDrawable = ta.getDrawable(AttrIds.AppWallAnimLayout_defaultDrawable);
        this.mDefaultName = ta.getText(AttrIds.AppWallAnimLayout_defaultName);
        this.mDefaultDetails = ta.getText(AttrIds.AppWallAnimLayout_defaultDetails);
        boolean switchEnabled = ta.getBoolean(AttrIds.AppWallAnimLayout_switchEnabled, true);
        int selectorMode = ta.getInt(AttrIds.AppWallAnimLayout_switchMode, 0);
        int delays = ta.getInt(AttrIds.AppWallAnimLayout_switchDelay, 8000);
        int animStyle = ta.getInt(AttrIds.AppWallAnimLayout_animStyle, 0);
        ta.recycle();
        this.setAnimStyle(animStyle);
        View v1 = inflate(this.getContext(), resId, null);
        View v2 = inflate(this.getContext(), resId, null);
        this.addView(v1);
        this.addView(v2);
        this.holder1 = new ViewHolder(this, v1, 0);
        this.holder2 = new ViewHolder(this, v2, 1);
        this.mSwitchModel = AppWallManager.getInstance().getGiftListManager();
        this.mSwitchFinder = GiftListManager.createSelector(selectorMode);
        // With switching off no gift is selected, so the holders keep the defaults bound in their
        // constructors.
        if (switchEnabled) {
            this.mSwitchFinder.updateSelection(this.mSwitchModel.getGifts());
        }

        // onResume, run on attach, either resumes this timer or schedules an immediate run.
        this.mScheduledTask = new PausableTimer(this.mSwitchTask, delays);
        this.mScheduledTask.setEnabled(switchEnabled);
    }

    /**
     * Matches the current flipper child to a holder by view id; getNextHolder returns the other
     * one, so the two always name different holders.
     */
    final ViewHolder getCurrentHolder() {
        return this.holder1.root.getId() == this.getCurrentView().getId() ? this.holder1 : this.holder2;
    }

    final ViewHolder getNextHolder() {
        return this.holder1.root.getId() != this.getCurrentView().getId() ? this.holder1 : this.holder2;
    }

    /**
     * Runs on detach: the selection is dropped only while switching is enabled, but the timer
     * pauses either way.
     */
    private void onPause() {
        if (this.mScheduledTask.isEnabled()) {
            this.mSwitchFinder.clearSelection();
        }

        this.mScheduledTask.pause();
    }

    private void onResume() {
        GiftEntity last = this.mSwitchFinder.getSelected();
        if (this.mScheduledTask.isEnabled()) {
            this.mSwitchFinder.refreshSelection(this.mSwitchModel.getGifts());
        }

        // keep the running schedule only when the shown gift did not change
        if (last != null && last.equals(this.mSwitchFinder.getSelected())) {
            this.mScheduledTask.resume();
        } else {
            // A changed or missing gift schedules the switch task at once, so the new selection
            // appears without waiting a full delay.
            this.mScheduledTask.scheduleAfter(0L);
        }

    }

    /**
     * Style 0 slides in from the right, 1 slides up from the bottom, and 2 rotates in 3D; other
     * values set no animations.
     */
    private void setAnimStyle(int animStyle) {
        if (animStyle == 0) {
            // Type 1 is Animation.RELATIVE_TO_SELF, so the incoming view moves in from one full
            // width to the right while the outgoing one leaves one width to the left.
            TranslateAnimation in1 = new TranslateAnimation(1, 1.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
            in1.setDuration(400L);
            in1.setFillAfter(true);
            this.setInAnimation(in1);
            TranslateAnimation out1 = new TranslateAnimation(1, 0.0F, 1, -1.0F, 1, 0.0F, 1, 0.0F);
            out1.setDuration(400L);
            out1.setFillAfter(true);
            this.setOutAnimation(out1);
        } else if (animStyle == 1) {
            TranslateAnimation in2 = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
            in2.setDuration(400L);
            in2.setFillAfter(true);
            this.setInAnimation(in2);
            TranslateAnimation out2 = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);
            out2.setDuration(400L);
            out2.setFillAfter(true);
            this.setOutAnimation(out2);
        } else if (animStyle == 2) {
            Rotate3dAnimation in3 = new Rotate3dAnimation(90.0F, 0.0F);
            // The 400 ms start offset lets the outgoing view finish turning to -90 degrees before
            // the incoming one turns from 90 to 0.
            in3.setStartOffset(400L);
            in3.setDuration(400L);
            in3.setFillAfter(true);
            this.setInAnimation(in3);
            Rotate3dAnimation out3 = new Rotate3dAnimation(0.0F, -90.0F);
            out3.setDuration(400L);
            out3.setFillAfter(true);
            this.setOutAnimation(out3);
        }

    }

    @Override
    public void OnSwitchDataChanged(List list) {
        // Removing the pending reload first folds a burst of list changes into one reload, 3000 ms
        // after the last change.
        this.removeCallbacks(this.mReloadTask);
        this.postDelayed(this.mReloadTask, 3000L);
    }

    @Override
    protected void onAttachedToWindow() {
        this.mSwitchModel.addListener(this);
        this.onResume();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Progress dialogs opened by a holder tap are closed when the layout leaves the window.
        AppWallProgressDialog.dismissAll();
        this.mSwitchModel.removeListener(this);
        this.onPause();
        super.onDetachedFromWindow();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // 1 is View.SCREEN_STATE_ON; turning the screen off pauses the timer without touching the
        // selection.
        if (screenState == 1) {
            this.mScheduledTask.resume();
        } else {
            this.mScheduledTask.pause();
        }

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 0 is View.VISIBLE; any hidden state pauses the timer, and the window visibility below
        // follows the same rule.
        if (visibility == 0) {
            this.mScheduledTask.resume();
        } else {
            this.mScheduledTask.pause();
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == 0) {
            this.mScheduledTask.resume();
        } else {
            this.mScheduledTask.pause();
        }

    }

    public void setDefault(Drawable defaultDrawable, String defaultName, String defaultDetails) {
        this.mDefaultDrawable = defaultDrawable;
        this.mDefaultName = defaultName;
        this.mDefaultDetails = defaultDetails;
        // Rebinding applies the new defaults at once: with switching on the selected gift is
        // shown, with defaults filling in when it is null; otherwise the defaults alone are shown.
        if (this.mScheduledTask.isEnabled()) {
            this.getCurrentHolder().bindItems(this.mSwitchFinder.getSelected());
        } else {
            this.getCurrentHolder().bindItems(null);
        }

    }

    /**
     * Only stores the mode; the holders pick it up on their next bindItems.
     */
    public void setImageMode(int mode) {
        if (this.imageMode != mode) {
            this.imageMode = mode;
        }

    }

    /**
     * Enabling selects from the current list and shows the result; disabling drops the selection
     * and stops the current child's animation.
     */
    public void setSwitchEnabled(boolean enablesSwitch) {
        this.mScheduledTask.setEnabled(enablesSwitch);
        if (enablesSwitch) {
            this.mSwitchFinder.updateSelection(this.mSwitchModel.getGifts());
            this.getCurrentHolder().bindItems(this.mSwitchFinder.getSelected());
        } else {
            this.mSwitchFinder.clearSelection();
            this.getCurrentHolder().clearAnimation();
        }

    }

    public void setSwitchMode(int mode) {
        // A new selector is created only when the mode differs. The old selection is cleared
        // first, and the new selector is filled only if switching is enabled.
        if (this.mSwitchFinder.getType() != mode) {
            this.mSwitchFinder.clearSelection();
            this.mSwitchFinder = GiftListManager.createSelector(mode);
            if (this.mScheduledTask.isEnabled()) {
                this.mSwitchFinder.updateSelection(this.mSwitchModel.getGifts());
                this.getCurrentHolder().bindItems(this.mSwitchFinder.getSelected());
            }
        }

    }
}
