package com.evmevia.tfilter.gles;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Offscreen target with a 2D texture as its color attachment.
 */
public class FrameBufferObject {
    private static final String TAG = "FrameBufferObject";

    private int mFrameBufferId;
    private int mTextureId;

    /**
     * Attaches textureId as color attachment 0 and leaves the framebuffer bound. The texture is
     * owned from now on and deleted by release.
     */
    public void bindTexture(int textureId) {
        if (mFrameBufferId == 0) {
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            mFrameBufferId = ids[0];
        }
        mTextureId = textureId;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.w(TAG, "framebuffer incomplete, status=" + status);
        }
    }

    public int getFrameBufferId() {
        return mFrameBufferId;
    }

    /**
     * Binds the default framebuffer, then deletes the framebuffer and its texture.
     */
    public void release() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (mFrameBufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBufferId}, 0);
            mFrameBufferId = 0;
        }
        if (mTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            mTextureId = 0;
        }
    }
}
