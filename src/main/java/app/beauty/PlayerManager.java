/*
 * Keeps one shared beauty-and-sticker state for the camera renderer and pushes it into the
 * rendering SDK. Each slot, keyed by an int video index, holds beauty item values, the selected
 * style and the current sticker. Calls before initialize() only record state in the slot.
 * initialize() loads the AI models, builds the beauty effect from the slot and loads the saved
 * sticker. From then on, sticker and beauty changes go straight to the renderer. Sticker swaps and
 * the currentEffect field are guarded by lock, and taking blocks sticker changes while it is set.
 */
package app.beauty;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;

import com.prisario.camera.model.download.StickerDownloader;
import com.prisario.face.entity.BeautyItem;
import com.prisario.face.entity.StickerItem;
import com.prisario.toast.ToastBuilder;
import com.prisario.toast.ToastManager;
import com.prisario.toast.ToastParams;
import com.lb.library.AppContext;
import com.lb.library.DensityUtil;
import com.lb.library.DebugConfig;
import com.lb.library.FileUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.StringUtils;
import com.lb.library.progress.ProgressUtil;

import hd.photo.video.selfie.camera.R;

import app.digest.DigestSearch;

import event.StickerSelectEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import device.DeviceConfig;
import event.StickerEvent;

public class PlayerManager {

    /**
     * Volatile so the double-checked locking in getInstance() never hands out a half-built
     * manager.
     */
    private static volatile PlayerManager instance;
    public static String bundlePath = "graphics" + File.separator + "face_beautification.bundle";
    /**
     * Guards the slot's current sticker together with currentEffect, so a swap in setSticker,
     * applySticker or initialize is never interleaved with another.
     */
    private final Object lock = new Object();
    private final u3.c_2 fuRender = u3.c_2.g();
    private final u3.a_2 faConfig;
    /**
     * Slot 0 is built in the constructor; other indexes are created on first use by getSlot().
     */
    private final SparseArray<BeautyState> slots = new SparseArray<>(3);
    //默认美颜
    private final BeautyItem defaultBeauty;
    /**
     * While true, setSticker and applySticker refuse changes.
     */
    private boolean taking;
    private m4.a_2 segmentBackground = null;
    private boolean initialized = false;
    /**
     * Passed as the slot index when a pending download finishes.
     */
    private int stickerType;
    private StickerItem selectedSticker;
    private boolean registered = false;
    /**
     * The effect last handed to the renderer; every swap passes it as the outgoing effect, so it
     * must be updated after each swap.
     */
    private k4.a_2 currentEffect;
    private boolean prepared;
    // Whether a GL surface is there to draw on; a screen whose surface went away clears it.
    private boolean surfaceAvailable = true;

    private PlayerManager() {
        faConfig = u3.a_2.h();
        BeautyState basicSlot = new BeautyState(0);
        slots.put(0, basicSlot);
        defaultBeauty = basicSlot.getOrigin();
    }

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    //获取美颜
    private BeautyState getSlot(int video) {
        // SparseArray is not synchronized, so lookup and lazy insert happen under one monitor and
        // two threads never create two states for one index.
        synchronized (slots) {
            BeautyState slot = slots.get(video);
            if (slot == null) {
                slot = new BeautyState(video);
                slots.put(video, slot);
            }
            return slot;
        }
    }

    //将beauty的进度换算后设置到fuBeauty中并应用
    private static boolean applyBeautyLevel(f4.b_2 fuBeauty, BeautyItem beauty) {
        // Only non-slider items carry a level; slider-type items are styles applied by selection,
        // so they are skipped here.
        if (fuBeauty != null && !beauty.isSliderType()) {
            float progress = ProgressUtil.toProgress(beauty.getValue(), beauty.getMinValue(), beauty.getMaxValue());
            fuBeauty.i(beauty.getFuKey(), progress);
            beauty.applyTo(fuBeauty);
        }
        return false;
    }

