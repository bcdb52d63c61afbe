/*
 * Manages the strip of chosen photos and the start button that sends them to the puzzle editor.
 * Selections live in one SelectImageHolder that is shared by the add and remove methods and by
 * PuzzleSelectAdapter. Each change updates the adapter and then calls setSelectCount, so the count
 * text and button state follow the holder. Starting the editor numbers the images in their current
 * order and forwards the launching intent's save_dir.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.AppDimens;
import com.prisario.photoeditor.AppIds;
import com.prisario.photoeditor.AppStrings;
import com.prisario.photoeditor.model.ViewUtil;
import com.prisario.photoeditor.puzzle.decoration.DividerDecoration;
import com.prisario.photoeditor.puzzle.editor.PuzzleActivity;
import com.prisario.photoeditor.puzzle.util.PuzzleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PuzzleSelectController implements OnClickListener {
	private RecyclerView mRecyclerView;
	private View mSelectContainer;
	PuzzleSelectAdapter mAdapter;
	SelectImageHolder mSelectImageHolder;
	private TextView mSelectCount;
	private View mSelectStart;
	private PuzzleSelectActivity mActivity;

	public PuzzleSelectController(PuzzleSelectActivity activity, View container) {
		mActivity = activity;
		int decoration = activity.getResources().getDimensionPixelOffset(AppDimens.item_spacing);
		mSelectImageHolder = new SelectImageHolder();
		mRecyclerView = (RecyclerView) container.findViewById(AppIds.select_recycler);
		mSelectContainer = container.findViewById(AppIds.select_container);
		mSelectCount = (TextView) container.findViewById(AppIds.select_count);
		mSelectStart = container.findViewById(AppIds.select_start);
		mSelectStart.setOnClickListener(this);
		// The start button's touch area is enlarged by the item spacing on every side, and the
		// same spacing sets the width of the white divider between thumbnails.
		ViewUtil.expandTouchArea(mSelectStart, decoration, decoration, decoration, decoration);
		mAdapter = new PuzzleSelectAdapter(this, activity.getLayoutInflater());
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.addItemDecoration(new DividerDecoration(Color.WHITE, decoration, 0));
		mRecyclerView.setAdapter(mAdapter);
		// Runs once here so the label and the disabled button are correct before anything is
		// selected.
		setSelectCount();
	}

	final void setSelectCount() {
		// Reads the adapter's count: with 0 items the start button is disabled and unselected;
		// with 3 it is enabled and selected.
		int count = mAdapter.getItemCount();
		mSelectCount.setText(mActivity.getString(AppStrings.select_count, count));
		mSelectStart.setEnabled(count > 0);
		mSelectStart.setSelected(count > 0);
	}

	public void addSelectImage(String imagePath) {
		mSelectImageHolder.add(imagePath);
		mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
		((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPosition(mAdapter.getItemCount() - 1);
		setSelectCount();
	}

	public void addSelectImages(List<String> images) {
		mSelectImageHolder.addAll(images);
		// Several rows may have been added, so the whole strip is rebound.
		mAdapter.notifyDataSetChanged();
		((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPosition(mAdapter.getItemCount() - 1);
		setSelectCount();
	}

	public SelectImageHolder getSelectImageHolder() {
		return mSelectImageHolder;
	}

	public void hide() {
		mRecyclerView.setVisibility(View.GONE);
		mSelectContainer.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Nothing happens when the selection is empty; the button is also disabled in that case.
		if (mSelectImageHolder.count() > 0) {
			Intent intent = new Intent(mActivity, PuzzleActivity.class);
			ArrayList<SelectImage> images = mSelectImageHolder.getImages();
			for (int i = 0; i < images.size(); i++) {
				// position is rewritten to match list order before the images are parcelled; for
				// example, three images get 0, 1 and 2.
				images.get(i).position = i;
			}
			intent.putParcelableArrayListExtra("images", images);
			// save_dir is copied through unchanged; if the launching intent has none, the extra is
			// null.
			if (mActivity.getIntent() != null) {
				intent.putExtra("save_dir", mActivity.getIntent().getStringExtra("save_dir"));
			}
			mRecyclerView.getContext().startActivity(intent);
		}
	}

	public void removeSelectImage(SelectImage selectImage) {
		mSelectImageHolder.remove(selectImage);
		mAdapter.notifyDataSetChanged();
		setSelectCount();
	}

	public void replaceSelectImage(SelectImage src, String newPath) {
		mSelectImageHolder.replace(src, newPath);
		mAdapter.notifyDataSetChanged();
		setSelectCount();
	}

	static class PuzzleBodyHolder extends RecyclerView.ViewHolder implements OnClickListener {
		private ImageView mImage;
		private ImageView mRemove;
		final PuzzleSelectController owner;

		PuzzleBodyHolder(PuzzleSelectController controller, View itemView) {
			super(itemView);
			owner = controller;
			mImage = (ImageView) itemView.findViewById(AppIds.select_image);
			mRemove = (ImageView) itemView.findViewById(AppIds.select_remove);
			mRemove.setOnClickListener(this);
		}

		@SuppressWarnings("rawtypes")
		void bindData(String path) {
			PuzzleImageLoader.loadThumbnail(mImage, path);
		}

		@Override
		public void onClick(View v) {
			// The position is NO_POSITION while the item is being removed or is not yet laid out,
			// and skipping it then avoids removing the wrong entry.
			if (getAdapterPosition() != RecyclerView.NO_POSITION) {
				PuzzleSelectAdapter adapter = owner.mAdapter;
				int position = getAdapterPosition();
				// The entry is removed from the holder by index before the adapter is notified, so
				// both agree on the new order.
				adapter.controller.mSelectImageHolder.removeAt(position);
				adapter.notifyItemRemoved(position);
				owner.setSelectCount();
			}
		}
	}

}
