/*
 * Describes one sticker (bundle name, icon address, file and thumbnail paths, download URL, effect
 * type and display flags) and can turn itself into a renderer effect. createEffect chooses a
 * concrete effect class from effectType and builds it over an EffectBundle made from path.
 * getEffect casts that effect to the renderer's type. Several accessor pairs are aliases over one
 * field, so a write through either name is seen by both. Equality is by bundleName, and the
 * Parcelable members carry fields in one fixed order.
 */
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

public class StickerItem implements Parcelable {

    /**
     * Identity of the sticker: equals compares only this field. getName, setName, getBundleName
     * and setBundleName all read or write it.
     */
    private String bundleName;
    private String displayName;
    /**
     * Icon address; setIcon, setIconUrl and setImageUrl all write this same field.
     */
    private String imageUrl;
    /**
     * Bundle file location. createEffect builds its EffectBundle from it, and setFilePath and
     * setPath both write it.
     */
    private String path;
    private String thumbPath;
    private int maxFace;
    /**
     * Selects the effect class in createEffect. 0 is the default type, and several values produce
     * no effect at all.
     */
    private int effectType;
    /**
     * Screen ratio, -1 until set or restored. getRatio, getScreenRatio and getScreen all return
     * it.
     */
    private int screen = -1;
    private int description;
    private boolean selected;
    private boolean enabled;
    private long createTime;
    // Download URL of the bundle; the downloader keys its tasks and file names on it.
    private String url;
    private int version;
    // 1 marks the built-in none sticker, 4 a bundle found in the local test folder.
    private int source;
    private boolean local;
    private int typeSize;
    private int movementRes;

    public StickerItem() {
    }

    /**
     * Reads in the same order writeToParcel writes, including description before screen. Shifting
     * one read misaligns every field after it.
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
        // Booleans travel as ints: writeToParcel writes 1 or 0, and any nonzero int reads back as
        // true.
        selected = in.readInt() != 0;
        enabled = in.readInt() != 0;
        createTime = in.readLong();
        url = in.readString();
        source = in.readInt();
        local = in.readInt() != 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Types 1, 2, 4, 5, 6 and 10 each get their own effect class wrapped around a new EffectBundle
     * for path. Any other value, such as 0 or 3, falls out of the switch and yields null, so
     * callers must handle a missing effect.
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

    /** The effect to load for this sticker, as the renderer's effect type (null for none). */
    public k4.a_2 getEffect() {
        // A null from createEffect passes through the cast unchanged.
        return (k4.a_2) createEffect();
    }

    /** The none sticker (no effect) has the path "none". */
    public boolean isNone() {
        return "none".equals(path);
    }

    public boolean isBuiltIn() {
        return source == 1;
    }

    /** Face tracking mode the sticker needs; every sticker type here tracks faces the same way. */
    public int getTrackMode() {
        return 0;
    }

    public String getName() {
        return bundleName;
    }

    public void setName(String name) {
        this.bundleName = name;
    }

    public void setIcon(String icon) {
        this.imageUrl = icon;
    }

    public String getIconUrl() {
        return imageUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.imageUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBundleUrl(String url) {
        this.url = url;
    }

    /**
     * Stores into thumbPath, the field setThumbPath also writes. path itself is set through
     * setFilePath or setPath.
     */
    public void setBundlePath(String bundlePath) {
        this.thumbPath = bundlePath;
    }

    public void setFilePath(String path) {
        this.path = path;
    }

    public int getType() {
        return effectType;
    }

    public void setType(int type) {
        this.effectType = type;
    }

    /**
     * Same field as getScreenRatio and getScreen.
     */
    public int getRatio() {
        return screen;
    }

    public int getScreenRatio() {
        return screen;
    }

    public void setScreenRatio(int screen) {
        this.screen = screen;
    }

    /**
     * Alias of getCreateTime over createTime; setTime likewise mirrors setCreateTime.
     */
    public long getTime() {
        return createTime;
    }

    public void setTime(long time) {
        this.createTime = time;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public int getTypeSize() {
        return typeSize;
    }

    public void setTypeSize(int typeSize) {
        this.typeSize = typeSize;
    }

    public int getMovementRes() {
        return movementRes;
    }

    public void setMovementRes(int movementRes) {
        this.movementRes = movementRes;
    }

    public String getBundleName() {
        return bundleName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only bundleName, compared through StringUtils.isEqual, decides equality. Two items with
     * different paths or types but the same bundle name are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StickerItem item = (StickerItem) o;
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
     * Type 0 is one of the values for which createEffect returns null.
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
     * Writes fifteen values in the order the Parcel constructor reads them. A new parceled field
     * must go at the same position in both.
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
        dest.writeString(url);
        dest.writeInt(source);
        dest.writeInt(local ? 1 : 0);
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

    /**
     * Parcelable factory. createFromParcel delegates to the protected Parcel constructor, and
     * newArray allocates an empty typed array.
     */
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
