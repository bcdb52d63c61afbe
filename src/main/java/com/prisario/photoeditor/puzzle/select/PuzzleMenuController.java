/*
 * Fills the album list in the side drawer: a vertical RecyclerView over PuzzleMenuAdapter, loaded
 * by PuzzleMenuLoadTask, which receives this controller and reads its package-visible fields. Each
 * row shows an album's cover, name and count. A tap passes that album to the activity, which
 * closes the drawer and reloads the photo grid.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.ContentResolver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.AppIds;
import com.prisario.photoeditor.puzzle.decoration.DividerDecoration;
import com.prisario.photoeditor.puzzle.util.PuzzleImageLoader;

import java.util.concurrent.Executors;

public final class PuzzleMenuController {
	PuzzleSelectActivity mActivity;
	private RecyclerView mRecyclerView;
	PuzzleMenuAdapter mAdapter;
	ContentResolver mContentResolver;

	public PuzzleMenuController(PuzzleSelectActivity activity, View container) {
		mActivity = activity;
		mRecyclerView = (RecyclerView) container.findViewById(AppIds.menu_recycler);
		mAdapter = new PuzzleMenuAdapter(this, activity.getLayoutInflater());
		mContentResolver = activity.getContentResolver();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
		mRecyclerView.addItemDecoration(new DividerDecoration(0xffeeeeee, 1, 1));
		mRecyclerView.setAdapter(mAdapter);

	}

	public final void reloadAlbums() {
		// Each call uses a new cached thread pool, so a reload runs without waiting on earlier
		// ones.
		new PuzzleMenuLoadTask(this).executeOnExecutor(Executors.newCachedThreadPool());
	}

	static class PuzzleMenuHolder extends RecyclerView.ViewHolder implements OnClickListener {
		private ImageView mAlbumImage;
		private TextView mAlbumName;
		private TextView mAlbumCount;
		private PuzzleAlbum mPuzzleAlbum;
		final PuzzleMenuController owner;

		PuzzleMenuHolder(PuzzleMenuController controller, View itemView) {
			super(itemView);
			owner = controller;
			itemView.setOnClickListener(this);
			mAlbumImage = (ImageView) itemView.findViewById(AppIds.album_image);
			mAlbumName = (TextView) itemView.findViewById(AppIds.album_name);
			mAlbumCount = (TextView) itemView.findViewById(AppIds.album_count);
		}

		@SuppressWarnings("rawtypes")
		void bindData(PuzzleAlbum puzzleAlbum) {
			mPuzzleAlbum = puzzleAlbum;
			PuzzleImageLoader.loadAlbumCover(mAlbumImage, puzzleAlbum.getCoverPath());
			mAlbumName.setText(puzzleAlbum.getName());
			// The count gets a leading space and parentheses; for example, 25 shows as " (25)"
			// after the name.
			mAlbumCount.setText(" (" + puzzleAlbum.getCount() + ")");
		}

		@Override
		public void onClick(View v) {
			// This passes the album from the most recent bindData, so a recycled row reports the
			// album it currently shows.
			owner.mActivity.setPuzzleAlbum(mPuzzleAlbum);
		}
	}

}
