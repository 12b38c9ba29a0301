/*
 * Holds the display transform state for one FullFrameRect (surface, texture and original sizes,
 * rotation, flips, MVP scale) together with pending filter parameters. Setters store a fresh array
 * in an mNew* field and request a render. setFilterParams later pushes to the live filter only the
 * groups whose array reference differs from the last applied one, or all of them when forced.
 * setMvpScale turns the sizes, rotation and flips into the FullFrameRect's MVP matrix.
 * initFullRect must come before getBrightness, setFilterParams or setMvpScale can do any work.
 */
package com.evmevia.tfilter.filters;

import android.graphics.PointF;

import com.evmevia.tfilter.finterfaces.IFilterBeautifyFaceWu;
import com.evmevia.tfilter.finterfaces.IFilterBrightness;
import com.evmevia.tfilter.finterfaces.IFilterGaussianSelectiveBlur;
import com.evmevia.tfilter.finterfaces.IFilterVignette;
import com.evmevia.tfilter.gles.FullFrameRect;
import com.evmevia.tfilter.widget.AutoFitGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜mvp、滤镜参数等操作
 */

public class FilterParamOpration implements IFilterBrightness, IFilterGaussianSelectiveBlur,IFilterBeautifyFaceWu {
    /**
     * Scale modes for setMvpScale; SCREEN_STRETCH has no case there and so keeps both scales at 1.
     */
    public static final int SCREEN_FIT = 0;
    public static final int SCREEN_STRETCH = 1;
    public static final int SCREEN_FILL = 2;
    public static final int SCREEN_CENTER = 3;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Current texture size used for aspect calculations; redraw overwrites it, swapping the
     * original width and height on quarter turns.
     */
    private int mIncomingWidth;
    private int mIncomingHeight;

    private AutoFitGLSurfaceView surfaceView;

    private FullFrameRect mFullFrameBlit;

    /**
     * Unrotated content size, used as the source for redraw when rotation changes.
     */
    private int mOrignalWidth;
    private int mOrignalHeight;

    /**
     * 原始保存的滤镜参数值
     */
    private float[] mBrightnessParams = null;
    /**
     * Last applied values, compared by reference with the mNew* arrays in setParams to decide
     * whether the filter needs updating.
     */
    private float[] mVignetteParams = null;
    private float[] mGaussianParams = null;
    private int[] mBeautifParams = null;
    /**
     * 最新的滤镜值参数
     */
    private float[] mNewBrightnessParams = null;
    /**
     * Pending values; null means the filter should be set to its default on the next setParams.
     */
    private float[] mNewVignetteParams = null;
    private float[] mNewGaussianParams = null;
    private int[] mNewBeautifParams = null;

    /**
     * True for camera drawing: reDrawFilter then requests no render, and setDefault leaves Y
     * unflipped.
     */
    private boolean isCameraDraw;
    public List<Integer> filterTypes;
    /**
     * Step counter for rotateLeft and rotateRight, kept between 0 and 360 in steps of 90.
     */
    private int curAngle = 0;
    /**
     * x,y轴是否翻转，在 ZYX 轴中，只要有2次翻转，则恢复到默认位置
     */
    private boolean mXfilp = false;
    private boolean mYflip = false;

    /**
     * Angle passed to rotateMVPMatrix and checked by the flip methods to tell whether the axes are
     * swapped.
     */
    private int zRotationAngle = 0;
    private float mMvpScaleX = 1f;
    private float mMvpScaleY = 1f;

    public FilterParamOpration(boolean isCameraDraw) {
        this.isCameraDraw = isCameraDraw;
    }

    public FilterParamOpration() {
        this(false);
    }

    public void initSurface(AutoFitGLSurfaceView surface) {
        this.surfaceView = surface;
    }

    public void initFullRect(FullFrameRect fullRect) {
        this.mFullFrameBlit = fullRect;
    }

    public void setTextureSize(int width, int height) {
        this.mIncomingWidth = width;
        this.mIncomingHeight = height;
    }

    public void setSurfaceSize(int width, int height) {
        this.mSurfaceWidth = width;
        this.mSurfaceHeight = height;
    }

