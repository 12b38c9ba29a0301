/*
 * Builds a chain of stages inside a FilterGroup from constructor flags and forwards parameter
 * calls to whichever stages exist. initStartFilter adds the first stage. Then, in fixed order,
 * come the optional ImageFilterFive lookup blend, brightness, vignette, face beautify and
 * selective Gaussian blur stages. A stage's field is assigned only when that stage is created, and
 * every forwarding method checks its field for null and otherwise does nothing. releaseProgram
 * releases through the group and then clears the lookup, vignette, blur and beautify fields.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.DrawableRes;

import com.evmevia.tfilter.finterfaces.IFilterBeautifyFaceWu;
import com.evmevia.tfilter.finterfaces.IFilterBrightness;
import com.evmevia.tfilter.finterfaces.IFilterGaussianSelectiveBlur;
import com.evmevia.tfilter.finterfaces.IFilterVignette;

public class CameraFilterTimeLink extends FilterGroup implements IFilterBrightness, IFilterVignette, IFilterGaussianSelectiveBlur, IFilterBeautifyFaceWu {
    private ImageFilterFive timeLinkImageFilter = null;
    private ImageFilterVignette vignettefilter = null;
    private ImageFilterBrightness brightnessFilter;
    private ImageFilterBeautifyFaceWu beautifyFaceWu;
    private ImageFilterGaussianSelectiveBlur gaussianSelectiveBlur;
    /**
     * These flags are set once, before init runs. mHasLookup is derived from the resource id
     * instead of being passed in.
     */
    protected boolean mHasVignette, mHasGaussianBlur, mHasBeauty, mHasLookup, mHasBrightness;


    public CameraFilterTimeLink(Context context, @DrawableRes int lookupResId, boolean hasVignette, boolean hasGaussianBlur, boolean hasBeauty, boolean hasBrightness) {
        mHasVignette = hasVignette;
        mHasGaussianBlur = hasGaussianBlur;
        mHasBeauty = hasBeauty;
        // Any non-negative id enables the lookup stage. A negative id such as -1 builds the chain
        // without it.
        mHasLookup = lookupResId >= 0;
        mHasBrightness = hasBrightness;
        init(context, lookupResId);
    }

    public CameraFilterTimeLink(Context context, @DrawableRes int lookupResId) {
        this(context, lookupResId, false, false, false, false);
    }

    /**
     * This is protected so a subclass can supply a different first stage. It runs from the
     * constructor, so an override runs before the subclass's own field initializers.
     */
    protected void initStartFilter(Context context) {
        addFilter(new CameraFilter(context));
    }

    /**
     * 初始化滤镜
     */
    private void init(Context context, @DrawableRes int lookupResId) {
        //先初始化起始滤镜
        initStartFilter(context);
        // The order of the addFilter calls sets the stage order in the group: start, lookup,
        // brightness, vignette, beauty, blur. Reordering these blocks changes the rendered result.
        if (mHasLookup) {
            timeLinkImageFilter = new ImageFilterFive(context, lookupResId);
            addFilter(timeLinkImageFilter);
        }

        if (mHasBrightness) {
            brightnessFilter = new ImageFilterBrightness(context);
            addFilter(brightnessFilter);
        }

        if (mHasVignette) {
            vignettefilter = new ImageFilterVignette(context);
            addFilter(vignettefilter);
        }

        //美颜滤镜
        if (mHasBeauty) {
            beautifyFaceWu = new ImageFilterBeautifyFaceWu(context, 1.0f, 3.0f);
            addFilter(beautifyFaceWu);
        }
        //模糊滤镜
        if (mHasGaussianBlur) {
            gaussianSelectiveBlur = new ImageFilterGaussianSelectiveBlur(context);
            addFilter(gaussianSelectiveBlur);
        }
    }

    /**
     * Overrides only to call the base implementation.
     */
    @Override
    public void setFrameBuffer(int frameBufferId) {
        super.setFrameBuffer(frameBufferId);
    }

    /**
     * This is not an interface method. It forwards the four lookup-stage parameters and drops them
     * silently when the chain was built without a lookup.
     */
    public void setFilterParams(float intensity, float exposure,
                                float saturation, float contrast) {
        if (timeLinkImageFilter != null)
            timeLinkImageFilter.setFilterParams(intensity, exposure, saturation, contrast);
    }

    @Override
    public void setGaussianSelectiveBlur(float blurRadius, float excludeCircleRadius, PointF excludeCirclePoint, float excludeBlurSize) {
        if (gaussianSelectiveBlur != null)
            gaussianSelectiveBlur.setGaussianSelectiveBlur(blurRadius, excludeCircleRadius, excludeCirclePoint, excludeBlurSize);
    }


    @Override
    public void setBrightness(float brightness) {
        if (brightnessFilter != null)
            brightnessFilter.setBrightness(brightness);
    }

    @Override
    public float getBrightness() {
        // Returns 0 when no brightness stage exists, which a caller cannot tell apart from a real
        // brightness of 0.
        return brightnessFilter != null ? brightnessFilter.getBrightness() : 0;
    }

    @Override
    public void setBrightnessDefaut() {
        if (brightnessFilter != null)
            brightnessFilter.setBrightnessDefaut();
    }


    @Override
    public void setBeautyLevel(int level) {
        if (beautifyFaceWu != null)
            beautifyFaceWu.setBeautyLevel(level);
    }

    @Override
    public void setBeautyDefault() {
        if (beautifyFaceWu != null)
            beautifyFaceWu.setBeautyDefault();
    }

    @Override
    public void setVignetteCenter(PointF vignetteCenter) {
        if (vignettefilter != null)
            vignettefilter.setVignetteCenter(vignetteCenter);
    }

    @Override
    public void setVignetteColor(float[] vignetteColor) {
        if (vignettefilter != null)
            vignettefilter.setVignetteColor(vignetteColor);
    }

    @Override
    public void setVignetteStart(float vignetteStart) {
        if (vignettefilter != null)
            vignettefilter.setVignetteStart(vignetteStart);
    }

    @Override
    public void setVignetteEnd(float vignetteEnd) {
        if (vignettefilter != null)
            vignettefilter.setVignetteEnd(vignetteEnd);
    }

    @Override
    public void setVignetteDefaut() {
        if (vignettefilter != null)
            vignettefilter.setVignetteDefaut();
    }

    @Override
    public void setGaussianSelectiveDefaut() {
        if (gaussianSelectiveBlur != null)
            gaussianSelectiveBlur.setGaussianSelectiveDefaut();
    }

    /**
     * The group is released first, and then the four stage references are dropped so that their
     * setters stop forwarding.
     */
    @Override
    public void releaseProgram() {
        super.releaseProgram();
        timeLinkImageFilter = null;
        vignettefilter = null;
        gaussianSelectiveBlur = null;
        beautifyFaceWu = null;
    }


}
