/*
 * Holds the live beauty values and the sticker selection, keyed by fuKey in the order
 * createBeautyItems returns them. The constructor builds the map and, in mode 0, loads saved
 * values. setLevel and resetCategory then change items, report each one through a callback and,
 * only in mode 0, write to or remove from the beauty_fu store. reset changes values without
 * touching storage.
 */
package app.beauty;

import com.prisario.face.entity.BeautyItem;
import com.prisario.face.entity.StickerItem;
import com.lb.library.Callback;

import prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 美颜配置状态；
 * 
 *      美颜项或动态贴纸：
 *          获取当前选中项
 * 
 *      刷新美颜项：
 *          刷新美颜强度
 *          恢复预设美颜项
 * 
 *      刷新动态贴纸：
 *          获取选中贴纸项
 */
class BeautyState {

    private final Map<String, BeautyItem> items;

    private final PreferenceStore store;

    private final int mode;

    private BeautyItem selectedBeauty;

    private StickerItem selectedSticker;

    private StickerItem currentSticker;

    /**
     * 构造美颜配置状态；mode 为 0 时数值从存储读取并保存；
     * 
     */
    public BeautyState(int mode) {

        this.mode = mode;

        this.store = new PreferenceStore("beauty_fu");

        this.currentSticker= StickerListUtil.noneSticker;

        this.items = new LinkedHashMap<>(109);

        List<BeautyItem> itemList = BeautyPresets.createBeautyItems();

        // 构造美颜项映射关系；
        for (BeautyItem beauty : itemList) {

            this.items.put(beauty.getFuKey(), beauty);

            // Mode 0 reads a saved value, falling back to the preset set by createItem. Any other
            // mode loads nothing and moves non-slider items to off, making off their preset too so
            // that reset and resetCategory keep them off.
            if (mode == 0) {

                beauty.setValue(this.store.getFloat(beauty.getFuKey(), beauty.getValue()));

            } else {

                if (beauty.isSliderType()) {
                    continue;
                }

                beauty.setPresetValue(beauty.getOffValue());

                beauty.setValue(beauty.getOffValue());

            }
        }
    }

    public Map<String, BeautyItem> getItems() {

        return items;
    }

    public BeautyItem getSelectedBeauty() {

        return selectedBeauty;
    }

    public StickerItem getSelectedSticker() {

        return selectedSticker;
    }

    public BeautyItem getOrigin() {

        return items.get("origin");
    }

    public StickerItem getCurrentSticker() {

        return currentSticker;
    }

    /**
     * 重置预设美颜数据和滤镜数据；
     */
    public void reset() {

        // Restores values in memory only; stored values and selectedSticker are left unchanged.
        currentSticker= StickerListUtil.noneSticker;

        selectedBeauty = null;

        for (Map.Entry<String, BeautyItem> entry : items.entrySet()) {

            BeautyItem item = entry.getValue();

            boolean isSlider = item.isSliderType();

            item.setValue(isSlider ? item.getPresetValue() : item.getOffValue());
        }
    }

    /**
     * 恢复美颜分组预设值；
     */
    public void resetCategory(int type, Callback<BeautyItem> callback) {

        List<String> fuKeys = new ArrayList<>();

        for (Map.Entry<String, BeautyItem> entry : items.entrySet()) {

            BeautyItem beauty = entry.getValue();

            if (beauty.getType() == type) {

                // Only items whose value differs from the preset are reset, reported through the
                // callback and removed from storage.
                if (beauty.isDifferentFromPreset()) {

                    beauty.setValue(beauty.getPresetValue());

                    fuKeys.add(beauty.getFuKey());

                    callback.call(beauty);
                }
            }
        }

        // Removing the keys lets the next mode-0 construction fall back to the presets.
        if (mode == 0) {

            this.store.remove(fuKeys);
        }

    }

    /**
     * 记录当前选中的美颜项，未选中时为 null；
     */
    public void setSelectedBeauty(BeautyItem beauty) {

        this.selectedBeauty = beauty;
    }

    /**
     * 记录选中的动态贴纸；
     */
    public void setSelectedSticker(StickerItem sticker) {

        this.selectedSticker = sticker;
    }

    public void setCurrentSticker(StickerItem value) {

        this.currentSticker = value;

        // value must not be null, since isDefaultType is called on it; a non-default sticker
        // clears selectedSticker.
        if (!currentSticker.isDefaultType()) {

            this.selectedSticker = null;
        }
    }

    public void setLevel(String fuKey, float level, Callback<BeautyItem> callback) {

        BeautyItem item = this.items.get(fuKey);

        // An unknown fuKey is ignored, with no value change, storage write or callback. level is
        // stored as given, without checking it against maxValue.
        if (item != null) {

            item.setValue(level);

            if (mode == 0) {

                this.store.putFloat(fuKey, level);
            }

            callback.call(item);

        }
    }
}