    public void setmOrignaSize(int orignalWidth, int orignalHeight) {
        this.mOrignalWidth = orignalWidth;
        this.mOrignalHeight = orignalHeight;
    }

    public int getTextureWidth() {
        return mIncomingWidth;
    }

    public int getTextureHeight() {
        return mIncomingHeight;
    }

    public int getSurfaceWigth() {
        return mSurfaceWidth;
    }

    public int getSurfaceHeight() {
        return mSurfaceHeight;
    }

    public int getOrignalWidth() {
        return mOrignalWidth;
    }

    public int getOrignalHeight() {
        return mOrignalHeight;
    }

    public float getMvpScaleX() {
        return mMvpScaleX;
    }

    public float getMvpScaleY() {
        return mMvpScaleY;
    }

    public AutoFitGLSurfaceView getSurfaceView() {
        return surfaceView;
    }

//===========================滤镜参数设置=======================================

    /**
     * 美白
     */
    @Override
    public void setBeautyLevel(int value) {
        // A new array is made on every call, so the reference always differs from the applied one
        // and setParams pushes it even if the level is unchanged.
        mNewBeautifParams = new int[1];
        mNewBeautifParams[0] = value;
        reDrawFilter();
    }

    /**
     * 美白：默认值
     */
    @Override
    public void setBeautyDefault() {
        new Throwable("don't call, use filter params");
    }


    @Override
    public void setBrightness(float brightness) {
        mNewBrightnessParams = new float[1];
        mNewBrightnessParams[0] = brightness;
        reDrawFilter();
    }

    @Override
    public float getBrightness() {
        // Reads from the live filter rather than from stored params; returns 0 when the current
        // filter has no brightness stage.
        IFilter filter = mFullFrameBlit.getFilter();
        if (filter instanceof IFilterBrightness) {
            return ((IFilterBrightness) filter).getBrightness();
        }
        return 0;
    }

    @Override
    public void setBrightnessDefaut() {
        new Throwable("don't call, use filter params");
    }


    @Override
    public void setGaussianSelectiveBlur(float blurRadius, float excludeCircleRadius, PointF excludeCirclePoint, float excludeBlurSize) {
        // Array layout is [centerX, centerY, blurRadius, excludeCircleRadius, excludeBlurSize];
        // setParams reads it back in the same order.
        mNewGaussianParams = new float[5];
        mNewGaussianParams[0] = excludeCirclePoint.x;
        mNewGaussianParams[1] = excludeCirclePoint.y;

        mNewGaussianParams[2] = blurRadius;
        mNewGaussianParams[3] = excludeCircleRadius;

        mNewGaussianParams[4] = excludeBlurSize;
        reDrawFilter();
    }


    @Override
    public void setGaussianSelectiveDefaut() {
        new Throwable("don't call, use filter params");
    }

    /**
     * 设置滤镜的参数值
     *
     * @param isForce 是否强制，只要调用就生效
     */
    public void setFilterParams(boolean isForce) {
        IFilter filter = mFullFrameBlit.getFilter();
        setParams(isForce, filter);
    }

