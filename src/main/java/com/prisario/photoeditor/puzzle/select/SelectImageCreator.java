/*
 * Parcelable creator for SelectImage.
 */
package com.prisario.photoeditor.puzzle.select;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * createFromParcel hands the reading of the fields to SelectImage's Parcel constructor, and
 * newArray returns an array of nulls of the asked size.
 */
final class SelectImageCreator implements Parcelable.Creator<SelectImage> {
	@Override
	public SelectImage createFromParcel(Parcel in) {
		return new SelectImage(in);
	}

	@Override
	public SelectImage[] newArray(int size) {
		return new SelectImage[size];
	}
}
