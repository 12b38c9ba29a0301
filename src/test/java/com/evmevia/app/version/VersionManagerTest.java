/*
 * Robolectric tests of the update check that runs when CameraActivity opens, against a local
 * AppServer that serves files from a temporary folder. Each test writes getNewestVersion.json with
 * serve() to choose the version, the apk path and the force flag, then opens the screen and waits
 * for the dialog, toast, service or installer intent that follows. The check, the download and the
 * notifications run asynchronously, so waitFor polls a condition with real sleeps and idles the
 * main looper between polls. The server and its folder are shared by the whole class, while setUp
 * clears preferences and the downloaded apk so each test starts with no prompt time recorded and
 * nothing downloaded.
 */
package com.evmevia.app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evmevia.app.Clicks;
import com.evmevia.app.GG;
import com.evmevia.app.adconfig.ADConfig;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.camera.ui.CameraActivity;
import com.evmevia.app.cameravideo.services.InstallInternetAPKService;
import com.evmevia.app.config.AppConfig;
import com.evmevia.app.filedownload.FileDownloadTask;
import com.evmevia.app.filedownload.FileDownloader;
import com.evmevia.app.utils.DownloadDialog;
import com.evmevia.tfilter.newcamera.av.CameraTests;

import appserver.AppServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The camera screen's update check against the stand-in server, which serves the version written to its folder. */
@RunWith(RobolectricTestRunner.class)
public class VersionManagerTest {
    @Before
    public void enableClicks() {
        Clicks.enable();
    }

    /**
     * The path the local server serves the apk copied into its folder by setUp.
     */
    private static final String APK_URL = "http://127.0.0.1:8089/apk/camera-1.1.apk";
    /**
     * The file every download is compared against byte for byte.
     */
    private static final File SERVED_APK = new File("stubs/appserver/files/apk/camera-1.1.apk");
    /**
     * A plain static field rather than a rule, so the folder is created and removed with the
     * server in the class hooks and outlives single tests.
     */
    private static final TemporaryFolder folder = new TemporaryFolder();
    private static AppServer server;

    /**
     * A singleton, so the prompt time it saves persists between tests unless setUp clears the
     * preferences.
     */
    private final VersionManager versions = VersionManager.getInstance();
    /**
     * Where the app stores a downloaded apk; the installer intent must point at this file.
     */
    private final File savedApk = new File(AppConfig.DEFAULT_SAVE_FILE_PATH, "apkcamera-11apk");
    private Activity activity;

    /** Up before the app starts, so the app's start loads the ad list from it. */
    @BeforeClass
    public static void startServer() throws Exception {
        folder.create();
        // The ad list must be in the folder before the server starts, as the app's start requests
        // it.
        Files.copy(new File("stubs/appserver/files/getADURLs.json").toPath(), folder.getRoot().toPath().resolve("getADURLs.json"));
        // Port 8089 matches the one in APK_URL.
        server = new AppServer(folder.getRoot(), 8089);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        folder.delete();
    }

