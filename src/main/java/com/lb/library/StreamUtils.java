package com.lb.library;

import java.io.Closeable;
import java.io.InputStream;

/**
 * Reads configuration files (JSON, XML) as UTF-8 text. A read failure gives null, which the
 * config loaders treat as "no local copy".
 */
public class StreamUtils {

    public static String readString(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            return IoUtils.readString(in, "UTF-8");
        } catch (Exception e) {
            DebugConfig.log("StreamUtils", e);
            return null;
        } finally {
            IoUtils.close(in);
        }
    }

    public static void close(Closeable closeable) {
        IoUtils.close(closeable);
    }
}