    private void setParams(boolean isForce, IFilter filter) {
        // Each group is pushed only if the filter implements that interface and the pending
        // reference differs from the applied one. A reset to null after values were applied
        // therefore triggers the default setter, while null with null is skipped unless forced.
        if (filter instanceof IFilterBrightness && (mBrightnessParams != mNewBrightnessParams || isForce)) {
            if (mNewBrightnessParams == null) {
                ((IFilterBrightness) filter).setBrightnessDefaut();
            } else {
                ((IFilterBrightness) filter).setBrightness(mNewBrightnessParams[0]);
            }
            mBrightnessParams = mNewBrightnessParams;
        }

        if (filter instanceof IFilterVignette && (mVignetteParams != mNewVignetteParams || isForce)) {
            IFilterVignette vignette = ((IFilterVignette) filter);
            if (mNewVignetteParams == null) {
                vignette.setVignetteDefaut();
            } else {
                // Vignette array layout is [centerX, centerY, start, end].
                vignette.setVignetteCenter(new PointF(mNewVignetteParams[0], mNewVignetteParams[1]));
                vignette.setVignetteStart(mNewVignetteParams[2]);
                vignette.setVignetteEnd(mNewVignetteParams[3]);
            }
            mVignetteParams = mNewVignetteParams;
        }

        if (filter instanceof IFilterGaussianSelectiveBlur && (mGaussianParams != mNewGaussianParams || isForce)) {
            IFilterGaussianSelectiveBlur gaussian = ((IFilterGaussianSelectiveBlur) filter);
            if (mNewGaussianParams == null) {
                gaussian.setGaussianSelectiveDefaut();
            } else {
                PointF point = new PointF(mNewGaussianParams[0], mNewGaussianParams[1]);
                gaussian.setGaussianSelectiveBlur(mNewGaussianParams[2], mNewGaussianParams[3], point, mNewGaussianParams[4]);
            }
            mGaussianParams = mNewGaussianParams;
        }

        if (filter instanceof IFilterBeautifyFaceWu && (mBeautifParams != mNewBeautifParams || isForce)) {
            IFilterBeautifyFaceWu beautify = ((IFilterBeautifyFaceWu) filter);
            if (mNewBeautifParams == null) {
                beautify.setBeautyDefault();
            } else {
                beautify.setBeautyLevel(mNewBeautifParams[0]);
            }
            mBeautifParams = mNewBeautifParams;
        }
    }

    public void setMvpScale(int scaleMode) {
        mMvpScaleX = 1.f;
        mMvpScaleY = 1.f;
        if (mFullFrameBlit != null) {
            mMvpScaleY = 1.f;
            mMvpScaleX = 1.f;
            // actualRatio compares the surface aspect with the texture aspect. For a 1080x1920
            // surface and a 1920x1080 texture it is 1166400/3686400 ≈ 0.316. FIT then sets scaleY
            // to 0.316, and FILL sets scaleX to about 3.16. The division is in float, so zero
            // sizes give Infinity or NaN rather than an exception.
            float actualRatio = (float) (mSurfaceWidth * mIncomingHeight) / (mSurfaceHeight * mIncomingWidth);
            switch (scaleMode) {
                case SCREEN_FIT:

                    if (actualRatio > 1) {
                        mMvpScaleX = 1 / actualRatio;
                    } else if (actualRatio < 1) {
                        mMvpScaleY = actualRatio;
                    }
                    break;
                case SCREEN_CENTER:
                    // Center shows the texture at its pixel size relative to the surface, so a
                    // texture half the surface width gets scaleX 0.5.
                    mMvpScaleX = (float) mIncomingWidth / mSurfaceWidth;
                    mMvpScaleY = (float) mIncomingHeight / mSurfaceHeight;
                    break;
                case SCREEN_FILL:
                    if (actualRatio > 1) {
                        mMvpScaleY = actualRatio;
                    } else if (actualRatio < 1) {
                        mMvpScaleX = 1 / actualRatio;
                    }
                    break;
                default:
                    break;
            }
            // The matrix is reset before rotation and scale are applied, so each call rebuilds it
            // from the current fields.
            mFullFrameBlit.resetMVPMatrix();
            mFullFrameBlit.rotateMVPMatrix(zRotationAngle, 0, 0, 1);
            float scalex = 1f, scaley = 1f;
            // Flips are folded into the scale sign, so a flipped axis gets a factor of -1 times
            // its aspect scale.
            if (mXfilp) {
                scalex = -1f;
            }
            if (mYflip) {
                scaley = -1f;
            }
            mFullFrameBlit.scaleMVPMatrix(scalex * mMvpScaleX, scaley * mMvpScaleY);
        }
    }

    public void setDefault() {
        this.mXfilp = false;
        // Non-camera drawing defaults to a Y flip, while camera drawing starts unflipped.
        if (isCameraDraw) {
            this.mYflip = false;
        } else {
            this.mYflip = true;
        }
        curAngle = 0;
        zRotationAngle = 0;
        // Pending params become null, so the next setParams restores filter defaults, and rotation
        // 0 makes redraw use the original size.
        resetFilterParams();
        setCurrentRotation();
    }

