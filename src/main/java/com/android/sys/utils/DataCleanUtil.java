/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively. getFolderSize sums file lengths, deleteFolderFile removes children depth first, and
 * getFormatSize turns a byte count into a short K/M/G label.
 */
package com.android.sys.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小统计与清理。
 */
public class DataCleanUtil {

    /** 清除应用内部和外部缓存目录 */
    public static void cleanApplicationData(Context context) {
        // false keeps the cache directory itself and removes only what is inside it.
        deleteFolderFile(context.getCacheDir().getPath(), false);
        // The external cache directory is null when shared storage is unavailable, so it is
        // checked before use.
        if (context.getExternalCacheDir() != null) {
            deleteFolderFile(context.getExternalCacheDir().getPath(), false);
        }
    }

    /** 应用内部和外部缓存目录的总字节数 */
    public static long getApplicationCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return size;
    }

    /** 目录下所有文件的总字节数，目录不存在为 0 */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 删除目录下的所有文件和子目录；deleteThisPath 为 true 时连目录本身一起删除 */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        // Children are deleted before their parent because a directory must be empty to be
        // deleted; listFiles gives null for a plain file, which skips the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getPath(), true);
            }
        }
        // A plain file path is deleted even when deleteThisPath is false.
        if (deleteThisPath || file.isFile()) {
            file.delete();
        }
    }

    /** 字节数显示为 K/M/G，不足 1K 显示 0K */
    public static String getFormatSize(double size) {
        // 1536 bytes is 1.5 K, shown as "1.50K"; 2621440 bytes is 2560 K, then 2.5 M, shown as
        // "2.50M".
        double kilo = size / 1024;
        if (kilo < 1) {
            return "0K";
        }
        double mega = kilo / 1024;
        if (mega < 1) {
            return round(kilo) + "K";
        }
        double giga = mega / 1024;
        if (giga < 1) {
            return round(mega) + "M";
        }
        return round(giga) + "G";
    }

    private static String round(double value) {
        // Keeps two decimals rounded half up, and toPlainString avoids exponent notation.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
