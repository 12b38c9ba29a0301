/*
 * Renders the camera preview on the GL thread. On surface creation it builds a full-screen rect
 * with a camera filter chosen by a list of filter types, creates the camera texture and hands its
 * id to the encoder. Each frame it swaps the filter program if another thread asked for a new
 * list, pushes texture and surface sizes into the shared FilterParamOpration and the filter, then
 * latches and draws the newest camera frame. A pending picture request is handled in the same
 * frame by drawing offscreen into a framebuffer and reading the pixels back. After the surface
 * size changes, two broadcasts are sent once 24 more frames have passed.
 */
package com.evmevia.tfilter.newcamera.av;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;

import com.evmevia.app.GG;
import com.evmevia.app.cameravideo.img_editor.base.ImageEditSurfaceView;
import com.evmevia.app.defines.CameraDefine;
import com.evmevia.app.manager.UIHelper;
import com.evmevia.app.utils.ImageUtils;
import com.evmevia.app.utils.Utils;
import com.evmevia.tfilter.filters.FilterGroup;
import com.evmevia.tfilter.filters.FilterManager;
import com.evmevia.tfilter.filters.FilterParamOpration;
import com.evmevia.tfilter.filters.IFilter;
import com.evmevia.tfilter.gles.FrameBufferObject;
import com.evmevia.tfilter.gles.FullFrameRect;
import com.evmevia.tfilter.gles.GlUtil;

