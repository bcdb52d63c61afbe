/*
 * Frames of the editors. The frame list (frame.json: types and frames) comes from the resource
 * server under DownloadPaths.baseUrl and is kept in the download folder, so it is fetched once.
 * A frame with a colour and no archive is a plain border drawn by the views themselves and needs
 * no download; a picture frame is a zip that unzips into a folder holding its PNG picture.
 */
package com.prisario.photoeditor.view.editor.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.gson.Gson;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.model.download.DownloadPaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FrameDrawables {
    static final String FRAME_LIST = "frame.json";

    private FrameDrawables() {
    }

    /**
     * The frame list, from the kept copy or else from the server; null when neither can be read.
     */
    public static FrameBean loadFrameBean(Context context) {
        File file = new File(DownloadPaths.localDir, FRAME_LIST);
        try {
            if (!file.exists()) {
                download(DownloadPaths.baseUrl + FRAME_LIST, file);
            }
            return new Gson().fromJson(new String(readAll(new FileInputStream(file)), StandardCharsets.UTF_8), FrameBean.class);
        } catch (IOException | RuntimeException e) {
            file.delete();
            return null;
        }
    }

    private static void download(String url, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            byte[] data = readAll(connection.getInputStream());
            target.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(target);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static List<FrameBean.Frame> getFramesOfType(FrameBean bean, String type) {
        List<FrameBean.Frame> frames = new ArrayList<>();
        for (FrameBean.Frame frame : bean.getFrames()) {
            if (type != null && type.equals(frame.getType())) {
                frames.add(frame);
            }
        }
        return frames;
    }

    /**
     * Whether the frame is a colour border, which needs nothing from the server.
     */
    public static boolean isBuiltInFrame(FrameBean.Frame frame) {
        return frame.getFrame() == null;
    }

    public static boolean isLocal(FrameBean.Frame frame) {
        return isBuiltInFrame(frame);
    }

    /**
     * The frame's picture: the first PNG in its unzipped folder; null when it is not there.
     */
    private static File pictureFile(FrameBean.Frame frame) {
        if (frame.getUnzipPath() != null) {
            File[] files = new File(frame.getUnzipPath()).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().toLowerCase().endsWith(".png")) {
                        return file;
                    }
                }
            }
        }
        return null;
    }

    public static Drawable getDrawable(Context context, FrameBean.Frame frame) {
        File file = pictureFile(frame);
        Bitmap picture = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
        return picture == null ? null : new BitmapDrawable(context.getResources(), picture);
    }

    public static Drawable createDrawable(Context context, FrameBean.Frame frame) {
        return getDrawable(context, frame);
    }

    /**
     * Width and height of the frame's picture, read without decoding it; {0, 0} when missing.
     */
    public static int[] getSize(Context context, FrameBean.Frame frame) {
        File file = pictureFile(frame);
        if (file == null) {
            return new int[]{0, 0};
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static int[] getFrameSize(Context context, FrameBean.Frame frame) {
        return getSize(context, frame);
    }
}
