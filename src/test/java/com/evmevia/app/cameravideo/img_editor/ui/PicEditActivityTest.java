/*
 * Drives the picture editor as a user would. open() writes a 200x100 blue PNG into a temp folder
 * and starts PicEditActivity through startEdit. Each test then clicks menu, OK and Cancel buttons
 * and dispatches touches, and reads back renderer parameters, filter-group stages and private
 * fields by reflection. The editor view comes out 320x160 here, so view pixels are 1.6 picture
 * pixels. Robolectric never runs the GL thread, so frame() calls the surface callbacks by hand
 * after any change meant to reach the renderer. Every helper idles the main looper after acting,
 * so posted work runs before the next assertion.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.LayerDrawable;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmevia.app.Clicks;
import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.fontmanager.FontManager;
import com.evmevia.app.cameravideo.img_editor.base.BaseStickerItem;
import com.evmevia.app.cameravideo.img_editor.base.BitmapStickerItem;
import com.evmevia.app.cameravideo.img_editor.base.BlurView;
import com.evmevia.app.cameravideo.img_editor.base.CropImageView;
import com.evmevia.app.cameravideo.img_editor.base.ImageEditSurfaceView;
import com.evmevia.app.cameravideo.img_editor.base.TextStickerView;
import com.evmevia.app.event.AlbumListRefreshEvent;
import com.evmevia.tfilter.filters.FilterGroup;
import com.evmevia.tfilter.filters.FilterParamOpration;
import com.evmevia.tfilter.filters.IFilter;
import com.evmevia.tfilter.filters.ImageFilterFive;
import com.evmevia.tfilter.filters.ImageFilterGaussianSelectiveBlur;
import com.evmevia.tfilter.filters.ImageFilterVignette;
import com.google.common.eventbus.Subscribe;

import appserver.AppServer;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The picture editor, opened through ImageEditManager.startEdit on a 200x100 picture. */
@RunWith(RobolectricTestRunner.class)
public class PicEditActivityTest {
    /**
     * Runs before each test, after the temp folder rule has created its folder.
     */
    @Before
    public void enableClicks() {
        Clicks.enable();
    }

    /**
     * Each test writes its pictures and saved copies into its own folder, which is deleted after
     * the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Replaced by every open(), so a test that opens twice works on the second editor.
     */
    private PicEditActivity activity;
    private ImageEditSurfaceView glView;
    /**
     * Tells frame() whether the current glView already had onSurfaceCreated. Setting it to false
     * makes the next frame() create the surface again.
     */
    private boolean surfaceCreated;

    // ---------------------------------------------------------------- jobs

    @Test
    public void mainMenuOpensEachPanel() throws Exception {
        open(picture("pic.png"));
        BottomViewPager pager = activity.findViewById(R.id.vp_bottom_controller_pad);
        assertEquals(0, pager.getCurrentItem());

        // Each row is a menu button, the pager page it opens, and the panel whose Cancel leads
        // back to page 0.
        int[][] menus = {
                {R.id.btn_menu_filter, 1, R.id.filter_bottom_controller},
                {R.id.btn_menu_rotate, 2, R.id.rotate_bottom_controller},
                {R.id.btn_menu_crop, 3, R.id.crop_bottom_controller},
                {R.id.btn_menu_brightness, 4, R.id.brightness_bottom_controller},
                {R.id.btn_menu_text, 5, R.id.text_input_bottom_controller}};
        for (int[] menu : menus) {
            click(activity.findViewById(menu[0]));
            assertEquals(menu[1], pager.getCurrentItem());
            // While any panel is open the text sticker layer is disabled; Cancel enables it again.
            assertFalse(activity.findViewById(R.id.text_sticker_panel).isEnabled());
            click(activity.findViewById(menu[2]).findViewById(R.id.img_btn_cancel));
            assertEquals(0, pager.getCurrentItem());
            assertTrue(activity.findViewById(R.id.text_sticker_panel).isEnabled());
        }
    }