import java.io.File;
import java.nio.IntBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class CameraSurfaceRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "CameraEncoder";
    private static final boolean VERBOSE = false;
    boolean showBox = false;  // 是否显示滤镜框

    private CameraEncoder mCameraEncoder;
    private FullFrameRect mFullScreenCamera;  // 支持绘制任何相机宽高比到屏幕分辨率

    private int mCameraTextureId;
    private int mFrameCount;
    /**
     * A 4x4 texture transform, refilled from the SurfaceTexture each frame and reused for the
     * offscreen picture draw.
     */
    private final float[] mSTMatrix = new float[16];
    private int mOverlayTextureId;

    // width/height of the incoming camera preview frames 进入相机预览帧的宽+高
    private int mIncomingWidth, mIncomingHeight;
    private boolean mRecordingEnabled;

    private List<Integer> mCurrentFilterType;  // 当前滤镜
    /**
     * Written by changeFilterMode from another thread and compared with mCurrentFilterType by
     * content at the start of each frame.
     */
    private List<Integer> mNewFilterType;  // 新滤镜

    private FilterParamOpration mFilterParamOpration;
    /**
     * volatile because takePicture sets it from the caller's thread and the GL thread reads and
     * clears it.
     */
    private volatile boolean mbTakingPicture = false;  // 相机拍摄照片

    private volatile ImageEditSurfaceView.TakePictureCallback mTakePictureCallback; // 用于拍摄照片回调

    private boolean mchangedSurfaceSized = false;  // 表面大小是否变化了

    /**
     * -1 means counting has stopped. A surface size change resets it to 0, and each frame
     * increments it until the broadcast is sent.
     */
    private int mChangeSurfaceSizeFrameCount;  // 改变表面大小计数

    private Context mApplicationContext;  // 引用

    /**
     * 构造方法
     */
    public CameraSurfaceRenderer(CameraEncoder cameraEncoder) {

        mCameraEncoder = cameraEncoder;

        mCameraTextureId = -1;
        // Stays -1 until onSurfaceCreated sets it to 0.
        mFrameCount = -1;

        SessionConfig config = cameraEncoder.getConfig();

        // With no config, the incoming size stays 0x0 until setTextureSize is called.
        if(config != null){
            mIncomingWidth = config.getVideoWidth();
            mIncomingHeight = config.getVideoHeight();
        }

        mCurrentFilterType = null;

        mNewFilterType = null;

        mRecordingEnabled = false;

        // 应用上下文
        mApplicationContext = GG.main_app;

        mNewFilterType = null;
        mCurrentFilterType = null;

        // 特殊类，记录需要处理的参数，主要是记录状态及处理翻转等并做出相应处理
        mFilterParamOpration = new FilterParamOpration(true);
        mFilterParamOpration.initSurface(null);
        // Drawing reads sizes back from mFilterParamOpration rather than from the fields, so both
        // must be set.
        mFilterParamOpration.setTextureSize(mIncomingWidth,mIncomingHeight);

    }

    public FilterParamOpration getFilterParamOpration() {
        return mFilterParamOpration;
    }

    public void setTextureSize(int incomingWidth,int incomingHeight){
        this.mIncomingWidth = incomingWidth;
        this.mIncomingHeight = incomingHeight;
        // Keeps the helper in step with the fields; the new size is pushed into the filter on the
        // next onDrawFrame.
        mFilterParamOpration.setTextureSize(this.mIncomingWidth,this.mIncomingHeight);
    }

    /**
     * 提醒录制状态改变
     */
    public void changeRecordingState(boolean isRecording) {
        Log.d(TAG, "changeRecordingState: was " + mRecordingEnabled + " now " + isRecording);
        mRecordingEnabled = isRecording;
    }

    /**
     * 发送改变surface
     */
    private void sendChangeSurFaceViewBroadCast(){
        UIHelper.sendBroadcast(GG.main_app, CameraDefine.BROAD_CAST_CAMERA_PREPARE);
        UIHelper.sendBroadcast(GG.main_app, CameraDefine.BROADCAST_ACTION_SURFACE_VIEW_CHANGE);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        Log.d(TAG, "onSurfaceCreated");
        // 创建一个全屏的滤镜渲染
        mFullScreenCamera = new FullFrameRect(
                FilterManager.getCameraFilter(mCurrentFilterType,GG.main_app));

        // The texture must exist before the encoder builds its SurfaceTexture around this id.
        mCameraTextureId = mFullScreenCamera.createTexture();  // 生成一个纹理
        mCameraEncoder.onSurfaceCreated(mCameraTextureId);  // 创建surfaceTexture
        mFrameCount = 0;

        mFilterParamOpration.initFullRect(mFullScreenCamera);
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        Log.d(TAG, "onSurfaceChanged " + width + "x" + height);

        // 监听看看是否表面大小变化
        if(mFilterParamOpration.getSurfaceWigth() != width ||
                mFilterParamOpration.getSurfaceHeight() != height){
            mchangedSurfaceSized = true;
            mChangeSurfaceSizeFrameCount = 0;
        }

        // This must stay after the comparison above, or the stored size would already equal the
        // new one and no change would be detected.
        mFilterParamOpration.setSurfaceSize(width,height);

        if(mFullScreenCamera != null){
            // mFullScreenCamera is null until onSurfaceCreated has run.
            mFilterParamOpration.setMvpScale(0);
        }

        mCameraEncoder.onSurfaceChanged(width, height);
    }

    /**
     * 处理触摸事件
     * @param ev
     */
    public void handleTouchEvent(MotionEvent ev) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // 滤镜模式是否切换
        if(!Utils.isEqualsList(mNewFilterType,mCurrentFilterType)){
            // Lists are compared by content. On a difference the program is replaced here on the
            // GL thread, and setFilterParams(true) runs once for the new filter; every other frame
            // calls it with false.
            mFullScreenCamera.changeProgram(
                    FilterManager.getCameraFilter(mNewFilterType, mApplicationContext));
            // Sharing the reference is harmless, because changeFilterMode always stores a fresh
            // clone.
            mCurrentFilterType = mNewFilterType;
            mFilterParamOpration.setFilterParams(true);
        }

        int incomingWidth  = mFilterParamOpration.getTextureWidth();
        int incomingHeight = mFilterParamOpration.getTextureHeight();
        int surfaceWidth   = mFilterParamOpration.getSurfaceWigth();
        int surfaceHeight  = mFilterParamOpration.getSurfaceHeight();

        // Sizes are pushed every frame, so a change from setTextureSize or onSurfaceChanged takes
        // effect on the next draw.
        mFullScreenCamera.getFilter().setSurfaceSize(surfaceWidth, surfaceHeight);
        mFullScreenCamera.getFilter().setTextureSize(incomingWidth, incomingHeight);

        if(mFullScreenCamera != null){
            mFilterParamOpration.setMvpScale(0);
        }

        mFilterParamOpration.setFilterParams(false);

        // When the encoder reports the texture is not ready, nothing is drawn, but the frame
        // counters below still advance.
        if(mCameraEncoder.isSurfaceTextureReadyForDisplay()){

            // updateTexImage latches the newest camera frame into mCameraTextureId. The matrix
            // must be read after it, because it belongs to the latched frame.
            mCameraEncoder.getSurfaceTextureForDisplay().updateTexImage();  // 更新相机数据
            mCameraEncoder.getSurfaceTextureForDisplay().getTransformMatrix(mSTMatrix);  // 获得相机变换矩阵
            mFullScreenCamera.drawFrame(mCameraTextureId, mSTMatrix);  // 绘制画图
            // The picture is drawn after the preview, using the same transform for the same frame.
            getPicture(mSTMatrix);
        }

        // 表面大小变化后的帧计数
        if (mChangeSurfaceSizeFrameCount != -1) {
            mChangeSurfaceSizeFrameCount++;
        }
        // 表面大小变化后满24帧再发送广播
        if (mchangedSurfaceSized && mChangeSurfaceSizeFrameCount >= 24) {
            // Example: after a size change the count restarts at 0, reaches 24 on the 24th frame,
            // sends the broadcasts, and then stops at -1.
            mchangedSurfaceSized = false;
            sendChangeSurFaceViewBroadCast();
            mChangeSurfaceSizeFrameCount = -1;
        }

        mFrameCount ++;
    }

    private void setViewport(int w, int h) {
        // When the filter is a FilterGroup, the viewport is left as it is.
        if (!(mFullScreenCamera.getFilter() instanceof FilterGroup)) {
            GLES20.glViewport(0, 0, w, h);
        }
    }

    private void getPicture(float[] texMatrix){
        try {
            if (mbTakingPicture) {
                Bitmap bmp = getBitmap(texMatrix);
                // Restores the preview flip that getBitmap switched to its saving orientation.
                mFilterParamOpration.setFlipForResume();
                mFilterParamOpration.setMvpScale(0);
                mbTakingPicture = false;

                // With a callback, the bitmap is handed over and the callback is cleared. Without
                // one, the bitmap is saved as a new media file and recycled.
                if (mTakePictureCallback != null) {
                    mTakePictureCallback.takePictureOK(bmp);
                    mTakePictureCallback = null;
                } else {
                    File pictureFile = ImageUtils.getOutputMediaFile(CameraDefine.MEDIA_TYPE_IMAGE);
                    String file_path = pictureFile.getAbsolutePath();
                    ImageUtils.saveBitmap(bmp, file_path);
                    bmp.recycle();
                }
            }
        } catch (Exception e) {
            // If there is no callback, the failure is logged.
            if (mTakePictureCallback != null) {
                mTakePictureCallback.takePictureError();
            } else {
                Log.e(TAG, "picture not saved", e);
            }
        }
    }

    /**
     * 获得图片
     * @return 离屏渲染后读取的图片
     */
    @NonNull
    private Bitmap getBitmap(float[] texMatrix) {
        // Draws the current frame at texture size into a texture-backed framebuffer and reads it
        // back as RGBA. For example, a 1280x720 texture gives a buffer of 921600 ints, one 4-byte
        // pixel each, which is copied into an ARGB_8888 bitmap of the same size.
        FrameBufferObject frameBufferObject = new FrameBufferObject();

        int incomingWidth  = mFilterParamOpration.getTextureWidth();
        int incomingHeight = mFilterParamOpration.getTextureHeight();
        int surfaceWidth   = mFilterParamOpration.getSurfaceWigth();
        int surfaceHeight  = mFilterParamOpration.getSurfaceHeight();

        int bufferTexID = GlUtil.createTexture(GLES20.GL_TEXTURE_2D,
                GL10.GL_RGBA, null,
                incomingWidth,
                incomingHeight);
        frameBufferObject.bindTexture(bufferTexID);

        setViewport(surfaceWidth, surfaceHeight);

        IntBuffer buffer = IntBuffer.allocate(incomingWidth * incomingHeight);
        IFilter frameGroupFilter = mFullScreenCamera.getFilter();
        frameGroupFilter.setSurfaceSize(surfaceWidth, surfaceHeight);
        frameGroupFilter.setTextureSize(incomingWidth, incomingHeight);

        frameGroupFilter.setFrameBuffer(frameBufferObject.getFrameBufferId());

        // Flips switch to saving orientation only for this offscreen draw; getPicture switches
        // them back.
        mFilterParamOpration.setFlipForSave();
        mFilterParamOpration.setMvpScale(0);

        // Sets the viewport to the texture size so the output fills the buffer pixel for pixel.
        setViewport(incomingWidth, incomingHeight);
        mFullScreenCamera.drawFrame(mCameraTextureId, texMatrix);
        // Sets the filter's output back to framebuffer 0 so later preview draws reach the screen.
        frameGroupFilter.setFrameBuffer(0);

        GLES20.glReadPixels(0, 0, incomingWidth, incomingHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

        Bitmap bmp = Bitmap.createBitmap(incomingWidth, incomingHeight, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buffer);

        frameBufferObject.release();
        // Puts the preview viewport back after the offscreen draw.
        setViewport(surfaceWidth, surfaceHeight);

        return bmp;
    }

    /**
     * 拍照
     * @param takePictureCallback
     */
    public void takePicture(ImageEditSurfaceView.TakePictureCallback takePictureCallback) {
        // The callback is written before the volatile flag, so a GL thread that sees the flag set
        // also sees this callback.
        mTakePictureCallback = takePictureCallback;
        mbTakingPicture = true;
    }

    /**
     * 锁定竖直视频
     * @param isVertical
     */
    public void signalVertialVideo(FullFrameRect.SCREEN_ROTATION isVertical) {
    }

    /**
     * 更改滤镜模式
     * @param filter
     */
    public void changeFilterMode(List<Integer> filter) {
        // A clone, so later edits to the caller's list are not seen. The GL thread applies the new
        // list on its next frame.
        mNewFilterType = Utils.cloneIntegerList(filter);
    }
}
