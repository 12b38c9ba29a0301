/*
 * Runs the camera screen around an AVRecorder that renders the preview into cameraPreview and
 * records from it. The recorder is created in initView, before initData configures its filters.
 * Commands from the pads land in onItemClicked, which changes the filter chain, ratio, flash, mode
 * or capture state. Video moves through recordState: RECORDING after a successful start, STOPPED
 * after a manual, timed or pause-triggered stop, and IDLE again once saved or discarded. Photo and
 * video starts go through startCountdown, and the handler's pending runnables are cleared in
 * onDestroy.
 */
package com.evmevia.app.cameravideo.camera.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.evmevia.app.GG;
import com.evmevia.app.base.BaseActivity;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.album.AlbumsActivity;
import com.evmevia.app.cameravideo.camera.composition_line.CameraViewCompositionLine;
import com.evmevia.app.cameravideo.camera.composition_line.CompositionLineInfo;
import com.evmevia.app.cameravideo.camera.composition_line.CompositionLineManager;
import com.evmevia.app.cameravideo.camera.composition_line.CompositionLineTipsActivity;
import com.evmevia.app.cameravideo.filters.FilterConfigManager;
import com.evmevia.app.cameravideo.img_editor.base.ImageEditSurfaceView;
import com.evmevia.app.cameravideo.img_editor.ui.IMenuItemClickListener;
import com.evmevia.app.defines.CameraDefine;
import com.evmevia.app.defines.FilterDefine;
import com.evmevia.app.event.AlbumListRefreshEvent;
import com.evmevia.app.event.ShowLineNoticeEvent;
import com.evmevia.app.utils.ImageUtils;
import com.evmevia.app.utils.TLog;
import com.evmevia.app.utils.Utils;
import com.evmevia.app.version.VersionManager;
import com.evmevia.tfilter.camera.CameraHelper;
import com.evmevia.tfilter.newcamera.av.AVRecorder;
import com.evmevia.tfilter.newcamera.view.GLCameraEncoderView;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 相机主界面: the live filtered preview with the camera pads. Every pad sends its commands
 * (CameraCmdDefine) here through IMenuItemClickListener; photos and videos are saved where the
 * album lists them.
 */
public class CameraActivity extends BaseActivity implements IMenuItemClickListener, CameraPadTopOptions.RecordTimeGetter {
    private static final String TAG = "CameraActivity";

    /**
     * Values of recordState. Only RECORDING accepts a stop and only IDLE accepts a new start; in
     * STOPPED, CMD_TAKE_VIDEO does nothing until save or discard returns the state to IDLE.
     */
    static final int RECORD_IDLE = 0;
    static final int RECORD_RECORDING = 1;
    /** Stopped; waits for save or discard. */
    static final int RECORD_STOPPED = 2;

    GLCameraEncoderView cameraPreview;
    CameraViewCompositionLine lineView;
    CameraFocusBlurView focusView;
    CameraGestureController gestureController;
    CameraPadTopOptions padTop;
    CameraPadMiddleOptions padMid;
    CameraViewBottomModeOptions bMode;
    CameraViewBottomPhotoOptions bPhoto;
    CameraViewBottomVideoOptions bVideo;

    AVRecorder recorder;

    /**
     * What the preview draws: brightness, one lookup filter, then vignette, blur and beauty when on.
     */
    List<Integer> filters;
    /**
     * Index into the filter configuration list, placed second in the chain that applyFilters
     * builds.
     */
    private int filterIndex = 0;
    private boolean vignette = false;
    private boolean blur = false;
    /**
     * 0 turns beauty off; above 0 it is both the beauty level and the switch that adds the beauty
     * filter.
     */
    private int faceLevel;

    /** ms, 0 for none */
    private int countdown;
    /**
     * Whole seconds still to show, counted down by countdownTick.
     */
    private int countdownLeft;
    /**
     * Non-null only while a countdown runs; the photo and video commands check it, so a second tap
     * cannot start a second countdown.
     */
    private Runnable countdownTick = null;
    /** s, -1 for no limit */
    private int videoDuration = -1;
    int recordState = RECORD_IDLE;
    /**
     * Taken from elapsedRealtime when recording began, so getTime is not affected by wall clock
     * changes.
     */
    private long recordStart;

