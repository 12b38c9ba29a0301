/*
 * Holds the custom permission string for receiving push messages as a compile-time constant.
 */
package com.evmevia.app.camera;

public final class Manifest {

    public static final class permission {
        /**
         * 小视频App接收消息自定义权限
         */
        public static final String MIPUSH_RECEIVE = "com.evmevia.smallvideo.permission.MIPUSH_RECEIVE";
    }
}
