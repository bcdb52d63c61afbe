/*
 * Builds the default list of beauty items and the table of filter classes. createBeautyItems calls
 * createItem once per entry and returns a new list of 109 items in a fixed order: 9 type-0 skin
 * items, 25 type-1 shape items, 16 type-2 items and 59 type-3 filters, with debug-only count
 * checks between groups. getFilterClasses fills one shared list of FilterClass entries on first
 * use. Their startIndex values mark where each class begins among the type-3 filters. The filter
 * order in createBeautyItems and the indexes in getFilterClasses must therefore be changed
 * together.
 */
package app.beauty;

import com.prisario.face.entity.BeautyItem;
import com.lb.library.DebugConfig;

import hd.photo.video.selfie.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜配置预设；
 * 
 *      默认美颜项 {@link BeautyPresets#createBeautyItems()}
 *      滤镜分类列表 {@link BeautyPresets#getFilterClasses()}
 */
public class BeautyPresets {


    /**
     * 构造美颜数值项；
     * 
     *      type 美颜项类型；
     *      fuKey 美颜参数名，作为映射集合的键；
     *      iconId 美颜项图标；
     *      nameId 美颜项名称；
     *      maxValue 最大值；
     *      offValue 关闭时数值；
     *      presetValue 预设数值，同时作为初始数值；
     */
    private static BeautyItem createItem(int type, String fuKey, int iconId, int nameId, float maxValue, float offValue, float presetValue) {

        // Every field comes straight from the arguments and nothing is clamped, so a preset above
        // maxValue or below offValue is stored as given.
        BeautyItem item = new BeautyItem();

        item.setType(type);

        item.setIconId(iconId);

        item.setNameId(nameId);

        item.setFuKey(fuKey);

        item.setMaxValue(maxValue);

        item.setOffValue(offValue);

        item.setPresetValue(presetValue);

        // The current value starts equal to the preset, so a fresh item sits at its preset;
        // BeautyState may then replace it with a stored value in mode 0, or for some items with
        // the off value.
        item.setValue(presetValue);

        return item;
    }



    /**
     * 获取默认美颜项列表；
     * 用于初始化 {@link BeautyState#items} 映射集合；
     */
    public static List<BeautyItem> createBeautyItems() {

        // The initial capacity equals the final count checked at the end, so the list never grows
        // while it is filled. Order matters: BeautyState builds a LinkedHashMap from this list
        // keyed by fuKey, and the filter class indexes count positions in it. A repeated fuKey
        // would replace the earlier entry in that map and leave it with fewer than 109 items.
        List<BeautyItem> itemList=new ArrayList<>(109);

        // 皮肤美化功能项；
        itemList.add(BeautyPresets.createItem(0, "color_level", R.drawable.vector_color_level, R.string.beauty_box_color_level, 2, 0, 0.15f));
        // blur_level is the only item with maxValue 6; color_level and red_level use 2 and every
        // other item uses 1. A preset such as 0.70 here is therefore a small part of its range
        // (0.70 of 6).
        itemList.add(BeautyPresets.createItem(0, "blur_level", R.drawable.vector_blur_level, R.string.beauty_box_blur_level, 6, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(0, "eye_bright", R.drawable.vector_eye_bright, R.string.beauty_box_eye_bright, 1, 0, 0.00f));
        itemList.add(BeautyPresets.createItem(0, "red_level", R.drawable.vector_red_level, R.string.beauty_box_red_level, 2, 0, 0.25f));
        itemList.add(BeautyPresets.createItem(0, "sharpen", R.drawable.vector_skin_sharp, R.string.beauty_micro_sharp, 1, 0,0));
        itemList.add(BeautyPresets.createItem(0, "remove_nasolabial_folds_strength", R.drawable.vector_nasolabial, R.string.beauty_micro_nasolabial, 1, 0,0));
        itemList.add(BeautyPresets.createItem(0, "face_threed", R.drawable.vector_contour, R.string.beauty_face_three, 1, 0,0));
        itemList.add(BeautyPresets.createItem(0, "remove_pouch_strength", R.drawable.vector_pouch, R.string.beauty_micro_pouch, 1,0,0));
        itemList.add(BeautyPresets.createItem(0, "tooth_whiten", R.drawable.vector_tooth_whiten, R.string.beauty_box_tooth_whiten, 1, 0,0));

        // Debug builds check the running count after each group, and release builds skip every
        // check. Here exactly 9 type-0 items must have been added, so adding or removing a skin
        // item means updating this number and every later total.
        if (DebugConfig.DEBUG) {

            int skinCounts = itemList.size();

            if (skinCounts != 9) {

                throw new IllegalArgumentException("Beauty Skin size is error!");
            }

        }


        // 改变形状功能项；
        itemList.add(BeautyPresets.createItem(1, "cheek_thinning", R.drawable.vector_cheek_thinning, R.string.beauty_box_cheek_thinning, 1, 0, 0));
        itemList.add(BeautyPresets.createItem(1, "intensity_cheekbones", R.drawable.vector_cheekbones, R.string.beauty_box_cheekbones, 1, 0, 0));
        itemList.add(BeautyPresets.createItem(1, "cheek_narrow_mode2", R.drawable.vector_cheek_narrow, R.string.beauty_box_cheek_narrow, 1, 0, 0));
        // Items with offValue 0 and a non-zero preset, like cheek_v at 0.5, start switched on;
        // those with preset 0 start at their off value.
        itemList.add(BeautyPresets.createItem(1, "cheek_v", R.drawable.vector_cheek_v, R.string.beauty_box_cheek_v, 1, 0, 0.5f));

        // Items whose offValue is 0.5 are off at the midpoint of the 0 to 1 range, so values both
        // below and above it move away from off. With preset 0.5, as here, the item starts off.
        itemList.add(BeautyPresets.createItem(1, "intensity_lip_thick", R.drawable.vector_lip_thick, R.string.beauty_lip_thick, 1, 0.5f, 0.5f));
        itemList.add(BeautyPresets.createItem(1, "eye_enlarging_mode2", R.drawable.vector_eye_enlarge, R.string.beauty_box_eye_enlarge, 1, 0, 0.5f));
        // intensity_mouth is off at 0.5 but preset to 0.4, so it starts below its off point;
        // intensity_chin and intensity_forehead_mode2 start at 0.3 in the same way.
        itemList.add(BeautyPresets.createItem(1, "intensity_mouth", R.drawable.vector_intensity_mouth, R.string.beauty_box_intensity_mouth, 1, 0.5f, 0.4f));

        itemList.add(BeautyPresets.createItem(1, "intensity_lower_jaw", R.drawable.vector_lower_jaw, R.string.beauty_box_lower_jaw, 1, 0, 0));
        itemList.add(BeautyPresets.createItem(1, "cheek_short", R.drawable.vector_short_face, R.string.beauty_box_cheek_short, 1, 0, 0));
        itemList.add(BeautyPresets.createItem(1, "cheek_small_mode2", R.drawable.vector_cheek_small, R.string.beauty_box_cheek_small, 1, 0, 0));

        itemList.add(BeautyPresets.createItem(1, "intensity_chin", R.drawable.vector_intensity_chin, R.string.beauty_box_intensity_chin, 1, 0.5f, 0.3f));
        itemList.add(BeautyPresets.createItem(1, "intensity_nose_mode2", R.drawable.vector_intensity_nose, R.string.beauty_box_intensity_nose, 1, 0, 0.5f));
        itemList.add(BeautyPresets.createItem(1, "intensity_forehead_mode2", R.drawable.vector_ntensity_forehead, R.string.beauty_box_intensity_forehead, 1, 0.5f, 0.3f));

        itemList.add(BeautyPresets.createItem(1, "intensity_long_nose", R.drawable.vector_nose_length, R.string.beauty_micro_long_nose, 1, 0.5f, 0.5f));
        itemList.add(BeautyPresets.createItem(1, "intensity_brow_thick", R.drawable.vector_brow_thick, R.string.beauty_brow_thick, 1, 0.5f, 0.5f));
        itemList.add(BeautyPresets.createItem(1, "intensity_brow_height", R.drawable.vector_brow_position, R.string.beauty_brow_height, 1, 0.5f, 0.5f));
        itemList.add(BeautyPresets.createItem(1, "intensity_brow_space", R.drawable.vector_brow_distance, R.string.beauty_brow_space, 1, 0.5f, 0.5f));

        // Unlike the neighbouring items, intensity_smile is off at 0 rather than 0.5, so its range
        // runs one way from 0 up to 1.
        itemList.add(BeautyPresets.createItem(1, "intensity_smile", R.drawable.vector_smile, R.string.beauty_micro_smile, 1, 0.0f, 0.0f));
        itemList.add(BeautyPresets.createItem(1, "intensity_philtrum", R.drawable.vector_philtrum, R.string.beauty_micro_philtrum, 1, 0.5f, 0.5f));
        itemList.add(BeautyPresets.createItem(1, "intensity_eye_height", R.drawable.vector_eye_position, R.string.beauty_eye_height, 1, 0.5f, 0.5f));

        itemList.add(BeautyPresets.createItem(1, "intensity_eye_circle", R.drawable.vector_eye_circle, R.string.beauty_box_eye_circle, 1, 0, 0));
        itemList.add(BeautyPresets.createItem(1, "intensity_eye_lid", R.drawable.vector_eye_lid, R.string.beauty_eye_lid, 1, 0, 0));
        itemList.add(BeautyPresets.createItem(1, "intensity_canthus", R.drawable.vector_canthus, R.string.beauty_micro_canthus, 1, 0, 0));
        itemList.add(BeautyPresets.createItem(1, "intensity_eye_space", R.drawable.vector_eye_distance, R.string.beauty_micro_eye_space, 1, 0.5f, 0.5f));
        itemList.add(BeautyPresets.createItem(1, "intensity_eye_rotate", R.drawable.vector_slant, R.string.beauty_micro_eye_rotate, 1, 0.5f, 0.5f));


        // 9 skin items plus 25 shape items give 34.
        if (DebugConfig.DEBUG) {

            int shapesCount = itemList.size();

            if (shapesCount != 34) {

                throw new IllegalArgumentException("Beauty Shape size is error!");
            }

        }

        // The 16 type-2 items use offValue 0 and presets of 0.90 or 1.00, while every type-3
        // filter below is preset to 0.70. Some keys share a prefix with type-3 keys, such as
        // fennen3 here and fennen1 later, but no key repeats.
        itemList.add(BeautyPresets.createItem(2, "fennen3", R.drawable.filter_fu_bloom, R.string.filter_fu_bloom, 1, 0, 0.90f));
        itemList.add(BeautyPresets.createItem(2, "lengsediao4", R.drawable.filter_fu_grapefruit, R.string.makeup_grapefruit, 1, 0, 1.00f));
        itemList.add(BeautyPresets.createItem(2, "gexing11", R.drawable.filter_fu_soda, R.string.filter_fu_soda, 1, 0, 0.90f));
        itemList.add(BeautyPresets.createItem(2, "gexing10", R.drawable.filter_fu_dream, R.string.filter_fu_dream, 1, 0, 1.00f));

        itemList.add(BeautyPresets.createItem(2, "fennen4", R.drawable.filter_fu_love, R.string.filter_fu_love, 1, 0, 1.00f));
        itemList.add(BeautyPresets.createItem(2, "lengsediao8", R.drawable.filter_fu_mature, R.string.filter_fu_mature, 1, 0, 1.00f));
        itemList.add(BeautyPresets.createItem(2, "mitao6", R.drawable.filter_fu_date, R.string.filter_fu_date, 1, 0, 0.90f));
        itemList.add(BeautyPresets.createItem(2, "xiaoqingxin3", R.drawable.filter_fu_boyfriend, R.string.makeup_boyfriend, 1, 0, 1.00f));

        itemList.add(BeautyPresets.createItem(2, "ziran3", R.drawable.filter_fu_milky, R.string.filter_fu_milky, 1, 0, 1.00f));
        itemList.add(BeautyPresets.createItem(2, "mitao2", R.drawable.filter_fu_barbie, R.string.filter_fu_barbie, 1, 0, 0.90f));
        itemList.add(BeautyPresets.createItem(2, "nuansediao3", R.drawable.filter_fu_luxurious, R.string.filter_fu_luxurious, 1, 0, 1.00f));
        itemList.add(BeautyPresets.createItem(2, "xiaoqingxin1", R.drawable.filter_fu_clear, R.string.makeup_clear, 1, 0, 0.90f));

        itemList.add(BeautyPresets.createItem(2, "fennen2", R.drawable.filter_fu_candy, R.string.filter_fu_candy, 1, 0, 1.00f));
        itemList.add(BeautyPresets.createItem(2, "xiaoqingxin4", R.drawable.filter_fu_peach_blossom, R.string.makeup_peach_blossom, 1, 0, 0.90f));
        itemList.add(BeautyPresets.createItem(2, "zhiganhui5", R.drawable.filter_fu_cool, R.string.filter_fu_cool, 1, 0, 0.90f));
        itemList.add(BeautyPresets.createItem(2, "gexing7", R.drawable.filter_fu_pandora, R.string.filter_fu_pandora, 1, 0, 0.90f));



        // 34 + 16 = 50, which is also the list index of the first type-3 filter; every FilterClass
        // startIndex counts from this position.
        if (DebugConfig.DEBUG) {

            int shapesCount = itemList.size();

            if (shapesCount != 50) {

                throw new IllegalArgumentException("Beauty Shape size is error!");
            }
        }


        // 滤镜功能项；
        itemList.add(BeautyPresets.createItem(3, "origin", R.drawable.filter_fu_origin, R.string.filter_fu_origin, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "ziran7", R.drawable.filter_fu_creamy, R.string.filter_fu_creamy, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "ziran4", R.drawable.filter_fu_soft, R.string.filter_fu_soft, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "ziran2", R.drawable.filter_fu_honey, R.string.filter_fu_honey, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "ziran5", R.drawable.filter_fu_shimmer, R.string.filter_fu_shimmer, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "ziran1", R.drawable.filter_fu_summer, R.string.filter_fu_summer, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "ziran6", R.drawable.filter_fu_daily, R.string.filter_fu_daily, 1, 0, 0.70f));

        // Seven filters so far (57 − 50 = 7), the first being origin, which BeautyState.getOrigin
        // looks up by key. The class named by beauty_filter_class_sweet therefore starts at
        // startIndex 7.
        if (DebugConfig.DEBUG) {
            if (itemList.size() != 57) {
                throw new IllegalArgumentException("Beauty Filter size is error!");
            }
        }


        itemList.add(BeautyPresets.createItem(3, "mitao7", R.drawable.filter_fu_cute, R.string.filter_fu_cute, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "mitao4", R.drawable.filter_fu_youthful, R.string.filter_fu_youthful, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "mitao1", R.drawable.filter_fu_fairy, R.string.filter_fu_fairy, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "mitao5", R.drawable.filter_fu_rose_dew, R.string.filter_fu_rose_dew, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "mitao8", R.drawable.filter_fu_romance, R.string.filter_fu_romance, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "mitao3", R.drawable.filter_fu_rose, R.string.filter_fu_rose, 1, 0, 0.70f));

        // 63 − 50 = 13, the startIndex of the class named by beauty_filter_class_fresh.
        if (DebugConfig.DEBUG) {
            if (itemList.size() != 63) {
                throw new IllegalArgumentException("Beauty Filter size is error!");
            }
        }

        // 清新
        itemList.add(BeautyPresets.createItem(3, "xiaoqingxin5", R.drawable.filter_fu_carnation, R.string.filter_fu_carnation, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "xiaoqingxin2", R.drawable.filter_fu_amber, R.string.filter_fu_amber, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "xiaoqingxin6", R.drawable.filter_fu_fresh, R.string.filter_fu_fresh, 1, 0, 0.70f));
        // 66 − 50 = 16, the startIndex of the class named by beauty_filter_class_dreamy.
        if (DebugConfig.DEBUG) {
            if (itemList.size() != 66) {
                throw new IllegalArgumentException("Beauty Filter size is error!");
            }
        }
        // 白亮
        itemList.add(BeautyPresets.createItem(3, "bailiang6", R.drawable.filter_fu_bright, R.string.filter_fu_bright, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "bailiang3", R.drawable.filter_fu_nature, R.string.filter_fu_nature, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "bailiang1", R.drawable.filter_fu_polished, R.string.filter_fu_polished, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "bailiang4", R.drawable.filter_fu_allure, R.string.filter_fu_allure, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "bailiang7", R.drawable.filter_fu_mellow, R.string.filter_fu_mellow, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "bailiang2", R.drawable.filter_fu_lively, R.string.filter_fu_lively, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "bailiang5", R.drawable.filter_fu_light, R.string.filter_fu_light, 1, 0, 0.70f));

        // 73 − 50 = 23, the startIndex of the class named by beauty_filter_class_quality.
        if (DebugConfig.DEBUG) {
            if (itemList.size() != 73) {
                throw new IllegalArgumentException("Beauty Filter size is error!");
            }
        }
        // zhiganhui
        itemList.add(BeautyPresets.createItem(3, "zhiganhui1", R.drawable.filter_fu_sunny, R.string.filter_fu_sunny, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "zhiganhui4", R.drawable.filter_fu_silver, R.string.filter_fu_silver, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "zhiganhui6", R.drawable.filter_fu_almond, R.string.filter_fu_almond, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "zhiganhui3", R.drawable.filter_fu_salt, R.string.filter_fu_salt, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "zhiganhui8", R.drawable.filter_fu_cold, R.string.filter_fu_cold, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "zhiganhui7", R.drawable.filter_fu_foggy, R.string.filter_fu_foggy, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "zhiganhui2", R.drawable.filter_fu_dawn, R.string.filter_fu_dawn, 1, 0, 0.70f));

        // 80 − 50 = 30, the startIndex of the class named by beauty_filter_class_daily.
        if (DebugConfig.DEBUG) {
            if (itemList.size() != 80) {
                throw new IllegalArgumentException("Beauty Filter size is error!");
            }
        }
        // 粉嫩
        itemList.add(BeautyPresets.createItem(3, "fennen7", R.drawable.filter_fu_mint, R.string.filter_fu_mint, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "fennen6", R.drawable.filter_fu_vitality, R.string.filter_fu_vitality, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "fennen8", R.drawable.filter_fu_ruddy, R.string.filter_fu_ruddy, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "fennen1", R.drawable.filter_fu_pink, R.string.filter_fu_pink, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "fennen5", R.drawable.filter_fu_elegant, R.string.filter_fu_elegant, 1, 0, 0.70f));

        // 85 − 50 = 35, the startIndex of the class named by beauty_filter_class_delicate.
        if (DebugConfig.DEBUG) {
            if (itemList.size() != 85) {
                throw new IllegalArgumentException("Beauty Filter size is error!");
            }
        }
        // lengsediao
        itemList.add(BeautyPresets.createItem(3, "lengsediao2", R.drawable.filter_fu_snowy, R.string.filter_fu_snowy, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "lengsediao1", R.drawable.filter_fu_cold_tone, R.string.filter_fu_cold_tone, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "lengsediao9", R.drawable.filter_fu_budapest, R.string.filter_fu_budapest, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "lengsediao3", R.drawable.filter_fu_blossom, R.string.filter_fu_blossom, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "lengsediao5", R.drawable.filter_fu_hawaii, R.string.filter_fu_hawaii, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "lengsediao7", R.drawable.filter_fu_sakura, R.string.filter_fu_sakura, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "lengsediao6", R.drawable.filter_fu_cyberpunk, R.string.filter_fu_cyberpunk, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "lengsediao10", R.drawable.filter_fu_moonlight, R.string.filter_fu_moonlight, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "lengsediao11", R.drawable.filter_fu_cold_jade, R.string.filter_fu_cold_jade, 1, 0, 0.70f));

        // 94 − 50 = 44, the startIndex of the class named by beauty_filter_class_bw.
        if (DebugConfig.DEBUG) {
            if (itemList.size() != 94) {
                throw new IllegalArgumentException("Beauty Filter size is error!");
            }
        }




        // heibai
        itemList.add(BeautyPresets.createItem(3, "heibai3", R.drawable.filter_fu_film, R.string.filter_fu_film, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "heibai5", R.drawable.filter_fu_gothic, R.string.filter_fu_gothic, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "heibai1", R.drawable.filter_fu_retro, R.string.filter_fu_retro, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "heibai4", R.drawable.filter_fu_time, R.string.filter_fu_time, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "heibai2", R.drawable.filter_fu_bw, R.string.filter_fu_bw, 1, 0, 0.70f));

        // 99 − 50 = 49, the startIndex of the class named by beauty_filter_class_stylish.
        if (DebugConfig.DEBUG) {
            if (itemList.size() != 99) {
                throw new IllegalArgumentException("Beauty Filter size is error!");
            }
        }

        // gexing
        itemList.add(BeautyPresets.createItem(3, "gexing2", R.drawable.filter_fu_robust, R.string.filter_fu_robust, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "gexing6", R.drawable.filter_fu_tokyo, R.string.filter_fu_tokyo, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "gexing1", R.drawable.filter_fu_electric, R.string.filter_fu_electric, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "gexing5", R.drawable.filter_fu_grain, R.string.filter_fu_grain, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "gexing8", R.drawable.filter_fu_night, R.string.filter_fu_night, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "gexing3", R.drawable.filter_fu_warm, R.string.filter_fu_warm, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "gexing4", R.drawable.filter_fu_nostalgic, R.string.filter_fu_nostalgic, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "gexing9", R.drawable.filter_fu_japanese, R.string.filter_fu_japanese, 1, 0, 0.70f));

        // 107 − 50 = 57, the startIndex of the last class, named by beauty_filter_class_warm.
        if (DebugConfig.DEBUG) {
            if (itemList.size() != 107) {
                throw new IllegalArgumentException("Beauty Filter size is error!");
            }
        }

        // nuansediao
        itemList.add(BeautyPresets.createItem(3, "nuansediao2", R.drawable.filter_fu_delta, R.string.filter_fu_delta, 1, 0, 0.70f));
        itemList.add(BeautyPresets.createItem(3, "nuansediao1", R.drawable.filter_fu_warm_tone, R.string.filter_fu_warm_tone, 1, 0, 0.70f));



        // This is the final total. The last two filters sit at offsets 57 and 58, so the last
        // class holds two filters.
        if (DebugConfig.DEBUG) {
            if (itemList.size() != 109) {
                throw new IllegalArgumentException("Beauty Filter size is error!");
            }
        }

        // Each call creates new BeautyItem objects, so separate callers never share item values
        // through this method.
        return itemList;
    }

    /**
     * 滤镜分类列表；
     */
    private static final ArrayList<FilterClass> filterClasses = new ArrayList<>();

    /**
     * Fills the shared list on the first call and returns that same instance on every call. A
     * change one caller makes to it is seen by later callers, and a list that has been emptied is
     * filled again on the next call.
     */
    public static ArrayList<FilterClass> getFilterClasses() {

        // Ten classes are added in ascending startIndex order: 0, 7, 13, 16, 23, 30, 35, 44, 49,
        // 57. These match the debug totals in createBeautyItems minus 50, so each class starts
        // where the previous group of filters ends.
        if (filterClasses.size() == 0) {

            // 自然风格。
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_natural, 0, 0xffe2b399));

            // 甜美可爱。
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_sweet, 7, 0xfff6aeae));

            // 清新淡雅。
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_fresh, 13, 0xff94d2a6));

            // 梦幻唯美。
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_dreamy, 16, 0xffe5c89f));

            // 质感风格。
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_quality, 23, 0xff7dc0c8));

            // 生活日常。
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_daily, 30, 0xfff99a87));

            // 精致风格。
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_delicate, 35, 0xff4dc6e6));

            // 黑白经典。
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_bw, 44, 0xff474747));

            // 时尚魅力。
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_stylish, 49, 0xffced26a));

            // 暖色复古。
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_warm, 57, 0xfff8b86e));

        }

        return filterClasses;
    }

    /**
     * 滤镜分类；
     */
    public static class FilterClass {

        /**
         * A plain holder with public mutable fields: the string resource of the class name, the
         * offset of its first filter, and a color int.
         */
        public FilterClass(int value, int index, int intColor) {

            this.nameResId = value;

            this.startIndex = index;

            this.color = intColor;
        }

        /**
         * String resource id of the class label.
         */
        public int nameResId;

        /**
         * Offset from list index 50 in createBeautyItems, that is, from the first type-3 filter;
         * for example 7 points at list index 57.
         */
        public int startIndex;

        /**
         * Color int, written in getFilterClasses as 0xAARRGGBB literals that all start with the
         * fully opaque alpha byte ff.
         */
        public int color;
    }

}
