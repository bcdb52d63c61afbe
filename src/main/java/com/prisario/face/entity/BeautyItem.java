/*
 * Holds one beauty adjustment or filter: its type, icon and name resource ids, the key the effect
 * setter knows it by, and its current, off, preset and bound values. applyTo turns the current
 * value into a level through ProgressMath with the item's bounds, then uses fuKey to call exactly
 * one BeautyEffectSetter method. For slider types with an unlisted key, it falls back to a named
 * filter. Equality and hashing use fuKey alone, so collections treat items that share a key as
 * one. The Parcelable members write and read the fields in one fixed order.
 */
package com.prisario.face.entity;

import android.os.Parcel;
import android.os.Parcelable;

import beauty.BeautyEffectSetter;

import com.lb.library.progress.ProgressMath;

import numeric.FloatCompare;

public class BeautyItem implements Parcelable {
    /**
     * Item kind: 2 and 3 count as slider types for the filter fallback in applyTo, and 3 with the
     * key "origin" marks the origin item.
     */
    private int type;
    private int iconId;
    private int nameId;
    private String fuKey;// 美颜道具FUKey,滤镜是滤镜名称
    private float value;// 美颜滤镜当前值
    private float offValue;// 关闭时的值
    private float presetValue;// 美颜推荐值
    /**
     * Bounds passed to ProgressMath.mapToRange in applyTo, defaulting to 0 and 1. Only maxValue
     * has a setter here, so minValue changes only when restored from a parcel.
     */
    private float minValue = 0.0F;
    private float maxValue = 1.0F;

    public BeautyItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Both must change together,
     * or every later field is read from the wrong slot.
     */
    protected BeautyItem(Parcel in) {
        type = in.readInt();
        iconId = in.readInt();
        nameId = in.readInt();
        fuKey = in.readString();
        value = in.readFloat();
        offValue = in.readFloat();
        presetValue = in.readFloat();
        minValue = in.readFloat();
        maxValue = in.readFloat();
    }

    /**
     * Each comparison puts the constant first, so a null fuKey matches no named key without
     * throwing. The first matching key wins and makes a single setter call. An unlisted key
     * reaches the filter branch only for slider types; any other item leaves the setter untouched.
     */
    public void applyTo(BeautyEffectSetter setter) {
        // The stored value and the item's bounds go through ProgressMath.mapToRange. The level
        // that comes back is what every branch below sends.
        float realVal = ProgressMath.mapToRange(minValue, maxValue, value);
        if ("blur_level".equals(fuKey)) {
            setter.setBlurLevel(realVal);
        } else if ("color_level".equals(fuKey)) {
            setter.setColorLevel(realVal);
        } else if ("red_level".equals(fuKey)) {
            setter.setRedLevel(realVal);
        } else if ("eye_bright".equals(fuKey)) {
            setter.setEyeBright(realVal);
        } else if ("tooth_whiten".equals(fuKey)) {
            setter.setToothWhiten(realVal);
        } else if ("remove_pouch_strength".equals(fuKey)) {
            setter.setRemovePouchStrength(realVal);
        } else if ("remove_nasolabial_folds_strength".equals(fuKey)) {
            setter.setRemoveNasolabialFoldsStrength(realVal);
        } else if ("sharpen".equals(fuKey)) {
            setter.setSharpen(realVal);
        } else if ("face_threed".equals(fuKey)) {
            setter.setFaceThreed(realVal);
        } else if ("cheek_thinning".equals(fuKey)) {
            setter.setCheekThinning(realVal);
        } else if ("cheek_v".equals(fuKey)) {
            setter.setCheekV(realVal);
        } else if ("cheek_narrow_mode2".equals(fuKey)) {
            setter.setCheekNarrow(realVal);
        } else if ("cheek_small_mode2".equals(fuKey)) {
            setter.setCheekSmall(realVal);
        } else if ("eye_enlarging_mode2".equals(fuKey)) {
            setter.setEyeEnlarging(realVal);
        } else if ("intensity_chin".equals(fuKey)) {
            setter.setIntensityChin(realVal);
        } else if ("intensity_forehead_mode2".equals(fuKey)) {
            setter.setIntensityForehead(realVal);
        } else if ("intensity_nose_mode2".equals(fuKey)) {
            setter.setIntensityNose(realVal);
        } else if ("intensity_mouth".equals(fuKey)) {
            setter.setIntensityMouth(realVal);
        } else if ("intensity_canthus".equals(fuKey)) {
            setter.setIntensityCanthus(realVal);
        } else if ("intensity_eye_space".equals(fuKey)) {
            setter.setIntensityEyeSpace(realVal);
        } else if ("intensity_eye_rotate".equals(fuKey)) {
            setter.setIntensityEyeRotate(realVal);
        } else if ("intensity_long_nose".equals(fuKey)) {
            setter.setIntensityLongNose(realVal);
        } else if ("intensity_philtrum".equals(fuKey)) {
            setter.setIntensityPhiltrum(realVal);
        } else if ("intensity_smile".equals(fuKey)) {
            setter.setIntensitySmile(realVal);
        } else if ("cheek_short".equals(fuKey)) {
            setter.setCheekShort(realVal);
        } else if ("intensity_cheekbones".equals(fuKey)) {
            setter.setIntensityCheekbones(realVal);
        } else if ("intensity_lower_jaw".equals(fuKey)) {
            setter.setIntensityLowerJaw(realVal);
        } else if ("intensity_eye_circle".equals(fuKey)) {
            setter.setIntensityEyeCircle(realVal);
        } else if ("intensity_brow_height".equals(fuKey)) {
            setter.setIntensityBrowHeight(realVal);
        } else if ("intensity_brow_space".equals(fuKey)) {
            setter.setIntensityBrowSpace(realVal);
        } else if ("intensity_eye_lid".equals(fuKey)) {
            setter.setIntensityEyeLid(realVal);
        } else if ("intensity_eye_height".equals(fuKey)) {
            setter.setIntensityEyeHeight(realVal);
        } else if ("intensity_brow_thick".equals(fuKey)) {
            setter.setIntensityBrowThick(realVal);
        } else if ("intensity_lip_thick".equals(fuKey)) {
            setter.setIntensityLipThick(realVal);
        } else if (isSliderType()) {
            // 其余类型以 FUKey 作为名称切换后再设置强度
            if (!fuKey.equals(setter.getFilterName())) {
                // The filter name is pushed only when it differs from the setter's current name,
                // so repeating a call for the same filter only updates its level.
                setter.setFilterName(fuKey);
            }
            setter.setFilterLevel(realVal);
        }
    }

