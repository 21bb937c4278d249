/*
 * Keeps a process-wide, access-ordered map from string keys to soft references to bitmaps, along
 * with the FileCache given to the constructor.
 */
package com.lordavo.financial.online.cache;

import android.graphics.Bitmap;

import com.lordavo.financial.online.logging.Logger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache {
    private static final Logger logger = Logger.forClass(BitmapCache.class);
    /**
     * The true argument orders entries by access, so the eldest entry is the least recently used;
     * the initial capacity is 25 and the load factor 0.75.
     */
    private static HashMap<String, SoftReference<Bitmap>> softCache = new LinkedHashMap<String, SoftReference<Bitmap>>(25, 0.75f, true) {
        protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
            boolean removeEldest;
            if (size() > 50) {
                removeEldest = true;
                BitmapCache.softCache.put(eldest.getKey(), eldest.getValue());
            } else {
                removeEldest = false;
            }
            return removeEldest;
        }
    };
    private FileCache fileCache;

    public BitmapCache(FileCache cache) {
        this.fileCache = cache;
    }

}
