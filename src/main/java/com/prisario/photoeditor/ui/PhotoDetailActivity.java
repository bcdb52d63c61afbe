/*
 * Detail screen for one saved photo, whose content URI arrives in the starting intent. onCreate
 * resolves the URI to a file path, shows the photo's folder, and loads the bitmap in the
 * background through ImageLoadTask with a DetailBitmapCallback. The buttons share the photo,
 * delete it, set it as something, or close the screen. Every close goes through doBackOperation,
 * which sets the result for the caller and finishes. The URI and path are kept in fields because
 * delete needs both: the file to remove and the URI for the media record.
 */
package com.prisario.photoeditor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import hd.photo.video.selfie.camera.R;
import com.prisario.photoeditor.model.ImageLoadTask;
import com.prisario.photoeditor.model.IoUtils;

import java.io.File;
import java.util.concurrent.Executors;

public class PhotoDetailActivity extends Activity implements OnClickListener {
	String mPath;
	Uri mUri;
	ImageView mPhotoView;
	Bitmap mBitmap;

	/**
	 * resultCode follows Activity's values: -1 is RESULT_OK and 0 is RESULT_CANCELED. When hasData
	 * is true the photo's URI is returned; otherwise an empty intent is returned, which happens
	 * only after a delete.
	 */
	final void doBackOperation(int resultCode, boolean hasData) {
		Intent intent = new Intent();
		if (hasData) {
			intent.setData(mUri);
		}
		setResult(resultCode, intent);
		finish();
	}

	/**
	 * Confirm deletes the file first and removes the content entry only if that worked, so a
	 * failed file delete leaves the record in place. On success a short toast shows and the screen
	 * closes as canceled with no URI. On failure only the dialog closes and the screen stays open.
	 */
	private void doDeleteOperation() {
		View createView = getLayoutInflater().inflate(R.layout.dialog_delete, null);
		Button deleteButton = (Button) createView.findViewById(R.id.btn_delete_confirm);
		Button cancelButton = (Button) createView.findViewById(R.id.btn_delete_cancel);
		final Dialog dialog = new Dialog(this, R.style.dialog_style);
		dialog.setContentView(createView);
		dialog.setCancelable(true);
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				boolean isSuccess = mPath != null && new File(mPath).delete();
				if (isSuccess) {
					getContentResolver().delete(mUri, null, null);
				}
				if (isSuccess) {
					Toast.makeText(PhotoDetailActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
					doBackOperation(0, false);
				} else {
					Toast.makeText(PhotoDetailActivity.this, R.string.delete_failed, Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();

			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void doSetOperation() {
		try {
			// Offers, through a chooser, the apps that take an image by ATTACH_DATA, and grants
			// them read access to the URI.
			Intent intent = new Intent("android.intent.action.ATTACH_DATA");
			intent.setDataAndType(mUri, "image/*");
			intent.putExtra("mimeType", "image/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(intent, getString(R.string.set_as)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doShareOperation() {
		try {
			// Sends the URI with no explicit target and no chooser. If no app handles it, the
			// exception is printed and nothing else happens.
			Intent intent = new Intent("android.intent.action.SEND");
			intent.putExtra("android.intent.extra.STREAM", mUri);
			intent.setType("image/*");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openPhoto() {
		// Clears the old image first, so nothing stale shows while the new load runs on a fresh
		// cached thread pool.
		mPhotoView.setImageBitmap(null);
		DetailBitmapCallback abstractBitmapCallback = new DetailBitmapCallback(this);
		new ImageLoadTask(getApplicationContext(), abstractBitmapCallback).executeOnExecutor(Executors.newCachedThreadPool(), new Uri[] { mUri });
	}

	@Override
	public void onBackPressed() {
		// Back counts as canceled but still returns the URI, unlike done, which returns it with
		// RESULT_OK.
		doBackOperation(0, true);
	}
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			onBackPressed();
		} else if (view.getId() == R.id.detail_share) {
			doShareOperation();
		} else if (view.getId() == R.id.detail_delete) {
			doDeleteOperation();
		} else if (view.getId() == R.id.detail_set_as) {
			doSetOperation();
		} else if (view.getId() == R.id.detail_done) {
			doBackOperation(-1, true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_detail);
		mUri = getIntent().getData();
		mPath = IoUtils.getPathFromUri(getApplicationContext(), mUri);
		mPhotoView = (ImageView) findViewById(R.id.detail_photo);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.detail_share).setOnClickListener(this);
		findViewById(R.id.detail_delete).setOnClickListener(this);
		findViewById(R.id.detail_set_as).setOnClickListener(this);
		findViewById(R.id.detail_done).setOnClickListener(this);
		TextView textView = (TextView) findViewById(R.id.detail_path);
		// If the path could not be resolved, new File(null) throws, and the label keeps its text
		// from the layout.
		try {
			textView.setText(getString(R.string.photo_saved_path, new File(mPath).getParent()));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		openPhoto();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees any bitmap held in mBitmap once the screen is gone.
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
