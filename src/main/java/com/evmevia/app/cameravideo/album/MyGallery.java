package com.evmevia.app.cameravideo.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 全屏图库；单击（不是滑动或快速滑动）抬起手指时回调touchGallery
 */
public class MyGallery extends Gallery {

    public interface OnTouchGallery {
        void onTouch();
    }

    public OnTouchGallery touchGallery;

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The gesture detector calls this only for a tap, never after a scroll or a fling. */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean handled = super.onSingleTapUp(e);
        if (touchGallery != null) {
            touchGallery.onTouch();
        }
        return handled;
    }
}
