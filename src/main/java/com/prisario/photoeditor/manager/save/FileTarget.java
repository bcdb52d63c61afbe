package com.prisario.photoeditor.manager.save;

import android.content.Context;

import com.lb.library.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the image straight to its path (legacy or all-files storage access). On success the file
 * is added to MediaStore so galleries see it; on failure the partial file is deleted.
 */
public class FileTarget implements SaveTarget {

    private final SaveInfo saveInfo;

    public FileTarget(SaveInfo saveInfo) {
        this.saveInfo = saveInfo;
    }

    @Override
    public OutputStream openStream() throws IOException {
        return new FileOutputStream(saveInfo.getPath());
    }

    @Override
    public void finish(OutputStream outputStream, boolean success) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                success = false;
            }
        }
        File file = new File(saveInfo.getPath());
        if (!success) {
            file.delete();
            return;
        }
        Context context = AppContext.getInstance().getApplication();
        try {
            context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    ImageSaver.buildContentValues(saveInfo));
        } catch (RuntimeException e) {
            // The file is saved even when the media database refuses the row.
            e.printStackTrace();
        }
    }
}
