package res;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's layouts, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class Layouts {

    public static final int layoutTemplateFilter = R.layout.layout_template_filter;
    public static final int layoutTemplateGlitch = R.layout.layout_template_glitch;
    public static final int layoutTemplateSingleEdit = R.layout.layout_template_single_edit;
    public static final int layoutTemplateSingleRotate = R.layout.layout_template_single_rotate;

    private Layouts() {
    }
}
