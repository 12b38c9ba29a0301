/*
 * Robolectric tests of AVRecorder, the engine that opens the camera for a GLCameraEncoderView,
 * picks preview and picture sizes for the current ratio and mode, and records through a
 * MediaRecorder. preview() stands up a view, hands it to the recorder and runs the surface
 * callbacks, which opens the camera into GG.mCamera. assertSizes reads back preview, picture and
 * texture sizes, and the broadcasts the application sent show whether a ratio was given up. The
 * recording test follows the call order the engine requires: a session from reset, an open camera,
 * then startRecording, with pausing the host ending both recording and camera.
 */
package com.evmevia.tfilter.newcamera.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.evmevia.app.GG;
import com.evmevia.app.defines.CameraDefine;
import com.evmevia.tfilter.camera.CameraHelper;
import com.evmevia.tfilter.filters.FilterParamOpration;
import com.evmevia.tfilter.newcamera.view.GLCameraEncoderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** How the camera engine sizes the camera, gives up a ratio, and records. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTests.TrackedMediaRecorder.class)
public class CameraEncoderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The ratio, the mode and the stored enable set are static or persisted, so each test
        // resets them.
        CameraHelper.sCameraRatio = 3f / 4;
        GG.cameraCtrl.isCameraVideo = false;
        GG.sharedPreferenceMgr.putStringSet(CameraDefine.CAMERA_ENABLE_KEY, new HashSet<String>());
        GG.sharedPreferenceMgr.commit();
    }

    /** The preview view's GL surface comes up: the camera opens. */
    private GLSurfaceView.Renderer preview(AVRecorder recorder) throws Exception {
        GLCameraEncoderView view = new GLCameraEncoderView(app);
        recorder.setPreviewDisplay(view);
        GLSurfaceView.Renderer renderer = CameraTests.rendererOf(view);
        renderer.onSurfaceCreated(null, null);
        // A 320x420 surface; the sizes chosen depend on the camera and ratio, not on this.
        renderer.onSurfaceChanged(null, 320, 420);
        return renderer;
    }

    private static void assertSizes(String preview, String picture, int textureW, int textureH,
                                    FilterParamOpration params) {
        Camera.Parameters parms = GG.mCamera.getParameters();
        // Sizes are compared as "WxH" strings.
        assertEquals(preview, parms.getPreviewSize().width + "x" + parms.getPreviewSize().height);
        assertEquals(picture, parms.getPictureSize().width + "x" + parms.getPictureSize().height);
        assertEquals(textureW, params.getTextureWidth());
        assertEquals(textureH, params.getTextureHeight());
    }

    @Test
    public void sizesFollowTheRatioAndTheMode() throws Exception {
        CameraTests.addBackCamera(0);
        // First list preview sizes, second picture sizes.
        CameraTests.setSizes(0, "640x480,1280x960,1440x1080,1920x1080", "800x600,1920x1080,2048x1536");
        CameraHelper.sCameraRatio = 9f / 16;
        AVRecorder recorder = new AVRecorder(null);
        preview(recorder);
        // The renderer gets the preview turned upright.
        assertSizes("1920x1080", "1920x1080", 1080, 1920, recorder.getFilterParamOpration());
        assertTrue(shadowOf(GG.mCamera).isPreviewing());

        CameraHelper.sCameraRatio = 3f / 4;
        recorder.reset(CameraDefine.createHLSSessionConfig(app, 3, 4));
        // Under 3:4 the largest 4:3 sizes are chosen: preview 1440x1080 and picture 2048x1536,
        // giving a 1080x1440 upright texture.
        assertSizes("1440x1080", "2048x1536", 1080, 1440, recorder.getFilterParamOpration());

        GG.cameraCtrl.isCameraVideo = true;
        // Re-applies the camera state in video mode without a new session.
        recorder.setCameraState();
        // 1280x960 is no picture size: the picture keeps the 3:4 photo size.
        assertSizes("1280x960", "2048x1536", 960, 1280, recorder.getFilterParamOpration());
        assertTrue(shadowOf(GG.mCamera).isPreviewing());
        // A ratio the camera could serve stays enabled in both modes.
        assertTrue(GG.cameraCtrl.isCameraEnabled(3f / 4));
        assertTrue(GG.cameraCtrl.isCameraEnabled(9f / 16));
    }

    @Test
    public void aRatioTheCameraCantServeIsDisabledAndAnnounced() throws Exception {
        // Robolectric's camera has only 4:3 sizes.
        CameraTests.addBackCamera(0);
        CameraHelper.sCameraRatio = 16f / 9;
        AVRecorder recorder = new AVRecorder(null);
        preview(recorder);

        assertFalse(GG.cameraCtrl.isCameraEnabled(16f / 9));
        assertTrue(GG.cameraCtrl.isCameraEnabled(3f / 4));
        // The first broadcast asks for the next ratio.
        assertEquals(CameraDefine.BROAD_CAST_CAMERA_CONFIG_ERROR_FOR_NEXT,
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        // The camera still previews, at its own size.
        assertTrue(shadowOf(GG.mCamera).isPreviewing());
        // The texture width is the short side of the camera's own preview size, turned upright.
        assertEquals(480, recorder.getFilterParamOpration().getTextureWidth());
    }

    @Test
    public void aNewSurfaceSizeIsAnnouncedWithoutACameraError() throws Exception {
        CameraTests.addBackCamera(0);
        GLSurfaceView.Renderer renderer = preview(new AVRecorder(null));
        // Draws 24 frames to check the size change is announced as a plain surface change.
        for (int i = 0; i < 24; i++) {
            renderer.onDrawFrame(null);
        }
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        assertEquals(Arrays.asList(CameraDefine.BROAD_CAST_CAMERA_PREPARE,
                CameraDefine.BROADCAST_ACTION_SURFACE_VIEW_CHANGE), actions);
        assertFalse(actions.contains(CameraDefine.BROADCAST_ACTION_OPEN_CAMERA_ERROR));
    }

    @Test
    public void aWideRatioTakesASmallerWideSizeWhenNoneReachesTheThreshold() throws Exception {
        CameraTests.addBackCamera(0);
        // The only wide preview size is 640x360, below the threshold the name mentions; it is
        // still taken rather than giving up 16:9.
        CameraTests.setSizes(0, "640x360,640x480", "800x600");
        CameraHelper.sCameraRatio = 16f / 9;
        preview(new AVRecorder(null));

        assertTrue(GG.cameraCtrl.isCameraEnabled(16f / 9));
        Camera.Size size = GG.mCamera.getParameters().getPreviewSize();
        // Checked by short and long side so the size passes whichever way round the camera reports
        // it.
        assertEquals(360, Math.min(size.width, size.height));
        assertEquals(640, Math.max(size.width, size.height));
    }

    @Test
    public void recordingNeedsASessionAndACameraAndEndsWithThePreview() throws Exception {
        CameraTests.addBackCamera(0);
        // The static outlives earlier tests, so it is reset to see whether this test creates a
        // recorder at all.
        CameraTests.TrackedMediaRecorder.last = null;
        AVRecorder recorder = new AVRecorder(null);
        preview(recorder);
        // No session has been set, so starting does nothing and no recorder is made.
        recorder.startRecording();
        assertFalse(recorder.isRecording());
        assertNull(CameraTests.TrackedMediaRecorder.last);

        SessionConfig session = CameraDefine.createHLSSessionConfig(app, 3, 4);
        recorder.reset(session);
        recorder.startRecording();
        CameraTests.TrackedMediaRecorder mediaRecorder = CameraTests.TrackedMediaRecorder.last;
        // A second start while recording creates no new recorder.
        recorder.startRecording();
        assertTrue(recorder.isRecording());
        assertSame(mediaRecorder, CameraTests.TrackedMediaRecorder.last);
        // The recorder writes to the session's output path.
        assertEquals(session.getOutputPath(), mediaRecorder.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, mediaRecorder.getState());

        Camera camera = GG.mCamera;
        // Pausing the host stops recording, releases the recorder and the camera, and clears
        // GG.mCamera.
        recorder.onHostActivityPaused();
        assertFalse(recorder.isRecording());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mediaRecorder.getState());
        assertTrue(shadowOf(camera).isReleased());
        assertNull(GG.mCamera);

        // With the camera released, starting is refused even though a session is still set.
        recorder.startRecording();
        assertFalse(recorder.isRecording());
    }
}
