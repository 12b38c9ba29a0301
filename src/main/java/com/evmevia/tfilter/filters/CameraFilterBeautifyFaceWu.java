/*
 * Skin-smoothing filter that runs its own fragment shader on top of CameraFilter. The base
 * constructor builds the program and looks up the locations. This constructor then stores the
 * sample distance and uploads texelSize and beautyLevel. After that, setTextureSize uploads
 * texelSize again only when the size changes.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.evmevia.app.camera.R;
import com.evmevia.app.defines.FilterDefine;
import com.evmevia.tfilter.finterfaces.IFilterBeautifyFaceWu;
import com.evmevia.tfilter.gles.GlUtil;

/**
 * Skin smoothing: an edge-preserving blur mixed over the image, plus a light whitening. Both
 * grow with the level, 0 (off) to MAX_LEVEL.
 */
public class CameraFilterBeautifyFaceWu extends CameraFilter implements IFilterBeautifyFaceWu {

    private static final int MAX_LEVEL = 5;

    private float mSampleDistance;

    private int mTexelSizeLocation;
    private int mBeautyLevelLocation;

    /**
     * @param sampleDistance distance between neighbouring samples, in pixels
     * @param level          beauty level, 0 to MAX_LEVEL
     */
    public CameraFilterBeautifyFaceWu(Context context, float sampleDistance, float level) {
        super(context);
        // Stored after super, whose getGLSLValues has already filled in the uniform locations that
        // updateTexelSize needs.
        mSampleDistance = sampleDistance;
        // At construction the texture size is still 0, so this uploads (0, 0) until setTextureSize
        // supplies a size.
        updateTexelSize();
        setBeautyLevel((int) level);
    }

    @Override
    protected int createProgram(Context context) {
        return GlUtil.createProgram(context, R.raw.vertex_shader,
                R.raw.beautify_face_fragment_shader);
    }

    @Override
    protected void getGLSLValues() {
        super.getGLSLValues();
        mTexelSizeLocation = GLES20.glGetUniformLocation(mProgramHandle, "texelSize");
        mBeautyLevelLocation = GLES20.glGetUniformLocation(mProgramHandle, "beautyLevel");
    }

    @Override
    public void setBeautyLevel(int level) {
        // Level 5 gives 1.0 and level 2 gives 0.4; the shader receives the level as a fraction of
        // MAX_LEVEL.
        setFloat(mBeautyLevelLocation, (float) level / MAX_LEVEL);
    }

    @Override
    public void setBeautyDefault() {
        setBeautyLevel(FilterDefine.BeautyParamDef_Level);
    }

    @Override
    public void setTextureSize(int width, int height) {
        // Compared before super overwrites the stored size.
        boolean changed = width != mTextureWidth || height != mTextureHeight;
        super.setTextureSize(width, height);
        if (changed) {
            updateTexelSize();
        }
    }

    private void updateTexelSize() {
        setFloatVec2(mTexelSizeLocation,
                mTextureWidth > 0 ? mSampleDistance / mTextureWidth : 0f,
                mTextureHeight > 0 ? mSampleDistance / mTextureHeight : 0f);
    }
}
