/*
 * Hosts the photo picker: an album drawer, a photo grid with a selection strip, and an overlay
 * photo pager, each run by its own controller that calls back into this activity. When launched
 * with ACTION_PICK_IMAGE, it returns the one tapped image as its result; otherwise it collects
 * several images, and the selection controller starts the puzzle editor. While alive it is
 * registered with PuzzleRegistry and observes the media store, and onDestroy undoes both.
 */
package com.prisario.photoeditor.puzzle.select;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.ViewGroup;

import com.prisario.photoeditor.AppIds;
import com.prisario.photoeditor.AppLayouts;
import com.prisario.photoeditor.puzzle.PuzzleRegistry;
import com.lb.library.MainHandler;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageOptionsBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PuzzleSelectActivity extends Activity {
	private DrawerLayout mDrawerLayout;
	PuzzleMenuController mPuzzleMenuController;
	PuzzleBodyController mPuzzleBodyController;
	private PuzzleProgressController mPuzzleProgressController;
	private PuzzlePagerController mPuzzlePagerController;
	public static final String ACTION_PICK_IMAGE = "action_pick_image";

	public void closeDrawer() {
		mDrawerLayout.closeDrawer(5);
	}

	public PuzzleBodyController getPuzzleBodyController() {
		return mPuzzleBodyController;
	}

	public PuzzleProgressController getPuzzleProgressController() {
		if (mPuzzleProgressController == null)
			mPuzzleProgressController = new PuzzleProgressController(PuzzleSelectActivity.this);
		return mPuzzleProgressController;
	}

	public PuzzleSelectController getPuzzleSelectController() {
		return mPuzzleBodyController.getPuzzleSelectController();
	}

	public void handlePuzzleSucceedUri(String pathResult) {
		Intent intent = new Intent();
		File file = new File(pathResult);
		intent.setData(Uri.fromFile(file));
		// The extra holds the hash of the lower-cased parent folder path. The pager is dismissed
		// before the activity finishes.
		intent.putExtra("bucket_id", file.getParent().toLowerCase().hashCode());
		setResult(Activity.RESULT_OK, intent);
		mPuzzlePagerController.dismiss();
		finish();
	}

	public void handleResult(String path) {
		Intent intent = new Intent();
		intent.setData(Uri.fromFile(new File(path)));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open photo pager; the activity finishes only when no pager is
		// showing.
		if (!mPuzzlePagerController.dismiss()) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppLayouts.activity_puzzle_select);
		// The image loader is set up before any controller can request thumbnails.
		ImageLoader.getInstance().init(getApplication(), new ImageOptionsBuilder());

		Intent intent = getIntent();
		boolean pickImageAction = ACTION_PICK_IMAGE.equals(intent.getAction());

		mDrawerLayout = (DrawerLayout) findViewById(AppIds.drawer_layout);
		// Locked closed so swipes cannot open the drawer; the menu button opens it through
		// openDrawer.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		mPuzzleMenuController = new PuzzleMenuController(PuzzleSelectActivity.this,  findViewById(AppIds.menu_container));
		mPuzzleMenuController.reloadAlbums();

		mPuzzleBodyController = new PuzzleBodyController(PuzzleSelectActivity.this, findViewById(AppIds.body_container), pickImageAction);
		if (!pickImageAction) {
			// Preselected paths from the launching intent are added only in multi-select mode.
			// This must come after the body controller exists, because getPuzzleSelectController
			// goes through it.
			ArrayList<String> images = getIntent().getStringArrayListExtra("images");
			if (images != null && !images.isEmpty()) {
				getPuzzleSelectController().addSelectImages(images);
			}
		}
		mPuzzleBodyController.setPuzzleAlbum(PuzzleAlbum.getAllAlbum(this));

		mPuzzlePagerController = new PuzzlePagerController(this);
		PuzzleRegistry.addActivity(PuzzleSelectActivity.this);
		// Observes the external images table. The observer and the refresh task are field
		// initializers, so they already exist when this runs.
		getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mContentObserver);
	}

	@Override
	protected void onDestroy() {
		// Removes mRefrashTask from MainHandler and unregisters the observer, undoing the setup
		// done in onCreate.
		MainHandler.getInstance().removeTask(mRefrashTask);
		getContentResolver().unregisterContentObserver(mContentObserver);
		PuzzleRegistry.removeActivity(PuzzleSelectActivity.this);
		super.onDestroy();
	}

	public void openDrawer() {
		mDrawerLayout.openDrawer(5);
	}

	public void openPhotoPager(List images, int position) {
		mPuzzlePagerController.show((ViewGroup) findViewById(android.R.id.content), images, position);
	}

	public void setPuzzleAlbum(PuzzleAlbum puzzleAlbum) {
		closeDrawer();
		mPuzzleBodyController.setPuzzleAlbum(puzzleAlbum);
	}

	private ContentObserver mContentObserver = new MediaContentObserver(PuzzleSelectActivity.this);

	Runnable mRefrashTask = new RefreshTask(this);
}
