/*
 * Shows a GLCameraEncoderView camera preview with buttons that cycle its aspect ratio, open
 * TestImageGlViewerActivity, or replace the pending filter list. initView starts a HandlerThread
 * and a CameraHandler on its looper. Messages sent to mBackgroundHandler therefore reach this
 * activity's handleMessage on that thread. On IMAGE_FILTERED_FINISHED the bitmap is saved through
 * ImageUtils.SaveTask; then the preview and continuous rendering restart and IMAGE_SAVE_FINISHED
 * is sent back. changePictureSize, the click handler and the broadcast handler all share the
 * ratioIndex and filters fields.
 */
package com.evmevia.app.cameravideo.tcamerafilter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.GG;
import com.evmevia.app.base.BaseActivity;
import com.evmevia.app.camera.R;
import com.evmevia.app.defines.CameraDefine;
import com.evmevia.app.defines.FilterDefine;
import com.evmevia.app.interfaces.OnPictureSavedListener;
import com.evmevia.app.utils.ImageUtils;
import com.evmevia.app.utils.TDevice;
import com.evmevia.app.utils.TLog;
import com.evmevia.tfilter.camera.CommonHandlerListener;
import com.evmevia.tfilter.image.ImageRenderer;
import com.evmevia.tfilter.newcamera.view.GLCameraEncoderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用 GLSurfaceView 实现摄像头预览
 */

public class TestCameraActivity extends BaseActivity implements CommonHandlerListener {

    @InjectView(R.id.camera_preview)
    GLCameraEncoderView mCameraSurfaceView;

    @InjectView(R.id.btn_capture)
    AppCompatButton btnCapture;

    @InjectView(R.id.btn_change_capture)
    AppCompatButton btnChangeCapture;

    @InjectView(R.id.animationIV)
    ImageView animationIV;

    private ImageRenderer mImageRenderer;
    private HandlerThread mHandlerThread;
    private CameraHandler mBackgroundHandler;
    private ImageUtils.FilterTask mFilterTask;

    @Override
    protected int getLayoutId() {
        return R.layout.test_activity_camera;
    }

    @Override
    protected void saveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected boolean hasBroadcast() {
        return true;
    }

    /**
     * initData registers this action; the broadcast advances the ratio just as a press of
     * btn_change_capture does.
     */
    @Override
    protected void onBroadCast(Context context, Intent intent) {
        if (intent.getAction().equals(CameraDefine.BROAD_CAST_CAMERA_CONFIG_ERROR_FOR_NEXT)) {
            changePictureSize();
        }
    }

