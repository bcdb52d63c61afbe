/*
 * Fills a menu for an entity with a given path and media type, then compares the resulting ids,
 * order included, for a photo, an SVG and a video.
 */
package gallery;

import static org.junit.Assert.assertEquals;

import com.prisario.gallery.entity.ImageEntity;

import hd.photo.video.selfie.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import popup.MenuEntry;

@RunWith(RobolectricTestRunner.class)
public class GalleryMenuTest {

    /**
     * Only the path and media type are set on the entity, so those two alone must decide the menu.
     */
    private static List<Integer> menuFor(String path, int mediaType) {
        ImageEntity entity = new ImageEntity();
        entity.setPath(path);
        entity.setMediaType(mediaType);
        List<MenuEntry> menu = new ArrayList<>();
        GalleryMenu.populateMenu(menu, entity);
        List<Integer> ids = new ArrayList<>();
        for (MenuEntry entry : menu) {
            ids.add(entry.getId());
        }
        return ids;
    }

    /** A photo gets every action; an SVG cannot be set as or printed; a video has no image tools. */
    @Test
    public void menuFollowsMediaKind() {
        assertEquals(Arrays.asList(R.string.copy_to, R.string.move_to, R.string.collage, R.string.play_slide_show,
                R.string.main_rotate, R.string.main_rename, R.string.set_up_photos, R.string.print, R.string.open_with),
                menuFor("/sdcard/DCIM/a.jpg", ImageEntity.MEDIA_TYPE_IMAGE));
        // The media type is the same as in the JPEG case, so only the .svg extension removes
        // set_up_photos and print.
        assertEquals(Arrays.asList(R.string.copy_to, R.string.move_to, R.string.collage, R.string.play_slide_show,
                R.string.main_rotate, R.string.main_rename, R.string.open_with),
                menuFor("/sdcard/DCIM/a.svg", ImageEntity.MEDIA_TYPE_IMAGE));
        // A video loses collage, main_rotate, set_up_photos and print but keeps the other five
        // actions in the same order.
        assertEquals(Arrays.asList(R.string.copy_to, R.string.move_to, R.string.play_slide_show, R.string.main_rename,
                R.string.open_with), menuFor("/sdcard/DCIM/a.mp4", ImageEntity.MEDIA_TYPE_VIDEO));
    }
}
