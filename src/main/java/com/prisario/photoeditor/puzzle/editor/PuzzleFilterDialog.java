/*
 * Bottom popup of actions for one PhotoHolder: replace, horizontal flip, vertical flip, rotate,
 * close, and a horizontal filter list fed by PuzzleFilterAdapter. The action buttons call straight
 * into the holder, which reloads its image; replace goes through the activity's image picker. The
 * focused popup takes all touches, so a touch interceptor watches the spots where the activity's
 * save and back buttons sit. When a touch is released there, it dismisses the popup and runs save
 * or back. Dismissing always clears the selected cell through the holder.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.RectF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prisario.photoeditor.Dimens;
import com.prisario.photoeditor.Drawables;
import com.prisario.photoeditor.Ids;
import com.prisario.photoeditor.Layouts;
import com.prisario.photoeditor.Styles;
import com.prisario.photoeditor.puzzle.decoration.DividerDecoration;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

public class PuzzleFilterDialog implements View.OnClickListener, View.OnTouchListener, PopupWindow.OnDismissListener {
	PhotoHolder mTableItemHolder;
	private PopupWindow mPopupWindow;
	private View mRootView;
	PuzzleFilterAdapter mFilterAdapter;
	/**
	 * Checked once per dialog. When it is false, FilterHolder ignores filter taps.
	 */
	boolean isSupported;
	/**
	 * Stays empty until the first touch down fills both rects.
	 */
	private RectF mInterceptSaveRect = new RectF();
	private RectF mInterceptBackRect = new RectF();
	/**
	 * Set on ACTION_DOWN and read on the following ACTION_UP.
	 */
	private boolean mInteruptSave;
	private boolean mInteruptBack;

	public PuzzleFilterDialog(PhotoHolder tableItemHolder) {
		isSupported = isSupported(tableItemHolder.getContext());
		mTableItemHolder = tableItemHolder;
		mPopupWindow = new PopupWindow(tableItemHolder.getContext());
		// Because the popup is focusable, has a background and accepts outside touches, a tap
		// outside it closes the popup.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(tableItemHolder.getContext().getResources().getDrawable(Drawables.puzzle_popup_background));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(tableItemHolder.getContext().getResources().getDimensionPixelOffset(Dimens.puzzle_popup_height));
		LayoutInflater from = LayoutInflater.from(tableItemHolder.getContext());
		mRootView = from.inflate(Layouts.puzzle_filter_popup, null);
		mPopupWindow.setAnimationStyle(Styles.popup_animation);
		mPopupWindow.setContentView(mRootView);
		mPopupWindow.setOnDismissListener(this);
		mPopupWindow.setTouchInterceptor(this);
		mRootView.findViewById(Ids.puzzle_replace).setOnClickListener(this);
		mRootView.findViewById(Ids.puzzle_flip_horizontal).setOnClickListener(this);
		mRootView.findViewById(Ids.puzzle_flip_vertical).setOnClickListener(this);
		mRootView.findViewById(Ids.puzzle_rotate).setOnClickListener(this);
		mRootView.findViewById(Ids.puzzle_close).setOnClickListener(this);
		RecyclerView recyclerView = (RecyclerView) mRootView.findViewById(Ids.puzzle_filter_list);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(tableItemHolder.getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		int padding = tableItemHolder.getContext().getResources().getDimensionPixelOffset(Dimens.filter_item_spacing);
		recyclerView.addItemDecoration(new DividerDecoration(-1, padding, 0));
		// Vertical padding is half the item spacing, and horizontal padding is the full spacing.
		recyclerView.setPadding(padding, padding / 2, padding, padding / 2);
		mFilterAdapter = new PuzzleFilterAdapter(this, from);
		recyclerView.setAdapter(mFilterAdapter);
		// Preselects the holder's current filter type.
		mFilterAdapter.setSelectedFilter(tableItemHolder.getFilterType());
	}

	// Filters need OpenGL ES 2.0 or higher
	private boolean isSupported(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int gLes = activityManager.getDeviceConfigurationInfo().reqGlEsVersion;
		return gLes >= 0x20000;
	}

	// Touch areas over the activity's save and back buttons, in popup coordinates
	private void setInterceptRect(Context context) {
		int rectSize = DensityUtil.dp2px(context, 56.0f);
		int screenWidth = ScreenUtil.getScreenWidth(context);
		// Touch positions are relative to the popup, which sits at the bottom of the screen, so
		// the screen's top edge lies at popup height minus screen height. A 400px popup on a
		// 1920px screen gives -1520, and both rects then span from -1520 to -1520 + rectSize.
		int popupTopY = mPopupWindow.getHeight() - ScreenUtil.getScreenHeight(context);
		mInterceptSaveRect.set(screenWidth - rectSize, popupTopY, screenWidth, popupTopY + rectSize);
		mInterceptBackRect.set(0, popupTopY, rectSize, popupTopY + rectSize);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Ids.puzzle_replace) {
			PuzzleActivity activity = (PuzzleActivity) mTableItemHolder.getContext();
			activity.queryReplaceImage(mTableItemHolder.getSelectImage());
		} else if (v.getId() == Ids.puzzle_flip_horizontal) {
			mTableItemHolder.flipHorizontal();
		} else if (v.getId() == Ids.puzzle_flip_vertical) {
			mTableItemHolder.setFlipVertical();
		} else if (v.getId() == Ids.puzzle_rotate) {
			mTableItemHolder.rotateDegrees();
		} else if (v.getId() == Ids.puzzle_close) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void onDismiss() {
		mTableItemHolder.clearSelectView();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The rects are computed only once, on the first touch down.
			if (mInterceptSaveRect.isEmpty()) {
				setInterceptRect(mTableItemHolder.getContext());
			}
			mInteruptSave = mInterceptSaveRect.contains(event.getX(), event.getY());
			mInteruptBack = mInterceptBackRect.contains(event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (mInteruptSave) {
				mPopupWindow.dismiss();
				((PuzzleActivity) mTableItemHolder.getContext()).doSaveOperation();
			} else if (mInteruptBack) {
				mPopupWindow.dismiss();
				PuzzleActivity activity = (PuzzleActivity) mTableItemHolder.getContext();
				activity.onBackPressed();
			}
		}
		// The event is consumed only for those two areas, so all other touches reach the popup
		// normally.
		return mInteruptSave || mInteruptBack;
	}

	public void show(View parent) {
		// Always shown at the bottom of the window; the parent view only supplies the window to
		// show in.
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

}
