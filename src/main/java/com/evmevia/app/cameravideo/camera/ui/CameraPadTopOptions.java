/*
 * Inflates the top control bar and turns its three buttons into commands for an
 * IMenuItemClickListener. During recording it swaps the main menu for a recording indicator and
 * refreshes it twice a second. A Timer thread posts a message, and the handler flips the red dot
 * and writes the time from a RecordTimeGetter as hh:mm:ss. onVideoRecordStart starts the timer;
 * pause and end stop it, which also discards queued ticks.
 */
package com.evmevia.app.cameravideo.camera.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.img_editor.ui.IMenuItemClickListener;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CameraPadTopOptions extends FrameLayout {
	private static final int MSG_UPDATE_VIDEO_RECORDING_TIME = 100;

	@InjectView(R.id.img_btn_video_duration_options)
	ImageButton imgBtnVideoDurationOptions;
	@InjectView(R.id.ll_main_menu)
	LinearLayout llMainMenu;
	@InjectView(R.id.video_time_bg)
	View videoTimeBg;
	@InjectView(R.id.iv_red_point)
	ImageView ivRedPoint;
	@InjectView(R.id.tv_time)
	TextView tvTime;
	@InjectView(R.id.rl_camera_video_recording)
	RelativeLayout rlCameraVideoRecording;

	/**
	 * Created without a Looper, so ticks are handled on the thread that built the view; the timer
	 * thread only posts and never touches views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE_VIDEO_RECORDING_TIME:
					// A tick the timer thread posted after a stop is dropped here.
					if (update_timer != null) {
						updateVideoRecordingTime();
					}
					break;
			}
		}
	};
	private IMenuItemClickListener menuItemClickListener = null;
	private RecordTimeGetter recordTimeGetter = null;

	private Timer update_timer = null;
	private UpdateTimerTask update_timer_task = null;

	public CameraPadTopOptions(Context context) {
		super(context);
		initView();
	}

	public CameraPadTopOptions(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CameraPadTopOptions(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void updateVideoRecordingTime() {
		// Toggling on every 500 ms tick flips the dot's selected state each half second.
		boolean selected = ivRedPoint.isSelected();
		ivRedPoint.setSelected(!selected);
		if (recordTimeGetter != null) {
			// Without a getter the dot still toggles, but the time text stays unchanged.
			int second = recordTimeGetter.getTime();
			tvTime.setText(formatTime(second));
		}
	}

	/**
	 * The value is taken as whole seconds and hours do not wrap, so 3725 gives 01:02:05 and 360000
	 * gives 100:00:00.
	 */
	private String formatTime(int second) {
		int s = second % 60;
		int m = second / 60 % 60;
		int h = second / 3600;
		return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
	}

	private void resetUpdateTimer() {
		// Stopping first keeps a single timer alive, and the delay of 0 makes the first tick
		// update the display at once.
		stopUpdateTimer();

		update_timer = new Timer();
		update_timer_task = new UpdateTimerTask();
		update_timer.schedule(update_timer_task, 0, 500);
	}

	private void stopUpdateTimer() {
		// Queued ticks are removed before the timer is cancelled and its field set to null.
		handler.removeMessages(MSG_UPDATE_VIDEO_RECORDING_TIME);
		if (update_timer != null) {
			update_timer.cancel();

			update_timer = null;
		}

		if (update_timer_task != null) {
			update_timer_task.cancel();

			update_timer_task = null;
		}
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.camera_pad_top_options, this);
		ButterKnife.inject(this, view);
	}

	public void setMenuItemClickListener(IMenuItemClickListener menuItemClickListener) {
		this.menuItemClickListener = menuItemClickListener;
	}

	public void setRecordTimeGetter(RecordTimeGetter recordTimeGetter) {
		this.recordTimeGetter = recordTimeGetter;
	}

	public void onSelectedVideoMode(boolean selected) {
	}

	public void onStartCountdown() {
		llMainMenu.setVisibility(View.GONE);
	}

	public void onEndCountdown() {
		llMainMenu.setVisibility(View.VISIBLE);
	}

	public void onVideoRecordStart() {
		llMainMenu.setVisibility(View.GONE);
		rlCameraVideoRecording.setVisibility(View.VISIBLE);
		videoTimeBg.setVisibility(View.GONE);
		resetUpdateTimer();
	}

	public void onVideoRecordPause() {
		llMainMenu.setVisibility(View.GONE);
		rlCameraVideoRecording.setVisibility(View.VISIBLE);
		videoTimeBg.setVisibility(View.VISIBLE);
		// The dot stays in its selected state while paused; onVideoRecordStart restarts the timer,
		// and the shown time again comes from the getter.
		ivRedPoint.setSelected(true);
		stopUpdateTimer();
	}

	public void onVideoRecordEnd() {
		llMainMenu.setVisibility(View.VISIBLE);
		rlCameraVideoRecording.setVisibility(View.GONE);
		videoTimeBg.setVisibility(View.GONE);
		stopUpdateTimer();
	}

	@OnClick({
			R.id.img_btn_sys_options,
			R.id.img_btn_video_duration_options,
			R.id.img_btn_camera_flip})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_btn_sys_options:
				onClickedSysOptions();
				break;
			case R.id.img_btn_video_duration_options:
				onClickedVideoDurationOptions();
				break;
			case R.id.img_btn_camera_flip:
				onClickedCameraFlip();
				break;
		}
	}

	private void onClickedSysOptions() {
		if (menuItemClickListener != null) {
			menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SYS_OPTIONS, null);
		}
	}

	private void onClickedVideoDurationOptions() {
		if (menuItemClickListener != null) {
			menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_VIDEO_DURATION_OPTIONS, null);
		}
	}

	private void onClickedCameraFlip() {
		if (menuItemClickListener != null) {
			menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_CAMERA_FLIP, null);
		}
	}

	public interface RecordTimeGetter {
		/**
		 * Returns the elapsed recording time in seconds, which is how formatTime reads it.
		 */
		int getTime();
	}

	/**
	 * Runs on the Timer's own thread, so it only sends an empty message to the handler.
	 */
	private class UpdateTimerTask extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(MSG_UPDATE_VIDEO_RECORDING_TIME);
		}
	}
}
