/*
 * Brightness filter built from the shared vertex shader and a brightness fragment shader. After
 * the base class's uniform lookups, getGLSLValues fetches the "brightness" location and applies
 * the FilterDefine default. setBrightness caches the value and uploads it through setFloat, so
 * getBrightness returns the last value set.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.evmevia.app.camera.R;
import com.evmevia.app.defines.FilterDefine;
import com.evmevia.tfilter.finterfaces.IFilterBrightness;
import com.evmevia.tfilter.gles.GlUtil;

public class CameraFilterBrightness extends CameraFilter implements
        IFilterBrightness {

    private float mBrightness;
    private int mBrightnessLocation;

    public CameraFilterBrightness(Context context) {
        super(context);
    }

    @Override
    protected int createProgram(Context context) {
        return GlUtil.createProgram(context, R.raw.vertex_shader,
                R.raw.gpuimage_brightness_filter_fragment_shader);
    }

    @Override
    protected void getGLSLValues() {
        super.getGLSLValues();
        mBrightnessLocation = GLES20.glGetUniformLocation(mProgramHandle,
                "brightness");
        // The default is sent only after the location lookup, so setFloat is given the location of
        // the current program.
        setBrightnessDefaut();
    }

    @Override
    public void setBrightness(float brightness) {
        mBrightness = brightness;
        setFloat(mBrightnessLocation, mBrightness);
    }

    @Override
    public float getBrightness() {
        return mBrightness;
    }

    @Override
    public void setBrightnessDefaut() {
        setBrightness(
                FilterDefine.BrightnessParamDef_Brightness);
    }
}
