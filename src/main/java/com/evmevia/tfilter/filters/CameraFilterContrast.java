/*
 * Contrast filter. createProgram picks the shader pair, and getGLSLValues fetches the "contrast"
 * uniform after the base lookups and starts it at 1.2. setContrast caches the value and uploads it
 * through setFloat.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.gles.GlUtil;

public class CameraFilterContrast extends CameraFilter {

    private float mContrast;
    private int mContrastLocation;

    public CameraFilterContrast(Context context) {
        super(context);
    }

    @Override
    protected int createProgram(Context context) {
        return GlUtil.createProgram(context, R.raw.vertex_shader,
                R.raw.gpuimage_contrast_filter_fragment_shader);
    }

    @Override
    protected void getGLSLValues() {
        super.getGLSLValues();
        mContrastLocation = GLES20.glGetUniformLocation(mProgramHandle,
                "contrast");
        // Every call to getGLSLValues resets contrast to 1.2 and overwrites any value set earlier.
        setContrast(1.2f);
    }

    public void setContrast(float contrast) {
        mContrast = contrast;
        setFloat(mContrastLocation, mContrast);
    }

    public float getContrast() {
        return mContrast;
    }
}
