/*
 * Assorted static helpers: a storage check, drawable-to-bitmap conversion, JSON array parsing with
 * Gson, drawable lookup by name, image saving with a media scan, comparing and copying integer
 * lists, dp conversion, releasing an ImageView's bitmap and rotating a point. Several take the
 * application context from BaseApplication rather than as a parameter.
 */
package com.evmevia.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.ImageView;

import com.evmevia.app.base.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 外部存储是否已挂载可用
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Drawable转Bitmap。BitmapDrawable直接返回其Bitmap，其它按固有尺寸绘制。
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size reports -1, and clamping to 1 keeps createBitmap
        // from getting a non-positive size; a ColorDrawable, for example, becomes a 1x1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        // A drawable not reported as opaque needs an alpha channel; an opaque one uses RGB_565,
        // which takes half the memory per pixel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 更新文件的修改时间为当前时间
     */
    public static void updateFileTime(String path) {
        File file = new File(path);
        file.setLastModified(System.currentTimeMillis());
    }

    /**
     * 把JSON数组解析为对象列表
     */
    public static <T> List<T> listEntity(String json, Class<T> cl) {
        Gson gson = new Gson();
        // The text must be a JSON array, or getAsJsonArray throws; each element is bound to cl
        // separately.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        List<T> list = new ArrayList<T>();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cl));
        }
        return list;
    }

    /**
     * 根据名称取drawable资源id，找不到时返回-1
     */
    public static int getDrawableIdByName(String name) {
        Context context = BaseApplication.context();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier reports a missing resource as 0, which is turned into -1 here.
        return id == 0 ? -1 : id;
    }

    /**
     * 保存Bitmap为JPEG文件（自动创建目录），并通知媒体库扫描
     *
     * @return 是否保存成功
     */
    public static boolean saveImage(Context context, Bitmap bitmap, String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Reuses ImageUtils.saveBitmap, which writes a JPEG at quality 100; the media scan runs
        // only after the write succeeds.
        if (!ImageUtils.saveBitmap(bitmap, path)) {
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        return true;
    }

    /**
     * 两个列表元素是否依次相等。都为null时相等。
     */
    public static boolean isEqualsList(List<Integer> list1, List<Integer> list2) {
        if (list1 == null || list2 == null) {
            // True only when both are null; one null and one non-null gives false.
            return list1 == list2;
        }
        return list1.equals(list2);
    }

    /**
     * 复制列表，null返回null
     */
    public static List<Integer> cloneIntegerList(List<Integer> list) {
        if (list == null) {
            return null;
        }
        // A shallow copy: the new list holds the same Integer elements but can be changed without
        // touching the original.
        return new ArrayList<Integer>(list);
    }

    /**
     * dp转px
     */
    public static float dip2px(Context context, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 释放ImageView持有的Bitmap
     */
    public static void releaseImageViewResource(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // The drawable is detached before its bitmap is recycled, so the view never draws a
        // recycled bitmap.
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 点(x, y)绕中心(cx, cy)旋转angle度。与Canvas.rotate方向相同：y轴向下，正角度在屏幕上为顺时针。
     */
    public static PointF getRotatePointByScreenCenter(float cx, float cy, float x, float y, int angle) {
        double radians = Math.toRadians(angle);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        float dx = x - cx;
        float dy = y - cy;
        // Standard rotation of the offset (dx, dy); for an angle of 90 around (0,0), the point
        // (1,0) goes to (0,1), which is downward on screen.
        return new PointF((float) (cx + dx * cos - dy * sin), (float) (cy + dx * sin + dy * cos));
    }
}
