/*
 * Thin wrappers over android.util.Log; the one-argument forms use the fixed tag TLog, at info
 * level for log and warning level for warn.
 */
package com.evmevia.app.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class TLog {

    private static final String LOG_TAG = "TLog";

    public static void log(String msg) {
        Log.i(LOG_TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(LOG_TAG, msg);
    }
}
