/*
 * A Parcelable record of one picked photo, holding its path and its place in the selection, which
 * is sent in an intent extra to the puzzle editor.
 */
package com.prisario.photoeditor.puzzle.select;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectImage implements Parcelable {
	public int position;

	public String path;

	public SelectImage() {

	}

	public SelectImage(String path) {
		this.path = path;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		SelectImage that = (SelectImage) o;
		if (position != that.position)
			return false;
		if (path != null)
			return path.equals(that.path);
		else
			return that.path == null;
	}

	@Override
	public int hashCode() {
		int result = position;
		result = 31 * result + (path != null ? path.hashCode() : 0);
		return result;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor's read order: position first, then
		// path.
		dest.writeInt(position);
		dest.writeString(path);
	}

	protected SelectImage(Parcel in) {
		position = in.readInt();
		path = in.readString();
	}

	public static final Creator CREATOR = new SelectImageCreator();
}
