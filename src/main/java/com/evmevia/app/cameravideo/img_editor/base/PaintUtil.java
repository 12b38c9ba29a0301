package com.evmevia.app.cameravideo.img_editor.base;

import android.content.Context;
import android.graphics.Paint;

/**
 * Paints shared by the editor overlays.
 */
public class PaintUtil {

    /** Translucent dark fill for the area outside the crop box. */
    private static final int BACKGROUND_COLOR = 0xB0000000;

    public static Paint newBackgroundPaint(Context context) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(BACKGROUND_COLOR);
        return paint;
    }
}
