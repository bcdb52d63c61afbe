/*
 * Process-wide static store shared by the puzzle screens, holding a key-value map and a stack of
 * registered activities. Stored values last only while at least one registered activity remains.
 * Finishing the flow closes the activities from newest to oldest and then wipes the values.
 */
package com.prisario.photoeditor.puzzle;

import android.app.Activity;

import com.prisario.photoeditor.puzzle.select.PuzzleSelectActivity;
import com.prisario.photoeditor.puzzle.select.SelectImage;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PuzzleRegistry {

	private static final Map values = new HashMap(2);
	private static final List activities = new LinkedList();


	public static Object getValue(final String keyName) {
		return values.get(keyName);
	}

	public static void clearValues() {
		values.clear();
	}

	/**
	 * A null value deletes the key, so getValue returns null for a key that is absent either way.
	 */
	public static void putValue(String keyName, Object value) {
		if (value == (null)) {
			values.remove(keyName);
		} else {
			values.put(keyName, value);
		}
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Removing the last registered activity also drops every stored value.
	 */
	public static void removeActivity(Activity activity) {
		activities.remove(activity);
		if (activities.isEmpty()) {
			clearValues();
		}
	}

	/**
	 * Pops from the end, so the most recently added activity goes first. A PuzzleSelectActivity is
	 * handed the uri instead of being finished here.
	 */
	public static void finishAllActivities(String uri) {
		while (!activities.isEmpty()) {
			Activity activity = (Activity) activities.remove(activities.size() - 1);
			if (activity != null) {
				if (activity instanceof PuzzleSelectActivity) {
					((PuzzleSelectActivity) activity).handlePuzzleSucceedUri(uri);
				} else {
					activity.finish();
				}
			}
		}
		clearValues();
	}

	/**
	 * Forwards the change to the controller of each registered PuzzleSelectActivity, so their
	 * selections stay in step.
	 */
	public static void dispatchRemoveSelectImage(SelectImage selectImage) {
		for (Activity activity : (List<Activity>) activities) {
			if (activity != null && activity instanceof PuzzleSelectActivity) {
				((PuzzleSelectActivity) activity).getPuzzleSelectController().removeSelectImage(selectImage);
			}
		}
	}

	public static void dispatchReplaceSelectImage(SelectImage selectImage, String path) {
		for (Activity activity : (List<Activity>) activities) {
			if (activity != null && activity instanceof PuzzleSelectActivity) {
				((PuzzleSelectActivity) activity).getPuzzleSelectController().replaceSelectImage(selectImage, path);
			}
		}
	}
}
