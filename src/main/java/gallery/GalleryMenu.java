/*
 * Appends popup menu entries for one gallery item in a fixed order. Collage, rotate and some later
 * entries are added only when the entity is an image.
 */
package gallery;

import com.prisario.gallery.entity.ImageEntity;

import hd.photo.video.selfie.camera.R;

import popup.MenuEntry;

import java.util.List;

public class GalleryMenu {



    public static void populateMenu(List<MenuEntry> menuList, ImageEntity imageEntity) {
        menuList.add(MenuEntry.create(R.string.copy_to));
        menuList.add(MenuEntry.create(R.string.move_to));
        if (imageEntity.isImage()) {
            menuList.add(MenuEntry.create(R.string.collage));
        }
        menuList.add(MenuEntry.create(R.string.play_slide_show));
        if (imageEntity.isImage()) {
            // Rotate is the only entry created as expandable.
            menuList.add(MenuEntry.createExpandable(R.string.main_rotate));
        }
        menuList.add(MenuEntry.create(R.string.main_rename));
        // The set_up_photos and print entries also need the image path not to be SVG.
        if (imageEntity.isImage() && !FileHelper.isSvgEntity(imageEntity)) {
            menuList.add(MenuEntry.create(R.string.set_up_photos));
            menuList.add(MenuEntry.create(R.string.print));
        }
        menuList.add(MenuEntry.create(R.string.open_with));
    }
}
