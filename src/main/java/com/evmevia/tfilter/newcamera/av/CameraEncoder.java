package com.evmevia.tfilter.newcamera.av;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.evmevia.app.GG;
import com.evmevia.app.cameravideo.img_editor.base.ImageEditSurfaceView;
import com.evmevia.app.defines.CameraDefine;
import com.evmevia.app.manager.UIHelper;
import com.evmevia.tfilter.camera.CameraHelper;
import com.evmevia.tfilter.filters.FilterParamOpration;
import com.evmevia.tfilter.newcamera.view.GLCameraEncoderView;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 相机：opens the camera into a SurfaceTexture on the renderer's texture, sizes it for
 * CameraHelper.sCameraRatio and photo or video mode, and records with MediaRecorder.
 */
public class CameraEncoder implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "CameraEncoder";

    private final Object mCameraLock = new Object();

    private SessionConfig mConfig;
    private final CameraSurfaceRenderer mRenderer;
    private GLCameraEncoderView mDisplayView;

    private SurfaceTexture mSurfaceTexture;
    private Camera mCamera;
    private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int mCameraOrientation;

    private MediaRecorder mMediaRecorder;

    public CameraEncoder(SessionConfig config) {
        mConfig = config;
        mRenderer = new CameraSurfaceRenderer(this);
    }

    public SessionConfig getConfig() {
        return mConfig;
    }

    /**
     * Sets the renderer on the view; a view takes a renderer only once.
     */
    public void setPreviewDisplay(GLCameraEncoderView view) {
        mDisplayView = view;
        view.setEGLContextClientVersion(2);
        view.setRenderer(mRenderer);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void applyFilter(List<Integer> filterTypes) {
        mRenderer.changeFilterMode(filterTypes);
    }

    public FilterParamOpration getFilterParamOpration() {
        return mRenderer.getFilterParamOpration();
    }

    // ---------------------------------- GL thread (renderer) ----------------------------------

    void onSurfaceCreated(int textureId) {
        synchronized (mCameraLock) {
            releaseCamera();
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
            }
            mSurfaceTexture = new SurfaceTexture(textureId);
            mSurfaceTexture.setOnFrameAvailableListener(this);
            try {
                openCamera();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "camera failed to open", e);
            }
        }
    }

    void onSurfaceChanged(int width, int height) {
        // The camera sizes follow the ratio, not the surface: nothing to do.
    }

    boolean isSurfaceTextureReadyForDisplay() {
        return mSurfaceTexture != null && mCamera != null;
    }

    SurfaceTexture getSurfaceTextureForDisplay() {
        return mSurfaceTexture;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (mDisplayView != null) {
            mDisplayView.requestRender();
        }
    }

    // ---------------------------------- camera ----------------------------------

    /**
     * Opens the camera facing mCameraFacing into the SurfaceTexture and starts the preview. Does
     * nothing before the surface exists, while a camera is open, or when the device has none.
     */
    private void openCamera() throws IOException {
        if (mCamera != null || mSurfaceTexture == null) {
            return;
        }
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mCameraFacing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0 && count > 0) {
            cameraId = 0;
            Camera.getCameraInfo(0, info);
        }
        if (cameraId < 0) {
            Log.w(TAG, "no camera");
            return;
        }
        mCameraFacing = info.facing;
        mCameraOrientation = info.orientation;
        mCamera = Camera.open(cameraId);
        GG.mCamera = mCamera;

        try {
            Camera.Parameters parms = mCamera.getParameters();
            if (GG.cameraCtrl.isCameraVideo) {
                CameraHelper.setVideoCameraPreviewSize(parms);
                CameraHelper.setVideoCameraPictureSize(parms);
            } else {
                CameraHelper.chooseTakePicPreviewSize(parms);
                CameraHelper.choosePictureSize(parms);
            }
            CameraHelper.chooseFixedPreviewFps(parms, CameraDefine.DESIRED_PREVIEW_FPS * 1000);
            mCamera.setParameters(parms);
        } catch (RuntimeException e) {
            // The camera keeps its own sizes; the screens move on to the next ratio.
            Log.w(TAG, "camera can't serve ratio " + CameraHelper.sCameraRatio, e);
            disableCurrentRatio();
        }

        // The camera screens are portrait: turn the landscape sensor upright.
        int displayOrientation = mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - mCameraOrientation % 360) % 360 : mCameraOrientation;
        mCamera.setDisplayOrientation(displayOrientation);

        Camera.Size size = mCamera.getParameters().getPreviewSize();
        if (displayOrientation % 180 != 0) {
            mRenderer.setTextureSize(size.height, size.width);
        } else {
            mRenderer.setTextureSize(size.width, size.height);
        }

        mCamera.setPreviewTexture(mSurfaceTexture);
        mCamera.startPreview();
    }

    /**
     * Adds the current ratio to the set CameraController.isCameraEnabled reads, in its form
     * (two decimals, truncated: "0.56"), and tells the screens.
     */
    private void disableCurrentRatio() {
        float value = (int) (CameraHelper.sCameraRatio * 100);
        value = value / 100;
        Set<String> disabled = GG.sharedPreferenceMgr.getStringSet(CameraDefine.CAMERA_ENABLE_KEY,
                new HashSet<String>());
        disabled.add(value + "");
        GG.sharedPreferenceMgr.putStringSet(CameraDefine.CAMERA_ENABLE_KEY, disabled);
        GG.sharedPreferenceMgr.commit();
        UIHelper.sendBroadcast(GG.main_app, CameraDefine.BROAD_CAST_CAMERA_CONFIG_ERROR_FOR_NEXT);
    }

    private void releaseCamera() {
        stopRecording();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            if (GG.mCamera == mCamera) {
                GG.mCamera = null;
            }
            mCamera = null;
        }
    }

    /**
     * Opens the camera again, with the sizes for the current ratio and mode.
     */
    public void restartCamera() throws IOException {
        synchronized (mCameraLock) {
            releaseCamera();
            openCamera();
        }
    }

    public void reset(SessionConfig config) throws IOException {
        stopRecording();
        mConfig = config;
        restartCamera();
    }

    /**
     * Turns to the other camera, if the device has one.
     */
    public void switchCamera() throws IOException {
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        mCameraFacing = mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        restartCamera();
    }

    public boolean isFrontCamera() {
        return mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                            Camera.PictureCallback jpeg) {
        synchronized (mCameraLock) {
            if (mCamera != null) {
                mCamera.takePicture(shutter, raw, jpeg);
            }
        }
    }

    /**
     * The renderer's still, filtered as shown, from the next camera frame.
     */
    public void takePicture(ImageEditSurfaceView.TakePictureCallback callback) {
        mRenderer.takePicture(callback);
    }

    public void onHostActivityResumed() {
        if (mDisplayView != null) {
            mDisplayView.onResume();
        }
    }

    /**
     * Pauses the GL view (which loses its context and texture) and lets the camera go; both come
     * back through onSurfaceCreated.
     */
    public void onHostActivityPaused() {
        if (mDisplayView != null) {
            mDisplayView.onPause();
        }
        release();
    }

    public void release() {
        synchronized (mCameraLock) {
            releaseCamera();
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
        }
    }

    // ---------------------------------- recording ----------------------------------

    /**
     * Records the camera and microphone into the session's file, at its size and bit rates.
     * Needs an open camera and a session.
     */
    public void startRecording() {
        synchronized (mCameraLock) {
            if (mMediaRecorder != null || mCamera == null || mConfig == null) {
                return;
            }
            MediaRecorder recorder = new MediaRecorder();
            try {
                mCamera.unlock();
                recorder.setCamera(mCamera);
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setOutputFile(mConfig.getOutputPath());
                // The camera gives landscape frames; the hint stands them upright when played.
                recorder.setVideoSize(Math.max(mConfig.getVideoWidth(), mConfig.getVideoHeight()),
                        Math.min(mConfig.getVideoWidth(), mConfig.getVideoHeight()));
                recorder.setVideoEncodingBitRate(mConfig.getVideoBitrate());
                recorder.setAudioEncodingBitRate(mConfig.getAudioBitrate());
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOrientationHint(mCameraOrientation);
                recorder.prepare();
                recorder.start();
                mMediaRecorder = recorder;
                mRenderer.changeRecordingState(true);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "recording failed to start", e);
                recorder.release();
                mCamera.lock();
            }
        }
    }

    public void stopRecording() {
        synchronized (mCameraLock) {
            if (mMediaRecorder == null) {
                return;
            }
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // Stopped before any frame: the file holds no video.
                Log.w(TAG, "recording stopped without data", e);
                new File(mConfig.getOutputPath()).delete();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
            mCamera.lock();
            mRenderer.changeRecordingState(false);
        }
    }

    public boolean isRecording() {
        return mMediaRecorder != null;
    }
}
