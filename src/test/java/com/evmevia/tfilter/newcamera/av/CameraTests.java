package com.evmevia.tfilter.newcamera.av;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.opengl.GLSurfaceView;

import com.evmevia.tfilter.filters.IFilter;
import com.evmevia.tfilter.gles.FullFrameRect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.lang.reflect.Field;

/** Test support: a camera in Robolectric's shadow, and the renderer the GL view never runs. */
public class CameraTests {

    /** The device's back camera, turned 90° like most phones. */
    public static void addBackCamera(int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Gives camera `id` these supported sizes ("WxH,WxH"); later opens keep them. */
    public static void setSizes(int id, String previewSizes, String pictureSizes) {
        Camera camera = Camera.open(id);
        camera.getParameters().set("preview-size-values", previewSizes);
        camera.getParameters().set("picture-size-values", pictureSizes);
        camera.release();
    }

    public static GLSurfaceView.Renderer rendererOf(GLSurfaceView view) throws Exception {
        Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        return (GLSurfaceView.Renderer) field.get(view);
    }

    /** The filter the camera renderer draws with now. */
    public static IFilter cameraFilterOf(GLSurfaceView.Renderer renderer) throws Exception {
        Field field = CameraSurfaceRenderer.class.getDeclaredField("mFullScreenCamera");
        field.setAccessible(true);
        return ((FullFrameRect) field.get(renderer)).getFilter();
    }

    /** Robolectric's MediaRecorder, remembering the last one given an output file. */
    @Implements(MediaRecorder.class)
    public static class TrackedMediaRecorder extends ShadowMediaRecorder {
        public static TrackedMediaRecorder last;

        @Implementation
        @Override
        protected void setOutputFile(String path) {
            last = this;
            super.setOutputFile(path);
        }
    }
}
