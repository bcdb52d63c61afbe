/*
 * Shows one gift at a time (image, name, details and a "new" badge) from the gift list shared
 * through AppWallManager, and rotates through that list with a pausable timer. XML attributes set
 * the image mode, the default content, whether switching is on, which selector picks the next gift
 * and the switch interval (8000 ms by default). Attaching to a window registers the view for list
 * changes and resumes the timer; detaching unregisters it, dismisses progress dialogs and pauses
 * the timer. Visibility and screen-state changes also pause and resume the timer. The child views
 * are looked up in onFinishInflate, so any binding before that finds them null and skips them.
 */
package com.prisario.appwall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisario.adv.AttrIds;
import com.prisario.adv.DrawableIds;
import com.prisario.adv.ViewIds;
import com.prisario.appwall.dialog.AppWallProgressDialog;
import app.camera.util.ImageLoader;
import com.prisario.appwall.loader.strategy.GiftListManager;
import com.prisario.appwall.loader.strategy.GiftSelector;
import com.prisario.appwall.loader.strategy.PausableTimer;
import com.prisario.appwall.loader.strategy.SwitchDataListener;
import com.prisario.appwall.util.AppWallUtils;

import java.util.List;

/**
 * A view which displays a GIFT to the user.
 * 
 */
public class AppWallLayout extends RelativeLayout implements SwitchDataListener {
	/**
	 * In icon mode bindItems drops the gift it is given and shows only the default image, name and
	 * details.
	 */
	public static final int IMAGE_MODE_ICON = 0;
	public static final int IMAGE_MODE_IMAGE = 1;
	private TextView mDetails;
	private Drawable mDefaultDrawable;
	private CharSequence mDefaultName;
	private CharSequence mDefaultDetails;
	/**
	 * Handed to the timer in the constructor, so it runs on the timer's schedule.
	 */
	private final Runnable mSwitchTask = new SwitchTask(AppWallLayout.this);
	private int imageMode = IMAGE_MODE_IMAGE;
	private ImageView mImage;
	private ImageView mNew;
	private TextView mName;
	/**
	 * The list object comes from the AppWallManager singleton, so every AppWallLayout shares it.
	 */
	final GiftListManager mSwitchModel;
	/**
	 * Not final, because setSwitchMode swaps in a new selector of another type.
	 */
	GiftSelector mSwitchFinder;
	/**
	 * Its enabled flag is the switch-enabled flag that the methods below test before they touch
	 * the selection.
	 */
	final PausableTimer mScheduledTask;

	/**
	 * A multiple task timer type AppWallLayout. the AppWallLayout will be switch
	 * to display a new GIFT on a regular basis.
	 * 
	 * @param context
	 *            the Context the app still runs in.
	 * @param attrs
	 *            A collections of attributes.
	 */
	public AppWallLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The defaults are: switching on, selector mode 0, interval 8000 ms; the image mode keeps
		// the field's IMAGE_MODE_IMAGE unless the attribute is set.
		TypedArray a = getResources().obtainAttributes(attrs, AttrIds.AppWallLayout);
		imageMode = a.getInt(AttrIds.AppWallLayout_imageMode, imageMode);
		mDefaultDrawable = a.getDrawable(AttrIds.AppWallLayout_defaultImage);
		mDefaultName = a.getText(AttrIds.AppWallLayout_defaultName);
		mDefaultDetails = a.getText(AttrIds.AppWallLayout_defaultDetails);
		boolean loop = a.getBoolean(AttrIds.AppWallLayout_switchEnabled, true);
		int switchMode = a.getInt(AttrIds.AppWallLayout_switchMode, 0);
		int interval = a.getInt(AttrIds.AppWallLayout_switchInterval, 8000);
		a.recycle();

