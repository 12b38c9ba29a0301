/*
 * Camera test screen that previews through a GLCameraEncoderView fed by an AVRecorder, switches
 * aspect ratios and filter sets, and captures filtered photos. initView builds the recorder from
 * the session config, attaches the preview and creates an ImageRenderer. It also starts a
 * background HandlerThread whose CameraHandler forwards every message back to this activity's
 * handleMessage. A capture decodes the photo and passes it to startFilterTask, which runs
 * ImageUtils.FilterTask. The result arrives as IMAGE_FILTERED_FINISHED, handleMessage starts a
 * SaveTask, and the save callback restarts the preview with continuous rendering. The filters list
 * and ratioIndex are state shared between clicks, broadcasts and captures.
 */
package com.evmevia.app.cameravideo.tcamerafilter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.GG;
import com.evmevia.app.base.BaseActivity;
import com.evmevia.app.camera.R;
import com.evmevia.app.defines.CameraDefine;
import com.evmevia.app.defines.FilterDefine;
import com.evmevia.app.interfaces.OnPictureFilteredListener;
import com.evmevia.app.interfaces.OnPictureSavedListener;
import com.evmevia.app.utils.ImageUtils;
import com.evmevia.app.utils.TDevice;
import com.evmevia.app.utils.TLog;
import com.evmevia.tfilter.camera.CommonHandlerListener;
import com.evmevia.tfilter.image.ImageRenderer;
import com.evmevia.tfilter.newcamera.av.AVRecorder;
import com.evmevia.tfilter.newcamera.util.Kickflip;
import com.evmevia.tfilter.newcamera.view.GLCameraEncoderView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TestNewCameraActivity extends BaseActivity implements CommonHandlerListener {

    @InjectView(R.id.camera_preview) GLCameraEncoderView mCameraView;
    @InjectView(R.id.btn_capture) AppCompatButton btnCapture;
    @InjectView(R.id.btn_change_capture) AppCompatButton btnChangeCapture;
    @InjectView(R.id.animationIV) ImageView animationIV;

    /**
     * Position in the aspect ratio cycle: 0 is 3:4, 1 is 1:1, 2 is 9:16 and 3 is 16:9.
     * changePictureSize advances it and wraps it back to 0.
     */
    int ratioIndex = 0;

    private HandlerThread mHandlerThread;
    private CameraHandler mBackgroundHandler;

    private ImageRenderer mImageRenderer;
    private ImageUtils.FilterTask mFilterTask;
    /**
     * Filter ids handed to the filter task on each capture. changePictureSize replaces the list,
     * and the rotation button clears and refills it.
     */
    private List<Integer> filters = new ArrayList<>();

    private AVRecorder mAvRecoder;

    @Override
    protected int getLayoutId() {
        return R.layout.test_activity_new_camera;
    }

    @Override
    protected void saveInstanceState(Bundle outState) {
    }

    @Override
    protected boolean hasBroadcast() {
        return true;
    }

    @Override
    protected void onBroadCast(Context context, Intent intent) {
        // A camera config error broadcast advances to the next aspect ratio, exactly as the ratio
        // button does.
        if (intent.getAction().equals(CameraDefine.BROAD_CAST_CAMERA_CONFIG_ERROR_FOR_NEXT)) {
            changePictureSize();
        }
    }

    protected void setupBroadcaster() {
        // The recorder is created only once; a later call while one exists does nothing.
        if (mAvRecoder == null) {
            getApplicationContext();
            try {
                // The session config is read, then cleared once the recorder exists. If the
                // constructor throws IOException, mAvRecoder stays null and the error is only
                // logged.
                mAvRecoder = new AVRecorder(Kickflip.getSessionConfig());
                Kickflip.clearSessionConfig();
            } catch (IOException e) {
                Log.e("", "Unable to create Broadcaster. Could be trouble creating MediaCodec encoder.");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {

        // setupBroadcaster must run first, because the recorder receives the preview display a few
        // lines below.
        setupBroadcaster();

        filters = new ArrayList<>();
        mCameraView.setKeepScreenOn(true);
        mCameraView.setAspectRatio(3, 4);

        mAvRecoder.setPreviewDisplay(mCameraView);
        btnChangeCapture.setText("3:4");
        mImageRenderer = new ImageRenderer(getApplicationContext(), null);

        int[] size = TDevice.getRealScreenSize(this);
        TLog.log("" + size);

        // The thread must be started before getLooper is called. From then on, CameraHandler
        // messages and runnables run on this thread, not the main one.
        mHandlerThread = new HandlerThread("CameraActivityHandlerThread");
        mHandlerThread.start();
        mBackgroundHandler = new CameraHandler(mHandlerThread.getLooper(), this);

        // The drawable is cast to AnimationDrawable, so the layout must give this ImageView an
        // animation drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void initData() {
        addIntentFilterAction(CameraDefine.BROAD_CAST_CAMERA_CONFIG_ERROR_FOR_NEXT);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAvRecoder != null) {
            mAvRecoder.onHostActivityResumed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAvRecoder != null) {
            mAvRecoder.onHostActivityPaused();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The background looper stops here. The recorder is released only if it is not recording
        // at this point.
        mHandlerThread.quit();

        if (mAvRecoder != null) {
            if (!mAvRecoder.isRecording())
                mAvRecoder.release();
        }
    }

    @Override
    @OnClick({
        R.id.btn_capture, R.id.btn_change_back_or_fornt, R.id.btn_change_flash_mode,
        R.id.btn_change_capture, R.id.btn_rotation_capture
    })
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
                // The list is cleared before refilling, so repeated presses don't pile up entries.
                // It ends up with two named filters plus the id 14.
                filters.clear();
                filters.add(FilterDefine.FilterType_Vignette);
                filters.add(FilterDefine.FilterType_Blur);
                filters.add(14);
                mAvRecoder.applyFilter(filters);
                break;
        }
    }

    private void changeFlashMode() {
    }

    private void changePictureSize() {
        // Each call starts a fresh list, so filters from the previous step are dropped. The 9:16
        // branch and the reset branch leave it empty.
        filters = new ArrayList<>();

        // Worked example from the initial 0: clicks give 1 (1:1 with three filters), 2 (9:16,
        // empty list) and 3 (16:9, one filter). A fourth click gives 4, which falls to the else
        // branch; it resets to 0 and restores 3:4.
        ratioIndex += 1;
        if (ratioIndex == 1) {
            filters.add(FilterDefine.FilterType_Beauty);
            filters.add(FilterDefine.FilterType_Blur);
            filters.add(11);
            mCameraView.setAspectRatio(1, 1);
            btnChangeCapture.setText("1:1");
        } else if (ratioIndex == 2) {
            mCameraView.setAspectRatio(9, 16);
            btnChangeCapture.setText("9:16");
        } else if (ratioIndex == 3) {
            filters.add(FilterDefine.FilterType_Blur);
            mAvRecoder.applyFilter(null);
            mCameraView.setAspectRatio(16, 9);
            btnChangeCapture.setText("16:9");
        } else {
            ratioIndex = 0;
            btnChangeCapture.setText("3:4");
            mCameraView.setAspectRatio(3, 4);
        }
    }

    private void takePicture() {

        mAvRecoder.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {

                // The media file only serves as a check: if none can be made, the capture is
                // abandoned. Otherwise the file is deleted again below and the bitmap goes to the
                // filter task instead.
                File pictureFile = ImageUtils.getOutputMediaFile(CameraDefine.MEDIA_TYPE_IMAGE);
                if (pictureFile == null) {
                    Log.d("ASDF", "Error creating media file, check storage permissions");
                    return;
                }

                Bitmap oldBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Matrix matrix = new Matrix();

                // The matrix is identity, so createBitmap yields a same-size copy of the decoded
                // picture.
                Bitmap bitmap = Bitmap.createBitmap(oldBitmap, 0, 0,
                    oldBitmap.getWidth(), oldBitmap.getHeight(),
                    matrix, true);

                bitmap.getWidth();
                bitmap.getHeight();
                pictureFile.delete();
                // Rendering switches to on-demand while the photo is filtered and saved. The save
                // callback in handleMessage restores continuous mode.
                mCameraView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                startFilterTask(filters, bitmap);
            }
        });
    }

    /**
     * Runs on the handler thread, since CameraHandler delivers here. Only IMAGE_FILTERED_FINISHED
     * is handled; the IMAGE_SAVE_FINISHED sent after a save matches no case.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CameraHandler.IMAGE_FILTERED_FINISHED: {
                final Bitmap bitmap = (Bitmap) msg.obj;
                // The save starts from a runnable posted to the background handler. Its callback
                // restarts the camera preview, resumes continuous rendering and recycles the
                // bitmap, so the bitmap must not be touched after the save completes.
                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new ImageUtils.SaveTask(bitmap, new OnPictureSavedListener() {
                            @Override
                            public void onPictureSaved(Uri uri) {
                                GG.cameraCtrl.startCameraPreview();
                                mCameraView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                                mBackgroundHandler.sendMessage(
                                    mBackgroundHandler.obtainMessage(CameraHandler.IMAGE_SAVE_FINISHED));
                                bitmap.recycle();
                            }
                        }).execute();
                    }
                });
                break;
            }
        }
    }

    private void startFilterTask(final List<Integer> filterType, final Bitmap bitmap) {
        // A new filter task starts only when none is running. A capture that arrives while one is
        // RUNNING is dropped together with its bitmap.
        if (!isRunningSaveImage()) {
            mFilterTask = new ImageUtils.FilterTask(mImageRenderer, filterType,
                new OnPictureFilteredListener() {
                    @Override
                    public void onPictureFiltered(final Bitmap bitmap) {
                        // The filtered bitmap reaches handleMessage in two hops: a runnable posted
                        // to the background handler sends IMAGE_FILTERED_FINISHED with the bitmap
                        // as msg.obj.
                        mBackgroundHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mBackgroundHandler.sendMessage(
                                    mBackgroundHandler.obtainMessage(CameraHandler.IMAGE_FILTERED_FINISHED,
                                        bitmap));
                            }
                        });
                    }
                }, mAvRecoder.getFilterParamOpration());
            mFilterTask.execute(bitmap);
        }
    }

    private boolean isRunningSaveImage() {
        // Only the RUNNING status counts, so a task that is PENDING or FINISHED lets a new one
        // start.
        return (mFilterTask != null && mFilterTask.getStatus() == AsyncTask.Status.RUNNING);
    }

    /**
     * Static handler that keeps only the listener passed to it and forwards every message to it,
     * on the looper it was built with.
     */
    public static class CameraHandler extends Handler {

        /**
         * Message codes for the filter and save steps of a capture.
         */
        public static final int IMAGE_FILTERED_FINISHED = 1001;
        public static final int IMAGE_SAVE_FINISHED = 1002;

        private CommonHandlerListener listener;

        public CameraHandler(Looper looper, CommonHandlerListener listener) {
            super(looper);
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            listener.handleMessage(msg);
        }
    }
}
