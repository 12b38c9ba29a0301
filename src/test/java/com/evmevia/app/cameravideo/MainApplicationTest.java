/*
 * Checks under Robolectric that the application built from the manifest has wired its shared
 * managers before any test code runs. It does this by reading values back out of the config,
 * filter, asset and composition-line managers. A second test drives the music player through
 * Robolectric's media player shadow. The shadow's create listener hands the test the player that
 * the wrapper builds, so the test can read whether it is playing.
 */
package com.evmevia.app.cameravideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.evmevia.app.GG;
import com.evmevia.app.cameravideo.camera.composition_line.CompositionLineManager;
import com.evmevia.app.mediaplayer.MusicMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The application from the manifest starts every manager it sets up. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startLoadsConfigFiltersAndCompositionLines() {
        // Robolectric creates the manifest's application before the test body runs, so both static
        // routes must already point at that same object.
        assertSame(RuntimeEnvironment.getApplication(), GG.main_app);
        assertSame(GG.main_app, MainApplication.getInstance());

        assertEquals("http://127.0.0.1:8089/", GG.configMgr.getConfigValue("http_server"));
        assertEquals("http://127.0.0.1:8089/getNewestVersion.json", GG.configMgr.getServerUrl("getNewestVersion"));
        // An unknown name gives back an empty string rather than null.
        assertEquals("", GG.configMgr.getUriByName("noSuchUri"));
        assertNotNull(GG.sharedPreferenceMgr);

        assertEquals(20, GG.filterConfigMgr.getFilters().data.size());
        assertEquals("Original", GG.filterConfigMgr.getFilterByIndex(0).getFilterUIName());
        assertTrue(GG.assetManager.isAssetsFile("pic_warm.png", "filter_pic"));
        assertTrue(GG.assetManager.isAssetsFile("en_10.png", "font_pic"));

        // Each ratio constant is checked on its own, and the message names the ratio whose line
        // list came back empty.
        for (int ratio : new int[] {CompositionLineManager.RATIO_1_1, CompositionLineManager.RATIO_4_3,
                CompositionLineManager.RATIO_3_4, CompositionLineManager.RATIO_16_9, CompositionLineManager.RATIO_9_16}) {
            assertTrue("ratio " + ratio, GG.compositionLineManager.getAllCompositionLine(ratio).size() > 0);
        }
    }

    @Test
    public void ringPlayerPlaysATrackAfterAnotherEndedAndRestartsOneThatPlays() throws Exception {
        String track = "file:///ring.mp3";
        // The track lasts 1000 ms and prepares with no delay, so the 2 s idle below runs it to its
        // end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] made = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // EMULATE makes the shadow apply the real player's state checks, and made[0] keeps the
            // created player so its state can be read later.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            made[0] = player;
        });
        MusicMediaPlayer ring = new MusicMediaPlayer();
        ring.init();
        ring.setDatasource(track);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Setting the same track after it ended must start it again; 500 ms later it is still
        // inside its 1000 ms length, so it must be playing.
        ring.setDatasource(track);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(made[0].isPlaying());
        // Calling start() on a player that is already playing must leave it playing.
        ring.start();
        assertTrue(made[0].isPlaying());
    }
}
