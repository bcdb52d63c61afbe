/*
 * One row of the share list. It shows an app's icon and label and, when tapped, sends the image at
 * the activity's mImagePath straight to that app's activity with ACTION_SEND. The adapter creates
 * holders and calls bind to refill them as rows are reused, so the target package and class always
 * match the row on screen.
 */
package com.prisario.photoeditor.puzzle.share;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import hd.photo.video.selfie.camera.R;

import java.io.File;

class FilterHolder extends RecyclerView.ViewHolder implements OnClickListener {

	final PuzzleShareActivity activity;
	
	private ImageView mImageView;

	private TextView mTextView;

	/**
	 * Set only by bind, together with mActivityName, and used together with it to name the target
	 * component.
	 */
	private String mPackageName;
	private String mActivityName;

	public FilterHolder(PuzzleShareActivity activity, View view) {
		super(view);
		this.activity = activity;

		mImageView = (ImageView) view.findViewById(R.id.share_item_icon);
		mTextView = (TextView) view.findViewById(R.id.share_item_label);

		view.setOnClickListener(this);
	}

	public void bind(Drawable drawable, String text, String packageName, String activityName) {
		mImageView.setImageDrawable(drawable);
		mTextView.setText(text);
		mPackageName = packageName;
		mActivityName = activityName;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setComponent(new ComponentName(mPackageName, mActivityName));
			Uri uri = null;
			// 适配7.0
			if (Build.VERSION.SDK_INT >= 24) {
				uri = FileProvider.getUriForFile(activity.getApplicationContext(),
						activity.getString(R.string.file_provider_authority),
						new File(activity.mImagePath));
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
			if (uri == null)
				uri = Uri.fromFile(new File(activity.mImagePath));
			shareIntent.setDataAndType(uri, "image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(shareIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "Unable to share", Toast.LENGTH_SHORT).show();
		}
	}
}
