/*
 * Robolectric tests that build TestNewCameraActivity and drive it through its buttons, its GL
 * renderer and the event bus, then check the camera and preference state held in the global GG
 * object. The tests call the renderer's surface and frame callbacks themselves, so the camera
 * opens, and a chosen filter takes effect, only when a test makes those calls. The JpegCamera
 * shadow replaces picture taking with a solid red JPEG, so the saved file can be told apart from
 * the camera's own frame. setUp resets the static ratio and the photo/video flag, because static
 * fields outlive a single test.
 */
package com.evmevia.app.cameravideo.tcamerafilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.MotionEvent;

import com.evmevia.app.Clicks;
import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.app.config.AppConfig;
import com.evmevia.app.defines.CameraDefine;
import com.evmevia.tfilter.camera.CameraHelper;
import com.evmevia.tfilter.filters.CameraFilterTimeLink;
import com.evmevia.tfilter.newcamera.av.CameraTests;
import com.evmevia.tfilter.newcamera.event.TouchSurfaceViewEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The test camera screen: live filtered preview, ratio cycle, and a filtered, saved photo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestNewCameraActivityTest.JpegCamera.class)
public class TestNewCameraActivityTest {
    @Before
    public void enableClicks() {
        Clicks.enable();
    }

    /** Robolectric's camera hands over an empty JPEG; this one a red one, stopping the preview as devices do. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            // Stops the preview before delivering the picture, so the preview is already off right
            // after the capture click, which the capture test asserts before it waits for the
            // restart.
            stopPreview();
            // The JPEG takes the current picture size from the parameters, so the saved photo's
            // width and height can be checked against those same parameters afterwards.
            Camera.Size size = getParameters().getPictureSize();
            Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.RED);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The JPEG callback runs synchronously inside takePicture and gets no Camera object;
            // the raw and shutter callbacks are never called.
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Before
    public void setUp() {
        // Each test starts in the 3:4 ratio and in photo mode; the ratio test changes this static
        // to 9:16 and would otherwise leak it into later tests.
        CameraHelper.sCameraRatio = 3f / 4;
        GG.cameraCtrl.isCameraVideo = false;
        // An empty set is stored and committed under the enable key, so ratio state written by an
        // earlier test does not decide which ratios this test sees.
        GG.sharedPreferenceMgr.putStringSet(CameraDefine.CAMERA_ENABLE_KEY, new HashSet<String>());
        GG.sharedPreferenceMgr.commit();
        // Camera 0 must be registered as a back camera before any activity is built, since
        // building the screen opens the camera.
        CameraTests.addBackCamera(0);
    }

    private static void idle() {
        // Runs the tasks already posted to the main looper; clicks and background work post their
        // follow-up steps there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> savedPictures() {
        // File.list returns null when the save directory does not exist yet, which becomes an
        // empty list here.
        String[] names = new File(AppConfig.getImageSaveDir()).list();
        return names == null ? Arrays.<String>asList() : Arrays.asList(names);
    }

    @Test
    public void captureFiltersSavesThePhotoAndRestartsThePreview() throws Exception {
        TestNewCameraActivity activity = Robolectric.buildActivity(TestNewCameraActivity.class).setup().get();
        // onSurfaceCreated opens the camera and onSurfaceChanged sizes the view to 320x420; the
        // preview is checked only after one frame has been drawn.
        GLSurfaceView.Renderer renderer = CameraTests.rendererOf(activity.mCameraView);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 320, 420);
        renderer.onDrawFrame(null);
        assertTrue(shadowOf(GG.mCamera).isPreviewing());

        // Vignette, blur and lookup 14 reach the live preview.
        activity.findViewById(R.id.btn_rotation_capture).performClick();
        // The click posts its filter change to the main looper, and the renderer installs the new
        // filter only on its next frame, so both idle and onDrawFrame are needed before the filter
        // type is checked.
        idle();
        renderer.onDrawFrame(null);
        assertTrue(CameraTests.cameraFilterOf(renderer) instanceof CameraFilterTimeLink);

        // Copied into an ArrayList because Arrays.asList gives a fixed-size list, on which the
        // removeAll below would throw.
        List<String> before = new ArrayList<>(savedPictures());
        activity.btnCapture.performClick();
        assertFalse(shadowOf(GG.mCamera).isPreviewing());
        // Polls up to 1000 times, 10 ms apart (about 10 s), idling the main looper each pass; the
        // real sleep lets the save finish off the main thread before the restarted preview is
        // posted back.
        for (int i = 0; i < 1000 && !shadowOf(GG.mCamera).isPreviewing(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(shadowOf(GG.mCamera).isPreviewing());
        List<String> after = new ArrayList<>(savedPictures());
        // Diffing against the earlier listing ignores photos left by earlier runs, so exactly one
        // new file must remain.
        after.removeAll(before);
        assertEquals(1, after.size());
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(new File(AppConfig.getImageSaveDir(), after.get(0)))) {
            saved = BitmapFactory.decodeStream(in);
        }
        Camera.Size pictureSize = GG.mCamera.getParameters().getPictureSize();
        assertEquals(pictureSize.width, saved.getWidth());
        assertEquals(pictureSize.height, saved.getHeight());
        // What is saved is the GL output (blank under Robolectric), not the camera's red JPEG.
        assertNotEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void ratioButtonCyclesAndARatioTheCameraCantServeMovesOn() throws Exception {
        TestNewCameraActivity activity = Robolectric.buildActivity(TestNewCameraActivity.class).setup().get();
        // The label starts at 3:4 because setUp sets that ratio.
        assertEquals("3:4", activity.btnChangeCapture.getText().toString());
        StringBuilder labels = new StringBuilder();
        // Four clicks go through the whole cycle, 1:1, 9:16, 16:9, and return to 3:4.
        for (int i = 0; i < 4; i++) {
            activity.btnChangeCapture.performClick();
            idle();
            labels.append(activity.btnChangeCapture.getText()).append(' ');
        }
        assertEquals("1:1 9:16 16:9 3:4 ", labels.toString());

        // Robolectric's camera has only 4:3 sizes: 9:16 is given up and the screen moves on.
        CameraHelper.sCameraRatio = 9f / 16;
        // Creating the surface again reopens the camera at the new static ratio; the idle lets the
        // posted handling of the unservable ratio update the button.
        CameraTests.rendererOf(activity.mCameraView).onSurfaceCreated(null, null);
        idle();
        assertFalse(GG.cameraCtrl.isCameraEnabled(9f / 16));
        assertEquals("1:1", activity.btnChangeCapture.getText().toString());
    }

    @Test
    public void aTapOnThePreviewFocusesTheCameraThere() throws Exception {
        TestNewCameraActivity activity = Robolectric.buildActivity(TestNewCameraActivity.class).setup().get();
        CameraTests.rendererOf(activity.mCameraView).onSurfaceCreated(null, null);
        // The maximum is set after the surface is created because the camera, and so GG.mCamera,
        // exists only from then on; with one focus area allowed the tap handler sets an area.
        shadowOf(GG.mCamera.getParameters()).setMaxNumFocusAreas(1);

        TouchSurfaceViewEvent tap = new TouchSurfaceViewEvent();
        tap.event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 150, 0);
        // The assertions follow without an idle, so the post must reach the screen's handler and
        // start the autofocus synchronously.
        GG.eventBus.post(tap);

        assertTrue(shadowOf(GG.mCamera).hasRequestedAutoFocus());
        // The expected area comes from the same helper with factor 1f, so this checks that the
        // tap's coordinates reach the camera, not the area arithmetic itself.
        Rect expected = CameraHelper.calculateTapArea(activity.mCameraView, 100, 150, 1f);
        assertEquals(expected, GG.mCamera.getParameters().getFocusAreas().get(0).rect);
    }

    @Test
    public void closingTheScreenEndsItsBackgroundThread() throws Exception {
        ActivityController<TestNewCameraActivity> controller =
                Robolectric.buildActivity(TestNewCameraActivity.class).setup();
        // mHandlerThread is private, so reflection reads it before destroy drops the activity.
        Field field = TestNewCameraActivity.class.getDeclaredField("mHandlerThread");
        field.setAccessible(true);
        HandlerThread thread = (HandlerThread) field.get(controller.get());
        controller.pause().stop().destroy();
        // Waits at most 5 s; a thread that was not quit when the activity was destroyed stays
        // alive and fails the assertion.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
