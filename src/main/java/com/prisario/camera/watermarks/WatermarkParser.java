/*
 * Turns the watermark catalogue XML into groups of Watermark entries, and turns one extracted
 * watermark's layout.xml into child views of a WaterMarkLayout. loadWatermarkGroups tries
 * WatermarkLoader's cached catalogue first and the bundled asset second; parseGroups reads either
 * one with a pull parser and builds each entry's URLs from serverUrl. buildWatermarkLayout reads
 * the layout file under WatermarkLoader's watermark directory and creates ImageView, TextView and
 * Space children from tag attributes. It converts each layout_params string through
 * parseLayoutParams and parseSize. serverUrl is shared static state: a catalogue's root server
 * attribute overwrites it for all later parses.
 */
package com.prisario.camera.watermarks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lb.library.AppContext;
import com.lb.library.DensityUtil;
import com.lb.library.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import text.TextSplitter;

public class WatermarkParser {

    /**
     * This is mutable. parseGroups replaces it with the root tag's server attribute, so URLs built
     * afterwards use the server of the last catalogue that had one.
     */
    public static String serverUrl = "https://resources.example/watermark/";
    /**
     * A relative asset folder. Paths that do not start with a slash are opened from the app's
     * assets instead of the file system.
     */
    public static String assetWatermarkDir = "watermark/";

    /**
     * Returns the first non-empty result, trying the cached catalogue and then the bundled one,
     * and otherwise an empty list, so the result is never null. A cached file that fails to parse
     * or yields no groups falls through to the asset.
     */
    public static List<WatermarkGroup> loadWatermarkGroups() {
        // prefer the cached config, fall back to the bundled asset
        String filePath = WatermarkLoader.getCachedConfigPath();
        if (filePath != null) {
            List<WatermarkGroup> parsedResult = parseGroups(filePath);
            if (parsedResult != null && !parsedResult.isEmpty()) {
                return parsedResult;
            }
        }
        List<WatermarkGroup> parsedResult = parseGroups(assetWatermarkDir + "camera_ar_grid_version_v1.xml");
        if (parsedResult != null && !parsedResult.isEmpty()) {
            return parsedResult;
        }
        return new ArrayList<>(0);
    }

