package operation;

import java.util.ArrayList;
import java.util.List;

/**
 * The undo history of text sticker edits for the screen in use: pushed operations can be undone
 * newest first and redone; a new push drops what was undone.
 */
public final class OperationStack {
    private static OperationStack instance;
    private final List<StickerOperation> undoList = new ArrayList<>();
    private final List<StickerOperation> redoList = new ArrayList<>();

    public static synchronized OperationStack getInstance() {
        if (instance == null) {
            instance = new OperationStack();
        }
        return instance;
    }

    public void push(StickerOperation operation) {
        undoList.add(operation);
        redoList.clear();
    }

    public boolean canUndo() {
        return !undoList.isEmpty();
    }

    public boolean canRedo() {
        return !redoList.isEmpty();
    }

    public void undo() {
        if (canUndo()) {
            StickerOperation operation = undoList.remove(undoList.size() - 1);
            operation.undo();
            redoList.add(operation);
        }
    }

    public void redo() {
        if (canRedo()) {
            StickerOperation operation = redoList.remove(redoList.size() - 1);
            operation.redo();
            undoList.add(operation);
        }
    }

    public void clear() {
        undoList.clear();
        redoList.clear();
    }
}
