package com.evmevia.app.cameravideo.img_editor.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.evmevia.app.defines.CameraDefine;
import com.evmevia.app.utils.ImageUtils;
import com.evmevia.app.utils.Utils;
import com.evmevia.tfilter.filters.FilterGroup;
import com.evmevia.tfilter.filters.FilterManager;
import com.evmevia.tfilter.filters.FilterParamOpration;
import com.evmevia.tfilter.filters.IFilter;
import com.evmevia.tfilter.gles.FrameBufferObject;
import com.evmevia.tfilter.gles.FullFrameRect;
import com.evmevia.tfilter.gles.GlUtil;
import com.evmevia.tfilter.widget.AutoFitGLSurfaceView;

import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 一个专门显示图片,和编辑滤镜的SurfaceView
 */
public class ImageEditSurfaceView extends AutoFitGLSurfaceView implements GLSurfaceView.Renderer {

    private FullFrameRect mFullFrameBlit;
    private final float[] mTexMatrix = new float[16];
    private Bitmap mBitmap;
    private int mTextureId;
    private FilterParamOpration mFilterParamOpration;

    private boolean mRefreshPic = false;
    private TakePictureCallback mTakePictureCallback;
    private boolean mbTakingPicture = false;
    private boolean mCutingPicture = false;

    private List<Integer> mNewFilterType;
    private List<Integer> mFilterType;

    public interface TakePictureCallback{
        void takePictureOK(Bitmap bitmap);
        void takePictureError();
    }

    public ImageEditSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public ImageEditSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sets up GLES 2.0 and on-demand rendering. setEGLContextClientVersion must come before
     * setRenderer, since GLSurfaceView rejects it after a renderer is set. With
     * RENDERMODE_WHEN_DIRTY nothing is drawn until a render is requested.
     */
    private void  init(Context context){
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        mFilterParamOpration  = new FilterParamOpration();
        mFilterParamOpration.initSurface(this);
        mFilterParamOpration.setFlipY(false);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        IFilter currFilter = FilterManager.getImageFilter(null,getContext());

        mFullFrameBlit = new FullFrameRect(currFilter);
        // The texture is uploaded from whatever mBitmap holds when the surface is created. Later
        // bitmaps reach the GPU only through the mRefreshPic upload in onDrawFrame.
        synchronized (this) {
            mTextureId = mFullFrameBlit.createTexture(mBitmap);
        }
        // The new rect draws the default filter, so the next frame applies the chosen one again.
        mFilterType = null;

        Matrix.setIdentityM(mTexMatrix, 0);
        mFullFrameBlit.scaleMVPMatrix(1, -1);

        mFilterParamOpration.initFullRect(mFullFrameBlit);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);

        mFilterParamOpration.setSurfaceSize(width,height);
        //设置矩阵
        mFilterParamOpration.setMvpScale(0);
        mFilterParamOpration.reDrawFilter();
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        //滤镜变化时改变滤镜
        if (!Utils.isEqualsList(mNewFilterType,mFilterType)){
            IFilter currFilter = FilterManager.getImageFilter(mNewFilterType,getContext());
            mFullFrameBlit.changeProgram(currFilter);
            // Storing the reference is safe because changeFilter always builds a fresh list and
            // never mutates one already handed over.
            mFilterType = mNewFilterType;
            mFilterParamOpration.setFilterParams(true);
        }

        //图片更换时全部到显存中
        synchronized (this) {
            if (mRefreshPic) {
                // Bitmap changes only set a flag, and the upload happens here on the GL thread that
                // owns the context. The flag is cleared so each change uploads once. The lock keeps
                // initTexture from recycling the bitmap during the upload.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);
                mRefreshPic = false;
            }
        }

        //设置滤镜的纹理大小和画布大小
        mFullFrameBlit.getFilter().setTextureSize(mFilterParamOpration.getTextureWidth(),mFilterParamOpration.getTextureHeight());
        mFullFrameBlit.getFilter().setSurfaceSize(mFilterParamOpration.getSurfaceWigth(),mFilterParamOpration.getSurfaceHeight());
        //初始化画布大小为屏幕大小
        GLES20.glViewport(0, 0, mFilterParamOpration.getSurfaceWigth(), mFilterParamOpration.getSurfaceHeight());

        //滤镜初始化各种参数(主要是初始化大小的各种)
        mFilterParamOpration.setFilterParams(false);
        //根据预览信息和拍照信息更新mvp矩阵
        mFilterParamOpration.setMvpScale(0);
        mFullFrameBlit.drawFrame(mTextureId, mTexMatrix);

