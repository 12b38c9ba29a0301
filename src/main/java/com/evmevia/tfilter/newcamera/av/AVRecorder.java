package com.evmevia.tfilter.newcamera.av;

import android.hardware.Camera;

import com.evmevia.app.cameravideo.img_editor.base.ImageEditSurfaceView;
import com.evmevia.tfilter.filters.FilterParamOpration;
import com.evmevia.tfilter.newcamera.view.GLCameraEncoderView;

import java.io.IOException;
import java.util.List;

/**
 * 相机预览、拍照和录像的入口；the screens reach the camera and its renderer only through here.
 */
public class AVRecorder {

    private final CameraEncoder mCamEncoder;

    /**
     * @param config the recording session; may be null for a preview without recording
     */
    public AVRecorder(SessionConfig config) throws IOException {
        mCamEncoder = new CameraEncoder(config);
    }

    public void setPreviewDisplay(GLCameraEncoderView display) {
        mCamEncoder.setPreviewDisplay(display);
    }

    public SessionConfig getConfig() {
        return mCamEncoder.getConfig();
    }

    public void applyFilter(List<Integer> filterTypes) {
        mCamEncoder.applyFilter(filterTypes);
    }

    public FilterParamOpration getFilterParamOpration() {
        return mCamEncoder.getFilterParamOpration();
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                            Camera.PictureCallback jpeg) {
        mCamEncoder.takePicture(shutter, raw, jpeg);
    }

    public void takePicture(ImageEditSurfaceView.TakePictureCallback callback) {
        mCamEncoder.takePicture(callback);
    }

    public void startRecording() {
        mCamEncoder.startRecording();
    }

    public void stopRecording() {
        mCamEncoder.stopRecording();
    }

    public boolean isRecording() {
        return mCamEncoder.isRecording();
    }

    /**
     * Takes a new session and opens the camera again for the current ratio.
     */
    public void reset(SessionConfig config) throws IOException {
        mCamEncoder.reset(config);
    }

    /**
     * Opens the camera again with the photo or video sizes, after GG.cameraCtrl.isCameraVideo
     * changed.
     */
    public void setCameraState() throws IOException {
        mCamEncoder.restartCamera();
    }

    public void switchCamera() throws IOException {
        mCamEncoder.switchCamera();
    }

    public boolean isFrontCamera() {
        return mCamEncoder.isFrontCamera();
    }

    public void onHostActivityResumed() {
        mCamEncoder.onHostActivityResumed();
    }

    public void onHostActivityPaused() {
        mCamEncoder.onHostActivityPaused();
    }

    public void release() {
        mCamEncoder.release();
    }
}
