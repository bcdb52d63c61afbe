/*
 * Asks whether to copy or move mFileSize pictures into the named album. A toggle image switches
 * between copy and move and rewrites the first message to match. OK dismisses the dialog and
 * reports the toggle state to the listener as isMove.
 */
package com.prisario.camera.gallery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.camera.gallery.base.BaseDialog;
import com.prisario.gallery.module.theme.view.ColorImageView;

import hd.photo.video.selfie.camera.R;

public class AddToDialog extends BaseDialog {
	private final String mAlbumName;
	/**
	 * Picks the plural string only when greater than 1: 3 gives the plural form with 3, while 1
	 * and 0 both give the singular form.
	 */
	private final int mFileSize;
	private final SuccessListener mSuccessListener;

	public AddToDialog(Context context, int fileSize, String albumName, SuccessListener successListener) {
		super(context);
		this.mFileSize = fileSize;
		this.mAlbumName = albumName;
		this.mSuccessListener = successListener;
	}

	@Override
	protected View getContentView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_to_album, null);
		final TextView dialogMsg1 = view.findViewById(R.id.dialog_message1);
		final TextView dialogMsg2 = view.findViewById(R.id.dialog_message2);
		TextView deleteSource = view.findViewById(R.id.delete_source_file);
		deleteSource.setText(mContext.getString(R.string.delete_source_files));
		dialogMsg1.setText(mContext.getString(mFileSize > 1 ? R.string.copy_pictures_to : R.string.copy_picture_to, mFileSize));
		dialogMsg2.setText(mContext.getString(R.string.add_to_album_name, mAlbumName));
		final ColorImageView check = view.findViewById(R.id.delete_source);
		// Starts unselected and uncoloured, which means copy mode.
		check.setColorEnabled(false);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selection and colour are flipped together, so the colour always shows whether
				// move mode is on.
				boolean selected = !check.isSelected();
				check.setSelected(selected);
				check.setColorEnabled(selected);
				dialogMsg1.setText(selected
						? mContext.getString(mFileSize > 1 ? R.string.move_pictures_to : R.string.move_picture_to, mFileSize)
						: mContext.getString(mFileSize > 1 ? R.string.copy_pictures_to : R.string.copy_picture_to, mFileSize));
			}
		});
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs.
				dismiss();
				if (null != mSuccessListener) {
					// The state is read at click time, so the last toggle decides between copy and
					// move.
					mSuccessListener.onSuccess(check.isSelected());
				}
			}
		});
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}

	public interface SuccessListener {
		void onSuccess(boolean isMove);
	}
}
