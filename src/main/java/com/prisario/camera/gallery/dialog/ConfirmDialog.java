/*
 * Generic confirm dialog with OK and cancel buttons and an optional title and message. A null or
 * empty title or message leaves the layout's default text in place. OK dismisses the dialog, then
 * forwards the click to the listener; cancel only dismisses.
 */
package com.prisario.camera.gallery.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.camera.gallery.base.BaseDialog;

import hd.photo.video.selfie.camera.R;

public class ConfirmDialog extends BaseDialog {
	private final View.OnClickListener mSuccessListener;
	private final String title;
	private final String msg;


	public ConfirmDialog(Context context, View.OnClickListener successListener) {
		// Chains to the message constructor with a null message, which in turn passes a null
		// title.
		this(context, null, successListener);
	}

	public ConfirmDialog(Context context, String msg, View.OnClickListener successListener) {
		this(context, null, msg,successListener);
	}

	public ConfirmDialog(Context context, String title, String msg, View.OnClickListener successListener) {
		super(context);
		this.mSuccessListener = successListener;
		this.title = title;
		this.msg = msg;
	}

	@Override
	protected View getContentView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm, null);
		if (!TextUtils.isEmpty(title)) {
			TextView dialogTitle = view.findViewById(R.id.dialog_title);
			dialogTitle.setText(title);
		}
		if (!TextUtils.isEmpty(msg)) {
			TextView dialogMessage = view.findViewById(R.id.dialog_message);
			dialogMessage.setText(msg);
		}
		TextView okBtn = view.findViewById(R.id.dialog_button_ok);
		TextView cancelBtn = view.findViewById(R.id.dialog_button_cancel);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, and the listener then receives the OK button as
				// the clicked view.
				dismiss();
				if (null != mSuccessListener) {
					mSuccessListener.onClick(v);
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}
}
