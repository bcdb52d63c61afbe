package com.prisario.photoeditor.manager;

import android.os.Parcelable;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

/**
 * Told when the user confirms a selection in the photo picker. {@code selection} is the picker
 * type the caller asked for; {@code fromSelfie} is true when the picker was opened with a type
 * (from the host app's home screen) rather than a type mode.
 */
public interface IPhotoSelectListener extends Parcelable {

    void onPhotosSelected(PhotoSelectActivity activity, boolean fromSelfie, int selection, List<Photo> list);
}
