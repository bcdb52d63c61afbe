/*
 * Recently used stickers, newest first, kept in the app's preferences as "type|path" entries so
 * the history tab can list them; at most MAX_COUNT are kept and a sticker used again moves to the
 * front.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;

import java.util.ArrayList;
import java.util.List;

import event.StickerSelectedEvent;

public final class StickerHistory {
    static final int MAX_COUNT = 40;
    private static final String PREFS = "sticker_history";
    private static final String KEY = "history";

    private StickerHistory() {
    }

    /**
     * The kept entries, newest first, each "type|path".
     */
    public static List<String> getEntries(Context context) {
        String value = prefs(context).getString(KEY, "");
        List<String> entries = new ArrayList<>();
        for (String entry : value.split("\n")) {
            if (!entry.isEmpty()) {
                entries.add(entry);
            }
        }
        return entries;
    }

    public static void record(StickerSelectedEvent event) {
        Context context = AppContext.getInstance().getContext();
        String entry = event.getType() + "|" + event.getPath();
        List<String> entries = getEntries(context);
        entries.remove(entry);
        entries.add(0, entry);
        while (entries.size() > MAX_COUNT) {
            entries.remove(entries.size() - 1);
        }
        StringBuilder value = new StringBuilder();
        for (String item : entries) {
            value.append(item).append('\n');
        }
        prefs(context).edit().putString(KEY, value.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
