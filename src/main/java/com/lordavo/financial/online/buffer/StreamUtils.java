package com.lordavo.financial.online.buffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;

public class StreamUtils {

    /* Thread local byte buffer use for copy operations */
    private static ThreadLocal<SoftReference<ByteBuffer>> threadByteBuffer = new ThreadLocal();
    private static ThreadLocal<SoftReference<CharBuffer>> threadCharBuffer = new ThreadLocal();

/**
     * Get a thread local byte buffer
     *
     * @return Returns a cleared thread local byte buffer
     */
    protected static ByteBuffer obtainByteBuffer() {
        // The buffer is held softly per thread, so it is reused across calls but may be reclaimed
        // under memory pressure and recreated.
        SoftReference<ByteBuffer> ref = threadByteBuffer.get();
        ByteBuffer bb = null;
        if (ref == null || (bb = ref.get()) == null) {
            bb = ByteBuffer.allocate(4096);
            ref = new SoftReference(bb);
            threadByteBuffer.set(ref);
        }
        bb.clear();
        return bb;
    }

    /**
     * @param from InputStream to copy from
     * @param to   OutputStream to copy to
     * @return The total bytes copied
     * @throws java.io.IOException
     */
    public static final int copy(InputStream from, OutputStream to)
        throws IOException {
        // A limit of -1 means copy until end of stream.
        return copyLimited(from,to, -1);
    }

    /**
     *
     * @param from InputStream to copy from
     * @param to OutputStream to copy to
     * @param limit The total number of bytes to copy
     * @return The total bytes copied
     * @throws IOException
     */
    public static int copyLimited(InputStream from, OutputStream to, int limit)
        throws IOException {
        int bytesCopied = 0;

        // Any negative limit means no limit, represented as Integer.MAX_VALUE.
        if(limit < 0){
            limit = Integer.MAX_VALUE;
        }

        // A limit of zero copies nothing and does not read from the stream.
        if (limit != 0) {
            bytesCopied = copyFrom(from, to, limit, obtainByteBuffer().array());
        }
        return (bytesCopied);
    }

    private static final int copyFrom(InputStream from, OutputStream to, int limit,
                                      byte[] b) throws IOException {
        return copyRange(from, to, 0, limit, b);
    }

    private static final int copyRange(InputStream from, OutputStream to, int offset, int limit,
                                       byte[] b)
        throws IOException {
        int bytesCopied = 0;
        int len = 0;
        if (offset > 0) {
            from.skip(offset);
        }
        int bl = b.length;

        // Each read asks for at most the buffer length or the remaining limit, whichever is
        // smaller; a read returning 0 or -1 ends the copy.
        while (limit > 0 &&
            (len = from.read(b, 0, limit > bl ? b.length : limit)) > 0) {
            to.write(b, 0, len);
            bytesCopied += len;
            /* Special case check so that large number to copy*/
            /*  Integer.MAX_VALUE doesn't get it's value changed */
            if (limit != Integer.MAX_VALUE) {
                limit -= len;
            }
        }
        return (bytesCopied);
    }

    /**
     * Safely close a stream
     * @param s Stream to be closed
     * @return true if successfully closed without error
     */
    public static final boolean closeQuietly(InputStream s) {
        // A null stream counts as a successful close.
        boolean rtn = true;
        try{
            if(s != null) {
                s.close();
            }
        } catch(Exception e){
            rtn = false;
        }
        return rtn;
    }

    /**
     * Safely close a stream
     * @param s Stream to be closed
     * @return true if successfully closed without error
     */
    public static final boolean flushAndClose(OutputStream s) {
        boolean rtn = true;
        try{
            if(s != null) {
                // Flushing before close pushes out buffered data; any exception from either call
                // only makes the result false, and a failed flush still closes the stream.
                s.flush();
                s.close();
            }
        } catch(Exception e){
            rtn = false;
            try {
                s.close();
            } catch (Exception ignored) {
            }
        }
        return rtn;
    }

}
