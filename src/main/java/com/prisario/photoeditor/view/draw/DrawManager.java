/*
 * Undo and redo of the drawing tool. After each stroke the drawing layer is written as a PNG file
 * to the cache folder and pushed on the undo list; a new stroke drops the redo list. undo and
 * redo move the newest file between the lists and return the file the layer should now show (null
 * for an empty layer). The listener hears the two list sizes after every change.
 */
package com.prisario.photoeditor.view.draw;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DrawManager {

    public interface DrawCacheListener {
        void onStackChanged(int undoCount, int redoCount);
    }

    private static DrawManager instance;
    private final List<String> undoList = new ArrayList<>();
    private final List<String> redoList = new ArrayList<>();
    private DrawCacheListener listener;
    private int nextId;

    public static synchronized DrawManager getInstance() {
        if (instance == null) {
            instance = new DrawManager();
        }
        return instance;
    }

    /**
     * The one listener told about the list sizes; a later call replaces it.
     */
    public void setCacheListener(DrawCacheListener listener) {
        this.listener = listener;
    }

    private File cacheDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "draw_cache");
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes the layer after a stroke and makes it the newest undo step.
     */
    void push(Bitmap layer) {
        File file = new File(cacheDir(), "draw_" + (nextId++) + ".png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            layer.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        undoList.add(file.getAbsolutePath());
        deleteAll(redoList);
        notifyListener();
    }

    public String undo() {
        if (!undoList.isEmpty()) {
            redoList.add(undoList.remove(undoList.size() - 1));
            notifyListener();
        }
        return top();
    }

    public String redo() {
        if (!redoList.isEmpty()) {
            undoList.add(redoList.remove(redoList.size() - 1));
            notifyListener();
        }
        return top();
    }

    private String top() {
        return undoList.isEmpty() ? null : undoList.get(undoList.size() - 1);
    }

    /**
     * Drops every step and its file.
     */
    public void clearCache() {
        deleteAll(undoList);
        deleteAll(redoList);
        notifyListener();
    }

    /**
     * Drops every step and forgets the listener, when the drawing screen closes.
     */
    public void release() {
        clearCache();
        listener = null;
    }

    private static void deleteAll(List<String> paths) {
        for (String path : paths) {
            new File(path).delete();
        }
        paths.clear();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onStackChanged(undoList.size(), redoList.size());
        }
    }
}
