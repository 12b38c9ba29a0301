/*
 * Vignette filter for 2D images. One constructor relies on CameraFilterVignette's defaults; the
 * other passes a centre point, a colour array and start and end values straight through. It
 * reports GL_TEXTURE_2D and builds its program from the 2D vertex shader and the 2D vignette
 * fragment shader.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.gles.GlUtil;

public class ImageFilterVignette extends CameraFilterVignette {


    public ImageFilterVignette(Context applicationContext) {
        super(applicationContext);
    }


    public ImageFilterVignette(Context applicationContext, PointF vignetteCenter, float[] vignetteColor, float vignetteStart, float vignetteEnd) {
        super(applicationContext, vignetteCenter, vignetteColor, vignetteStart, vignetteEnd);
    }

    @Override
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    @Override
    protected int createProgram(Context applicationContext) {
        return GlUtil.createProgram(applicationContext, R.raw.vertex_shader_2d,
                R.raw.gpuimage_vignette_filter_fragment_shader_2d);
    }
}
