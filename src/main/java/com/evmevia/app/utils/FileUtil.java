/*
 * Small file helpers: joining a directory and a name, taking the last segment of a URL, checking
 * whether a file exists, and choosing a cache directory with a fallback.
 */
package com.evmevia.app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 拼接目录和文件名，不会产生重复的分隔符
     */
    public static String getFullPath(String dir, String fileName) {
        // Only one separator is trimmed on each side, so "a/" and "/b" join to "a/b", while "a//"
        // still gives "a//b".
        if (dir.endsWith(File.separator)) {
            dir = dir.substring(0, dir.length() - 1);
        }
        if (fileName.startsWith(File.separator)) {
            fileName = fileName.substring(1);
        }
        return dir + File.separator + fileName;
    }

    /**
     * 取得URL中的文件名（最后一段路径，不含查询参数）。没有路径的名称原样返回。
     */
    public static String getFileNameByUrl(String url) {
        String name = url;
        int queryIndex = name.indexOf('?');
        if (queryIndex >= 0) {
            name = name.substring(0, queryIndex);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * 文件是否存在。null返回false。
     */
    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 缓存目录。preferExternal为true且外部存储可用时使用外部缓存目录，否则使用内部缓存目录。
     * The directory is created if it is missing.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File cacheDir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        // Falls back to the internal cache when external storage is not preferred, not mounted, or
        // getExternalCacheDir returns null.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }
}
