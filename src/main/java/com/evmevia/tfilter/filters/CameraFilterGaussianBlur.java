/*
 * Chains two single-blur passes in a FilterGroup, the first built with the flag false and the
 * second with true, both using blurSize.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;

public class CameraFilterGaussianBlur extends FilterGroup {
    public CameraFilterGaussianBlur(Context context, float blurSize) {
        addFilter(new CameraFilterGaussianSingleBlur(context, blurSize, false));

        addFilter(new ImageFilterGaussianSingleBlur(context, blurSize, true));
    }
}
