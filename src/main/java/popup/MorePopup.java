package popup;

import com.prisario.camera.gallery.base.BaseActivity;
import com.prisario.gallery.module.home.PagerItem;

import java.util.List;

/**
 * The "more" list of actions on the selected pictures (copy, move, favourite, collage, set as,
 * details).
 */
public class MorePopup extends OptionPopup {

    public MorePopup(BaseActivity activity, PagerItem page) {
        super(activity, 0, page);
    }

    @Override
    protected List<MenuEntry> getItems(PagerItem page, int type) {
        return page.getTopMorePopupItem();
    }
}
