/*
 * Builds the sticker groups shown in the sticker panel, and the outline effects used for human
 * outline stickers. loadStickerGroups reads the group config, preferring a cached file over the
 * bundled asset. It then adds a "My" group of downloaded items first and a "Custom" group last,
 * plus an optional group from local files. The static stickers list holds user background stickers
 * across rebuilds. addCustomSticker and insertMatchingSticker edit a built group list in place,
 * and both rely on its first entry being a null header.
 */
package app.beauty;

import android.util.Log;

import com.prisario.camera.model.download.StickerDownloader;
import com.prisario.face.entity.StickerItem;
import com.lb.library.CollectionUtils;
import com.lb.library.DebugConfig;
import com.lb.library.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.StickerGroup;
import sticker.StickerFileCache;
import sticker.StickerXmlParser;

public class StickerListUtil {

    //用户添加的自定义背景贴纸
    public static ArrayList<StickerItem> stickers = new ArrayList<>();

    //空贴纸，表示不使用贴纸
    public final static StickerItem noneSticker = new StickerItem();

    static {
        noneSticker.setName("none");
        noneSticker.setIcon("");
        noneSticker.setPath("none");
        noneSticker.setSource(1);
        noneSticker.setType(0);
        noneSticker.setVersion(0);
        noneSticker.setUrl("");
    }

    /**
     * Newer items sort first; equal times fall back to name order. For times 200 and 100 the
     * difference is 100, which returns -1, so the item with time 200 comes first.
     */
    private static int compareByTime(StickerItem t1, StickerItem t2) {
        long diff = t1.getTime() - t2.getTime();
        if (diff > 0) {
            return -1;
        } else if (diff < 0) {
            return 1;
        }
        return t1.getName().compareTo(t2.getName());
    }

    public static List<StickerItem> collectStickers(List<StickerGroup> storeGroup) {
        List<StickerItem> downloadStickers = new ArrayList<>();
        for (StickerGroup group : storeGroup) {
            for (StickerItem item : group.getItems()) {
                long time = StickerDownloader.getLastModified(item);
                // A last-modified time of 0 means the item is not on disk and is skipped. Built-in
                // items still get their time set but are left out, and duplicates by equals are
                // added once.
                if (time != 0) {
                    item.setTime(time);
                    if (item.isBuiltIn() || downloadStickers.contains(item)) {
                        continue;
                    }
                    downloadStickers.add(item);
                }
            }
        }
        if (downloadStickers.size() > 0) {
            Collections.sort(downloadStickers, (o1, o2) -> compareByTime(o1, o2));
            // A null header is put at index 0, and only when there is at least one item.
            downloadStickers.add(0, null);
        }
        return downloadStickers;
    }

    public static int indexOfGroup(List<StickerGroup> groups, String name) {
        for (int index = 0; index < groups.size(); index++) {
            StickerGroup group = groups.get(index);
            if (group.getKey().equalsIgnoreCase(name)) {
                return index;
            }
        }
        // Index 1, the first config group after "My", is the fallback for an unmatched key.
        return 1;
    }

    private static boolean isBundleFile(File pathname) {
        return pathname.getName().endsWith(".bundle");
    }

    private static int compareFileNames(File file1, File file2) {
        return file1.getName().compareTo(file2.getName());
    }

