package com.evmevia.app.cameravideo.img_editor.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import org.apache.commons.lang3.StringUtils;

public class TextStickerItem extends BaseStickerItem{
    private static final float DEFAULT_FONT_SIZE = 100f;
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final Typeface DEFAULT_TEXT_FONT = Typeface.DEFAULT;

    private String textStr;
    private Paint textPaint;
    private float fontSize = DEFAULT_FONT_SIZE;

    public TextStickerItem(Context context) {
        super(context);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(DEFAULT_TEXT_FONT);
        textPaint.setTextSize(fontSize);
        textPaint.setColor(DEFAULT_TEXT_COLOR);
    }

    private void resizeStickerRect ()
    {
        // ascent is negative, so this is the distance from top to baseline. For example, ascent
        // -93 and descent 24 give a height of (int)(117.5) = 117.
        float baseLine = -textPaint.ascent();
        // Half sizes keep the current center fixed while the text or font changes size. For
        // example, a width of 301 gives 150 on each side.
        int half_width = (int)(textPaint.measureText(textStr) + 0.5f)>>1;
        int half_height = (int)(textPaint.descent() + baseLine + 0.5f)>>1;
        float center_x = dstRect.centerX();
        float center_y = dstRect.centerY();
        dstRect.set(center_x - half_width, center_y - half_height, center_x + half_width, center_y + half_height);
        updateStickerBoxRect();
    }

    @Override
    protected void initStickerRect(Object sticker_obj,View parentView,RectF rect) {
        textStr = (String)sticker_obj;
        float baseLine = -textPaint.ascent();
        int sticker_width = (int)(textPaint.measureText(textStr) + 0.5f);
        int sticker_height =(int)(textPaint.descent() + baseLine + 0.5f);
        // Layout params must hold real pixel sizes. MATCH_PARENT (-1) or WRAP_CONTENT (-2) would
        // place the sticker off-center.
        int left = (parentView.getLayoutParams().width>>1) - (sticker_width>>1);
        int top =   (parentView.getLayoutParams().height>>1) - (sticker_height>>1);
        rect.set(left,top,left+sticker_width,top+sticker_height);
    }

    @Override
    protected void drawStickerObj(Canvas canvas) {
        Path p = new Path();
        // 构造一条路径
        p.moveTo(dstRect.left,dstRect.bottom-textPaint.descent()*scale);
        p.lineTo(dstRect.right,dstRect.bottom-textPaint.descent()*scale);
        canvas.drawTextOnPath(textStr,p,0,0,textPaint);
    }

    @Override
    public Bitmap buildStickerBitmap() {
        Bitmap result_bmp = null;
        // Empty or null text builds no bitmap, so callers must handle null.
        if (StringUtils.isEmpty(textStr))
            return null;

        float baseLine = -textPaint.ascent();
        int width = (int) (textPaint.measureText(textStr) + 0.5f); // round
        int height = (int) (textPaint.descent() + baseLine + 0.5f);
        result_bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result_bmp);
        canvas.drawText(textStr, 0, baseLine, textPaint);
        return result_bmp;
    }

    @Override
    public Matrix buildStickerMatrix() {
        Matrix matrix = new Matrix();
        matrix.postTranslate(dstRect.left, dstRect.top);
        // Translate first, then rotate around the rect center, matching how the sticker is drawn
        // on screen.
        matrix.postRotate(rotateAngle, dstRect.centerX(), dstRect.centerY());
        return matrix;
    }


    @Override
    public void updateRotateAndScale(float offset_x, float offset_y) {
        super.updateRotateAndScale(offset_x, offset_y);
        // fontSize is multiplied in place, so each update compounds with earlier ones.
        fontSize *= scale;
        textPaint.setTextSize(fontSize);

    }

    public void setText(String textStr) {
        this.textStr = textStr;
        resizeStickerRect();
    }

    public void setTextFont(Typeface textFont)
    {
        textPaint.setTypeface(textFont);
        resizeStickerRect();
    }

    public void setFontSize(float fontSize)
    {
        this.fontSize = fontSize;
        textPaint.setTextSize(fontSize);
        resizeStickerRect();
    }

    /**
     * Color does not change the text's size, so no resize is needed.
     */
    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
    }


}
