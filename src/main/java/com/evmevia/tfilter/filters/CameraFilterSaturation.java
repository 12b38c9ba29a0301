/*
 * Saturation filter. createProgram picks the shader pair, and getGLSLValues fetches the
 * "saturation" uniform after the base lookups and starts it at 2.0. setSaturation caches the value
 * and uploads it through setFloat.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.gles.GlUtil;

public class CameraFilterSaturation extends CameraFilter {

    private float mSaturation;
    private int mSaturationLocation;

    public CameraFilterSaturation(Context context) {
        super(context);
    }

    @Override
    protected int createProgram(Context context) {
        return GlUtil.createProgram(context, R.raw.vertex_shader,
                R.raw.gpuimage_saturation_filter_fragment_shader);
    }

    @Override
    protected void getGLSLValues() {
        super.getGLSLValues();
        mSaturationLocation = GLES20.glGetUniformLocation(mProgramHandle,
                "saturation");
        // Every call to getGLSLValues resets saturation to 2.0 and overwrites any value set
        // earlier.
        setSaturation(2.0f);
    }

    public void setSaturation(float saturation) {
        mSaturation = saturation;
        setFloat(mSaturationLocation, mSaturation);
    }

    public float getSaturation() {
        return mSaturation;
    }
}
