/*
 * Describes an aspect-ratio choice by position, name, drawable, width and height, and can be sent
 * through a Parcel. getRatioEntity looks a ratio up by position in a freshly built list. Equality
 * depends on position alone, so changing width or height keeps an entity equal to the others at
 * its position.
 */
package com.prisario.photoeditor.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.utils.EditorListUtils;

import java.util.List;
import java.util.Objects;

public class RatioEntity implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order position, name, drawable, width, height. readFromParcel and
     * the Parcel constructor read them back in that same order, so all three must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.ratioName);
        dest.writeInt(this.drawableId);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
    }

    public void readFromParcel(Parcel source) {
        this.position = source.readInt();
        this.ratioName = source.readString();
        this.drawableId = source.readInt();
        this.width = source.readFloat();
        this.height = source.readFloat();
    }

    private int position;
    private String ratioName;
    private int drawableId;
    private float width;
    private float height;


    /**
     * Builds a new ratio list from EditorListUtils on each call and returns the first entry whose
     * position matches. If nothing matches it returns the entry at index 3, so that list needs at
     * least four entries.
     */
    public static RatioEntity getRatioEntity(Context context, int position) {
        List<RatioEntity> editorRatios = EditorListUtils.createRatios(context);
        for (RatioEntity ratioEntity : editorRatios) {
            if (ratioEntity.getPosition() == position) {
                return ratioEntity;
            }
        }
        return editorRatios.get(3);
    }

    public RatioEntity(int position, String ratioName, int drawableId, float width, float height) {
        this.position = position;
        this.ratioName = ratioName;
        this.drawableId = drawableId;
        this.width = width;
        this.height = height;
    }

    protected RatioEntity(Parcel in) {
        this.position = in.readInt();
        this.ratioName = in.readString();
        this.drawableId = in.readInt();
        this.width = in.readFloat();
        this.height = in.readFloat();
    }

    public static final Creator<RatioEntity> CREATOR = new Creator<RatioEntity>() {
        @Override
        public RatioEntity createFromParcel(Parcel source) {
            return new RatioEntity(source);
        }

        @Override
        public RatioEntity[] newArray(int size) {
            return new RatioEntity[size];
        }
    };

    public int getDrawableId() {
        return drawableId;
    }

    /**
     * Only position is compared, so two entities with the same position but different sizes are
     * equal. hashCode uses the same single field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RatioEntity that = (RatioEntity) o;
        return position == that.position;
    }

    @Override
    public int hashCode() {
        return Objects.hash(position);
    }

    public float getHeight() {
        return height;
    }

    public int getPosition() {
        return position;
    }

    public String getRatioName() {
        return ratioName;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Width and height are the only mutable fields. Neither one takes part in equals or hashCode.
     */
    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
