/*
 * A GL preview view that hands GLSurfaceView's surface callbacks and pause/resume on only once a
 * renderer has been set. While it is attached to a window, it listens on GG.eventBus for taps. A
 * tap sets focus and metering areas on the camera shared through GG.mCamera, using parameters from
 * GG.cameraCtrl, and then starts an autofocus.
 */
package com.evmevia.tfilter.newcamera.view;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.evmevia.app.GG;
import com.evmevia.tfilter.camera.CameraHelper;
import com.evmevia.tfilter.newcamera.event.TouchSurfaceViewEvent;
import com.evmevia.tfilter.widget.AutoFitGLSurfaceView;
import com.google.common.eventbus.Subscribe;

import java.util.Collections;
import java.util.List;

/**
 * 相机预览 view. AVRecorder.setPreviewDisplay gives it its renderer; a tap on the preview
 * (TouchSurfaceViewEvent) focuses the camera there.
 */
public class GLCameraEncoderView extends AutoFitGLSurfaceView {
    private static final String TAG = "GLCameraEncoderView";

    /** GLSurfaceView's surface and pause/resume calls need a renderer; a view may have none. */
    private boolean mHasRenderer;

    public GLCameraEncoderView(Context context) {
        super(context);
    }

    public GLCameraEncoderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRenderer(Renderer renderer) {
        // The flag is set only after the superclass accepts the renderer, so a call that throws
        // leaves the view treated as having no renderer.
        super.setRenderer(renderer);
        mHasRenderer = true;
    }

    @Override
    public void onResume() {
        if (mHasRenderer) super.onResume();
    }

    @Override
    public void onPause() {
        if (mHasRenderer) super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mHasRenderer) super.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (mHasRenderer) super.surfaceChanged(holder, format, w, h);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mHasRenderer) super.surfaceDestroyed(holder);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view registers on attach and unregisters before the superclass detaches, so taps are
        // handled only while the view is in a window.
        GG.eventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        GG.eventBus.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Focuses and meters on the tapped spot (the tap is in this view's coordinates).
     */
    @Subscribe
    public void onTouchSurfaceView(TouchSurfaceViewEvent ev) {
        // CameraEncoder sets GG.mCamera when it opens a camera and clears it when it releases that
        // camera, so null here means no camera is open.
        Camera camera = GG.mCamera;
        Camera.Parameters parms = GG.cameraCtrl.getCameraParameters();
        if (camera == null || parms == null) {
            return;
        }
        Rect area = CameraHelper.calculateTapArea(this, ev.event.getX(), ev.event.getY(), 1f);
        // One area with weight 1000, the top of the weight range Camera.Area allows, is used for
        // both focus and metering.
        List<Camera.Area> areas = Collections.singletonList(new Camera.Area(area, 1000));
        if (parms.getMaxNumFocusAreas() > 0) {
            parms.setFocusAreas(areas);
        }
        if (parms.getMaxNumMeteringAreas() > 0) {
            parms.setMeteringAreas(areas);
        }
        try {
            // Any running focus is cancelled before the new areas are applied. Autofocus then
            // starts again with no callback.
            camera.cancelAutoFocus();
            camera.setParameters(parms);
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            // e.g. the preview is stopped while a picture is saved
            Log.w(TAG, "focus failed", e);
        }
    }
}
