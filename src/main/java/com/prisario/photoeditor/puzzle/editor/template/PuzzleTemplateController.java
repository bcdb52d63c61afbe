/*
 * Drives the template editor of the puzzle: the photos fill the cells of a square board in one of
 * three arrangements (a near-square grid, one column, one row). The layout button steps through
 * the arrangements and the spacing button through the gaps of TemplateSpacing; both choices are
 * kept in the activity's PuzzlePreference, the arrangement per photo count. Each cell is an
 * ImageView handed to its PhotoHolder, which loads the photo and opens the filter popup on a tap.
 */
package com.prisario.photoeditor.puzzle.editor.template;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.puzzle.editor.EditorController;
import com.prisario.photoeditor.puzzle.editor.PhotoHolder;
import com.prisario.photoeditor.puzzle.editor.PuzzleActivity;
import com.prisario.photoeditor.puzzle.editor.PuzzlePreference;
import com.prisario.photoeditor.puzzle.select.SelectImage;

import hd.photo.video.selfie.camera.R;

import java.util.List;

public final class PuzzleTemplateController implements EditorController, View.OnClickListener {
	/**
	 * Number of arrangements offered for each photo count.
	 */
	static final int TEMPLATE_COUNT = 3;

	private final PuzzleActivity activity;
	private final List<PhotoHolder> holders;
	private final View rootView;
	private final PuzzleTableLayout tableLayout;
	private final TextView spacingView;
	private final TemplateSpacing spacing = new TemplateSpacing();

	public PuzzleTemplateController(PuzzleActivity activity, List<PhotoHolder> holders) {
		this.activity = activity;
		this.holders = holders;
		rootView = activity.getLayoutInflater().inflate(R.layout.puzzle_template, null);
		tableLayout = (PuzzleTableLayout) rootView.findViewById(R.id.template_table);
		spacingView = (TextView) rootView.findViewById(R.id.template_spacing);
		spacingView.setOnClickListener(this);
		rootView.findViewById(R.id.template_layout).setOnClickListener(this);
		spacing.setSpacing(activity.getPuzzleSharedPreference().getStroke());
	}

	public PuzzleTableLayout getTableLayout() {
		return tableLayout;
	}

	/**
	 * Cells per row for count photos in arrangement index: 0 fills rows of ceil(sqrt(count)) with
	 * the remainder in the last row (5 photos: 3 + 2), 1 is one column, 2 is one row.
	 */
	static int[] getRows(int count, int index) {
		if (index == 1) {
			int[] rows = new int[count];
			for (int i = 0; i < count; i++) {
				rows[i] = 1;
			}
			return rows;
		} else if (index == 2) {
			return new int[]{count};
		}
		int columns = (int) Math.ceil(Math.sqrt(count));
		int rowCount = (count + columns - 1) / columns;
		int[] rows = new int[rowCount];
		for (int i = 0; i < rowCount; i++) {
			rows[i] = Math.min(columns, count - i * columns);
		}
		return rows;
	}

	private void applyTemplate() {
		PuzzlePreference preference = activity.getPuzzleSharedPreference();
		int index = preference.getTemplateIndex(holders.size()) % TEMPLATE_COUNT;
		tableLayout.setRows(getRows(holders.size(), index));
		tableLayout.setSpacing(spacing.getSpacingPx(activity));
		spacingView.setText(spacing.getSpacingLabelRes());
		spacingView.setCompoundDrawablesWithIntrinsicBounds(0, spacing.getSpacingIconRes(), 0, 0);
	}

	@Override
	public void attachToParent(ViewGroup parent) {
		parent.removeAllViews();
		parent.addView(rootView);
		if (tableLayout.getChildCount() == 0) {
			for (PhotoHolder holder : holders) {
				ImageView cell = new ImageView(activity);
				tableLayout.addView(cell);
				holder.setPhotoView(cell);
				holder.loadImage();
			}
		}
		applyTemplate();
	}

	@Override
	public void onClick(View v) {
		PuzzlePreference preference = activity.getPuzzleSharedPreference();
		if (v.getId() == R.id.template_spacing) {
			spacing.cycleSpacing();
			preference.setStroke(spacing.getSpacing());
		} else if (v.getId() == R.id.template_layout) {
			int count = holders.size();
			preference.setTemplateIndex(count, (preference.getTemplateIndex(count) + 1) % TEMPLATE_COUNT);
		}
		applyTemplate();
	}

	/**
	 * Draws the board on white at its on-screen size; null before it has been laid out.
	 */
	@Override
	public Bitmap getSaveBitmap() {
		if (tableLayout.getWidth() == 0 || tableLayout.getHeight() == 0) {
			return null;
		}
		tableLayout.clearSelect();
		Bitmap bitmap = Bitmap.createBitmap(tableLayout.getWidth(), tableLayout.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		tableLayout.draw(canvas);
		return bitmap;
	}

	@Override
	public void handleImageResult(int requestCode, SelectImage target, String imagePath) {
		for (PhotoHolder holder : holders) {
			if (holder.getSelectImage().equals(target)) {
				holder.replaceImageAndReset(imagePath);
			}
		}
	}

	@Override
	public void resumeEditorState(Object object) {
		spacing.setSpacing((Integer) object);
		applyTemplate();
	}

	@Override
	public Object saveEditorState() {
		return spacing.getSpacing();
	}
}
