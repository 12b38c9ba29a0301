/*
 * Declares how to set the blur radius and an unblurred circle (radius, centre, edge size) for a
 * selective blur, and how to reset it.
 */
package com.evmevia.tfilter.finterfaces;

import android.graphics.PointF;

/**
 * 高斯模糊接口
 */
public interface IFilterGaussianSelectiveBlur {
    void  setGaussianSelectiveBlur(float blurRadius, float excludeCircleRadius, PointF excludeCirclePoint, float excludeBlurSize);
    void setGaussianSelectiveDefaut();
}
