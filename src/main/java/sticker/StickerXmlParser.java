/*
 * Turns a sticker catalogue in XML into a list of StickerGroups with their StickerItems, reading
 * from a file when the path is absolute and from app assets otherwise. A single pull-parser pass
 * keeps one LayeredValue per inherited attribute (server, bundlePath, imagePath, type). Root,
 * group and item tags each fill their own level, and every item resolves to the nearest level set.
 * StickerLookup turns attribute strings into type ids, sizes, movement string resources and screen
 * ratios. Any failure while opening or parsing leaves the result empty rather than partial.
 */
package sticker;

import android.app.Application;
import android.util.SparseIntArray;
import android.util.Xml;

import com.prisario.camera.model.download.StickerDownloader;
import com.prisario.face.entity.StickerItem;
import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.StreamUtils;
import com.lb.library.StringUtils;

import hd.photo.video.selfie.camera.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.StickerGroup;

import org.xmlpull.v1.XmlPullParser;

public class StickerXmlParser {
    /**
     * screenRatio is a ratio code as mapped in buildScreenRatios, or -1 to keep items for every
     * ratio. Groups whose items were all filtered out are still returned.
     */
    public static List<StickerGroup> loadStickers(String xmlAssetPath, int screenRatio) {
        InputStream inputStream;
        int eventType;
        XmlPullParser xmlPullParser;
        ArrayList arrayList = new ArrayList(7);
        Application application = AppContext.getInstance().getApplication();
        try {
            // A leading slash marks a file-system path; anything else is opened as an asset name.
            if (xmlAssetPath.startsWith("/")) {
                inputStream = new FileInputStream(xmlAssetPath);
            } else {
                inputStream = application.getAssets().open(xmlAssetPath);
            }
            // Parse errors clear the list so no partly built catalogue is returned. The finally
            // block closes the stream on both paths.
            try {
                xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(inputStream, "utf-8");
                StickerGroup stickerGroup = null;
                eventType = xmlPullParser.getEventType();
                // These holders live for the whole document, so root values stay in force for
                // every later group and item unless a lower level overrides them.
                LayeredValue<String> server = new LayeredValue<>();
                LayeredValue<String> bundlePath = new LayeredValue<>();
                LayeredValue<String> imagePath = new LayeredValue<>();
                LayeredValue<String> type = new LayeredValue<>();
                StickerLookup lookup = new StickerLookup();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String name = xmlPullParser.getName();
                        if ("root".equals(name)) {
                            // Root resets only its own level before reading attributes, so a root
                            // tag without server leaves the root server null.
                            server.setRootValue(null);
                            bundlePath.setRootValue(null);
                            imagePath.setRootValue(null);
                            type.setRootValue(null);
                            for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                                String attributeName = xmlPullParser.getAttributeName(i);
                                String attributeValue = xmlPullParser.getAttributeValue(i);
                                if ("server".equals(attributeName)) {
                                    server.setRootValue(attributeValue);
                                } else if ("bundlePath".equals(attributeName)) {
                                    bundlePath.setRootValue(attributeValue);
                                } else if ("imagePath".equals(attributeName)) {
                                    imagePath.setRootValue(attributeValue);
                                } else if ("type".equals(attributeName)) {
                                    type.setRootValue(attributeValue);
                                }
                            }
                        } else {
                            if ("group".equals(name)) {
                                // Group and item levels are cleared so attributes from the
                                // previous group or its items cannot leak into this one.
                                server.setGroupValue(null);
                                bundlePath.setGroupValue(null);
                                imagePath.setGroupValue(null);
                                type.setGroupValue(null);
                                server.setItemValue(null);
                                bundlePath.setItemValue(null);
                                imagePath.setItemValue(null);
                                type.setItemValue(null);
                                String groupName = null;
                                // viewType defaults to "none" when the group tag does not set it,
                                // while the name stays null.
                                String viewType = "none";
                                for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                                    String attributeName = xmlPullParser.getAttributeName(i);
                                    String attributeValue = xmlPullParser.getAttributeValue(i);
                                    if ("name".equals(attributeName)) {
                                        groupName = attributeValue;
                                    } else if ("bundlePath".equals(attributeName)) {
                                        bundlePath.setGroupValue(attributeValue);
                                    } else if ("imagePath".equals(attributeName)) {
                                        imagePath.setGroupValue(attributeValue);
                                    } else if ("type".equals(attributeName)) {
                                        type.setGroupValue(attributeValue);
                                    } else if ("server".equals(attributeName)) {
                                        server.setGroupValue(attributeValue);
                                    } else if ("viewType".equals(attributeName)) {
                                        viewType = attributeValue;
                                    }
                                }
                                stickerGroup = new StickerGroup();
                                stickerGroup.setName(groupName);
                                if (viewType != null) {
                                    stickerGroup.setViewType(viewType);
                                }
                                // The group is added before its items are read, and later item
                                // tags attach to this most recent group.
                                arrayList.add(stickerGroup);
                            } else {
                                // Items that appear before any group are skipped. Item levels are
                                // not cleared between items, so an attribute set on one item stays
                                // in effect for the following items of the same group until
                                // overridden or a new group begins.
                                if ("item".equals(name) && stickerGroup != null) {
                                    String itemName = null;
                                    String screen = null;
                                    int movement = 0;
                                    for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                                        String attributeName = xmlPullParser.getAttributeName(i);
                                        String attributeValue = xmlPullParser.getAttributeValue(i);
                                        if ("name".equals(attributeName)) {
                                            itemName = attributeValue;
                                        } else if ("bundlePath".equals(attributeName)) {
                                            bundlePath.setItemValue(attributeValue);
                                        } else if ("imagePath".equals(attributeName)) {
                                            imagePath.setItemValue(attributeValue);
                                        } else if ("type".equals(attributeName)) {
                                            type.setItemValue(attributeValue);
                                        } else if ("server".equals(attributeName)) {
                                            server.setItemValue(attributeValue);
                                        } else if ("movement".equals(attributeName)) {
                                            // A missing or non-numeric movement stays 0, which
                                            // getMovementName maps to resource 0.
                                            movement = StringUtils.parseInt(attributeValue, 0);
                                        } else if ("screen".equals(attributeName)) {
                                            screen = attributeValue;
                                        }
                                    }
                                    // The URL is plain concatenation, and a level never set
                                    // anywhere resolves to null and is written as the text "null".
                                    // For example, server "S/", imagePath "icons/", bundlePath
                                    // "b/" and name "cat" give "S/icons/cat" and "S/b/cat.bundle".
                                    String iconUrl = server.resolve() + imagePath.resolve() + itemName;
                                    String bundleUrl = server.resolve() + bundlePath.resolve() + itemName + ".bundle";
                                    // The type resolves to an id, and the id picks the size.
                                    // "background" gives id 5 and size 2, while a missing or
                                    // unknown type gives id 1 and size 4, the same as "sticker".
                                    int typeId = lookup.getTypeId(type.resolve());
                                    int movementName = lookup.getMovementName(movement);
                                    int typeSize = lookup.getTypeSize(typeId);
                                    StickerItem stickerItem = new StickerItem();
                                    stickerItem.setName(itemName);
                                    stickerItem.setIconUrl(iconUrl);
                                    stickerItem.setTypeSize(typeSize);
                                    stickerItem.setType(typeId);
                                    stickerItem.setMovementRes(movementName);
                                    stickerItem.setBundleUrl(bundleUrl);
                                    // The bundle path is the bundle URL without the server prefix.
                                    stickerItem.setBundlePath(bundlePath.resolve() + itemName + ".bundle");
                                    // The downloader receives the item only after its name, URLs,
                                    // type and bundle path are set.
                                    stickerItem.setFilePath(StickerDownloader.getFilePath(stickerItem));
                                    stickerItem.setScreenRatio(lookup.getScreenRatio(screen));
                                    // An item is kept when either side is -1 or both match. With
                                    // screenRatio 1 ("4:3"), items marked "4:3" or "any", or with
                                    // an unknown or missing screen, stay, while "1:1" and "full"
                                    // items are dropped.
                                    if (screenRatio == -1 || stickerItem.getScreenRatio() == -1 || screenRatio == stickerItem.getScreenRatio()) {
                                        stickerGroup.addItem(stickerItem);
                                    }
                                }

                            }
                        }
                    }
                    // An XML error thrown while advancing falls into the catch below.
                    eventType = xmlPullParser.next();
                }
            } catch (Exception e) {
                DebugConfig.log("StickerXmlParser", e);
                arrayList.clear();
            } finally {
                StreamUtils.close(inputStream);
            }
        } catch (Exception e2) {
            DebugConfig.log("StickerXmlParser", e2);
            arrayList.clear();
        }

        return arrayList;
    }



    /**
     * Fixed tables that turn parsed attribute values into the numbers stored on each StickerItem.
     * Each getter returns a default for unlisted keys.
     */
    private static final class StickerLookup {
        private final SparseIntArray typeSizes;
        private final SparseIntArray movementNames;
        private final Map<String, Integer> typeIds;
        private final Map<String, Integer> screenRatios;

        public StickerLookup() {
            this.typeSizes = buildTypeSizes();
            this.movementNames = buildMovementNames();
            this.typeIds = buildTypeIds();
            this.screenRatios = buildScreenRatios();
        }

        // Keyed by type id; types not listed fall back to 1
        private SparseIntArray buildTypeSizes() {
            SparseIntArray sparseIntArray = new SparseIntArray();
            sparseIntArray.put(1, 4);
            sparseIntArray.put(2, 4);
            sparseIntArray.put(4, 4);
            sparseIntArray.put(5, 2);
            sparseIntArray.put(6, 2);
            sparseIntArray.put(10, 4);
            return sparseIntArray;
        }

        /**
         * Movement ids 1 to 20 map to their string resources, and any other id gets 0 from
         * getMovementName.
         */
        private SparseIntArray buildMovementNames() {
            SparseIntArray sparseIntArray = new SparseIntArray();
            sparseIntArray.put(1, R.string.movement_1);
            sparseIntArray.put(2, R.string.movement_2);
            sparseIntArray.put(3, R.string.movement_3);
            sparseIntArray.put(4, R.string.movement_4);
            sparseIntArray.put(5, R.string.movement_5);
            sparseIntArray.put(6, R.string.movement_6);
            sparseIntArray.put(7, R.string.movement_7);
            sparseIntArray.put(8, R.string.movement_8);
            sparseIntArray.put(9, R.string.movement_9);
            sparseIntArray.put(10, R.string.movement_10);
            sparseIntArray.put(11, R.string.movement_11);
            sparseIntArray.put(12, R.string.movement_12);
            sparseIntArray.put(13, R.string.movement_13);
            sparseIntArray.put(14, R.string.movement_14);
            sparseIntArray.put(15, R.string.movement_15);
            sparseIntArray.put(16, R.string.movement_16);
            sparseIntArray.put(17, R.string.movement_17);
            sparseIntArray.put(18, R.string.movement_18);
            sparseIntArray.put(19, R.string.movement_19);
            sparseIntArray.put(20, R.string.movement_20);
            return sparseIntArray;
        }

        /**
         * Screen keys must match exactly, including case. "any" maps to -1, the wildcard used by
         * the filter in loadStickers.
         */
        private Map<String, Integer> buildScreenRatios() {
            HashMap hashMap = new HashMap();
            hashMap.put("full", 0);
            hashMap.put("4:3", 1);
            hashMap.put("1:1", 2);
            hashMap.put("any", -1);
            return hashMap;
        }

        /**
         * These ids are the keys of buildTypeSizes, and lookups are case-sensitive.
         */
        private Map<String, Integer> buildTypeIds() {
            HashMap hashMap = new HashMap();
            hashMap.put("mesh", 2);
            hashMap.put("expression", 4);
            hashMap.put("background", 5);
            hashMap.put("gesture", 6);
            hashMap.put("facewarp", 10);
            hashMap.put("sticker", 1);
            return hashMap;
        }

        public int getTypeSize(int type) {
            return this.typeSizes.get(type, 1);
        }

        public int getMovementName(int movementId) {
            return this.movementNames.get(movementId, 0);
        }

        /**
         * Null or unlisted screen values give -1, so such items pass any screen filter.
         */
        public int getScreenRatio(String screen) {
            Integer value;
            return (screen == null || (value = this.screenRatios.get(screen)) == null) ? -1 : value;
        }

        /**
         * HashMap accepts a null key, so a type left unset at every level arrives here as null and
         * falls back to 1.
         */
        public int getTypeId(String type) {
            Integer value = this.typeIds.get(type);
            return value != null ? value : 1;
        }
    }

    // Attribute set on root, group or item; the innermost non-null level wins
    private static final class LayeredValue<T> {
        private T rootValue;
        private T groupValue;
        private T itemValue;

        private LayeredValue() {
        }

        public void setRootValue(T rootValue) {
            this.rootValue = rootValue;
        }

        public void setGroupValue(T groupValue) {
            this.groupValue = groupValue;
        }

        public void setItemValue(T itemValue) {
            this.itemValue = itemValue;
        }

        /**
         * For example, root server "A" and item server "C" resolve to "C". After a group tag
         * clears the item level, the same lookup gives the group value if one is set, else "A".
         */
        public T resolve() {
            if (this.itemValue != null) {
                return this.itemValue;
            }
            return this.groupValue != null ? this.groupValue : this.rootValue;
        }
    }
}