    @Override
    public void initView() {
        filters = new ArrayList<>();
        // Starts in the 3:4 state, which is the state changePictureSize returns to when ratioIndex wraps to
        // 0.
        mCameraSurfaceView.setAspectRatio(3, 4);
        btnChangeCapture.setText("3:4");
        mImageRenderer = new ImageRenderer(getApplicationContext(), null);
        // 测试获取屏幕真实宽高
        int[] size = TDevice.getRealScreenSize(this);
        TLog.log("" + size);
        // The thread must be started before getLooper is called, since the handler needs its
        // running looper.
        mHandlerThread = new HandlerThread("CameraActivityHandlerThread");
        mHandlerThread.start();
        mBackgroundHandler = new CameraHandler(mHandlerThread.getLooper(), this);

        // The cast requires animationIV's drawable in the layout to be an AnimationDrawable; any
        // other drawable throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void initData() {
        addIntentFilterAction(CameraDefine.BROAD_CAST_CAMERA_CONFIG_ERROR_FOR_NEXT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The GLSurfaceView pauses and resumes with the activity, so rendering stops while the
        // activity is paused.
        mCameraSurfaceView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraSurfaceView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and posted Runnable, so no save work is left
        // queued when the thread quits.
        mBackgroundHandler.removeCallbacksAndMessages(null);
        // quit and interrupt sit inside try, so an exception is printed rather than thrown out of
        // onDestroy.
        if (!mHandlerThread.isInterrupted()) {
            try {
                mHandlerThread.quit();
                mHandlerThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void changeFlashMode() {
    }

    private void changeCamera() {

    }

    /**
     * 比例选择 3:4 1:1 9:16 16:9
     */
    private void changePictureSize() {
        // Each call replaces the list with a fresh one, so the 16:9 and 3:4 states end with no
        // filters.
        filters = new ArrayList<>();
        // ratioIndex steps 0→1→2→3 and the fourth call resets it to 0. Successive presses therefore give
        // 1:1, 9:16, 16:9 and then 3:4 again.
        ratioIndex++;
        if (ratioIndex == 1) {
            // First press, traced: ratioIndex goes from 0 to 1, filters become [FilterType_Blur,
            // 11], and the preview switches to 1:1.
            filters.add(FilterDefine.FilterType_Blur);
            filters.add(11);
            mCameraSurfaceView.setAspectRatio(1, 1);
            btnChangeCapture.setText("1:1");
        } else if (ratioIndex == 2) {
            filters.add(11);
            mCameraSurfaceView.setAspectRatio(9, 16);
            btnChangeCapture.setText("9:16");
        } else if (ratioIndex == 3) {
            mCameraSurfaceView.setAspectRatio(16, 9);
            btnChangeCapture.setText("16:9");
        } else {
            ratioIndex = 0;
            btnChangeCapture.setText("3:4");
            mCameraSurfaceView.setAspectRatio(3, 4);
        }
    }

    private void takePicture() {
    }

    private List<Integer> filters = new ArrayList<>();

    @OnClick({R.id.btn_capture, R.id.btn_change_flash_mode, R.id.btn_change_back_or_fornt, R.id.btn_change_capture, R.id.btn_rotation_capture})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_capture:
                takePicture();
                break;
            case R.id.btn_change_back_or_fornt:
                startActivity(new Intent(this, TestImageGlViewerActivity.class));
                break;
            case R.id.btn_change_flash_mode:
                changeFlashMode();

                break;

            case R.id.btn_change_capture:
                changePictureSize();
                break;

            case R.id.btn_rotation_capture:
                // This clears the list in place rather than replacing it, then sets blur plus 14;
                // the aspect ratio stays as it is.
                filters.clear();
                filters.add(FilterDefine.FilterType_Blur);
                filters.add(14);

                break;
        }
    }

    /**
     * Starts at 0 to match the 3:4 ratio set in initView.
     */
    int ratioIndex = 0;

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case CameraHandler.IMAGE_FILTERED_FINISHED:
                // msg.obj must hold a Bitmap here; it is recycled after saving, so the sender must
                // not use it afterwards.
                final Bitmap bitmap = (Bitmap) msg.obj;
                // Posting defers the save until the current message returns, and the save still
                // starts on the same background looper.
                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new ImageUtils.SaveTask(bitmap, new OnPictureSavedListener() {
                            @Override
                            public void onPictureSaved(Uri tempUrl) {
                                // 图片保存完成后重新开始预览
                                GG.mCamera.startPreview();
                                mCameraSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                                // IMAGE_SAVE_FINISHED comes back through CameraHandler to
                                // handleMessage, whose switch acts only on
                                // IMAGE_FILTERED_FINISHED.
                                mBackgroundHandler.sendMessage(mBackgroundHandler.obtainMessage(CameraHandler.IMAGE_SAVE_FINISHED));
                                bitmap.recycle();

                            }
                        }).execute();
                    }
                });
                break;
        }
    }

    private void startFilterTask(List<Integer> filterType, Bitmap bitmap) {
    }

    private boolean isRunningSaveImage() {
        // A null task, or one in PENDING or FINISHED state, gives false.
        return mFilterTask != null && mFilterTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * As a static class, the handler holds no implicit reference to the activity; it reaches the
     * activity only through the listener passed in.
     */
    public static class CameraHandler extends Handler {
        public static final int IMAGE_FILTERED_FINISHED = 1001;
        public static final int IMAGE_SAVE_FINISHED = 1002;
        private CommonHandlerListener listener;

        public CameraHandler(Looper looper, CommonHandlerListener listener) {
            super(looper);
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper given to the constructor, which here is the HandlerThread's
            // looper, not the main thread.
            listener.handleMessage(msg);
        }
    }
}
