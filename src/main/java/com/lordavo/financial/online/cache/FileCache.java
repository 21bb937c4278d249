/*
 * Manages a directory of cached files. Construction validates the path, creates the directory if
 * it is missing and trims it at once. getDefaultDir works out a shared default path and keeps it:
 * under external storage when mounted, otherwise under the download cache directory. trimCache
 * keeps the folder bounded by deleting the older half once it holds 1024 or more entries.
 */
package com.lordavo.financial.online.cache;

import android.os.Environment;

import com.lordavo.financial.online.logging.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class FileCache {
    private static String defaultDir;
    private static Logger logger = Logger.forClass(FileCache.class);
    private String cacheDir;

    public FileCache() {
        this(getDefaultDir());
    }

    public FileCache(String cacheDir) {
        File cacheF;
        // A null path throws NullPointerException and an empty path throws
        // IllegalArgumentException, both before any directory is touched.
        if (cacheDir == null) {
            throw new NullPointerException("参数\"cacheDir\"不可为空！");
        } else if (cacheDir.length() == 0) {
            throw new IllegalArgumentException("参数\"cacheDir\"长度为零！");
        } else {
            this.cacheDir = cacheDir;
            cacheF = new File(cacheDir);
            if (!cacheF.exists()) {
                cacheF.mkdirs();
            }
            trimCache();
        }
    }

    public static String getDefaultDir() {
        // Worked out once and reused; it is recomputed only while it is null or empty.
        if (defaultDir == null || defaultDir.length() == 0) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                defaultDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lordavo/cache/file/";
            } else {
                defaultDir = Environment.getDownloadCacheDirectory().getAbsolutePath() + File.separator + "lordavo/cache/file/";
            }
            File dir = new File(defaultDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return defaultDir;
    }

    public void trimCache() {
        int count = 0;
        File[] files = new File(this.cacheDir).listFiles();
        // listFiles returns null for a missing or unreadable directory; that counts as 0, so
        // nothing is trimmed.
        if ((files != null ? files.length : 0) >= 1024) {
            // Sorts files from oldest to newest by lastModified, so the loop below deletes the
            // oldest ones first.
            Arrays.sort(files, new Comparator() {
                public int compare(Object f1, Object f2) {
                    return compareByModifiedTime((File) f1, (File) f2);
                }

                public int compareByModifiedTime(File f1, File f2) {

                    long compareValue1 = f1.lastModified();
                    long compareValue2 = f2.lastModified();
                    return compareValue1 < compareValue2 ? -1 : compareValue1 == compareValue2 ? 0 : 1;
                }
            });
            // Integer division rounds down: 1024 entries give 512 deletions, and 1025 give 512,
            // leaving the newest 513. The logged count is the number of delete attempts.
            count = files.length / 2;
            if (!(files == null || files.length <= 0)) {
                for (int i = 0; i < count; i++) {
                    files[i].delete();
                }
            }
            logger.info(count + " files are deleted.");
        }
    }
}