    //挂载美颜
    private boolean bindBeauty(BeautyItem beauty) {
        // fuRender.f() is null until initialize() has installed a beauty effect; the value is then
        // only kept in the slot and applied later by initialize().
        f4.b_2 fuBeauty = fuRender.f();
        if (fuBeauty != null) {
            beauty.applyTo(fuBeauty);
        }
        return false;
    }

    //从start开始取最多limit个美颜项
    private List<BeautyItem> pageBeauties(int video, int start, int limit) {
        // Walks the slot's item map in its iteration order. Index counts every entry, so start is
        // an absolute position. With start 9 and limit 25, entries 0 to 8 are skipped and entries
        // 9 to 33 are returned, or fewer if the map ends first.
        List<BeautyItem> beauties = new ArrayList<>(limit);
        int index = 0;
        for (Map.Entry<String, BeautyItem> entry : getSlot(video).getItems().entrySet()) {
            if (index >= start) {
                beauties.add(entry.getValue());
            }
            if (beauties.size() >= limit) {
                break;
            }
            index++;
        }
        return beauties;
    }

    /**
     * 贴纸下载完成后，设置之前选中的贴纸
     */
    public void onStickerDownloaded(String file) {
        // Copied to a local because setSticker() nulls the field before the events below are
        // posted.
        StickerItem selectedSticker = this.selectedSticker;
        if (DebugConfig.DEBUG) {
            Log.e("FUDataHelper", "onStickerDownloaded :" + (selectedSticker == null ? "null" : selectedSticker.getName()));
        }
        if (StickerDownloader.isItemTask(file, selectedSticker) && setSticker(stickerType, selectedSticker, false)) {
            EventBus.getDefault().post(new StickerPlaceholder(selectedSticker));
            // A ratio of -1 means the sticker has no fixed frame ratio, so no ratio change is
            // requested.
            if (selectedSticker.getRatio() != -1) {
                EventBus.getDefault().post(new StickerSelectEvent(selectedSticker.getRatio()));
            }
        }
    }

    //释放SDK
    public void release() {
        fuRender.l();
        // Lets the next initialize() rebuild the beauty effect and reload the sticker.
        initialized = false;
    }

    /**
     * 当前为背景分割贴纸时还原为无贴纸，并清空自定义贴纸列表
     */
    public void resetStickers() {
        BeautyState beauty = getSlot(0);
        // Type 102 is a user background sticker. Only the slot record is changed here; the
        // renderer's effect is not swapped.
        if (beauty.getCurrentSticker().getType() == 102) {
            beauty.setCurrentSticker(StickerListUtil.noneSticker);
        }
        StickerListUtil.stickers.clear();
    }

    public void refreshBeauty(int video, int mode) {
        BeautyState beauty = getSlot(video);
        f4.b_2 fuBeauty = fuRender.f();
        // Every item the slot resets in this category is pushed to the live beauty effect through
        // applyBeautyLevel.
        beauty.resetCategory(mode, beauty1 -> applyBeautyLevel(fuBeauty, beauty1));
        // Modes 2 and 3 also drop the selected style back to the default, and reapply it only when
        // it actually changes.
        if (mode == 2 || mode == 3) {
            if (!StringUtils.isEqual(beauty.getSelectedBeauty(), defaultBeauty)) {
                beauty.setSelectedBeauty(defaultBeauty);
                if (fuBeauty != null) {
                    defaultBeauty.applyTo(fuBeauty);
                }
            }
        }
    }

    public void resetBeauty(int video, String key) {
        BeautyState beauty = getSlot(video);
        BeautyItem beauty1 = beauty.getItems().get(key);
        // Only slider-type items are selectable styles; an unknown key or a level item is ignored.
        if (beauty1 == null || !beauty1.isSliderType()) {
            return;
        }
        beauty.setSelectedBeauty(beauty1);
        f4.b_2 fuBeauty = fuRender.f();
        if (fuBeauty != null) {
            beauty1.applyTo(fuBeauty);
        }
    }

    public void setImageMode(boolean isImage) {
        // Switches both config values together, so image and video processing stay matched.
        faConfig.c(isImage ? t3.g_2.IMAGE : t3.g_2.VIDEO);
        faConfig.m(isImage ? t3.h_2.IMAGE : t3.h_2.VIDEO);
    }

