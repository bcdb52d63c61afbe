package com.prisario.photoeditor.manager.save;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Where a saved image is written: {@link #openStream()} gives the stream to compress into, and
 * {@link #finish(OutputStream, boolean)} closes it and publishes or discards the result.
 */
public interface SaveTarget {

    OutputStream openStream() throws IOException;

    void finish(OutputStream outputStream, boolean success);
}
