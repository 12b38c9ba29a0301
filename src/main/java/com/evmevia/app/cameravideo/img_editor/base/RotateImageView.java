package com.evmevia.app.cameravideo.img_editor.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImageView extends ImageView {
    private Bitmap bmp_result;
    private static final int L_ROTATE = 270;
    private static final int R_ROTATE = 90;

    public RotateImageView(Context context) {
        super(context);
        bmp_result = null;
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bmp_result = null;
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bmp_result = null;
    }

    /**
     * 功能: 按照给定的angle值进行变换
     */
    private void rotateImage(int angle) {
        if ( bmp_result != null) {
            Matrix matrix = new Matrix();
            // createBitmap sizes the result to the transformed bounds, so the pivot does not
            // offset the output. 270 turns counterclockwise and 90 clockwise.
            matrix.setRotate(angle, bmp_result.getWidth(), bmp_result.getHeight());
            // Each call yields a new bitmap, and the earlier one is not recycled. getResultBitmap
            // may return a different instance from the one passed to addBitmap.
            bmp_result = Bitmap.createBitmap(bmp_result, 0, 0, bmp_result.getWidth(), bmp_result.getHeight(), matrix, true);
            setImageBitmap(bmp_result);
        }
    }

    /**
     * 功能: 对bmp_result进行水平或者垂直翻转
     * @param flip_vertical true为垂直翻转，false为水平翻转
     */
    private void flippedBitmap(boolean flip_vertical) {
        if ( bmp_result != null) {
            Matrix matrix = new Matrix();
            // true sets scaleY to -1 (mirror top to bottom); false sets scaleX to -1 (mirror left
            // to right).
            matrix.setValues(new float[]{
                    flip_vertical?1:-1, 0, 0,
                    0, !flip_vertical?1:-1, 0,
                    0, 0, 1});

            bmp_result = Bitmap.createBitmap(bmp_result, 0, 0, bmp_result.getWidth(), bmp_result.getHeight(), matrix, true);
            setImageBitmap(bmp_result);
        }
    }

    /**
     * A null bitmap is allowed; rotate and flip then do nothing.
     */
    public void addBitmap(Bitmap bit) {
        bmp_result = bit;
        setImageBitmap(bmp_result);
    }

    public void rotateL() {
        this.rotateImage(L_ROTATE);
    }

    public void rotateR() {
        this.rotateImage(R_ROTATE);
    }

    public void flippedH() {
        this.flippedBitmap(false);
    }

    public void flippedV() {
        this.flippedBitmap(true);
    }

    public Bitmap getResultBitmap() {
        return bmp_result;
    }
}
