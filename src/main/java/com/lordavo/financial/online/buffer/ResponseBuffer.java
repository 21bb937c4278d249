package com.lordavo.financial.online.buffer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * OutputStream that collects a response body in ByteBuffers taken from BufferPool. toString()
 * decodes what was written as UTF-8; close() hands the buffers back to the pool, after which the
 * buffer reads as empty.
 */
public class ResponseBuffer extends OutputStream {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final List<ByteBuffer> buffers = new ArrayList<>();
    private int size = 0;
    private boolean closed = false;

    @Override
    public void write(int b) throws IOException {
        // Goes through the array write so the closed check and the size count also apply to single
        // bytes.
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (closed) {
            throw new IOException("ResponseBuffer已关闭");
        }
        // Checked before anything is copied, so a rejected call leaves the buffer unchanged.
        if (off < 0 || len < 0 || off + len > b.length) {
            throw new IndexOutOfBoundsException();
        }
        while (len > 0) {
            // Only the last buffer is filled. A new pooled buffer is taken only when it is full,
            // so every earlier buffer is full.
            ByteBuffer current = buffers.isEmpty() ? null : buffers.get(buffers.size() - 1);
            if (current == null || !current.hasRemaining()) {
                current = BufferPool.acquire();
                // Resets position to 0 and limit to capacity, since a pooled buffer may come back
                // with an old position and limit.
                current.clear();
                buffers.add(current);
            }
            // For example, 10 bytes with 4 left here: 4 go into this buffer, then the loop takes a
            // new one for the remaining 6.
            int n = Math.min(len, current.remaining());
            current.put(b, off, n);
            off += n;
            len -= n;
            size += n;
        }
    }

    /**
     * Number of bytes written so far.
     */
    public int size() {
        return size;
    }

    /**
     * The bytes written so far, decoded as UTF-8.
     */
    @Override
    public String toString() {
        byte[] all = new byte[size];
        int pos = 0;
        for (ByteBuffer buffer : buffers) {
            // position() is the count written into this buffer, because put advances it.
            int n = buffer.position();
            System.arraycopy(buffer.array(), buffer.arrayOffset(), all, pos, n);
            pos += n;
        }
        // Bytes from all buffers are joined before decoding, so a UTF-8 character split across two
        // buffers still decodes.
        return new String(all, 0, pos, UTF_8);
    }

    @Override
    public void close() {
        // A second close does nothing, so no buffer is released to the pool twice.
        if (closed) {
            return;
        }
        closed = true;
        for (ByteBuffer buffer : buffers) {
            BufferPool.release(buffer);
        }
        buffers.clear();
        // After close, toString gives an empty string and writes throw IOException.
        size = 0;
    }
}
