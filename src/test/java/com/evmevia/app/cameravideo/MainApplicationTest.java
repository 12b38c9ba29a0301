package com.evmevia.app.cameravideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evmevia.app.GG;
import com.evmevia.app.cameravideo.camera.composition_line.CompositionLineManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application from the manifest starts every manager it sets up. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startLoadsConfigFiltersAndCompositionLines() {
        assertSame(RuntimeEnvironment.getApplication(), GG.main_app);
        assertSame(GG.main_app, MainApplication.getInstance());

        assertEquals("http://127.0.0.1:8089/", GG.configMgr.getConfigValue("http_server"));
        assertEquals("http://127.0.0.1:8089/getNewestVersion.json", GG.configMgr.getServerUrl("getNewestVersion"));
        assertNotNull(GG.sharedPreferenceMgr);

        assertEquals(20, GG.filterConfigMgr.getFilters().data.size());
        assertEquals("Original", GG.filterConfigMgr.getFilterByIndex(0).getFilterUIName());
        assertTrue(GG.assetManager.isAssetsFile("pic_warm.png", "filter_pic"));
        assertTrue(GG.assetManager.isAssetsFile("en_10.png", "font_pic"));

        for (int ratio : new int[] {CompositionLineManager.RATIO_1_1, CompositionLineManager.RATIO_4_3,
                CompositionLineManager.RATIO_3_4, CompositionLineManager.RATIO_16_9, CompositionLineManager.RATIO_9_16}) {
            assertTrue("ratio " + ratio, GG.compositionLineManager.getAllCompositionLine(ratio).size() > 0);
        }
    }
}
