/*
 * Opens the composition line test screen and the tips screen under Robolectric and checks what
 * they draw or show. paintedAlong renders a view into a bitmap and samples a segment whose end
 * points are fractions of the view's size, so the check holds whatever size the view has. The tips
 * screen is built from the intent that CompositionLineTipsActivity.Show sends from a plain host
 * activity.
 */
package com.evmevia.app.cameravideo.camera.composition_line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevia.app.Clicks;
import com.evmevia.app.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The composition line test screen and the tips screen. */
@RunWith(RobolectricTestRunner.class)
public class CompositionLineScreensTest {
    @Before
    public void enableClicks() {
        Clicks.enable();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Share of 50 points along the segment that the view painted. */
    private static float paintedAlong(View view, CompositionLineInfo.Line line) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int painted = 0;
        for (int i = 0; i < 50; i++) {
            // i / 49 runs t from 0 to 1, so both end points are sampled.
            float t = i / 49f;
            // A point at fraction 1 maps exactly to the width, one pixel past the last one, so it
            // is clamped to width - 1.
            int x = Math.min(bitmap.getWidth() - 1, (int) ((line.p1_x + (line.p2_x - line.p1_x) * t) * bitmap.getWidth()));
            int y = Math.min(bitmap.getHeight() - 1, (int) ((line.p1_y + (line.p2_y - line.p1_y) * t) * bitmap.getHeight()));
            // Any pixel that is not fully transparent counts as painted.
            if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                painted++;
            }
        }
        return painted / 50f;
    }

    @Test
    public void testScreenDrawsTheChosenLineAndResizeClearsIt() {
        TestCompositionLineActivity activity = Robolectric.buildActivity(TestCompositionLineActivity.class).setup().get();
        idle();
        View lineView = activity.findViewById(R.id.viewCompositionLine);
        // Takes the first line of the first 1:1 entry, which the change button is expected to
        // draw.
        CompositionLineInfo.Line first = CompositionLineManager.getInstance()
                .getAllCompositionLine(CompositionLineManager.RATIO_1_1).get(0).lines.get(0);

        activity.findViewById(R.id.changeCompositionLine).performClick();
        idle();
        // More than 20 of the 50 samples must be painted.
        assertTrue(paintedAlong(lineView, first) > 0.4f);

        activity.findViewById(R.id.reSize).performClick();
        idle();
        // Resize sets the view to 450 px wide and leaves the segment unpainted, so not one sample
        // may be hit.
        assertEquals(450, lineView.getWidth());
        assertEquals(0f, paintedAlong(lineView, first), 0f);
    }

    @Test
    public void tipsScreenShowsNameTipsAndPictureAndClosesOnTap() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CompositionLineInfo info = CompositionLineManager.getInstance()
                .getAllCompositionLine(CompositionLineManager.RATIO_3_4).get(1);
        // Show starts the tips screen from the host; the test builds the screen from that same
        // intent, so its extras are read as they were sent.
        CompositionLineTipsActivity.Show(host, info);
        Intent started = shadowOf(host).getNextStartedActivity();

        CompositionLineTipsActivity tips = Robolectric.buildActivity(CompositionLineTipsActivity.class, started).setup().get();
        // The English name and tips are expected, which matches the test's default locale.
        assertEquals(info.name_en, ((TextView) tips.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(info.tips_en, ((TextView) tips.findViewById(R.id.tv_tips)).getText().toString());
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) tips.findViewById(R.id.iv_image)).getDrawable();
        assertNotNull(picture.getBitmap());

        // A click anywhere on the root layout closes the screen.
        tips.findViewById(R.id.rl_parent).performClick();
        assertTrue(tips.isFinishing());
    }
}
