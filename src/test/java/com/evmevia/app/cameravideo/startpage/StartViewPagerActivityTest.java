/*
 * Robolectric tests for the start guide screen. When the guide-shown flag is unset, the screen
 * shows two image pages, a dot indicator and a start button, and the button opens the camera only
 * from the last page. When the flag is set, the screen forwards straight to the camera and never
 * shows the pager. Screen-size and locale qualifiers pick different image sets. The flag lives in
 * the shared `GG.sharedPreferenceMgr`, so each test resets it afterwards. The helpers check which
 * resource each page image came from and sample indicator pixels from a rendered bitmap.
 */
package com.evmevia.app.cameravideo.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.evmevia.app.Clicks;
import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.camera.ui.CameraActivity;
import com.evmevia.app.defines.NoticeDefine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The guide pages, the manifest's launcher (default screen 320x470: the 0.75 images). */
@RunWith(RobolectricTestRunner.class)
public class StartViewPagerActivityTest {
    @Before
    public void enableClicks() {
        Clicks.enable();
    }

    /** The preferences object outlives each test's application: take the flag back. */
    @After
    public void guideNotShownYet() {
        // Writes false and commits so the next test's `setupActivity` shows the pager again.
        // Without this, running after `guideShownOnceGoesStraightToCamera` would make the other
        // tests find no pager.
        GG.sharedPreferenceMgr.putBoolean(NoticeDefine.NOTICE_SHOW_START_PREIVEW_NAME_LOCAL_KEY, false);
        GG.sharedPreferenceMgr.commit();
    }

    @Test
    public void twoPagesDotsFollowAndStartOnLastPageOpensCamera() {
        StartViewPagerActivity activity = Robolectric.setupActivity(StartViewPagerActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager_splash_ad);
        View startArea = activity.findViewById(R.id.viewflowbtn);
        assertEquals(2, pager.getAdapter().getCount());
        assertImages(pager, R.mipmap.guide_1_075, R.mipmap.guide_2_075);
        // The start button's background is checked even while its area is still hidden on the
        // first page.
        assertEquals(R.mipmap.start_app_075, shadowOf(activity.findViewById(R.id.startbtn).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, startArea.getVisibility());
        assertTrue(dotFilled(activity, 0));

        // On the first page a click starts no activity, because the start area is gone.
        activity.findViewById(R.id.startbtn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Moving to the last page is what reveals the start area and moves the filled dot from 0
        // to 1.
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, startArea.getVisibility());
        assertTrue(dotFilled(activity, 1));
        assertFalse(dotFilled(activity, 0));

        activity.findViewById(R.id.startbtn).performClick();
        // From the last page the click opens `CameraActivity`, finishes this screen and records
        // the guide as shown.
        assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(GG.mainManager.isShowedStartPreview());
    }

    @Test
    public void guideShownOnceGoesStraightToCamera() {
        // The flag is stored before creation, so `onCreate` forwards at once. The null pager shows
        // the guide layout was never used.
        GG.mainManager.savehowedStartPreviewLocalState();
        StartViewPagerActivity activity = Robolectric.setupActivity(StartViewPagerActivity.class);
        assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(activity.findViewById(R.id.pager_splash_ad));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tallScreenGetsTheTallImages() {
        StartViewPagerActivity activity = Robolectric.setupActivity(StartViewPagerActivity.class);
        assertImages(activity.findViewById(R.id.pager_splash_ad), R.mipmap.guide_1_05625, R.mipmap.guide_2_05625);
        assertEquals(R.mipmap.start_app_05625, shadowOf(activity.findViewById(R.id.startbtn).getBackground()).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseBuildGetsTheZhImages() {
        StartViewPagerActivity activity = Robolectric.setupActivity(StartViewPagerActivity.class);
        assertImages(activity.findViewById(R.id.pager_splash_ad), R.mipmap.guide_1_075_zh, R.mipmap.guide_2_075_zh);
        assertEquals(R.mipmap.start_app_075_zh, shadowOf(activity.findViewById(R.id.startbtn).getBackground()).getCreatedFromResId());
    }

    private static void assertImages(ViewPager pager, int first, int second) {
        // Runs pending main-thread work so the pager has built its page views before `getChildAt`
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            // Assumes child order matches page order, which holds for these two pages.
            ImageView image = pager.getChildAt(i).findViewById(R.id.iv_ad);
            assertEquals("page " + i, i == 0 ? first : second, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    /** The indicator draws a filled dot for the current page and a ring for the others. */
    private static boolean dotFilled(StartViewPagerActivity activity, int page) {
        View indicator = activity.findViewById(R.id.viewflowindic);
        // Needs the indicator laid out with nonzero width and height, since `createBitmap` rejects
        // zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        // Dots are taken to be 16 dp apart and centred as a pair. For example, at density 1 and
        // width 100, step is 16, so x is 42 for page 0 and 58 for page 1.
        float step = 16 * activity.getResources().getDisplayMetrics().density;
        int x = (int) ((indicator.getWidth() - step) / 2 + step * page);
        // Only an opaque white pixel at the dot's centre counts as filled. A ring leaves that
        // centre pixel a different colour.
        return bitmap.getPixel(x, indicator.getHeight() / 2) == 0xFFFFFFFF;
    }
}
