/*
 * Clicks the test camera screen's ratio button four times, letting the main looper run 100 ms
 * after each click so the surface view can take its new size. It then records each button label
 * with the surface's width-to-height ratio.
 */
package com.evmevia.app.cameravideo.tcamerafilter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evmevia.app.Clicks;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The test camera view screen: its ratio button shapes the preview and names the ratio. */
@RunWith(RobolectricTestRunner.class)
public class TestCameraActivityTest {
    @Before
    public void enableClicks() {
        Clicks.enable();
    }

    @Test
    public void ratioButtonSetsThePreviewRatioAndLabel() {
        TestCameraActivity activity = Robolectric.buildActivity(TestCameraActivity.class).setup().get();
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            activity.btnChangeCapture.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            int width = activity.mCameraSurfaceView.getWidth();
            int height = activity.mCameraSurfaceView.getHeight();
            // The ratio is rounded to two places. For example, 0.5625 times 100 is 56.25, which
            // rounds to 56 and then gives 0.56.
            seen.append(activity.btnChangeCapture.getText()).append('=')
                    .append(Math.round(width * 100f / height) / 100f).append(' ');
        }
        // The expected string fixes the cycle order: 1:1, then 9:16, 16:9 and 3:4.
        assertEquals("1:1=1.0 9:16=0.56 16:9=1.78 3:4=0.75 ", seen.toString());
    }
}
