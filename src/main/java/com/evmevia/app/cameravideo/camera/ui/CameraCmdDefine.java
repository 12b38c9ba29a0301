package com.evmevia.app.cameravideo.camera.ui;

/**
 * Command codes that the views in this package pass as the first argument of
 * IMenuItemClickListener.onItemClicked. Every value must stay distinct, and none may fall inside
 * the filter or composition line ranges below.
 */
public class CameraCmdDefine {
    // == System ==
    public final static int CMD_SYS_OPTIONS = 101;                  // Show system options.
    public final static int CMD_VIDEO_DURATION_OPTIONS = 102;       // Show video duration(Max time) options.
    public final static int CMD_CAMERA_FLIP = 103;                  // Flip camera

    // == Set camera prem ==
    public final static int CMD_SET_FILTER = 201;                   // Set Camera filter
    public final static int CMD_SET_CAMERA_RATIO = 202;             // Set Camera ratio.
    public final static int CMD_SET_BLUR = 203;                     // Set focus blur type.
    /**
     * CameraFocusBlurView sends this with a copied float[3] of x, y and radius, read through its
     * PARAMS_INDEX_* constants.
     */
    public final static int CMD_SET_BLUR_PARAMS = 204;              // Set focus blur params.
    public final static int CMD_SET_VIGNETTING = 205;               // Set vignetting effect or without.
    public final static int CMD_SET_FACE_LEVEL = 206;               // Set face level.
    public final static int CMD_SET_FLASH = 207;                    // Set camera flash on/off.
    public final static int CMD_SET_COUNTDOWN = 208;                // Set camera count down.
    public final static int CMD_SET_BRIGHTNESS = 209;               // Set camera brightness.
    public final static int CMD_SET_VIDEO_DURATION = 210;           // Set camera video max duration.
    public final static int CMD_SHOW_BRIGHTNESS_BAR = 211;          // Show brightness bar.
    /**
     * Codes 201 to 220 run without gaps, so a new code here must not reuse one of them.
     */
    public final static int CMD_SHOW_MORE = 212;               // Show more options.

    // == Click event ==
    public final static int CMD_SHOW_ABOUT = 213;           // Show about page.
    public final static int CMD_FOCUS_BLUR = 214;           // Focus blur


    // == Gesture ==
    // Left to right
    public final static int CMD_TOUCH_L2R = 215;            // Touch screen from left to right.
    // Right to left
    public final static int CMD_TOUCH_R2L = 216;            // Touch screen from right to left.
    // Top to bottom
    public final static int CMD_TOUCH_T2B = 217;            // Touch screen from top to bottom.
    // Bottom to top
    public final static int CMD_TOUCH_B2T = 218;            // Touch screen from bottom to top.


    public final static int CMD_CHANGE_COMPOSITION_LINE = 219;
    public final static int CMD_SHOW_COMPOSITION_LINE_TIPS = 220;

    // == CAMERA ==
    // Set camera work mode.
    public final static int CMD_SELECTED_PHOTO_MODE = 301;          // Selected photo mode.
    public final static int CMD_SELECTED_VIDEO_MODE = 302;          // Selected video mode.

    public final static int CMD_ALBUM = 303;                        // View album
    public final static int CMD_COMPOSITION_LINE = 304;             // Open composition lines panel.
    public final static int CMD_TAKE_PHOTO = 305;                   // Camera Take a photo.
    public final static int CMD_RANDOM_PHOTO_FILTER = 306;          // Camera Selected a photo filter randomly.
    public final static int CMD_OPEN_PHOTO_FILTERS = 307;           // Camera open photo filters window.
    public final static int CMD_RANDOM_VIDEO_FILTER = 308;          // Video Selected a video filter randomly.
    public final static int CMD_OPEN_VIDEO_FILTERS = 309;           // Video open video filters window.
    public final static int CMD_VIDEO_SCREENSHOT = 310;             // Video generate a screenshot.

    public final static int CMD_DISCARD_VIDEO = 311;                // Discard video.
    public final static int CMD_SAVE_VIDEO = 312;                   // Save video.
    public final static int CMD_TAKE_VIDEO = 313;                   // Begin record video.


    // 1001-1300取滤镜
    public static final int CMD_FIRST_FILTER = 1001;
    /**
     * Inclusive range of 300 codes (1001 to 1300). Anything between the two bounds is treated as a
     * filter slot, so other commands must stay outside it.
     */
    public final static int CMD_LAST_FILTER = 1300;

    /**
     * Starts right after CMD_LAST_FILTER so the two ranges never overlap. It holds 100 codes, 1301
     * to 1400 inclusive.
     */
    public final static int CMD_FIRST_COMPOSITION_LINE = 1301;
    public final static int CMD_LAST_COMPOSITION_LINE = 1400;
}
