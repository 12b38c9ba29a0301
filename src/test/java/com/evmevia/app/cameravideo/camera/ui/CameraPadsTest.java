/*
 * Tests the camera's two option pads, CameraViewMiddleExOptions and CameraPadMiddleOptions, each
 * built on a bare host activity. A listener records every command id and its payload into two
 * parallel lists. Clicks go through a helper that idles the main looper after each performClick,
 * because the pads' click listener only takes another click once a posted re-arm has run. The
 * cycling tests first click until the pad sits on a known setting and clear the recorded lists.
 * They then check a full cycle of command ids, payloads and icons.
 */
package com.evmevia.app.cameravideo.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.evmevia.app.Clicks;
import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.img_editor.ui.IMenuItemClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The camera pads' own rules, each pad on a plain host activity. */
@RunWith(RobolectricTestRunner.class)
public class CameraPadsTest {
    /**
     * JUnit runs this before each test, after the field initialisers below have already built the
     * host and the lists.
     */
    @Before
    public void enableClicks() {
        Clicks.enable();
    }

    /**
     * JUnit creates a new instance of the class for each test, so every test gets its own started
     * host activity and empty recording lists.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Index i of cmds and index i of data come from the same callback, so the two lists always
     * have the same length.
     */
    private final List<Integer> cmds = new ArrayList<>();
    private final List<Object> data = new ArrayList<>();
    /**
     * Records every callback from whichever pad it is set on. The payload stays untyped here, and
     * each test casts it to what its command sends: int[] for a ratio, Integer for milliseconds or
     * seconds, Float for brightness.
     */
    private final IMenuItemClickListener listener = new IMenuItemClickListener() {
        @Override
        public void onItemClicked(int item_id, Object d) {
            cmds.add(item_id);
            data.add(d);
        }
    };

