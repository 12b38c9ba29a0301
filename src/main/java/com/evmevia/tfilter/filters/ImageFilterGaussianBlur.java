/*
 * Builds a two-pass Gaussian blur as a filter group. One single-direction pass is created with the
 * flag false and one with true; both take the same starting blur value and are added to the group
 * in that order. The ratio setter forwards one value to both passes, so they always hold the same
 * ratio.
 */
package com.evmevia.tfilter.filters;

import android.content.Context;

/**
 * 高斯模糊
 */
public class ImageFilterGaussianBlur extends FilterGroup {

    private ImageFilterGaussianSingleBlur horizontalBlur;
    private ImageFilterGaussianSingleBlur verticalBlur;

    public ImageFilterGaussianBlur(Context applicationContext,float blur) {
        horizontalBlur=new ImageFilterGaussianSingleBlur(applicationContext,blur,false);
        verticalBlur=new ImageFilterGaussianSingleBlur(applicationContext,blur,true);

        this.addFilter(horizontalBlur);
        this.addFilter(verticalBlur);
    }

    /**
     * 设置模糊度
     */
    public void setBlurRadio(float blurRatio){
        horizontalBlur.setBlurRatio(blurRatio);
        verticalBlur.setBlurRatio(blurRatio);
    }

    /**
     * Releases both passes and clears the two references. Calling setBlurRadio after this throws
     * NullPointerException.
     */
    @Override
    public void releaseProgram() {
        super.releaseProgram();
        horizontalBlur=null;
        verticalBlur=null;
    }

}
