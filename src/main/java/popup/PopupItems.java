package popup;

import gallery.GalleryConfig;

import hd.photo.video.selfie.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The option lists of the timeline menu. The current choice is the checked entry.
 */
public final class PopupItems {

    private PopupItems() {
    }

    /**
     * Column counts 2 to 5; their ids are the counts themselves.
     */
    public static List<MenuEntry> createSecondSubItems() {
        List<MenuEntry> items = new ArrayList<>();
        for (int columns = 2; columns <= 5; columns++) {
            items.add(columns == GalleryConfig.columnCount ? MenuEntry.createChecked(columns) : MenuEntry.create(columns));
        }
        return items;
    }

    /**
     * Group the timeline by day or by month.
     */
    public static List<MenuEntry> createThirdSubItems() {
        List<MenuEntry> items = new ArrayList<>();
        boolean day = GalleryConfig.dateViewType == GalleryConfig.dateViewDay;
        items.add(day ? MenuEntry.createChecked(R.string.date_view_day) : MenuEntry.create(R.string.date_view_day));
        items.add(day ? MenuEntry.create(R.string.date_view_month) : MenuEntry.createChecked(R.string.date_view_month));
        return items;
    }
}
