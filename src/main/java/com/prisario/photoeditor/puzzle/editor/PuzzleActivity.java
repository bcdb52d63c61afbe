/*
 * Puzzle editor screen. It builds one PhotoHolder per image passed in the intent and hosts either
 * the template editor or the free-layout editor in a container, switching between them with two
 * tabs. Each editor's state is saved in PuzzleRegistry under its class's simple name when the
 * editor is replaced or the activity is destroyed. It is restored when an editor of that class is
 * created again. Image and skin picks go through PuzzleSelectActivity and come back to the current
 * editor through handleImageResult. Saving renders the editor's bitmap and writes it on a
 * background task, and the task's callback drives the save button and the progress display.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.Ids;
import com.prisario.photoeditor.Layouts;
import com.prisario.photoeditor.Strings;
import com.prisario.photoeditor.puzzle.PuzzleRegistry;
import com.prisario.photoeditor.puzzle.editor.free.FreeTemplateLoader;
import com.prisario.photoeditor.puzzle.editor.free.PuzzleFreeController;
import com.prisario.photoeditor.puzzle.editor.template.PuzzleTemplateController;
import com.prisario.photoeditor.puzzle.select.PuzzleProgressController;
import com.prisario.photoeditor.puzzle.select.PuzzleSelectActivity;
import com.prisario.photoeditor.puzzle.select.SelectImage;
import com.lb.library.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class PuzzleActivity extends Activity implements View.OnClickListener {
	public static final String KEY_IMGAGES = "images";
	public static final int REQUEST_PICK_IMAGE = 1;
	public static final int REQUEST_PICK_SKIN = 2;
	public static final String KEY_SAVE_DIR = "save_dir";
	private ViewGroup mContainer;
	/**
	 * Holders in the order of the intent's images; mirror copies are added by other code.
	 */
	private final ArrayList<PhotoHolder> mHoldList = new ArrayList<>();
	private EditorController mController;
	private SelectImage mQuerySelectImage;
	private View mSaveView;
	private PuzzleProgressController mPuzzleProgressController;
	private PuzzlePreference mPuzzleSharedPreference;

	/**
	 * Returns only the leading run of non-mirror holders, because the loop stops at the first
	 * mirror: [A, B, mirror, C] yields [A, B].
	 */
	private List getNoMirrorHolders() {
		List holders = new ArrayList();
		for (PhotoHolder holder : mHoldList) {
			if (holder.isMirror()) {
				break;
			}
			holders.add(holder);
		}
		return holders;
	}

	private void resumeControllerState() {
		if (mController != null) {
			// The key is the controller's simple class name, so the template editor and the free
			// editor each keep their own saved state.
			Object object = PuzzleRegistry.getValue(mController.getClass().getSimpleName());
			if (object != null) {
				mController.resumeEditorState(object);
			}
		}
	}

	private void saveControllerState() {
		if (mController != null) {
			PuzzleRegistry.putValue(mController.getClass().getSimpleName(), mController.saveEditorState());
		}
	}

	final void setSaveBtnEnabled(boolean enabled) {
		mSaveView.setEnabled(enabled);
		// A disabled button is dimmed to 60% opacity.
		mSaveView.setAlpha(enabled ? 1.0f : 0.6f);
	}

	private void switchController(int tag) {
		// Tag 0 selects the template editor; any other value selects free layout.
		boolean template = tag == 0 ? true : false;
		findViewById(Ids.puzzle_tab_template).setSelected(template);
		findViewById(Ids.puzzle_tab_free).setSelected(!template);
		// Saves the outgoing editor before it is replaced. On the first call mController is null
		// and nothing is saved.
		saveControllerState();
		if (template) {
			mController = new PuzzleTemplateController(this, mHoldList);
		} else {
			// The free editor gets a new filtered list, while the template editor shares mHoldList
			// itself.
			mController = new PuzzleFreeController(this, getNoMirrorHolders());
		}
		mController.attachToParent(mContainer);
		// State is restored after the editor is attached to the container.
		resumeControllerState();
	}

	public void clearSelectView() {
		if (mController instanceof PuzzleTemplateController) {
			((PuzzleTemplateController) mController).getTableLayout().clearSelect();
		}
	}

	public void doSaveOperation() {
		// Once every holder has been removed, saving does nothing.
		if (mHoldList.isEmpty()) {
			return;
		}
		Bitmap bitmap = null;
		try {
			// Running out of memory while rendering is caught and handled like a null bitmap: a
			// failure toast and no save.
			bitmap = mController.getSaveBitmap();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			ToastUtils.show(this, Strings.save_failed);
			return;
		}
		String saveDir = null;
		if (getIntent() != null) {
			saveDir = getIntent().getStringExtra(KEY_SAVE_DIR);
		}
		BitmapSaveTask saveTask = new BitmapSaveTask(getApplicationContext(), bitmap, saveDir);
		saveTask.setCallback(new SaveCallback(this));
		// Each save creates a new cached thread pool to run the task.
		saveTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
	}

	public PuzzleProgressController getPuzzleProgressController() {
		// Created lazily on first use and dismissed in onDestroy only if it exists.
		if (mPuzzleProgressController == null) {
			mPuzzleProgressController = new PuzzleProgressController(this);
		}
		return mPuzzleProgressController;
	}

	public PuzzlePreference getPuzzleSharedPreference() {
		return mPuzzleSharedPreference;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQUEST_PICK_IMAGE == requestCode) {
			// mQuerySelectImage, set by queryReplaceImage, names the image to swap. It is cleared
			// afterwards even when the pick is cancelled.
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri uri = data.getData();
				// Only the path part of the returned URI is used as the file path.
				String imagePath = uri.getPath();
				if (imagePath != null) {
					PuzzleRegistry.dispatchReplaceSelectImage(mQuerySelectImage, imagePath);
					mController.handleImageResult(requestCode, mQuerySelectImage, imagePath);
				}
			}
			mQuerySelectImage = null;
		} else if (REQUEST_PICK_SKIN == requestCode) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri uri = data.getData();
				String imagePath = uri.getPath();
				mController.handleImageResult(requestCode, null, imagePath);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Ids.puzzle_back) {
			onBackPressed();
		} else if (v.getId() == Ids.puzzle_save) {
			doSaveOperation();
		} else if (v.getId() == Ids.puzzle_tab_template) {
			// Clicking the tab that is already selected does nothing. Otherwise the choice is
			// stored, so the next launch opens the same editor.
			if (!v.isSelected()) {
				mPuzzleSharedPreference.setTag(0);
				switchController(0);
			}
		} else if (v.getId() == Ids.puzzle_tab_free) {
			if (!v.isSelected()) {
				mPuzzleSharedPreference.setTag(1);
				switchController(1);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList images = getIntent().getParcelableArrayListExtra(KEY_IMGAGES);
		// With no images the method returns before any layout, preference or editor is set up.
		if (images == null || images.isEmpty()) {
			return;
		}
		mPuzzleSharedPreference = new PuzzlePreference(this);
		// The free skin is reset to the first template's icon on every launch.
		getPuzzleSharedPreference().setFreeSkin(FreeTemplateLoader.getIconPath(0));
		mHoldList.clear();
		for (int i = 0; i < images.size(); i++) {
			SelectImage image = (SelectImage) images.get(i);
			PhotoHolder holder = new PhotoHolder(this, image);
			mHoldList.add(holder);
		}
		setContentView(Layouts.activity_puzzle);
		mContainer = (ViewGroup) findViewById(Ids.puzzle_container);
		mSaveView = findViewById(Ids.puzzle_save);
		mSaveView.setOnClickListener(this);
		findViewById(Ids.puzzle_back).setOnClickListener(this);
		findViewById(Ids.puzzle_tab_template).setOnClickListener(this);
		findViewById(Ids.puzzle_tab_free).setOnClickListener(this);
		int tag = mPuzzleSharedPreference.getTag();
		// Opens the editor stored by the last tab choice.
		switchController(tag);
		PuzzleRegistry.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		saveControllerState();
		PuzzleRegistry.removeActivity(this);
		mHoldList.clear();
		if (mPuzzleProgressController != null) {
			mPuzzleProgressController.dismiss();
		}
		// The image loader is released after the holders are cleared.
		com.prisario.photoeditor.puzzle.image.ImageLoader.release();
		super.onDestroy();
	}

	public void queryReplaceImage(SelectImage image) {
		mQuerySelectImage = image;
		Intent select = new Intent(this, PuzzleSelectActivity.class);
		select.setAction("action_pick_image");
		startActivityForResult(select, REQUEST_PICK_IMAGE);
	}

	public void querySkinImage() {
		Intent select = new Intent(this, PuzzleSelectActivity.class);
		select.setAction("action_pick_image");
		startActivityForResult(select, REQUEST_PICK_SKIN);
	}

	public void removeHolder(PhotoHolder photoHolder) {
		// Called when a sticker is deleted. The image also leaves the registry, and when no holder
		// is left the save button is disabled.
		mHoldList.remove(photoHolder);
		PuzzleRegistry.dispatchRemoveSelectImage(photoHolder.getSelectImage());
		if (mHoldList.isEmpty()) {
			setSaveBtnEnabled(false);
		}
	}

}