    @Before
    public void setUp() throws Exception {
        // Clearing preferences removes any saved prompt time, which would otherwise hold back the
        // dialog for a day.
        GG.sharedPreferenceMgr.clear();
        GG.sharedPreferenceMgr.commit();
        // Deleting the earlier download forces a fresh one; the already-downloaded test relies on
        // the opposite.
        savedApk.delete();
        File apk = new File(folder.getRoot(), "apk/camera-1.1.apk");
        apk.getParentFile().mkdirs();
        // Re-copied each time because one test deletes the served apk.
        Files.copy(SERVED_APK.toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        CameraTests.addBackCamera(0);
        // Waits up to 30 s for the ad list to load, since the update dialog's text is taken from
        // it.
        waitFor(() -> ADConfig.getInstance().ad_list != null);
    }

    @Test
    public void newVersionShowsTheAdTextAndUpdateDownloadsInTheServiceThenInstalls() throws Exception {
        // Flag "0" is the optional update; the force-update tests serve "1".
        serve("1.1", "0");
        InstallInternetAPKService service = Robolectric.buildService(InstallInternetAPKService.class).create().get();
        // Registers the created service's binder, so a bind from the app connects to this instance
        // and its notifications can be read.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(service, InstallInternetAPKService.class), service.onBind(null));
        Dialog dialog = check();
        // The version reply carries only Version, AppUrl and Flag, so this text comes from the ad
        // list, not from the reply.
        assertEquals("Version 1.1 is out:" + System.lineSeparator() + "sharper filters and a faster camera.",
                text(dialog, R.id.tv_update_content));

        click(dialog, R.id.tv_update_btn);
        assertFalse(dialog.isShowing());
        assertEquals(InstallInternetAPKService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        waitForInstaller();
        // Files.mismatch returns -1 only when the two files are identical.
        assertEquals(-1L, Files.mismatch(SERVED_APK.toPath(), savedApk.toPath()));
        NotificationManager nm = (NotificationManager) service.getSystemService(Activity.NOTIFICATION_SERVICE);
        Notification done = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(service.getString(R.string.down_finished), shadowOf(done).getContentTitle().toString());
        assertNotNull(done.getSmallIcon());
        // Tapping the finished-download notification opens this activity class.
        assertEquals("com.evmevia.app.cameravideo.MainActivity1",
                shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void cancelClosesThePromptWhichComesAtMostOnceADay() throws Exception {
        serve("1.1", "0");
        // True because setUp cleared any saved prompt time.
        assertTrue(versions.needPromptUpdate());
        Dialog dialog = check();
        click(dialog, R.id.tv_cancel_btn);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedService());

        // Cancelling records the prompt time, so the check is off until a day has passed.
        assertFalse(versions.needPromptUpdate());
        long now = System.currentTimeMillis();
        // Worked boundary: a time 86,400,000 ms minus 60,000 ms ago, one minute short of a day,
        // still blocks the prompt; exactly 86,400,000 ms ago allows it.
        versions.savePromptUpdateTime(now - 24 * 3600 * 1000L + 60000);
        assertFalse(versions.needPromptUpdate());
        versions.savePromptUpdateTime(now - 24 * 3600 * 1000L);
        assertTrue(versions.needPromptUpdate());
    }

    @Test
    public void forceUpdateDownloadsWithTheProgressDialogThenInstallsAndLeaves() throws Exception {
        serve("1.1", "1");
        // A prompt time of now would block an optional prompt, yet the forced dialog still shows.
        versions.savePromptUpdateTime(System.currentTimeMillis());
        Dialog dialog = check();
        assertEquals(activity.getString(R.string.version_down_notice_1, "1.1"), text(dialog, R.id.tv_tips));

        click(dialog, R.id.tv_update_btn);
        assertFalse(dialog.isShowing());
        // The update click replaces the prompt with the progress dialog, which then is the latest
        // dialog.
        DownloadDialog progress = (DownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitForInstaller();
        assertFalse(progress.isShowing());
        assertEquals(100, progress.getProgress());
        // A forced update ends with the screen finishing once the installer is started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forceUpdateCancelLeaves() throws Exception {
        serve("1.1", "1");
        click(check(), R.id.tv_cancel_btn);
        // Cancelling a forced update also finishes the screen, unlike the optional case.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void apkOfThatVersionAlreadyDownloadedGoesToTheInstaller() throws Exception {
        serve("1.1", "0");
        savedApk.getParentFile().mkdirs();
        Files.copy(SERVED_APK.toPath(), savedApk.toPath());
        // With the served copy gone, a download would fail, so reaching the installer shows the
        // existing file was used.
        new File(folder.getRoot(), "apk/camera-1.1.apk").delete();

        click(check(), R.id.tv_update_btn);
        assertEquals(uri(savedApk), installerIntent(shadowOf(activity).getNextStartedActivity()));
        // No download service is started for an apk already on disk.
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void sameVersionOrNoServerShowsNothing() throws Exception {
        // 1.0 equals the current version, so even a forced flag gives no dialog.
        serve("1.0", "1");
        open();
        // About 1 s of sleeping and idling gives the check time to finish before asserting no
        // dialog appeared.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNull(ShadowDialog.getLatestDialog());

        server.stop();
        try {
            open();
            // With the server down, the failed check shows a toast instead of a dialog.
            waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // A new server is started in finally so later tests in the class still have one even
            // if this test fails.
            server = new AppServer(folder.getRoot(), 8089);
            server.start();
        }
    }

    @Test
    public void malformedReplyReportsTheFailedCheck() throws Exception {
        // A truncated JSON object, so parsing the reply fails.
        Files.writeString(folder.getRoot().toPath().resolve("getNewestVersion.json"), "{\"Version\":\"1.1\",");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Called directly on a bare Activity, so no camera screen is involved in the failed check.
        versions.updateToNewVersion(a, true);
        waitFor(() -> a.getString(R.string.version_check_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloaderStoppedThenStartedAgainDownloads() throws Exception {
        // Start, stop, a 200 ms pause, then start again: the task added after the restart must
        // still be downloaded.
        FileDownloader downloader = new FileDownloader();
        downloader.start();
        downloader.stop();
        Thread.sleep(200);
        downloader.start();
        // A one-element array so the listener can set the flag from inside the anonymous class.
        boolean[] done = new boolean[1];
        // The task reports on the main looper, so its callbacks run only when waitFor idles it.
        FileDownloadTask task = new FileDownloadTask(Looper.getMainLooper());
        task.setUrl(APK_URL);
        task.setSaveDir(folder.newFolder().getPath());
        task.setFileName("again.apk");
        task.setDownloadListener(new FileDownloadTask.IDownloadListener() {
            public void onStart() {}
            public void onProgress(int progress) {}
            public void onError(int errorCode) {}
            public void onDone() { done[0] = true; }
        });
        downloader.addTask(task);
        waitFor(() -> done[0]);
        downloader.stop();
    }

    @Test
    public void versionsCompareFieldByFieldAsNumbers() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        // Robolectric's default activity reports version name 1.0, the base for every comparison
        // below.
        assertEquals("1.0", versions.getVersionName(a));
        // The result is true when the server version is not newer; fields compare as numbers, so
        // 1.10 is newer than 1.0 and 10.0 newer than 1.0.
        assertTrue(versions.compareOfCurAndSerVersion(a, "1.0"));
        assertTrue(versions.compareOfCurAndSerVersion(a, "0.9"));
        assertFalse(versions.compareOfCurAndSerVersion(a, "1.1"));
        assertFalse(versions.compareOfCurAndSerVersion(a, "1.10"));
        assertFalse(versions.compareOfCurAndSerVersion(a, "10.0"));
        assertFalse(versions.compareOfCurAndSerVersion(a, "2"));
        assertFalse(versions.compareOfCurAndSerVersion(a, "1.0.1"));
        // 1.0.0 counts as equal to 1.0, while 1.0.1 is newer.
        assertTrue(versions.compareOfCurAndSerVersion(a, "1.0.0"));
    }

    // ---------------------------------------------------------------- helpers

    private static void serve(String version, String flag) throws Exception {
        // Replaces the reply the server gives for the newest version; each test calls this before
        // opening the screen.
        Files.writeString(folder.getRoot().toPath().resolve("getNewestVersion.json"),
                "{\"Version\":\"" + version + "\",\"AppUrl\":\"" + APK_URL + "\",\"Flag\":\"" + flag + "\"}");
    }

    /** Opens the camera screen, which checks for a new version. */
    private void open() {
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    /** Opens the camera screen and returns the update dialog that shows. */
    private Dialog check() throws Exception {
        open();
        // The check runs after the reply arrives, so the dialog appears only after some polling.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void waitForInstaller() throws Exception {
        Intent[] started = new Intent[1];
        // The installer is started from the application context, not the activity, so the
        // application's started activities are polled; the array carries the intent out of the
        // lambda.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(uri(savedApk), installerIntent(started[0]));
    }

    private static String installerIntent(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // An installer request is a VIEW intent with the apk MIME type; the returned data URI
        // names the file.
        assertEquals("application/vnd.android.package-archive", intent.getType());
        return intent.getData().toString();
    }

    private static String uri(File file) {
        // A file URI, the form the installer intent's data is compared in.
        return android.net.Uri.fromFile(file).toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        // performClick returns true only when the view has a click listener, so a button without
        // one fails here.
        assertTrue(dialog.findViewById(id).performClick());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Waits at most 30 s, checking every 20 ms and idling the main looper each time so posted
        // callbacks can change the condition.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }
}
