/*
 * Stand-in for the Bugly crash report SDK, which no registry serves. It reports nothing: the
 * start is written to the log.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "init " + appId + (debug ? " (debug)" : ""));
    }
}