    public void setSelectedSticker(int stickerType, StickerItem item) {
        this.stickerType = stickerType;
        this.selectedSticker = item;
    }

    /**
     * 不支持相同sticker
     * 未初始化时只保存sticker，初始化后再加载
     */
    public boolean setSticker(int video, StickerItem sticker, boolean redundance) {
        // Any pending download selection is dropped, whether or not this call succeeds.
        this.selectedSticker = null;
        if (taking) {
            if (DebugConfig.DEBUG) {
                Log.e("FUDataHelper", "setSticker failed because of taking");
            }
            return false;
        }
        synchronized (lock) {
            BeautyState beauty = getSlot(video);
            if (beauty.getCurrentSticker().equals(sticker)) {
                // A repeat pick of the same sticker fails unless redundance is set. With
                // redundance it turns the sticker off by swapping in the none sticker; the none
                // sticker itself can never be re-picked.
                if (!redundance || sticker.isNone()) {
                    if (DebugConfig.DEBUG) {
                        Log.e("FUDataHelper", "setSticker failed because of same");
                    }
                    return false;
                }
                //remove old inner sticker
                sticker = StickerListUtil.noneSticker;
            }
            beauty.setCurrentSticker(sticker);
            // Before initialization only the slot remembers the sticker, and true is still
            // returned; initialize() loads it later.
            if (initialized) {
                faConfig.n(sticker.getTrackMode());
                k4.a_2 effect = sticker.getEffect();
                fuRender.j().h(currentEffect, effect);
                currentEffect = effect;
            } else if (DebugConfig.DEBUG) {
                Log.e("FUDataHelper", "setSticker delay after initialized : " + sticker.getName());
            }
        }
        return true;
    }

    public void setTaking(boolean taking) {
        this.taking = taking;
    }

    /**
     * 设置美颜 保存进beautyState里面
     */
    public void setBeautyLevel(int video, String key, float value) {
        getSlot(video).setLevel(key, value, PlayerManager.this::bindBeauty);
    }

    public void applySticker(int video, StickerItem item) {
        if (taking) {
            return;
        }
        synchronized (lock) {
            BeautyState beauty = getSlot(video);
            beauty.setCurrentSticker(item);
            k4.a_2 effect;
            // Type 101 is a human outline. If an outline effect is already loaded, it is re-tuned
            // in place and no swap happens. Otherwise a new one is built and swapped in.
            if (item.getType() == 101) {
                if (currentEffect instanceof q4.a_2) {
                    effect = StickerListUtil.applyEffect((q4.a_2) currentEffect, item.getPath(), item.getName());
                } else {
                    effect = StickerListUtil.applyEffect(null, item.getPath(), item.getName());
                    fuRender.j().h(currentEffect, effect);
                }
            } else if (item.getType() == 102) {
                // The background segmentation effect is built once and reused for every type-102
                // sticker.
                if (segmentBackground == null) {
                    segmentBackground = new m4.a_2(new s3.b_2("segment/bg_segment.bundle"));
                }
                fuRender.j().h(currentEffect, segmentBackground);
                effect = segmentBackground;
            } else {
                faConfig.n(item.getTrackMode());
                effect = item.getEffect();
                fuRender.j().h(currentEffect, effect);
            }
            currentEffect = effect;
        }
    }

    public void fixCameraOrientation(s3.h_2 cameraFrame) {
        //Nexus 6P 前置摄像头需要修改输入输出方向
        if (cameraFrame != null && DeviceConfig.MODEL.equals("Nexus 6P")) {
            if (cameraFrame.d().a() == t3.a_2.CAMERA_FRONT) {
                cameraFrame.d().p(t3.l_2.CCROT90_FLIPVERTICAL);
                cameraFrame.d().n(t3.l_2.CCROT90_FLIPVERTICAL);
            }
        }
        // The mode switch below only matters when more than one face may be tracked.
        if (DeviceConfig.MAX_FACE_COUNT <= 1) {
            return;
        }
        // At or above 0.95 the beauty effect is set to mode 3 with C(true), otherwise to mode 2
        // with C(false). Each is written only when the mode differs, so repeated frames cause no
        // extra calls.
        if (faConfig.g(0) >= 0.95) {
            if (fuRender != null && fuRender.f() != null && fuRender.f().k() != 3) {
                fuRender.f().p(3);
                fuRender.f().C(true);
            }
        } else {
            if (fuRender != null && fuRender.f() != null && fuRender.f().k() != 2) {
                fuRender.f().p(2);
                fuRender.f().C(false);
            }
        }
    }

