package com.prisario.face.entity;

import android.os.Parcel;
import android.os.Parcelable;

import bundle.EffectBundle;

import com.lb.library.StringUtils;

import effect.Effect2;

import typefive.TypeFiveEffect;

import typefour.TypeFourEffect;

import typeone.TypeOneEffect;

import typesix.TypeSixEffect;

import typeten.TypeTenEffect;

import typetwo.TypeTwoEffect;

/**
 * Describes one sticker effect bundle. Equality is by bundleName only, so selection, path and
 * timestamps do not affect equals; hashCode is not overridden here.
 */
public class StickerItem implements Parcelable {

    private String bundleName;
    private String displayName;
    private String imageUrl;
    private String path;
    private String thumbPath;
    private int maxFace;
    private int effectType;
    /**
     * -1 is the default when no screen value has been set.
     */
    private int screen = -1;
    private int description;
    private boolean selected;
    private boolean enabled;
    private long createTime;

    public StickerItem() {
    }

    /**
     * Read order must mirror writeToParcel. Booleans travel as ints: anything non-zero reads back
     * as true.
     */
    protected StickerItem(Parcel in) {
        bundleName = in.readString();
        displayName = in.readString();
        imageUrl = in.readString();
        path = in.readString();
        thumbPath = in.readString();
        maxFace = in.readInt();
        effectType = in.readInt();
        description = in.readInt();
        screen = in.readInt();
        selected = in.readInt() != 0;
        enabled = in.readInt() != 0;
        createTime = in.readLong();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Builds the effect for effectType using the bundle at path. Types 0, 3, 7, 8, 9 and any other
     * value return null, so callers must handle null, including for the default type 0.
     */
    public Effect2 createEffect() {
        switch (effectType) {
            case 1:
                return new TypeOneEffect(new EffectBundle(path));
            case 2:
                return new TypeTwoEffect(new EffectBundle(path));
            case 4:
                return new TypeFourEffect(new EffectBundle(path));
            case 5:
                return new TypeFiveEffect(new EffectBundle(path));
            case 6:
                return new TypeSixEffect(new EffectBundle(path));
            case 10:
                return new TypeTenEffect(new EffectBundle(path));
        }
        return null;
    }

    public String getBundleName() {
        return bundleName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StickerItem item = (StickerItem) o;
        // Compared through StringUtils.isEqual, which is expected to treat two null names as
        // equal.
        return StringUtils.isEqual(bundleName, item.bundleName);
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public int getDescription() {
        return description;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getEffectType() {
        return effectType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMaxFace() {
        return maxFace;
    }

    public int getScreen() {
        return screen;
    }

    /**
     * effectType 0 is the default type; createEffect yields null for it.
     */
    public boolean isDefaultType() {
        return effectType == 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * The label "Effect" differs from the class name, and displayName, thumbPath, selected,
     * enabled and createTime are left out of the text.
     */
    @Override
    public String toString() {
        return "Effect{" +
                "bundleName='" + bundleName + '\'' +
                ", imageUrl=" + imageUrl +
                ", path='" + path + '\'' +
                ", maxFace=" + maxFace +
                ", effectType=" + effectType +
                ", screen=" + screen +
                ", description=" + description +
                '}';
    }

    public void setDescription(int description) {
        this.description = description;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    /**
     * The two booleans are written as 1 or 0, and the long goes last; the constructor depends on
     * this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bundleName);
        dest.writeString(displayName);
        dest.writeString(imageUrl);
        dest.writeString(path);
        dest.writeString(thumbPath);
        dest.writeInt(maxFace);
        dest.writeInt(effectType);
        dest.writeInt(description);
        dest.writeInt(screen);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeLong(createTime);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMaxFace(int maxFace) {
        this.maxFace = maxFace;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public static final Creator<StickerItem> CREATOR = new Creator<StickerItem>() {
        @Override
        public StickerItem createFromParcel(Parcel in) {
            return new StickerItem(in);
        }

        @Override
        public StickerItem[] newArray(int size) {
            return new StickerItem[size];
        }
    };
}
