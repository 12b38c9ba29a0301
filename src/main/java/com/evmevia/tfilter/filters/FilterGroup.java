package com.evmevia.tfilter.filters;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Chain of filters. Every filter but the last draws into an offscreen buffer at texture size,
 * which the next one samples as a 2D texture. Only the first filter sees the input texture and
 * its texture matrix, and only the last one gets the MVP matrix.
 */
public class FilterGroup implements IFilter {

    private final List<IFilter> mFilters = new ArrayList<>();
    /**
     * One buffer, or two used in turn. Created at draw time, when the texture size is known.
     */
    private RenderBuffer[] mRenderBuffers;
    private final float[] mIdentityMatrix = new float[16];

    private int mFrameBuffer;
    private int mTextureWidth;
    private int mTextureHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    public FilterGroup() {
        Matrix.setIdentityM(mIdentityMatrix, 0);
    }

    public void addFilter(IFilter filter) {
        mFilters.add(filter);
    }

    /**
     * Target of the last filter: 0 draws to the screen at surface size, anything else to that
     * framebuffer at texture size.
     */
    @Override
    public void setFrameBuffer(int frameBuffer) {
        mFrameBuffer = frameBuffer;
    }

    @Override
    public void setTextureSize(int width, int height) {
        mTextureWidth = width;
        mTextureHeight = height;
        for (IFilter filter : mFilters) {
            filter.setTextureSize(width, height);
        }
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        for (IFilter filter : mFilters) {
            filter.setSurfaceSize(width, height);
        }
    }

    /**
     * Goes to the first filter, the only one that samples the group's input.
     */
    @Override
    public void setTexture(int texName, int texId, int target) {
        if (!mFilters.isEmpty()) {
            mFilters.get(0).setTexture(texName, texId, target);
        }
    }

    @Override
    public int getTextureTarget() {
        return mFilters.isEmpty() ? GLES20.GL_TEXTURE_2D : mFilters.get(0).getTextureTarget();
    }

    @Override
    public void releaseProgram() {
        for (IFilter filter : mFilters) {
            filter.releaseProgram();
        }
        mFilters.clear();
        releaseRenderBuffers();
    }

    @Override
    public void onDraw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex,
                       int vertexCount, int coordsPerVertex, int vertexStride,
                       float[] texMatrix, FloatBuffer texBuffer, int textureId, int texStride) {
        int count = mFilters.size();
        if (count == 0) {
            return;
        }
        if (count > 1) {
            prepareRenderBuffers(Math.min(2, count - 1));
        }

        int inputTexture = textureId;
        float[] inputTexMatrix = texMatrix;
        for (int i = 0; i < count - 1; i++) {
            RenderBuffer buffer = mRenderBuffers[i % mRenderBuffers.length];
            buffer.bind();
            mFilters.get(i).onDraw(mIdentityMatrix, vertexBuffer, firstVertex, vertexCount,
                    coordsPerVertex, vertexStride, inputTexMatrix, texBuffer, inputTexture,
                    texStride);
            inputTexture = buffer.getTexId();
            inputTexMatrix = mIdentityMatrix;
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        if (mFrameBuffer == 0) {
            GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        } else {
            GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);
        }
        mFilters.get(count - 1).onDraw(mvpMatrix, vertexBuffer, firstVertex, vertexCount,
                coordsPerVertex, vertexStride, inputTexMatrix, texBuffer, inputTexture,
                texStride);
    }

    private void prepareRenderBuffers(int bufferCount) {
        if (mRenderBuffers != null && mRenderBuffers.length == bufferCount
                && mRenderBuffers[0].getWidth() == mTextureWidth
                && mRenderBuffers[0].getHeight() == mTextureHeight) {
            return;
        }
        releaseRenderBuffers();
        mRenderBuffers = new RenderBuffer[bufferCount];
        for (int i = 0; i < mRenderBuffers.length; i++) {
            mRenderBuffers[i] = new RenderBuffer(mTextureWidth, mTextureHeight,
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE0);
        }
    }

    private void releaseRenderBuffers() {
        if (mRenderBuffers == null) {
            return;
        }
        for (RenderBuffer buffer : mRenderBuffers) {
            GLES20.glDeleteFramebuffers(1, new int[]{buffer.getFrameBufferId()}, 0);
            GLES20.glDeleteRenderbuffers(1, new int[]{buffer.getRenderBufferId()}, 0);
            GLES20.glDeleteTextures(1, new int[]{buffer.getTexId()}, 0);
        }
        mRenderBuffers = null;
    }
}
