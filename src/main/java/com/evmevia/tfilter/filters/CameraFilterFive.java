/*
 * Four-parameter blend filter. It passes a drawable resource id for the second input image to
 * CameraFilterBlend and compiles the two-input vertex shader with a fragment shader that reads
 * intensity, exposure, saturation and contrast uniforms. getGLSLValues resolves each location
 * after the base class's lookups and sends a starting value right away: intensity 1.0, exposure
 * 1.0, saturation 2.0, contrast 1.2. Each setter stores its field and uploads it through setFloat,
 * each getter returns the stored field, and setFilterParams applies all four in one call.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.opengl.GLES20;
import android.support.annotation.DrawableRes;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.finterfaces.IFilterTimeLinkFive;
import com.evmevia.tfilter.gles.GlUtil;

/**
 * 包含强度、曝光度、饱和度和对比度四个参数
 */
public class CameraFilterFive extends CameraFilterBlend implements
        IFilterTimeLinkFive {
    /**
     * 强度
     */
    private float mIntensity;
    /**
     * Like the other location fields, this is valid only for the program handle that getGLSLValues
     * last queried.
     */
    private int mIntensityLocation;
    /**
     * 曝光度
     */
    private float mExposure;
    private int mExposureLocation;
    /**
     * 饱和度
     */
    private float mSaturation;
    private int mSaturationLocation;
    /**
     * 对比度
     */
    private float mContrast;
    private int mContrastLocation;

    public CameraFilterFive(Context context, @DrawableRes int lookupImageResourceId) {
        super(context, lookupImageResourceId);
    }

    @Override
    protected int createProgram(Context context) {
        //使用Blend的使用一个纹理
        return GlUtil.createProgram(context, R.raw.vertex_shader_two_input,
                R.raw.gpuimage_timelink_filter_fragment_shader);
    }

    /**
     * Each location is resolved just before its starting value is sent, because the setter needs
     * it. Moving a setter above its lookup would send the value to the previous or initial
     * location.
     */
    @Override
    protected void getGLSLValues() {
        super.getGLSLValues();
        mIntensityLocation = GLES20.glGetUniformLocation(mProgramHandle,
                "intensity");
        setIntensity(1.0f);
        mExposureLocation = GLES20.glGetUniformLocation(mProgramHandle,
                "exposure");
        setExposure(1.0f);
        mSaturationLocation = GLES20.glGetUniformLocation(mProgramHandle,
                "saturation");
        setSaturation(2.0f);
        mContrastLocation = GLES20.glGetUniformLocation(mProgramHandle,
                "contrast");
        setContrast(1.2f);
    }

    @Override
    public void setIntensity(float intensity) {
        mIntensity = intensity;
        setFloat(mIntensityLocation, mIntensity);
    }

    @Override
    public float getIntensity() {
        return mIntensity;
    }

    @Override
    public void setExposure(float exposure) {
        mExposure = exposure;
        setFloat(mExposureLocation, mExposure);
    }

    @Override
    public float getExposure() {
        return mExposure;
    }

    @Override
    public void setSaturation(float saturation) {
        mSaturation = saturation;
        setFloat(mSaturationLocation, mSaturation);
    }

    @Override
    public float getSaturation() {
        return mSaturation;
    }

    @Override
    public void setContrast(float contrast) {
        mContrast = contrast;
        setFloat(mContrastLocation, mContrast);
    }

    @Override
    public float getContrast() {
        return mContrast;
    }

    /**
     * Goes through each setter in turn, so the cached fields and the uploaded uniforms stay in
     * step.
     */
    @Override
    public void setFilterParams(float intensity, float exposure,
                                float saturation, float contrast) {
        setIntensity(intensity);
        setExposure(exposure);
        setSaturation(saturation);
        setContrast(contrast);
    }

    /**
     * Only delegates to the base release; the four cached values are kept.
     */
    @Override
    public void releaseProgram() {
        super.releaseProgram();
    }
}
