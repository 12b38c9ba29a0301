package com.evmevia.tfilter.gles;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.evmevia.tfilter.filters.IFilter;

import java.nio.FloatBuffer;

/**
 * Draws a texture over the whole viewport through the current filter, with an MVP matrix for
 * scale, rotation and flips.
 */
public class FullFrameRect {

    public enum SCREEN_ROTATION {
        LANDSCAPE, VERTICAL, UPSIDEDOWN_LANDSCAPE, UPSIDEDOWN_VERTICAL
    }

    private static final int COORDS_PER_VERTEX = 2;
    private static final int VERTEX_STRIDE = COORDS_PER_VERTEX * 4;
    private static final int TEX_STRIDE = 2 * 4;

    // Triangle strip: bottom-left, bottom-right, top-left, top-right.
    private static final float[] FULL_RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    private static final float[] FULL_RECTANGLE_TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    private final FloatBuffer mVertexBuffer = GlUtil.createFloatBuffer(FULL_RECTANGLE_COORDS);
    private final FloatBuffer mTexCoordBuffer = GlUtil.createFloatBuffer(FULL_RECTANGLE_TEX_COORDS);
    private final int mVertexCount = FULL_RECTANGLE_COORDS.length / COORDS_PER_VERTEX;

    private final float[] mMVPMatrix = new float[16];
    private IFilter mFilter;

    public FullFrameRect(IFilter filter) {
        mFilter = filter;
        Matrix.setIdentityM(mMVPMatrix, 0);
    }

    /**
     * Releases the filter's program when doEglCleanup is true (GL thread only); otherwise the
     * filter is just dropped.
     */
    public void release(boolean doEglCleanup) {
        if (mFilter != null) {
            if (doEglCleanup) {
                mFilter.releaseProgram();
            }
            mFilter = null;
        }
    }

    public IFilter getFilter() {
        return mFilter;
    }

    /**
     * Releases the old filter and draws with the new one from now on. A null filter is ignored
     * and the current one is kept.
     */
    public void changeProgram(IFilter filter) {
        if (filter == null) {
            return;
        }
        if (mFilter != null) {
            mFilter.releaseProgram();
        }
        mFilter = filter;
    }

    /**
     * Creates a texture for the filter's target, e.g. an external OES texture for the camera.
     */
    public int createTexture() {
        return GlUtil.createTexture(mFilter.getTextureTarget());
    }

    /**
     * Creates a 2D texture and uploads the bitmap into it. A null bitmap leaves it empty.
     */
    public int createTexture(Bitmap bitmap) {
        int textureId = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
        if (bitmap != null) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        return textureId;
    }

    public void resetMVPMatrix() {
        Matrix.setIdentityM(mMVPMatrix, 0);
    }

    public void rotateMVPMatrix(float angle, float x, float y, float z) {
        Matrix.rotateM(mMVPMatrix, 0, angle, x, y, z);
    }

    public void scaleMVPMatrix(float x, float y) {
        Matrix.scaleM(mMVPMatrix, 0, x, y, 1f);
    }

    /**
     * Clears the current target, then draws textureId through the filter.
     */
    public void drawFrame(int textureId, float[] texMatrix) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        mFilter.onDraw(mMVPMatrix, mVertexBuffer, 0, mVertexCount, COORDS_PER_VERTEX,
                VERTEX_STRIDE, texMatrix, mTexCoordBuffer, textureId, TEX_STRIDE);
    }
}
