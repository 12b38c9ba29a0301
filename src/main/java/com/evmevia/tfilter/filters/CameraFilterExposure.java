/*
 * Exposure filter. createProgram picks the shader pair, and getGLSLValues fetches the "exposure"
 * uniform after the base lookups and starts it at 1.0. setExposure caches the value and uploads it
 * through setFloat.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.gles.GlUtil;

public class CameraFilterExposure extends CameraFilter {

    private float mExposure;
    private int mExposureLocation;

    public CameraFilterExposure(Context context) {
        super(context);
    }

    @Override
    protected int createProgram(Context context) {
        return GlUtil.createProgram(context, R.raw.vertex_shader,
                R.raw.gpuimage_exposure_filter_fragment_shader);
    }

    @Override
    protected void getGLSLValues() {
        super.getGLSLValues();
        mExposureLocation = GLES20.glGetUniformLocation(mProgramHandle,
                "exposure");
        // Every call to getGLSLValues resets exposure to 1.0 and overwrites any value set earlier.
        setExposure(1.0f);
    }

    public void setExposure(float exposure) {
        mExposure = exposure;
        setFloat(mExposureLocation, mExposure);
    }

    public float getExposure() {
        return mExposure;
    }
}
