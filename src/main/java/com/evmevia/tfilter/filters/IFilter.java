/*
 * Contract every filter in this package meets: it takes framebuffer, texture and surface sizes and
 * a texture binding, draws with caller-supplied matrices and buffers, reports its texture target,
 * and frees its program.
 */
package com.evmevia.tfilter.filters;

import java.nio.FloatBuffer;

/**
 * 滤镜基类
 */

public interface IFilter {

    void setFrameBuffer(int frameBuffer);

    void setTextureSize(int width, int height);

    void setSurfaceSize(int width, int height);

    /**
     * 设置纹理
     */
    void setTexture(int texName, int texId, int target);

    /**
     * 释放程序
     */
    void releaseProgram();

    /**
     * 绘制
     */
    void onDraw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex,
                int vertexCount, int coordsPerVertex, int vertexStride,
                float[] texMatrix, FloatBuffer texBuffer, int textureId, int texStride);

    int getTextureTarget();


}
