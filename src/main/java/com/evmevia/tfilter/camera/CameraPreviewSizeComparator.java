/*
 * Orders camera sizes by width, narrowest first, by subtracting the right width from the left.
 */
package com.evmevia.tfilter.camera;

import android.hardware.Camera;

import java.util.Comparator;

public class CameraPreviewSizeComparator implements Comparator<Camera.Size> {
    @Override
    public int compare(Camera.Size lhs, Camera.Size rhs) {
        return lhs.width - rhs.width;
    }
}
