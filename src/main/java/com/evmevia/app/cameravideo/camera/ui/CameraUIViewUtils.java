/*
 * Holds the camera screen's cyclable settings (aspect ratio, face level, flash mode and countdown)
 * as fixed tables of option objects, each paired with the drawable for its toolbar button. One
 * static index per table marks the current choice, so every caller in the process shares the same
 * selection. The getCurrent methods read an index without changing it; the getNext methods advance
 * it with wraparound and return the new entry. Only the ratio cycle also asks GG.cameraCtrl
 * whether the camera accepts the width/height ratio, and it keeps advancing past entries it
 * rejects.
 */
package com.evmevia.app.cameravideo.camera.ui;

import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.camera.composition_line.CompositionLineManager;
import com.evmevia.app.defines.CameraDefine;

public class CameraUIViewUtils {
    /**
     * ratio[0] is the width part and ratio[1] the height part; compositionLine carries the
     * matching CompositionLineManager constant, so the overlay lines can follow the chosen ratio.
     */
    public static class CameraRatio {
        public int[] ratio = new int[2];
        public int btnResId;
        public int compositionLine;

        public CameraRatio(int ratio_w, int ratio_h, int btnResId, int compositionLine) {
            this.ratio[0] = ratio_w;
            this.ratio[1] = ratio_h;
            this.btnResId = btnResId;
            this.compositionLine = compositionLine;
        }
    }

    public static class FaceLevel {
        public int level;
        public int btnResId;

        public FaceLevel(int level, int btnResId) {
            this.level = level;
            this.btnResId = btnResId;
        }
    }

    public static class FlashStatus {
        public int status;
        public int btnResId;

        public FlashStatus(int status, int btnResId) {
            this.status = status;
            this.btnResId = btnResId;
        }
    }

    /**
     * The table pairs 3000 with the 3s drawable and 5000 with the 5s one, so countdown is in
     * milliseconds, and 0 is the "off" entry.
     */
    public static class CountdownSet {
        public int countdown;
        public int btnResId;

        public CountdownSet(int countdown, int btnResId) {
            this.countdown = countdown;
            this.btnResId = btnResId;
        }
    }

    /**
     * The order of entries in each table is the order in which the getNext methods cycle through
     * them.
     */
    private static CameraRatio[] ratios = {new CameraRatio(1, 1, R.drawable.camera_ratio_1_1, CompositionLineManager.RATIO_1_1),
            new CameraRatio(3, 4, R.drawable.camera_ratio_3_4, CompositionLineManager.RATIO_3_4), new CameraRatio(9, 16, R.drawable.camera_ratio_9_16, CompositionLineManager.RATIO_9_16),
            new CameraRatio(16, 9, R.drawable.camera_ratio_film, CompositionLineManager.RATIO_16_9)};
    private static FaceLevel[] faceLevels = {new FaceLevel(0, R.drawable.camera_face_level_none),
            new FaceLevel(2, R.drawable.camera_face_level1),
            new FaceLevel(3, R.drawable.camera_face_level2)};
    private static FlashStatus[] flashStatuses = {new FlashStatus(CameraDefine.CAMERA_FLASH_OFF, R.drawable.camera_photo_flash_off),
            new FlashStatus(CameraDefine.CAMERA_FLASH_AUTO, R.drawable.camera_photo_flash_auto),
            new FlashStatus(CameraDefine.CAMERA_FLASH_ON, R.drawable.camera_photo_flash_on)};
    private static CountdownSet[] countdownSets = {new CountdownSet(0, R.drawable.camera_countdown_off),
            new CountdownSet(3000, R.drawable.camera_countdown_3s),
            new CountdownSet(5000, R.drawable.camera_countdown_5s),
            new CountdownSet(10000, R.drawable.camera_countdown_10s)};
    /**
     * Starts at 1, so before any cycling the current ratio is 3:4, not the first entry 1:1.
     */
    private static int currentRatioIndex = 1;
    private static int currentFaceLevelIndex = 0;
    private static int currentFlashStatusIndex = 0;
    private static int currentCountdownSetIndex = 0;

    public static CameraRatio getCurrentCameraRatio() {
        return ratios[currentRatioIndex];
    }

    public static FaceLevel getCurrentFaceLevel() {
        return faceLevels[currentFaceLevelIndex];
    }

    public static FlashStatus getCurrentFlashStatus() {
        return flashStatuses[currentFlashStatusIndex];
    }

    public static CountdownSet getCurrentCountdownSet() {
        return countdownSets[currentCountdownSetIndex];
    }

    public static CameraRatio getNextCameraRatio() {
        // Increment first, then wrap: at index 3 (16:9) the index becomes 4, which equals the
        // length, so it resets to 0 (1:1).
        if (++currentRatioIndex >= ratios.length) {
            currentRatioIndex = 0;
        }

        // Skip ratios the camera does not support
        int[] ratio = ratios[currentRatioIndex].ratio;
        // The ratio is passed as a float, for example 9/16 = 0.5625. If the camera rejects it, the
        // recursive call advances once more, so the returned entry is always one the camera
        // accepted.
        return GG.cameraCtrl.isCameraEnabled((float) ratio[0] / (float) ratio[1]) ? ratios[currentRatioIndex] : getNextCameraRatio();
    }

    /**
     * Unlike the ratio cycle, face level, flash and countdown wrap without any capability check.
     */
    public static FaceLevel getNextFaceLevel() {
        if (++currentFaceLevelIndex >= faceLevels.length) {
            currentFaceLevelIndex = 0;
        }

        return faceLevels[currentFaceLevelIndex];
    }

    public static FlashStatus getNextFlashStatus() {
        if (++currentFlashStatusIndex >= flashStatuses.length) {
            currentFlashStatusIndex = 0;
        }

        return flashStatuses[currentFlashStatusIndex];
    }

    public static CountdownSet getNextCountdownSet() {
        if (++currentCountdownSetIndex >= countdownSets.length) {
            currentCountdownSetIndex = 0;
        }

        return countdownSets[currentCountdownSetIndex];
    }
}
