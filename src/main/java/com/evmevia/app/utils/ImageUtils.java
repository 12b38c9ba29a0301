package com.evmevia.app.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.evmevia.app.base.BaseApplication;
import com.evmevia.app.config.AppConfig;
import com.evmevia.app.defines.CameraDefine;
import com.evmevia.app.interfaces.OnPictureFilteredListener;
import com.evmevia.app.interfaces.OnPictureSavedListener;
import com.evmevia.tfilter.filters.FilterParamOpration;
import com.evmevia.tfilter.image.ImageRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 图片、视频文件工具
 */
public class ImageUtils {

    /**
     * 新建一个保存照片(1)或视频(2)的文件路径，位于AppConfig.getImageSaveDir()/getVideoSaveDir()。
     * The file itself is not created. Returns null for another type or when the folder cannot be
     * made.
     */
    public static File getOutputMediaFile(int type) {
        String dir;
        if (type == CameraDefine.MEDIA_TYPE_IMAGE) {
            dir = AppConfig.getImageSaveDir();
        } else if (type == CameraDefine.MEDIA_TYPE_VIDEO) {
            dir = AppConfig.getVideoSaveDir();
        } else {
            return null;
        }
        return createMediaFile(new File(dir), type);
    }

    /**
     * 同getOutputMediaFile，但位于缓存目录(FileUtil.getCacheDirectory)。
     */
    public static File getOutputMediaFileForCache(int type) {
        return createMediaFile(FileUtil.getCacheDirectory(BaseApplication.context(), true), type);
    }

    /**
     * 保存Bitmap为JPEG文件
     *
     * @return 是否保存成功
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return saved;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Names are IMG_/VID_ plus a timestamp down to the millisecond, so quick captures do not
     * overwrite each other.
     */
    private static File createMediaFile(File dir, int type) {
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        if (type == CameraDefine.MEDIA_TYPE_IMAGE) {
            return new File(dir, "IMG_" + timeStamp + ".jpg");
        } else if (type == CameraDefine.MEDIA_TYPE_VIDEO) {
            return new File(dir, "VID_" + timeStamp + ".mp4");
        }
        return null;
    }

    /**
     * 后台滤镜处理：renders the bitmap through the filter list with the preview's parameters and
     * hands the result to the listener on the UI thread. Nothing is handed on if rendering fails.
     */
    public static class FilterTask extends AsyncTask<Bitmap, Void, Bitmap> {
        private final ImageRenderer mRenderer;
        private final List<Integer> mFilterTypes;
        private final OnPictureFilteredListener mListener;
        private final FilterParamOpration mParams;

        public FilterTask(ImageRenderer renderer, List<Integer> filterTypes,
                          OnPictureFilteredListener listener, FilterParamOpration params) {
            mRenderer = renderer;
            mFilterTypes = filterTypes;
            mListener = listener;
            mParams = params;
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            return mRenderer.render(bitmaps[0], mFilterTypes, mParams);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null && mListener != null) {
                mListener.onPictureFiltered(result);
            }
        }
    }

    /**
     * 后台保存照片 to a new file from getOutputMediaFile(1); the listener gets its Uri, or null
     * when it could not be saved.
     */
    public static class SaveTask extends AsyncTask<Void, Void, Uri> {
        private final Bitmap mBitmap;
        private final OnPictureSavedListener mListener;

        public SaveTask(Bitmap bitmap, OnPictureSavedListener listener) {
            mBitmap = bitmap;
            mListener = listener;
        }

        @Override
        protected Uri doInBackground(Void... voids) {
            File file = getOutputMediaFile(CameraDefine.MEDIA_TYPE_IMAGE);
            if (file == null || !saveBitmap(mBitmap, file.getAbsolutePath())) {
                return null;
            }
            return Uri.fromFile(file);
        }

        @Override
        protected void onPostExecute(Uri uri) {
            if (mListener != null) {
                mListener.onPictureSaved(uri);
            }
        }
    }
}
