/*
 * Maps a filter type number to the drawable icon and string name that the filter list shows for
 * it.
 */
package com.prisario.photoeditor.puzzle.editor;

import com.prisario.photoeditor.Drawables;
import com.prisario.photoeditor.Strings;

public final class FilterResources {
	/**
	 * Each check is a plain equality test, so their order has no effect on the result. Each type
	 * from 0 through 25 maps to the icon with the same number, and any other value falls back to
	 * the type 0 icon: getFilterIcon(26) and getFilterIcon(-1) both return filter_icon_0.
	 */
	public static int getFilterIcon(int typeId) {
		if (typeId == 0) {
			return Drawables.filter_icon_0;
		}
		if (typeId == 12) {
			return Drawables.filter_icon_12;
		}
		if (typeId == 4) {
			return Drawables.filter_icon_4;
		}
		if (typeId == 8) {
			return Drawables.filter_icon_8;
		}
		if (typeId == 7) {
			return Drawables.filter_icon_7;
		}
		if (typeId == 14) {
			return Drawables.filter_icon_14;
		}
		if (typeId == 16) {
			return Drawables.filter_icon_16;
		}
		if (typeId == 23) {
			return Drawables.filter_icon_23;
		}
		if (typeId == 15) {
			return Drawables.filter_icon_15;
		}
		if (typeId == 22) {
			return Drawables.filter_icon_22;
		}
		if (typeId == 9) {
			return Drawables.filter_icon_9;
		}
		if (typeId == 1) {
			return Drawables.filter_icon_1;
		}
		if (typeId == 6) {
			return Drawables.filter_icon_6;
		}
		if (typeId == 18) {
			return Drawables.filter_icon_18;
		}
		if (typeId == 2) {
			return Drawables.filter_icon_2;
		}
		if (typeId == 3) {
			return Drawables.filter_icon_3;
		}
		if (typeId == 17) {
			return Drawables.filter_icon_17;
		}
		if (typeId == 21) {
			return Drawables.filter_icon_21;
		}
		if (typeId == 5) {
			return Drawables.filter_icon_5;
		}
		if (typeId == 19) {
			return Drawables.filter_icon_19;
		}
		if (typeId == 20) {
			return Drawables.filter_icon_20;
		}
		if (typeId == 13) {
			return Drawables.filter_icon_13;
		}
		if (typeId == 10) {
			return Drawables.filter_icon_10;
		}
		if (typeId == 11) {
			return Drawables.filter_icon_11;
		}
		if (typeId == 24) {
			return Drawables.filter_icon_24;
		}
		if (typeId == 25) {
			return Drawables.filter_icon_25;
		}
		// Fallback for any number outside 0..25.
		return Drawables.filter_icon_0;
	}

	/**
	 * Works the same way as getFilterIcon but returns string resources. Each type from 0 through
	 * 25 returns the name with the same number, so a type's name and icon always share the same
	 * number. An unknown type returns filter_name_0, so getFilterName(30) shows the same label as
	 * type 0.
	 */
	public static int getFilterName(int typeId) {
		if (typeId == 0) {
			return Strings.filter_name_0;
		}
		if (typeId == 12) {
			return Strings.filter_name_12;
		}
		if (typeId == 4) {
			return Strings.filter_name_4;
		}
		if (typeId == 8) {
			return Strings.filter_name_8;
		}
		if (typeId == 7) {
			return Strings.filter_name_7;
		}
		if (typeId == 14) {
			return Strings.filter_name_14;
		}
		if (typeId == 16) {
			return Strings.filter_name_16;
		}
		if (typeId == 23) {
			return Strings.filter_name_23;
		}
		if (typeId == 15) {
			return Strings.filter_name_15;
		}
		if (typeId == 22) {
			return Strings.filter_name_22;
		}
		if (typeId == 9) {
			return Strings.filter_name_9;
		}
		if (typeId == 1) {
			return Strings.filter_name_1;
		}
		if (typeId == 6) {
			return Strings.filter_name_6;
		}
		if (typeId == 18) {
			return Strings.filter_name_18;
		}
		if (typeId == 2) {
			return Strings.filter_name_2;
		}
		if (typeId == 3) {
			return Strings.filter_name_3;
		}
		if (typeId == 17) {
			return Strings.filter_name_17;
		}
		if (typeId == 21) {
			return Strings.filter_name_21;
		}
		if (typeId == 5) {
			return Strings.filter_name_5;
		}
		if (typeId == 19) {
			return Strings.filter_name_19;
		}
		if (typeId == 20) {
			return Strings.filter_name_20;
		}
		if (typeId == 13) {
			return Strings.filter_name_13;
		}
		if (typeId == 10) {
			return Strings.filter_name_10;
		}
		if (typeId == 25) {
			return Strings.filter_name_25;
		}
		if (typeId == 11) {
			return Strings.filter_name_11;
		}
		if (typeId == 24) {
			return Strings.filter_name_24;
		}
		// Fallback for any number outside 0..25, matching the icon fallback.
		return Strings.filter_name_0;
	}
}
