/* Stand-in for the beauty SDK's face-beauty parameter setter (a wrapper name of the SDK); the SDK cannot be had. */
package beauty;

/**
 * Named beauty parameters of the face-beauty effect. Each setter stores its SDK key through
 * setParam; the filter name and level are two more keys.
 */
public interface BeautyEffectSetter {

    void setParam(String key, Object value);

    Object getParam(String key);

    default void setBlurLevel(float value) {
        setParam("blur_level", value);
    }

    default void setColorLevel(float value) {
        setParam("color_level", value);
    }

    default void setRedLevel(float value) {
        setParam("red_level", value);
    }

    default void setEyeBright(float value) {
        setParam("eye_bright", value);
    }

    default void setToothWhiten(float value) {
        setParam("tooth_whiten", value);
    }

    default void setRemovePouchStrength(float value) {
        setParam("remove_pouch_strength", value);
    }

    default void setRemoveNasolabialFoldsStrength(float value) {
        setParam("remove_nasolabial_folds_strength", value);
    }

    default void setSharpen(float value) {
        setParam("sharpen", value);
    }

    default void setFaceThreed(float value) {
        setParam("face_threed", value);
    }

    default void setCheekThinning(float value) {
        setParam("cheek_thinning", value);
    }

    default void setCheekV(float value) {
        setParam("cheek_v", value);
    }

    default void setCheekNarrow(float value) {
        setParam("cheek_narrow_mode2", value);
    }

    default void setCheekSmall(float value) {
        setParam("cheek_small_mode2", value);
    }

    default void setEyeEnlarging(float value) {
        setParam("eye_enlarging_mode2", value);
    }

    default void setIntensityChin(float value) {
        setParam("intensity_chin", value);
    }

    default void setIntensityForehead(float value) {
        setParam("intensity_forehead_mode2", value);
    }

    default void setIntensityNose(float value) {
        setParam("intensity_nose_mode2", value);
    }

    default void setIntensityMouth(float value) {
        setParam("intensity_mouth", value);
    }

    default void setIntensityCanthus(float value) {
        setParam("intensity_canthus", value);
    }

    default void setIntensityEyeSpace(float value) {
        setParam("intensity_eye_space", value);
    }

    default void setIntensityEyeRotate(float value) {
        setParam("intensity_eye_rotate", value);
    }

    default void setIntensityLongNose(float value) {
        setParam("intensity_long_nose", value);
    }

    default void setIntensityPhiltrum(float value) {
        setParam("intensity_philtrum", value);
    }

    default void setIntensitySmile(float value) {
        setParam("intensity_smile", value);
    }

    default void setCheekShort(float value) {
        setParam("cheek_short", value);
    }

    default void setIntensityCheekbones(float value) {
        setParam("intensity_cheekbones", value);
    }

    default void setIntensityLowerJaw(float value) {
        setParam("intensity_lower_jaw", value);
    }

    default void setIntensityEyeCircle(float value) {
        setParam("intensity_eye_circle", value);
    }

    default void setIntensityBrowHeight(float value) {
        setParam("intensity_brow_height", value);
    }

    default void setIntensityBrowSpace(float value) {
        setParam("intensity_brow_space", value);
    }

    default void setIntensityEyeLid(float value) {
        setParam("intensity_eye_lid", value);
    }

    default void setIntensityEyeHeight(float value) {
        setParam("intensity_eye_height", value);
    }

    default void setIntensityBrowThick(float value) {
        setParam("intensity_brow_thick", value);
    }

    default void setIntensityLipThick(float value) {
        setParam("intensity_lip_thick", value);
    }

    default String getFilterName() {
        return (String) getParam("filter_name");
    }

    default void setFilterName(String name) {
        setParam("filter_name", name);
    }

    default void setFilterLevel(float value) {
        setParam("filter_level", value);
    }
}
