package resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's view ids, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class IdRes {

    public static final int pager_tabs = R.id.pager_tabs;
    public static final int progressView = R.id.progressView;
    public static final int recycler_view = R.id.recycler_view;
    public static final int tab_text_view = R.id.tab_text_view;
    public static final int toolbar = R.id.toolbar;
    public static final int tv_group_name = R.id.tv_group_name;
    public static final int tv_number = R.id.tv_number;
    public static final int viewPager2 = R.id.viewPager2;

    private IdRes() {
    }
}
