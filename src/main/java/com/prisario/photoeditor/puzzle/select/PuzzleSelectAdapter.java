/*
 * The strip of chosen photos; its items are the controller's SelectImageHolder.
 */
package com.prisario.photoeditor.puzzle.select;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hd.photo.video.selfie.camera.R;

/**
 * Keeps no list of its own: size and items come from the controller's SelectImageHolder on each
 * call, so the strip matches it only after the adapter is notified of each change.
 */
final class PuzzleSelectAdapter extends RecyclerView.Adapter<PuzzleSelectController.PuzzleBodyHolder> {
	final PuzzleSelectController controller;
	private final LayoutInflater inflater;

	PuzzleSelectAdapter(PuzzleSelectController controller, LayoutInflater inflater) {
		this.controller = controller;
		this.inflater = inflater;
	}

	@Override
	public PuzzleSelectController.PuzzleBodyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PuzzleSelectController.PuzzleBodyHolder(controller, inflater.inflate(R.layout.puzzle_select_item, parent, false));
	}

	@Override
	public void onBindViewHolder(PuzzleSelectController.PuzzleBodyHolder holder, int position) {
		// Only the photo's path reaches the cell; its place in the selection order is this
		// position.
		holder.bindData(controller.mSelectImageHolder.get(position).path);
	}

	@Override
	public int getItemCount() {
		return controller.mSelectImageHolder.count();
	}
}
