/*
 * The template grid of the puzzle editor: a square board cut into rows of equal cells, one child
 * view per cell in row order, with the same gap between cells and around the edge.
 */
package com.prisario.photoeditor.puzzle.editor.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PuzzleTableLayout extends ViewGroup {
	/**
	 * Number of cells in each row, top to bottom.
	 */
	private int[] rows = new int[0];
	private int spacing;

	public PuzzleTableLayout(Context context) {
		super(context);
	}

	public PuzzleTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRows(int[] rows) {
		this.rows = rows;
		requestLayout();
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
		requestLayout();
	}

	/**
	 * Unmarks every cell, so no photo shows as chosen.
	 */
	public void clearSelect() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(false);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The board is square: its side is the smaller of the two offered sizes.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
		int index = 0;
		for (int r = 0; r < rows.length; r++) {
			int cellHeight = cellSize(side, rows.length);
			int cellWidth = cellSize(side, rows[r]);
			for (int c = 0; c < rows[r] && index < getChildCount(); c++, index++) {
				getChildAt(index).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
			}
		}
		setMeasuredDimension(side, side);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int side = getMeasuredWidth();
		int cellHeight = cellSize(side, rows.length);
		int index = 0;
		for (int row = 0; row < rows.length; row++) {
			int cellWidth = cellSize(side, rows[row]);
			int top = spacing + row * (cellHeight + spacing);
			for (int c = 0; c < rows[row] && index < getChildCount(); c++, index++) {
				int left = spacing + c * (cellWidth + spacing);
				View child = getChildAt(index);
				child.layout(left, top, left + cellWidth, top + cellHeight);
			}
		}
	}

	/**
	 * Size of one of count cells along a side, after the count + 1 gaps.
	 */
	private int cellSize(int side, int count) {
		return count == 0 ? 0 : Math.max(0, (side - spacing * (count + 1)) / count);
	}
}
