/*
 * Device helpers: opening the package installer for an APK file, checking for a connected active
 * network, and reading the full screen size in pixels.
 */
package com.evmevia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import com.evmevia.app.base.BaseApplication;

import java.io.File;

/**
 * 设备相关工具
 */
public class TDevice {

    /**
     * 安装APK。可从Service调用，所以使用FLAG_ACTIVITY_NEW_TASK。
     * The app targets SDK 22, so a file:// Uri may be handed to the installer.
     */
    public static void installAPK(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.context()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, which counts as no internet.
        return info != null && info.isConnected();
    }

    /**
     * 屏幕真实尺寸（包含系统装饰栏），单位px
     *
     * @return {width, height}
     */
    public static int[] getRealScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics exists only from API 17. Older devices fall back to getMetrics, which
        // leaves out the system bars, so the result there can be smaller than the physical screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        // Width comes first, then height, both for the current orientation.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
