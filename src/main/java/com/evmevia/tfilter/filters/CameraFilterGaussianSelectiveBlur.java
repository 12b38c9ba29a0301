package com.evmevia.tfilter.filters;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.evmevia.app.camera.R;
import com.evmevia.app.defines.FilterDefine;
import com.evmevia.tfilter.finterfaces.IFilterGaussianSelectiveBlur;
import com.evmevia.tfilter.gles.GlUtil;

/**
 * Blurs everything outside a circle and keeps the inside sharp, with a soft edge between.
 * The circle center is in 0..1 texture coordinates; its radius and edge width are fractions of
 * half the texture diagonal.
 */
public class CameraFilterGaussianSelectiveBlur extends CameraFilter implements
        IFilterGaussianSelectiveBlur {

    private float mBlurRadius;
    private float mExcludeCircleRadius;
    private PointF mExcludeCirclePoint;
    private float mExcludeBlurSize;

    private int mBlurStepLocation;
    private int mCircleScaleLocation;
    private int mExcludeCirclePointLocation;
    private int mExcludeCircleRadiusLocation;
    private int mExcludeBlurSizeLocation;

    public CameraFilterGaussianSelectiveBlur(Context context) {
        super(context);
        setGaussianSelectiveDefaut();
    }

    @Override
    protected int createProgram(Context context) {
        return GlUtil.createProgram(context, R.raw.vertex_shader,
                R.raw.gaussian_selective_blur_fragment_shader);
    }

    @Override
    protected void getGLSLValues() {
        super.getGLSLValues();
        mBlurStepLocation = GLES20.glGetUniformLocation(mProgramHandle, "blurStep");
        mCircleScaleLocation = GLES20.glGetUniformLocation(mProgramHandle, "circleScale");
        mExcludeCirclePointLocation = GLES20.glGetUniformLocation(mProgramHandle,
                "excludeCirclePoint");
        mExcludeCircleRadiusLocation = GLES20.glGetUniformLocation(mProgramHandle,
                "excludeCircleRadius");
        mExcludeBlurSizeLocation = GLES20.glGetUniformLocation(mProgramHandle,
                "excludeBlurSize");
    }

    /**
     * @param blurRadius          blur radius in pixels
     * @param excludeCircleRadius radius of the sharp circle
     * @param excludeCirclePoint  center of the sharp circle
     * @param excludeBlurSize     width of the soft edge inside the circle border
     */
    @Override
    public void setGaussianSelectiveBlur(float blurRadius, float excludeCircleRadius,
                                         PointF excludeCirclePoint, float excludeBlurSize) {
        mBlurRadius = blurRadius;
        mExcludeCircleRadius = excludeCircleRadius;
        mExcludeCirclePoint = excludeCirclePoint;
        mExcludeBlurSize = excludeBlurSize;
        updateBlurStep();
        setPoint(mExcludeCirclePointLocation, mExcludeCirclePoint);
        setFloat(mExcludeCircleRadiusLocation, mExcludeCircleRadius);
        setFloat(mExcludeBlurSizeLocation, mExcludeBlurSize);
    }

    @Override
    public void setGaussianSelectiveDefaut() {
        setGaussianSelectiveBlur(FilterDefine.BlurParamDef_blurRadius,
                FilterDefine.BlurParamDef_excludeCircleRadius,
                new PointF(FilterDefine.BlurParamDef_excludeCirclePointX,
                        FilterDefine.BlurParamDef_excludeCirclePointY),
                FilterDefine.BlurParamDef_excludeBlurSize);
    }

    @Override
    public void setTextureSize(int width, int height) {
        boolean changed = width != mTextureWidth || height != mTextureHeight;
        super.setTextureSize(width, height);
        if (changed) {
            updateBlurStep();
            updateCircleScale();
        }
    }

    /**
     * The shader samples a 5x5 grid, so two grid steps reach the blur radius.
     */
    private void updateBlurStep() {
        float step = mBlurRadius / 2f;
        setFloatVec2(mBlurStepLocation,
                mTextureWidth > 0 ? step / mTextureWidth : 0f,
                mTextureHeight > 0 ? step / mTextureHeight : 0f);
    }

    /**
     * Maps texture coordinates to fractions of half the diagonal, so the circle stays round
     * whatever the aspect ratio.
     */
    private void updateCircleScale() {
        if (mTextureWidth <= 0 || mTextureHeight <= 0) {
            return;
        }
        float halfDiagonal = (float) Math.sqrt((double) mTextureWidth * mTextureWidth
                + (double) mTextureHeight * mTextureHeight) / 2f;
        setFloatVec2(mCircleScaleLocation, mTextureWidth / halfDiagonal,
                mTextureHeight / halfDiagonal);
    }
}
