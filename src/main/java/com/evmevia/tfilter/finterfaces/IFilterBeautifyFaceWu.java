/*
 * Declares a level setter and a reset to default values for a face smoothing filter.
 */
package com.evmevia.tfilter.finterfaces;

/**
 * 磨皮滤镜接口
 */

public interface IFilterBeautifyFaceWu {
    void setBeautyLevel(int level);
    void setBeautyDefault();

}
