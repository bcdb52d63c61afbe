/*
 * Lists the gifts from AppWallManager in a grid: 4 columns on tablets and 3 otherwise. A native ad
 * is added as a footer when one is available. onCreate registers the activity as a load listener
 * and starts loading. A spinner shows while loading with no gifts cached; otherwise onLoadFinished
 * fills the adapter at once and may auto-open the top gift. Clicking an item hides its badge and
 * opens that gift through the manager.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.formats.NativeAdView;
import com.prisario.adv.AdManager;
import com.prisario.adv.AnimationIds;
import com.prisario.adv.LayoutIds;
import com.prisario.adv.StringIds;
import com.prisario.adv.ViewIds;
import com.prisario.adv.core.strategy.TrafficSelector;
import app.camera.util.ImageLoader;
import com.prisario.appwall.loader.LoadStateListener;
import com.prisario.appwall.util.DeviceUtil;
import com.prisario.appwall.util.GridViewWithHeaderAndFooter;

/**
 * Shows the GIFTs of {@link AppWallManager} in a grid, with an optional native
 * ad as footer.
 * 
 */
public class GiftActivity extends Activity implements AdapterView.OnItemClickListener, LoadStateListener {

	private GiftAdapter mAdapter;

	private GridViewWithHeaderAndFooter mGridView;

	/**
	 * Get ViewHolder of the first child View which has GiftEntity data
	 * 
	 * @return the ViewHolder found, or null if no child holds one.
	 */
	final GiftViewHolder findViewHolderByPosition(int position) {
		for (int i = 0; i < mGridView.getChildCount(); i++) {
			View child = mGridView.getChildAt(i);
			if (child != null && child.getTag() != null && child.getTag() instanceof GiftViewHolder) {
				return (GiftViewHolder) child.getTag();
			}
		}
		return null;
	}

	/**
	 * The spinner and the content area are shown in turn, never together. The rotation is started
	 * or cleared so it does not keep running while hidden.
	 */
	private void showLoadingProgress(boolean showLoading) {
		View loadingView = findViewById(ViewIds.gift_loading);
		View empty = findViewById(ViewIds.gift_content);
		loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
		mGridView.setVisibility(showLoading ? View.GONE : View.VISIBLE);
		empty.setVisibility(showLoading ? View.GONE : View.VISIBLE);
		if (showLoading) {
			loadingView.startAnimation(AnimationUtils.loadAnimation(this, AnimationIds.loading_rotate));
		} else {
			loadingView.clearAnimation();
		}
	}

	/**
	 * onClick handler of the component which performs the Go Back operation.
	 * 
	 * @param view
	 *            the View which has performed the click.
	 */
	public void doBackOperation(View view) {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_gift);

		mGridView = (GridViewWithHeaderAndFooter) findViewById(ViewIds.gift_grid);
		int column = DeviceUtil.isTablet(this) ? 4 : 3;
		mGridView.setNumColumns(column);
		// The null is cast to pick the TrafficSelector overload of getInstance. A null result
		// means no ad, so no footer is added.
		NativeAdView nv = AdManager.getInstance((TrafficSelector) null).getNativeAd(LayoutIds.native_ad_primary,
				LayoutIds.native_ad_secondary);
		if (nv != null) {
			FrameLayout fl = (FrameLayout) getLayoutInflater().inflate(LayoutIds.gift_ad_footer, null);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// The footer ad is 40% of the shorter screen side; for example, a 1080x1920 screen
			// gives 432 px.
			int adHeight = (int) (Math.min(dm.heightPixels, dm.widthPixels) * 0.4f);
			// 12 dp converted to pixels gives margins of 36 dp above and below and 12 dp at the
			// sides.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
					.getDisplayMetrics());
			FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					adHeight);
			fllp.topMargin = padding * 3;
			fllp.bottomMargin = fllp.topMargin;
			fllp.leftMargin = padding;
			fllp.rightMargin = padding;
			fl.addView(nv, fllp);
			mGridView.addFooterView(fl);
		}
		mAdapter = new GiftAdapter(this);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);

		// The listener is registered before loading starts, so callbacks raised by startLoading
		// reach this activity.
		AppWallManager.getInstance().addLoadListener(this);
		AppWallManager.getInstance().startLoading();

		// The spinner shows only when a load is running and nothing is cached; otherwise existing
		// gifts are shown straight away.
		if (AppWallManager.getInstance().isLoading() && AppWallManager.getInstance().getGifts().isEmpty()) {
			showLoadingProgress(true);
		} else {
			onLoadFinished();
			// The "autoSkip" intent extra overrides the manager's auto-skip setting, which is the
			// default when the extra is absent.
			if (getIntent().getBooleanExtra("autoSkip", AppWallManager.getInstance().getAutoSkipTask().isEnabled())
					&& !mAdapter.isEmpty()) {
				GiftEntity gift = mAdapter.getGift(0);
				// Only a level-0 gift that is not installed is auto-opened, after a 200 ms delay
				// on the grid.
				if (gift.getLevel() == 0 && !gift.isInstalled()) {
					mGridView.postDelayed(new AutoSkipTask(GiftActivity.this, gift), 200);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration in onCreate, and cancels image loads tied to this activity.
		AppWallManager.getInstance().removeLoadListener(this);
		ImageLoader.cancelLoading(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Hides the badge on the tapped cell right away; views without a holder tag are left
		// alone.
		GiftViewHolder holder = ((GiftViewHolder) view.getTag());
		if (holder != null) {
			holder.newBadge.setVisibility(View.GONE);
		}
		AppWallManager.getInstance().openGift(mAdapter.getGift(position));
	}

	@Override
	public void onLoadBegined() {
		// A reload with items already listed keeps them visible instead of showing the spinner.
		if (mAdapter.getCount() == 0) {
			showLoadingProgress(true);
		}
	}

	@Override
	public void onLoadFinished() {
		// Also called directly from onCreate when no spinner is needed.
		showLoadingProgress(false);
		mAdapter.setData(AppWallManager.getInstance().getGifts());
		View emptyView = findViewById(ViewIds.gift_empty);
		if (mAdapter.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			Toast.makeText(this, StringIds.gift_empty_message, Toast.LENGTH_SHORT).show();
		} else {
			emptyView.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
		}
	}

}