    /**
     * Reads a catalogue, treating a path that starts with a slash as a file and any other path as
     * an asset name. It returns the groups in document order, or null on an I/O or XML error. Only
     * root, group and watermark start tags are acted on, and their nesting is not checked: a
     * watermark tag joins the most recently opened group wherever it sits.
     */
    public static List<WatermarkGroup> parseGroups(String xmlFilePath) {
        // Try-with-resources closes the stream on every exit, including the return from inside the
        // block.
        try (InputStream inputStream = xmlFilePath.startsWith("/") ? new FileInputStream(xmlFilePath)
                : AppContext.getInstance().getApplication().getAssets().open(xmlFilePath)) {
            List<WatermarkGroup> groups = new ArrayList<>();
            WatermarkGroup currentGroup = null;
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "utf-8");
            int next = parser.getEventType();
            // These stay null until a root tag is seen. A watermark read before any root gets URLs
            // that begin with the text "null".
            String imageThumbUrl = null;
            String imageZipUrl = null;
            while (next != XmlPullParser.END_DOCUMENT) {
                switch (next) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("root".equals(tagName)) {
                            for (int index = 0; index < parser.getAttributeCount(); index++) {
                                String attrName = parser.getAttributeName(index);
                                String attrValue = parser.getAttributeValue(index);
                                // A server attribute replaces the shared serverUrl for this parse
                                // and later ones. Without one, the current value is kept.
                                if ("server".equals(attrName)) {
                                    if (!serverUrl.equals(attrValue)) {
                                        serverUrl = attrValue;
                                    }
                                }
                            }
                            // Example: with serverUrl "S/" and watermark id "7", the thumb URL is
                            // "S/image_r13/thumb7" and the zip URL is "S/zip/mark7.zip".
                            imageThumbUrl = serverUrl + "image_r13/thumb";
                            imageZipUrl = serverUrl + "zip/mark";
                        } else if ("group".equals(tagName)) {
                            // Each group tag starts a new group. It is added to the result
                            // immediately, so it is kept even if it gets no watermarks.
                            currentGroup = new WatermarkGroup();
                            for (int index = 0; index < parser.getAttributeCount(); index++) {
                                String attrName = parser.getAttributeName(index);
                                String attrValue = parser.getAttributeValue(index);
                                if ("name".equals(attrName)) {
                                    currentGroup.setName(attrValue);
                                } else if ("type".equals(attrName)) {
                                    currentGroup.setType(attrValue);
                                }
                            }
                            groups.add(currentGroup);
                        } else if ("watermark".equals(tagName)) {
                            // A watermark before the first group tag is dropped. This break only
                            // leaves the switch, so parser.next still runs and parsing continues.
                            if (currentGroup == null) {
                                break;
                            }
                            Watermark watermark = new Watermark();
                            for (int index = 0; index < parser.getAttributeCount(); index++) {
                                String attrName = parser.getAttributeName(index);
                                String attrValue = parser.getAttributeValue(index);
                                // The id alone sets the id and both URLs. An entry without an id
                                // attribute keeps null in all three, and a repeated id attribute
                                // overwrites the earlier one.
                                if ("id".equals(attrName)) {
                                    watermark.setThumbUrl(imageThumbUrl + attrValue);
                                    watermark.setZipUrl(imageZipUrl + attrValue + ".zip");
                                    watermark.setWatermarkId(attrValue);
                                } else if ("format".equals(attrName)) {
                                    watermark.setFormat(true);
                                }
                            }

                            currentGroup.addWatermark(watermark);
                        }
                        break;
                }

                next = parser.next();
            }

