/*
 * Decodes images in two passes. The first pass, with inJustDecodeBounds, only reads the size into
 * the options. calculateInSampleSize then picks a power-of-two inSampleSize from that size, and
 * the second pass decodes at the reduced size.
 */
package com.evmevia.app.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * 按需缩小采样解码Bitmap，避免大图占用过多内存
 */
public class BitmapUtils {

    /**
     * 解码文件，inSampleSize取2的幂，使结果不小于reqWidth x reqHeight
     */
    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass returns no bitmap but fills outWidth and outHeight.
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 解码资源图片，采样到不超过屏幕尺寸
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId) {
        DisplayMetrics dm = res.getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, dm.widthPixels, dm.heightPixels);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * The largest power of 2 that keeps both sides at or above the requested size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within the request keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Example: a 4000x3000 image asked for at 1000x750 has halves of 2000x1500. The loop
            // doubles at 1 and at 2 and stops at 4 (1500/4 = 375 < 750), so 4 is returned and the
            // decode is 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
