/*
 * Builds the GL filter object for a list of integer filter type codes, using either the image
 * (TImage) or camera (TCamera) class family. A null or empty list gives the plain pass-through
 * filter. A single type gives one dedicated filter, and two or more give a combined TimeLink
 * filter that is switched on by boolean flags. The first type the config manager reports as a
 * lookup filter supplies the FilterVo whose name is resolved to a drawable id. If a non-original
 * lookup's drawable id resolves below zero, the whole build returns null.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evmevia.app.GG;
import com.evmevia.app.cameravideo.filters.FilterConfigManager;
import com.evmevia.app.cameravideo.filters.FilterVo;
import com.evmevia.app.defines.FilterDefine;
import com.evmevia.app.utils.Utils;
import com.evmevia.tfilter.finterfaces.IFilterTimeLinkFive;

import java.util.List;

public class FilterManager {

    /**
     * 私有构造，不能实例化。
     */
    private FilterManager() {
    }


    /**
     * Chooses the class family getFilter builds: TImage picks the Image* classes and TCamera picks
     * the Camera* classes.
     */
    public enum ShaderType {
        TImage, TCamera
    }

    public static IFilter getCameraFilter(List<Integer> filterTypes, Context applicationContext) {
        return getFilter(filterTypes, applicationContext, ShaderType.TCamera);
    }

    public static IFilter getImageFilter(List<Integer> filterTypes, Context applicationContext) {
        return getFilter(filterTypes, applicationContext, ShaderType.TImage);
    }

    /**
     * Builds the combined filter used when several types are selected, with the flags switching
     * its stages on. Lookup parameters are applied only when hasLookup is true, which guarantees
     * filterVo is non-null. rid is -1 when there is no lookup or when the lookup is the original
     * one.
     */
    @NonNull
    private static IFilter getCameraFilterTimeLink(Context applicationContext, boolean hasVignette, boolean hasGaussianBlur, boolean hasBeauty, boolean hasLookup, boolean hasBrightness, FilterVo filterVo, int rid) {
        CameraFilterTimeLink cameraFilterTimeLink = new CameraFilterTimeLink(applicationContext, rid, hasVignette, hasGaussianBlur, hasBeauty, hasBrightness);
        if (hasLookup) {
            cameraFilterTimeLink.setFilterParams(filterVo.getIntensity(), filterVo.getExposure(), filterVo.getSaturation(), filterVo.getContrast());
        }
        return cameraFilterTimeLink;
    }

    /**
     * Image counterpart of getCameraFilterTimeLink, with the same flag, filterVo and rid rules.
     */
    @NonNull
    private static IFilter getImageFilterTimeLink(Context applicationContext, boolean hasVignette, boolean hasGaussianBlur, boolean hasBeauty, boolean hasLookup, boolean hasBrightness, FilterVo filterVo, int rid) {
        ImageFilterTimeLink imageFilterTimeLink = new ImageFilterTimeLink(applicationContext, rid, hasVignette, hasGaussianBlur, hasBeauty, hasBrightness);
        if (hasLookup) {
            imageFilterTimeLink.setFilterParams(filterVo.getIntensity(), filterVo.getExposure(), filterVo.getSaturation(), filterVo.getContrast());
        }
        return imageFilterTimeLink;
    }

    /**
     * 单个滤镜时直接创建对应滤镜，多个滤镜时使用组合滤镜
     */
    private static IFilter getFilter(List<Integer> filterTypes, Context applicationContext, ShaderType shaderType) {
        IFilter tfilter = null;
        if (shaderType == ShaderType.TImage) {
            // A null or empty list returns here before any other work, so size() and contains()
            // below are never called on null.
            if (filterTypes == null || filterTypes.size() == 0)
                return new ImageFilter(applicationContext);
        } else {
            if (filterTypes == null || filterTypes.size() == 0)
                return new CameraFilter(applicationContext);
        }

        boolean singleSelect = filterTypes.size() == 1;

        boolean hasGaussianBlur = filterTypes.contains(FilterDefine.FilterType_Blur);
        boolean hasVignette = filterTypes.contains(FilterDefine.FilterType_Vignette);
        boolean hasBeauty = filterTypes.contains(FilterDefine.FilterType_Beauty);
        boolean hasBrightness = filterTypes.contains(FilterDefine.FilterType_Brightness);
        boolean hasLookup = false;

        int lookupType = -1;
        // Only the first type the config manager recognises as a lookup is kept; for example,
        // [Blur, lookupA, lookupB] uses only lookupA.
        for (int i = 0; i < filterTypes.size(); i++) {
            if (FilterConfigManager.getInstance().isLookupFilter(filterTypes.get(i))) {
                lookupType = filterTypes.get(i);
                break;
            }
        }

        hasLookup = lookupType >= 0;
        FilterVo filterVo = null;
        int rid = -1;

        if (hasLookup) {
            // The type code itself is used as the index into the config manager's filter list.
            filterVo = GG.filterConfigMgr.getFilterByIndex(lookupType);
            // The original lookup needs no texture, so rid stays -1. Any other lookup whose
            // drawable id resolves below zero makes the method return null.
            if (!isOriginal(filterVo)) {
                rid = Utils.getDrawableIdByName(filterVo.getFilterName());
                if (rid < 0) {
                    return tfilter;
                }
            }
        }

        // With one type the checks run in sequence, and each matching branch overwrites tfilter,
        // so the last match wins. A type matching none of them leaves tfilter null.
        if (singleSelect) {
            if (hasLookup) {
                if (isOriginal(filterVo)) {
                    if (shaderType == ShaderType.TImage)
                        return new ImageFilter(applicationContext);
                    else
                        return new CameraFilter(applicationContext);
                } else {
                    // A single non-original lookup uses the Five filter, configured with
                    // intensity, exposure, saturation and contrast from filterVo.
                    if (shaderType == ShaderType.TImage) {
                        tfilter = new ImageFilterFive(applicationContext, rid);
                    } else {
                        tfilter = new CameraFilterFive(applicationContext, rid);
                    }
                    ((IFilterTimeLinkFive) tfilter).setFilterParams(filterVo.getIntensity(), filterVo.getExposure(), filterVo.getSaturation(), filterVo.getContrast());
                }
            }
            if (hasVignette) {
                if (shaderType == ShaderType.TImage)
                    tfilter = new ImageFilterVignette(applicationContext);
                else
                    tfilter = new CameraFilterVignette(applicationContext);
            }
            if (hasGaussianBlur) {
                if (shaderType == ShaderType.TImage)
                    tfilter = new ImageFilterGaussianSelectiveBlur(applicationContext);
                else
                    tfilter = new CameraFilterGaussianSelectiveBlur(applicationContext);
            }
            if (hasBrightness) {
                if (shaderType == ShaderType.TImage)
                    tfilter = new ImageFilterBrightness(applicationContext);
                else
                    tfilter = new CameraFilterBrightness(applicationContext);
            }
            if (hasBeauty) {
                if (shaderType == ShaderType.TImage)
                    tfilter = new ImageFilterBeautifyFaceWu(applicationContext, 1f, 3f);
                else
                    tfilter = new CameraFilterBeautifyFaceWu(applicationContext, 1f, 3f);
            }
        } else {
            // Two or more types give a combined filter; for example, [Blur, Vignette] with no
            // lookup gives a TimeLink filter with hasGaussianBlur and hasVignette set and rid -1.
            if (shaderType == ShaderType.TImage)
                tfilter = getImageFilterTimeLink(applicationContext, hasVignette, hasGaussianBlur, hasBeauty, hasLookup, hasBrightness, filterVo, rid);
            else
                tfilter = getCameraFilterTimeLink(applicationContext, hasVignette, hasGaussianBlur, hasBeauty, hasLookup, hasBrightness, filterVo, rid);
        }
        return tfilter;
    }

    /**
     * Decides originality by comparing the filter's name, not its type code, against
     * FilterDefine.FilterType_Original.
     */
    private static boolean isOriginal(FilterVo filterVo) {
        return filterVo.getFilterName().equals(FilterDefine.FilterType_Original);
    }


}
