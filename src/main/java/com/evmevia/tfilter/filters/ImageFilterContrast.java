/*
 * Adapts the camera contrast filter to ordinary 2D textures. The texture target becomes
 * GL_TEXTURE_2D, and the program is built from the plain vertex shader with the 2D contrast
 * fragment shader; everything else is inherited.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.gles.GlUtil;

/**
 * 对比度
 */
public class ImageFilterContrast extends CameraFilterContrast {

    public ImageFilterContrast(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    @Override
    protected int createProgram(Context applicationContext) {
        return GlUtil.createProgram(applicationContext, R.raw.vertex_shader,
                R.raw.gpuimage_contrast_filter_fragment_shader_2d);
    }
}
