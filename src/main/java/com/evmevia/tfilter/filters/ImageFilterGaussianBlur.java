package com.evmevia.tfilter.filters;

import android.content.Context;

/**
 * 高斯模糊
 */
public class ImageFilterGaussianBlur extends FilterGroup {

    private ImageFilterGaussianSingleBlur imageFilterGaussianSingleBlur1;
    private ImageFilterGaussianSingleBlur imageFilterGaussianSingleBlur2;

    /**
     * Two passes with the same blur strength that differ only in the boolean flag. They run in the
     * order they are added.
     */
    public ImageFilterGaussianBlur(Context applicationContext,float blur) {
        imageFilterGaussianSingleBlur1=new ImageFilterGaussianSingleBlur(applicationContext,blur,false);
        imageFilterGaussianSingleBlur2=new ImageFilterGaussianSingleBlur(applicationContext,blur,true);

        this.addFilter(imageFilterGaussianSingleBlur1);
        this.addFilter(imageFilterGaussianSingleBlur2);
    }

    /**
     * 设置模糊度
     */
    public void setBlurRadio(float blurRatio){
        imageFilterGaussianSingleBlur1.setBlurRatio(blurRatio);
        imageFilterGaussianSingleBlur2.setBlurRatio(blurRatio);
    }

    /**
     * Releases both passes and clears the two references. Calling setBlurRadio after this throws
     * NullPointerException.
     */
    @Override
    public void releaseProgram() {
        super.releaseProgram();
        imageFilterGaussianSingleBlur1=null;
        imageFilterGaussianSingleBlur2=null;
    }

}
