/*
 * Filters one bitmap off screen. render makes a pbuffer EGL context current on the calling thread,
 * and draw uploads the bitmap, applies the preview's parameters, draws into a framebuffer texture
 * of the bitmap's size and reads the pixels back. render's finally block tears down the EGL
 * context, surface and thread state whether draw returns a bitmap, returns null or throws. render
 * is synchronized, so one instance never runs two renders at once.
 */
package com.evmevia.tfilter.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.evmevia.tfilter.filters.FilterManager;
import com.evmevia.tfilter.filters.FilterParamOpration;
import com.evmevia.tfilter.filters.IFilter;
import com.evmevia.tfilter.finterfaces.IFilterCreated;
import com.evmevia.tfilter.gles.FrameBufferObject;
import com.evmevia.tfilter.gles.FullFrameRect;
import com.evmevia.tfilter.gles.GlUtil;

import java.nio.IntBuffer;
import java.util.List;

/**
 * 离屏渲染图片：draws a Bitmap through FilterManager.getImageFilter in its own EGL context
 * (a pbuffer on the calling thread) and reads the result back at the bitmap's size.
 */
public class ImageRenderer {
    private static final String TAG = "ImageRenderer";

    private final Context mContext;
    /**
     * Called with each newly built filter, before any size or parameter is set on it.
     */
    private final IFilterCreated mFilterCreated;

    /**
     * @param filterCreated told about each filter once built, to configure it; may be null
     */
    public ImageRenderer(Context context, IFilterCreated filterCreated) {
        mContext = context;
        mFilterCreated = filterCreated;
    }

    /**
     * @param previewParams the preview's parameters (brightness, blur, beauty, rotation, flips);
     *                      may be null
     * @return the filtered picture, or null when no GL context or filter could be made
     */
    public synchronized Bitmap render(Bitmap source, List<Integer> filterTypes,
                                      FilterParamOpration previewParams) {
        // The pbuffer, the framebuffer texture, the viewport and the readback all use this size,
        // so the result has the source's dimensions.
        int width = source.getWidth();
        int height = source.getHeight();

        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (display == null || display == EGL14.EGL_NO_DISPLAY
                || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            Log.e(TAG, "no EGL display");
            return null;
        }
        int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        EGLContext context = null;
        EGLSurface surface = null;
        // Every return from here on still runs the finally block.
        try {
            // At most one config is asked for; numConfigs is checked because the call can succeed
            // with no match.
            if (!EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0)
                    || numConfigs[0] < 1 || configs[0] == null) {
                Log.e(TAG, "no EGL config");
                return null;
            }
            // The context shares with none (EGL_NO_CONTEXT), so every texture and program that
            // draw makes lives only in it.
            context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
            if (context == null || context == EGL14.EGL_NO_CONTEXT
                    || surface == null || surface == EGL14.EGL_NO_SURFACE
                    || !EGL14.eglMakeCurrent(display, surface, surface, context)) {
                Log.e(TAG, "no EGL context");
                return null;
            }
            return draw(source, width, height, filterTypes, previewParams);
        } finally {
            // Unbinding comes first, since EGL defers destroying a surface or context while it is
            // current.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            if (surface != null) {
                EGL14.eglDestroySurface(display, surface);
            }
            if (context != null) {
                EGL14.eglDestroyContext(display, context);
            }
            EGL14.eglReleaseThread();
        }
    }

    private Bitmap draw(Bitmap source, int width, int height, List<Integer> filterTypes,
                        FilterParamOpration previewParams) {
        IFilter filter = FilterManager.getImageFilter(filterTypes, mContext);
        if (filter == null) {
            Log.e(TAG, "no filter for " + filterTypes);
            return null;
        }
        if (mFilterCreated != null) {
            mFilterCreated.filterCreated(filter);
        }
        FullFrameRect fullFrame = new FullFrameRect(filter);
        int textureId = fullFrame.createTexture(source);

        // The picture is drawn at its own size with the preview's parameters. Bitmap rows go
        // top-down and glReadPixels reads bottom-up, so no flip is needed to come out upright.
        FilterParamOpration params = new FilterParamOpration(true);
        // Without preview parameters, the defaults of the freshly made FilterParamOpration apply.
        if (previewParams != null) {
            previewParams.cloneJustParams(params);
        }
        params.initFullRect(fullFrame);
        params.setTextureSize(width, height);
        params.setSurfaceSize(width, height);
        params.setFilterParams(true);
        params.setMvpScale(FilterParamOpration.SCREEN_FIT);

        FrameBufferObject frameBuffer = new FrameBufferObject();
        // Empty RGBA texture as the color attachment; the FrameBufferObject owns it and deletes it
        // on release.
        frameBuffer.bindTexture(GlUtil.createTexture(GLES20.GL_TEXTURE_2D, GLES20.GL_RGBA, null,
                width, height));
        filter.setTextureSize(width, height);
        filter.setSurfaceSize(width, height);
        // A nonzero target makes a FilterGroup draw its last filter into this framebuffer at
        // texture size; the viewport below covers filters that set none.
        filter.setFrameBuffer(frameBuffer.getFrameBufferId());
        GLES20.glViewport(0, 0, width, height);

        // Identity, since a plain uploaded bitmap needs no texture transform.
        float[] texMatrix = new float[16];
        Matrix.setIdentityM(texMatrix, 0);
        fullFrame.drawFrame(textureId, texMatrix);
        filter.setFrameBuffer(0);

        // One int per pixel; glReadPixels reads the framebuffer still bound after the draw, which
        // is the offscreen one.
        IntBuffer pixels = IntBuffer.allocate(width * height);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.copyPixelsFromBuffer(pixels);

        // Deletes the framebuffer and its texture, then the source texture, then the filter's
        // program.
        frameBuffer.release();
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        fullFrame.release(true);
        return result;
    }
}