    private static StickerGroup loadLocalStickers() {
        List<StickerItem> items = new ArrayList<>();
        File rootDir = new File(FileUtils.getRootDir(), "FuStickers/");
        String[] dirs = new String[]{"sticker", "ar", "expression", "background", "gesture", "face_warp"};
        // Paired by position with dirs: sticker 1, ar 2, expression 4, background 5, gesture 6,
        // face_warp 10.
        int[] types = new int[]{1, 2, 4, 5, 6, 10};
        for (int dirIndex = 0; dirIndex < dirs.length; dirIndex++) {
            File dir = new File(rootDir, dirs[dirIndex]);
            int type = types[dirIndex];
            File[] bundleFiles = dir.listFiles(StickerListUtil::isBundleFile);
            // listFiles returns null for a missing or unreadable directory.
            if (bundleFiles == null) {
                continue;
            }
            Arrays.sort(bundleFiles, StickerListUtil::compareFileNames);
            for (File bundleFile : bundleFiles) {
                StickerItem item = new StickerItem();
                item.setName(bundleFile.getName());
                item.setPath(bundleFile.getAbsolutePath());
                item.setSource(4);
                item.setType(type);
                item.setVersion(0);
                item.setUrl("");
                item.setLocal(true);
                // A PNG with the bundle's base name beside it becomes the icon; otherwise a fixed
                // remote image is used.
                File iconFile = new File(dir, FileUtils.getBaseName(bundleFile.getAbsolutePath()) + ".png");
                item.setIcon(iconFile.exists() ? iconFile.getAbsolutePath() : "https://tenfei03.cfp.cn/creative/vcg/veer/1600water/veer-154074867.jpg");
                items.add(item);
            }
        }
        StickerGroup localGroup = new StickerGroup();
        localGroup.setName("Test");
        localGroup.setItems(items);
        return localGroup;
    }

    private static List<StickerItem> buildCustomGroup() {
        ArrayList<StickerItem> items = new ArrayList<>();
        // Null header first, then user backgrounds, then eight outline items numbered 1 to 8. The
        // trailing digit of each name chooses the preset in applyEffect.
        items.add(null);
        items.addAll(stickers);
        for (int i = 1; i < 9; i++) {
            StickerItem item = new StickerItem();
            item.setType(101);
            item.setPath("segment/human_outline.bundle");
            item.setIcon("file:///android_asset/segment/icon_segment_human_outline" + i + ".webp");
            item.setName("icon_segment_human_outline" + i);
            item.setVersion(0);
            item.setUrl("");
            items.add(item);
        }
        return items;
    }

    /**
     * 优先从缓存的配置文件加载贴纸分组，失败时使用assets中的默认配置
     */
    private static List<StickerGroup> loadConfigGroups(int type) {
        String configPath = StickerFileCache.getConfigPath();
        if (configPath != null) {
            List<StickerGroup> groups = StickerXmlParser.loadStickers(configPath, type);
            if (!groups.isEmpty()) {
                if (DebugConfig.DEBUG) {
                    Log.i("StickerItemFactory", "loadStickerItemsFromConfigFile from:" + configPath);
                }
                return groups;
            }
        }
        List<StickerGroup> groups = StickerXmlParser.loadStickers("camera/camera_ar_grid_config_v2.xml", type);
        if (!groups.isEmpty()) {
            if (DebugConfig.DEBUG) {
                Log.i("StickerItemFactory", "loadStickerItemsFromConfigFile from:camera/camera_ar_grid_config_v2.xml");
            }
            return groups;
        }
        // If both sources yield nothing, an empty list is returned, so callers never get null.
        return new ArrayList<>(1);
    }

    public static List<StickerGroup> loadStickerGroups(int type) {
        List<StickerGroup> config = loadConfigGroups(type);

        StickerGroup history = new StickerGroup();
        history.setName("My");
        history.setItems(collectStickers(config));

        StickerGroup customGroup = new StickerGroup();
        customGroup.setName("Custom");
        customGroup.setItems(buildCustomGroup());
        // Final order: My, the config groups, Custom, then Test only when AR is enabled and files
        // were found.
        List<StickerGroup> groups = new ArrayList<>(config.size() + 2);
        groups.add(history);
        groups.addAll(config);
        groups.add(customGroup);
        if (DebugConfig.AR_ENABLED) {
            StickerGroup local = loadLocalStickers();
            if (!local.getItems().isEmpty()) {
                groups.add(local);
            }
        }
        return groups;
    }

