/*
 * Reuses CameraFilter's drawing for still images, changing only the texture target to
 * GL_TEXTURE_2D and the program to one built from the 2D vertex and fragment shaders.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.gles.GlUtil;

public class ImageFilter extends CameraFilter {

    public ImageFilter(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }
    @Override
    protected int createProgram(Context applicationContext) {
        return GlUtil.createProgram(applicationContext, R.raw.vertex_shader_2d, R.raw.fragment_shader_2d);
    }
}
