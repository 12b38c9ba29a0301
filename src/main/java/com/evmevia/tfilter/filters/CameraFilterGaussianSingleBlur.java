package com.evmevia.tfilter.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.gles.GlUtil;

/**
 * One direction of a separable Gaussian blur: horizontal, or vertical when the flag is set.
 * Two of them in a FilterGroup make the full blur.
 */
public class CameraFilterGaussianSingleBlur extends CameraFilter {

    private float mBlurSize;
    private float mBlurRatio;
    private boolean mVertical;
    private int mTexelOffsetLocation;

    /**
     * @param blurSize distance between blur samples, in pixels
     * @param vertical false blurs along x, true along y
     */
    public CameraFilterGaussianSingleBlur(Context context, float blurSize, boolean vertical) {
        super(context);
        mBlurSize = blurSize;
        mVertical = vertical;
        mBlurRatio = 1f;
        updateTexelOffset();
    }

    @Override
    protected int createProgram(Context context) {
        return GlUtil.createProgram(context, R.raw.vertex_shader,
                R.raw.gaussian_single_blur_fragment_shader);
    }

    @Override
    protected void getGLSLValues() {
        super.getGLSLValues();
        mTexelOffsetLocation = GLES20.glGetUniformLocation(mProgramHandle, "texelOffset");
    }

    /**
     * Scales the blur size; 1 keeps the size given to the constructor.
     */
    public void setBlurRatio(float blurRatio) {
        mBlurRatio = blurRatio;
        updateTexelOffset();
    }

    @Override
    public void setTextureSize(int width, int height) {
        boolean changed = width != mTextureWidth || height != mTextureHeight;
        super.setTextureSize(width, height);
        if (changed) {
            updateTexelOffset();
        }
    }

    private void updateTexelOffset() {
        float step = mBlurSize * mBlurRatio;
        if (mVertical) {
            setFloatVec2(mTexelOffsetLocation, 0f, mTextureHeight > 0 ? step / mTextureHeight : 0f);
        } else {
            setFloatVec2(mTexelOffsetLocation, mTextureWidth > 0 ? step / mTextureWidth : 0f, 0f);
        }
    }
}
