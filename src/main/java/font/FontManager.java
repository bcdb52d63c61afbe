package font;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lb.library.AppContext;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.model.download.DownloadPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The fonts of the text stickers: the system font first, then the fonts of the font library
 * (font_lib.db, table "font": name, language, thumb_path, download_path, unzip_path), which the
 * online config replaces with newer copies; without a downloaded copy the bundled asset is copied
 * in. The user's order of the list is kept apart, in preferences by download path, so it survives
 * a new database.
 */
public class FontManager {

    private static final String DB_NAME = "font_lib.db";
    private static final String ASSET = "config/font_lib.db";
    private static final String PREFS = "font_sort";

    private static FontManager sInstance;
    private final List<FontEntity> fonts = new ArrayList<>();

    public static synchronized FontManager getInstance() {
        if (sInstance == null) {
            sInstance = new FontManager();
        }
        return sInstance;
    }

    /** The loaded fonts (loading them the first time); the first one is the system font. */
    public synchronized List<FontEntity> getFonts() {
        if (fonts.isEmpty()) {
            fonts.addAll(loadFontEntities());
        }
        return fonts;
    }

    /** Reads the fonts anew, in the user's order (fonts never ordered keep the library's order). */
    public synchronized List<FontEntity> loadFontEntities() {
        Context context = AppContext.getInstance().getContext();
        List<FontEntity> result = new ArrayList<>();
        FontEntity system = new FontEntity();
        system.setName("Default");
        result.add(system);
        File db = context.getDatabasePath(DB_NAME);
        if (db.isFile() || copyAsset(context, db)) {
            SQLiteDatabase database = null;
            try {
                database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                try (Cursor cursor = database.query("font", new String[]{"name", "language", "thumb_path",
                        "download_path", "unzip_path"}, null, null, null, null, null)) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                    int index = 1;
                    while (cursor.moveToNext()) {
                        FontEntity font = new FontEntity();
                        font.setName(cursor.getString(0));
                        font.setLanguage(cursor.getString(1));
                        font.setThumbPath(cursor.getString(2));
                        // The library names the archive relative to the server and the folder by
                        // its name: the list works with the full URL and the local folder.
                        font.setDownloadPath(DownloadPaths.remoteBaseUrl + cursor.getString(3));
                        font.setUnzipPath(DownloadPaths.fontDir + cursor.getString(4));
                        font.setSort(prefs.getInt(String.valueOf(font.getDownloadPath()), index++));
                        result.add(font);
                    }
                }
            } catch (RuntimeException e) {
                // A broken database leaves only the system font.
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        Collections.sort(result.subList(1, result.size()), new Comparator<FontEntity>() {
            @Override
            public int compare(FontEntity a, FontEntity b) {
                return Integer.compare(a.getSort(), b.getSort());
            }
        });
        fonts.clear();
        fonts.addAll(result);
        return result;
    }

    /** Keeps the fonts' order (their sort values) for the next loads. */
    public synchronized void saveFontEntities(List<FontEntity> entities) {
        SharedPreferences.Editor editor = AppContext.getInstance().getContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (FontEntity font : entities) {
            if (font.getDownloadPath() != null) {
                editor.putInt(font.getDownloadPath(), font.getSort());
            }
        }
        editor.apply();
        List<FontEntity> copy = new ArrayList<>(entities);
        fonts.clear();
        fonts.addAll(copy);
    }

    private static boolean copyAsset(Context context, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = context.getAssets().open(ASSET); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }
}
