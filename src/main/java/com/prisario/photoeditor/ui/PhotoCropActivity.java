/*
 * Crop screen for the image URI in its starting intent. On each onResume it shows a spinner and
 * loads that URI in the background through ImageLoadTask with a CropLoadCallback. onPause queues a
 * CropResetRunnable on the PhotoView before pausing it. Saving queues a CropSaveRunnable on the
 * same view, so the save runs in that view's queue with its other events. The spinner is shared
 * state that showProgressDialog and dismissProgressDialog create, reshow and drop.
 */
package com.prisario.photoeditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import hd.photo.video.selfie.camera.R;
import com.prisario.photoeditor.model.BitmapSaveTask;
import com.prisario.photoeditor.model.ImageLoadTask;
import com.prisario.photoeditor.photoeditor.action.CropView;
import com.prisario.photoeditor.view.PhotoView;
import com.prisario.photoeditor.view.SpinnerProgressDialog;
import com.prisario.photoeditor.view.photo.PhotoFactory;

import java.util.concurrent.Executors;

public class PhotoCropActivity extends Activity {
	Intent intent;
	CropView mCropView;
	PhotoView mPhotoView;
	PhotoFactory mPhoto;
	PhotoFactory mPhotoResult;
	String mSaveFileName;
	String ACTION_CROP = "com.android.camera.action.CROP";
	private SpinnerProgressDialog mSpinnerProgressDialog;
	/**
	 * Set on the first save and never cleared in this class, so later taps on save do nothing.
	 */
	private boolean isSaved = false;

	/**
	 * Requires mPhoto to be set. Until then a tap does nothing and isSaved stays false, so the
	 * user can try again.
	 */
	final void doSaveOperation() {
		if ((mPhoto != null) && !isSaved) {
			isSaved = true;
			showProgressDialog();
			mPhotoView.queue(new CropSaveRunnable(this));
		}
	}

	private void openPhoto() {
		showProgressDialog();
		CropLoadCallback callback = new CropLoadCallback(this);
		// Every call creates a new cached thread pool to run the load.
		new ImageLoadTask(this, callback).executeOnExecutor(Executors.newCachedThreadPool(), new Uri[] { intent.getData() });
	}

	public void dismissProgressDialog() {
		if (mSpinnerProgressDialog != null) {
			mSpinnerProgressDialog.dismiss();
			mSpinnerProgressDialog = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_crop);
		intent = getIntent();

		// The save file name is created once per instance, in onCreate.
		if (mSaveFileName == null) {
			mSaveFileName = BitmapSaveTask.createFileName();
		}

		mPhotoView = ((PhotoView) findViewById(R.id.crop_photo_view));
		mCropView = ((CropView) findViewById(R.id.crop_view));
		// The crop overlay starts hidden with View.GONE.
		mCropView.setVisibility(View.GONE);

		findViewById(R.id.btn_save).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doSaveOperation();
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgressDialog();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPhotoView.flush();
		mPhotoView.queueEvent(new CropResetRunnable(this));
		mPhotoView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPhotoView.onResume();
		openPhoto();
	}

	public void showProgressDialog() {
		// Creates the spinner on first use, or shows it again if it is hidden. After
		// dismissProgressDialog clears it, the next call creates a new one.
		if (mSpinnerProgressDialog == null) {
			mSpinnerProgressDialog = SpinnerProgressDialog.show((ViewGroup) findViewById(R.id.root_layout));
		} else if (!mSpinnerProgressDialog.isShowing()) {
			mSpinnerProgressDialog.show();
		}
	}
}
