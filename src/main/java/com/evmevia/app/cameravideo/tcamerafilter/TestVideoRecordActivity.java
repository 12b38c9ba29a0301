/*
 * Test screen that previews the camera in a GLCameraEncoderView and records through an AVRecorder.
 * initView builds the recorder from Kickflip's default session config, switches to video mode,
 * attaches the preview and starts at 3:4. onClick serves all six buttons: the aspect buttons
 * change the preview ratio and two of them also apply filter lists, the record button toggles
 * start and stop, and the mode button flips GG.cameraCtrl.isCameraVideo and asks the recorder to
 * reapply camera state. The lifecycle callbacks forward resume and pause to the recorder and
 * release it on destroy when it is not recording.
 */
package com.evmevia.app.cameravideo.tcamerafilter;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.GG;
import com.evmevia.app.base.BaseActivity;
import com.evmevia.app.camera.R;
import com.evmevia.app.defines.CameraDefine;
import com.evmevia.app.defines.FilterDefine;
import com.evmevia.tfilter.newcamera.av.AVRecorder;
import com.evmevia.tfilter.newcamera.av.SessionConfig;
import com.evmevia.tfilter.newcamera.util.Kickflip;
import com.evmevia.tfilter.newcamera.view.GLCameraEncoderView;
import com.evmevia.tfilter.video.EncoderConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TestVideoRecordActivity extends BaseActivity {
    /**
     * Set in initView; stays null if the constructor throws IOException, which is why the
     * lifecycle methods check it first.
     */
    private AVRecorder avRecorder;
    private GLCameraEncoderView mCameraSurfaceView;
    @InjectView(R.id.record)
    AppCompatButton record;
    /**
     * Toggled by every record click; true means startRecording was called and the button shows the
     * stop label.
     */
    private boolean mIsRecordEnabled;
    @InjectView(R.id.change_camera_or_video)
    AppCompatButton changeCameraOrVideo;

    /**
     * Filter ids for the current click; onClick replaces it with a new list each time.
     */
    private List<Integer> filters = new ArrayList<>();
    /**
     * Encoder config computed for the ratio chosen by the 9:16 or 1:1 button.
     */
    EncoderConfig videoConfig;


    @Override
    protected int getLayoutId() {
        return R.layout.test_activity_video_record;
    }

    /**
     * Writes nothing, so a recreated activity starts with mIsRecordEnabled false.
     */
    @Override
    protected void saveInstanceState(Bundle outState) {

    }

    @Override
    protected boolean hasBroadcast() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (avRecorder != null)
            avRecorder.onHostActivityResumed();
        // Refreshes the label so it matches mIsRecordEnabled after returning to the screen.
        updateRecordButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (avRecorder != null)
            avRecorder.onHostActivityPaused();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder is released only when it reports no active recording.
        if (avRecorder != null) {
            if (!avRecorder.isRecording())
                avRecorder.release();
        }


    }

    @Override
    @OnClick({R.id.filter_3_4, R.id.filter_9_16, R.id.record, R.id.change_camera_or_video, R.id.filter_16_9, R.id.filter_1_1})
    public void onClick(View v) {
        // A fresh list keeps earlier clicks' ids out: pressing 1:1 after 9:16 applies only the two
        // 1:1 ids.
        filters = new ArrayList<>();
        switch (v.getId()) {
            case R.id.filter_3_4:
                mCameraSurfaceView.setAspectRatio(3,4);
                break;
            case R.id.filter_9_16:
                filters.add(13);
                filters.add(FilterDefine.FilterType_Vignette);
                mCameraSurfaceView.setAspectRatio(9,16);


                // The recorder is reset with a 9:16 HLS session config before the filters are
                // applied, so they apply to the new session; an IOException from either call is
                // printed and the click ends there.
                videoConfig = CameraDefine.handleEncoderConfig(this, 9,16,100);
                SessionConfig sessionConfig = CameraDefine.createHLSSessionConfig(this, 9, 16);
                try {
                    avRecorder.reset(sessionConfig);
                    avRecorder.applyFilter(filters);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.filter_16_9:
                mCameraSurfaceView.setAspectRatio(16,9);
                break;
            case R.id.filter_1_1:
                filters.add(17);
                filters.add(FilterDefine.FilterType_Brightness);
                mCameraSurfaceView.setAspectRatio(1,1);

                videoConfig = CameraDefine.handleEncoderConfig(this, 1,1,100);
                // Unlike 9:16, this applies filters without resetting the recorder, so the current
                // session config stays.
                avRecorder.applyFilter(filters);
                break;
            case R.id.record:
                // Starts when the flag is false; otherwise stops only if the recorder reports
                // recording. The flag flips either way, so the label always alternates.
                if (!mIsRecordEnabled) {
                    avRecorder.startRecording();
                } else {
                    if(avRecorder.isRecording())
                        avRecorder.stopRecording();
                }
                mIsRecordEnabled = !mIsRecordEnabled;
                updateRecordButton();
                break;
            case R.id.change_camera_or_video:
                // The global mode flag flips first, so the label and setCameraState both see the
                // new mode.
                GG.cameraCtrl.isCameraVideo = !GG.cameraCtrl.isCameraVideo;
                int hintId = GG.cameraCtrl.isCameraVideo ? R.string.current_camera_video : R.string.current_camera_picture;
                changeCameraOrVideo.setText(getString(hintId));
                try {
                    avRecorder.setCameraState();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() { }

    public void updateRecordButton() {
        record.setText(getString(mIsRecordEnabled ? R.string.record_stop : R.string.record_start));
    }

    @Override
    public void initView() {
        // Video mode is forced on before the recorder is created.
        GG.cameraCtrl.isCameraVideo = true;
        Kickflip.setupDefaultSessionConfig();
        try {
            // The recorder takes the default session config, and Kickflip's stored config is then
            // set to null.
            avRecorder = new AVRecorder(Kickflip.getSessionConfig());
            Kickflip.setSessionConfig(null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCameraSurfaceView = (GLCameraEncoderView) findViewById(R.id.camera);
        mCameraSurfaceView.setKeepScreenOn(true);
        mCameraSurfaceView.setAspectRatio(3,4);
        // Links the preview surface to the recorder; this follows the recorder's creation, so a
        // failed constructor leaves avRecorder null here.
        avRecorder.setPreviewDisplay(mCameraSurfaceView);
        updateRecordButton();
    }
}
