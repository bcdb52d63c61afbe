/*
 * Lets the user preview one filter at a time on an image received as a byte array, and returns the
 * filtered result. onCreate decodes the bytes for display, and setFilter decodes the same bytes
 * again for every render, so filters never stack and only the last chosen one is visible.
 * oldFilter records chosen adapter positions as Integers and redoFilter holds undone ones.
 * FilterHolder pushes to oldFilter, the undo and redo buttons move entries between the two lists,
 * and FilterAdapter reads the last entry of oldFilter to highlight the current thumbnail.
 */
package com.prisario.photoeditor.photoeditor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import hd.photo.video.selfie.camera.R;
import com.prisario.photoeditor.filter.tool.FilterTools;
import com.prisario.photoeditor.model.IoUtils;
import com.prisario.photoeditor.puzzle.decoration.DividerDecoration;
import com.prisario.photoeditor.puzzle.transformation.PhotoTransformation;
import com.prisario.photoeditor.ui.PhotoEditorActivity;
import com.lb.library.image.ImageOptions;

import java.util.ArrayList;

/**
 * Photo filter editor
 */
public class PhotoEditorFilterActivity extends Activity implements View.OnClickListener {

	private Bitmap sourceBitmap;

	/**
	 * Raw bytes from the launching intent, kept so every filter render starts from the unfiltered
	 * image.
	 */
	private byte[] bitmapByte;

	private PhotoTransformation transformation;

	/**
	 * History of picked filter positions stored as Integer, where the last entry is the filter on
	 * screen; undone entries move to redoFilter, and a new pick clears redoFilter.
	 */
	ArrayList oldFilter = new ArrayList();
	ArrayList redoFilter = new ArrayList();

	private RecyclerView recyclerView;
	FilterAdapter filterAdapter;
	ImageView ivShow;
	View undoBtn;
	View redoBtn;

	private void initView(Bitmap orinalBitmap) {

		ivShow = (ImageView) findViewById(R.id.iv_show);
		ivShow.setImageBitmap(orinalBitmap);

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
		int padding = getResources().getDimensionPixelOffset(R.dimen.filter_item_space);
		recyclerView.addItemDecoration(new DividerDecoration(0, padding, 0));
		// The sides get the full item spacing and the top and bottom get half, e.g. a 16 px
		// spacing gives 16 px sides and 8 px top and bottom.
		recyclerView.setPadding(padding, padding / 2, padding, padding / 2);
		filterAdapter = new FilterAdapter(this);
		recyclerView.setAdapter(filterAdapter);

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		undoBtn = findViewById(R.id.btn_undo);
		undoBtn.setOnClickListener(this);
		redoBtn = findViewById(R.id.btn_redo);
		redoBtn.setOnClickListener(this);
		// Both history lists start empty, so undo and redo start disabled.
		setDoBtnEnable(false, undoBtn, redoBtn);
	}

	/**
	 * 返回device 是否支持
	 */
	final boolean isSupported(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Filter clicks in FilterHolder run only when this returns true, which depends on the
		// device's reqGlEsVersion.
		if (manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000) return true;
		return false;
	}

	/**
	 * 确认效果
	 */
	private void rememberState() {
		// With no history, nothing is returned and the activity just closes. Otherwise the last
		// picked filter is rendered again from the original bytes and sent back as a byte array
		// under result code 2, except that position 0 sends no result.
		if (oldFilter.size() > 0) {
			Integer type = (Integer) oldFilter.get(oldFilter.size() - 1);
			if (type == 0) {
				// 0代表原图，
			} else {
				Intent intent = new Intent();
				// 当前图片转为byte[]
				intent.putExtra(PhotoEditorActivity.BITMAP, IoUtils.toByteArray(setFilter(type)));
				setResult(2, intent);
			}
		}
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			onBackPressed();
		} else if (id == R.id.btn_confirm) {
			rememberState();
		} else if (id == R.id.btn_undo) {
			// Undoing the only entry shows the decoded original directly instead of running a
			// filter.
			if (oldFilter.size() == 1) {
				ivShow.setImageBitmap(sourceBitmap);
				redoFilter.add(oldFilter.get(0));
				oldFilter.remove(0);
			} else {
				// Otherwise the entry before the last becomes current, e.g. history [3, 7] renders
				// filter 3 and leaves redoFilter ending in 7.
				Integer filterId = (Integer) oldFilter.get(oldFilter.size() - 2);
				redoFilter.add(oldFilter.get(oldFilter.size() - 1));
				oldFilter.remove(oldFilter.size() - 1);
				Bitmap inputImagePrevious = setFilter(filterId);
				ivShow.setImageBitmap(inputImagePrevious);
			}
			filterAdapter.notifyDataSetChanged();
			setDoBtnEnable(true, redoBtn);
			if (oldFilter.size() == 0) {
				setDoBtnEnable(false, undoBtn);
			}
		} else if (id == R.id.btn_redo) {
			// Takes the last undone position, pushes it back onto oldFilter and renders it. The
			// redo button is disabled once redoFilter empties, so this branch expects a nonempty
			// list.
			Integer filterId = (Integer) redoFilter.get(redoFilter.size() - 1);
			oldFilter.add(redoFilter.get(redoFilter.size() - 1));
			setDoBtnEnable(true, undoBtn);
			redoFilter.remove(redoFilter.size() - 1);
			Bitmap inputImagePrevious = setFilter(filterId);
			ivShow.setImageBitmap(inputImagePrevious);
			if (redoFilter.size() == 0) {
				setDoBtnEnable(false, redoBtn);
			}
			filterAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_editor_filter);

		bitmapByte = getIntent().getByteArrayExtra(PhotoEditorActivity.BITMAP);
		sourceBitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);

		initView(sourceBitmap);
		transformation = new PhotoTransformation();

	}

	/**
	 * Disabled buttons are also dimmed to half opacity.
	 */
	public void setDoBtnEnable(boolean enabled, View... views) {
		for (View mView : views) {
			mView.setEnabled(enabled);
			mView.setAlpha(enabled ? 1f : 0.5f);
		}
	}

	/**
	 * Renders filter number position on a fresh decode of bitmapByte through the shared
	 * transformation, so the result never includes earlier filters.
	 */
	public Bitmap setFilter(int position) {
		transformation.setFilter(FilterTools.createFilter(position, this));
		ImageOptions options = new ImageOptions();
		Bitmap inputImage = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
		return transformation.apply(inputImage, options);
	}

}