    public String getFuKey() {
        return fuKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equality rests on fuKey alone, and two null keys match. Value, type and bounds are ignored,
     * so a copy with an edited value still equals the original.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BeautyItem that = (BeautyItem) o;

        return fuKey != null ? fuKey.equals(that.fuKey) : that.fuKey == null;
    }

    public int getIconId() {
        return iconId;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    /**
     * Hashes the same single key that equals compares, keeping the two consistent. A null key
     * hashes to 0.
     */
    @Override
    public int hashCode() {
        return fuKey != null ? fuKey.hashCode() : 0;
    }

    public int getNameId() {
        return nameId;
    }

    public float getOffValue() {
        return offValue;
    }

    public float getPresetValue() {
        return presetValue;
    }

    public int getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    /**
     * applyTo uses this test to decide whether an unlisted key is taken as a filter name.
     */
    public boolean isSliderType() {
        return type == 2 || type == 3;
    }

    /**
     * The float comparison is left to FloatCompare.notEqual rather than a plain != on the two
     * values; the same holds for isDifferentFromPreset.
     */
    public boolean isDifferentFromOff() {
        return FloatCompare.notEqual(value, offValue);
    }

    public boolean isOrigin() {
        return type == 3 && "origin".equals(fuKey);
    }

    public boolean isDifferentFromPreset() {
        return FloatCompare.notEqual(value, presetValue);
    }

    public void setFuKey(String fuKey) {
        this.fuKey = fuKey;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    @Override
    public String toString() {
        return "BeautyItem{" +
                "mType=" + type +
                ", mIconId=" + iconId +
                ", mNameId=" + nameId +
                ", mFUKey='" + fuKey + '\'' +
                ", mValue=" + value +
                ", mOffValue=" + offValue +
                ", mPresetValue=" + presetValue +
                ", mMinValue=" + minValue +
                ", mMaxValue=" + maxValue +
                '}';
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public void setOffValue(float offValue) {
        this.offValue = offValue;
    }

    /**
     * Writes nine values: three ints, the key, then five floats. They go in the order the Parcel
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(iconId);
        dest.writeInt(nameId);
        dest.writeString(fuKey);
        dest.writeFloat(value);
        dest.writeFloat(offValue);
        dest.writeFloat(presetValue);
        dest.writeFloat(minValue);
        dest.writeFloat(maxValue);
    }

    public void setPresetValue(float presetValue) {
        this.presetValue = presetValue;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * Parcelable factory. createFromParcel hands the parcel to the protected constructor, which
     * restores every written field.
     */
    public static final Creator<BeautyItem> CREATOR = new Creator<BeautyItem>() {
        @Override
        public BeautyItem createFromParcel(Parcel in) {
            return new BeautyItem(in);
        }

        @Override
        public BeautyItem[] newArray(int size) {
            return new BeautyItem[size];
        }
    };
}
