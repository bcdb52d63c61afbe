/*
 * Reads multi-byte integers from a stream in a chosen byte order while counting the bytes
 * consumed. Every read and skip adds its result to position, and skipTo uses that count to move
 * forward to an absolute offset. readShort and readInt fill an 8-byte scratch array that the
 * ByteBuffer wraps, then rewind the buffer so each value is decoded from its start in the order
 * set by setByteOrder.
 */
package com.android.camera.exif;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * DataInputStream but with byte order.
 */
class OrderedDataInputStream extends FilterInputStream {

    /**
     * Backing array of buffer, sized for the widest value decoded here.
     */
    private final byte[] scratch = new byte[8];
    private final ByteBuffer buffer = ByteBuffer.wrap(scratch);
    /**
     * Bytes consumed since construction, held as an int, so the long result of skip is narrowed
     * when it is added.
     */
    private int position = 0;

    protected OrderedDataInputStream(InputStream in) {
        super(in);
    }

    public final int getPosition() {
        return position;
    }

    public final void skipTo(long target) throws IOException {
        // The target must not lie behind the current position; for example, at position 10,
        // skipTo(26) skips 16 bytes.
        long distance = target - ((long) position);
        assert distance >= 0;
        long skip = skip(distance);
        // A short skip is reported as end of stream.
        if (skip != distance) {
            throw new EOFException();
        }
    }

    public final void setByteOrder(ByteOrder byteOrder) {
        buffer.order(byteOrder);
    }

    public final void readFully(byte[] bytes, int length) throws IOException {
        int offset = 0;
        while (offset < length) {
            int read = read(bytes, offset, length - offset);
            if (read < 0) {
                throw new EOFException();
            }
            offset += read;
        }
    }

    public final ByteOrder getByteOrder() {
        return this.buffer.order();
    }

    public final short readShort() throws IOException {
        readFully(this.scratch, 2);
        ((Buffer) this.buffer).rewind();
        return this.buffer.getShort();
    }

    public final int readUnsignedShort() throws IOException {
        // Masks the value to 0 to 65535; for example, big-endian bytes FF FE give -2 as a short
        // and 65534 here.
        return readShort() & 65535;
    }

    public final int readInt() throws IOException {
        readFully(this.scratch, 4);
        ((Buffer) this.buffer).rewind();
        return this.buffer.getInt();
    }

    public final long readUnsignedInt() throws IOException {
        // The mask keeps the low 32 bits as a non-negative long, so -1 becomes 4294967295.
        return ((long) readInt()) & 4294967295L;
    }

    @Override
    public int read() throws IOException {
        int read = this.in.read();
        // End of stream (-1) leaves position unchanged.
        this.position += read < 0 ? 0 : 1;
        return read;
    }

    @Override
    public int read(byte[] bytes) throws IOException {
        int read = this.in.read(bytes);
        this.position += read < 0 ? 0 : read;
        return read;
    }

    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {
        int read = this.in.read(bytes, offset, length);
        this.position += read < 0 ? 0 : read;
        return read;
    }

    @Override
    public long skip(long count) throws IOException {
        long skip = this.in.skip(count);
        this.position = (int) (((long) this.position) + skip);
        return skip;
    }
}
