/*
 * Keeps one process-wide undo/redo history of cutout bitmaps as file paths on two stacks, with the
 * top of the undo stack as the current state. pushState records a new state, discards any redo
 * states and writes the pixels to a temp file in the background. undo and redo move paths between
 * the stacks and report both sizes to an optional listener. clear drops everything and deletes the
 * storage folder.
 */
package com.prisario.photoeditor.view.cutout;

import android.graphics.Bitmap;

import com.prisario.photoeditor.utils.AppStorage;
import com.prisario.photoeditor.utils.BitmapUtils;
import com.lb.library.FileUtil;

import executor.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CutoutHistory {

    /**
     * volatile so the double-checked lazy init in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CutoutHistory instance;
    private StackListener listener;
    private Stack<String> undoStack = new Stack<>();
    private Stack<String> redoStack = new Stack<>();

    /**
     * Paths are copied into File objects before the stack is cleared, because the background task
     * runs after the stack is already empty.
     */
    private void deleteRedoFiles() {
        if (this.redoStack.size() == 0) {
            return;
        }
        List<File> arrayList = new ArrayList<>();
        for (String file : this.redoStack) {
            arrayList.add(new File(file));
        }
        this.redoStack.clear();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (File deleteFile : arrayList) {
                    if (deleteFile.exists()) {
                        FileUtil.deleteFile(deleteFile);
                    }
                }
            }
        });
    }

    public static CutoutHistory getInstance() {
        if (instance == null) {
            synchronized (CutoutHistory.class) {
                if (instance == null) {
                    instance = new CutoutHistory();
                }
            }
        }
        return instance;
    }

    private String newFilePath() {
        // The undo size is read before the push, so two pushes in the same millisecond still get
        // different names.
        String fileName = "cutout_" + System.currentTimeMillis() + "_" + undoStack.size() + ".tmp";
        return AppStorage.getStoragePath("Cutout").concat(File.separator).concat(fileName);
    }

    public void clear() {
        this.undoStack.clear();
        this.redoStack.clear();
        setListener(null);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Deleting the whole folder removes every saved state file at once, matching the
                // emptied stacks.
                FileUtil.deleteFile(new File(AppStorage.getStoragePath("Cutout")));
            }
        });
    }

    public synchronized void pushState(Bitmap bitmap) {
        // Copies to a mutable ARGB_8888 bitmap so the caller can keep changing its own bitmap
        // while the copy is saved later.
        final Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        final String newFilePath = newFilePath();
        // The path is pushed and reported before its file exists; the write happens later on the
        // background executor.
        this.undoStack.push(newFilePath);
        // A new state makes undone states unreachable, so the redo entries and their files are
        // discarded.
        deleteRedoFiles();
        StackListener stackListener = this.listener;
        if (stackListener != null) {
            stackListener.onStackChanged(undoStack.size(), redoStack.size());
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BitmapUtils.savePixelsToFile(copy, newFilePath);
            }
        });
    }

    /**
     * Requires a non-empty redo stack, since Stack.pop throws EmptyStackException otherwise;
     * returns the path that becomes current again.
     */
    public String redo() {
        String str = this.redoStack.pop();
        this.undoStack.push(str);
        StackListener stackListener = this.listener;
        if (stackListener != null) {
            stackListener.onStackChanged(undoStack.size(), redoStack.size());
        }
        return str;
    }

    public void setListener(StackListener stackListener) {
        this.listener = stackListener;
    }

    /**
     * Moves the current state onto the redo stack and returns the path now on top, or null when
     * none is left, as after undoing the only pushed state; requires a non-empty undo stack.
     */
    public String undo() {
        String str = this.undoStack.pop();
        this.redoStack.push(str);
        StackListener stackListener = this.listener;
        if (stackListener != null) {
            stackListener.onStackChanged(undoStack.size(), redoStack.size());
        }
        if (this.undoStack.size() == 0) {
            return null;
        }
        return this.undoStack.peek();
    }

    public interface StackListener {
        void onStackChanged(int undoSize, int redoSize);
    }

    private CutoutHistory() {
    }
}
