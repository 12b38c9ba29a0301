/*
 * Reports GL_TEXTURE_2D and builds its program from the 2D beauty fragment shader, so the parent's
 * filter can sample an ordinary 2D texture such as an uploaded bitmap.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.gles.GlUtil;

public class ImageFilterBeautifyFaceWu extends CameraFilterBeautifyFaceWu {

    /**
     * sampleDistance and level are handed unchanged to the parent.
     */
    public ImageFilterBeautifyFaceWu(Context context, float sampleDistance, float level) {
        super(context, sampleDistance, level);
    }

    @Override
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    @Override
    protected int createProgram(Context context) {
        return GlUtil.createProgram(context, R.raw.vertex_shader,
                R.raw.beautify_face_fragment_shader_2d);
    }
}
