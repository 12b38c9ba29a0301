/*
 * Owns an offscreen render target: a colour texture of the given size, a framebuffer and a 16-bit
 * depth renderbuffer, all created in the constructor on the thread that holds the GL context. The
 * attachments are made only in bind(), which also sets the viewport and checks completeness, so
 * bind() has to run before drawing into this target. The two unbind helpers just rebind whatever
 * ids the caller saved, such as 0 for the default framebuffer.
 */
package com.evmevia.tfilter.filters;

import android.opengl.GLES20;

import com.evmevia.tfilter.gles.GlUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * 用于离屏渲染 输入输出渲染结果
 */

public class RenderBuffer {
    private int texId=0;
    private int renderBufferId=0;
    private int frameBufferId=0;
    private int textureTarget=0;
    private int width;
    private int height;
    private int activeTexUnit=0;
    /**
     * 通过宽度和高度获取texure
     */
    public RenderBuffer(int width, int height, int textureTarget, int activeTexUnit) {

        this.width = width;
        this.height = height;
        this.activeTexUnit=activeTexUnit;
        this.textureTarget=textureTarget;
        int[] genbuf = new int[1];

        // Selects the texture unit first, so any bind done while creating the texture lands on
        // that unit.
        GLES20.glActiveTexture(this.activeTexUnit);
        texId = GlUtil.createTexture(textureTarget);

        // Zero-filled RGBA buffer at four bytes per pixel: 1280 by 720 gives 3,686,400 bytes. It
        // sizes the upload and gives the texture defined all-zero content.
        IntBuffer tb = ByteBuffer
                .allocateDirect(width * height * 4)
                .order(ByteOrder.nativeOrder())
                .asIntBuffer();
        //创建纹理
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width,
                height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, tb);

        GLES20.glTexParameterf(this.textureTarget, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR);
        GLES20.glTexParameterf(this.textureTarget, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        GLES20.glTexParameteri(this.textureTarget, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(this.textureTarget, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);

        //创建离屏引用
        GLES20.glGenFramebuffers(1, genbuf, 0);
        // genbuf is reused for both ids, so each id is copied out right after its generate call.
        frameBufferId = genbuf[0];
        // Leaves this framebuffer and, below, the renderbuffer bound after construction; no
        // attachment is made here.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);

        //关联RenderBuffer
        GLES20.glGenRenderbuffers(1, genbuf, 0);
        renderBufferId = genbuf[0];
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderBufferId);
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER,
                GLES20.GL_DEPTH_COMPONENT16, width, height);

    }

    public int getTexId() {
        return texId;
    }

    public int getRenderBufferId() {
        return renderBufferId;
    }

    public int getFrameBufferId() {
        return frameBufferId;
    }

    public int getTextureTarget() {
        return textureTarget;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getActiveTexUnit() {
        return activeTexUnit;
    }


    /**
     * 切换到该FrameBuffer
     */
    public void bind(){
        // The viewport matches the texture size, so drawing covers the whole target.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texId, 0);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderBufferId);

        // Throws rather than render into an incomplete target; the status code is appended to the
        // message.
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw new RuntimeException("Framebuffer not complete, status="
                    + status);
        }
    }


    /**
     * Despite the name, this binds the given id; pass 0 to return to the default framebuffer.
     */
    public void unbindFrameBufer(int frameBufferId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
    }

    /**
     * Binds the given id on this buffer's target; 0 unbinds the target on the active unit.
     */
    public void unbindTexture(int textId) {
        GLES20.glBindTexture(getTextureTarget(), textId);
    }

}
