package background;

import android.graphics.Bitmap;

/**
 * Something whose background can be set to a picture, e.g. a blurred copy of a photo loaded in
 * the background.
 */
public interface ImageBgSetter {
    void setImageBg(Bitmap bitmap);
}
