/*
 * Reads free-layout templates from app assets and builds skin asset paths. loadTemplates walks an
 * XML file with a pull parser and turns each image start tag into a TemplateItem using its width,
 * centerX, centerY, ratio and rotate attributes. Any read or parse error is printed, and the items
 * collected up to that point are returned.
 */
package com.prisario.photoeditor.puzzle.editor.free;

import android.content.Context;
import android.util.Xml;

import com.prisario.photoeditor.model.IoUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class FreeTemplateLoader {

    private static TemplateItem parseTemplate(XmlPullParser parser) {
        TemplateItem templateItem = new TemplateItem();
        // Attributes are matched by name in any order. Unknown attributes are skipped, and absent
        // ones leave their field at 0. A non-numeric value throws, which ends loadTemplates early.
        // rotate is parsed as an integer, unlike the float fields.
        for (int i = 0; i < parser.getAttributeCount(); ++i) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("width".equals(name)) {
                if (value == null) continue;
                templateItem.width = Float.parseFloat(value);
                continue;
            }
            if ("centerX".equals(name)) {
                if (value == null) continue;
                templateItem.centerX = Float.parseFloat(value);
                continue;
            }
            if ("centerY".equals(name)) {
                if (value == null) continue;
                templateItem.centerY = Float.parseFloat(value);
                continue;
            }
            if ("ratio".equals(name)) {
                if (value == null) continue;
                templateItem.ratio = Float.parseFloat(value);
                continue;
            }
            if (!"rotate".equals(name))
                continue;
            if (value == null) continue;
            templateItem.rotation = Integer.parseInt(value);
        }
        return templateItem;
    }

    public static String getIconPath(int index) {
        // For example, index 2 gives "puzzle/free/icon/free_2.jpg". The same path serves as both a
        // row's icon and the built-in skin applied for it.
        return new StringBuilder()
                .append("puzzle/free/icon/free_")
                .append(index)
                .append(".jpg")
                .toString();
    }

    public static List loadTemplates(Context context, String assetPath) {
        ArrayList templates = new ArrayList();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetPath);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            // Only start tags are handled, and only those named "image" add an item. The loop
            // stops at the end of the document.
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String str = parser.getName();
                        if ("image".equals(str)) {
                            templates.add(parseTemplate(parser));
                            break;
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
        }

        return templates;
    }
}
