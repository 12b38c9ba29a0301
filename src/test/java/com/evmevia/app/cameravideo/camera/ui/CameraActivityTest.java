/*
 * Drives the main camera screen under Robolectric with a shadowed back camera and a GL renderer
 * that the test calls itself, since no real surface ever draws. setUp resets the pads' static
 * settings by reflection and clears the stored camera-enable set. It then builds the activity and
 * takes the renderer through create, a 320×426 surface and one frame. Later tests call onDrawFrame
 * again whenever a filter change or a capture must take effect. Clicks go through click or
 * clickIn, which wait 300 ms of looper time, and the results are read back from the filter list,
 * files on disk, view visibility and camera parameters.
 */
package com.evmevia.app.cameravideo.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmevia.app.Clicks;
import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.album.AlbumsActivity;
import com.evmevia.app.cameravideo.camera.composition_line.CompositionLineInfo;
import com.evmevia.app.cameravideo.camera.composition_line.CompositionLineManager;
import com.evmevia.app.cameravideo.camera.composition_line.CompositionLineTipsActivity;
import com.evmevia.app.config.AppConfig;
import com.evmevia.app.defines.CameraDefine;
import com.evmevia.app.defines.NoticeDefine;
import com.evmevia.app.event.AlbumListRefreshEvent;
import com.evmevia.tfilter.camera.CameraHelper;
import com.evmevia.tfilter.filters.CameraFilterTimeLink;
import com.evmevia.tfilter.newcamera.av.CameraTests;
import com.google.common.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The main camera screen: each job from its control, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTests.TrackedMediaRecorder.class)
public class CameraActivityTest {
    @Before
    public void enableClicks() {
        Clicks.enable();
    }

    private CameraActivity activity;
    private GLSurfaceView.Renderer renderer;
    /**
     * Bumped by albumListener for each album refresh event posted while a test runs.
     */
    private int refreshEvents;
    /**
     * Registered in setUp and unregistered in tearDown, so counts never carry over from one test
     * to the next.
     */
    private final Object albumListener = new Object() {
        @Subscribe
        public void onRefresh(AlbumListRefreshEvent event) {
            refreshEvents++;
        }
    };

    @Before
    public void setUp() throws Exception {
        // The pads' settings are static: start each test from 3:4, no beauty, flash off, no countdown.
        for (String name : new String[]{"currentRatioIndex", "currentFaceLevelIndex",
                "currentFlashStatusIndex", "currentCountdownSetIndex"}) {
            Field field = CameraUIViewUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            // Static fields take null as the target object; setAccessible lets the test write
            // these private fields.
            field.setInt(null, name.equals("currentRatioIndex") ? 1 : 0);
        }
        // An empty set replaces whatever camera-enable state earlier tests stored, so the
        // ratio-skipping test starts with no ratio marked.
        GG.sharedPreferenceMgr.putStringSet(CameraDefine.CAMERA_ENABLE_KEY, new HashSet<String>());
        GG.sharedPreferenceMgr.putBoolean(NoticeDefine.NOTICE_USE_LINE_FRIST_LOCAL_KEY, true);
        // commit writes the edits before the activity is built and reads them.
        GG.sharedPreferenceMgr.commit();
        // Camera id 0 is the back camera that every test opens; the flip test adds id 1 on its
        // own.
        CameraTests.addBackCamera(0);
        GG.eventBus.register(albumListener);

        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // No GL surface runs under Robolectric, so the test takes the preview's renderer and
        // drives it by hand.
        renderer = CameraTests.rendererOf(activity.cameraPreview);
        renderer.onSurfaceCreated(null, null);
        // 426 is 320 × 4 / 3 = 426.67 truncated, a 3:4 portrait surface that matches the reset
        // ratio.
        renderer.onSurfaceChanged(null, 320, 426);
        renderer.onDrawFrame(null);
    }

    @After
    public void tearDown() {
        GG.eventBus.unregister(albumListener);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Moves the looper clock by ms and runs each task that falls due, so timers fire as they
        // would in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks through the debouncing listener, which re-arms on the next looper pass. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idleFor(300);
    }

    private void clickIn(View parent, int id) {
        parent.findViewById(id).performClick();
        idleFor(300);
    }

