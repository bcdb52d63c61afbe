/*
 * Album rows of the picker's drawer.
 */
package com.prisario.photoeditor.puzzle.select;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hd.photo.video.selfie.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per album, each holder built with the controller; rows keep the order of the list given
 * to setAlbums, which the load task fills with the all-photos album first.
 */
final class PuzzleMenuAdapter extends RecyclerView.Adapter<PuzzleMenuController.PuzzleMenuHolder> {
	private final PuzzleMenuController controller;
	private final LayoutInflater inflater;
	private final List<PuzzleAlbum> albums = new ArrayList<>();

	PuzzleMenuAdapter(PuzzleMenuController controller, LayoutInflater inflater) {
		this.controller = controller;
		this.inflater = inflater;
	}

	/**
	 * Copies the albums over the old ones and redraws every row; an empty list leaves the drawer
	 * empty.
	 */
	void setAlbums(List<PuzzleAlbum> list) {
		albums.clear();
		albums.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public PuzzleMenuController.PuzzleMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PuzzleMenuController.PuzzleMenuHolder(controller, inflater.inflate(R.layout.puzzle_menu_item, parent, false));
	}

	@Override
	public void onBindViewHolder(PuzzleMenuController.PuzzleMenuHolder holder, int position) {
		// The whole album object is bound, so the row reads its name, cover path and count from
		// it.
		holder.bindData(albums.get(position));
	}

	@Override
	public int getItemCount() {
		return albums.size();
	}
}
