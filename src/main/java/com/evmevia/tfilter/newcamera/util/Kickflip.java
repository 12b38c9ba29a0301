package com.evmevia.tfilter.newcamera.util;

import com.evmevia.app.GG;
import com.evmevia.app.defines.CameraDefine;
import com.evmevia.tfilter.newcamera.av.SessionConfig;

/**
 * 保存下一次录制要用的 SessionConfig，由界面交给 AVRecorder 后清除。
 */
public class Kickflip {

    private static SessionConfig sSessionConfig;

    /**
     * A 3:4 session writing to a new file in the cache folder.
     */
    public static void setupDefaultSessionConfig() {
        sSessionConfig = CameraDefine.createHLSSessionConfig(GG.main_app, 3, 4);
    }

    public static SessionConfig getSessionConfig() {
        return sSessionConfig;
    }

    public static void setSessionConfig(SessionConfig config) {
        sSessionConfig = config;
    }

    public static void clearSessionConfig() {
        sSessionConfig = null;
    }
}
