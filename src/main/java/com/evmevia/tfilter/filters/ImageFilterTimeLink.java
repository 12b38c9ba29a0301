/*
 * TimeLink filter chain for still images. Both constructors pass their arguments to
 * CameraFilterTimeLink unchanged. The override of initStartFilter adds an ImageFilter as the start
 * filter and does not call the parent version.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.support.annotation.DrawableRes;

/**
 * TimeLink 滤镜
 */
public class ImageFilterTimeLink extends CameraFilterTimeLink {

    public ImageFilterTimeLink(Context applicationContext, @DrawableRes int lookup) {
        super(applicationContext, lookup);
    }

    public ImageFilterTimeLink(Context applicationContext, @DrawableRes int lookup,
                               boolean useVignette, boolean useBlur, boolean useBeauty, boolean useBrightness) {
        super(applicationContext, lookup, useVignette, useBlur, useBeauty, useBrightness);
    }

    @Override
    protected void initStartFilter(Context applicationContext) {
        addFilter(new ImageFilter(applicationContext));
    }
}
