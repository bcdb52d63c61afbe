/*
 * Photo grid of the picker. images is read by the cells to open the pager on the whole album.
 */
package com.prisario.photoeditor.puzzle.select;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hd.photo.video.selfie.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each cell holder gets the controller, so taps on a photo reach it; the grid shows one cell per
 * path in images, in list order.
 */
final class PuzzleBodyAdapter extends RecyclerView.Adapter<PuzzleBodyController.PuzzleBodyHolder> {
	private final PuzzleBodyController controller;
	private final LayoutInflater inflater;
	/**
	 * Package-visible so cells can open the pager on the whole album; setImages refills this same
	 * list rather than swapping it.
	 */
	final List<String> images = new ArrayList<>();

	PuzzleBodyAdapter(PuzzleBodyController controller, LayoutInflater inflater) {
		this.controller = controller;
		this.inflater = inflater;
	}

	/**
	 * Copies the given paths over the old ones and redraws every cell; an empty list empties the
	 * grid, and later changes to the caller's list do not reach it.
	 */
	void setImages(List<String> list) {
		images.clear();
		images.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public PuzzleBodyController.PuzzleBodyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PuzzleBodyController.PuzzleBodyHolder(controller, inflater.inflate(R.layout.puzzle_body_item, parent, false));
	}

	@Override
	public void onBindViewHolder(PuzzleBodyController.PuzzleBodyHolder holder, int position) {
		// The position indexes images directly; it stays in range because getItemCount returns the
		// size of that list.
		holder.bindData(images.get(position));
	}

	@Override
	public int getItemCount() {
		return images.size();
	}
}
