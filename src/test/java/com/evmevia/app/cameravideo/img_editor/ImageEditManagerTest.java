/*
 * Tests GG.imageEditor.startEdit. Given an empty path, a null path or a path to a missing file, it
 * starts no activity and shows the open-image error toast. Given a real 60x90 PNG, it starts
 * PicEditActivity. The editor is then built from that intent to check that its texture and view
 * take the picture's size and shape.
 */
package com.evmevia.app.cameravideo.img_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.img_editor.base.ImageEditSurfaceView;
import com.evmevia.app.cameravideo.img_editor.ui.PicEditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** startEdit opens the editor on an existing picture, and refuses anything else. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditManagerTest {
    /**
     * Gives the test its own folder, deleted afterwards, so file names never collide across runs.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startEditOpensTheEditorOnlyOnAnExistingPicture() throws Exception {
        // Any started activity can be the caller; startEdit gets it to show toasts and to start
        // the editor.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String error = caller.getString(R.string.msg_open_image_error);

        // The three refused inputs: empty, null, and a path in the temp folder where no file was
        // ever written.
        for (String path : new String[] {"", null, new File(tmp.getRoot(), "missing.jpg").getPath()}) {
            // Clearing toasts for each input makes the assertion see this call's toast, not one
            // left over from the previous input.
            ShadowToast.reset();
            GG.imageEditor.startEdit(caller, path);
            // null here means startEdit started no activity at all.
            assertNull(shadowOf(caller).getNextStartedActivity());
            assertEquals(error, ShadowToast.getTextOfLatestToast());
        }

        File picture = tmp.newFile("pic.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // 60x90 is portrait, so a swap of width and height would show up in the checks below.
            Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GG.imageEditor.startEdit(caller, picture.getPath());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(PicEditActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records the started intent; the editor has to be built from it
        // explicitly.
        PicEditActivity editor = Robolectric.buildActivity(PicEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageEditSurfaceView glView = editor.findViewById(R.id.gl_view);
        assertEquals(60, glView.getFilterParamOpration().getTextureWidth());
        assertEquals(90, glView.getFilterParamOpration().getTextureHeight());
        // The view keeps the picture's 2:3 shape: width over height must be within 0.02 of 60/90,
        // about 0.667.
        assertEquals(60f / 90, (float) glView.getWidth() / glView.getHeight(), 0.02);
    }
}
