/*
 * Takes the result of the photo picker and sends the chosen photos to one of several editing
 * screens, chosen by the integer selection. It acts only when fromSelfie is true. Values 0 to 4
 * hand a params object to FeatureFlags, and 10 opens FUEditActivity directly. Like the home
 * delegate, it keeps no state and parcels as empty.
 */
package com.prisario.camera.utils;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.manager.IPhotoSelectListener;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.StitchParams;

import java.util.List;

import gallery.FileHelper;

import uri.UriUtils;

public class PhotoSelectImp implements IPhotoSelectListener {

    public PhotoSelectImp() {
    }

    @Override
    public void onPhotosSelected(PhotoSelectActivity activity, boolean fromSelfie, int selection, List<Photo> list) {

        // When fromSelfie is false, the method returns without doing anything.
        if (fromSelfie){
            // The external storage root plus "/DCIM/Pictures" is used as the save path, but only
            // the collage and freestyle branches pass it on.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/Pictures";
            if (selection == 0) {
                // The editor gets only the first photo, so the list must not be empty or get(0)
                // throws IndexOutOfBoundsException. Each branch passes its own fixed number and a
                // new GoHomeDelegate.
                FeatureFlags.openEditor(activity, 17, new EditorParams().setPhotoPath(list.get(0).getData()).setGoHomeDelegate(new GoHomeDelegate()));
            } else if (selection == 1) {
                FeatureFlags.openCollage(activity, 18, new CollageParams().setSavePath(path).setPhotos(list).setGoHomeDelegate(new GoHomeDelegate()));
            } else if (selection == 2) {
                FeatureFlags.openFreestyle(activity, 19, new FreestyleParams().setSavePath(path).setPhotos(list).setGoHomeDelegate(new GoHomeDelegate()));
            } else if (selection == 3) {
                // Stitch and multi-fit take the whole list and set no save path.
                FeatureFlags.openStitch(activity, 20, new StitchParams().setPhotos(list).setGoHomeDelegate(new GoHomeDelegate()));
            } else if (selection == 4) {
                FeatureFlags.openMultiFit(activity, 21, new MultiFitParams().setPhotos(list).setGoHomeDelegate(new GoHomeDelegate()));
            } else if (selection == 10) {
                // Read only the image bounds to build the entity without decoding pixels
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                String path2 = list.get(0).getData();
                // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
                // outHeight. If the file cannot be decoded, both are set to -1, and the entity is
                // built with those values.
                BitmapFactory.decodeFile(path2, options);
                ImageEntity entity = FileHelper.createImageEntity(path2, 1, options.outWidth, options.outHeight, 0L);
                // The entity also carries a content Uri made from the same path, which
                // FUEditActivity receives along with it.
                entity.setUri(UriUtils.pathToUri(activity, path2));
                FUEditActivity.start(activity, entity);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected PhotoSelectImp(Parcel in) {
    }

    public static final Parcelable.Creator<PhotoSelectImp> CREATOR = new Parcelable.Creator<PhotoSelectImp>() {
        @Override
        public PhotoSelectImp createFromParcel(Parcel source) {
            return new PhotoSelectImp(source);
        }

        @Override
        public PhotoSelectImp[] newArray(int size) {
            return new PhotoSelectImp[size];
        }
    };
}