    /** Clicks through the debouncing listener, which re-arms on the next looper pass. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric's drawable shadow reports the resource id the drawable was created from, which
     * lets the tests compare icons by R.drawable id.
     */
    private static int iconOf(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** Attached, so the debouncing listener's re-arm post runs on the looper. */
    private CameraViewMiddleExOptions newExPad() {
        CameraViewMiddleExOptions ex = new CameraViewMiddleExOptions(host);
        host.setContentView(ex);
        ex.setMenuItemClickListener(listener);
        return ex;
    }

    /**
     * Drops what the warm-up clicks recorded, so the assertions only see the cycle under test.
     */
    private void clear() {
        cmds.clear();
        data.clear();
    }

    /**
     * With only "0.56" in the preference set, the ratio button cycles through three stops, 3:4,
     * 16:9 and 1:1, and 9:16 never comes up.
     */
    @Test
    public void ratioButtonCyclesAndSkipsARatioTheCameraRejects() {
        // 9:16 is 0.5625, which the camera check keys as "0.56"
        GG.sharedPreferenceMgr.putStringSet("CAMERA_ENABLE_KEY", new HashSet<>(Collections.singletonList("0.56")));
        // Committed before the pad is created, so the setting is already stored when the pad is
        // built and clicked.
        GG.sharedPreferenceMgr.commit();
        try {
            CameraViewMiddleExOptions ex = newExPad();
            // Warm-up: clicks until the last payload starts with 1, which is 1:1, at most four
            // times. The measured cycle then starts from the same place whatever ratio the pad
            // opened on.
            for (int i = 0; i < 4 && (data.isEmpty() || ((int[]) data.get(data.size() - 1))[0] != 1); i++) {
                click(ex.imgBtnCameraRatio);
            }
            clear();

            // From 1:1, four clicks go once round the three-ratio cycle and one step further, back
            // to 3:4.
            for (int i = 0; i < 4; i++) {
                click(ex.imgBtnCameraRatio);
            }
            assertEquals(Arrays.asList(202, 202, 202, 202), cmds);
            List<String> ratios = new ArrayList<>();
            for (Object d : data) {
                ratios.add(Arrays.toString((int[]) d));
            }
            assertEquals(Arrays.asList("[3, 4]", "[16, 9]", "[1, 1]", "[3, 4]"), ratios);
            // The icon follows the last ratio sent.
            assertEquals(R.drawable.camera_ratio_3_4, iconOf(ex.imgBtnCameraRatio));
        } finally {
            // Puts back an empty set, so later tests in the same process don't see this test's
            // setting.
            GG.sharedPreferenceMgr.putStringSet("CAMERA_ENABLE_KEY", new HashSet<String>());
            GG.sharedPreferenceMgr.commit();
        }
    }

    /**
     * The countdown cycles off, 3 s, 5 s, 10 s and back to off, each sent in milliseconds under
     * command 208.
     */
    @Test
    public void countdownButtonCyclesOffThreeFiveTenSeconds() {
        CameraViewMiddleExOptions ex = newExPad();
        // Warm-up: clicks until the pad has sent 0 (off), at most four times. The != compares an
        // unboxed Integer, so it tests the value, not the object.
        for (int i = 0; i < 4 && (data.isEmpty() || (Integer) data.get(data.size() - 1) != 0); i++) {
            click(ex.imgBtnCountdown);
        }
        clear();

        click(ex.imgBtnCountdown);
        // The icon changes on the very first click, not only at the end of the cycle.
        assertEquals(R.drawable.camera_countdown_3s, iconOf(ex.imgBtnCountdown));
        click(ex.imgBtnCountdown);
        click(ex.imgBtnCountdown);
        click(ex.imgBtnCountdown);
        assertEquals(Arrays.asList(208, 208, 208, 208), cmds);
        assertEquals(Arrays.<Object>asList(3000, 5000, 10000, 0), data);
        assertEquals(R.drawable.camera_countdown_off, iconOf(ex.imgBtnCountdown));
    }

    /**
     * The brightness button only shows or hides the bar. Values reach the listener only from
     * touches on the bar itself.
     */
    @Test
    public void sysPadShowsTheBrightnessBarWhichSendsItsValue() {
        CameraPadMiddleOptions mid = new CameraPadMiddleOptions(host);
        host.setContentView(mid);
        mid.setMenuItemClickListener(listener);
        View brightnessButton = mid.findViewById(R.id.btn_brightness);

        // Clicked directly and then the looper is idled, so the debounce re-arms before this
        // button is clicked again further down.
        brightnessButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mid.sbBrightness.getVisibility());
        // Showing the bar sends nothing.
        assertTrue(cmds.isEmpty());

        // a drag on the bar closes the sys pad; top is +0.5, three quarters down is -0.25
        mid.sysOptionsPad.setVisibility(View.VISIBLE);
        // Each of the two touch events sends its own 209 command, so a press followed by a release
        // yields two values, not one.
        long t = SystemClock.uptimeMillis();
        mid.sbBrightness.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 0, 0));
        mid.sbBrightness.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20,
                mid.sbBrightness.getHeight() * 0.75f, 0));
        assertEquals(Arrays.asList(209, 209), cmds);
        assertEquals(Arrays.<Object>asList(0.5f, -0.25f), data);
        // A non-null animation shows the pad's slide-out has started; the test does not idle until
        // it ends.
        assertTrue(mid.sysOptionsPad.getAnimation() != null);

        // A second click hides the bar again and clears the button's selected state.
        brightnessButton.performClick();
        assertEquals(View.GONE, mid.sbBrightness.getVisibility());
        assertFalse(brightnessButton.isSelected());
    }

    /**
     * showOrHideSysOptions toggles the pad. The pad is VISIBLE as soon as the slide-in starts, and
     * it only turns GONE once the slide-out has run.
     */
    @Test
    public void aPadIsOnScreenWhileItSlidesIn() {
        CameraPadMiddleOptions mid = new CameraPadMiddleOptions(host);
        host.setContentView(mid);
        mid.showOrHideSysOptions();
        assertEquals(View.VISIBLE, mid.sysOptionsPad.getVisibility());
        // Lets the slide-in run to its end; afterwards the pad must still report itself visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(mid.sysOptionsPad.isVisible());

        mid.showOrHideSysOptions();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, mid.sysOptionsPad.getVisibility());
        // Showing again right after a completed hide makes the pad VISIBLE at once, without any
        // idling.
        mid.showOrHideSysOptions();
        assertEquals(View.VISIBLE, mid.sysOptionsPad.getVisibility());
    }

    /**
     * The duration buttons act as a single choice: selecting one clears the previous one. Each
     * click sends command 210 with its seconds, and the no-limit button sends -1.
     */
    @Test
    public void durationPadSendsTheChosenSecondsOrMinusOneForNoLimit() {
        // Used without being attached to the host; findViewById still reaches the buttons the pad
        // holds.
        CameraPadMiddleOptions mid = new CameraPadMiddleOptions(host);
        mid.setMenuItemClickListener(listener);
        View thirty = mid.findViewById(R.id.btn_duration_30s);
        View none = mid.findViewById(R.id.btn_duration_none);

        thirty.performClick();
        assertTrue(thirty.isSelected());
        none.performClick();
        assertFalse(thirty.isSelected());
        assertTrue(none.isSelected());
        assertEquals(Arrays.asList(210, 210), cmds);
        assertEquals(Arrays.<Object>asList(30, -1), data);
    }
}
