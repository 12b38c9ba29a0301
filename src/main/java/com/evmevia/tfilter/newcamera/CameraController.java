/*
 * Gives one shared instance, created lazily, that wraps the camera held in GG.mCamera. Reading
 * parameters and starting the preview happen under a private lock; exceptions are printed, and the
 * caller gets null or false. Each flash method reads the current parameters, changes the flash
 * mode and writes the parameters back. isCameraEnabled checks a screen ratio, truncated to two
 * decimals, against a set of ratios stored in shared preferences.
 */
package com.evmevia.tfilter.newcamera;

import android.hardware.Camera;

import com.evmevia.app.GG;
import com.evmevia.app.defines.CameraDefine;

import java.util.Set;

/**
 *类描述：新的相机拍摄器相机管理类
 */

public class CameraController {

    /**
     * volatile is required for the double-checked locking in getInstance, so that no thread sees a
     * reference to an object that is only partly built.
     */
    private static volatile CameraController sInstance = null;

    private CameraController(){
    }

    public static CameraController getInstance(){
        if(sInstance == null){
            synchronized (CameraController.class){
                // The second check inside the lock means two threads that both passed the first
                // check still create only one instance.
                if(sInstance == null){
                    sInstance = new CameraController();
                }
            }
        }
        return sInstance;
    }

    public boolean isCameraVideo = false;
    private final Object mLock = new Object();
    private boolean isLighOn = false;


    /**
     * 相机不可使用的分辨率比例
     */
    public boolean isCameraEnabled(float appRatio){

        // 保存有不支持的比例
        boolean enable = true;
        // A null default means that when nothing is stored, the check is skipped and the ratio
        // counts as enabled.
        Set<String> stringSet = GG.sharedPreferenceMgr.getStringSet(CameraDefine.CAMERA_ENABLE_KEY,null);

        if(stringSet != null &&  stringSet.size() != 0){
            String ratio = "";
            float value = appRatio;
            // Truncates rather than rounds, for example 1.7777 becomes 177 and then 1.77, giving
            // the string "1.77". A ratio of exactly 2 becomes "2.0", so stored entries must use
            // the same float-to-string form.
            value = (int)(value * 100);
            value = value / 100;
            ratio = value + "";

            if(stringSet.contains(ratio)){
                enable = false;
            }
        }

        return enable;
    }


    /**
     * 获取相机参数
     * @return
     */
    public Camera.Parameters getCameraParameters(){
        if(GG.mCamera != null){
            // The exception is caught inside the lock, so a failing getParameters returns null
            // instead of throwing.
            synchronized (mLock){
                try {
                    return GG.mCamera.getParameters();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取相机
     * @return
     */
    public Camera getCamera(){
        return GG.mCamera;
    }

    public void openFlash(){
        isLighOn = true;
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlash(){
        isLighOn = false;
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    public void setFlashOnTackPicture(){
        setFlashMode(Camera.Parameters.FLASH_MODE_ON);
    }

    public void setFlashAutoTackPicture(){
        setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
    }

    /**
     * When there is no camera or reading the parameters fails, cp is null and nothing changes. A
     * failure while writing is printed and ignored.
     */
    public void setFlashMode(String flashMode){
        try{
            Camera.Parameters cp = getCameraParameters();
            if(cp != null){
                cp.setFlashMode(flashMode);
                GG.mCamera.setParameters(cp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setFlashMode(int flashMode){
        // An unknown flash constant falls back to auto, the same as CAMERA_FLASH_AUTO.
        switch (flashMode){
            case CameraDefine.CAMERA_FLASH_OFF:
                closeFlash();
                break;
            case CameraDefine.CAMERA_FLASH_AUTO:
                setFlashAutoTackPicture();
                break;
            case CameraDefine.CAMERA_FLASH_ON:
                setFlashOnTackPicture();
                break;
            default:
                setFlashAutoTackPicture();
                break;
        }
    }

    /**
     *开始预览
     */
    public boolean startCameraPreview(){
        // Returns true only when startPreview returned without throwing. With no camera, or after
        // an exception, it returns false.
        if(GG.mCamera != null){
            synchronized (mLock){
                try {
                    GG.mCamera.startPreview();
                    return true;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

}
