/*
 * Holds process-wide static references to the app's singleton managers, the Guava event bus and
 * camera state, so other code reaches them through one class. Most fields are filled when the
 * class initializes, by calling each manager's own accessor. main_app, sharedPreferenceMgr,
 * mCamera, mainManager and isOnLaunch start null and must be assigned elsewhere before use.
 */
package com.evmevia.app;

import android.hardware.Camera;

import com.google.common.eventbus.EventBus;
import com.evmevia.app.cameravideo.MainApplication;
import com.evmevia.app.cameravideo.camera.composition_line.CompositionLineManager;
import com.evmevia.app.cameravideo.dialogs.DialogManager;
import com.evmevia.app.cameravideo.filters.FilterConfigManager;
import com.evmevia.app.cameravideo.img_editor.ImageEditManager;
import com.evmevia.app.config.ConfigManager;
import com.evmevia.app.loaders.LoaderManager;
import com.evmevia.app.manager.AppAssetManager;
import com.evmevia.app.manager.AppManager;
import com.evmevia.app.manager.BubbleWindowManager;
import com.evmevia.app.manager.SharedPreferenceManager;
import com.evmevia.app.mediaplayer.MusicMediaPlayer;
import com.evmevia.tfilter.newcamera.CameraController;

public class GG {
    /**
     * DEBUG MODEl
     */
    public static boolean showDebugView = false;

    public static MainApplication main_app;
    public static AppManager appManager = AppManager.getAppManager();
    public static LoaderManager loaderMgr = LoaderManager.getInstance();
    public static ConfigManager configMgr = ConfigManager.getInstance();
    public static DialogManager dialogMgr = DialogManager.instance();
    public static MusicMediaPlayer ringMediaPlayer = MusicMediaPlayer.get_instance();
    public static FilterConfigManager filterConfigMgr = FilterConfigManager.getInstance();
    public static CompositionLineManager compositionLineManager = CompositionLineManager.getInstance();
    public static CameraController cameraCtrl = CameraController.getInstance();
    /**
     * Starts null; MainManager's preference methods dereference it, so it must be set before they
     * are called.
     */
    public static SharedPreferenceManager sharedPreferenceMgr;
    public static Camera mCamera;
    public static ImageEditManager imageEditor = ImageEditManager.getInstance();
    /**
     * This is the same bus EventCenter.getDefaut hands out, since that method caches its instance.
     */
    public static EventBus eventBus = EventCenter.getDefaut();
    public static AppAssetManager assetManager = AppAssetManager.getAppManager();
    public static BubbleWindowManager bubbleWindowMgr = BubbleWindowManager.getInstance();
    public static MainManager mainManager;
    /**
     * Static flag that starts false; nothing in this class changes it.
     */
    public static boolean isActive = false;
    public static String isOnLaunch;
}