    @Test
    public void filterPanelAppliesLookupBlurAndVignetteAndOkKeepsThem() throws Exception {
        open(picture("pic.png"));
        View panel = activity.findViewById(R.id.filter_bottom_controller);
        HorizontalScrollCustomRadioGroup list = activity.findViewById(R.id.pic_filter_selector);
        BlurView blurPanel = activity.findViewById(R.id.blur_panel);

        click(activity.findViewById(R.id.btn_menu_filter));
        // CMD_ID_FIRST_FILTER + 1 is the second list entry, which adds a lookup stage.
        click(list.getSelectedViewById(PicEditFragmentFilter.CMD_ID_FIRST_FILTER + 1));
        click(activity.findViewById(R.id.iv_filter_blur_btn));
        assertEquals(View.VISIBLE, blurPanel.getVisibility());
        // The blur overlay is sized to the picture view's width.
        assertEquals(glView.getWidth(), blurPanel.getLayoutParams().width);
        click(activity.findViewById(R.id.iv_filter_vignette_btn));
        // A frame must be drawn before the renderer's group reflects the clicks. The order comes
        // out lookup, vignette, blur, although blur was clicked first.
        frame();
        assertEquals(Arrays.asList(ImageFilterFive.class, ImageFilterVignette.class,
                ImageFilterGaussianSelectiveBlur.class), stages());

        // tap moves the clear circle there, dragging its edge 20 px outwards widens it
        tap(blurPanel, 40, 30);
        // Half the view's diagonal is about 178.9 px for 320x160. The starting clear radius is
        // 0.375 of it, about 67.1 px, so the drag starts on the circle's right edge.
        float halfDiagonal = (float) Math.hypot(320, 160) / 2;
        float radius = halfDiagonal * 0.375f;
        drag(blurPanel, 40 + radius, 30, 40 + radius + 20, 30);
        frame();
        ImageFilterGaussianSelectiveBlur blur = stage(ImageFilterGaussianSelectiveBlur.class);
        PointF centre = (PointF) field(blur, "mExcludeCirclePoint");
        // The blur stores the centre as fractions of the view: 40/320 = 0.125 and 30/160 = 0.1875.
        // It stores the radius as a fraction of the half diagonal: (67.1 + 20) / 178.9, about
        // 0.487.
        assertEquals(40f / 320, centre.x, 1e-3);
        assertEquals(30f / 160, centre.y, 1e-3);
        assertEquals((radius + 20) / halfDiagonal, (Float) field(blur, "mExcludeCircleRadius"), 1e-3);

        click(panel.findViewById(R.id.img_btn_ok));
        frame();
        // OK hides the overlay but keeps all three stages.
        assertEquals(View.GONE, blurPanel.getVisibility());
        assertEquals(3, stages().size());

        // Cancel goes back to what OK kept
        click(activity.findViewById(R.id.btn_menu_filter));
        // Reopening the panel shows the overlay again, because blur is still on.
        assertEquals(View.VISIBLE, blurPanel.getVisibility());
        click(activity.findViewById(R.id.iv_filter_vignette_btn));
        click(activity.findViewById(R.id.iv_filter_blur_btn));
        frame();
        // With both effects turned off, only the lookup is left while the panel is open.
        assertEquals(Arrays.asList(ImageFilterFive.class), stages());
        click(panel.findViewById(R.id.img_btn_cancel));
        frame();
        assertEquals(Arrays.asList(ImageFilterFive.class, ImageFilterVignette.class,
                ImageFilterGaussianSelectiveBlur.class), stages());
        // Cancel also restores the buttons' selected states and the list's choice, not only the
        // renderer.
        assertTrue(activity.findViewById(R.id.iv_filter_vignette_btn).isSelected());
        assertTrue(activity.findViewById(R.id.iv_filter_blur_btn).isSelected());
        assertEquals(PicEditFragmentFilter.CMD_ID_FIRST_FILTER + 1, list.getSelectedItem());

        // after a pause and resume the GL thread creates the surface again: same filter
        surfaceCreated = false;
        frame();
        assertEquals(Arrays.asList(ImageFilterFive.class, ImageFilterVignette.class,
                ImageFilterGaussianSelectiveBlur.class), stages());
    }

    /**
     * Item ids run up from CMD_ID_FIRST_FILTER, one per filter config entry. Each item shows that
     * entry's UI name and a thumbnail, and the first id past the end has no view.
     */
    @Test
    public void filterPanelListsEveryEntryOfFiltersTxt() throws Exception {
        open(picture("pic.png"));
        HorizontalScrollCustomRadioGroup list = activity.findViewById(R.id.pic_filter_selector);
        int count = GG.filterConfigMgr.getFilters().data.size();
        for (int i = 0; i < count; i++) {
            View item = list.getSelectedViewById(PicEditFragmentFilter.CMD_ID_FIRST_FILTER + i);
            assertEquals(GG.filterConfigMgr.getFilterByIndex(i).getFilterUIName(),
                    ((TextView) item.findViewById(R.id.tv_filter_name)).getText().toString());
            assertNotNull(((android.widget.ImageView) item.findViewById(R.id.iv_filter_img)).getDrawable());
        }
        assertNull(list.getSelectedViewById(PicEditFragmentFilter.CMD_ID_FIRST_FILTER + count));

        // the last entry is a lookup of its own; the first is the original picture, no lookup
        click(activity.findViewById(R.id.btn_menu_filter));
        click(list.getSelectedViewById(PicEditFragmentFilter.CMD_ID_FIRST_FILTER + count - 1));
        frame();
        assertEquals(Arrays.asList(ImageFilterFive.class), stages());
        click(list.getSelectedViewById(PicEditFragmentFilter.CMD_ID_FIRST_FILTER));
        frame();
        assertFalse(stages().contains(ImageFilterFive.class));
    }

