/*
 * Offers grid and freestyle collage choices. Both clicks go to onClick, and the listener's boolean
 * result decides whether the dialog closes.
 */
package com.prisario.camera.gallery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.base.a.ColorThemeManager;
import com.prisario.camera.gallery.base.BaseDialog;
import com.prisario.camera.gallery.module.theme.view.ColorLinearLayout;

import hd.photo.video.selfie.camera.R;

public class CollageDialog extends BaseDialog implements View.OnClickListener {
	private final ActionListener mActionListener;

	public CollageDialog(Context context, int theme, ActionListener actionListener) {
		super(context, theme);
		mActionListener = actionListener;
	}

	public CollageDialog(Context context, ActionListener actionListener) {
		super(context);
		mActionListener = actionListener;
	}

	@Override
	protected View getContentView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_collage, null);
		view.findViewById(R.id.collage_grid).setOnClickListener(this);
		view.findViewById(R.id.collage_freestyle).setOnClickListener(this);
		ColorLinearLayout collageGrid = view.findViewById(R.id.collage_grid_layout);
		ColorLinearLayout collageFreestyle = view.findViewById(R.id.collage_freestyle_layout);
		// On a white theme both option rows are drawn without theme colour.
		if (ColorThemeManager.getInstance().getTheme().isWhite()) {
			collageGrid.setColorEnabled(false);
			collageFreestyle.setColorEnabled(false);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// With no listener, clicks do nothing and the dialog stays open.
		if (mActionListener == null) {
			return;
		}
		// Any id other than collage_freestyle is treated as a grid click; a false result from the
		// listener keeps the dialog open.
		if (v.getId() == R.id.collage_freestyle ? mActionListener.onFreestyleClick() : mActionListener.onGridClick()) {
			dismiss();
		}
	}

	public interface ActionListener {
		boolean onFreestyleClick();

		boolean onGridClick();
	}
}