    private void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Sends one event, stamped with the current time, straight to the view; down, move and up
        // come as separate calls.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static List<String> files(String dir) {
        String[] names = new File(dir).list();
        // list() gives null when the folder does not exist, and that counts as an empty folder
        // here.
        return names == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names));
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Painted points out of 36 on the circle around (cx, cy). */
    private static int paintedOnCircle(View view, float cx, float cy, float r) {
        Bitmap bitmap = draw(view);
        int painted = 0;
        for (int i = 0; i < 36; i++) {
            // Samples a point every 10 degrees; points that fall outside the bitmap are not
            // counted.
            int x = (int) (cx + r * Math.cos(Math.toRadians(i * 10)));
            int y = (int) (cy + r * Math.sin(Math.toRadians(i * 10)));
            if (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight()
                    && Color.alpha(bitmap.getPixel(x, y)) > 0) {
                painted++;
            }
        }
        return painted;
    }

    private static Intent lastStarted() {
        // Reads the next activity started from any context of the application, not only from the
        // camera activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // ---------------------------------- jobs ----------------------------------

    @Test
    public void filterStripPicksARandomOrAChosenFilterAndShowsItsName() throws Exception {
        // The filters button opens the extra options pad on its filter strip.
        clickIn(activity.bPhoto, R.id.img_btn_filters);
        CameraViewMiddleExOptions ex = activity.padMid.cameraExOptionsPad;
        assertEquals(View.VISIBLE, ex.getVisibility());
        assertEquals(View.VISIBLE, ex.hlFilters.getVisibility());

        // View id 1001 + n picks filter n, which lands in the second slot of the filter list,
        // after 1002.
        click(1001 + 2);
        // Filter changes reach the renderer only when a frame is drawn.
        renderer.onDrawFrame(null);
        assertEquals(Arrays.asList(1002, 2), activity.filters);
        assertTrue(CameraTests.cameraFilterOf(renderer) instanceof CameraFilterTimeLink);
        assertEquals(View.VISIBLE, activity.padMid.tvFilterName.getVisibility());
        assertEquals(ex.getSelectedFilterName(2), activity.padMid.tvFilterName.getText().toString());

        clickIn(activity.bPhoto, R.id.img_btn_random_filter);
        // The random button puts its pick in the same slot, and the name label follows it.
        int random = activity.filters.get(1);
        assertEquals(ex.getSelectedFilterName(random), activity.padMid.tvFilterName.getText().toString());

        // A second press on the filters button hides the pad.
        clickIn(activity.bPhoto, R.id.img_btn_filters);
        assertEquals(View.GONE, ex.getVisibility());
    }

    @Test
    public void photoIsSavedFilteredShownOnTheAlbumButtonAndTheAlbumReloads() {
        List<String> before = files(AppConfig.getImageSaveDir());
        clickIn(activity.bPhoto, R.id.img_btn_take_photo);
        // The shutter stays disabled until the frame that captures the photo has been drawn.
        assertFalse(activity.bPhoto.imgBtnTakePhoto.isEnabled());

        // Drawing the frame writes the picture: exactly one new .jpg appears, its thumbnail fills
        // the album button, one refresh event is posted and the shutter is enabled again.
        renderer.onDrawFrame(null);
        List<String> after = files(AppConfig.getImageSaveDir());
        after.removeAll(before);
        assertEquals(1, after.size());
        assertTrue(after.get(0).endsWith(".jpg"));
        assertTrue(activity.bPhoto.imgBtnAlbum.getDrawable() instanceof BitmapDrawable);
        assertEquals(1, refreshEvents);
        assertTrue(activity.bPhoto.imgBtnTakePhoto.isEnabled());
    }

    @Test
    public void videoRecordsShowsItsTimeTakesAStillStopsAndIsSavedToTheAlbumFolder() throws Exception {
        click(R.id.radio_video);
        clickIn(activity.bVideo, R.id.img_btn_take_video);
        ShadowMediaRecorder recorder = CameraTests.TrackedMediaRecorder.last;
        // TrackedMediaRecorder.last is the recorder the activity just created, taken from the
        // shadow class named in @Config.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(View.VISIBLE, activity.padTop.rlCameraVideoRecording.getVisibility());
        // Five seconds on the looper clock, then a real 700 ms pause and a last idle, before the
        // timer text is read as five seconds.
        idleFor(5000);
        Thread.sleep(700);
        idle();
        assertEquals("00:00:05", activity.padTop.tvTime.getText().toString());

        List<String> pictures = files(AppConfig.getImageSaveDir());
        // A still taken during recording adds one picture once its frame is drawn.
        clickIn(activity.bVideo, R.id.img_btn_video_screenshot);
        renderer.onDrawFrame(null);
        assertEquals(pictures.size() + 1, files(AppConfig.getImageSaveDir()).size());

        clickIn(activity.bVideo, R.id.img_btn_take_video);
        // Stopping releases the recorder and shows the save and discard row.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(View.VISIBLE, activity.bVideo.llAfterRecording.getVisibility());

        // Robolectric's recorder writes nothing: stand in for its file.
        File recorded = new File(recorder.getOutputPath());
        assertTrue(recorded.createNewFile());
        List<String> videos = files(AppConfig.getVideoSaveDir());
        clickIn(activity.bVideo, R.id.img_btn_save_video);
        // Saving moves the recording out of its temporary path into the video folder as one new
        // .mp4, then resets the bar and hides the recording timer.
        assertFalse(recorded.exists());
        List<String> added = files(AppConfig.getVideoSaveDir());
        added.removeAll(videos);
        assertEquals(1, added.size());
        assertTrue(added.get(0).endsWith(".mp4"));
        assertEquals(View.VISIBLE, activity.bVideo.llBeforeRecording.getVisibility());
        assertEquals(View.GONE, activity.padTop.rlCameraVideoRecording.getVisibility());
    }

    @Test
    public void modeButtonsSwapTheBottomBar() {
        click(R.id.radio_video);
        assertEquals(View.VISIBLE, activity.bVideo.getVisibility());
        assertEquals(View.GONE, activity.bPhoto.getVisibility());
        // The mode is also kept on the camera controller, not only in the views.
        assertTrue(GG.cameraCtrl.isCameraVideo);

        click(R.id.radio_photo);
        assertEquals(View.GONE, activity.bVideo.getVisibility());
        assertEquals(View.VISIBLE, activity.bPhoto.getVisibility());
        assertFalse(GG.cameraCtrl.isCameraVideo);
    }

    @Test
    public void flashRatioAndCameraFlip() {
        // Starting from the off state set in setUp, each press moves to auto, then on, then back
        // to off.
        click(R.id.img_btn_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_AUTO, GG.mCamera.getParameters().getFlashMode());
        click(R.id.img_btn_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_ON, GG.mCamera.getParameters().getFlashMode());
        click(R.id.img_btn_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, GG.mCamera.getParameters().getFlashMode());

        // 3:4 -> 9:16 on a camera that has 16:9 sizes: preview, lines and focus layer resized
        CameraTests.setSizes(0, "640x480,1280x720", "800x600,1280x720");
        click(R.id.img_btn_camera_ratio);
        assertEquals(9f / 16, CameraHelper.sCameraRatio, 0f);
        for (View view : new View[]{activity.cameraPreview, activity.lineView, activity.focusView}) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // 264 is 470 × 9 / 16 = 264.375 truncated; the preview, line view and focus view all
            // share that 9:16 box.
            assertEquals(264, lp.width);
            assertEquals(470, lp.height);
        }
        // The camera must be previewing again after the resize.
        assertTrue(shadowOf(GG.mCamera).isPreviewing());

        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front camera is registered as id 1 with the same sizes, so the flip can open it.
        ShadowCamera.addCameraInfo(1, front);
        CameraTests.setSizes(1, "640x480,1280x720", "800x600,1280x720");
        Camera back = GG.mCamera;
        click(R.id.img_btn_camera_flip);
        assertNotSame(back, GG.mCamera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The front camera hides the flash button.
        assertEquals(View.GONE, activity.padMid.cameraExOptionsPad.imgBtnFlash.getVisibility());
    }

    @Test
    public void effectsBlurCircleFollowsTouchVignetteBeautyAndBrightness() throws Exception {
        click(R.id.img_btn_blur);
        CameraFocusBlurView focus = activity.focusView;
        // r is 0.375 of half the view's diagonal: a 300 × 400 view has a 500 px diagonal, which
        // gives r = 93.75.
        float r = 0.375f * (float) Math.hypot(focus.getWidth(), focus.getHeight()) / 2;
        // More than 10 of the 36 sampled points on that ring must be painted.
        assertTrue(paintedOnCircle(focus, focus.getWidth() / 2f, focus.getHeight() / 2f, r) > 10);

        // a tap inside moves the circle, a drag on its edge grows it
        touch(focus, MotionEvent.ACTION_DOWN, 150, 200);
        touch(focus, MotionEvent.ACTION_UP, 150, 200);
        assertTrue(paintedOnCircle(focus, 150, 200, r) > 10);
        // The down lands on the ring's right edge, and a 30 px drag outward grows the radius by
        // 30.
        touch(focus, MotionEvent.ACTION_DOWN, 150 + r, 200);
        touch(focus, MotionEvent.ACTION_MOVE, 180 + r, 200);
        touch(focus, MotionEvent.ACTION_UP, 180 + r, 200);
        assertTrue(paintedOnCircle(focus, 150, 200, r + 30) > 10);
        // Fewer than 3 points stay painted on the old radius, so the ring was resized rather than
        // a second ring added.
        assertTrue(paintedOnCircle(focus, 150, 200, r) < 3);

        click(R.id.img_btn_vignetting);
        click(R.id.img_btn_face_level);
        renderer.onDrawFrame(null);
        // Blur, vignette and beauty add their three entries after filter 0.
        assertEquals(Arrays.asList(1002, 0, 1001, 1003, 1004), activity.filters);
        assertTrue(CameraTests.cameraFilterOf(renderer) instanceof CameraFilterTimeLink);

        click(R.id.img_btn_blur);
        // Turning blur off clears the ring from the focus view.
        assertTrue(paintedOnCircle(focus, 150, 200, r + 30) < 3);

        // The brightness bar is reached through the system options button.
        click(R.id.img_btn_sys_options);
        click(R.id.btn_brightness);
        CameraPadMiddleOptions mid = activity.padMid;
        assertEquals(View.VISIBLE, mid.sbBrightness.getVisibility());
        // A tap at x = 20 on the bar must set brightness to 0.5 once a frame is drawn.
        touch(mid.sbBrightness, MotionEvent.ACTION_DOWN, 20, 0);
        touch(mid.sbBrightness, MotionEvent.ACTION_UP, 20, 0);
        renderer.onDrawFrame(null);
        assertEquals(0.5f, activity.recorder.getFilterParamOpration().getBrightness(), 0.001f);
    }

    @Test
    public void aTapOnThePreviewFocusesTheCameraThere() {
        // The camera must report room for one focus area, or the tap cannot set one.
        shadowOf(GG.mCamera.getParameters()).setMaxNumFocusAreas(1);
        touch(activity.focusView, MotionEvent.ACTION_DOWN, 100, 150);
        touch(activity.focusView, MotionEvent.ACTION_UP, 100, 150);

        assertTrue(shadowOf(GG.mCamera).hasRequestedAutoFocus());
        // The expected area comes from the same helper with coefficient 1, so only the coordinates
        // passed in could make them differ.
        Rect expected = CameraHelper.calculateTapArea(activity.cameraPreview, 100, 150, 1f);
        assertEquals(expected, GG.mCamera.getParameters().getFocusAreas().get(0).rect);
        // The focus ring's animation starts on the tap.
        assertTrue(activity.focusView.ivFocus.getAnimation() != null);
    }

    @Test
    public void compositionLinesDrawTheChosenLineAndOpenTheirTips() {
        // Opening the line strip also raises the hint popup whose link is used further down.
        clickIn(activity.bPhoto, R.id.img_btn_composition_line);
        List<CompositionLineInfo> lines = CompositionLineManager.getInstance()
                .getAllCompositionLine(CompositionLineManager.RATIO_3_4);
        CameraViewMiddleExOptions ex = activity.padMid.cameraExOptionsPad;
        assertEquals(View.VISIBLE, ex.hlCompositionLine.getVisibility());
        // Strip ids run up to 1300 + lines.size() and stop there; id 1301 + k selects
        // lines.get(k).
        assertTrue(ex.hlCompositionLine.findViewById(1300 + lines.size()) != null);
        assertTrue(ex.hlCompositionLine.findViewById(1301 + lines.size()) == null);

        // the one-time hint: its link opens the tips of the current line
        TextView link = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.click_txt);
        // So 1302 picks the second line, and its name shows in the label.
        click(1302);
        CompositionLineInfo line = lines.get(1);
        assertEquals(GG.compositionLineManager.getName(line), activity.padMid.tvFilterName.getText().toString());
        CompositionLineInfo.Line segment = line.lines.get(0);
        Bitmap drawn = draw(activity.lineView);
        // The midpoint of the line's first segment, scaled by size - 1 so it stays inside the
        // bitmap, must be painted.
        int x = (int) ((segment.p1_x + segment.p2_x) / 2 * (drawn.getWidth() - 1));
        int y = (int) ((segment.p1_y + segment.p2_y) / 2 * (drawn.getHeight() - 1));
        assertTrue(Color.alpha(drawn.getPixel(x, y)) > 0);

        ((Spanned) link.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(link);
        Intent tips = lastStarted();
        assertEquals(CompositionLineTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals(GG.compositionLineManager.getName(line),
                tips.getStringExtra(CompositionLineTipsActivity.KEY_COMPOSITION_LINE_NAME));

        // A long press on a strip item opens the tips for that item's own line, here id 1303 for
        // lines.get(2).
        activity.findViewById(1303).performLongClick();
        assertEquals(GG.compositionLineManager.getName(lines.get(2)),
                lastStarted().getStringExtra(CompositionLineTipsActivity.KEY_COMPOSITION_LINE_NAME));
    }

    @Test
    public void albumButtonOpensTheAlbumWithTheNewPhotoAndBackReturnsToTheCamera() {
        clickIn(activity.bPhoto, R.id.img_btn_take_photo);
        // The frame completes the capture, so the album has a new photo to show.
        renderer.onDrawFrame(null);
        clickIn(activity.bPhoto, R.id.img_btn_album);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumsActivity.class.getName(), intent.getComponent().getClassName());

        // AlbumsActivity decodes through AsyncTask, and running the tasks inline lets the pager
        // fill before the check.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AlbumsActivity album = Robolectric.buildActivity(AlbumsActivity.class, intent).setup().get();
        idle();
        // The pager opens on the first photo, counted against every file in the image folder.
        assertEquals("(1/" + files(AppConfig.getImageSaveDir()).size() + ")",
                ((TextView) album.findViewById(R.id.header_title)).getText().toString());
        album.onBackPressed();
        // Back closes only the album; the camera screen stays.
        assertTrue(album.isFinishing());
        assertFalse(activity.isFinishing());
    }

    // ---------------------------------- rules ----------------------------------

    @Test
    public void effectButtonsAddAndRemoveTheirFilterBesideBrightnessAndTheLookup() {
        // A fresh screen starts with filter 0 after 1002.
        assertEquals(Arrays.asList(1002, 0), activity.filters);
        // Filter 3 plus beauty, blur and vignette give five entries.
        click(1001 + 3);
        click(R.id.img_btn_face_level);
        click(R.id.img_btn_blur);
        click(R.id.img_btn_vignetting);
        assertEquals(Arrays.asList(1002, 3, 1001, 1003, 1004), activity.filters);

        // A second beauty press moves to another level that still keeps its entry.
        click(R.id.img_btn_face_level);
        assertEquals(Arrays.asList(1002, 3, 1001, 1003, 1004), activity.filters);
        click(R.id.img_btn_face_level);
        click(R.id.img_btn_blur);
        // A third beauty press and blur off take two entries away, leaving filter 3 and one
        // effect.
        assertEquals(Arrays.asList(1002, 3, 1001), activity.filters);

        // the beauty level the pad shows outlives the screen, and so does its filter
        click(R.id.img_btn_face_level);
        CameraActivity next = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertEquals(Arrays.asList(1002, 0, 1004), next.filters);
    }

    @Test
    public void countdownShowsEachSecondWithTheMenusHiddenThenTakesOnePhoto() {
        // Two presses on the countdown button set the five-second count read below.
        click(R.id.img_btn_countdown);
        click(R.id.img_btn_countdown);
        List<String> before = files(AppConfig.getImageSaveDir());
        TextView number = activity.padMid.tvCountdown;

        clickIn(activity.bPhoto, R.id.img_btn_take_photo);
        // The count shows 5 at once and hides the top menu, the mode bar and the bottom buttons
        // while it runs.
        assertEquals("5", number.getText().toString());
        assertEquals(View.GONE, activity.padTop.llMainMenu.getVisibility());
        assertEquals(View.GONE, activity.bMode.radioGroup.getVisibility());
        assertEquals(View.GONE, activity.bPhoto.llContainer.getVisibility());
        idleFor(1000);
        assertEquals("4", number.getText().toString());
        // a second press while counting is ignored
        clickIn(activity.bPhoto, R.id.img_btn_take_photo);
        // After three more seconds the count reads 1 and the shutter is still enabled.
        idleFor(3000);
        assertEquals("1", number.getText().toString());
        assertTrue(activity.bPhoto.imgBtnTakePhoto.isEnabled());

        // The last second takes the photo: the shutter is disabled until the frame is drawn, and
        // the menus come back.
        idleFor(1000);
        assertFalse(activity.bPhoto.imgBtnTakePhoto.isEnabled());
        assertEquals(View.VISIBLE, activity.padTop.llMainMenu.getVisibility());
        assertEquals(View.VISIBLE, activity.bMode.radioGroup.getVisibility());
        assertEquals(View.VISIBLE, activity.bPhoto.llContainer.getVisibility());
        renderer.onDrawFrame(null);
        List<String> after = files(AppConfig.getImageSaveDir());
        after.removeAll(before);
        // Only one photo is written, so the ignored second press added nothing.
        assertEquals(1, after.size());
    }

    @Test
    public void recordingStatesSwapTheButtonsAndTheMaximumLengthStopsIt() throws Exception {
        click(R.id.radio_video);
        // Picking 15 s before recording sets the limit that stops the recording below.
        click(R.id.btn_duration_15s);
        clickIn(activity.bVideo, R.id.img_btn_take_video);
        ShadowMediaRecorder recorder = CameraTests.TrackedMediaRecorder.last;
        assertEquals(CameraActivity.RECORD_RECORDING, activity.recordState);
        assertEquals(View.VISIBLE, activity.bVideo.llRecording.getVisibility());
        assertEquals(View.GONE, activity.bMode.radioGroup.getVisibility());
        assertEquals(View.GONE, activity.padTop.llMainMenu.getVisibility());

        // At 15 s of looper time the recording stops on its own and the recorder is released.
        idleFor(15000);
        assertEquals(CameraActivity.RECORD_STOPPED, activity.recordState);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(View.VISIBLE, activity.bVideo.llAfterRecording.getVisibility());
        // the record button waits for save or discard
        clickIn(activity.bVideo, R.id.img_btn_take_video);
        // The press changes nothing: the state stays stopped and no new recorder is made.
        assertEquals(CameraActivity.RECORD_STOPPED, activity.recordState);
        assertTrue(recorder == CameraTests.TrackedMediaRecorder.last);

        File recorded = new File(recorder.getOutputPath());
        assertTrue(recorded.createNewFile());
        // Discard deletes the recording, returns to idle and shows the mode bar and menus again.
        clickIn(activity.bVideo, R.id.img_btn_discard_video);
        assertFalse(recorded.exists());
        assertEquals(CameraActivity.RECORD_IDLE, activity.recordState);
        assertEquals(View.VISIBLE, activity.bVideo.llBeforeRecording.getVisibility());
        assertEquals(View.VISIBLE, activity.bMode.radioGroup.getVisibility());
        assertEquals(View.VISIBLE, activity.padTop.llMainMenu.getVisibility());
    }

    @Test
    public void aRatioTheCameraCantServeIsSkipped() {
        // 4:3 and square sizes only: 9:16 and 16:9 fail to open, and the screen moves on to 1:1
        CameraTests.setSizes(0, "640x480,720x720,1080x1080", "800x600,1080x1080");
        // One ratio press from 3:4 lands on 1:1, skipping both wide ratios, which stay marked
        // unusable.
        click(R.id.img_btn_camera_ratio);
        assertFalse(GG.cameraCtrl.isCameraEnabled(9f / 16));
        assertFalse(GG.cameraCtrl.isCameraEnabled(16f / 9));
        assertEquals(1f, CameraHelper.sCameraRatio, 0f);
        assertTrue(shadowOf(GG.mCamera).isPreviewing());
        CameraViewMiddleExOptions ex = activity.padMid.cameraExOptionsPad;
        // The ratio icon follows the ratio that actually opened.
        assertEquals(R.drawable.camera_ratio_1_1, shadowOf(ex.imgBtnCameraRatio.getDrawable()).getCreatedFromResId());
        // 1:1 on a 320 px wide surface gives a focus view 320 px high.
        assertEquals(320, activity.focusView.getLayoutParams().height);
        // the line list is rebuilt for the new ratio
        List<CompositionLineInfo> lines = CompositionLineManager.getInstance()
                .getAllCompositionLine(CompositionLineManager.RATIO_1_1);
        // The last id, 1300 + size, selects the last 1:1 line, which shows the strip was rebuilt
        // from the 1:1 list.
        click(1300 + lines.size());
        assertEquals(GG.compositionLineManager.getName(lines.get(lines.size() - 1)),
                activity.padMid.tvFilterName.getText().toString());
    }
}
