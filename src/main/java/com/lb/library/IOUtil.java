package com.lb.library;

import java.io.Closeable;

/**
 * IoUtils under the name the editor's bitmap helpers import.
 */
public class IOUtil {

    public static void close(Closeable closeable) {
        IoUtils.close(closeable);
    }
}
