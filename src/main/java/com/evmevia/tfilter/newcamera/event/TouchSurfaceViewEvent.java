package com.evmevia.tfilter.newcamera.event;

import android.view.MotionEvent;

/**
 * 点击预览画面，posted on GG.eventBus; GLCameraEncoderView focuses the camera there.
 */
public class TouchSurfaceViewEvent {
    public MotionEvent event;
}
