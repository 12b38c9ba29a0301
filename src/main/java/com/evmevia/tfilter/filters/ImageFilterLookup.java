/*
 * LUT filter for still images. The lookup drawable id goes straight to CameraFilterLookup, while
 * this class switches the sampled target to GL_TEXTURE_2D and pairs the two-input vertex shader
 * with the 2D lookup fragment shader.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.opengl.GLES20;
import android.support.annotation.DrawableRes;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.gles.GlUtil;

/**
 * LUT
 */
public class ImageFilterLookup extends CameraFilterLookup {

    public ImageFilterLookup(Context applicationContext, @DrawableRes int lookup) {
        super(applicationContext, lookup);
    }

    @Override
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    @Override
    protected int createProgram(Context applicationContext) {
        return GlUtil.createProgram(applicationContext, R.raw.vertex_shader_two_input,
                R.raw.gpuimage_lookup_filter_fragment_shader_2d);
    }
}
