package com.lordavo.financial.online.buffer;

import java.nio.ByteBuffer;

/**
 * Static class that creates a management pool of ByteBuffers.
 * <br/><br/>
 * The created buffers can be pooled sized or unpooled sized. Pooled sized
 * buffers have their size declared by the following sizes:
 * <ul>
 *   <li>512</li>
 *   <li>1024</li>
 *   <li>2048</li>
 *   <li>4096</li>
 *   <li>8192</li>
 *   <li>32768</li>
 * </ul>
 * If the size of the buffer is not one of these, it is an unpooled buffer. Unpooled
 * buffers can be acquired from the pool, but they cannot be successfully released to
 * the pool.
 */
public class BufferPool{


    /**
     * The pool of 512 byte buffers.
     */
    private static ObjectPool buffers512 = new ObjectPool(64);
    /**
     * The pool of 1024 byte buffers.
     */
    private static ObjectPool buffers1024 = new ObjectPool(512);
    /**
     * The pool of 2048 byte buffers.
     */
    private static ObjectPool buffers2048 = new ObjectPool(64);
    /**
     * The pool of 4096 byte buffers.
     */
    private static ObjectPool buffers4096 = new ObjectPool(32);
    /**
     * The pool of 8192 byte buffers.
     */
    private static ObjectPool buffers8192 = new ObjectPool(32);
    /**
     * The pool of 32768 byte buffers.
     */
    private static ObjectPool  buffers32768 = new ObjectPool(4);

    /**
     * Acquire a new default sized ByteBuffer(1024 bytes in size) from
     * the pool. The returned ByteBuffer's position is set zero and
     * its limit is set to the size of the ByteBuffer.
     *
     * @return the acquired ByteBuffer object.
     */
    public static ByteBuffer acquire(){
        // When the 1024 pool is empty a fresh unpooled-backed buffer of the same size is made, so
        // the result is never null.
        ByteBuffer buffer = (ByteBuffer) buffers1024.take();
        return buffer == null ?
                ByteBuffer.wrap(new byte[1024]) :
                buffer;
    }

    /**
     * Get a new pooled sized buffer from the pool.
     *
     * @param size the size of the buffer to acquire.
     * @return the acquired ByteBuffer object.
     */
    public static ByteBuffer acquireSized(int size){
        // Sizes not in the pooled list get no pool and always get a new buffer of exactly that
        // size.
        ObjectPool pool = poolForSize(size);
        ByteBuffer buffer = null;
        if(pool != null){
            buffer = (ByteBuffer) pool.take();
        }
        return buffer == null ?
                ByteBuffer.wrap(new byte[size]) :
                buffer;
    }

    /**
     * Requests a buffer from the pool. If the pool is empty or the buffer
     * is of an unpooled size, this method will return a new ByteBuffer. The
     * returned ByteBuffer will have its position and limit cleared.
     *
     * @param size the size of the buffer to aquire.
     * @return the acquired ByteBuffer object.
     */
    public static ByteBuffer allocate(int size){
        // Anything above the largest pooled size is allocated directly and will be ignored by
        // release.
        if(size > 32768){
            return ByteBuffer.wrap(new byte[size]);
        }
        // Requests are rounded up to the next pooled size, e.g. 3000 becomes 4096 and 9000 becomes
        // 32768; sizes of 512 or less, including zero or negatives, become 512.
        if(size > 512){
            if(size <= 1024){
                size = 1024;
            }
            else if(size <= 2048){
                size = 2048;
            }
            else if(size <= 4096){
                size = 4096;
            }
            else if(size <= 8192){
                size = 8192;
            }
            else {
                size = 32768;
            }
        }
        else{
            size = 512;
        }

        return acquireSized(size);
    }

    /**
     * Tells whether a buffer is a special pooled size buffer or not.
     * @param size the size of the buffer.
     * @return true if the buffer size is a pooled size such as 8192,
     *      false otherwise.
     */
    public static boolean isPooledSize(int size){
        boolean pooledSize = false;
        switch (size){
            case 512:
            case 1024:
            case 2048:
            case 4096:
            case 8192:
            case 32768:
                pooledSize = true;
        }
        return pooledSize;
    }

    /**
     * Returns null for any size that has no pool.
     */
    private final static ObjectPool poolForSize(int size){
        ObjectPool pool = null;
        switch (size){
            case 512:
                pool = buffers512;
                break;
            case 1024:
                pool = buffers1024;
                break;
            case 2048:
                pool = buffers2048;
                break;
            case 4096:
                pool = buffers4096;
                break;
            case 8192:
                pool = buffers8192;
                break;
            case 32768:
                pool = buffers32768;
        }

        return pool;
    }

    /**
     * Returns the buffer to the pool so that it can be used later. The
     * buffer's position is set to zero and its limit is set the capacity.<br/><br/>
     *
     * If the buffer to release is of a unpooled size, then it will be ignored.
     *
     * @param buf the buffer to release.
     */
    public static void release(ByteBuffer buf){
        if(buf == null) {
            return;
        }

        // Clearing resets position and limit before the buffer is stored, so a later taker gets it
        // ready to fill.
        buf.clear();
        // The pool is chosen by capacity, so only buffers whose capacity matches a pooled size are
        // kept; once a pool is full, put discards the buffer.
        ObjectPool pool = poolForSize(buf.capacity());

        if(pool != null){
            pool.put(buf);
        }
    }

}
