/*
 * Shows a full-screen, swipeable photo viewer over the picker and lets the user add the shown
 * photo to the selection. The ViewPager is inflated once without a parent and then reused. show
 * attaches it to a container and animates it in, and dismiss animates it out and detaches it.
 * Whether the pager has a parent is the only record of whether the viewer is open. The container's
 * other children are hidden while the pager is up.
 */
package com.prisario.photoeditor.puzzle.select;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.prisario.photoeditor.AppAnims;
import com.prisario.photoeditor.AppIds;
import com.prisario.photoeditor.AppLayouts;
import com.prisario.photoeditor.AppStrings;
import com.prisario.photoeditor.puzzle.PuzzleRegistry;
import com.prisario.photoeditor.puzzle.util.PuzzleImageLoader;
import com.prisario.photoeditor.view.photoview.PhotoView;
import com.prisario.photoeditor.view.viewpager.PagerViewHolder;
import androidx.viewpager.widget.ViewPager;
import com.lb.library.DensityUtil;
import com.lb.library.ToastUtils;

import java.util.List;

public final class PuzzlePagerController {
	PuzzleSelectActivity mActivity;
	ViewPager mViewPager;
	PuzzlePagerAdapter mAdapter;

	public PuzzlePagerController(PuzzleSelectActivity activity) {
		mActivity = activity;
		mViewPager = (ViewPager) activity.getLayoutInflater().inflate(AppLayouts.photo_pager, null);
		mViewPager.setPageMargin(DensityUtil.dp2px(activity, 12));
		mAdapter = new PuzzlePagerAdapter(this, activity.getLayoutInflater());
		mViewPager.setAdapter(mAdapter);
	}

	// Shows or hides every child of the container except the pager itself
	final void setChildrenVisible(ViewGroup container, boolean visible) {
		if (container != null) {
			for (int i = 0; i < container.getChildCount(); i++) {
				View child = container.getChildAt(i);
				if (child != mViewPager) {
					child.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}
		}
	}

	public final void show(final ViewGroup container, List images, int position) {
		// Images and position are set on every call, so calling show while the viewer is open only
		// moves to the new page, without reattaching or re-animating.
		mAdapter.setImages(images);
		mViewPager.setCurrentItem(position, false);
		if (mViewPager.getParent() == null) {
			container.addView(mViewPager);
			Animation showAnim = AnimationUtils.loadAnimation(mActivity, AppAnims.pager_show);
			showAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Siblings are hidden only after the slide-in finishes, so the screen
					// underneath stays visible during the animation.
					setChildrenVisible(container, false);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			mViewPager.startAnimation(showAnim);
		}
	}

	public final boolean dismiss() {
		// Returns true when the pager was open, which lets onBackPressed consume the back press.
		if (mViewPager.getParent() != null) {
			final ViewGroup container = (ViewGroup) mViewPager.getParent();
			// Siblings are made visible first so they are already in place as the pager animates
			// away; the pager stays attached until the animation ends.
			setChildrenVisible(container, true);
			Animation hideAnim = AnimationUtils.loadAnimation(mActivity, AppAnims.pager_hide);
			hideAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					container.removeView(mViewPager);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			mViewPager.startAnimation(hideAnim);
			return true;
		}
		return false;
	}

	static class PhotoPagerHolder extends PagerViewHolder implements OnClickListener {
		String mImagePath;
		private PhotoView mImageView;
		private View mSelectView;
		final PuzzlePagerController owner;

		public PhotoPagerHolder(PuzzlePagerController controller, View itemView) {
			super(itemView);
			owner = controller;
			mImageView = (PhotoView) itemView.findViewById(AppIds.pager_image);
			mSelectView = itemView.findViewById(AppIds.pager_select);
			mImageView.setCheckBounds(true);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mImageView.setOnClickListener(this);
			mSelectView.setOnClickListener(this);
		}

		@SuppressWarnings("rawtypes")
		public void bind(String imagePath, boolean isSelected) {
			// Clearing the old drawable and tag first keeps a reused page from showing the
			// previous photo while the new one loads.
			mImageView.setImageDrawable(null);
			mImageView.setTag(null);
			mImagePath = imagePath;
			mSelectView.setSelected(isSelected);
			PuzzleImageLoader.loadFullImage(mImageView, imagePath);
		}

		@Override
		public void onClick(View v) {
			// Tapping the photo closes the viewer. Tapping the select view adds this photo, unless
			// the selection is full, then marks it selected and closes the viewer.
			if (v == mImageView) {
				owner.dismiss();
			} else if (owner.mActivity.getPuzzleSelectController().getSelectImageHolder().isFull()) {
				ToastUtils.show(owner.mActivity, AppStrings.select_limit);
			} else {
				PuzzleRegistry.clearValues();
				mSelectView.setSelected(true);
				owner.mActivity.getPuzzleSelectController().addSelectImage(mImagePath);
				owner.dismiss();
			}
		}
	}

}
