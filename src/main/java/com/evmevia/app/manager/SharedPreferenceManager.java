package com.evmevia.app.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmevia.app.base.BaseApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreferences封装。put*写入editor，commit()后才保存。
 */
public class SharedPreferenceManager {

    private static final String PREFERENCE_NAME = "app_preference";

    private static SharedPreferenceManager instance;

    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor editor;

    private SharedPreferenceManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Uses the application context, so BaseApplication.onCreate must have run.
     */
    public static synchronized SharedPreferenceManager getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceManager(BaseApplication.context());
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
    }

    public long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    /**
     * Returns a copy: the set SharedPreferences hands out must not be changed, and callers add to
     * the returned set.
     */
    public Set<String> getStringSet(String key, Set<String> defValues) {
        Set<String> values = sharedPreferences.getStringSet(key, null);
        return values == null ? defValues : new HashSet<String>(values);
    }

    /**
     * The set is copied, so later changes by the caller are not written.
     */
    public void putStringSet(String key, Set<String> values) {
        editor.putStringSet(key, new HashSet<String>(values));
    }

    public boolean commit() {
        return editor.commit();
    }

    /**
     * 清除全部数据，立即保存
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }
}
