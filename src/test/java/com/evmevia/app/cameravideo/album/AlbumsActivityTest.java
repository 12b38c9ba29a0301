/*
 * Drives the album pager and the album grid through Robolectric on real JPEG files written into
 * the app's image folder, so each test sees only the photos it made. Every photo has its own
 * width, which lets shownWidth tell which one is on screen without reading file names. Activities
 * are opened through open, which records each controller so tearDown can take it through pause,
 * stop and destroy. Each user action ends by idling the main looper, so posted loads and UI
 * changes land before the asserts. setUp makes AsyncTasks run inline, and one grid test swaps that
 * for a queue to watch which loads survive a scroll.
 */
package com.evmevia.app.cameravideo.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevia.app.Clicks;
import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.img_editor.ui.PicEditActivity;
import com.evmevia.app.config.AppConfig;
import com.evmevia.app.event.AlbumListRefreshEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The album pager and grid on JPEG photos written to the app's image folder. Photo i is 40+10*i
 * px wide and photo i+1 is newer, so the newest (widest) comes first.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumsActivityTest {
    @Before
    public void enableClicks() {
        Clicks.enable();
    }

    /**
     * Holds every activity opened by open, so tearDown can end its lifecycle after the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Holds the files made by photos(n) in creation order: index i is the i-th oldest, so the
     * pager's position 0 shows the last entry.
     */
    private final List<File> photos = new ArrayList<>();
    private File dir;

    @Before
    public void setUp() {
        // Runs each AsyncTask's work on the calling thread at once, so a decode finishes inside
        // the idle that follows an action.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Both bitmap caches are static and outlive the activities, so without clearing them a
        // test would start with decodes left over from the one before.
        AlbumsActivity.gridviewBitmapCaches.clear();
        AlbumsGridActivity.gridviewBitmapCaches.clear();
        dir = new File(AppConfig.getImageSaveDir());
        // Empties the image folder so counters such as "(1/3)" count only this test's photos.
        for (File file : dir.listFiles()) {
            file.delete();
        }
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    // ---------------------------------------------------------------- pager jobs

    @Test
    public void pagerShowsNewestPhotoFirstWithCounter() throws Exception {
        photos(3);
        AlbumsActivity pager = pager(null);
        assertEquals("(1/3)", text(pager, R.id.header_title));
        // With three photos 40, 50 and 60 px wide, the newest is the 60 px one.
        assertEquals(60, shownWidth(pager));
    }

    @Test
    public void tapTogglesHeaderAndFooter() throws Exception {
        photos(2);
        AlbumsActivity pager = pager(null);
        MyGallery gallery = pager.findViewById(R.id.mygallery);
        // A tap in the middle hides the header and footer, and a second tap shows them again.
        tap(gallery);
        assertEquals(View.GONE, pager.findViewById(R.id.album_header).getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.album_footer).getVisibility());
        tap(gallery);
        assertEquals(View.VISIBLE, pager.findViewById(R.id.album_header).getVisibility());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.album_footer).getVisibility());
    }

    @Test
    public void swipeMovesToTheNextPhotoAndActionsFollowIt() throws Exception {
        photos(3);
        AlbumsActivity pager = pager(null);
        MyGallery gallery = pager.findViewById(R.id.mygallery);
        // Dragging from 90% to 20% of the width brings in the next, older photo: position 1 is the
        // 50 px photo, shown as "(2/3)".
        swipe(gallery, gallery.getWidth() * 0.9f, gallery.getWidth() * 0.2f);
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals("(2/3)", text(pager, R.id.header_title));
        assertEquals(50, shownWidth(pager));
        // a swipe is no tap
        assertEquals(View.VISIBLE, pager.findViewById(R.id.album_header).getVisibility());
        // Edit hands over the path of the photo now shown, photos.get(1), not the one the pager
        // opened on.
        click(pager, R.id.btn_footer_center);
        assertEquals(photos.get(1).getPath(),
                shadowOf(pager).getNextStartedActivity().getStringExtra(PicEditActivity.IMG_PATH_IN));

        // Dragging the other way goes back to position 0, the newest file, photos.get(2).
        swipe(gallery, gallery.getWidth() * 0.2f, gallery.getWidth() * 0.9f);
        assertEquals(0, gallery.getSelectedItemPosition());
        assertEquals("(1/3)", text(pager, R.id.header_title));
        click(pager, R.id.btn_footer_center);
        assertEquals(photos.get(2).getPath(),
                shadowOf(pager).getNextStartedActivity().getStringExtra(PicEditActivity.IMG_PATH_IN));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndTheItem() throws Exception {
        photos(3);
        AlbumsActivity pager = pager(null);
        // Delete first shows a confirm dialog, and nothing is removed until its OK button is
        // clicked.
        click(pager, R.id.btn_footer_right);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_notice_content);
        assertEquals(pager.getString(R.string.msg_notice_del_image), message.getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_notice_ok));
        // The photo at position 0, the newest, is removed; its older neighbour moves into position
        // 0 as "(1/2)" with width 50.
        assertFalse(photos.get(2).exists());
        assertTrue(photos.get(1).exists());
        assertEquals(pager.getString(R.string.msg_notice_del_image_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals("(1/2)", text(pager, R.id.header_title));
        assertEquals(50, shownWidth(pager));
    }

    @Test
    public void deletingTheLastPhotoSelectsThePreviousOneAndTheOnlyPhotoEmptiesTheAlbum() throws Exception {
        photos(2);
        // Opening from grid cell 1 of two photos lands on the older 40 px photo, which is also the
        // last position.
        AlbumsActivity pager = pagerOn(1);
        assertEquals(40, shownWidth(pager));
        // Removing the last position steps back to the one before it, the 50 px photo.
        deleteCurrent(pager);
        assertFalse(photos.get(0).exists());
        assertEquals("(1/1)", text(pager, R.id.header_title));
        assertEquals(50, shownWidth(pager));

        // Removing the only photo left leaves the gallery with no items.
        deleteCurrent(pager);
        assertFalse(photos.get(1).exists());
        assertEquals(0, ((MyGallery) pager.findViewById(R.id.mygallery)).getCount());
        // nothing left to share
        click(pager, R.id.btn_footer_left);
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void emptyAlbumOpensWithNothingToShareEditOrDelete() throws Exception {
        // No photos are written, so the pager opens on an empty folder.
        AlbumsActivity pager = pager(null);
        assertEquals(0, ((MyGallery) pager.findViewById(R.id.mygallery)).getCount());
        // All three footer buttons accept the click, but none may open a dialog or start an
        // activity.
        click(pager, R.id.btn_footer_center);
        click(pager, R.id.btn_footer_right);
        click(pager, R.id.btn_footer_left);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void pagingThroughTheAlbumKeepsOnlyTheShownPhotoAndItsNeighboursCached() throws Exception {
        photos(5);
        AlbumsActivity pager = pager(null);
        MyGallery gallery = pager.findViewById(R.id.mygallery);
        // Three swipes from position 0 reach position 3, which is the 50 px photo among five
        // photos 80, 70, 60, 50 and 40 px wide.
        for (int i = 0; i < 3; i++) {
            swipe(gallery, gallery.getWidth() * 0.9f, gallery.getWidth() * 0.2f);
        }
        assertEquals(3, gallery.getSelectedItemPosition());
        assertEquals(50, shownWidth(pager));
        // The cache may hold at most the shown photo and one neighbour on each side, however many
        // pages were passed.
        assertTrue(AlbumsActivity.gridviewBitmapCaches.size() <= 3);
    }

    @Test
    public void editOpensTheEditorAndASavedPictureJoinsTheAlbum() throws Exception {
        photos(2);
        AlbumsActivity pager = pager(null);
        click(pager, R.id.btn_footer_center);
        Intent edit = shadowOf(pager).getNextStartedActivity();
        assertEquals(PicEditActivity.class.getName(), edit.getComponent().getClassName());
        // The pager opens on the newest of two photos, photos.get(1).
        assertEquals(photos.get(1).getPath(), edit.getStringExtra(PicEditActivity.IMG_PATH_IN));

        // the editor saves next to the source and posts the refresh event
        photo("IMG_1E000.jpg", 100, 9000);
        // The pager reloads its list on this event, and the idle lets the reload run.
        GG.eventBus.post(new AlbumListRefreshEvent());
        idle();
        assertEquals("(1/3)", text(pager, R.id.header_title));
        assertEquals(100, shownWidth(pager));
    }

    @Test
    public void shareHandsTheCurrentPhotoToTheChooser() throws Exception {
        photos(2);
        AlbumsActivity pager = pager(null);
        // Share wraps an ACTION_SEND intent in a chooser: the stream is a file URI of the shown
        // photo, and the text carries the app's home page string.
        click(pager, R.id.btn_footer_left);
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(photos.get(1)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(pager.getString(R.string.app_home_page)));
    }

    @Test
    public void gridButtonOpensTheGridAtTheCurrentPhotoAndCameraButtonCloses() throws Exception {
        photos(3);
        // pagerOn(2) opens on position 2 of three photos.
        AlbumsActivity pager = pagerOn(2);
        // The grid button passes the current position on and finishes the pager.
        click(pager, R.id.btn_header_left);
        Intent grid = shadowOf(pager).getNextStartedActivity();
        assertEquals(AlbumsGridActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(2, grid.getIntExtra("position", -1));
        assertTrue(pager.isFinishing());

        // A fresh pager is needed because the first one is already finishing.
        AlbumsActivity other = pager(null);
        click(other, R.id.btn_header_right);
        assertTrue(other.isFinishing());
    }

    // ---------------------------------------------------------------- grid jobs

    @Test
    public void gridShowsThreeColumnsAndATapOpensThePagerOnThatPhoto() throws Exception {
        photos(4);
        // The position extra selects photo 1 in the grid, so the header reads "(2/4)".
        AlbumsGridActivity grid = grid(new Intent().putExtra("position", 1));
        GridView gridView = grid.findViewById(R.id.myGrid);
        // Four cells in three columns: cells 0 to 2 share the first row's top, and cell 3 starts
        // the row below.
        assertEquals(3, gridView.getNumColumns());
        assertEquals(4, gridView.getChildCount());
        assertEquals(gridView.getChildAt(0).getTop(), gridView.getChildAt(2).getTop());
        assertTrue(gridView.getChildAt(3).getTop() > gridView.getChildAt(0).getTop());
        assertEquals("(2/4)", text(grid, R.id.header_title));

        // Tapping cell 2 starts the pager at that position and finishes the grid; with widths 70,
        // 60, 50 and 40, the pager shows the 50 px photo as "(3/4)".
        gridView.performItemClick(gridView.getChildAt(2), 2, 2);
        idle();
        assertTrue(grid.isFinishing());
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(AlbumsActivity.class.getName(), open.getComponent().getClassName());
        AlbumsActivity pager = pager(open);
        assertEquals("(3/4)", text(pager, R.id.header_title));
        assertEquals(50, shownWidth(pager));
    }

    @Test
    public void scrollingTheGridCancelsTheLoadsOfTheCellsItPassed() throws Exception {
        // Sixty photos make the grid taller than one screen, so it can scroll.
        photos(60);
        AlbumsGridActivity grid = grid(null);
        GridView gridView = grid.findViewById(R.id.myGrid);
        List<Runnable> queued = new ArrayList<>();
        // From here new loads are queued instead of run, so the cells scrolled past can cancel
        // theirs before any decode happens.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        // Two scrolls of a full height each move the grid past two screens of cells.
        gridView.scrollListBy(gridView.getHeight());
        gridView.scrollListBy(gridView.getHeight());
        for (Runnable load : queued) {
            // A task cancelled during the scroll does nothing when its queued runnable finally
            // runs.
            load.run();
        }
        // only the cells on screen were decoded
        assertEquals(gridView.getChildCount(), AlbumsGridActivity.gridviewBitmapCaches.size());
    }

    @Test
    public void gridHeaderButtonsReturnToThePagerOrClose() throws Exception {
        photos(2);
        AlbumsGridActivity grid = grid(null);
        // The left header button reopens the pager with no position extra and finishes the grid.
        click(grid, R.id.btn_header_left);
        Intent pager = shadowOf(grid).getNextStartedActivity();
        assertEquals(AlbumsActivity.class.getName(), pager.getComponent().getClassName());
        assertFalse(pager.hasExtra("position"));
        assertTrue(grid.isFinishing());

        AlbumsGridActivity other = grid(null);
        // The right header button only finishes the grid.
        click(other, R.id.btn_header_right);
        assertTrue(other.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Photos 0..n-1, each newer than the one before. */
    private void photos(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // Photo i is 40 + 10*i px wide and 1000*i ms newer, so three photos are 40, 50 and 60
            // px wide with the last one the newest.
            photos.add(photo("IMG_" + i + ".jpg", 40 + 10 * i, 1000 * i));
        }
    }

    private File photo(String name, int width, long age) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every photo is 30 px high, so only the width tells the photos apart.
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The fixed base plus the age gives a strict order of modification times, which sets the
        // newest-first order the album shows.
        file.setLastModified(1_000_000_000_000L + age);
        return file;
    }

    /** The pager as a tap on the grid opens it. */
    private AlbumsActivity pagerOn(int index) {
        AlbumsGridActivity grid = grid(null);
        GridView gridView = grid.findViewById(R.id.myGrid);
        // Clicks the grid cell so the pager gets the same intent the grid builds, then opens that
        // intent.
        gridView.performItemClick(gridView.getChildAt(index), index, index);
        return pager(shadowOf(grid).getNextStartedActivity());
    }

    private AlbumsActivity pager(Intent intent) {
        return open(AlbumsActivity.class, intent);
    }

    private AlbumsGridActivity grid(Intent intent) {
        return open(AlbumsGridActivity.class, intent);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Copies the given intent, or starts from an empty one, and aims it at the activity class
        // in the app's package, so the extras reach the activity unchanged.
        Intent start = new Intent(intent == null ? new Intent() : intent).setClassName(
                "com.evmevia.app.camera", cls.getName());
        // setup() runs create, start and resume and makes the activity visible; the idle after it
        // lets posted loads finish.
        ActivityController<T> controller = Robolectric.buildActivity(cls, start).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    private static int shownWidth(AlbumsActivity pager) {
        // Reads the bitmap of the gallery's selected view; since every width is different, the
        // width names the photo.
        ImageView view = (ImageView) ((MyGallery) pager.findViewById(R.id.mygallery)).getSelectedView();
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void deleteCurrent(AlbumsActivity pager) {
        click(pager, R.id.btn_footer_right);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_notice_ok));
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void click(View view) {
        // The assert fails the test when no click listener is attached to the view.
        assertTrue(view.performClick());
        idle();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Sends a down and an up at the centre with no move between them, 50 ms apart.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(view, now, now, MotionEvent.ACTION_DOWN, x, y);
        touch(view, now, now + 50, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** A slow drag (no fling) from fromX to toX, then the gallery settles. */
    private static void swipe(View view, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        touch(view, down, down, MotionEvent.ACTION_DOWN, fromX, y);
        for (int step = 1; step <= 4; step++) {
            // Four moves 400 ms apart each cover a quarter of the way: from 0.9w to 0.2w they pass
            // 0.725w, 0.55w, 0.375w and 0.2w, slow enough to stay below fling speed.
            touch(view, down, down + 400 * step, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 4, y);
        }
        // The up comes 400 ms after the last move and at the end point, so no speed is left at
        // release.
        touch(view, down, down + 2000, MotionEvent.ACTION_UP, toX, y);
        // the gallery settles by reposting itself at once, so the clock moves a frame per step
        for (int frame = 0; frame < 100; frame++) {
            // Each frame moves the clock 16 ms and runs at most one pending task, so 100 frames
            // give the gallery 1.6 s to settle.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched.
        event.recycle();
    }

    private static void idle() {
        // Runs every task due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
