/*
 * Lookup blend filter. It passes a drawable resource id for the second input to CameraFilterBlend
 * and compiles the two-input vertex shader with a lookup fragment shader. After the base lookups,
 * getGLSLValues fetches the "intensity" uniform and starts it at 1.0. setIntensity caches the
 * value and uploads it through setFloat.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.opengl.GLES20;
import android.support.annotation.DrawableRes;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.gles.GlUtil;

public class CameraFilterLookup extends CameraFilterBlend {
    private float mIntensity;
    private int mIntensityLocation;

    public CameraFilterLookup(Context context, @DrawableRes int lookupImageResourceId) {
        super(context, lookupImageResourceId);
    }

    @Override
    protected int createProgram(Context context) {
        //使用Blend的使用一个纹理
        return GlUtil.createProgram(context, R.raw.vertex_shader_two_input,
                R.raw.gpuimage_lookup_filter_fragment_shader);
    }

    @Override
    protected void getGLSLValues() {
        super.getGLSLValues();
        mIntensityLocation = GLES20.glGetUniformLocation(mProgramHandle,
                "intensity");
        // Every call to getGLSLValues resets intensity to 1.0 and overwrites any earlier value.
        setIntensity(1.0f);
    }

    public void setIntensity(float intensity) {
        mIntensity = intensity;
        setFloat(mIntensityLocation, mIntensity);
    }

    public float getIntensity() {
        return mIntensity;
    }
}