    private void resetFilterParams() {
        mNewBrightnessParams = null;
        mNewVignetteParams = null;
        mNewGaussianParams = null;
        mNewBeautifParams = null;
    }

    public void setCurrentRotation() {
        setzRotationAngle(getzRotationAngle());
    }


    /**
     * 获取Z轴旋转角度
     */
    public int getzRotationAngle() {
        return zRotationAngle;
    }


    public void rotateLeft() {
        // Left rotation steps 90→180→270→360 and then wraps to 90. The stored angle never returns
        // to 0, which is why setzRotationAngle treats 360 like 0.
        if (curAngle == 360) {
            curAngle = 0;
        }
        curAngle = curAngle + 90;
        setzRotationAngle(curAngle);
    }

    public void rotateRight() {
        // Right rotation from 0 first becomes 360 and then 270, so the sequence runs
        // 270→180→90→0→270.
        if (curAngle == 0) {
            curAngle = 360;
        }
        curAngle = curAngle - 90;
        setzRotationAngle(curAngle);
    }

    /**
     * 旋转角度
     *
     * @param angle
     */

    public void setzRotationAngle(int angle) {
        zRotationAngle = angle;
        // Quarter turns (±90, ±270) swap the original width and height, and half and full turns
        // keep them. Other values, such as 45, update the angle without calling redraw.
        if (Math.abs(angle) == 90) {
            redraw(mOrignalHeight, mOrignalWidth);
        }
        if (Math.abs(angle) == 270) {
            redraw(mOrignalHeight, mOrignalWidth);
        }
        if (Math.abs(angle) == 180) {
            redraw(mOrignalWidth, mOrignalHeight);
        }

        if (Math.abs(angle) == 360 || this.zRotationAngle == 0) {
            redraw(mOrignalWidth, mOrignalHeight);
        }
    }

    /**
     * 重绘
     *
     * @param width
     * @param height
     */
    public void redraw(int width, int height) {
        // 尺寸未变时不会触发重新布局，需要主动请求重绘
        boolean isDraw = mIncomingWidth == width && height == mIncomingHeight;
        mIncomingWidth = width;
        mIncomingHeight = height;
        if (surfaceView != null) {
            // A changed aspect ratio lets the view relayout, and an unchanged one relies on the
            // explicit render request below.
            surfaceView.setAspectRatio(mIncomingWidth, mIncomingHeight);
            surfaceView.invalidate();
        }
        if (isDraw) {
            reDrawFilter();
        }
    }

    /**
     * 设置是否翻转
     *
     * @param isRedraw
     */
    public void setFlipX(boolean isRedraw) {
        int angle = Math.abs(zRotationAngle);
        // At a quarter turn the screen's horizontal axis lies along the content's other axis, so
        // the opposite flag is toggled. The matrix itself changes only when setMvpScale runs next.
        if (angle == 90 || angle == 270) {
            mYflip = !mYflip;
        } else {
            mXfilp = !mXfilp;
        }
        if (isRedraw) {
            reDrawFilter();
        }

    }

    public void setFlipY(boolean isRedraw) {
        int angle = Math.abs(zRotationAngle);
        if (angle == 90 || angle == 270) {
            mXfilp = !mXfilp;
        } else {
            mYflip = !mYflip;
        }
        if (isRedraw) {
            reDrawFilter();
        }
    }

    public void setFlipForSave() {
        // Toggles the same flag that setFlipY would, without requesting a render. Because it is a
        // toggle, a save call followed by setFlipForResume at the same angle restores the original
        // flags.
        int angle = Math.abs(zRotationAngle);
        if (angle == 90 || angle == 270) {
            mXfilp = !mXfilp;
        } else {
            mYflip = !mYflip;
        }
    }

    public void setFlipForResume() {
        int angle = Math.abs(zRotationAngle);
        if (angle == 90 || angle == 270) {
            mXfilp = !mXfilp;
        } else {
            mYflip = !mYflip;
        }
    }

