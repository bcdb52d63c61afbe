/*
 * Writes a small sticker list to a temporary file, parses it with StickerXmlParser, and checks the
 * group, the item kept, its URL and its type.
 */
package sticker;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.prisario.face.entity.StickerItem;

/** AR stickers: the sticker list file gives groups of stickers with their download addresses. */
@RunWith(RobolectricTestRunner.class)
public class StickerXmlParserTest {

    /**
     * The folder and stickers.xml are deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listFileGivesGroupsAndUrls() throws IOException {
        File xml = folder.newFile("stickers.xml");
        try (FileWriter writer = new FileWriter(xml)) {
            // The root supplies server and bundlePath, and the expected URL is server + bundlePath
            // + item name + ".bundle".
            writer.write("<root server=\"http://localhost/\" bundlePath=\"b/\" imagePath=\"i/\">"
                    + "<group name=\"Fun\" viewType=\"sticker\">"
                    + "<item name=\"cat\" screen=\"1:1\"/><item name=\"dog\" type=\"gesture\"/>"
                    + "</group></root>");
        }

        List<model.StickerGroup> groups = StickerXmlParser.loadStickers(xml.getAbsolutePath(), 1);

        assertEquals(1, groups.size());
        List<StickerItem> items = groups.get(0).getItems();
        // "cat" only fits the 1:1 screen, so the 4:3 list keeps "dog" alone.
        assertEquals(1, items.size());
        assertEquals("http://localhost/b/dog.bundle", items.get(0).getUrl());
        // The type="gesture" attribute is expected to come out as 6.
        assertEquals(6, items.get(0).getType());
    }
}
