/*
 * Checked exception that carries only a message string, with no cause attached.
 */
package com.android.camera.exif;

/**
 * Exception thrown when unrecoverable error happens in ExifInterface.
 */
public final class ExifException extends Exception {
    public ExifException(String string) {
        super(string);
    }
}
