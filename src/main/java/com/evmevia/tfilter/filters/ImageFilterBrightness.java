/*
 * Brightness filter for still images: it keeps CameraFilterBrightness behaviour but binds
 * GL_TEXTURE_2D and builds its program from the general vertex shader with a 2D brightness
 * fragment shader.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.gles.GlUtil;

public class ImageFilterBrightness extends CameraFilterBrightness {
    public ImageFilterBrightness(Context context) {
        super(context);
    }

    @Override
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }
    @Override
    protected int createProgram(Context context) {
        return GlUtil
                .createProgram(context
                        , R.raw.vertex_shader
                        , R.raw.gpuimage_brightness_filter_fragment_shader_2d);
    }
}
