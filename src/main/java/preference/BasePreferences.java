package preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;

/**
 * A named private SharedPreferences file of the application, with typed getters and putters that
 * write at once (apply).
 */
public abstract class BasePreferences {

    private final String name;
    private SharedPreferences preferences;

    protected BasePreferences(String name) {
        this.name = name;
    }

    /** The file, opened on first use (null while the application context is not set). */
    protected SharedPreferences getPreferences() {
        if (preferences == null) {
            Context context = AppContext.getInstance().getContext();
            if (context != null) {
                preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            }
        }
        return preferences;
    }

    public String getString(String key, String defValue) {
        SharedPreferences sp = getPreferences();
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        SharedPreferences sp = getPreferences();
        return sp == null ? defValue : sp.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        SharedPreferences sp = getPreferences();
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sp = getPreferences();
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public void putLong(String key, long value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    public void putInt(String key, int value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public void remove(String key) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }
}
