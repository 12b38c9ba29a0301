/*
 * Singleton manager that records in shared preferences whether the start preview has been shown.
 * It reads and writes through GG.sharedPreferenceMgr, which must be set first.
 */
package com.evmevia.app;

import com.evmevia.app.defines.NoticeDefine;
import com.evmevia.app.manager.BaseManager;

public class MainManager extends BaseManager {

    private static MainManager _instance;

    private MainManager() {
    }

    public static MainManager instance() {
        if (_instance == null) {
            _instance = new MainManager();
        }

        return _instance;
    }

    @Override
    public void clearData() {

    }

    /**
     * Writes true under the notice key and commits it so the flag persists.
     */
    public void savehowedStartPreviewLocalState() {
        GG.sharedPreferenceMgr.putBoolean(NoticeDefine.NOTICE_SHOW_START_PREIVEW_NAME_LOCAL_KEY, true);
        GG.sharedPreferenceMgr.commit();
    }

    public boolean isShowedStartPreview() {
        return GG.sharedPreferenceMgr.getBoolean(NoticeDefine.NOTICE_SHOW_START_PREIVEW_NAME_LOCAL_KEY,
                false);
    }
}