        // 拍照操作
        getPicture();

        // 裁剪操作
        cutPicture();
    }

    public FilterParamOpration getFilterParamOpration() {
        return mFilterParamOpration;
    }

    /**
     * Runs after the on-screen draw in the same frame, so the capture uses the current filter and
     * parameters.
     */
    private void getPicture() {
        try {
            if (mbTakingPicture) {
                // Cleared before the draw and the callback so one request yields exactly one
                // capture, even if the draw throws.
                mbTakingPicture = false;
                Bitmap bmp = drawFrameToImage();
                if (mTakePictureCallback != null){
                    mTakePictureCallback.takePictureOK(bmp);
                    // The callback is one-shot. Without one, the bitmap is saved to a file and
                    // recycled here.
                    mTakePictureCallback = null;
                }else{
                    File pictureFile = ImageUtils.getOutputMediaFile(CameraDefine.MEDIA_TYPE_IMAGE);
                    String file_path = pictureFile.getAbsolutePath();
                    ImageUtils.saveBitmap(bmp, file_path);
                    bmp.recycle();
                }
            }
        } catch (Exception e) {
            // Errors reach only a callback still set. A failure in the file-saving branch is
            // silently dropped.
            if (mTakePictureCallback != null)
                mTakePictureCallback.takePictureError();
        }
    }

    /**
     * 将当前帧渲染到离屏缓冲并读取为Bitmap
     */
    @NonNull
    private Bitmap drawFrameToImage() {

        // Renders at texture (image) resolution, not screen resolution, so the result keeps the
        // image's pixel size.
        FrameBufferObject frameBufferObject = new FrameBufferObject();
        // prepare texture
        int mIncomingWidth = mFilterParamOpration.getTextureWidth();
        int mIncomingHeight = mFilterParamOpration.getTextureHeight();
        int mSurfaceWidth = mFilterParamOpration.getSurfaceWigth();
        int mSurfaceHeight = mFilterParamOpration.getSurfaceHeight();

        int bufferTexID = GlUtil.createTexture(GLES20.GL_TEXTURE_2D, GLES20.GL_RGBA, null, mIncomingWidth, mIncomingHeight);
        frameBufferObject.bindTexture(bufferTexID);

        setViewport(mSurfaceWidth,mSurfaceHeight);

        // One int per RGBA pixel. For example, 2000x1500 gives 3,000,000 ints, about 12 MB.
        IntBuffer buffer = IntBuffer.allocate(mIncomingWidth * mIncomingHeight);

        IFilter filter = mFullFrameBlit.getFilter();

        filter.setSurfaceSize(mSurfaceWidth,mSurfaceHeight);
        filter.setTextureSize(mIncomingWidth,mIncomingHeight);
        filter.setFrameBuffer(frameBufferObject.getFrameBufferId());

        // Must stay paired with setFlipForResume below, or later on-screen frames keep the save
        // orientation.
        mFilterParamOpration.setFlipForSave();

        mFilterParamOpration.setMvpScale(0);
        setViewport(mIncomingWidth,mIncomingHeight);
        mFullFrameBlit.drawFrame(mTextureId, mTexMatrix);
            /*textureId 原始的textureId,texMatrix原始贴图的mvp矩阵*/

        filter.setFrameBuffer(0);
        /* back to default framebuffer. */
        GLES20.glReadPixels(0, 0, mIncomingWidth, mIncomingHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        // glReadPixels returns rows starting from the bottom, and copyPixelsFromBuffer writes its
        // bytes from the top row. The output orientation therefore depends on the flip set before
        // drawing.
        Bitmap bmp = Bitmap.createBitmap(mIncomingWidth, mIncomingHeight, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buffer);
        frameBufferObject.release();

        //FullFrameRect get pic finish ,so need to change surface size to render
        setViewport(mSurfaceWidth,mSurfaceHeight);
        mFilterParamOpration.setFlipForResume();

        mFilterParamOpration.setMvpScale(0);

        return bmp;
    }

    private Rect rect;
    /**
     * Maps a crop rect given in surface pixels onto the texture. For example, surface 1080x1920
     * and texture 2160x3840 with rect (100,200) of size 540x960 give a crop at (200,400) of size
     * 1080x1920.
     */
    private void cutPicture() {
        if (mCutingPicture) {
            // Cleared first so a request with a null rect is still consumed.
            mCutingPicture = false;
            if (rect == null) {
                return;
            }

            int mIncomingWidth = mFilterParamOpration.getTextureWidth();
            int mIncomingHeight = mFilterParamOpration.getTextureHeight();
            int mSurfaceWidth = mFilterParamOpration.getSurfaceWigth();
            int mSurfaceHeight = mFilterParamOpration.getSurfaceHeight();

            // A rect covering the whole surface means no crop, and nothing changes.
            if (rect.width() != mSurfaceWidth || rect.height() != mSurfaceHeight) {

                float wratio = rect.width() * 1.0f / mSurfaceWidth;
                float hratio = rect.height() * 1.0f / mSurfaceHeight;
                float realW = wratio * mIncomingWidth;
                float realH = hratio * mIncomingHeight;
                /**
                 * 原图需要的视觉位置,根据屏幕缩放,放大到原图的比例
                 */
                float xratio = rect.left * 1.0f / mSurfaceWidth;
                float yratio = rect.top * 1.0f / mSurfaceHeight;
                float realX = xratio * mIncomingWidth;
                float realY = yratio * mIncomingHeight;

                Bitmap bmp = drawFrameToImage();

                // The (int) cast truncates. A result of 0 makes createBitmap throw, so the rect
                // must map to at least one texel each way.
                Bitmap overlay = Bitmap.createBitmap((int) realW, (int) realH, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(overlay);
                canvas.translate(-realX, -realY);
                canvas.drawBitmap(bmp, 0, 0, null);
                bmp.recycle();

                // The cropped image replaces the source (the old one is recycled) and editing
                // state resets to default.
                changeBitmap(overlay, true);
            }
        }
    }

    /**
     * 通过裁剪框的位置 获取裁剪后的图片
     */
    public void curRect(Rect rect) {
        mCutingPicture = true;
        this.rect = rect;
    }

    private void setViewport(int w,int h){
        if (! (mFullFrameBlit.getFilter() instanceof FilterGroup) )
            GLES20.glViewport(0, 0, w, h);
    }

    public void changeFilter(List<Integer> newFilterType){

        if (newFilterType == null){
            mNewFilterType = null;
        }else{
            // Copied so later changes to the caller's list cannot alter the active filter or the
            // comparison in onDrawFrame.
            mNewFilterType = new ArrayList<>();
            mNewFilterType.clear();
            mNewFilterType.addAll(newFilterType);
        }
        mFilterParamOpration.reDrawFilter();
    }

    public IFilter getCurrentFilter(){
        return  mFullFrameBlit == null ? null : mFullFrameBlit.getFilter();
    }

    /**
     * Sets no refresh flag, so the bitmap reaches the GPU only when the surface is next created.
     * Use changeBitmap once rendering has started.
     */
    public void initBitmap(Bitmap bitmap){
        initTexture(bitmap);
        mFilterParamOpration.setmOrignaSize(mBitmap.getWidth(), mBitmap.getHeight());
        mFilterParamOpration.redraw(mBitmap.getWidth(), mBitmap.getHeight());
    }

    public void changeBitmap(Bitmap bitmap,boolean setDefault) {

        initTexture(bitmap);
        mRefreshPic = true;

        mFilterParamOpration.setmOrignaSize(mBitmap.getWidth(), mBitmap.getHeight());
        mFilterParamOpration.redraw(mBitmap.getWidth(), mBitmap.getHeight());

        if (setDefault == false) {
            mFilterParamOpration.setCurrentRotation();
        } else {
            //用于开始编辑
            mFilterParamOpration.setDefault();
        }
    }

    /**
     * The previously held bitmap is recycled. Callers must not keep using it or pass that same
     * bitmap back in.
     */
    private synchronized void initTexture(Bitmap bitmap){
        if (mBitmap != null)
            mBitmap.recycle();
        mBitmap = bitmap;
    }

    public void takePicture(TakePictureCallback takePictureCallback) {

        mTakePictureCallback = takePictureCallback;
        mbTakingPicture = true;  //设置标志位，以便在openg渲染时截图
        mFilterParamOpration.reDrawFilter();
    }

    public void onDestroy(){
        if (mFullFrameBlit != null)
            mFullFrameBlit.release(false);
        initTexture(null);

        if (mFilterParamOpration != null)
            mFilterParamOpration.release();

        // After onDestroy this view cannot be reused.
        mFilterParamOpration = null;
        mTakePictureCallback = null;
    }
}
