/*
 * Drives the GL image viewer through its buttons and calls the surface view's renderer callbacks
 * by hand with null GL arguments, so frames are drawn on the test thread. It checks the texture
 * size, the chosen filter and the rotation angle, then takes a picture. The new file is found by
 * comparing the save directory's listing before and after the shot.
 */
package com.evmevia.app.cameravideo.tcamerafilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.evmevia.app.Clicks;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.img_editor.base.ImageEditSurfaceView;
import com.evmevia.app.config.AppConfig;
import com.evmevia.tfilter.filters.FilterParamOpration;
import com.evmevia.tfilter.filters.ImageFilterGaussianSelectiveBlur;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The GL image viewer: placeholder pictures, blur, rotation, flips, brightness and a saved still. */
@RunWith(RobolectricTestRunner.class)
public class TestImageGlViewerActivityTest {
    @Before
    public void enableClicks() {
        Clicks.enable();
    }

    private static void click(TestImageGlViewerActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles the main looper after each click so any work the click posted has run before the
        // next step or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> savedPictures() {
        String[] names = new File(AppConfig.getImageSaveDir()).list();
        // `list` gives null when the directory does not exist. Both branches return a mutable
        // `ArrayList`, because `removeAll` on a fixed-size `Arrays.asList` could throw.
        return names == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names));
    }

    @Test
    public void savesTheRotatedBlurredPicture() throws Exception {
        TestImageGlViewerActivity activity = Robolectric.buildActivity(TestImageGlViewerActivity.class).setup().get();
        ImageEditSurfaceView glView = activity.glView;
        FilterParamOpration params = glView.getFilterParamOpration();
        // The toggle comes before the surface callbacks, so the first drawn frame uses the toggled
        // picture, giving a 120 by 160 texture on a 320 by 400 surface.
        click(activity, R.id.btn_toggle_change);
        glView.onSurfaceCreated(null, null);
        glView.onSurfaceChanged(null, 320, 400);
        glView.onDrawFrame(null);
        assertEquals(120, params.getTextureWidth());
        assertEquals(160, params.getTextureHeight());

        // Each of these clicks changes filter state, and a further `onDrawFrame` applies the
        // changes before they are asserted.
        click(activity, R.id.btn_toggle_filter);
        click(activity, R.id.btn_rotation_l_pic);
        click(activity, R.id.btn_x_flip);
        click(activity, R.id.btn_y_flip);
        click(activity, R.id.btn_filter_params);
        glView.onDrawFrame(null);
        assertTrue(glView.getCurrentFilter() instanceof ImageFilterGaussianSelectiveBlur);
        // One left rotation leaves the z angle at 90.
        assertEquals(90, params.getzRotationAngle());

        List<String> before = savedPictures();
        click(activity, R.id.btn_take_pic);
        glView.onDrawFrame(null);
        List<String> after = savedPictures();
        // Removing the earlier names leaves only the file this shot wrote, so pictures from
        // earlier runs are ignored.
        after.removeAll(before);
        assertEquals(1, after.size());
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(new File(AppConfig.getImageSaveDir(), after.get(0)))) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved picture is 160 wide and 120 high, the 120 by 160 texture's sides swapped,
        // which matches the 90 degree rotation.
        assertEquals(160, saved.getWidth());
        assertEquals(120, saved.getHeight());
    }
}
