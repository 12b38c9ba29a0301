/*
 * Chooses preview size, picture size and preview fps for the android.hardware.Camera API from the
 * values the device supports, and maps a screen tap to a focus rectangle. The target aspect ratio
 * comes from the static sCameraRatio, which the ratio-based methods read, so it must be set before
 * they are called. A request for an exact size falls back to choosing by ratio: choosePreviewSize
 * falls back through chooseTakePicPreviewSize to getPreviewSize, and choosePictureSize falls back
 * to getPictureSize. For a 16:9 ratio the search runs with 9:16 and the width and height of the
 * chosen size are then swapped. For 1:1, a 3:4 size is found and turned into a square of its
 * height.
 */
package com.evmevia.tfilter.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;

import com.evmevia.app.GG;
import com.evmevia.app.defines.CameraDefine;
import com.evmevia.tfilter.newcamera.CameraController;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraHelper {
    private static final String TAG = "CameraHelper";

    /**
     * Shared target ratio for every ratio-based choice in this class. setVideoCameraPictureSize
     * and setVideoCameraPreviewSize act only on the 1:1, 3:4, 9:16 and 16:9 values.
     */
    public static float sCameraRatio = CameraDefine.CAMERA_DEFAULT_RATE;

    /**
     * The preferred video size is only logged and never applied. Only an exact match of the
     * requested width and height is set here, and anything else falls back to the ratio-based
     * preview size.
     */
    static public void choosePreviewSize(Camera.Parameters parms, int width, int height) {
        Camera.Size ppsfv = null;
        if (CameraController.getInstance().isCameraVideo) {
            ppsfv = parms.getPreferredPreviewSizeForVideo();
        }
        if (ppsfv != null) {
            Log.d(TAG, "Camera preferred preview size for video is " +
                    ppsfv.width + "x" + ppsfv.height);
        }
        for (Camera.Size size : parms.getSupportedPreviewSizes()) {
            if (size.width == width && size.height == height) {
                parms.setPreviewSize(width, height);
                return;
            }
        }

        Log.w(TAG, "Unable to set preview size to " + width + "x" + height);
        chooseTakePicPreviewSize(parms);
    }

    // 在支持的拍照尺寸中查找完全匹配的尺寸，找不到时按比例选择拍照尺寸
    static public void choosePictureSize(Camera.Parameters parms, int width, int height) {
        for (Camera.Size size : parms.getSupportedPictureSizes()) {
            if (size.width == width && size.height == height) {
                parms.setPictureSize(width, height);
                return;
            }
        }

        choosePictureSize(parms);
    }

    static public void chooseTakePicPreviewSize(Camera.Parameters parms) {
        Camera.Size size = CameraHelper.getPreviewSize(parms);
        parms.setPreviewSize(size.width, size.height);
    }

    static public void choosePictureSize(Camera.Parameters parms) {
        // Any exception, including one from a null size when nothing of the ratio exists, is
        // printed, and the picture size stays as it was.
        try {
            List<Camera.Size> list = parms.getSupportedPictureSizes();
            Camera.Size size = CameraHelper.getPictureSize(list, sCameraRatio);
            parms.setPictureSize(size.width, size.height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // For VideoTest
    static public void choosePictureSizeByVideoTest(Camera.Parameters parms) {
        // Uses the chosen preview size as the picture size, so both share one resolution.
        Camera.Size pictureSize = CameraHelper.getPreviewSize(parms);
        parms.setPictureSize(pictureSize.width, pictureSize.height);
    }

    /**
     * Tries the three minimum heights in the order shown, then with isDefault set takes the
     * largest size of the ratio with no minimum. The 16:9 swap changes fields on the returned
     * object.
     */
    public static Camera.Size getPictureSize(List<Camera.Size> list, float ratio) {
        Camera.Size size = getPictureSize(list, ratio, CameraDefine.CAMERA_RATE_PICTURE_WIDTH_1, false);
        if (size == null) {
            size = getPictureSize(list, ratio, CameraDefine.CAMERA_RATE_PICTURE_WIDTH_2, false);
        }
        if (size == null) {
            size = getPictureSize(list, ratio, CameraDefine.CAMERA_RATE_PICTURE_WIDTH_3, false);
        }
        if (size == null) {
            size = getPictureSize(list, ratio, CameraDefine.CAMERA_RATE_PICTURE_WIDTH_3, true);
        }

        if (CameraDefine.equalRate(CameraDefine.CAMERA_RATE_16_9, ratio)) {
            int temp = size.height;
            size.height = size.width;
            size.width = temp;
        }
        return size;
    }

    private static Camera.Size getPictureSize(List<Camera.Size> list, float ratio, int limit, boolean isDefault) {
        // Sorts the list passed in, ascending by height, so the first match in the loop is the
        // smallest qualifying size.
        Collections.sort(list, sizeComparator);

        int i = 0;
        float tempRatio = ratio;
        if (CameraDefine.equalRate(CameraDefine.CAMERA_RATE_16_9, tempRatio)) {
            tempRatio = CameraDefine.CAMERA_RATE_9_16;
        }
        Camera.Size s = null;
        if (isDefault) {
            // 从最大尺寸开始查找比例相同的尺寸，找不到则返回null
            for (i = list.size() - 1; i >= 0; i--) {
                Camera.Size s1 = list.get(i);
                if (CameraDefine.equalRate(s1, tempRatio)) {
                    s = s1;
                    break;
                }
            }
            return s;
        } else {
            // For 1:1, the first 3:4 size with height >= limit becomes a new height×height size
            // made through GG.mCamera; for example, a 3:4 size of height 1080 gives 1080×1080. For
            // any other ratio, the first size of that ratio at or above the limit is returned as
            // it is.
            for (Camera.Size s1 : list) {
                if (CameraDefine.equalRate(tempRatio, CameraDefine.CAMERA_RATE_1_1)) {
                    if (s1.height >= limit && CameraDefine.equalRate(s1, CameraDefine.CAMERA_RATE_3_4)) {
                        s = GG.mCamera.new Size(s1.height, s1.height);
                        Log.i(TAG, "最终设置图片尺寸:w = " + s1.width + "h = " + s1.height);
                        Log.i(TAG, "最终设置图片尺寸_new:w = " + s.width + "h = " + s.height);
                        break;
                    }
                } else {
                    if (s1.height >= limit && CameraDefine.equalRate(s1, tempRatio)) {
                        Log.i(TAG, "最终设置图片尺寸:w = " + s1.width + "h = " + s1.height);
                        s = s1;
                        break;
                    }
                }

                i++;
            }
        }

        if (s == null) {
            if (i >= list.size()) {
                s = null;
            } else {
                s = list.get(i);
            }
        }

        return s;

    }

    /**
     * Fps values are in thousandths, so 30000 means 30 fps. Only fixed ranges (min == max)
     * qualify, tried first at the desired rate and then at 30 fps. If neither exists, nothing is
     * set and the value is guessed from the current range: its fixed value, or half its max, so
     * [15000, 30000] gives 15000.
     */
    static public int chooseFixedPreviewFps(Camera.Parameters parms, int desiredThousandFps) {
        List<int[]> supported = parms.getSupportedPreviewFpsRange();

        for (int[] entry : supported) {
            if ((entry[0] == entry[1]) && (entry[0] == desiredThousandFps)) {
                parms.setPreviewFpsRange(entry[0], entry[1]);
                return entry[0];
            }
        }

        // 找不到期望的帧率时尝试固定30帧
        int fallbackFps = 30000;
        for (int[] entry : supported) {
            if ((entry[0] == entry[1]) && (entry[0] == fallbackFps)) {
                parms.setPreviewFpsRange(entry[0], entry[1]);
                return entry[0];
            }
        }

        int[] tmp = new int[2];
        int guess;

        parms.getPreviewFpsRange(tmp);
        if (tmp[0] == tmp[1]) {
            guess = tmp[0];
        } else {
            guess = tmp[1] / 2;
        }

        Log.d(TAG, "Couldn't find match for " + fallbackFps + ", using " + guess);
        return guess;
    }

    static public Camera.Size getPreviewSize(Camera.Parameters cp) {
        // Tries a minimum height of 1080 and then 720. For ratios other than 1:1, the inner
        // fallback ignores the minimum, so the 720 pass runs only when no size of that ratio
        // exists at all.
        Camera.Size size = getPreviewSize(cp, 1080);
        if (size == null) {
            size = getPreviewSize(cp, 720);
        }

        float rate = sCameraRatio;
        if (CameraDefine.equalRate(CameraDefine.CAMERA_RATE_16_9, rate)) {
            int temp = size.height;
            size.height = size.width;
            size.width = temp;
        }
        return size;
    }

    /**
     * th is the minimum height. In the first pass, i counts the sizes checked, so i equals the
     * list size only when nothing matched.
     */
    private static Camera.Size getPreviewSize(Camera.Parameters cp, int th) {
        List<Camera.Size> list = cp.getSupportedPreviewSizes();
        float rate = sCameraRatio;
        Collections.sort(list, sizeComparator);
        int i = 0;
        float tempRate = rate;
        if (CameraDefine.equalRate(CameraDefine.CAMERA_RATE_16_9, tempRate)) {
            tempRate = CameraDefine.CAMERA_RATE_9_16;
        }

        Camera.Size s = null;
        for (Camera.Size s1 : list) {
            if (CameraDefine.equalRate(tempRate, CameraDefine.CAMERA_RATE_1_1)) {
                if (s1.height >= th && CameraDefine.equalRate(s1, CameraDefine.CAMERA_RATE_3_4)) {
                    s = GG.mCamera.new Size(s1.height, s1.height);
                    Log.i(TAG, "最终设置预览尺寸:w = " + s1.width + "h = " + s1.height);
                    Log.i(TAG, "最终设置预览尺寸_new:w = " + s.width + "h = " + s.height);
                    break;
                }
            } else {
                if (s1.height >= th && CameraDefine.equalRate(s1, tempRate)) {
                    Log.i(TAG, "最终设置预览尺寸:w = " + s1.width + "h = " + s1.height);
                    s = s1;
                    break;
                }
            }
            i++;
        }
        // When nothing matched and the ratio is 1:1, the first size with height >= th, of any
        // ratio, becomes a square. For other ratios the list is re-sorted descending by height and
        // the tallest size of the ratio is taken regardless of th.
        if (i >= list.size()) {
            if (CameraDefine.equalRate(rate, CameraDefine.CAMERA_RATE_1_1)) {
                i = 0;
                for (Camera.Size s1 : list) {
                    if (s1.height >= th) {
                        s = GG.mCamera.new Size(s1.height, s1.height);
                        break;
                    }
                    i++;
                }
            } else {
                Collections.sort(list, sizeComparatorDesc);
                i = 0;
                for (Camera.Size s1 : list) {
                    if (CameraDefine.equalRate(s1, tempRate)) {
                        s = s1;
                        Log.i(TAG, "最终设置预览尺寸:w = " + s1.width + "h = " + s1.height);
                        break;
                    }
                    i++;
                }
            }
        }
        if (s == null) {
            if (i >= list.size()) {
                s = null;
            } else {
                s = list.get(i);
            }
        }

        return s;

    }

    /**
     * Maps the ratio to a target size: 1:1 to 1080×1080, 3:4 to 1280×960, 9:16 to 1920×1080 and
     * 16:9 to 1080×608. Any other ratio leaves the parameters untouched. Exceptions are printed
     * and then ignored.
     */
    public static void setVideoCameraPictureSize(Camera.Parameters cp) {
        try {
            if (CameraDefine.equalRate(sCameraRatio, CameraDefine.CAMERA_RATE_1_1)) {
                CameraHelper.choosePictureSize(cp, 1080, 1080);
            } else if (CameraDefine.equalRate(sCameraRatio, CameraDefine.CAMERA_RATE_3_4)) {
                CameraHelper.choosePictureSize(cp, 1280, 960);
            } else if (CameraDefine.equalRate(sCameraRatio, CameraDefine.CAMERA_RATE_9_16)) {
                CameraHelper.choosePictureSize(cp, 1920, 1080);
            } else if (CameraDefine.equalRate(sCameraRatio, CameraDefine.CAMERA_RATE_16_9)) {
                CameraHelper.choosePictureSize(cp, 1080, 608);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same ratio-to-size table as setVideoCameraPictureSize, but for the preview, whose
     * fallback is the ratio-based getPreviewSize.
     */
    public static void setVideoCameraPreviewSize(Camera.Parameters cp) {
        try {
            if (CameraDefine.equalRate(sCameraRatio, CameraDefine.CAMERA_RATE_1_1)) {
                CameraHelper.choosePreviewSize(cp, 1080, 1080);
            } else if (CameraDefine.equalRate(sCameraRatio, CameraDefine.CAMERA_RATE_3_4)) {
                CameraHelper.choosePreviewSize(cp, 1280, 960);
            } else if (CameraDefine.equalRate(sCameraRatio, CameraDefine.CAMERA_RATE_9_16)) {
                CameraHelper.choosePreviewSize(cp, 1920, 1080);
            } else if (CameraDefine.equalRate(sCameraRatio, CameraDefine.CAMERA_RATE_16_9)) {
                CameraHelper.choosePreviewSize(cp, 1080, 608);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both comparators look only at height, so sizes of equal height compare as equal. Because
     * Collections.sort is stable, such sizes keep their existing relative order.
     */
    private static CameraSizeComparator sizeComparator = new CameraSizeComparator();
    private static CameraSizeComparatorDesc sizeComparatorDesc = new CameraSizeComparatorDesc();

    public static class CameraSizeComparatorDesc implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.height == rhs.height) {
                return 0;
            } else if (lhs.height > rhs.height) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    public static class CameraSizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.height == rhs.height) {
                return 0;
            } else if (lhs.height > rhs.height) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * 根据屏幕点击位置计算相机对焦区域（相机坐标系 -1000 ~ 1000）
     *
     * @param v     预览视图
     * @param left  屏幕的x
     * @param top   屏幕的y
     * @param coef 对焦区域大小的系数
     * @return
     */
    public static Rect calculateTapArea(View v, float left, float top, float coef) {
        // The tap's axes are swapped: the tap's top becomes x, and the view height minus the tap's
        // left becomes y. Each is then scaled into -1000..1000. Example: for a 1000×2000 view,
        // left 500, top 1000 and coef 1, the center is (1000, 500) and the area is 300, giving
        // Rect(850, 350, 1000, 650); clamping at the edge shrinks the width.
        float x = top;
        float y = v.getHeight() - left;

        float focusAreaSize = 300;
        int areaSize = Float.valueOf(focusAreaSize * coef).intValue();
        int centerX = (int) (x / v.getWidth() * 2000 - 1000);
        int centerY = (int) (y / v.getHeight() * 2000 - 1000);
        int l = clamp(centerX - areaSize / 2, -1000, 1000);
        int r = clamp(l + areaSize, -1000, 1000);
        int t = clamp(centerY - areaSize / 2, -1000, 1000);
        int b = clamp(t + areaSize, -1000, 1000);
        return new Rect(l, t, r, b);
    }

    /**
     * Limits x to [min, max]; a value above max returns max and a value below min returns min.
     */
    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }
}