    public void reDrawFilter() {
        // Camera drawing issues no render request here, and a missing surface view is skipped.
        if (isCameraDraw)
            return;
        if (surfaceView != null) {
            this.surfaceView.requestRender();
        }
    }

    public FilterParamOpration clone(FullFrameRect fullFrameRect, AutoFitGLSurfaceView surface, boolean isCameraDraw) {
        // The copy gets its own rect, surface and camera flag. Param arrays are shared by
        // reference, so its next unforced setFilterParams skips any group whose applied and
        // pending arrays already match.
        FilterParamOpration paramOpration = new FilterParamOpration(isCameraDraw);
        paramOpration.initFullRect(fullFrameRect);
        paramOpration.initSurface(surface);
        cloneJustParams(paramOpration);
        return paramOpration;
    }

    /**
     * The filterTypes list is not copied.
     */
    public void cloneJustParams(FilterParamOpration other){
        if(other == null)
            return;
        // Each field is copied only when it differs, which leaves other with the same values as a
        // plain assignment would.
        if(other.mSurfaceWidth != this.mSurfaceWidth){
            other.mSurfaceWidth = this.mSurfaceWidth ;
        }
        if(other.mSurfaceHeight != this.mSurfaceHeight){
            other.mSurfaceHeight = this.mSurfaceHeight ;
        }
        if(other.mIncomingWidth != this.mIncomingWidth){
            other.mIncomingWidth = this.mIncomingWidth ;
        }
        if(other.mIncomingHeight != this.mIncomingHeight){
            other.mIncomingHeight = this.mIncomingHeight ;
        }
        if(other.mOrignalWidth != this.mOrignalWidth){
            other.mOrignalWidth = this.mOrignalWidth ;
        }
        if(other.mOrignalHeight != this.mOrignalHeight){
            other.mOrignalHeight = this.mOrignalHeight ;
        }
        if(other.mBeautifParams != this.mBeautifParams){
            other.mBeautifParams = this.mBeautifParams ;
        }
        if(other.mBrightnessParams != this.mBrightnessParams){
            other.mBrightnessParams = this.mBrightnessParams ;
        }
        if(other.mGaussianParams != this.mGaussianParams){
            other.mGaussianParams = this.mGaussianParams ;
        }
        if(other.mVignetteParams != this.mVignetteParams){
            other.mVignetteParams = this.mVignetteParams ;
        }
        if(other.mNewBeautifParams != this.mNewBeautifParams){
            other.mNewBeautifParams = this.mNewBeautifParams ;
        }
        if(other.mNewBrightnessParams != this.mNewBrightnessParams){
            other.mNewBrightnessParams = this.mNewBrightnessParams ;
        }
        if(other.mNewGaussianParams != this.mNewGaussianParams){
            other.mNewGaussianParams = this.mNewGaussianParams ;
        }
        if(other.mNewVignetteParams != this.mNewVignetteParams){
            other.mNewVignetteParams = this.mNewVignetteParams ;
        }
        if(other.curAngle != this.curAngle){
            other.curAngle = this.curAngle ;
        }
        if(other.mXfilp != this.mXfilp){
            other.mXfilp = this.mXfilp ;
        }
        if(other.mYflip != this.mYflip){
            other.mYflip = this.mYflip ;
        }
        if(other.zRotationAngle != this.zRotationAngle){
            other.zRotationAngle = this.zRotationAngle ;
        }
        if(other.mMvpScaleX != this.mMvpScaleX){
            other.mMvpScaleX = this.mMvpScaleX ;
        }
        if(other.mMvpScaleY != this.mMvpScaleY){
            other.mMvpScaleY = this.mMvpScaleY ;
        }
    }


    public void release() {
        // After release, setMvpScale no longer changes any matrix because mFullFrameBlit is null.
        this.mFullFrameBlit = null;
    }

    public void updateFilter(List<Integer> filterTypes) {
        // Keeps a copy of the list, so later changes to the caller's list do not reach this
        // object; null stays null.
        List<Integer> newFilters = null;
        if (filterTypes != null) {
            newFilters = new ArrayList<>();
            newFilters.addAll(filterTypes);
        }
        this.filterTypes = newFilters;

    }
}
