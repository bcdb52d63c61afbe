package editor;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.camera.utils.GoCameraHomeDelegate;

/**
 * The host's answer to "go home" from the editors (given to FeatureFlags at start): the editor
 * closes its screens and the camera app's home screen comes to the front.
 */
public class EditorCallback extends GoCameraHomeDelegate {

    public EditorCallback() {
    }

    protected EditorCallback(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<EditorCallback> CREATOR = new Parcelable.Creator<EditorCallback>() {
        @Override
        public EditorCallback createFromParcel(Parcel source) {
            return new EditorCallback(source);
        }

        @Override
        public EditorCallback[] newArray(int size) {
            return new EditorCallback[size];
        }
    };
}
