/*
 * Receives the bytes returned by the filter or mosaic screen; they are null when the extra is
 * missing.
 */
package com.prisario.photoeditor.ui;

public interface FilterResultListener {
   void onResult(byte[] bytes);
}
