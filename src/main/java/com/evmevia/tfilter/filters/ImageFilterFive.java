/*
 * Image version of CameraFilterFive, which takes a drawable lookup resource id and passes it up
 * unchanged. It samples GL_TEXTURE_2D input and builds its program from the two-input vertex
 * shader and the 2D TimeLink fragment shader.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.opengl.GLES20;
import android.support.annotation.DrawableRes;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.gles.GlUtil;

/**
 * TimeLink专用滤镜 只支持图片的TimeLink滤镜使用
 */
public class ImageFilterFive extends CameraFilterFive {

    public ImageFilterFive(Context applicationContext, @DrawableRes int lookup) {
        super(applicationContext, lookup);
    }

    @Override
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    @Override
    protected int createProgram(Context applicationContext) {
        return GlUtil.createProgram(applicationContext, R.raw.vertex_shader_two_input,
                R.raw.gpuimage_timelink_filter_fragment_shader_2d);
    }
}
