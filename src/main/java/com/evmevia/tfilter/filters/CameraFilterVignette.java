/*
 * Vignette filter driven by four uniforms: centre point, RGB colour, start and end. The
 * single-argument constructor fills all four from FilterDefine defaults and delegates to the full
 * constructor, which stores them and pushes each one through its setter. getGLSLValues only
 * resolves the four uniform locations and sends no values itself. setVignetteDefaut rebuilds the
 * default point and colour and reapplies all four.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.evmevia.app.camera.R;
import com.evmevia.app.defines.FilterDefine;
import com.evmevia.tfilter.finterfaces.IFilterVignette;
import com.evmevia.tfilter.gles.GlUtil;

public class CameraFilterVignette extends CameraFilter implements IFilterVignette {
    /**
     * vignette中心点
     */
    private PointF mVignetteCenter;
    private int mVignetteCenterLocation;
    /**
     * vignette颜色值
     */
    private float[] mVignetteColor;
    private int mVignetteColorLocation;
    /**
     * vignette开始
     */
    private float mVignetteStart;
    private int mVignetteStartLocation;
    /**
     * vignette结束
     */
    private float mVignetteEnd;
    private int mVignetteEndLocation;
    /**
     * The colour is built as a three-element R, G, B array to match the vec3 upload in
     * setVignetteColor.
     */
    public CameraFilterVignette(Context context) {
        this(context,
                new PointF(FilterDefine.VignetteParamDef_vignetteCenterPX,
                        FilterDefine.VignetteParamDef_vignetteCenterPY),
                new float[]{FilterDefine.VignetteParamDef_vignetteColorR,
                        FilterDefine.VignetteParamDef_vignetteColorG,
                        FilterDefine.VignetteParamDef_vignetteColorB},
                FilterDefine.VignetteParamDef_vignetteStart,
                FilterDefine.VignetteParamDef_vignetteEnd);
    }

    /**
     * The point and the array are stored by reference, not copied, so a caller that later changes
     * them alters the cached values.
     */
    public CameraFilterVignette(Context context, PointF vignetteCenter, float[] vignetteColor, float vignetteStart, float vignetteEnd) {
        super(context);
        mVignetteCenter = vignetteCenter;
        mVignetteColor = vignetteColor;
        mVignetteStart = vignetteStart;
        mVignetteEnd = vignetteEnd;
        // Sends the starting values through the same setters that are used later, so construction
        // and later changes share one upload path.
        setVignetteCenter(mVignetteCenter);
        setVignetteColor(mVignetteColor);
        setVignetteStart(mVignetteStart);
        setVignetteEnd(mVignetteEnd);
    }

    @Override
    protected int createProgram(Context context) {
        return GlUtil.createProgram(context, R.raw.vertex_shader,
                R.raw.gpuimage_vignette_filter_fragment_shader);
    }

    /**
     * Only resolves locations; the values come from the constructor and the setters.
     */
    @Override
    protected void getGLSLValues() {
        super.getGLSLValues();
        mVignetteCenterLocation = GLES20.glGetUniformLocation(mProgramHandle, "vignetteCenter");
        mVignetteColorLocation = GLES20.glGetUniformLocation(mProgramHandle, "vignetteColor");
        mVignetteStartLocation = GLES20.glGetUniformLocation(mProgramHandle, "vignetteStart");
        mVignetteEndLocation = GLES20.glGetUniformLocation(mProgramHandle, "vignetteEnd");
    }

    @Override
    public void setVignetteCenter(PointF vignetteCenter) {
        mVignetteCenter = vignetteCenter;
        setPoint(mVignetteCenterLocation, mVignetteCenter);
    }

    @Override
    public void setVignetteColor(float[] vignetteColor) {
        mVignetteColor = vignetteColor;
        // The array is sent as a three-component vector, in the R, G, B order that the defaults
        // use.
        setFloatVec3(mVignetteColorLocation, mVignetteColor);
    }

    @Override
    public void setVignetteStart(float vignetteStart) {
        mVignetteStart = vignetteStart;
        setFloat(mVignetteStartLocation, mVignetteStart);
    }

    @Override
    public void setVignetteEnd(float vignetteEnd) {
        mVignetteEnd = vignetteEnd;
        setFloat(mVignetteEndLocation, mVignetteEnd);
    }

    /**
     * Creates a new PointF and colour array on each call, so objects handed to earlier setters are
     * never changed by a reset.
     */
    @Override
    public void setVignetteDefaut() {
        setVignetteCenter(
                new PointF(FilterDefine.VignetteParamDef_vignetteCenterPX,
                        FilterDefine.VignetteParamDef_vignetteCenterPY));
        setVignetteColor(new float[]{FilterDefine.VignetteParamDef_vignetteColorR,
                FilterDefine.VignetteParamDef_vignetteColorG,
                FilterDefine.VignetteParamDef_vignetteColorB});
        setVignetteStart(FilterDefine.VignetteParamDef_vignetteStart);
        setVignetteEnd(FilterDefine.VignetteParamDef_vignetteEnd);
    }
}
