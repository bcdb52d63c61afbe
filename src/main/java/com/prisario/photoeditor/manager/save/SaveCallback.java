/*
 * Receives one save's outcome: whether it succeeded, and the file path.
 */
package com.prisario.photoeditor.manager.save;

public interface SaveCallback {
    void onSaveResult(boolean success, String path);
}
