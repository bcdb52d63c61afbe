package com.lb.library;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers: quiet close and reading a whole stream as text.
 */
public class IoUtils {

    /** Closes and ignores a failure; null is allowed, so finally blocks need no checks. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                DebugConfig.log("IoUtils", e);
            }
        }
    }

    /** The rest of the stream decoded with the charset; the stream is left open. */
    public static String readString(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toString(charset);
    }
}
