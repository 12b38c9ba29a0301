/*
 * Declares get, set and reset to default for a filter's brightness value.
 */
package com.evmevia.tfilter.finterfaces;

// 亮度滤镜交互接口
public interface IFilterBrightness{
    void setBrightness(float brightness);
    float getBrightness();
    void setBrightnessDefaut();
}