    /**
     * Callers pass the sticker name as path, so its last character picks the preset. For example,
     * "icon_segment_human_outline5" sets k(9.0), j(2.0) and colour (255, 0, 255). A non-null
     * effect is re-tuned in place and no bundle is loaded; any name without a digit from 1 to 8
     * gets the last preset.
     */
    public static q4.a_2 applyEffect(q4.a_2 effect, String outlineBundle, String path) {
        if (effect == null) {
            effect = new q4.a_2(new s3.b_2(outlineBundle));
        }
        s3.d_2 edgeColor;
        if (path.endsWith("1")) {
            effect.k(1.0);
            effect.j(1.0);
            edgeColor = new s3.d_2(255.0, 196.0, 255.0);
        } else if (path.endsWith("2")) {
            effect.k(5.0);
            effect.j(2.0);
            edgeColor = new s3.d_2(0.0, 196.0, 255.0);
        } else if (path.endsWith("3")) {
            effect.k(1.0);
            effect.j(3.0);
            edgeColor = new s3.d_2(0.0, 196.0, 0.0);
        } else if (path.endsWith("4")) {
            effect.k(5.0);
            effect.j(2.0);
            edgeColor = new s3.d_2(0.0, 255.0, 255.0);
        } else if (path.endsWith("5")) {
            effect.k(9.0);
            effect.j(2.0);
            edgeColor = new s3.d_2(255.0, 0.0, 255.0);
        } else if (path.endsWith("6")) {
            effect.k(1.0);
            effect.j(0.0);
            edgeColor = new s3.d_2(196.0, 196.0, 1.0);
        } else if (path.endsWith("7")) {
            effect.k(15.0);
            effect.j(1.0);
            edgeColor = new s3.d_2(255.0, 255.0, 255.0);
        } else if (path.endsWith("8")) {
            effect.k(8.0);
            effect.j(20.0);
            edgeColor = new s3.d_2(80.0, 255.0, 22.0);
        } else {
            effect.k(2.8);
            effect.j(0.0);
            edgeColor = new s3.d_2(255.0, 196.0, 255.0);
        }
        effect.i(edgeColor);
        return effect;
    }

    public static StickerItem addCustomSticker(List<StickerGroup> groups, String path) {
        // The last group is checked, or the one before it when a local group follows; if neither is
        // named Custom, nothing is added and null is returned.
        StickerGroup customGroup = groups.get(groups.size() - 1);
        if (!"Custom".equals(customGroup.getName()) && groups.size() > 1) {
            customGroup = groups.get(groups.size() - 2);
        }
        if ("Custom".equals(customGroup.getName())) {
            List<StickerItem> items = customGroup.getItems();
            for (StickerItem item : items) {
                // A path already present returns the existing item instead of a duplicate.
                if (item != null && path.equals(item.getPath())) {
                    return item;
                }
            }
            StickerItem newItem = new StickerItem();
            newItem.setTime(System.currentTimeMillis());
            newItem.setType(102);
            newItem.setPath(path);
            newItem.setIcon(path);
            newItem.setName(path);
            newItem.setVersion(0);
            newItem.setUrl("");
            // Index 1 keeps the null header at 0. Adding it to stickers as well lets the item
            // survive the next loadStickerGroups.
            items.add(1, newItem);
            stickers.add(0, newItem);
            return newItem;
        }
        return null;
    }

    public static boolean insertMatchingSticker(List<StickerGroup> groups, String path) {
        // Needs group 0 as the target and at least one other group to search.
        if (path == null || CollectionUtils.size(groups) < 2) {
            return false;
        }
        StickerGroup downloads = groups.get(0);
        for (int index = 1; index < groups.size(); index++) {
            for (StickerItem item : groups.get(index).getItems()) {
                // The first item, in any group after the first, whose download task matches path
                // is copied to the front of group 0, just after its null header.
                if (StickerDownloader.isItemTask(path, item)) {
                    List<StickerItem> items = downloads.getItems();
                    if (items.isEmpty()) {
                        items.add(null);
                    }
                    items.add(1, item);
                    return true;
                }
            }
        }
        return false;
    }
}
