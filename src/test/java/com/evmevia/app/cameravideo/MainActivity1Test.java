/*
 * Robolectric tests for the test menu. Each click performs a view click and idles the main looper,
 * and then the test reads the shadow activity's queue of started intents. One test maps seven
 * buttons to their screens, checks that the image-filter button asks for a gallery pick with
 * request code 1, and checks that the canvas button starts nothing. The other feeds a picked Uri
 * back as the result and checks that the editor receives a path.
 */
package com.evmevia.app.cameravideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.evmevia.app.Clicks;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.album.AlbumsActivity;
import com.evmevia.app.cameravideo.album.AlbumsGridActivity;
import com.evmevia.app.cameravideo.camera.composition_line.TestCompositionLineActivity;
import com.evmevia.app.cameravideo.camera.ui.CameraActivity;
import com.evmevia.app.cameravideo.img_editor.ui.PicEditActivity;
import com.evmevia.app.cameravideo.tcamerafilter.TestImageGlViewerActivity;
import com.evmevia.app.cameravideo.tcamerafilter.TestNewCameraActivity;
import com.evmevia.app.cameravideo.tcamerafilter.TestVideoRecordActivity;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The test menu, the manifest's second launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {
    @Before
    public void enableClicks() {
        // Runs before every test so that ButterKnife's debounce, which an earlier test may have
        // left off, does not swallow the first click.
        Clicks.enable();
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit creates a new instance for each test method, so every test works on a freshly set-up
     * activity.
     */
    private final MainActivity1 activity = Robolectric.setupActivity(MainActivity1.class);

    @Test
    public void buttonsOpenTheirScreensAndCanvasDoesNothing() {
        int[] ids = {R.id.image_capture, R.id.video_record, R.id.test_image_ogl, R.id.test_album,
                R.id.test_album_grid, R.id.test_nsdm_camera, R.id.test_composition_line};
        Class<?>[] screens = {TestNewCameraActivity.class, TestVideoRecordActivity.class, TestImageGlViewerActivity.class,
                AlbumsActivity.class, AlbumsGridActivity.class, CameraActivity.class, TestCompositionLineActivity.class};
        // ids and screens are parallel arrays: the button at index i must open the screen at the
        // same index.
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        click(R.id.image_filter);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The pick was also recorded as an ordinary start. Taking it from that queue too keeps it
        // from being mistaken for something the canvas button started.
        assertEquals(pick.intent, shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(1, pick.requestCode);

        click(R.id.test_canvas);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickedImageOpensInTheEditor() throws Exception {
        File picked = tmp.newFile("picked.jpg");
        assertEquals(picked.getPath(), editedAfterPicking(Uri.fromFile(picked)));

        // the gallery answers with a MediaStore Uri; its file comes from the DATA column
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
        Uri media = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // Writing an empty stream gives the inserted row content, so the path the activity hands
        // to the editor can be checked as an existing file.
        activity.getContentResolver().openOutputStream(media).close();
        assertTrue(new File(editedAfterPicking(media)).isFile());
    }

    private String editedAfterPicking(Uri uri) {
        click(R.id.image_filter);
        // Answers the pick just recorded with RESULT_OK and the Uri, which runs the activity's
        // result handling.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(uri));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicEditActivity.class.getName(), edit.getComponent().getClassName());
        return edit.getStringExtra("pic_edit_input_path");
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