    /**
     * Null until a line is picked, and cleared whenever the preview is resized, since the
     * available lines depend on the ratio.
     */
    private CompositionLineInfo currentLine = null;

    private final Handler handler = new Handler();
    /**
     * Posted by startRecording when a duration limit is set and removed by stopRecording, so a
     * manual stop cancels it.
     */
    private final Runnable stopAtMaxDuration = new Runnable() {
        @Override
        public void run() {
            stopRecording();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.camera_activity;
    }

    @Override
    protected boolean hasBroadcast() {
        return true;
    }

    @Override
    protected void onBroadCast(Context context, Intent intent) {
        // getNextCameraRatio moves the stored choice on; the pad and preview are then updated to
        // whatever is now current.
        if (CameraDefine.BROAD_CAST_CAMERA_CONFIG_ERROR_FOR_NEXT.equals(intent.getAction())) {
            // The camera can't serve this ratio: move on to the next one.
            CameraUIViewUtils.getNextCameraRatio();
            padMid.onReSelectedRatio();
            changeRatio(CameraUIViewUtils.getCurrentCameraRatio().ratio);
        } else if (CameraDefine.BROAD_CAST_CAMERA_PREPARE.equals(intent.getAction())) {
            // The camera was opened again on the GL thread.
            applyFlash();
        }
    }

    @Override
    public void initView() {
        cameraPreview = (GLCameraEncoderView) findViewById(R.id.camera_preview);
        lineView = (CameraViewCompositionLine) findViewById(R.id.camera_composition_line);
        focusView = (CameraFocusBlurView) findViewById(R.id.camera_focus_blur);
        gestureController = (CameraGestureController) findViewById(R.id.camera_gesture);
        padTop = (CameraPadTopOptions) findViewById(R.id.camera_pad_top);
        padMid = (CameraPadMiddleOptions) findViewById(R.id.camera_pad_middle);
        bMode = (CameraViewBottomModeOptions) findViewById(R.id.camera_bottom_mode);
        bPhoto = (CameraViewBottomPhotoOptions) findViewById(R.id.camera_bottom_photo);
        bVideo = (CameraViewBottomVideoOptions) findViewById(R.id.camera_bottom_video);

        // Read by the camera's size choice, so set before the camera opens.
        GG.cameraCtrl.isCameraVideo = false;
        // The float cast keeps the fraction: a 3:4 ratio gives 0.75, where int division would give
        // 0.
        int[] ratio = CameraUIViewUtils.getCurrentCameraRatio().ratio;
        CameraHelper.sCameraRatio = (float) ratio[0] / ratio[1];
        try {
            recorder = new AVRecorder(CameraDefine.createHLSSessionConfig(this, ratio[0], ratio[1]));
        } catch (IOException e) {
            TLog.error(TAG, "recorder: " + e);
        }
        cameraPreview.setKeepScreenOn(true);
        recorder.setPreviewDisplay(cameraPreview);
        resizePreview(ratio);
        padMid.onRatioChanged();

        padTop.setMenuItemClickListener(this);
        padTop.setRecordTimeGetter(this);
        padMid.setMenuItemClickListener(this);
        bMode.setMenuItemClickListener(this);
        bPhoto.setMenuItemClickListener(this);
        bVideo.setMenuItemClickListener(this);
        focusView.setMenuItemClickListener(this);
        gestureController.setMenuItemClickListener(this);
        // Unregistered in onDestroy; needed for onShowLineNotice to receive events.
        GG.eventBus.register(this);
    }

    @Override
    public void initData() {
        // Actions must be added here, before BaseActivity registers its receiver after initData
        // returns.
        addIntentFilterAction(CameraDefine.BROAD_CAST_CAMERA_CONFIG_ERROR_FOR_NEXT);
        addIntentFilterAction(CameraDefine.BROAD_CAST_CAMERA_PREPARE);
        // The ex pad's icons come from CameraUIViewUtils, which outlives this screen.
        faceLevel = CameraUIViewUtils.getCurrentFaceLevel().level;
        // Milliseconds, turned into whole seconds when a countdown starts.
        countdown = CameraUIViewUtils.getCurrentCountdownSet().countdown;
        // The level is passed on only when beauty is on; applyFilters below decides whether the
        // beauty filter is in the chain.
        if (faceLevel > 0) {
            recorder.getFilterParamOpration().setBeautyLevel(faceLevel);
        }
        applyFilters();
        VersionManager.getInstance().updateToNewVersion(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        recorder.onHostActivityResumed();
    }

    @Override
    protected void onPause() {
        // A recording in progress is stopped before the recorder pauses, leaving it STOPPED for
        // save or discard on return.
        if (recordState == RECORD_RECORDING) {
            stopRecording();
        }
        recorder.onHostActivityPaused();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops a running countdown tick and a pending duration stop, so neither fires after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
        GG.eventBus.unregister(this);
        if (!recorder.isRecording()) {
            recorder.release();
        }
        super.onDestroy();
    }

    @Override
    public int getTime() {
        // Whole seconds since recording began: 65400 ms elapsed gives 65.
        return (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
    }

    @Override
    public void onItemClicked(int item_id, Object data) {
        switch (item_id) {
            case CameraCmdDefine.CMD_SYS_OPTIONS:
                padMid.showOrHideSysOptions();
                break;
            case CameraCmdDefine.CMD_VIDEO_DURATION_OPTIONS:
                padMid.showOrHideVideoDurationOptions();
                break;
            case CameraCmdDefine.CMD_CAMERA_FLIP:
                try {
                    recorder.switchCamera();
                } catch (IOException e) {
                    TLog.error(TAG, "switch camera: " + e);
                }
                // If the switch failed, the pad still shows whichever camera the recorder reports.
                padMid.onStepCamera(recorder.isFrontCamera());
                // Reapplied so the camera now in use gets the stored flash setting.
                applyFlash();
                break;
            case CameraCmdDefine.CMD_SET_FILTER:
                setFilter((Integer) data);
                break;
            case CameraCmdDefine.CMD_SET_CAMERA_RATIO:
                changeRatio((int[]) data);
                break;
            case CameraCmdDefine.CMD_SET_BLUR:
                blur = (Boolean) data;
                focusView.setEnabledBlur(blur);
                // Turning blur on resets the clear circle to (0.5, 0.5) with the default radius.
                if (blur) {
                    setBlurParams(0.5f, 0.5f, FilterDefine.BlurParamDef_excludeCircleRadius);
                }
                applyFilters();
                break;
            case CameraCmdDefine.CMD_SET_BLUR_PARAMS:
                float[] p = (float[]) data;
                // The focus view packs centre and radius into one array; its index constants say
                // which slot is which.
                setBlurParams(p[CameraFocusBlurView.PARAMS_INDEX_CIRCLE_POINT_X],
                        p[CameraFocusBlurView.PARAMS_INDEX_CIRCLE_POINT_Y],
                        p[CameraFocusBlurView.PARAMS_INDEX_CIRCLE_RADIUS]);
                break;
            case CameraCmdDefine.CMD_SET_VIGNETTING:
                vignette = (Boolean) data;
                applyFilters();
                break;
            case CameraCmdDefine.CMD_SET_FACE_LEVEL:
                faceLevel = (Integer) data;
                // Setting 0 leaves the last level on the recorder, but applyFilters then leaves
                // the beauty filter out.
                if (faceLevel > 0) {
                    recorder.getFilterParamOpration().setBeautyLevel(faceLevel);
                }
                applyFilters();
                break;
            case CameraCmdDefine.CMD_SET_FLASH:
                applyFlash();
                break;
            case CameraCmdDefine.CMD_SET_COUNTDOWN:
                // Only stored; startCountdown reads it on the next photo or video start.
                countdown = (Integer) data;
                break;
            case CameraCmdDefine.CMD_SET_BRIGHTNESS:
                recorder.getFilterParamOpration().setBrightness((Float) data);
                break;
            case CameraCmdDefine.CMD_SET_VIDEO_DURATION:
                // Only stored; it limits recordings started after this, and -1 or 0 means no
                // limit.
                videoDuration = (Integer) data;
                break;
            case CameraCmdDefine.CMD_CHANGE_COMPOSITION_LINE:
                currentLine = (CompositionLineInfo) data;
                lineView.changeCompositionLine(currentLine);
                padMid.onLineChanged(currentLine);
                break;
            case CameraCmdDefine.CMD_SHOW_COMPOSITION_LINE_TIPS:
                CompositionLineTipsActivity.Show(this, (CompositionLineInfo) data);
                break;
            case CameraCmdDefine.CMD_SELECTED_PHOTO_MODE:
                setVideoMode(false);
                break;
            case CameraCmdDefine.CMD_SELECTED_VIDEO_MODE:
                setVideoMode(true);
                break;
            case CameraCmdDefine.CMD_ALBUM:
                startActivity(new Intent(this, AlbumsActivity.class));
                break;
            case CameraCmdDefine.CMD_COMPOSITION_LINE:
                padMid.showOrHideCompositionLineList();
                GG.bubbleWindowMgr.showFirstUseLineBubbleOneTime(padMid.getHlCompositionLine(), this,
                        R.string.camera_line_bubble, R.string.camera_line_bubble_link);
                break;
            case CameraCmdDefine.CMD_TAKE_PHOTO:
                if (countdownTick == null) {
                    startCountdown(new Runnable() {
                        @Override
                        public void run() {
                            takePicture();
                        }
                    });
                }
                break;
            case CameraCmdDefine.CMD_RANDOM_PHOTO_FILTER:
            case CameraCmdDefine.CMD_RANDOM_VIDEO_FILTER:
                // nextInt(size) gives an index from 0 to size - 1; for 20 filters, 0 to 19.
                setFilter(new Random().nextInt(FilterConfigManager.getInstance().getFilters().data.size()));
                break;
            case CameraCmdDefine.CMD_OPEN_PHOTO_FILTERS:
            case CameraCmdDefine.CMD_OPEN_VIDEO_FILTERS:
                padMid.showOrHideFilterList();
                break;
            case CameraCmdDefine.CMD_VIDEO_SCREENSHOT:
                // A still taken during video goes straight to takePicture, with no countdown.
                takePicture();
                break;
            case CameraCmdDefine.CMD_DISCARD_VIDEO:
                // Deletes the recorder's output file before the screen returns to idle.
                new File(recorder.getConfig().getOutputPath()).delete();
                endRecording();
                break;
            case CameraCmdDefine.CMD_SAVE_VIDEO:
                saveVideo();
                break;
            case CameraCmdDefine.CMD_TAKE_VIDEO:
                // Tapping while recording stops it; while STOPPED the tap is ignored until save or
                // discard.
                if (recordState == RECORD_RECORDING) {
                    stopRecording();
                } else if (recordState == RECORD_IDLE && countdownTick == null) {
                    startCountdown(new Runnable() {
                        @Override
                        public void run() {
                            startRecording();
                        }
                    });
                }
                break;
        }
    }

    /**
     * The bubble's link: the tips of the chosen line, or of the first line for this ratio.
     */
    @Subscribe
    public void onShowLineNotice(ShowLineNoticeEvent event) {
        CompositionLineInfo line = currentLine;
        if (line == null) {
            List<CompositionLineInfo> lines = CompositionLineManager.getInstance()
                    .getAllCompositionLine(CameraUIViewUtils.getCurrentCameraRatio().compositionLine);
            // A missing or empty list leaves nothing to show.
            line = lines == null || lines.isEmpty() ? null : lines.get(0);
        }
        if (line != null) {
            CompositionLineTipsActivity.Show(this, line);
        }
    }

    private void applyFilters() {
        // A new list each time, in fixed order: brightness, the chosen filter, then vignette, blur
        // and beauty as enabled. For example, vignette on and beauty level 2 gives brightness,
        // filterIndex, vignette, beauty.
        List<Integer> list = new ArrayList<>();
        list.add(FilterDefine.FilterType_Brightness);
        list.add(filterIndex);
        if (vignette) {
            list.add(FilterDefine.FilterType_Vignette);
        }
        if (blur) {
            list.add(FilterDefine.FilterType_Blur);
        }
        if (faceLevel > 0) {
            list.add(FilterDefine.FilterType_Beauty);
        }
        // Holds the chain last sent to the recorder.
        filters = list;
        recorder.applyFilter(list);
    }

    private void setFilter(int index) {
        filterIndex = index;
        applyFilters();
        padMid.onFilterChanged(index);
    }

    private void setBlurParams(float x, float y, float radius) {
        recorder.getFilterParamOpration().setGaussianSelectiveBlur(FilterDefine.BlurParamDef_blurRadius,
                radius, new PointF(x, y), FilterDefine.BlurParamDef_excludeBlurSize);
    }

    private void applyFlash() {
        // Reads the stored flash choice, so it can be called again whenever a camera is opened or
        // changed.
        GG.cameraCtrl.setFlashMode(CameraUIViewUtils.getCurrentFlashStatus().status);
    }

    /**
     * The preview, its guide lines and the focus layer take the largest box of this ratio that fits
     * the screen.
     */
    private void resizePreview(int[] ratio) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // Compares w/h with ratio[0]/ratio[1] by cross-multiplying in long, avoiding a division
        // and int overflow. A 1080 x 1920 screen with 3:4 gives 4320 < 5760, so the height shrinks
        // to 1080 * 4 / 3 = 1440.
        if ((long) w * ratio[1] < (long) h * ratio[0]) {
            h = w * ratio[1] / ratio[0];
        } else {
            w = h * ratio[0] / ratio[1];
        }
        cameraPreview.setAspectRatio(ratio[0], ratio[1]);
        ViewGroup.LayoutParams lp = cameraPreview.getLayoutParams();
        lp.width = w;
        lp.height = h;
        cameraPreview.setLayoutParams(lp);
        lineView.reSize(w, h);
        // The chosen line is forgotten on every resize, so onShowLineNotice falls back to the
        // first line for the new ratio.
        currentLine = null;
        lp = focusView.getLayoutParams();
        lp.width = w;
        lp.height = h;
        focusView.setLayoutParams(lp);
        focusView.onResize();
    }

    private void changeRatio(int[] ratio) {
        // Set before the reset so the reopened session is sized for the new ratio, as in initView.
        CameraHelper.sCameraRatio = (float) ratio[0] / ratio[1];
        resizePreview(ratio);
        padMid.onRatioChanged();
        try {
            recorder.reset(CameraDefine.createHLSSessionConfig(this, ratio[0], ratio[1]));
        } catch (IOException e) {
            TLog.error(TAG, "ratio: " + e);
        }
        // Flash is applied again after the reset, as after every camera change here.
        applyFlash();
    }

    private void setVideoMode(boolean video) {
        // Selecting the mode already set returns here, before any view or recorder change.
        if (GG.cameraCtrl.isCameraVideo == video) {
            return;
        }
        GG.cameraCtrl.isCameraVideo = video;
        bPhoto.setVisibility(video ? View.GONE : View.VISIBLE);
        bVideo.setVisibility(video ? View.VISIBLE : View.GONE);
        padTop.onSelectedVideoMode(video);
        padMid.onHideMiddleController();
        try {
            recorder.setCameraState();
        } catch (IOException e) {
            TLog.error(TAG, "mode: " + e);
        }
        applyFlash();
    }

    /**
     * Runs then at once, or after the countdown set in the ex pad, one number a second with the
     * menus hidden.
     */
    private void startCountdown(final Runnable then) {
        // 0 or less means no countdown: then runs at once and the menus stay as they are.
        if (countdown <= 0) {
            then.run();
            return;
        }
        padTop.onStartCountdown();
        padMid.onStartCountdown();
        bPhoto.onStartCountdown();
        bVideo.onStartCountdown();
        bMode.showAllButton(false);
        // With 3000 ms the tick shows 3, 2 and 1 a second apart and runs then one second after
        // showing 1. Under 1000 ms this is 0, and then runs on the first tick.
        countdownLeft = countdown / 1000;
        countdownTick = new Runnable() {
            @Override
            public void run() {
                if (countdownLeft > 0) {
                    padMid.showCountdown(countdownLeft--);
                    handler.postDelayed(this, 1000);
                    return;
                }
                // Cleared before then runs, so the photo and video commands accept taps again.
                countdownTick = null;
                padTop.onEndCountdown();
                padMid.onEndCountdown();
                bPhoto.onEndCountdown();
                bVideo.onEndCountdown();
                bMode.showAllButton(true);
                then.run();
            }
        };
        // The first tick runs now, so the first number shows without a one-second delay.
        countdownTick.run();
    }

    /**
     * The renderer's filtered still from the next frame, saved on the GL thread.
     */
    private void takePicture() {
        bPhoto.onStartTakePhoto();
        recorder.takePicture(new ImageEditSurfaceView.TakePictureCallback() {
            @Override
            public void takePictureOK(Bitmap bitmap) {
                File file = ImageUtils.getOutputMediaFile(CameraDefine.MEDIA_TYPE_IMAGE);
                // The thumbnail is made only when a target file exists and saving worked, and it
                // is cut before recycle, since a recycled bitmap can no longer be read.
                final Bitmap thumb = file != null && Utils.saveImage(CameraActivity.this, bitmap, file.getAbsolutePath())
                        ? ThumbnailUtils.extractThumbnail(bitmap, 96, 96) : null;
                bitmap.recycle();
                // This callback runs off the UI thread, so view updates are posted to it;
                // onEndTakePhoto runs on both the success and the error path.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (thumb != null) {
                            bPhoto.setAlbumImage(thumb);
                            bVideo.setAlbumImage(thumb);
                            GG.eventBus.post(new AlbumListRefreshEvent());
                        }
                        bPhoto.onEndTakePhoto();
                    }
                });
            }

            @Override
            public void takePictureError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bPhoto.onEndTakePhoto();
                    }
                });
            }
        });
    }

    private void startRecording() {
        recorder.startRecording();
        // If the recorder did not start, state and views stay idle.
        if (!recorder.isRecording()) {
            return;
        }
        recordState = RECORD_RECORDING;
        recordStart = SystemClock.elapsedRealtime();
        padTop.onVideoRecordStart();
        padMid.onVideoRecordStart();
        bVideo.onVideoRecordStart();
        bMode.showAllButton(false);
        if (videoDuration > 0) {
            // Seconds to ms in long: a 15 s limit posts the stop 15000 ms later.
            handler.postDelayed(stopAtMaxDuration, videoDuration * 1000L);
        }
    }

    private void stopRecording() {
        // Removing the pending stop first keeps a timed stop from running a second time after a
        // manual one.
        handler.removeCallbacks(stopAtMaxDuration);
        recorder.stopRecording();
        recordState = RECORD_STOPPED;
        padTop.onVideoRecordPause();
        padMid.onVideoRecordPause();
        bVideo.onVideoRecordPause();
    }

    /**
     * Moves the recording from the cache to the album's folder.
     */
    private void saveVideo() {
        File video = new File(recorder.getConfig().getOutputPath());
        File target = ImageUtils.getOutputMediaFile(CameraDefine.MEDIA_TYPE_VIDEO);
        // If no target is given or the move fails, nothing is scanned or announced, yet
        // endRecording still returns the screen to idle.
        if (target != null && video.renameTo(target)) {
            MediaScannerConnection.scanFile(this, new String[]{target.getAbsolutePath()}, null, null);
            GG.eventBus.post(new AlbumListRefreshEvent());
        }
        endRecording();
    }

    private void endRecording() {
        recordState = RECORD_IDLE;
        padTop.onVideoRecordEnd();
        padMid.onVideoRecordEnd();
        bVideo.onVideoRecordEnd();
        bMode.showAllButton(true);
    }
}
