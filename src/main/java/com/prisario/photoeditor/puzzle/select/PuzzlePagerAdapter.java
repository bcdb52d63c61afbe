/*
 * Pages of the full-screen photo viewer: one PhotoPagerHolder per page, bound to the image at that
 * position and marked selected when the photo is already in the selection.
 */
package com.prisario.photoeditor.puzzle.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import hd.photo.video.selfie.camera.R;

import java.util.ArrayList;
import java.util.List;

final class PuzzlePagerAdapter extends PagerAdapter {
	private final PuzzlePagerController controller;
	private final LayoutInflater inflater;
	private final List<String> images = new ArrayList<>();

	PuzzlePagerAdapter(PuzzlePagerController controller, LayoutInflater inflater) {
		this.controller = controller;
		this.inflater = inflater;
	}

	void setImages(List<String> list) {
		images.clear();
		if (list != null) {
			images.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.puzzle_pager_item, container, false);
		PuzzlePagerController.PhotoPagerHolder holder = new PuzzlePagerController.PhotoPagerHolder(controller, view);
		String path = images.get(position);
		holder.bind(path, isSelected(path));
		container.addView(view);
		return holder;
	}

	private boolean isSelected(String path) {
		for (SelectImage image : controller.mActivity.getPuzzleSelectController().getSelectImageHolder().getImages()) {
			if (path.equals(image.path)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(((PuzzlePagerController.PhotoPagerHolder) object).itemView);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((PuzzlePagerController.PhotoPagerHolder) object).itemView == view;
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt after setImages, since the list may be another album.
		return POSITION_NONE;
	}
}
