package blur;

import background.ImageBgSetter;
import listener.BgBlurListener;

/**
 * Glide target that sets the blurred current photo as the background of the fit view when the fit
 * tool opens.
 */
public class FitBlurTarget extends BgBlurListener {

    public FitBlurTarget(ImageBgSetter fitView) {
        super(fitView);
    }
}
