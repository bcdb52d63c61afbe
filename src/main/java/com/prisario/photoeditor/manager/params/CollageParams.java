/*
 * Builder-style parameters for the grid collage: each setter returns this so calls chain, as
 * PhotoSelectListener does. The EditorLaunchParams base reads and writes the shared fields first,
 * then this class appends its own. The subclass constructor and writeToParcel must therefore keep
 * the same order after the base. SaveCallback is itself Parcelable so the host's callback can
 * travel in the Intent.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.List;

/**
 * Parameters of the grid collage screen. Besides the photos it may carry a resource picked in the
 * shop (font, frame, layout template, or a background/sticker group by type and name) to apply at
 * start, and a callback told the saved paths.
 */
public class CollageParams extends EditorLaunchParams {

    /**
     * Intent extra key under which the screen expects these parameters.
     */
    public static final String EXTRA_PARAMS = "extra_collage_params";

    private FontEntity fontEntity;
    private FrameBean.Frame frame;
    private Template template;
    private int resourceType = -1;
    private String useGroupName;
    private SaveCallback callback;

    public CollageParams() {
    }

    /**
     * super(in) must run first because writeBase wrote the shared fields before these. The
     * remaining reads mirror writeToParcel in the same order.
     */
    protected CollageParams(Parcel in) {
        super(in);
        ClassLoader loader = getClass().getClassLoader();
        fontEntity = in.readParcelable(loader);
        // Frame and Template use readValue, matching writeValue, which stores a type tag with the
        // value so it can be rebuilt, including null.
        frame = (FrameBean.Frame) in.readValue(loader);
        template = (Template) in.readValue(loader);
        resourceType = in.readInt();
        useGroupName = in.readString();
        callback = in.readParcelable(loader);
    }

    /**
     * Goes through setPhotoList, which copies the list into a new ArrayList, so later changes to
     * the caller's list do not reach these params.
     */
    public CollageParams setPhotos(List<Photo> photos) {
        setPhotoList(photos);
        return this;
    }

    public CollageParams setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /**
     * Setters for inherited fields write the base's protected fields directly and return this
     * type, so chaining keeps CollageParams.
     */
    public CollageParams setGoHomeDelegate(com.prisario.photoeditor.manager.IGoHomeDelegate delegate) {
        this.goHomeDelegate = delegate;
        return this;
    }

    /** The save folder; null means the folder in AppSettings. */
    public String getFileName() {
        return savePath;
    }

    public FontEntity getFontEntity() {
        return fontEntity;
    }

    public CollageParams setFontEntity(FontEntity fontEntity) {
        this.fontEntity = fontEntity;
        return this;
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    public CollageParams setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        return this;
    }

    public Template getTemplate() {
        return template;
    }

    public CollageParams setTemplate(Template template) {
        this.template = template;
        return this;
    }

    /** Shop pager of the group to use at start (0 background, 1 sticker, 2 decorate), -1 for none. */
    public int getResourceType() {
        return resourceType;
    }

    public CollageParams setResourceType(int resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public String getUseGroupName() {
        return useGroupName;
    }

    public CollageParams setUseGroupName(String useGroupName) {
        this.useGroupName = useGroupName;
        return this;
    }

    public SaveCallback getCallback() {
        return callback;
    }

    public CollageParams setCallback(SaveCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first; the Parcel constructor reads them back in the same order.
        writeBase(dest, flags);
        dest.writeParcelable(fontEntity, flags);
        dest.writeValue(frame);
        dest.writeValue(template);
        dest.writeInt(resourceType);
        dest.writeString(useGroupName);
        dest.writeParcelable(callback, flags);
    }

    public static final Creator<CollageParams> CREATOR = new Creator<CollageParams>() {
        @Override
        public CollageParams createFromParcel(Parcel in) {
            return new CollageParams(in);
        }

        @Override
        public CollageParams[] newArray(int size) {
            return new CollageParams[size];
        }
    };

    /** Told the saved paths after a successful save. */
    public interface SaveCallback extends Parcelable {
        void onSaveCompleted(List<String> paths);
    }
}
