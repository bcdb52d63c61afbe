/*
 * Picker listener that either opens the collage with the chosen photos plus a shop resource, or
 * returns the first chosen photo to the caller as the activity result. Any of the five setters
 * flips fromShop, which picks the branch in onPhotosSelected, so an untouched listener takes the
 * result branch. All fields travel through the Parcel so the choice survives being passed to the
 * picker screen.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.List;

/**
 * The editor library's own picker listener.
 *
 * <p>Opened from the shop with a resource (font, frame, layout or a group), it starts the grid
 * collage with the chosen photos and that resource. Otherwise the picker was opened to pick a
 * picture for an editor, and the first chosen photo goes back as the result under
 * "key_selected_photo".
 */
public class PhotoSelectListener implements IPhotoSelectListener {

    /**
     * Set only by the setters, and true even when the value set is null, since each setter sets it
     * unconditionally.
     */
    private boolean fromShop;
    private FontEntity font;
    private FrameBean.Frame frame;
    private Template template;
    /**
     * -1 is the default when no group type was given, matching the CollageParams default.
     */
    private int resourceType = -1;
    private String groupName;

    public PhotoSelectListener() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value.
     */
    protected PhotoSelectListener(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        fromShop = in.readInt() == 1;
        font = in.readParcelable(loader);
        frame = (FrameBean.Frame) in.readValue(loader);
        template = (Template) in.readValue(loader);
        resourceType = in.readInt();
        groupName = in.readString();
    }

    public void setFont(FontEntity font) {
        this.font = font;
        fromShop = true;
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        fromShop = true;
    }

    public void setTemplate(Template template) {
        this.template = template;
        fromShop = true;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
        fromShop = true;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
        fromShop = true;
    }

    @Override
    public void onPhotosSelected(PhotoSelectActivity activity, boolean fromSelfie, int selection, List<Photo> list) {
        // With nothing chosen the picker stays open and no result is set.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (fromShop) {
            // The resource fields are copied as they stand, so unset ones go over as null or -1.
            FeatureFlags.openCollage(activity, 0, new CollageParams().setPhotos(list)
                    .setFontEntity(font).setFrame(frame).setTemplate(template)
                    .setResourceType(resourceType).setUseGroupName(groupName));
        } else {
            Intent data = new Intent();
            data.putExtra("key_selected_photo", list.get(0));
            activity.setResult(Activity.RESULT_OK, data);
        }
        // Both branches close the picker after handing over the photos.
        activity.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fromShop ? 1 : 0);
        dest.writeParcelable(font, flags);
        dest.writeValue(frame);
        dest.writeValue(template);
        dest.writeInt(resourceType);
        dest.writeString(groupName);
    }

    public static final Creator<PhotoSelectListener> CREATOR = new Creator<PhotoSelectListener>() {
        @Override
        public PhotoSelectListener createFromParcel(Parcel in) {
            return new PhotoSelectListener(in);
        }

        @Override
        public PhotoSelectListener[] newArray(int size) {
            return new PhotoSelectListener[size];
        }
    };
}
