/*
 * Holds int aliases for view ids used by the editing and drawing screens, one per generated R.id
 * entry. The class only stores values, has no behaviour, and cannot be instantiated.
 */
package resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's view ids, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class ViewIds {

    /**
     * Each alias copies its R.id value, so the ids must still exist in the layouts that use them,
     * or the build fails here.
     */
    public static final int app_back = R.id.app_back;
    public static final int app_confirm = R.id.app_confirm;
    public static final int app_redo = R.id.app_redo;
    public static final int app_undo = R.id.app_undo;
    public static final int bitmap_recycler = R.id.bitmap_recycler;
    public static final int btn_eraser = R.id.btn_eraser;
    public static final int color_recycler = R.id.color_recycler;
    public static final int doodle_pen_preview = R.id.doodle_pen_preview;
    public static final int doodle_view = R.id.doodle_view;
    public static final int group_image_preview = R.id.group_image_preview;
    public static final int group_name = R.id.group_name;
    public static final int iv_layout = R.id.iv_layout;
    public static final int iv_shape = R.id.iv_shape;
    public static final int loading_view = R.id.loading_view;
    public static final int multi_fit_view = R.id.multi_fit_view;
    public static final int pen_recycler = R.id.pen_recycler;
    public static final int seekbar = R.id.seekbar;
    public static final int tv_page_number = R.id.tv_page_number;
    public static final int tv_progress_size = R.id.tv_progress_size;
    public static final int tv_seekbar_adjust_type = R.id.tv_seekbar_adjust_type;

    /**
     * The private constructor keeps the class a plain holder of constants.
     */
    private ViewIds() {
    }
}