    @Test
    public void rotateAndFlipOkKeepsCancelUndoes() throws Exception {
        open(picture("pic.png"));
        FilterParamOpration params = glView.getFilterParamOpration();
        View panel = activity.findViewById(R.id.rotate_bottom_controller);
        // The flip flags are read through their field names as they stand. Their starting values
        // are kept, so the test compares against those instead of assuming false.
        boolean flipX = (Boolean) field(params, "mXfilp");
        boolean flipY = (Boolean) field(params, "mYflip");

        click(activity.findViewById(R.id.btn_menu_rotate));
        click(activity.findViewById(R.id.iv_flipped_h_btn));
        click(activity.findViewById(R.id.iv_flipped_v_btn));
        assertEquals(!flipX, field(params, "mXfilp"));
        assertEquals(!flipY, field(params, "mYflip"));
        click(activity.findViewById(R.id.iv_rotate_left_btn));
        // A left rotation gives 90 degrees and swaps the texture to 100x200.
        assertEquals(90, params.getzRotationAngle());
        assertEquals(100, params.getTextureWidth());
        assertEquals(200, params.getTextureHeight());
        // Cancel rolls back the rotation and both flips together to what they were when the panel
        // opened.
        click(panel.findViewById(R.id.img_btn_cancel));
        assertEquals(0, params.getzRotationAngle());
        assertEquals(200, params.getTextureWidth());
        assertEquals(flipX, field(params, "mXfilp"));
        assertEquals(flipY, field(params, "mYflip"));

        click(activity.findViewById(R.id.btn_menu_rotate));
        click(activity.findViewById(R.id.iv_rotate_right_btn));
        // A right rotation from 0 gives 270, and OK commits it.
        click(panel.findViewById(R.id.img_btn_ok));
        assertEquals(270, params.getzRotationAngle());
        click(activity.findViewById(R.id.btn_menu_rotate));
        // Cancel now only undoes changes made since this opening, so the committed 270 stays.
        click(panel.findViewById(R.id.img_btn_cancel));
        assertEquals(270, params.getzRotationAngle());
    }

    @Test
    public void cropBoxMovedAndResizedThenOkCropsTheImage() throws Exception {
        open(picture("pic.png"));
        CropImageView cropPanel = activity.findViewById(R.id.crop_panel);
        HorizontalScrollCustomRadioGroup ratios = activity.findViewById(R.id.crop_ratio_selector);

        click(activity.findViewById(R.id.btn_menu_crop));
        assertEquals(View.VISIBLE, cropPanel.getVisibility());
        // The default box is half the 320x160 view in each direction, centred: 160x80 starting at
        // (80, 40).
        assertEquals(new RectF(80, 40, 240, 120), cropPanel.getCropRect());
        click(ratios.getSelectedViewById(PicEditFragmentCrop.CMD_ID_CROP_1_1));
        // 1:1 keeps the height of 80 and narrows the width to 80 around the same centre, x 120 to
        // 200.
        assertEquals(new RectF(120, 40, 200, 120), cropPanel.getCropRect());

        draw(cropPanel);
        drag(cropPanel, 160, 80, 130, 70);            // inside: moves the box
        // The box moved by the drag's delta of -30, -10.
        assertEquals(new RectF(90, 30, 170, 110), cropPanel.getCropRect());
        draw(cropPanel);
        drag(cropPanel, 170, 110, 210, 110);          // bottom-right corner: 40 px wider, still square
        // The width goes from 80 to 120 and the ratio makes the height 120 too. Only right and
        // bottom move; the opposite corner stays at (90, 30).
        assertEquals(new RectF(90, 30, 210, 150), cropPanel.getCropRect());

        click(activity.findViewById(R.id.crop_bottom_controller).findViewById(R.id.img_btn_ok));
        frame();
        assertEquals(View.GONE, cropPanel.getVisibility());
        // the view is 320 px wide over 200 px of picture: the box is 75x75 picture pixels (the
        // editor truncates to whole pixels)
        FilterParamOpration params = glView.getFilterParamOpration();
        // 120 view px divided by 1.6 view px per picture px gives 75.
        assertEquals(75, params.getTextureWidth(), 1);
        // The 1:1 box stays square in the picture too.
        assertEquals(params.getTextureWidth(), params.getTextureHeight());
    }

