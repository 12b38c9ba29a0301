/*
 * Saturation filter for 2D images. It inherits CameraFilterSaturation and changes only the texture
 * target, which becomes GL_TEXTURE_2D, and the program, which is built from the plain vertex
 * shader and the 2D saturation fragment shader.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.gles.GlUtil;

/**
 * 饱合度
 */
public class ImageFilterSaturation extends CameraFilterSaturation {

    public ImageFilterSaturation(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    @Override
    protected int createProgram(Context applicationContext) {
        return GlUtil.createProgram(applicationContext, R.raw.vertex_shader,
                R.raw.gpuimage_saturation_filter_fragment_shader_2d);
    }
}
