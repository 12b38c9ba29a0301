/*
 * Lists the image files in the app's photo folder on a background thread, sorts them newest first
 * and passes the list to the GetAlbumList callback on the main thread. Callers create a helper
 * with getHelper, call init and setGetAlbumList, then execute it; destoryList drops the callback.
 * deleteImage removes a file and asks the media scanner to rescan its path, which needs init to
 * have set the context.
 */
package com.evmevia.app.cameravideo.album.vo;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import com.evmevia.app.config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;

/**
 * 后台读取应用保存照片的目录(AppConfig.getImageSaveDir)中的图片，最新的在前。
 * Each helper runs once (it is an AsyncTask): getHelper() returns a new one every time.
 */
public class PhotoUpAlbumHelper extends AsyncTask<Boolean, Void, List<PhotoUpImageItem>> {

    public interface GetAlbumList {
        /** Called on the main thread with a new list the receiver may change. */
        void getAlbumList(List<PhotoUpImageItem> list);
    }

    private Context context;
    private GetAlbumList getAlbumList;

    public static PhotoUpAlbumHelper getHelper() {
        return new PhotoUpAlbumHelper();
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so a long scan does not hold on
        // to an activity.
        this.context = context.getApplicationContext();
    }

    public void setGetAlbumList(GetAlbumList getAlbumList) {
        this.getAlbumList = getAlbumList;
    }

    @Override
    protected List<PhotoUpImageItem> doInBackground(Boolean... refresh) {
        List<PhotoUpImageItem> list = new ArrayList<PhotoUpImageItem>();
        File[] files = new File(AppConfig.getImageSaveDir()).listFiles();
        // listFiles gives null when the folder is missing or unreadable; the callback then gets an
        // empty list.
        if (files == null) {
            return list;
        }
        List<File> images = new ArrayList<File>();
        for (File file : files) {
            // The extension check ignores case, so photo.JPG counts; folders and other files are
            // skipped.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                images.add(file);
            }
        }
        // 最新的在前；同一时刻保存的按文件名倒序
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a gives descending time: a file changed at 2000 ms sorts
                // before one changed at 1000 ms.
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        for (File file : images) {
            list.add(new PhotoUpImageItem(String.valueOf(idOf(file.getAbsolutePath())), file.getAbsolutePath()));
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<PhotoUpImageItem> list) {
        if (getAlbumList != null) {
            getAlbumList.getAlbumList(list);
        }
    }

    /**
     * 释放回调；a result still pending is then no longer handed on.
     */
    public void destoryList() {
        getAlbumList = null;
    }

    /**
     * 删除图片文件，并让媒体库去掉它的记录
     */
    public void deleteImage(String path) {
        new File(path).delete();
        if (context != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    /** The same path always gets the same non-negative id. */
    private static long idOf(String path) {
        CRC32 crc = new CRC32();
        crc.update(path.getBytes());
        // CRC32 values run from 0 to 2^32 - 1, so the returned long is never negative.
        return crc.getValue();
    }
}
