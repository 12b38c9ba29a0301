/*
 * Application entry that sets up process-wide state before any activity runs. It stores itself as
 * a static instance and in GG, creates the main manager, and initialises assets, crash reporting,
 * activity lifecycle logging and the Flurry agent. It then loads configuration, runs Hook.initApp,
 * and loads composition-line data and the ad list. It also offers resource string helpers, logs
 * memory pressure, and can tell whether the app's main process is in the foreground.
 */
package com.evmevia.app.cameravideo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.evmevia.app.GG;
import com.evmevia.app.MainManager;
import com.evmevia.app.adconfig.ADConfig;
import com.evmevia.app.base.BaseApplication;
import com.evmevia.app.utils.StringFormat;
import com.evmevia.app.utils.TLog;

import java.util.List;

/**
 * 启动APP
 */
public class MainApplication extends BaseApplication {

	/**
	 * Set in onCreate, so getInstance returns null if called before the Application has been
	 * created.
	 */
	private static MainApplication mInstance;

	public static MainApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		GG.main_app = this;
		GG.mainManager = MainManager.instance();

		// Application层初始化
		GG.assetManager.init(this);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);
        registerLifecycleCallbacks();
        // init FlurryAgent
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withListener(new FlurryAgentListener() {
                    @Override
                    public void onSessionStarted() {
                        TLog.log("*******************FlurryAgent Started!*****************");
                    }
                })
                .build(this,"YOUR_FLURRY_API_KEY");

        // These four calls run in order inside one try: an exception from any of them skips the
        // rest, is printed, and startup continues.
        try {
			GG.configMgr.loadConfig();
			// Runs after loadConfig and notifies the startup listeners registered so far.
			Hook.instance().initApp();
            GG.compositionLineManager.initData(this);
            ADConfig.getInstance().loadADList();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new BaseActivityLifecycleCallbacks());
    }

	public String getStringById(int messageId, Object... formater) {
		// Context.getString formats the resource with the given arguments; for example, a resource
		// "%1$d items" with 3 gives "3 items".
		return this.getString(messageId, formater);
	}

	public String getStringByFormat(int resId, Object... args) {
		Resources res = getResources();
		String pattern = res.getString(resId);
		// Reads the raw pattern first, then formats it with StringFormat rather than the platform
		// formatter.
		return StringFormat.format(pattern, args);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		TLog.error("onLowMemory", "onLowMemory");
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only logs the trim level; nothing is released here.
		TLog.error("OnTrimMemory", "level:" + level);
	}

	/**
	 * Logs each activity lifecycle event with the package name and the activity class name
	 * relative to it, so screen transitions can be traced in the log.
	 */
	class BaseActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			TLog.log("ActivityLifecycleCallbacks", "onActivityCreated:" + activity.getPackageName() + "<->" + activity.getLocalClassName());
		}

		@Override
		public void onActivityStarted(Activity activity) {
			TLog.log("ActivityLifecycleCallbacks" , "onActivityStarted:" + activity.getPackageName() + "<->" + activity.getLocalClassName());
		}

		@Override
		public void onActivityResumed(Activity activity) {
			TLog.log("ActivityLifecycleCallbacks", "onActivityResumed:" + activity.getPackageName() + "<->" + activity.getLocalClassName());
		}

		@Override
		public void onActivityPaused(Activity activity) {
			TLog.log("ActivityLifecycleCallbacks", "onActivityPaused" + activity.getPackageName() + "<->" + activity.getLocalClassName());
		}

		@Override
		public void onActivityStopped(Activity activity) {
			TLog.log("ActivityLifecycleCallbacks", "onActivityStopped:" + activity.getPackageName() + "<->" + activity.getLocalClassName());
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			TLog.log("ActivityLifecycleCallbacks", "onActivitySaveInstanceState:" + activity.getPackageName() + "<->" + activity.getLocalClassName());
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			TLog.log("ActivityLifecycleCallbacks", "onActivityDestroyed:" + activity.getPackageName() + "<->" + activity.getLocalClassName());
		}
	}

	/**
	 * 程序进入前台时回调
	 */
	public void onAppForground() {

	}

	/**
	 * 程序进入后台时回调
	 */
	public void onAppBackground() {
	}

	/**
	 * 当前程序是否在前台运行
	 */
	public boolean isAppOnForeground() {
		boolean isOnForeground = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// getRunningAppProcesses can return null; that case is treated as not in the foreground.
		if (appProcesses == null)
			return isOnForeground;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// Matches only the process whose name equals the package name, so a secondary process
			// such as package:remote is not counted. For example, the main process at
			// IMPORTANCE_FOREGROUND gives true, and the same process at a lower importance gives
			// false.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isOnForeground = true;
				break;
			}
		}
		return isOnForeground;
	}


}
