/*
 * Drives the photo grid of the picker screen: it builds a four-column RecyclerView over
 * PuzzleBodyAdapter, loads an album's images through PuzzleBodyLoadTask, and routes taps on each
 * cell. The adapter, the load task and the holder all receive this controller and read its
 * package-visible fields. In pick mode a cell tap hands its path back to the activity, which
 * finishes. Otherwise taps add paths to the PuzzleSelectController strip, which this controller
 * creates and owns, until that strip's holder reports full.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.ContentResolver;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.AppDimens;
import com.prisario.photoeditor.AppIds;
import com.prisario.photoeditor.AppStrings;
import com.prisario.photoeditor.puzzle.PuzzleRegistry;
import com.prisario.photoeditor.puzzle.decoration.GridSpacingDecoration;
import com.prisario.photoeditor.puzzle.util.PuzzleImageLoader;
import com.lb.library.ToastUtils;

import java.util.concurrent.Executors;

public class PuzzleBodyController implements OnClickListener {
	PuzzleSelectActivity mActivity;
	private RecyclerView mRecyclerView;
	PuzzleBodyAdapter mAdapter;
	private GridLayoutManager mGridLayoutManager;
	ContentResolver mContentResolver;
	private TextView mTitleView;
	PuzzleAlbum mPuzzleAlbum;
	boolean mPickImageAction;
	PuzzleSelectController mPuzzleSelectController;

	public PuzzleBodyController(PuzzleSelectActivity activity, View container, boolean pickImageAction) {
		mActivity = activity;
		mPickImageAction = pickImageAction;

		mPuzzleSelectController = new PuzzleSelectController(activity, container);
		// Pick mode returns a single image, so the multi-select strip is hidden.
		if (pickImageAction)
			mPuzzleSelectController.hide();

		mRecyclerView = (RecyclerView) container.findViewById(AppIds.body_recycler);
		mRecyclerView.setHasFixedSize(true);
		mAdapter = new PuzzleBodyAdapter(this, activity.getLayoutInflater());
		mContentResolver = activity.getContentResolver();
		mGridLayoutManager = new GridLayoutManager(activity, 4);
		mRecyclerView.setLayoutManager(mGridLayoutManager);

		int decoration = activity.getResources().getDimensionPixelOffset(AppDimens.item_spacing);
		mRecyclerView.addItemDecoration(new GridSpacingDecoration(decoration));
		mRecyclerView.setAdapter(mAdapter);

		container.findViewById(AppIds.back).setOnClickListener(this);
		container.findViewById(AppIds.menu).setOnClickListener(this);
		mTitleView = (TextView) container.findViewById(AppIds.title);
	}

	public PuzzleSelectController getPuzzleSelectController() {
		return mPuzzleSelectController;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppIds.back) {
			mActivity.onBackPressed();
		} else if (v.getId() == AppIds.menu) {
			mActivity.openDrawer();
		}
	}

	public void reloadAlbumImages() {
		// Each call starts the task on a fresh cached thread pool, so a reload never waits behind
		// an earlier one.
		new PuzzleBodyLoadTask(this).executeOnExecutor(Executors.newCachedThreadPool());
	}

	public void setPuzzleAlbum(PuzzleAlbum puzzleAlbum) {
		mPuzzleAlbum = puzzleAlbum;
		// The title is set before the reload starts, so it names the new album while its images
		// are still loading.
		mTitleView.setText(mPuzzleAlbum.getName());
		reloadAlbumImages();
	}

	static class PuzzleBodyHolder extends RecyclerView.ViewHolder implements OnClickListener {
		private ImageView mImage;
		private ImageView mPreview;
		private String mImagePath;
		final PuzzleBodyController owner;

		PuzzleBodyHolder(PuzzleBodyController controller, View itemView) {
			super(itemView);
			owner = controller;
			mImage = (ImageView) itemView.findViewById(AppIds.body_image);
			mPreview = (ImageView) itemView.findViewById(AppIds.body_preview);
			itemView.setOnClickListener(this);
			// In pick mode the preview icon is hidden and never gets a listener, so every tap goes
			// to the item branch.
			if (controller.mPickImageAction) {
				mPreview.setVisibility(View.GONE);
			} else {
				mPreview.setOnClickListener(this);
			}
		}

		@SuppressWarnings("rawtypes")
		void bindData(String path) {
			mImagePath = path;
			PuzzleImageLoader.loadThumbnail(mImage, path);
		}

		@Override
		public void onClick(View v) {
			// The preview icon opens the pager on the adapter's full image list at this cell. In
			// pick mode a tap returns the path. Otherwise the path joins the selection, unless the
			// holder is full, in which case a toast is shown.
			if (v == mPreview) {
				owner.mActivity.openPhotoPager(owner.mAdapter.images, getAdapterPosition());
			} else if (owner.mPickImageAction) {
				owner.mActivity.handleResult(mImagePath);
			} else {
				if (owner.mPuzzleSelectController.getSelectImageHolder().isFull()) {
					ToastUtils.show(owner.mActivity, AppStrings.select_limit);
				} else {
					PuzzleRegistry.clearValues();
					owner.mPuzzleSelectController.addSelectImage(mImagePath);
				}
			}
		}
	}

}