    public void validateStickers() {
        for (int i = 0; i < slots.size(); i++) {
            int video = slots.keyAt(i);
            BeautyState beauty = slots.valueAt(i);
            if (beauty == null) {
                continue;
            }
            StickerItem sticker = beauty.getCurrentSticker();
            // A sticker whose file was deleted from disk is replaced with the none sticker through
            // setSticker.
            if (!sticker.isNone() && !FileUtils.exists(sticker.getPath())) {
                clearSticker(video);
            }
        }
    }

    public void checkStickerRatio(Activity activity, int video, int ratio) {
        BeautyState beauty = getSlot(video);
        StickerItem sticker = beauty.getCurrentSticker();
        int fixRatio = sticker.getRatio();
        //The sticker has fixed ratio, match or not
        if (fixRatio != -1 && fixRatio != ratio) {
            int titleRes;
            if (fixRatio == 0) {
                titleRes = R.string.sticker_ratio_support_full;
            } else if (fixRatio == 1) {
                titleRes = R.string.sticker_ratio_support_4_3;
            } else {
                titleRes = R.string.sticker_ratio_support_1_1;
            }
            // Places the toast 96dp below the status bar.
            int yOffset = DensityUtil.dp2px(activity, 96f) + ScreenUtil.getStatusBarHeight(activity);
            ToastManager.show(new ToastBuilder(activity).setTextRes(titleRes).setParams(new ToastParams().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL).setYOffset(yOffset)));
            StickerItem noneSticker = StickerListUtil.noneSticker;
            setSticker(video, noneSticker, false);
            beauty.setSelectedSticker(sticker);
            EventBus.getDefault().post(new StickerPlaceholder(noneSticker));
        } else {
            StickerItem newSticker = beauty.getSelectedSticker();
            if (newSticker != null && newSticker.getRatio() == ratio) {
                setSticker(video, newSticker, false);
                beauty.setSelectedSticker(null);
                EventBus.getDefault().post(new StickerPlaceholder(newSticker));
            }
        }
    }

    public void clearSlot(int video) {
        getSlot(video).reset();
    }

    public void clearSticker(int video) {
        setSticker(video, StickerListUtil.noneSticker, false);
    }

    public List<BeautyItem> getFilterBeauties(int video) {
        // Positions in the slot's item map: basic 0 to 8, shape 9 to 33, skin 34 to 49, filter
        // from 50.
        return pageBeauties(video, 50, 59);
    }

    public List<BeautyItem> getSkinBeauties(int video) {
        return pageBeauties(video, 34, 16);
    }

    public List<BeautyItem> getShapeBeauties(int video) {
        return pageBeauties(video, 9, 25);
    }

    public List<BeautyItem> getBasicBeauties(int video) {
        return pageBeauties(video, 0, 9);
    }

    public BeautyItem getSelectedBeauty(int video) {
        BeautyItem selected = getSlot(video).getSelectedBeauty();
        // A slot with no selection reports the default style rather than null.
        return selected != null ? selected : defaultBeauty;
    }

    /** Faces the tracker found in the last frame. */
    public int getFaceCount() {
        return faConfig.i();
    }

    public int getDetectMode() {
        return faConfig.k();
    }

    public StickerItem getSticker(int video) {
        return getSlot(video).getCurrentSticker();
    }

    public k4.a_2 getCurrentFilter() {
        return currentEffect;
    }

    /** The effect now loaded (sticker, outline or background), or null. */
    public effect.Effect2 getEffect() {
        return currentEffect;
    }

    public effect.Effect2 getCurrentEffect() {
        return currentEffect;
    }

    /**
     * The beauty side of this manager. The bottom panels reach the beauty values through it; it is
     * this same instance.
     */
    public static PlayerManager getBeautyManager() {
        return getInstance();
    }

    /** The selected style of the slot. */
    public BeautyItem getBeautyItem(int video) {
        return getSelectedBeauty(video);
    }

    /** Selects the style or filter named key ("origin" turns it off). */
    public void setFilter(int video, String key) {
        resetBeauty(video, key);
    }

    /** Puts the beauty items of the given type back to their presets. */
    public void resetBeauty(int video, int type) {
        refreshBeauty(video, type);
    }

    public void resetFilter(int video, int type) {
        refreshBeauty(video, type);
    }

    public BeautyItem getFilterItem(int video) {
        return getSelectedBeauty(video);
    }

    public void setBeautyValue(int video, String key, float value) {
        setBeautyLevel(video, key, value);
    }

    public void setFilterValue(int video, String key, float value) {
        setBeautyLevel(video, key, value);
    }

    /**
     * Builds slot 0 (its stored beauty values) ahead of the first screen; isReady() then holds.
     */
    public void prepare() {
        getSlot(0);
        // Only marks readiness; no SDK state is loaded here.
        prepared = true;
    }

    public boolean isReady() {
        return prepared;
    }

    /** Drops the user's background stickers, as at each start of the app. */
    public void reset() {
        resetStickers();
    }

    public void reset(int video) {
        clearSlot(video);
    }

    public void clear() {
        resetStickers();
    }

    /** Tries the SDK licence registration (refused by the stand-in SDK). */
    public void init() {
        registerRender();
    }

    /** Loads the render state of the slot once a surface is there. */
    public void setup(int video) {
        initialize(video);
    }

    public void startRender(int video) {
        initialize(video);
    }

    public void stopRender() {
        release();
    }

    public void release(int video) {
        clearSlot(video);
        release();
    }

    public void onDestroy(int video) {
        clearSlot(video);
    }

    public void setSurfaceAvailable(boolean surfaceAvailable) {
        this.surfaceAvailable = surfaceAvailable;
    }

    /**
     * Hands a frame to the renderer before it is drawn: the renderer draws the face beauty and the
     * loaded effects into the frame's texture. Nothing is drawn before initialize().
     */
    public void render(Object frame) {
        // Frames arriving before initialize() or without a surface are passed over untouched.
        if (initialized && surfaceAvailable) {
            fuRender.r(frame);
        }
    }

    public void changeRatio(Activity activity, int video, int ratio) {
        checkStickerRatio(activity, video, ratio);
    }

    public StickerItem getStickerItem(int video) {
        return getSticker(video);
    }

    public StickerItem getSelectedItem(int video) {
        return getSticker(video);
    }

    /** A sticker picked in the panel; picking the current one again turns it off. */
    public boolean selectSticker(int video, StickerItem sticker, boolean byUser) {
        return setSticker(video, sticker, byUser);
    }

    /** Applies an outline or custom background sticker (types 101, 102) or clears it. */
    public void setSticker(int video, StickerItem sticker) {
        applySticker(video, sticker);
    }

    public void resetSticker(int video) {
        clearSticker(video);
    }

    public void registerRender() {
        // registered is set only in the success callback, so a failed attempt can be retried by
        // calling again.
        if (registered) {
            return;
        }
        if (DebugConfig.DEBUG) {
            // Debug builds log SDK tracing; release builds turn both log channels off.
            u3.d_2.e(x4.d_2.a_2.TRACE);
            u3.d_2.d(x4.d_2.a_2.INFO);
        } else {
            u3.d_2.e(x4.d_2.a_2.OFF);
            u3.d_2.d(x4.d_2.a_2.OFF);
        }
        u3.d_2.c(AppContext.getInstance().getContext(), DigestSearch.searchPreimage(), new c3.c_2() {
            @Override
            public void a(int code, String msg) {
                if (DebugConfig.DEBUG) {
                    Log.e("FUDataHelper", "registerFURender onSuccess code:" + code + " msg:" + msg);
                }
                registered = true;
            }

            @Override
            public void b(int errCode, String errMsg) {
                if (DebugConfig.DEBUG) {
                    Log.e("FUDataHelper", "registerFURender onFail errCode:" + errCode + " errMsg:" + errMsg);
                }
            }
        });
    }

    /** Loads the live camera's slot (0). */
    public void initialize() {
        initialize(0);
    }

    public void initialize(int video) {
        // Runs once until release() clears the flag. A second call does nothing, even for a
        // different slot.
        if (initialized) {
            return;
        }

        if (DebugConfig.DEBUG) {
            Log.e("FUDataHelper", "initializeData :");
        }
        // The models must be loaded before the beauty effect and stickers that depend on tracking.
        loadAiModels();
        BeautyState beauty = getSlot(video);

        f4.b_2 fuBeauty = new f4.b_2(new s3.b_2(bundlePath));
        for (Map.Entry<String, BeautyItem> entry : beauty.getItems().entrySet()) {
            BeautyItem beauty0 = entry.getValue();
            // Slot 1 always starts from preset values and discards any stored levels.
            if (video == 1) {
                beauty0.setValue(beauty0.getPresetValue());
            }
            if (!beauty0.isSliderType()) {
                beauty0.applyTo(fuBeauty);
            }
        }
        // Applied after the level items so that the selected style is applied last to the new
        // effect.
        BeautyItem beauty0 = beauty.getSelectedBeauty();
        if (beauty0 != null) {
            beauty0.applyTo(fuBeauty);
        }
        // Installing the new effect is what makes fuRender.f() non-null for the beauty setters.
        fuRender.t(fuBeauty);
        synchronized (lock) {
            StickerItem item = beauty.getCurrentSticker();
            if (!item.isNone()) {
                faConfig.n(item.getTrackMode());
                // This config value is set only when a saved sticker is restored at startup.
                faConfig.o(4);
                k4.a_2 effect;
                if (item.getType() == 101) {
                    effect = StickerListUtil.applyEffect(null, item.getPath(), item.getName());
                    fuRender.j().h(currentEffect, effect);
                    currentEffect = effect;
                } else if (item.getType() == 102) {
                    if (segmentBackground == null) {
                        segmentBackground = new m4.a_2(new s3.b_2("segment/bg_segment.bundle"));
                    }
                    fuRender.j().h(currentEffect, segmentBackground);
                    currentEffect = segmentBackground;
                    // Only a restored background sticker is announced, so listeners can show its
                    // placeholder.
                    EventBus.getDefault().post(new StickerEvent(item));
                } else {
                    effect = item.getEffect();
                    fuRender.j().h(currentEffect, effect);
                    currentEffect = effect;
                }
            }
            // Set inside the lock, so a concurrent setSticker sees either the not-yet-initialized
            // path or the fully loaded state.
            initialized = true;
        }
    }

    public boolean isAiReady() {
        // All three models must be loaded for this to hold.
        return faConfig.j(t3.c_2.FUAITYPE_FACEPROCESSOR)
                && faConfig.j(t3.c_2.FUAITYPE_HANDGESTURE)
                && faConfig.j(t3.c_2.FUAITYPE_HUMAN_PROCESSOR);
    }

    public void loadAiModels() {
        // If any of the three models is missing, all three are loaded again. Segmentation mode is
        // set before the human model, and the face limit comes from DeviceConfig.
        if (!isAiReady()) {
            faConfig.l(DeviceConfig.FACE_BUNDLE, t3.c_2.FUAITYPE_FACEPROCESSOR);
            faConfig.l(DeviceConfig.HAND_BUNDLE, t3.c_2.FUAITYPE_HANDGESTURE);
            faConfig.f(t3.k_2.MODE_SEG_GPU_COMMON);
            faConfig.l(DeviceConfig.HUMAN_BUNDLE, t3.c_2.FUAITYPE_HUMAN_PROCESSOR);
            faConfig.d(DeviceConfig.MAX_FACE_COUNT);
        }
    }
}