    @Test
    public void cropBoxKeepsTheRatioChosen() throws Exception {
        open(picture("pic.png"));
        CropImageView cropPanel = activity.findViewById(R.id.crop_panel);
        HorizontalScrollCustomRadioGroup ratios = activity.findViewById(R.id.crop_ratio_selector);
        click(activity.findViewById(R.id.btn_menu_crop));

        // Each row holds a ratio command id, stored as a float, and the width over height the box
        // must keep.
        float[][] fixed = {
                {PicEditFragmentCrop.CMD_ID_CROP_1_1, 1f},
                {PicEditFragmentCrop.CMD_ID_CROP_2_3, 2f / 3},
                {PicEditFragmentCrop.CMD_ID_CROP_3_4, 3f / 4},
                {PicEditFragmentCrop.CMD_ID_CROP_9_16, 9f / 16}};
        for (float[] ratio : fixed) {
            // Cast back to int: the ids are whole numbers held in the float table.
            click(ratios.getSelectedViewById((int) ratio[0]));
            RectF box = cropPanel.getCropRect();
            // Each fixed ratio keeps the default height of 80 and stays centred on x = 160; for
            // 9:16 that makes the box 45 wide.
            assertEquals(80, box.height(), 1e-3);
            assertEquals(ratio[1], box.width() / box.height(), 1e-3);
            assertEquals(160, box.centerX(), 1e-3);
            draw(cropPanel);
            // Dragging the top-left corner 20 px left widens the box by exactly 20, and the height
            // follows the ratio; for example 1:1 goes from 80x80 to 100x100.
            drag(cropPanel, box.left, box.top, box.left - 20, box.top);   // top-left corner
            RectF resized = cropPanel.getCropRect();
            assertEquals(box.width() + 20, resized.width(), 1e-3);
            assertEquals(ratio[1], resized.width() / resized.height(), 1e-3);
        }

        // the original ratio is the whole picture and can't be resized
        click(ratios.getSelectedViewById(PicEditFragmentCrop.CMD_ID_CROP_ORIGINAL));
        // Original covers the whole 320x160 view.
        assertEquals(new RectF(0, 0, 320, 160), cropPanel.getCropRect());
        draw(cropPanel);
        drag(cropPanel, 320, 160, 250, 120);
        assertEquals(new RectF(0, 0, 320, 160), cropPanel.getCropRect());

        // Cancel hides the box and brings back the ratio chosen before
        click(activity.findViewById(R.id.crop_bottom_controller).findViewById(R.id.img_btn_cancel));
        assertEquals(View.GONE, cropPanel.getVisibility());
        // CMD_ID_CROP_FREE is the ratio the panel had when it opened, since no OK came before.
        assertEquals(PicEditFragmentCrop.CMD_ID_CROP_FREE, ratios.getSelectedItem());
    }

    @Test
    public void brightnessBarOkKeepsCancelRestores() throws Exception {
        open(picture("pic.png"));
        SeekBar bar = activity.findViewById(R.id.sb_brightness);
        View panel = activity.findViewById(R.id.brightness_bottom_controller);

        click(activity.findViewById(R.id.btn_menu_brightness));
        bar.setProgress(150);
        frame();
        // The two readings fit (progress - 100) / 200: 150 gives 0.25 and 40 gives -0.3.
        assertEquals(0.25f, glView.getFilterParamOpration().getBrightness(), 1e-6);
        // OK makes 0.25 the value a later Cancel goes back to.
        click(panel.findViewById(R.id.img_btn_ok));

        click(activity.findViewById(R.id.btn_menu_brightness));
        bar.setProgress(40);
        frame();
        assertEquals(-0.3f, glView.getFilterParamOpration().getBrightness(), 1e-6);
        click(panel.findViewById(R.id.img_btn_cancel));
        frame();
        assertEquals(0.25f, glView.getFilterParamOpration().getBrightness(), 1e-6);
        // Cancel resets the bar's position as well as the renderer's brightness.
        assertEquals(150, bar.getProgress());

        // the track leaves 10 px on each side of the thumb as drawn (shifted back by its offset)
        draw(bar);
        LayerDrawable track = (LayerDrawable) bar.getProgressDrawable();
        Rect thumb = bar.getThumb().getBounds();
        assertEquals(10, thumb.left - bar.getThumbOffset()
                - track.findDrawableByLayerId(android.R.id.progress).getBounds().right);
        assertEquals(10, track.findDrawableByLayerId(android.R.id.background).getBounds().left
                - (thumb.right - bar.getThumbOffset()));
    }

