/*
 * Keeps one process-wide Hook holding two listener lists, one notified at app startup and one on
 * login success with a Context. initApp puts the shared preference manager into GG, initialises
 * the ring player and filter config, then fires the startup listeners. Only listeners registered
 * before initApp runs are told of startup. clearData resets the main manager and the stored
 * preferences.
 */
package com.evmevia.app.cameravideo;

import android.content.Context;

import com.evmevia.app.GG;
import com.evmevia.app.interfaces.IAppStartup;
import com.evmevia.app.interfaces.IAppStartupByContext;
import com.evmevia.app.manager.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class Hook {

    private static Hook _instance;
    private List<IAppStartup> mAppStartups;
    private List<IAppStartupByContext> mLoginSucs;

    private Hook() {

    }

    /**
     * Created lazily on the first call and reused for every later call.
     */
    public static Hook instance() {
        if (_instance == null) {
            _instance = new Hook();
        }
        return _instance;
    }

    public void addAppStartupListener(IAppStartup callback) {
        if (mAppStartups == null) {
            mAppStartups = new ArrayList<>();
        }
        // Duplicates are not checked, so adding the same callback twice makes it fire twice;
        // remove drops only the first match.
        mAppStartups.add(callback);
    }

    public void removeAppStartupListener(IAppStartup callback) {
        if (mAppStartups != null) {
            mAppStartups.remove(callback);
        }
    }

    private void appStartupHandler() {
        if (mAppStartups != null) {
            // A listener must not add or remove startup listeners while it is being notified,
            // since the for-each over the ArrayList would then throw
            // ConcurrentModificationException.
            for (IAppStartup iAppStartup : mAppStartups) {
                iAppStartup.onAppStartup();
            }
        }
    }

    public void addLoginSucListener(IAppStartupByContext callback) {
        if (mLoginSucs == null) {
            mLoginSucs = new ArrayList<IAppStartupByContext>();
        }
        mLoginSucs.add(callback);
    }

    public void removeLoginSucListener(IAppStartupByContext callback) {
        if (mLoginSucs != null) {
            mLoginSucs.remove(callback);
        }
    }

    public void appLoginSucHandler(Context context) {
        if (mLoginSucs != null) {
            for (IAppStartupByContext iAppStartup : mLoginSucs) {
                iAppStartup.onAppStartup(context);
            }
        }
    }

    public void initApp() throws Exception {
        /**
         * 初始化相关配置信息，读取SharedPreference，然后通知启动监听者
         */
        GG.sharedPreferenceMgr = SharedPreferenceManager.getInstance();
        GG.ringMediaPlayer.init();
        GG.filterConfigMgr.init();
        // Startup listeners run last, after the player and filter config have been initialised.
        appStartupHandler();
    }

    public void clearData() {
        GG.mainManager.clearData();
        GG.sharedPreferenceMgr.clear();
    }
}
