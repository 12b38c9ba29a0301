/*
 * A FrameLayout holding the bottom controls for video capture. It inflates its layout into itself
 * and shows one of three button rows for each recording state reported by its caller: countdown,
 * recording, paused or ended. It turns button taps into CameraCmdDefine commands for an
 * IMenuItemClickListener. Taps never change the row state themselves; they only report a command.
 * A screenshot tap also plays a frame animation on its button, driven by a Timer whose ticks are
 * posted to a Handler.
 */
package com.evmevia.app.cameravideo.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.img_editor.ui.IMenuItemClickListener;
import com.evmevia.app.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class CameraViewBottomVideoOptions extends FrameLayout {
    @InjectView(R.id.v_pad_bg)
    View vPadBg;
    @InjectView(R.id.img_btn_album)
    ImageButton imgBtnAlbum;
    @InjectView(R.id.ll_before_recording)
    LinearLayout llBeforeRecording;
    @InjectView(R.id.ll_recording)
    LinearLayout llRecording;
    @InjectView(R.id.ll_after_recording)
    LinearLayout llAfterRecording;
    @InjectView(R.id.img_btn_video_screenshot)
    ImageButton imgBtnVideoScreenshot;
    @InjectView(R.id.img_btn_take_video)
    ImageButton imgBtnStart;

    /**
     * Stays null until setMenuItemClickListener is called. Every click helper checks for null, so
     * taps before then send nothing.
     */
    IMenuItemClickListener menuItemClickListener = null;

    public CameraViewBottomVideoOptions(Context context)
    {
        super(context);
        initView();
    }

    public CameraViewBottomVideoOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraViewBottomVideoOptions(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflating with this as root attaches the layout's children to this view, then inject fills
     * the fields. All three constructors call this, and every state method dereferences those
     * fields.
     */
    private void initView() {
        View view = View.inflate(getContext(), R.layout.camera_view_bottom_video_options, this);
        ButterKnife.inject(this, view);
    }


    public void setMenuItemClickListener(IMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    /**
     * A null thumb restores the default album icon with 15 and 14 vertical padding. A bitmap gets
     * the smaller 8 and 7, so the thumbnail takes up more of the button. Each value goes through
     * Utils.dip2px and is truncated to int.
     */
    public void setAlbumImage(Bitmap thumb) {
        if (thumb == null) {
            imgBtnAlbum.setPadding(0, (int) Utils.dip2px(getContext(), 15.0F), 0, (int) Utils.dip2px(getContext(), 14.0F));
            imgBtnAlbum.setImageResource(R.drawable.camera_album);
        } else {
            imgBtnAlbum.setPadding(0, (int) Utils.dip2px(getContext(), 8.0F), 0, (int) Utils.dip2px(getContext(), 7.0F));
            imgBtnAlbum.setImageBitmap(thumb);
        }
    }

    //计时
    public void onStartCountdown() {
        // Only the pre-recording row and the start button change here; the other rows keep
        // whatever state they had.
        llBeforeRecording.setVisibility(GONE);
        imgBtnStart.setSelected(true);
    }

    //取消计时
    public void onEndCountdown() {
        llBeforeRecording.setVisibility(VISIBLE);
        imgBtnStart.setSelected(false);
    }

    //拍摄中
    public void onVideoRecordStart() {
        // All four views are set explicitly, so the result does not depend on the previous state.
        // vPadBg is hidden only in this state.
        vPadBg.setVisibility(GONE);
        llBeforeRecording.setVisibility(GONE);
        llRecording.setVisibility(VISIBLE);
        llAfterRecording.setVisibility(GONE);
        imgBtnStart.setSelected(true);
    }

    //停止拍摄
    public void onVideoRecordPause() {
        // The after-recording row replaces the recording row, and the start button is deselected.
        vPadBg.setVisibility(VISIBLE);
        llBeforeRecording.setVisibility(GONE);
        llRecording.setVisibility(GONE);
        llAfterRecording.setVisibility(VISIBLE);
        imgBtnStart.setSelected(false);
    }

    //最终停止拍摄
    public void onVideoRecordEnd() {
        // Restores the layout that the rows had before recording: only the pre-recording row is
        // shown.
        vPadBg.setVisibility(VISIBLE);
        llBeforeRecording.setVisibility(VISIBLE);
        llRecording.setVisibility(GONE);
        llAfterRecording.setVisibility(GONE);
        imgBtnStart.setSelected(false);
    }

    /**
     * img_btn_filters and img_btn_filters1 share one command. Any id not listed in the switch
     * falls through and does nothing.
     */
    @OnClick({R.id.img_btn_album, R.id.img_btn_random_filter, R.id.img_btn_filters, R.id.img_btn_video_screenshot,
            R.id.img_btn_discard_video, R.id.img_btn_save_video, R.id.img_btn_take_video, R.id.img_btn_filters1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_album:
                onClickedAlbum();
                break;
            case R.id.img_btn_random_filter:
                onClickedRandomFilter();
                break;
            case R.id.img_btn_filters:
            case R.id.img_btn_filters1:
                onClickedFilters();
                break;
            case R.id.img_btn_video_screenshot:
                onClickedVideoScreenshot();
                break;
            case R.id.img_btn_discard_video:
                onClickedDiscardVideo();
                break;
            case R.id.img_btn_save_video:
                onClickedSaveVideo();
                break;
            case R.id.img_btn_take_video:
                onClickedTakeVideo();
                break;
        }
    }

    private void onClickedAlbum() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_ALBUM, null);
        }
    }

    private void onClickedRandomFilter() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_RANDOM_VIDEO_FILTER, null);
        }
    }


    /**
     * Shared between the screenshot click, its posted ticks and stopTimer. Both are nulled after
     * cancel, so stopTimer can run repeatedly without error.
     */
    private Timer timer;
    private TimerTask timerTask;

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    private int resIndex;
    private Handler handler = new Handler();

    /**
     * The animation frames for the screenshot button, 15 in all, played once per tap.
     */
    private int[] screenshotImages = {R.drawable.camera_video_shot_01, R.drawable.camera_video_shot_02,
            R.drawable.camera_video_shot_03, R.drawable.camera_video_shot_04, R.drawable.camera_video_shot_05,
            R.drawable.camera_video_shot_06, R.drawable.camera_video_shot_07, R.drawable.camera_video_shot_08,
            R.drawable.camera_video_shot_09, R.drawable.camera_video_shot_10, R.drawable.camera_video_shot_11,
            R.drawable.camera_video_shot_12, R.drawable.camera_video_shot_13, R.drawable.camera_video_shot_14,
            R.drawable.camera_video_shot_15
    };

    /**
     * Stopping first means a repeat tap restarts from frame 0 instead of running two timers at
     * once.
     */
    private void onClickedVideoScreenshot() {
        stopTimer();
        resIndex = 0;
        imgBtnVideoScreenshot.setImageResource(screenshotImages[resIndex]);
        timer = new Timer();
        timerTask = new TimerTask() {
            // This runs on the Timer's thread every 30 ms. It only posts to handler, so the image
            // change happens on the thread whose looper the handler uses.
            public void run() {
                // Remembers which task produced this tick so the posted runnable can compare it
                // with the current timerTask.
                final TimerTask task = this;
                handler.post(new Runnable() {
                    public void run() {
                        // Ticks still queued from a stopped timer are dropped.
                        if (task != timerTask) {
                            return;
                        }
                        boolean stop = false;
                        // Frame 0 is set on the tap, and ticks 1 to 14 show frames 1 to 14. On
                        // tick 15, resIndex reaches 15, wraps to 0 and sets stop, so frame 0 shows
                        // again and the timer ends. That is about 15 ticks, roughly 0.45 s.
                        resIndex++;
                        if (resIndex >= screenshotImages.length) {
                            resIndex = 0;
                            stop = true;
                        }

                        imgBtnVideoScreenshot.setImageResource(screenshotImages[resIndex]);
                        if (stop) {
                            // This nulls timerTask, so ticks from this task that are still queued
                            // fail the identity check above.
                            stopTimer();
                        }
                    }
                });
            }
        };
        // The first tick runs with no delay, then repeats every 30 ms; schedule uses fixed-delay
        // timing.
        timer.schedule(timerTask, 0, 30);
        // The command is sent straight after the animation starts. The animation still plays when
        // no listener is set.
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_VIDEO_SCREENSHOT, null);
        }
    }

    private void onClickedDiscardVideo() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_DISCARD_VIDEO, null);
        }
    }

    private void onClickedFilters() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_OPEN_VIDEO_FILTERS, null);
        }
    }

    private void onClickedSaveVideo() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SAVE_VIDEO, null);
        }
    }

    private void onClickedTakeVideo() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_TAKE_VIDEO, null);
        }
    }

}
