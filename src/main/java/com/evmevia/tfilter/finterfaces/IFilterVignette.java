/*
 * Declares setters for a vignette's centre, colour, start and end values, plus a reset to its
 * default settings.
 */
package com.evmevia.tfilter.finterfaces;

import android.graphics.PointF;

/**
 * 暗角交互接口
 */

public interface IFilterVignette {
    void setVignetteCenter(PointF vignetteCenter);
    void setVignetteColor(float[] vignetteColor);
    void setVignetteStart(float vignetteStart);
    void setVignetteEnd(float vignetteEnd);
    void setVignetteDefaut();
}
