package com.prisario.photoeditor.manager.save;

import java.util.List;

/**
 * Receives the outcome of a batch save: success when at least one file was written, with the
 * paths written (null when storage was not mounted).
 */
public interface MultiSaveCallback {
    void onSaveResult(boolean success, List<String> paths);
}