		mSwitchModel = AppWallManager.getInstance().getGiftListManager();
		mSwitchFinder = GiftListManager.createSelector(switchMode);
		// With switching off, nothing is selected, so the view binds only its defaults.
		if (loop) {
			mSwitchFinder.updateSelection(mSwitchModel.getGifts());
		}
		mScheduledTask = new PausableTimer(mSwitchTask, interval);
		mScheduledTask.setEnabled(loop);
	}

	/**
	 * A null item means "show the defaults". Each child view is optional and is skipped when the
	 * layout lacks it.
	 */
	final void bindItems(GiftEntity item) {
		if (imageMode == IMAGE_MODE_ICON)
			item = null;

		if (mImage != null) {
			ImageLoader.display(mImage, item != null ? item.getIconUrl() : null, mDefaultDrawable);
		}

		if (mName != null) {
			mName.setText(item != null ? item.getName() : mDefaultName);
		}

		if (mDetails != null) {
			mDetails.setText(item != null ? item.getDetails() : mDefaultDetails);
		}

		if (mNew != null) {
			// The badge shows only for gifts that AppWallUtils counts as new. Level 1 gets the
			// low-level badge; level 2 or above, such as 3, gets the high-level one.
			if (item == null || !AppWallUtils.isNewGift(item)) {
				mNew.setVisibility(View.GONE);
			} else {
				if (item.getLevel() < 2) {
					mNew.setImageResource(DrawableIds.gift_badge_low_level);
				} else {
					mNew.setImageResource(DrawableIds.gift_badge_high_level);
				}
				mNew.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The selection is cleared only while switching is enabled; the timer is paused in either
	 * case.
	 */
	private void onPause() {
		if (mScheduledTask.isEnabled()) {
			mSwitchFinder.clearSelection();
		}
		mScheduledTask.pause();
	}

	private void onResume() {
		// The selection is read before the refresh so the two can be compared below.
		GiftEntity last = mSwitchFinder.getSelected();

		if (mScheduledTask.isEnabled()) {
			mSwitchFinder.refreshSelection(mSwitchModel.getGifts());
		}

		// If the same gift is still selected, the timer resumes where it paused. Otherwise the
		// switch task is scheduled with a delay of 0 so the view moves on promptly. A null earlier
		// selection always takes the second branch.
		if (last != null && last.equals(mSwitchFinder.getSelected())) {
			mScheduledTask.resume();
		} else {
			mScheduledTask.scheduleAfter(0);
		}
	}

	private void openGift() {
		AppWallProgressDialog.showProgress(getContext());
		// The gift is read before pausing, and the open task receives it two seconds later while
		// the progress dialog shows; it may be null if nothing was selected.
		GiftEntity entity = mSwitchFinder.getSelected();
		mScheduledTask.pause();
		postDelayed(new GiftOpenTask(AppWallLayout.this, entity), 2000);
	}

	@Override
	public void OnSwitchDataChanged(List items) {
		// While switching is disabled, list updates are ignored, and the bound content stays as it
		// is.
		if (mScheduledTask.isEnabled()) {
			mSwitchFinder.updateSelection(items);
			bindItems(mSwitchFinder.getSelected());
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// Paired with removeListener in onDetachedFromWindow.
		mSwitchModel.addListener(this);
		onResume();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Closes any progress dialog that openGift left showing.
		AppWallProgressDialog.dismissAll();
		mSwitchModel.removeListener(this);
		onPause();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mImage = (ImageView) findViewById(ViewIds.appwall_image);
		mName = (TextView) findViewById(ViewIds.appwall_name);
		mDetails = (TextView) findViewById(ViewIds.appwall_details);
		mNew = (ImageView) findViewById(ViewIds.appwall_new);

		// The constructor may already have picked a gift, but the child views exist only now, so
		// the gift is bound here.
		if (mScheduledTask.isEnabled()) {
			bindItems(mSwitchFinder.getSelected());
		}
	}

	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		// Any state other than screen-on pauses the timer.
		if (screenState == SCREEN_STATE_ON) {
			mScheduledTask.resume();
		} else {
			mScheduledTask.pause();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true only while switching is enabled means the view receives the rest of the
		// gesture, including ACTION_UP, only then; when disabled, touches are left to the parent.
		if (mScheduledTask.isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
			openGift();
		}
		return mScheduledTask.isEnabled();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Both INVISIBLE and GONE pause the timer.
		if (visibility == VISIBLE) {
			mScheduledTask.resume();
		} else {
			mScheduledTask.pause();
		}
	}

	/**
	 * Sets the default value of this {@link AppWallLayout}.
	 * 
	 * @param defaultImage
	 *            the default icon of the GIFT, null indicate no image.
	 * @param defaultName
	 *            the default name of the GIFT, null indicate no display.
	 * @param defaultDetails
	 *            the default details of the GIFT, null indicate no display.
	 */
	public void setDefault(Drawable defaultImage, String defaultName, String defaultDetails) {
		this.mDefaultDrawable = defaultImage;
		this.mDefaultName = defaultName;
		this.mDefaultDetails = defaultDetails;
		// Rebinds at once so new defaults show; with switching off, null forces the defaults.
		if (mScheduledTask.isEnabled()) {
			bindItems(mSwitchFinder.getSelected());
		} else {
			bindItems(null);
		}
	}

	/**
	 * Sets the image mode of this {@link AppWallLayout}.
	 * 
	 * @param imageMode
	 *            one of {@link #IMAGE_MODE_ICON} or {@link #IMAGE_MODE_IMAGE}. With
	 *            {@link #IMAGE_MODE_ICON} the view shows its default content instead
	 *            of the GIFT.
	 * 
	 */
	public void setImageMode(int imageMode) {
		// Only stores the mode; the view changes at the next bindItems call.
		if (this.imageMode != imageMode) {
			this.imageMode = imageMode;
		}
	}

	/**
	 * Enables or disables the view to switch to a new GIFT on a regular basis
	 * on condition that a GIFT is available to display.
	 * 
	 * @param switchEnabled
	 *            True if switching should be enabled, false otherwise.
	 */
	public void setSwitchEnabled(boolean switchEnabled) {
		mScheduledTask.setEnabled(switchEnabled);
		// Enabling selects from the current list and binds the choice. Disabling clears the
		// selection but does not rebind, so the last content stays on screen.
		if (switchEnabled) {
			mSwitchFinder.updateSelection(mSwitchModel.getGifts());
			bindItems(mSwitchFinder.getSelected());
		} else {
			mSwitchFinder.clearSelection();
		}
	}

	/**
	 * Sets the mode by which the next GIFT is chosen when switching, and updates
	 * the view with the selected GIFT if switching is enabled.
	 * 
	 * @param switchMode
	 *            the switch mode of the new selector.
	 */
	public void setSwitchMode(int switchMode) {
		// Asking for the current type keeps the existing selector and its selection. The old
		// selector is cleared before it is replaced.
		if (mSwitchFinder.getType() != switchMode) {
			mSwitchFinder.clearSelection();
			mSwitchFinder = GiftListManager.createSelector(switchMode);
			if (mScheduledTask.isEnabled()) {
				mSwitchFinder.updateSelection(mSwitchModel.getGifts());
				bindItems(mSwitchFinder.getSelected());
			}
		}
	}

}
