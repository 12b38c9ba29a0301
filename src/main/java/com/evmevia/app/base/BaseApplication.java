package com.evmevia.app.base;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

/**
 * Application基类，保存全局的Application Context
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate. Classes that take no Context (SharedPreferenceManager, TDevice, Utils) read
     * it through context().
     */
    private static Context _context;

    @Override
    public void onCreate() {
        super.onCreate();
        _context = getApplicationContext();
    }

    public static Context context() {
        return _context;
    }

    /**
     * 显示一个短时间的Toast
     */
    public static void showToast(int resId) {
        Toast.makeText(_context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String message) {
        Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
    }
}
