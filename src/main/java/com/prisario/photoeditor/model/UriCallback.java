package com.prisario.photoeditor.model;

import android.net.Uri;

/**
 * Receives the content URI of a saved picture on the main thread; null when saving failed.
 */
public interface UriCallback {
    void onUri(Uri uri);
}
