/*
 * Full-screen activity that shows one featured gift and a row of further gifts. Callers start it
 * through openGiftDisplay, which passes the gifts as parcelable extras. A listener cannot travel
 * in an Intent, so it is kept in a static map under a string key, and that key is sent as an extra
 * and looked up in onCreate. The listener hears onOpened once the views are set up, onFailed when
 * there is no gift, and onClosed on finish or destroy. Tapping the featured gift, the open button
 * or a list item marks that gift clicked in the GiftManager, opens it and finishes.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.DrawableIds;
import com.prisario.adv.LayoutIds;
import com.prisario.adv.ViewIds;
import com.prisario.adv.listener.AdLoadListener;
import app.camera.util.ImageLoader;
import com.prisario.appwall.loader.GiftManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GiftDisplayActivity extends Activity implements View.OnClickListener {
	// Listeners handed over to the activity, keyed by the KEY_LISTENER extra
	private static final Map LISTENER_HOLDER = new HashMap();
	private static final String KEY_GIFT = "KEY_GIFT";
	private static final String KEY_GIFT_LIST = "KEY_GIFT_LIST";
	private static final String KEY_LISTENER = "KEY_LISTENER";

	private GiftEntity mGiftEntity;
	private ArrayList mGiftList;
	private AdLoadListener mOnAdLoadListener;
	private String mListenerKey;

	/**
	 * The badge shows only for a gift that is not installed, not clicked and below level 5. Levels
	 * 0 to 1 get the low badge and levels 2 to 4 the high one. The entity is stored as the view's
	 * tag for the last branch of onClick.
	 */
	private void fillGiftToView(GiftEntity entity, View view) {
		ImageView image = (ImageView) view.findViewById(ViewIds.gift_item_image);
		ImageView newImage = (ImageView) view.findViewById(ViewIds.gift_item_new);
		TextView text = (TextView) view.findViewById(ViewIds.gift_item_name);
		if (!entity.isInstalled() && !entity.isClicked() && entity.getLevel() < 5) {
			newImage.setVisibility(View.VISIBLE);
			newImage.setImageResource(entity.getLevel() < 2 ? DrawableIds.gift_badge_low_level
					: DrawableIds.gift_badge_high_level);
		} else {
			newImage.setVisibility(View.GONE);
		}
		text.setText(entity.getName());
		ImageLoader.display(image, entity.getIconUrl());
		view.setTag(entity);
		view.setOnClickListener(this);
	}

	/**
	 * Returns true only when a KEY_GIFT entity is present; the list and the listener are optional.
	 * The listener is looked up even when no gift is present, so onCreate can report the failure.
	 */
	private boolean getGiftData(Intent intent) {
		if (intent != null) {
			mGiftEntity = (GiftEntity) intent.getParcelableExtra(KEY_GIFT);
			mGiftList = intent.getParcelableArrayListExtra(KEY_GIFT_LIST);
			mListenerKey = intent.getStringExtra(KEY_LISTENER);
			if (mListenerKey != null) {
				mOnAdLoadListener = (AdLoadListener) LISTENER_HOLDER.get(mListenerKey);
			}
		}
		return mGiftEntity != null;
	}

	public static void openGiftDisplay(Context c, GiftEntity giftEntity, ArrayList giftList, AdLoadListener l) {
		Intent i = new Intent(c, GiftDisplayActivity.class);
		if (giftEntity != null) {
			i.putExtra(KEY_GIFT, giftEntity);
		}
		if (l != null) {
			// The key is the current time in milliseconds as a string.
			String key = String.valueOf(System.currentTimeMillis());
			LISTENER_HOLDER.put(key, l);
			i.putExtra(KEY_LISTENER, key);
		}
		if (giftList != null) {
			i.putParcelableArrayListExtra(KEY_GIFT_LIST, giftList);
		}
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(c instanceof Activity)) {
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(i);
	}

	private void releaseListener() {
		if (mListenerKey != null) {
			LISTENER_HOLDER.remove(mListenerKey);
		}
		// Once this is null, finish and onDestroy skip the listener, so onClosed is delivered only
		// once.
		mOnAdLoadListener = null;
	}

	/**
	 * The flag is set on the equal entity in the manager's list, not on the argument itself.
	 */
	private void setGiftEntityClicked(GiftEntity entry) {
		GiftManager manager = AppWallManager.getInstance().getGiftManager();
		if (entry == null || manager == null)
			return;

		for (GiftEntity eachGift : manager.getGifts()) {
			if (eachGift.equals(entry)) {
				eachGift.setClicked(true);
				break;
			}
		}
	}

	private void setupGiftEntity() {
		ImageView image = (ImageView) findViewById(ViewIds.gift_display_image);
		TextView title = (TextView) findViewById(ViewIds.gift_display_title);
		TextView text = (TextView) findViewById(ViewIds.gift_display_details);
		title.setText(mGiftEntity.getName());
		text.setText(mGiftEntity.getDetails());
		ImageLoader.display(image, mGiftEntity.getIconUrl());
		image.setOnClickListener(this);
	}

	/**
	 * Fills the child slots already in the layout, so the layout's child count caps how many gifts
	 * show. Slots beyond the list size become INVISIBLE rather than GONE, which keeps the row's
	 * spacing.
	 */
	private void setupGiftList() {
		ViewGroup parent = (ViewGroup) findViewById(ViewIds.gift_display_list);
		int size = mGiftList == null ? 0 : mGiftList.size();
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			if (i >= size) {
				parent.getChildAt(i).setVisibility(View.INVISIBLE);
			} else {
				fillGiftToView((GiftEntity) mGiftList.get(i), parent.getChildAt(i));
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// After the release, a later onDestroy does not send onClosed a second time.
		if (mOnAdLoadListener != null) {
			mOnAdLoadListener.onClosed();
			releaseListener();
		}
	}

	@Override
	public void onClick(View v) {
		// Close only finishes. The open button and the featured image open the featured gift. Any
		// other view that gets here is a list item whose tag holds its GiftEntity.
		if (v.getId() == ViewIds.gift_display_close) {
			finish();
		} else if (v.getId() == ViewIds.gift_display_open || v.getId() == ViewIds.gift_display_image) {
			setGiftEntityClicked(mGiftEntity);
			AppWallManager.getInstance().openGift(mGiftEntity);
			finish();
		} else {
			GiftEntity entity = (GiftEntity) v.getTag();
			setGiftEntityClicked(entity);
			AppWallManager.getInstance().openGift(entity);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes first in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		if (!getGiftData(getIntent())) {
			// Reporting the failure and releasing the listener means the finish that follows sends
			// no onClosed.
			if (mOnAdLoadListener != null) {
				mOnAdLoadListener.onFailed("No Gift to display");
				releaseListener();
			}
			finish();
			return;
		}
		setContentView(LayoutIds.activity_gift_display);
		setupGiftEntity();
		setupGiftList();
		findViewById(ViewIds.gift_display_close).setOnClickListener(this);
		findViewById(ViewIds.gift_display_open).setOnClickListener(this);
		// onOpened is sent only after all views are built and wired.
		if (mOnAdLoadListener != null) {
			mOnAdLoadListener.onOpened();
		}
	}

	@Override
	protected void onDestroy() {
		// Covers destruction without a call to finish; after finish the field is already null and
		// this is skipped.
		if (mOnAdLoadListener != null) {
			mOnAdLoadListener.onClosed();
			releaseListener();
		}
		super.onDestroy();
	}

}
