/*
 * Keeps a process-wide stack of live activities, handed out by the lazily created singleton from
 * getAppManager. Activities join and leave through addActivity and removeActivity, and AppExit
 * finishes every one still held.
 */
package com.evmevia.app.manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    private static AppManager instance;
    /**
     * remove drops only the first equal entry, so an activity added twice needs two removals.
     */
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    /**
     * synchronized so two threads calling at once can't each create an instance.
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈，BaseActivity.onCreate调用
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从堆栈移除Activity，BaseActivity.onDestroy调用
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 退出应用程序：结束所有Activity。不结束进程。
     */
    public void AppExit(Context context) {
        // finish() leads to onDestroy, which removes the activity from the stack, so a copy is
        // walked.
        List<Activity> activities = new ArrayList<Activity>(activityStack);
        // Clearing before finishing leaves the removeActivity calls from onDestroy with nothing
        // left to remove.
        activityStack.clear();
        for (Activity activity : activities) {
            // Activities already finishing are skipped so finish is not called on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
