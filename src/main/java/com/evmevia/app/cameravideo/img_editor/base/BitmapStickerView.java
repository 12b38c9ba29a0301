/*
 * createStickerItem hands out a new BitmapStickerItem on each call; the three constructors only
 * pass their arguments on to BaseStickerView.
 */
package com.evmevia.app.cameravideo.img_editor.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 贴图贴纸上显示
 */

public class BitmapStickerView extends BaseStickerView{


    public BitmapStickerView(Context context) {
        super(context);
    }

    public BitmapStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BitmapStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BaseStickerItem createStickerItem() {
        return new BitmapStickerItem(getContext());
    }


}
