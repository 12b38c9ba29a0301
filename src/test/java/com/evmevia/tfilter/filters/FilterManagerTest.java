/*
 * Robolectric tests of the filter FilterManager builds from a list of filter type numbers, and of
 * releasing a two-pass blur. A list of several types yields one TimeLink chain, camera or image,
 * whose brightness setting takes effect only when brightness is among the types. A null list, or a
 * single type, yields that type's own filter class. The blur test reads the private pass list of a
 * FilterGroup by reflection and checks that releasing the group releases every pass.
 */
package com.evmevia.tfilter.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;

import com.evmevia.app.defines.FilterDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The filter a list of filter types turns into, through the app's own filter list. */
@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void severalTypesMakeOneChainWithOnlyTheirStages() {
        // Three types make one camera chain; since brightness is among them, the value set is read
        // back.
        IFilter withBrightness = FilterManager.getCameraFilter(
                Arrays.asList(11, FilterDefine.FilterType_Vignette, FilterDefine.FilterType_Brightness), app);
        assertTrue(withBrightness instanceof CameraFilterTimeLink);
        ((CameraFilterTimeLink) withBrightness).setBrightness(0.3f);
        assertEquals(0.3f, ((CameraFilterTimeLink) withBrightness).getBrightness(), 1e-6);

        IFilter withoutBrightness = FilterManager.getImageFilter(
                Arrays.asList(FilterDefine.FilterType_Blur, FilterDefine.FilterType_Vignette), app);
        assertTrue(withoutBrightness instanceof ImageFilterTimeLink);
        ((ImageFilterTimeLink) withoutBrightness).setBrightness(0.3f);
        // Without a brightness type the chain has no brightness stage, so setting 0.3 leaves it
        // reading 0.
        assertEquals(0f, ((ImageFilterTimeLink) withoutBrightness).getBrightness(), 0);
    }

    @Test
    public void oneTypeMakesItsOwnFilter() {
        // A null list gives the plain camera filter, the same as type 0.
        assertSame(CameraFilter.class, FilterManager.getCameraFilter(null, app).getClass());
        assertSame(CameraFilter.class, FilterManager.getCameraFilter(Collections.singletonList(0), app).getClass());
        assertSame(ImageFilter.class, FilterManager.getImageFilter(Collections.singletonList(0), app).getClass());
        assertSame(CameraFilterFive.class, FilterManager.getCameraFilter(Collections.singletonList(14), app).getClass());
        assertSame(ImageFilterVignette.class,
                FilterManager.getImageFilter(Collections.singletonList(FilterDefine.FilterType_Vignette), app).getClass());
        assertSame(CameraFilterGaussianSelectiveBlur.class,
                FilterManager.getCameraFilter(Collections.singletonList(FilterDefine.FilterType_Blur), app).getClass());
    }

    @Test
    public void releasingTheBlurReleasesBothPasses() throws Exception {
        ImageFilterGaussianBlur blur = new ImageFilterGaussianBlur(app, 1f);
        Field field = FilterGroup.class.getDeclaredField("mFilters");
        field.setAccessible(true);
        // Copied before release so each pass can still be checked afterwards, whatever release
        // does to the group's own list.
        List<CameraFilter> passes = new ArrayList<>((List<CameraFilter>) field.get(blur));
        blur.releaseProgram();
        assertEquals(2, passes.size());
        for (CameraFilter pass : passes) {
            // A handle of -1 marks a released program.
            assertEquals(-1, pass.mProgramHandle);
        }
    }
}
