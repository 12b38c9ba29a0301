/*
 * Declares one call that sets intensity, exposure, saturation and contrast together, plus a getter
 * and setter for each of these four values.
 */
package com.evmevia.tfilter.finterfaces;

/**
 * timelink滤镜5 交互接口
 */

public interface IFilterTimeLinkFive {
    void setFilterParams(float intensity,float exposure,float saturation,float contrast);
    void setContrast(float contrast); // 对比度
    float getContrast();
    void setExposure(float exposure); // 曝光度
    float getExposure();
    void setIntensity(float intensity); // 强度
    float getIntensity();
    void setSaturation(float saturation); // 饱和度
    float getSaturation();
}
