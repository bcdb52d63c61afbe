/*
 * The ordered list of photos chosen for the puzzle. The editor has templates for up to MAX_COUNT
 * photos, so isFull stops further picks at that size.
 */
package com.prisario.photoeditor.puzzle.select;

import java.util.ArrayList;
import java.util.List;

public final class SelectImageHolder {
	/**
	 * Largest number of photos one puzzle takes.
	 */
	public static final int MAX_COUNT = 9;

	private final ArrayList<SelectImage> images = new ArrayList<>();

	public void add(String path) {
		images.add(new SelectImage(path));
	}

	/**
	 * Adds the paths in order, stopping once the holder is full.
	 */
	public void addAll(List<String> paths) {
		for (String path : paths) {
			if (isFull()) {
				break;
			}
			add(path);
		}
	}

	public int count() {
		return images.size();
	}

	public SelectImage get(int position) {
		return images.get(position);
	}

	/**
	 * The live list, in selection order.
	 */
	public ArrayList<SelectImage> getImages() {
		return images;
	}

	public boolean isFull() {
		return images.size() >= MAX_COUNT;
	}

	/**
	 * Removes the entry with the same path; the editor's copies carry their own position, so
	 * matching by path keeps both sides in step.
	 */
	public void remove(SelectImage image) {
		for (int i = 0; i < images.size(); i++) {
			if (samePath(images.get(i), image)) {
				images.remove(i);
				return;
			}
		}
	}

	public void removeAt(int position) {
		images.remove(position);
	}

	public void replace(SelectImage image, String newPath) {
		for (SelectImage item : images) {
			if (samePath(item, image)) {
				item.path = newPath;
				return;
			}
		}
	}

	private static boolean samePath(SelectImage a, SelectImage b) {
		return b != null && (a.path == null ? b.path == null : a.path.equals(b.path));
	}
}
