package media;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.prisario.photoeditor.entity.Photo;

/** Saving a collage: one PNG among the photos keeps the result transparent (PNG), else JPEG. */
public class ExportUtilsTest {

    @Test
    public void pngPhotoMakesPngExport() {
        Photo jpeg = new Photo();
        jpeg.setData("/sdcard/DCIM/a.jpg");
        Photo png = new Photo();
        png.setData("/sdcard/Pictures/b.PNG");

        assertEquals("jpg", ExportUtils.getExportType(Arrays.asList(jpeg)));
        assertEquals("png", ExportUtils.getExportType(Arrays.asList(jpeg, png)));
        assertEquals(png, ExportUtils.findPhoto(Arrays.asList(jpeg, png), "b.PNG"));
    }
}