    /**
     * A ratio button removed from its row and added back must still handle clicks and show its
     * selection.
     */
    @Test
    public void cropRatioButtonDetachedAndAttachedAgainStillSelects() throws Exception {
        open(picture("pic.png"));
        click(activity.findViewById(R.id.btn_menu_crop));
        HorizontalScrollCustomRadioGroup ratios = activity.findViewById(R.id.crop_ratio_selector);
        View button = ratios.getSelectedViewById(PicEditFragmentCrop.CMD_ID_CROP_1_1);
        ViewGroup row = (ViewGroup) button.getParent();
        row.removeView(button);
        row.addView(button);
        click(button);
        // The selection shows on the button's inner image, not on the button itself.
        assertTrue(button.findViewById(R.id.iv_size_img).isSelected());
    }

    /**
     * A 200x100 bitmap sticker on a 320x160 parent is shown 160 wide, half the parent's width. Its
     * matrix maps the bitmap's own bounds exactly onto that shown box, so the sticker is drawn
     * where it appears.
     */
    @Test
    public void bitmapStickerIsDrawnIntoThePictureWhereItIsShown() {
        // A plain laid-out View is enough as the parent; no activity is needed.
        View parent = new View(RuntimeEnvironment.getApplication());
        parent.layout(0, 0, 320, 160);
        BitmapStickerItem sticker = new BitmapStickerItem(parent.getContext());
        sticker.init(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), parent);
        RectF shown = sticker.getStickerRect();
        RectF drawn = new RectF(0, 0, 200, 100);
        sticker.buildStickerMatrix().mapRect(drawn);
        assertEquals(160, shown.width(), 1e-3);
        assertEquals(shown.left, drawn.left, 1e-3);
        assertEquals(shown.top, drawn.top, 1e-3);
        assertEquals(shown.right, drawn.right, 1e-3);
        assertEquals(shown.bottom, drawn.bottom, 1e-3);
    }

    @Test
    public void textStickerIsPlacedEditedAndOkDrawsItIntoThePicture() throws Exception {
        open(picture("pic.png"));
        TextStickerView stickers = activity.findViewById(R.id.text_sticker_panel);
        BottomViewPager pager = activity.findViewById(R.id.vp_bottom_controller_pad);
        EditText input = activity.findViewById(R.id.et_input_text);
        View inputOk = activity.findViewById(R.id.text_input_bottom_controller).findViewById(R.id.img_btn_ok);

        click(activity.findViewById(R.id.btn_menu_text));
        // Blank text is refused: an error toast appears, the input page (5) stays, and no sticker
        // is added.
        input.setText("   ");
        click(inputOk);
        assertEquals(activity.getString(R.string.msg_text_input_error), ShadowToast.getTextOfLatestToast());
        assertEquals(5, pager.getCurrentItem());
        assertTrue(stickers.getBank().isEmpty());

        // a second sticker, deleted through its top-left handle
        input.setText("x");
        // Any non-blank text adds a sticker and moves the pager on to page 6.
        click(inputOk);
        assertEquals(6, pager.getCurrentItem());
        RectF first = only(stickers).getStickerRect();
        // The delete handle sits 6 px beyond the top-left corner of the sticker box.
        tap(stickers, first.left - 6, first.top - 6);
        assertTrue(stickers.getBank().isEmpty());

        click(activity.findViewById(R.id.btn_menu_text));
        input.setText("Hi");
        click(inputOk);
        BaseStickerItem sticker = only(stickers);
        RectF start = sticker.getStickerRect();
        // A new sticker is centred horizontally on the picture view, to within 1 px.
        assertEquals(glView.getWidth() / 2f, start.centerX(), 1);

        // A drag that starts inside the box moves it by exactly the drag's delta.
        drag(stickers, start.centerX(), start.centerY(), start.centerX() - 40, start.centerY() + 10);
        RectF moved = sticker.getStickerRect();
        assertEquals(start.centerX() - 40, moved.centerX(), 1e-3);
        assertEquals(start.centerY() + 10, moved.centerY(), 1e-3);

        // the bottom-right handle dragged away from the centre: twice the size; then sideways: turned
        float hx = moved.right + 6, hy = moved.bottom + 6;
        // The target doubles the handle's offset from the centre. The handle ends twice as far out
        // in the same direction, so the size doubles and the angle stays.
        drag(stickers, hx, hy, moved.centerX() + (hx - moved.centerX()) * 2, moved.centerY() + (hy - moved.centerY()) * 2);
        RectF big = sticker.getStickerRect();
        assertEquals(2, big.width() / moved.width(), 0.05);
        assertEquals(0, angle(sticker), 2);
        // The handle moves 30 px left and 30 px down from where it started, which swings it around
        // the centre and turns the sticker by more than 10 degrees.
        drag(stickers, big.right + 6, big.bottom + 6, big.right - 24, big.bottom + 36);
        assertTrue(angle(sticker) > 10);

        // colour: bar at 40 is the 11th colour, red
        click(activity.findViewById(R.id.iv_text_color_btn));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_ex_pad).getVisibility());
        ((SeekBar) activity.findViewById(R.id.sb_color)).setProgress(40);

        // OK draws the sticker into the picture, empties the sticker layer and returns the pager
        // to the main menu.
        click(activity.findViewById(R.id.text_settings_bottom_controller).findViewById(R.id.img_btn_ok));
        frame();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_ex_pad).getVisibility());
        assertTrue(stickers.getBank().isEmpty());
        // the captured picture (blank under Robolectric) now carries the red text
        Bitmap picture = (Bitmap) field(glView, "mBitmap");
        // A width of 200 means the text went into the picture at the picture's own resolution, not
        // at the 320 px view size.
        assertEquals(200, picture.getWidth());
        // Only the red text can produce exact Color.RED pixels in the captured picture.
        assertTrue(countPixels(picture, Color.RED) > 0);
    }

    /**
     * Saving writes picE000.jpg next to pic.png: the base name, then E, a three-digit number
     * starting at 000, and .jpg. The editor then finishes, posts one album refresh event, and
     * leaves the source in place.
     */
    @Test
    public void saveWritesTheNextFreeNameBesideTheSourceAndCloses() throws Exception {
        File source = picture("pic.png");
        open(source);
        // Registered before the click, so the event posted by saving is caught.
        List<Object> events = subscribe();

        click(activity.findViewById(R.id.btn_edit_save));
        frame();
        File saved = new File(tmp.getRoot(), "picE000.jpg");
        assertTrue(saved.isFile());
        assertTrue(activity.isFinishing());
        assertEquals(1, events.size());
        // The saved JPEG keeps the picture's 200 px width.
        assertEquals(200, android.graphics.BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertTrue(source.isFile());
    }

    /**
     * Only the last extension is cut, so my.pic.png gives the base my.pic. With E000 and E002
     * taken, the first free number is E001.
     */
    @Test
    public void saveNameTakesTheFirstFreeNumberAndCutsTheLastExtension() throws Exception {
        File source = picture("my.pic.png");
        assertTrue(new File(tmp.getRoot(), "my.picE000.jpg").createNewFile());
        assertTrue(new File(tmp.getRoot(), "my.picE002.jpg").createNewFile());
        open(source);
        click(activity.findViewById(R.id.btn_edit_save));
        frame();
        assertTrue(new File(tmp.getRoot(), "my.picE001.jpg").length() > 0);
        // The existing empty E002 is left untouched: the search stops at the first gap and does
        // not write past the highest number.
        assertEquals(0, new File(tmp.getRoot(), "my.picE002.jpg").length());
    }

    @Test
    public void failedSaveShowsAnErrorAndStaysOpen() throws Exception {
        File dir = tmp.newFolder("album");
        File source = picture(dir, "pic.png");
        open(source);
        // Subscribed first, so a refresh event would be counted if the failed save sent one.
        List<Object> events = subscribe();
        // the folder is gone and a plain file holds its name: nothing can be written there
        assertTrue(source.delete() && dir.delete() && dir.createNewFile());

        click(activity.findViewById(R.id.btn_edit_save));
        frame();
        assertEquals(activity.getString(R.string.msg_pic_save_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(events.isEmpty());
    }

    /**
     * Return finishes at once on an untouched picture. Once an edit is committed, it asks first:
     * the dialog's cancel button keeps the editor open, and its OK button discards and finishes.
     */
    @Test
    public void returnAsksOnlyWhenThereAreUnsavedEdits() throws Exception {
        open(picture("pic.png"));
        click(activity.findViewById(R.id.btn_edit_return));
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // A second editor, on a second picture, replaces activity and glView.
        open(picture("pic2.png"));
        click(activity.findViewById(R.id.btn_menu_rotate));
        click(activity.findViewById(R.id.iv_rotate_left_btn));
        // A rotation kept with OK counts as an unsaved edit.
        click(activity.findViewById(R.id.rotate_bottom_controller).findViewById(R.id.img_btn_ok));
        click(activity.findViewById(R.id.btn_edit_return));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.msg_edited_pic_discard),
                ((TextView) dialog.findViewById(R.id.txt_notice_content)).getText().toString());
        assertFalse(activity.isFinishing());

        click(dialog.findViewById(R.id.btn_notice_cancel));   // "No": stays
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        click(activity.findViewById(R.id.btn_edit_return));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A new dialog is shown on each return; its OK button carries the btn_shi text.
        assertEquals(activity.getString(R.string.btn_shi),
                ((TextView) dialog.findViewById(R.id.btn_notice_ok)).getText().toString());
        click(dialog.findViewById(R.id.btn_notice_ok));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fontNotOnTheDeviceIsDownloadedWithProgressThenUsed() throws Exception {
        open(picture("pic.png"));
        TextStickerView stickers = activity.findViewById(R.id.text_sticker_panel);
        HorizontalScrollCustomRadioGroup fonts = activity.findViewById(R.id.pic_text_font_selector);
        click(activity.findViewById(R.id.btn_menu_text));
        ((EditText) activity.findViewById(R.id.et_input_text)).setText("Hi");
        click(activity.findViewById(R.id.text_input_bottom_controller).findViewById(R.id.img_btn_ok));
        // The sticker's paint is read by reflection to see which typeface the chosen font applies.
        Paint paint = (Paint) field(only(stickers), "textPaint");
        Typeface before = paint.getTypeface();

        // items: "Default" (id 5), then the five fonts of the server, 21.ttf first
        View font = fonts.getSelectedViewById(6);
        // Index 1 of the font list is the item with id 6, since Default is at index 0.
        FontManager.FontData data = FontManager.getInstance().getAllFontData().get(1);
        assertTrue(data.isNeedDownload());
        assertEquals(View.VISIBLE, font.findViewById(R.id.iv_need_download).getVisibility());

        // Serves the font files from the stubs folder only while the first download runs. It is
        // stopped in finally, so a failed wait still stops the server.
        AppServer server = new AppServer(new File("stubs/appserver/files"), 8089);
        server.start();
        try {
            click(font);
            // Polls until the paint holds a different typeface object, which happens once the
            // download has finished and the font was applied.
            waitFor(() -> paint.getTypeface() != before);
        } finally {
            server.stop();
        }
        assertEquals("100%", ((TextView) font.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(View.GONE, font.findViewById(R.id.iv_need_download).getVisibility());
        assertTrue(font.isSelected());
        assertEquals(View.GONE, font.findViewById(R.id.pb_download).getVisibility());
        assertFalse(data.isNeedDownload());
        // The paint uses the very typeface object held by the font data.
        assertTrue(paint.getTypeface() == data.getTypeface());

        // with the server gone the next one fails: an error, and its badge comes back
        View other = fonts.getSelectedViewById(7);
        // Id 7 is the next server font, at index 2 in the font list.
        click(other);
        String error = activity.getString(R.string.msg_font_file_download_error);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, other.findViewById(R.id.pb_download).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.iv_need_download).getVisibility());
        assertFalse(other.isSelected());
        assertTrue(FontManager.getInstance().getAllFontData().get(2).isNeedDownload());
        // A failed download leaves the sticker on the font that was downloaded before.
        assertTrue(paint.getTypeface() == data.getTypeface());
    }

    // ---------------------------------------------------------------- helpers

    private File picture(String name) throws Exception {
        return picture(tmp.getRoot(), name);
    }

    /**
     * Writes a lossless 200x100 PNG filled with blue into dir and returns the file, which the
     * tests open as the picture to edit.
     */
    private static File picture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the editor the way the album does: startEdit from an activity. */
    private void open(File picture) {
        // startEdit only records the intent on the caller; the editor is built from that intent by
        // hand.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GG.imageEditor.startEdit(caller, picture.getPath());
        activity = Robolectric.buildActivity(PicEditActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        // Runs what the editor posted during setup before the view is looked up.
        idle();
        glView = activity.findViewById(R.id.gl_view);
        // A new editor needs its surface created, so the frame() below calls onSurfaceCreated
        // first.
        surfaceCreated = false;
        frame();
    }

    /** One frame of the GL thread, which Robolectric never runs by itself. */
    private void frame() {
        // The surface is created once per surface; later frames only resize and draw.
        if (!surfaceCreated) {
            glView.onSurfaceCreated(null, null);
            surfaceCreated = true;
        }
        // Passes the view's laid-out size, 320x160 here, as the surface size.
        glView.onSurfaceChanged(null, glView.getWidth(), glView.getHeight());
        glView.onDrawFrame(null);
        // Runs anything the renderer posted back to the main thread.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The download runs on loopj's threads and posts back to the main looper: idle it until done. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Fails the test after 30 s instead of hanging when the condition never comes true.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeps briefly so the download threads can progress, then idles so their callbacks
            // run.
            Thread.sleep(20);
            idle();
        }
    }

    private static void click(View view) {
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails here.
        assertTrue(view.performClick());
        idle();
    }

    /** Draws the view once, as the screen would, so its touch areas follow its box. */
    private static void draw(View view) {
        // Draws into an offscreen bitmap the size of the view; nothing reaches the screen.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // One move at the midpoint comes before the end point, so a view sees more than one step
        // of the drag.
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch because MotionEvent.obtain takes it from a pool.
        // Idling then runs what the touch posted.
        event.recycle();
        idle();
    }

    private static BaseStickerItem only(TextStickerView stickers) {
        // Fails unless the layer holds exactly one sticker, then returns it.
        assertEquals(1, stickers.getBank().size());
        return stickers.getBank().values().iterator().next();
    }

    /** Degrees the sticker is drawn turned by. */
    private static double angle(BaseStickerItem sticker) {
        // For a uniform scale s and rotation a, MSCALE_X is s cos a and MSKEW_Y is s sin a, so
        // atan2 of the two gives a whatever the scale. An unturned sticker gives 0.
        float[] m = new float[9];
        sticker.buildStickerMatrix().getValues(m);
        return Math.toDegrees(Math.atan2(m[android.graphics.Matrix.MSKEW_Y], m[android.graphics.Matrix.MSCALE_X]));
    }

    private static int countPixels(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Exact ARGB match, so antialiased edge pixels of another shade are not counted.
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }

    private List<Object> subscribe() {
        final List<Object> events = new ArrayList<>();
        // Guava's EventBus calls refreshed for each AlbumListRefreshEvent posted; this subscriber
        // is never unregistered here.
        GG.eventBus.register(new Object() {
            @Subscribe
            public void refreshed(AlbumListRefreshEvent event) {
                events.add(event);
            }
        });
        return events;
    }

    /** The lookup, vignette and blur stages of the filter the renderer draws with, in order. */
    @SuppressWarnings("unchecked")
    private List<Class<?>> stages() throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        // Returns an empty list when the renderer's current filter is not a FilterGroup.
        IFilter filter = glView.getCurrentFilter();
        if (filter instanceof FilterGroup) {
            // mFilters is looked up on FilterGroup itself; stages of any other class in the group
            // are skipped.
            for (IFilter stage : (List<IFilter>) field(filter, FilterGroup.class, "mFilters")) {
                if (stage instanceof ImageFilterFive || stage instanceof ImageFilterVignette
                        || stage instanceof ImageFilterGaussianSelectiveBlur) {
                    classes.add(stage.getClass());
                }
            }
        }
        return classes;
    }

    @SuppressWarnings("unchecked")
    private <T> T stage(Class<T> cls) throws Exception {
        // Expects the current filter to be a FilterGroup and returns its first stage of the given
        // class.
        for (IFilter stage : (List<IFilter>) field(glView.getCurrentFilter(), FilterGroup.class, "mFilters")) {
            if (cls.isInstance(stage)) {
                return (T) stage;
            }
        }
        // Fails the test when no stage of that class is drawn.
        throw new AssertionError(cls + " not drawn");
    }

    private static Object field(Object owner, String name) throws Exception {
        // Walks from the runtime class up through its superclasses. The first class that declares
        // the name wins, so a subclass field hides a superclass field of the same name.
        for (Class<?> cls = owner.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                return field(owner, cls, name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    private static Object field(Object owner, Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        // Needed to read private fields.
        field.setAccessible(true);
        return field.get(owner);
    }
}