            // A file with no group tags gives an empty list, which loadWatermarkGroups treats the
            // same as a failure.
            return groups;
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears the layout and then, for a non-null watermark, rebuilds it from "<watermark
     * dir>/mark<id>/layout.xml". A null watermark just leaves the layout empty. Each recognised
     * tag that has a layout_params attribute becomes a child added with its parsed constraints. An
     * I/O error, such as a missing layout file, deletes that watermark's folder and its zip. An
     * XML error only logs.
     */
    public static void buildWatermarkLayout(final Watermark watermark, final WaterMarkLayout layout) {
        InputStream inputStream = null;
        try {
            if (layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            if (watermark != null) {
                // Example: id "12" under directory D gives "D/mark12". An id containing segments
                // like "/../.." can resolve outside D, and the check below then returns with the
                // layout left empty.
                final String relativePath = "/mark" + watermark.getWatermarkId();
                final String watermarkPath = WatermarkLoader.getWatermarkDir() + relativePath;
                if (!isInsideDir(WatermarkLoader.getWatermarkDir(), watermarkPath)) {
                    return;
                }
                String layoutPath = watermarkPath + "/layout.xml";
                Context context = layout.getContext();
                // The form of WatermarkLoader's directory decides the source: an absolute path is
                // read from disk, and anything else is read as an asset.
                inputStream = layoutPath.startsWith("/") ? new FileInputStream(layoutPath)
                        : context.getAssets().open(layoutPath);
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inputStream, "utf-8");

                // Only start tags act. Children are added in document order, which is also their
                // drawing order, and each continue below still runs parser.next.
                for (int next = parser.getEventType(); next != XmlPullParser.END_DOCUMENT; next = parser.next()) {
                    if (next == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        View addedView;
                        ConstraintLayout.LayoutParams addedParams = null;
                        if ("ImageView".equals(name)) {
                            // FIT_XY is the default. A scaleType attribute replaces it and must
                            // name an ImageView.ScaleType constant, for example CENTER_CROP.
                            ImageView imageView = new WatermarkImageView(context);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            int index = 0;
                            while (index < parser.getAttributeCount()) {
                                String attrName = parser.getAttributeName(index);
                                String attrValue = parser.getAttributeValue(index);
                                if ("layout_params".equals(attrName)) {
                                    addedParams = parseLayoutParams(context, attrValue);
                                } else if ("src".equals(attrName)) {
                                    // A src starting with "picture" is a file inside the watermark
                                    // folder, loaded through Glide with all disk caching. If that
                                    // path resolves outside the folder, the image is left unset.
                                    // Any other src is looked up by name as a drawable in the
                                    // app's resources.
                                    if (attrValue != null && attrValue.startsWith("picture")) {
                                        String picturePath = watermarkPath + "/" + attrValue;
                                        if (isInsideDir(watermarkPath, picturePath)) {
                                            Glide.with(context).load(picturePath)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                                        }
                                    } else {
                                        imageView.setImageResource(context.getResources().getIdentifier(attrValue,
                                                "drawable", context.getPackageName()));
                                    }
                                } else if ("id".equals(attrName)) {
                                    // Numeric ids let the layout_params constraints of later views
                                    // refer to this view.
                                    imageView.setId(Integer.parseInt(attrValue));
                                } else if ("scaleType".equals(attrName)) {
                                    imageView.setScaleType(ImageView.ScaleType.valueOf(attrValue));
                                } else if ("backgroundColor".equals(attrName)) {
                                    imageView.setBackgroundColor(Color.parseColor(attrValue));
                                } else if ("adjustViewBounds".equals(attrName)) {
                                    // Presence alone turns adjustViewBounds on; the attribute's
                                    // value is not read.
                                    imageView.setAdjustViewBounds(true);
                                }
                                index++;
                            }
                            // A view without layout_params is never added to the layout.
                            if (addedParams == null) {
                                continue;
                            }
                            addedView = imageView;
                        } else if ("TextView".equals(name)) {
                            WatermarkTextView textView = new WatermarkTextView(context);
                            addedView = textView;

                            int index = 0;
                            while (index < parser.getAttributeCount()) {
                                String attrName = parser.getAttributeName(index);
                                String attrValue = parser.getAttributeValue(index);
                                if ("layout_params".equals(attrName)) {
                                    addedParams = parseLayoutParams(context, attrValue);
                                } else if ("pattern".equals(attrName)) {
                                    textView.setPattern(attrValue);
                                } else if ("font".equals(attrName)) {
                                    // The font is loaded only when its path resolves inside the
                                    // watermark folder; otherwise the current typeface stays.
                                    String fontPath = watermarkPath + "/" + attrValue;
                                    if (isInsideDir(watermarkPath, fontPath)) {
                                        textView.setTypeface(Typeface.createFromFile(fontPath));
                                    }
                                } else if ("textSize".equals(attrName)) {
                                    textView.setTextSize(Integer.parseInt(attrValue));
                                } else if ("textColor".equals(attrName)) {
                                    textView.setTextColor(Color.parseColor(attrValue));
                                } else if ("locationType".equals(attrName)) {
                                    textView.setLocationType(attrValue);
                                } else if ("singleLine".equals(attrName)) {
                                    textView.setSingleLine();
                                } else if ("format".equals(attrName)) {
                                    textView.setFormat(attrValue);
                                } else if ("id".equals(attrName)) {
                                    textView.setId(Integer.parseInt(attrValue));
                                } else if ("lineSpacing".equals(attrName)) {
                                    // Example: "4,1.2" sets extra spacing 4 with multiplier 1.2,
                                    // while a lone "1.5" sets extra spacing 0 with multiplier 1.5.
                                    if (attrValue.contains(",")) {
                                        String[] splits = TextSplitter.split(attrValue, ',');
                                        textView.setLineSpacing(Float.parseFloat(splits[0]),
                                                Float.parseFloat(splits[1]));
                                    } else {
                                        textView.setLineSpacing(0, Float.parseFloat(attrValue));
                                    }
                                } else if ("vertical".equals(attrName)) {
                                    textView.setVertical(true);
                                } else if ("setGravity".equals(attrName)) {
                                    // The attribute named setGravity takes a raw Gravity value as
                                    // a decimal integer, for example 17 for CENTER.
                                    textView.setGravity(Integer.parseInt(attrValue));
                                } else if ("autoSize".equals(attrName)) {
                                    textView.autoSize(attrValue);
                                } else if ("allCaps".equals(attrName)) {
                                    textView.setAllCaps(Boolean.parseBoolean(attrValue));
                                } else if ("text".equals(attrName)) {
                                    textView.setText(attrValue);
                                } else if ("rotation".equals(attrName)) {
                                    textView.setRotation(Float.parseFloat(attrValue));
                                } else if ("letterSpacing".equals(attrName)) {
                                    // letterSpacing is ignored below API 21, where TextView lacks
                                    // setLetterSpacing.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        textView.setLetterSpacing(Float.parseFloat(attrValue));
                                    }
                                } else if ("includeFontPadding".equals(attrName)) {
                                    textView.setIncludeFontPadding(Boolean.parseBoolean(attrValue));
                                } else if ("padding".equals(attrName)) {
                                    // Needs exactly four comma-separated dp values in left, top,
                                    // right, bottom order, for example "4,2,4,2". Each value is
                                    // converted with DensityUtil.dp2px.
                                    String[] splits = attrValue.split(",");
                                    textView.setPadding(DensityUtil.dp2px(context, Float.parseFloat(splits[0])),
                                            DensityUtil.dp2px(context, Float.parseFloat(splits[1])),
                                            DensityUtil.dp2px(context, Float.parseFloat(splits[2])),
                                            DensityUtil.dp2px(context, Float.parseFloat(splits[3])));
                                } else if ("shadowColor".equals(attrName)) {
                                    // The shadow radius is fixed at 6 with no offset; only the
                                    // colour comes from the file.
                                    textView.setShadowLayer(6, 0, 0, Color.parseColor(attrValue));
                                } else if ("typeface".equals(attrName)) {
                                    // Example: "sans-serifBOLD" creates the sans-serif family in
                                    // bold. A value without the BOLD suffix is used as a family
                                    // name in normal style.
                                    if (attrValue.endsWith("BOLD")) {
                                        textView.setTypeface(
                                                Typeface.create(attrValue.replace("BOLD", ""), Typeface.BOLD));
                                    } else {
                                        textView.setTypeface(Typeface.create(attrValue, Typeface.NORMAL));
                                    }
                                }
                                index++;
                            }
                            if (addedParams == null) {
                                continue;
                            }
                            // This runs after the attribute loop, so every attribute has been
                            // applied before the first text is set from the current time in
                            // milliseconds and the location is applied.
                            textView.updateText(System.currentTimeMillis());
                            textView.setLocation();
                        } else if ("Space".equals(name)) {
                            Space space = new Space(context);
                            addedView = space;

                            int index = 0;
                            while (index < parser.getAttributeCount()) {
                                String attrName = parser.getAttributeName(index);
                                String attrValue = parser.getAttributeValue(index);
                                if ("layout_params".equals(attrName)) {
                                    addedParams = parseLayoutParams(context, attrValue);
                                } else if ("id".equals(attrName)) {
                                    space.setId(Integer.parseInt(attrValue));
                                }
                                index++;
                            }
                            if (addedParams == null) {
                                continue;
                            }
                        } else {
                            // Unknown tags, including the document's root element, add nothing.
                            continue;
                        }
                        layout.addView(addedView, addedParams);
                    }
                }
            }
        } catch (IOException e) {
            final String relativePath = "/mark" + watermark.getWatermarkId();
            final String watermarkPath = WatermarkLoader.getWatermarkDir() + relativePath;
            if (isInsideDir(WatermarkLoader.getWatermarkDir(), watermarkPath)) {
                final File path = new File(watermarkPath);
                final File zipPath = new File(watermarkPath + ".zip");
                FileUtils.delete(path);
                FileUtils.delete(zipPath);
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here on every path, including the early return.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns true only when path canonicalizes to a location strictly below baseDir. The appended
     * separator stops a sibling such as "/a/w2" from matching "/a/w", and the base itself does not
     * match. Examples: "/a/w/mark5" is inside, and "/a/w/../x" becomes "/a/x" and is outside. A
     * canonicalization error counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Parses semicolon-separated key:value pieces into ConstraintLayout params that start as
     * MATCH_CONSTRAINT in both dimensions. Keys are matched by substring in a fixed order, so the
     * first test a piece contains claims it, and pieces that match no test are ignored. Example:
     * "width:40;height:-2;leftToLeft:0;topMargin:8" gives a 40dp width, wrap_content height, the
     * left edge on the parent (id 0) and an 8dp top margin.
     */
    private static ConstraintLayout.LayoutParams parseLayoutParams(Context context, String attrValue) {
        String[] splits;
        String number;
        splits = attrValue.split(";");
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        for (String split : splits) {
            // The value is everything after the first colon. A piece with no colon keeps its whole
            // text, since indexOf returns -1.
            number = split.substring(split.indexOf(':') + 1);
            if (split.contains("width")) {
                layoutParams.width = parseSize(context, number);
            } else if (split.contains("height")) {
                layoutParams.height = parseSize(context, number);
            } else if (split.contains("bottomToBottom")) {
                layoutParams.bottomToBottom = Integer.parseInt(number);
            } else if (split.contains("leftToLeft")) {
                layoutParams.leftToLeft = Integer.parseInt(number);
            } else if (split.contains("topToTop")) {
                layoutParams.topToTop = Integer.parseInt(number);
            } else if (split.contains("rightToRight")) {
                layoutParams.rightToRight = Integer.parseInt(number);
            } else if (split.contains("topToBottom")) {
                layoutParams.topToBottom = Integer.parseInt(number);
            } else if (split.contains("bottomToTop")) {
                layoutParams.bottomToTop = Integer.parseInt(number);
            } else if (split.contains("leftToRight")) {
                layoutParams.leftToRight = Integer.parseInt(number);
            } else if (split.contains("rightToLeft")) {
                layoutParams.rightToLeft = Integer.parseInt(number);
            } else if (split.contains("leftMargin")) {
                // Margins accept only whole dp numbers, whereas width and height accept decimals
                // through parseSize.
                layoutParams.leftMargin = DensityUtil.dp2px(context, Integer.parseInt(number));
            } else if (split.contains("bottomMargin")) {
                layoutParams.bottomMargin = DensityUtil.dp2px(context, Integer.parseInt(number));
            } else if (split.contains("rightMargin")) {
                layoutParams.rightMargin = DensityUtil.dp2px(context, Integer.parseInt(number));
            } else if (split.contains("topMargin")) {
                layoutParams.topMargin = DensityUtil.dp2px(context, Integer.parseInt(number));
            } else if (split.contains("rect")) {
                // A rect value containing "h" gives ratio "h,1:1", and any other value gives
                // "w,1:1"; either way the view is square.
                layoutParams.dimensionRatio = number.contains("h") ? "h,1:1" : "w,1:1";
            } else if (split.contains("verticalChainStyle")) {
                layoutParams.verticalChainStyle = Integer.parseInt(number);
            } else if (split.contains("horizontalChainStyle")) {
                layoutParams.horizontalChainStyle = Integer.parseInt(number);
            }
        }
        return layoutParams;
    }

    private static int parseSize(Context context, String value) {
        // -1 and -2 pass through unchanged as MATCH_PARENT and WRAP_CONTENT. Any other value is
        // parsed as a float dp count and converted with DensityUtil.dp2px, so "12.5" is accepted.
        return "-1".equals(value) ? -1 : "-2".equals(value) ? -2 : DensityUtil.dp2px(context, Float.parseFloat(value));
    }

}
