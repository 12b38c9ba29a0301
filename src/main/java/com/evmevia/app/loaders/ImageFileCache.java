/*
 * Two-level image cache keyed by URL: a shared in-memory map of soft references to drawables, and
 * PNG files under a per-host subdirectory of the configured image save directory. save fills both
 * levels; get tries memory first, then disk, and deletes a file that fails to decode so the image
 * can be fetched again. getCacheSize and clearCacheImages walk the roots given by
 * getExternalStorageImagePath and memoryImagePath instead.
 */
package com.evmevia.app.loaders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.evmevia.app.config.AppConfig;
import com.evmevia.app.interfaces.IImageFileCache;
import com.evmevia.app.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ImageFileCache implements IImageFileCache {

    private int totalFolder = 0;
    private int totalFile = 0;

    /**
     * Static, so all instances share it, but each constructor call replaces it with a new
     * synchronized map and drops earlier entries; soft references let the collector reclaim
     * drawables under memory pressure.
     */
    public static Map<String, SoftReference<Drawable>> imageCache;

    public ImageFileCache() {
        imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
    }

    @Override
    public void save(String url, Drawable drawable, String version) {

        if (drawable == null) {
            return;
        }

        // Converted up front because the PNG write below needs a Bitmap; the memory cache keeps
        // the original drawable.
        Bitmap bitmap = Utils.drawableToBitmap(drawable);

        imageCache.put(url, new SoftReference<Drawable>(drawable));

        File cacheFile = getCacheDir(url);

        if (cacheFile != null) {
            String stringName = convertToFileName(url);

            // Name is the URL's path and query with separators stripped, plus version; get and
            // existsInDisk look up the name without version, so they match only entries saved with
            // an empty version.
            File file = new File(cacheFile.getPath() + "/" + stringName + version);

            try {
                file.createNewFile();
                OutputStream outStream = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                } finally {
                    outStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the per-host directory on demand, so even lookups from get and contain can create
     * empty folders; it never returns null.
     */
    private File getCacheDir(String url) {
        String subDir = convertToUrlDir(url);

        String imagePath = AppConfig.getImageSaveDir() + File.separator + subDir;

        File cacheFile = new File(imagePath);

        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }

        return cacheFile;
    }

    @Override
    public Drawable get(String url) {
        Drawable drawable = null;

        // A key can stay in the map after the collector clears its soft reference; in that case
        // the disk copy is tried instead.
        if (memoryCache(url)) {
            SoftReference<Drawable> softReference = imageCache.get(url);
            if (softReference.get() != null) {
                drawable = softReference.get();

                return drawable;
            }
        }

        if (existsInDisk(url)) {
            File cacheFile = getCacheDir(url);
            String fileName = convertToFileName(url);
            String path = cacheFile.getPath() + "/" + fileName;
            // Decoded here only to check that the file is a valid image; the returned drawable is
            // built again from the path.
            Bitmap bmp = BitmapFactory.decodeFile(path);

            // 损坏的图片的处理,如果图片没有被完全下载，需要从服务器端进行加载
            if (bmp == null) {
                File file = new File(path);
                file.delete();
            } else {
                // 更新文件的访问时间
                Utils.updateFileTime(path);
                drawable = Drawable.createFromPath(path);
            }
        }

        return drawable;
    }

    /**
     * Contains check
     * 
     * @param url
     *            the url of the consult graphic
     * @return true is the image graphic is in cache(disk or memory)
     */
    @Override
    public boolean contain(String url) {
        return memoryCache(url) ? true : existsInDisk(url);
    }

    private boolean existsInDisk(String url) {
        boolean exists = false;

        String fileName = convertToFileName(url);
        File cacheFile = getCacheDir(url);

        if (cacheFile != null) {
            String path = cacheFile.getPath() + "/" + fileName;
            File file = new File(path);
            if (file.exists()) {
                exists = true;
            }
        }

        return exists;
    }

    private boolean memoryCache(String url) {
        return imageCache.containsKey(url);
    }

    private String convertToFileName(String url) {
        return StringUtils.replaceChars(
                url.replace(StringUtils.substringBefore(StringUtils.substringAfter(url, "http://"), "/"), "").replace(
                        "http://", ""), "/?.=", "");
    }

    private String convertToUrlDir(String url) {
        return StringUtils.isEmpty(url) ? "" : StringUtils.replace(
                StringUtils.substringBefore(StringUtils.substringAfter(url, "http://"), "/"), ".", "");
    }

    /**
     * 清除缓存图片
     */
    @Override
    public void clearCacheImages() {

        String storagePath = AppConfig.getExternalStorageImagePath();
        String sdcardPath = AppConfig.memoryImagePath();

        File storageFile = new File(storagePath);
        File sdcardFile = new File(sdcardPath);

        if (storageFile.exists()) {
            delelteFileSize(storageFile);
        }
        if (sdcardFile.exists()) {
            delelteFileSize(sdcardFile);
        }

    }

    /**
     * 缓存图片的大小
     */
    @Override
    public float getCacheSize() {

        String storagePath = AppConfig.getExternalStorageImagePath();
        String sdcardPath = AppConfig.memoryImagePath();

        File storageFile = new File(storagePath);
        File sdcardFile = new File(sdcardPath);

        long fileSize = 0;

        if (storageFile.exists()) {
            fileSize = getFileSize(storageFile);

        }
        if (sdcardFile.exists()) {
            fileSize += getFileSize(sdcardFile);
        }
        // 单位为：M
        float size = (float) (fileSize * 1.0 / 1000 / 1000);

        return (float) (Math.round(size * 100) * 1d / 100);
    }

    /**
     * Deletes files depth-first but leaves every directory in place; false means a file directly
     * in this folder failed to delete, since results from subfolders are not used.
     */
    public boolean delelteFileSize(File folder) {

        File[] filelist = folder.listFiles();

        boolean isSuccess = true;

        for (int i = 0; i < filelist.length; i++) {

            if (filelist[i].isDirectory()) {

                delelteFileSize(filelist[i]);

            } else if (!filelist[i].delete()) {
                isSuccess = false;
            }

        }

        return isSuccess;
    }

    /**
     * Sums file lengths in bytes recursively, descending into each subdirectory.
     */
    public long getFileSize(File folder) {
        totalFolder++;
        long foldersize = 0;
        File[] filelist = folder.listFiles();
        for (int i = 0; i < filelist.length; i++) {
            if (filelist[i].isDirectory()) {
                foldersize += getFileSize(filelist[i]);
            } else {
                totalFile++;
                foldersize += filelist[i].length();
            }
        }
        return foldersize;
    }

}
