/*
 * Feeds AlbumManager entities for freshly created files, then reads back the latest path, a
 * bucket's images and cover, and the groups. It then hides an album and deletes a file to see each
 * leave the results.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Files the app just wrote are shown (newest first) until the media store lists them; a hidden
 * album leaves the timeline; a file that is gone is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ImageEntity entity(File file, long taken) {
        ImageEntity image = new ImageEntity();
        image.setPath(file.getAbsolutePath());
        // The bucket id is the hash of the lowercased parent folder path, the same value the test
        // computes for Camera when it looks that bucket up.
        image.setBucketId(file.getParent().toLowerCase().hashCode());
        image.setDateTaken(taken);
        return image;
    }

    @Test
    public void addedImagesAreListedNewestFirst() throws Exception {
        File camera = folder.newFolder("Camera");
        File other = folder.newFolder("Other");
        File older = new File(camera, "a.jpg");
        File newer = new File(camera, "b.jpg");
        File elsewhere = new File(other, "c.jpg");
        for (File f : Arrays.asList(older, newer, elsewhere)) {
            // The files must exist on disk, since the manager drops entries whose file is gone.
            assertTrue(f.createNewFile());
        }
        // Dates taken of 1000, 3000 and 2000 put b.jpg first; once it is deleted, c.jpg (2000)
        // comes before a.jpg (1000).
        List<ImageEntity> added = new ArrayList<>(Arrays.asList(entity(older, 1000L), entity(newer, 3000L), entity(elsewhere, 2000L)));
        AlbumManager manager = AlbumManager.getInstance();
        manager.addImages(added, true, true);

        assertEquals(newer.getAbsolutePath(), manager.getLatestImagePath());
        int cameraBucket = camera.getAbsolutePath().toLowerCase().hashCode();
        assertEquals(2, manager.getImages(cameraBucket).size());
        assertEquals(newer.getAbsolutePath(), manager.getCoverPath(cameraBucket));

        manager.updateHiddenAlbum(camera.getAbsolutePath(), true);
        List<ImageGroupEntity> groups = manager.getImageGroups();
        int shown = 0;
        for (ImageGroupEntity group : groups) {
            shown += group.getImages().size();
        }
        // Hiding Camera takes its two images out of every group, so only c.jpg is counted.
        assertEquals(1, shown);
        // Showing Camera again brings a.jpg back, so the last check must pick c.jpg by date, not
        // because a.jpg is hidden.
        manager.updateHiddenAlbum(camera.getAbsolutePath(), false);

        assertTrue(newer.delete());
        assertEquals(elsewhere.getAbsolutePath(), manager.getLatestImagePath());
    }
}
