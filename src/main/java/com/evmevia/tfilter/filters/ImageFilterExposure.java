/*
 * Exposure counterpart for still images. It keeps CameraFilterExposure's behaviour but reports
 * GL_TEXTURE_2D as its texture target and compiles the 2D exposure fragment shader against the
 * plain vertex shader.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.gles.GlUtil;

/**
 * 曝光
 */
public class ImageFilterExposure extends CameraFilterExposure {

    public ImageFilterExposure(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    @Override
    protected int createProgram(Context applicationContext) {
        return GlUtil.createProgram(applicationContext, R.raw.vertex_shader,
                R.raw.gpuimage_exposure_filter_fragment_shader_2d);
    }
}
