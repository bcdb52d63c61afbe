package com.prisario.photoeditor.view.collage.template;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lb.library.AppContext;
import com.lb.library.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The collage layouts, parsed once from the bundled collage.json asset (a JSON list of
 * {@link Template}), as the freestyle TemplateHelper reads freestyle.json. An unreadable asset
 * leaves the list empty.
 */
public class TemplateHelper {

    private static TemplateHelper instance;
    private final List<Template> templates = new ArrayList<>();

    private TemplateHelper(Context context) {
        try {
            InputStream inputStream = context.getResources().getAssets().open("collage.json");
            Type listType = new TypeToken<ArrayList<Template>>() {
            }.getType();
            List<Template> parsed = new Gson().fromJson(StreamUtils.readString(inputStream), listType);
            if (parsed != null) {
                templates.addAll(parsed);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized TemplateHelper get() {
        if (instance == null) {
            instance = new TemplateHelper(AppContext.getInstance().getContext());
        }
        return instance;
    }

    public List<Template> getAllTemplates() {
        return new ArrayList<>(templates);
    }

    /** The layouts for the photo count, in file order. */
    public List<Template> getTemplates(int photoCount) {
        List<Template> list = new ArrayList<>();
        for (Template template : templates) {
            if (template.getAmount() == photoCount) {
                list.add(template);
            }
        }
        return list;
    }

    /** The first layout for the photo count in file order, or null when there is none. */
    public Template getDefaultTemplate(int photoCount) {
        for (Template template : templates) {
            if (template.getAmount() == photoCount) {
                return template;
            }
        }
        return null;
    }
}
