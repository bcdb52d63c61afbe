package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;

import java.util.List;

/**
 * Float values kept in a named SharedPreferences file of the application (BeautyState keeps the
 * beauty levels of the live camera in "beauty_fu").
 */
public class PreferenceStore {

    private final String name;

    public PreferenceStore(String name) {
        this.name = name;
    }

    /** Looked up on each use, so the store follows the running application's files. */
    private SharedPreferences preferences() {
        return AppContext.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public float getFloat(String key, float defValue) {
        return preferences().getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        preferences().edit().putFloat(key, value).apply();
    }

    /** Removes every key of the list in one edit. */
    public void remove(List<String> keys) {
        SharedPreferences.Editor editor = preferences().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
