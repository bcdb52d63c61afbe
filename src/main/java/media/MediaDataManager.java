package media;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.lb.library.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the device pictures (MediaStore) while any screen listens, and tells the listeners on
 * the main thread when they changed.
 */
public class MediaDataManager {

    private static MediaDataManager sInstance;

    private final List<DataChangeListener> listeners = new ArrayList<>();
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            for (DataChangeListener listener : new ArrayList<>(listeners)) {
                listener.onDataChange();
            }
        }
    };

    public static synchronized MediaDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new MediaDataManager();
        }
        return sInstance;
    }

    private ContentResolver resolver() {
        return AppContext.getInstance().getApplication().getContentResolver();
    }

    /** Adds a listener; the first one starts watching. */
    public void addListener(DataChangeListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            resolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        }
    }

    /** Removes a listener; the last one stops watching. */
    public void removeListener(DataChangeListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            resolver().unregisterContentObserver(observer);
        }
    }
}
