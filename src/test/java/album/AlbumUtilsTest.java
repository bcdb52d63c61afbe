package album;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A collage takes 1 to 18 still pictures; GIFs, SVGs and videos cannot go in one. */
@RunWith(RobolectricTestRunner.class)
public class AlbumUtilsTest {

    private static ImageEntity image(String path, int mediaType) {
        ImageEntity image = new ImageEntity();
        image.setPath(path);
        image.setMediaType(mediaType);
        return image;
    }

    @Test
    public void collageNeedsUpTo18StillPictures() {
        List<ImageEntity> images = new ArrayList<>();
        for (int i = 0; i < 18; i++) {
            images.add(image("/p/" + i + ".jpg", ImageEntity.MEDIA_TYPE_IMAGE));
        }
        assertFalse(AlbumUtils.isCollageUnsupported(images));
        images.add(image("/p/19.jpg", ImageEntity.MEDIA_TYPE_IMAGE));
        assertTrue(AlbumUtils.isCollageUnsupported(images));

        assertTrue(AlbumUtils.isCollageUnsupported(Collections.singletonList(image("/p/a.GIF", ImageEntity.MEDIA_TYPE_IMAGE))));
        assertTrue(AlbumUtils.isCollageUnsupported(Collections.singletonList(image("/p/v.mp4", ImageEntity.MEDIA_TYPE_VIDEO))));
        assertTrue(AlbumUtils.isSetAsUnsupported(Collections.singletonList(image("/p/s.svg", ImageEntity.MEDIA_TYPE_IMAGE))));
        assertFalse(AlbumUtils.isSetAsUnsupported(Collections.singletonList(image("/p/a.gif", ImageEntity.MEDIA_TYPE_IMAGE))));
    }
}
