/*
 * Shows a bitmap as a sticker: it places the bitmap centred in the parent view, draws it stretched
 * into dstRect, and returns the same bitmap with a matrix mapping its pixels onto dstRect turned
 * by rotateAngle.
 */
package com.evmevia.app.cameravideo.img_editor.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * 贴图类型贴图
 */

public class BitmapStickerItem extends BaseStickerItem{

    private Bitmap bitmap;

    public BitmapStickerItem(Context context) {
        super(context);
    }


    @Override
    protected void initStickerRect(Object sticker_obj,View parentView, RectF rect) {
        bitmap = (Bitmap) sticker_obj;
        // Width is capped at half the parent width and height keeps the aspect ratio: an 800x600
        // bitmap in a 1080x1920 parent gets 540x405 at left 270, top 758.
        int width = Math.min(bitmap.getWidth(), parentView.getWidth() >> 1);
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        int x = (parentView.getWidth() >> 1) - (width >> 1);
        int y = (parentView.getHeight() >> 1) - (height >> 1);
        dstRect.set(x, y, x + width, y + height);
    }

    @Override
    protected void drawStickerObj(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, dstRect, null);
    }

    @Override
    public Bitmap buildStickerBitmap() {
        return bitmap;
    }

    @Override
    public Matrix buildStickerMatrix() {
        Matrix matrix = new Matrix();
        // Applied in order: move to the rectangle's corner, scale about that corner, then rotate
        // about the centre.
        matrix.postTranslate(dstRect.left, dstRect.top);
        matrix.postScale(dstRect.width() / bitmap.getWidth(), dstRect.height() / bitmap.getHeight(),
                dstRect.left, dstRect.top);
        matrix.postRotate(rotateAngle, dstRect.centerX(), dstRect.centerY());
        return matrix;
    }


}
