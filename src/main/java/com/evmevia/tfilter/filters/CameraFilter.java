package com.evmevia.tfilter.filters;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.gles.GlUtil;

import java.nio.FloatBuffer;

/**
 * Single-pass filter drawing an external OES (camera) texture unchanged. Base of every filter
 * with one program: subclasses override createProgram and getGLSLValues.
 * The program is built in the constructor, so it must run on a thread with a current GL context.
 */
public class CameraFilter implements IFilter {

    protected int mProgramHandle;

    private int maPositionLoc;
    private int maTextureCoordLoc;
    private int muMVPMatrixLoc;
    private int muTexMatrixLoc;
    private int muInputTextureLoc;

    private int mFrameBuffer;
    protected int mTextureWidth;
    protected int mTextureHeight;
    protected int mSurfaceWidth;
    protected int mSurfaceHeight;

    public CameraFilter(Context context) {
        mProgramHandle = createProgram(context);
        getGLSLValues();
    }

    protected int createProgram(Context context) {
        return GlUtil.createProgram(context, R.raw.vertex_shader, R.raw.fragment_shader_ext);
    }

    /**
     * Looks up the attribute and uniform locations. Subclasses call super first, then fetch
     * their own uniforms.
     */
    protected void getGLSLValues() {
        maPositionLoc = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        maTextureCoordLoc = GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord");
        muMVPMatrixLoc = GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix");
        // -1 for vertex_shader_2d, which has no texture matrix; GL ignores uploads to -1.
        muTexMatrixLoc = GLES20.glGetUniformLocation(mProgramHandle, "uTexMatrix");
        muInputTextureLoc = GLES20.glGetUniformLocation(mProgramHandle, "inputImageTexture");
    }

    @Override
    public int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    /**
     * Draws into frameBuffer when it is not 0; with 0 the framebuffer bound by the caller is used.
     * The framebuffer is left bound after the draw.
     */
    @Override
    public void setFrameBuffer(int frameBuffer) {
        mFrameBuffer = frameBuffer;
    }

    @Override
    public void setTextureSize(int width, int height) {
        mTextureWidth = width;
        mTextureHeight = height;
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    /**
     * Binds texId to target on texture unit texName (a GL_TEXTUREn constant).
     */
    @Override
    public void setTexture(int texName, int texId, int target) {
        GLES20.glActiveTexture(texName);
        GLES20.glBindTexture(target, texId);
    }

    @Override
    public void releaseProgram() {
        GLES20.glDeleteProgram(mProgramHandle);
        mProgramHandle = -1;
    }

    @Override
    public void onDraw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex,
                       int vertexCount, int coordsPerVertex, int vertexStride,
                       float[] texMatrix, FloatBuffer texBuffer, int textureId, int texStride) {
        GLES20.glUseProgram(mProgramHandle);
        if (mFrameBuffer != 0) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureTarget(), textureId);
        GLES20.glUniform1i(muInputTextureLoc, 0);

        GLES20.glUniformMatrix4fv(muMVPMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(muTexMatrixLoc, 1, false, texMatrix, 0);

        GLES20.glEnableVertexAttribArray(maPositionLoc);
        GLES20.glVertexAttribPointer(maPositionLoc, coordsPerVertex, GLES20.GL_FLOAT, false,
                vertexStride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(maTextureCoordLoc);
        GLES20.glVertexAttribPointer(maTextureCoordLoc, 2, GLES20.GL_FLOAT, false,
                texStride, texBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);

        GLES20.glDisableVertexAttribArray(maPositionLoc);
        GLES20.glDisableVertexAttribArray(maTextureCoordLoc);
        GLES20.glBindTexture(getTextureTarget(), 0);
        GLES20.glUseProgram(0);
    }

    /**
     * The uniform setters below upload at once, so they must be called on the GL thread.
     */
    protected void setInteger(int location, int value) {
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glUniform1i(location, value);
    }

    protected void setFloat(int location, float value) {
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glUniform1f(location, value);
    }

    protected void setFloatVec2(int location, float x, float y) {
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glUniform2f(location, x, y);
    }

    protected void setFloatVec3(int location, float[] values) {
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glUniform3fv(location, 1, values, 0);
    }

    protected void setPoint(int location, PointF point) {
        setFloatVec2(location, point.x, point.y);
    }
}
