/*
 * Orders camera sizes by width, widest first, by subtracting the left width from the right.
 */
package com.evmevia.tfilter.camera;

import android.hardware.Camera;

import java.util.Comparator;

public class CameraPictureSizeComparator implements Comparator<Camera.Size> {
    @Override
    public int compare(Camera.Size lhs, Camera.Size rhs) {
        return rhs.width - lhs.width;
    }
}
