/*
 * Sizes and clears the internal and external cache folders by walking each tree recursively.
 * getTotalCacheSize adds the byte counts of both trees and formats the total as B, KB, MB or GB;
 * clearAllCache deletes what lies inside both folders but keeps the folders themselves.
 */
package com.bellevex.phj.android.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Measures and empties the app's internal and external cache folders.
 */
public class DataCleanManager {
    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir can return null, for example with no external storage; getFolderSize
        // counts null as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists())
            return 0;
        if (!file.isDirectory())
            return file.length();
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null on an I/O error, and such a folder then counts as 0 bytes.
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory())
            return;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                // Children are emptied first because File.delete fails on a directory that isn't
                // empty.
                deleteDir(child);
                child.delete();
            }
        }
    }

    /**
     * Example: 1023 gives "1023B" and 1536 gives "1.50KB"; Locale.US keeps the decimal separator a
     * dot.
     */
    public static String getFormatSize(long size) {
        if (size < 1024)
            return size + "B";
        if (size < 1024 * 1024)
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        if (size < 1024L * 1024 * 1024)
            return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024);
        return String.format(Locale.US, "%.2fGB", size / 1024.0 / 1024 / 1024);
    }
}
