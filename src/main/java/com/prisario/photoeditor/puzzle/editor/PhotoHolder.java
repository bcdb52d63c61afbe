/*
 * Holds one chosen picture of the puzzle and the edits made to it, and draws it into the target it
 * is given: a table cell ImageView or a free-layout sticker. Each edit changes the shared
 * transformation or filter type and then reloads the image from its path through ImageLoader, so
 * every change redraws from the source file. Clicking the cell or the sticker opens a
 * PuzzleFilterDialog on this holder, and deleting the sticker asks the activity to drop the
 * holder. A target must be attached with setPhotoView or setSticker before any call that reloads.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.photoeditor.filter.gpu.FilterFactory;
import com.prisario.photoeditor.puzzle.image.StickerTarget;
import com.prisario.photoeditor.puzzle.select.SelectImage;
import com.prisario.photoeditor.view.sticker.OnStickerListener;
import com.prisario.photoeditor.view.sticker.PhotoSticker;
import com.prisario.photoeditor.view.sticker.Sticker;
import com.lb.library.image.ImageTarget;
import com.lb.library.image.ImageViewTarget;

public class PhotoHolder implements View.OnClickListener, OnStickerListener {
	private PuzzleActivity mActivity;
	/**
	 * Current draw target. It is null until a view or sticker is attached, and clearListener sets
	 * it back to null, so only one target calls into this holder at a time.
	 */
	private ImageTarget mTarget;
	private SelectImage mSelectImage;
	/**
	 * Rotation, flips and filter applied on every load. They are kept when the target changes, so
	 * attaching a new view keeps the edits.
	 */
	private com.prisario.photoeditor.puzzle.image.ImageTransformation mTransformation;
	/**
	 * Last chosen filter type, which the dialog uses to preselect its list entry. It is 0 for a
	 * new holder and after replaceImageAndReset.
	 */
	private int mFilterType;
	private boolean mMirror;

	public PhotoHolder(PuzzleActivity activity, SelectImage selectImage) {
		mActivity = activity;
		mSelectImage = selectImage;
		mTransformation = new com.prisario.photoeditor.puzzle.image.ImageTransformation();
	}

	/**
	 * Detaches the old view or sticker so that it no longer calls back into this holder.
	 */
	private void clearListener() {
		if (mTarget != null) {
			if (mTarget instanceof ImageViewTarget) {
				((ImageViewTarget) mTarget).getView().setOnClickListener(null);
			} else if (mTarget instanceof StickerTarget) {
				((StickerTarget) mTarget).getSticker().setOnStickerListener(null);
			}
			mTarget = null;
		}
	}

	public void clearSelectView() {
		mActivity.clearSelectView();
	}

	public PhotoHolder createMirror(int width) {
		// The copy shares the same SelectImage object and activity. It starts with a fresh
		// transformation, filter type 0 and no target.
		PhotoHolder holder = new PhotoHolder(mActivity, mSelectImage);
		holder.mMirror = true;
		return holder;
	}

	public void flipHorizontal() {
		mTransformation.setFlipHorizontal(!mTransformation.isFlipHorizontal());
		loadImage();
	}

	public Context getContext() {
		return mActivity;
	}

	public int getFilterType() {
		return mFilterType;
	}

	public PhotoSticker getPhotoSticker() {
		PhotoSticker ret = null;
		if (mTarget != null && mTarget instanceof StickerTarget) {
			ret = ((StickerTarget) mTarget).getSticker();
		}
		return ret;
	}

	public ImageView getPhotoView() {
		ImageView ret = null;
		if (mTarget != null && mTarget instanceof ImageViewTarget) {
			ret = ((ImageViewTarget) mTarget).getView();
		}
		return ret;
	}

	public SelectImage getSelectImage() {
		return mSelectImage;
	}

	public boolean isMirror() {
		return mMirror;
	}

	public void loadImage() {
		// Throws if no target has been attached yet, because mTarget is used without a null check.
		mTarget.reset();
		com.prisario.photoeditor.puzzle.image.ImageLoader.load(mTarget, mSelectImage.path, mTransformation);
	}

	@Override
	public void onClick(View v) {
		// Marks only the clicked cell as selected among its siblings. The dialog's onDismiss later
		// clears this through clearSelectView.
		ViewGroup parent = (ViewGroup) v.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			child.setSelected(child == v);
		}
		PuzzleFilterDialog dialog = new PuzzleFilterDialog(this);
		dialog.show(v);
	}

	@Override
	public void onStickerClicked() {
		PuzzleFilterDialog dialog = new PuzzleFilterDialog(this);
		// A sticker has no cell to anchor to, so the popup is shown from the activity's content
		// root.
		dialog.show(mActivity.findViewById(android.R.id.content));
	}

	@Override
	public void onStickerDeleted() {
		// Deleting the sticker removes this holder from the activity's list and also removes its
		// image from the registry.
		mActivity.removeHolder(this);
	}

	public void replaceImageAndReset(String imagePath) {
		// Writes the new path into the shared SelectImage, so a mirror copy made with createMirror
		// sees it too.
		mSelectImage.path = imagePath;
		mFilterType = 0;
		mTransformation.setFilter(null);
		mTransformation.setRotation(0);
		mTransformation.setFlipVertical(false);
		mTransformation.setFlipHorizontal(false);
		loadImage();
	}

	public void rotateDegrees() {
		// A sticker is turned 90 degrees about its center by its own matrix, without reloading. A
		// cell image instead adds 90 degrees to the transformation and reloads.
		if (mTarget instanceof StickerTarget) {
			Sticker dSticker = ((StickerTarget) mTarget).getSticker();
			PointF pivot = new PointF();
			dSticker.getCenterPoint(pivot);
			float[] outerXY = new float[2];
			dSticker.mapPoint(pivot, outerXY, new float[2]);
			Matrix matrix = dSticker.getMatrix();
			matrix.postRotate(90.0f, outerXY[0], outerXY[1]);
			dSticker.refresh();
		} else {
			// Keeps the angle in 0..359: 270 + 90 becomes 0.
			int degree = (mTransformation.getRotation() + 90) % 360;
			mTransformation.setRotation(degree);
			loadImage();
		}
	}

	public void setFilterType(int type) {
		mFilterType = type;
		mTransformation.setFilter(FilterFactory.createFilter(type, getContext()));
		loadImage();
	}

	public void setFlipVertical() {
		mTransformation.setFlipVertical(!mTransformation.isFlipVertical());
		loadImage();
	}

	public void setImagePath(String imagePath) {
		mSelectImage.path = imagePath;
		loadImage();
	}

	public void setPhotoView(ImageView view) {
		clearListener();
		// A null view only detaches the old target and leaves the holder with no target.
		if (view != null) {
			view.setBackgroundColor(0xffdedede);
			// Center crop fills the cell and cuts off whichever sides overflow.
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setOnClickListener(this);
			mTarget = new ImageViewTarget(view);
		}
	}

	public void setSticker(Context context, PhotoSticker sticker) {
		clearListener();
		sticker.setOnStickerListener(this);
		mTarget = new StickerTarget(context.getApplicationContext(), sticker);
	}

	public void setmMirror(boolean mMirror) {
		this.mMirror = mMirror;
	}

}
