/*
 * A single Robolectric test that walks TestVideoRecordActivity through a complete recording
 * session and a switch to photo mode. The back camera gets fixed preview and picture size lists,
 * so the chosen picture size can be compared before and after the mode switch. The renderer's
 * callbacks are driven by hand to open the camera and install filters, and the
 * TrackedMediaRecorder shadow exposes the last MediaRecorder, whose state, output path and encoder
 * settings are checked. Every click is followed by an idle of the main looper so the work it posts
 * has run.
 */
package com.evmevia.app.cameravideo.tcamerafilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.evmevia.app.Clicks;
import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.tfilter.camera.CameraHelper;
import com.evmevia.tfilter.filters.CameraFilterTimeLink;
import com.evmevia.tfilter.newcamera.av.CameraTests;
import com.evmevia.tfilter.newcamera.view.GLCameraEncoderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The test video screen: 9:16 session with its filters, recording into it, photo/video mode. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTests.TrackedMediaRecorder.class)
public class TestVideoRecordActivityTest {
    @Before
    public void enableClicks() {
        Clicks.enable();
    }

    private static void click(TestVideoRecordActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Clicks post their work, so the main looper is idled before any state is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String pictureSize() {
        Camera.Size size = GG.mCamera.getParameters().getPictureSize();
        // Formats the size as "WxH" so it can be compared with the strings passed to setSizes.
        return size.width + "x" + size.height;
    }

    @Test
    public void recordsTheNineBySixteenSessionAndSwitchesMode() throws Exception {
        CameraHelper.sCameraRatio = 3f / 4;
        CameraTests.addBackCamera(0);
        // First list is preview sizes, second picture sizes; in the recording screen the picture
        // size starts at 1280x960 rather than the largest, 2048x1536.
        CameraTests.setSizes(0, "640x480,1280x960", "800x600,1280x960,2048x1536");
        TestVideoRecordActivity activity = Robolectric.buildActivity(TestVideoRecordActivity.class).setup().get();
        GLSurfaceView.Renderer renderer = CameraTests.rendererOf(
                (GLCameraEncoderView) activity.findViewById(R.id.camera));
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 320, 420);
        assertEquals("1280x960", pictureSize());

        click(activity, R.id.filter_9_16);
        // The 9:16 filter set is installed by the renderer only on its next frame.
        renderer.onDrawFrame(null);
        assertTrue(CameraTests.cameraFilterOf(renderer) instanceof CameraFilterTimeLink);

        click(activity, R.id.record);
        // The shadow keeps the most recently created recorder, which is the one the record click
        // just started.
        ShadowMediaRecorder recorder = CameraTests.TrackedMediaRecorder.last;
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertTrue(recorder.getOutputPath().endsWith(".mp4"));
        // These video size and bit rates are the settings of the session the screen records into,
        // read back from the recorder shadow.
        assertEquals(1920, recorder.getVideoWidth());
        assertEquals(1080, recorder.getVideoHeight());
        assertEquals(1000000, recorder.getVideoEncodingBitRate());
        assertEquals(192000, recorder.getAudioEncodingBitRate());
        assertEquals(activity.getString(R.string.record_stop), activity.record.getText().toString());

        // A second click on the same button stops recording and releases the recorder, and the
        // label goes back to its start text.
        click(activity, R.id.record);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(activity.getString(R.string.record_start), activity.record.getText().toString());

        click(activity, R.id.change_camera_or_video);
        assertEquals(activity.getString(R.string.current_camera_picture),
                activity.changeCameraOrVideo.getText().toString());
        // In photo mode the picture size moves to the largest listed, 2048x1536, and the preview
        // is running again.
        assertEquals("2048x1536", pictureSize());
        assertTrue(shadowOf(GG.mCamera).isPreviewing());
    }
}
