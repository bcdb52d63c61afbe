package editor;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoShareDelegate;

/**
 * The host's step around the editors' share screen (given to FeatureFlags at start): the camera
 * app adds nothing, so sharing goes on at once.
 */
public class EditorListener implements IGoShareDelegate {

    public EditorListener() {
    }

    protected EditorListener(Parcel in) {
    }

    @Override
    public void beforeShare(Activity activity, Runnable shareRunnable) {
        shareRunnable.run();
    }

    @Override
    public void goShare(Activity activity, Runnable shareRunnable) {
        shareRunnable.run();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<EditorListener> CREATOR = new Parcelable.Creator<EditorListener>() {
        @Override
        public EditorListener createFromParcel(Parcel source) {
            return new EditorListener(source);
        }

        @Override
        public EditorListener[] newArray(int size) {
            return new EditorListener[size];
        }
    };
}
