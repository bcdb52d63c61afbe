package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Paths under the app root end with a separator; createFile keeps or replaces; a URL names its file. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void pathsAndFiles() throws Exception {
        String root = FileUtils.getRootPath();
        assertTrue(root.endsWith(File.separator));
        assertTrue(FileUtil.getDownloadDir().startsWith(root));

        String path = FileUtil.getDownloadDir() + "watermark/mark1/layout.xml";
        assertTrue(FileUtils.createFile(path, false));
        FileOutputStream out = new FileOutputStream(path);
        out.write(new byte[]{1, 2, 3});
        out.close();
        // Without replace a partial download stays to be resumed; with it the file starts empty.
        FileUtils.createFile(path, false);
        assertEquals(3, new File(path).length());
        FileUtils.createFile(path, true);
        assertEquals(0, new File(path).length());

        assertTrue(FileUtils.delete(FileUtil.getDownloadDir() + "watermark"));
        assertFalse(FileUtils.exists(path));

        assertEquals("mark12.zip", FileUtil.getFileName("https://h.example/zip/mark12.zip?v=2", true));
        assertEquals("mark12", FileUtil.getFileName("https://h.example/zip/mark12.zip", false));
        assertEquals("cat", FileUtils.getBaseName("/a/b/cat.bundle"));
    }
}
