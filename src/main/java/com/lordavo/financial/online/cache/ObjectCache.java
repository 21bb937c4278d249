/*
 * Sets up an object cache directory on construction: either the given path, or cache/obj/ under
 * the Android data directory.
 */
package com.lordavo.financial.online.cache;

import android.os.Environment;

import java.io.File;

public class ObjectCache {
    private String cacheDir = "";

    public ObjectCache(String cacheDir) {
        this.cacheDir = cacheDir;
        new File(cacheDir).mkdirs();
    }

    public ObjectCache() {
        this.cacheDir = Environment.getDataDirectory().toString() + File.separator + "cache/obj/";
        new File(this.cacheDir).mkdirs();
    }
}
