/*
 * Two-texture version of CameraFilter. The camera frame stays on unit 0. A bitmap decoded from a
 * drawable is uploaded once as a 2D texture and bound to unit 1 around each draw. getGLSLValues
 * points the sampler inputImageTexture2 at unit 1, and releaseProgram deletes the extra texture
 * together with the program.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.support.annotation.DrawableRes;

import com.evmevia.tfilter.gles.GlUtil;

import java.nio.FloatBuffer;

/**
 * Two-input filter: the second input is a 2D texture decoded from a drawable (e.g. a lookup
 * table) and sampled as inputImageTexture2 on texture unit 1.
 */
public class CameraFilterBlend extends CameraFilter {

    private int mExtraTextureId;
    private int mExtraTextureLoc;

    public CameraFilterBlend(Context context, @DrawableRes int drawableId) {
        super(context);
        // Runs after super has built the program, on the same thread with the current GL context.
        mExtraTextureId = loadTexture(context, drawableId);
    }

    @Override
    protected void getGLSLValues() {
        super.getGLSLValues();
        mExtraTextureLoc = GLES20.glGetUniformLocation(mProgramHandle, "inputImageTexture2");
        // Setting the sampler to unit 1 once is enough, because a sampler uniform keeps its value
        // in the program across draws.
        setInteger(mExtraTextureLoc, 1);
    }

    @Override
    public void onDraw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex,
                       int vertexCount, int coordsPerVertex, int vertexStride,
                       float[] texMatrix, FloatBuffer texBuffer, int textureId, int texStride) {
        // Unit 1 is bound before super.onDraw, which switches to unit 0 for the main texture and
        // so leaves this binding in place.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mExtraTextureId);
        super.onDraw(mvpMatrix, vertexBuffer, firstVertex, vertexCount, coordsPerVertex,
                vertexStride, texMatrix, texBuffer, textureId, texStride);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Unit 0 is made active again afterwards so that later texture calls do not land on unit
        // 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void releaseProgram() {
        super.releaseProgram();
        GLES20.glDeleteTextures(1, new int[]{mExtraTextureId}, 0);
        mExtraTextureId = 0;
    }

    /**
     * Decodes without density scaling, so a lookup table keeps its exact pixel size.
     */
    private static int loadTexture(Context context, @DrawableRes int drawableId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId, options);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        int textureId = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
        if (bitmap != null) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmap.recycle();
        }
        // Unbinding and switching back to unit 0 leave no stray binding for the next texture call.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        return textureId;
    }
}
