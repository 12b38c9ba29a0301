/*
 * Inflates the camera screen's middle layer and coordinates three option pads, a vertical
 * brightness bar, the show-ex-options button and two fading labels. Commands from the pads and the
 * bar go out through one IMenuItemClickListener, except the brightness-bar show/hide command,
 * which is handled here. Countdown and recording callbacks from the host hide pads and the button,
 * and videoRecordStarted keeps the button hidden until onVideoRecordEnd. Two flags record which
 * list the ex-options pad shows, so each toggle method knows whether to open or close it.
 */
package com.evmevia.app.cameravideo.camera.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.camera.base.CustomVerticalSeekBar;
import com.evmevia.app.cameravideo.camera.composition_line.CompositionLineInfo;
import com.evmevia.app.cameravideo.img_editor.ui.HorizontalScrollCustomRadioGroup;
import com.evmevia.app.cameravideo.img_editor.ui.IMenuItemClickListener;

public class CameraPadMiddleOptions extends FrameLayout implements View.OnClickListener {
	private static final int DELAY_HIDE_SB_BRIGHTNESS = 3000;
	private static final int MSG_HIDE_SB_BRIGHTNESS = 1001;

	@InjectView(R.id.sys_options_pad)
	CameraViewMiddleSysOptions sysOptionsPad;
	@InjectView(R.id.video_duration_options_pad)
	CameraViewMiddleVideoDurationOptions videoDurationOptionsPad;
	@InjectView(R.id.sb_brightness)
	CustomVerticalSeekBar sbBrightness;
	@InjectView(R.id.tv_filter_name)
	TextView tvFilterName;
	@InjectView(R.id.img_btn_show_ex_options)
	ImageButton imgBtnShowExOptions;
	@InjectView(R.id.camera_ex_options_pad)
	CameraViewMiddleExOptions cameraExOptionsPad;
	@InjectView(R.id.tv_countdown)
	TextView tvCountdown;

	/**
	 * Null until setMenuItemClickListener runs; outgoing commands check for null, so events before
	 * then are dropped.
	 */
	private IMenuItemClickListener menuItemClickListener = null;

	/**
	 * At most one of these two flags is true: each path that sets one true sets the other false,
	 * and every hide path clears both.
	 */
	private boolean filterListIsVisible = false;
	private boolean compositionLineListIsVisible = false;

	/**
	 * Set only between onVideoRecordStart and onVideoRecordEnd; while it is set, closing a list or
	 * calling onHideMiddleController leaves the show-ex-options button hidden.
	 */
	private boolean videoRecordStarted = false;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_HIDE_SB_BRIGHTNESS:
					hideBrightnessBar();
					break;
			}
		}
	};

	public CameraPadMiddleOptions(Context context) {
		super(context);
		initView();
	}

	public CameraPadMiddleOptions(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CameraPadMiddleOptions(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// With this as the root, the layout is attached as children of this FrameLayout; injection
		// has to come next because every later line reads the injected fields.
		View view = View.inflate(getContext(), R.layout.camera_pad_middle_options, this);
		ButterKnife.inject(this, view);

		// The listener ignores fromUser, so it forwards any progress change it is given, including
		// one set by onBrightnessChanged. For example, progress 150 sends (150 - 100) * 0.5 / 100
		// = 0.25.
		sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (menuItemClickListener != null) {
					// maps progress 0..200 to brightness -0.5..0.5
					menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SET_BRIGHTNESS,
							(float) (progress - 100) * 0.5f / 100f);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Grabbing the bar closes the system options pad if it is open; the bar itself
				// stays visible.
				if (sysOptionsPad.isVisible()) {
					sysOptionsPad.hide();
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	public void setMenuItemClickListener(IMenuItemClickListener menuItemClickListener) {
		this.menuItemClickListener = menuItemClickListener;
		videoDurationOptionsPad.setMenuItemClickListener(menuItemClickListener);
		cameraExOptionsPad.setMenuItemClickListener(menuItemClickListener);
		// The video-duration and ex-options pads receive the host listener directly, but this pad
		// gets a wrapper. The wrapper reads the outer field on each call, so it forwards to
		// whichever listener is set at that moment, and the brightness-bar command never reaches
		// the host.
		sysOptionsPad.setMenuItemClickListener(new IMenuItemClickListener() {
			@Override
			public void onItemClicked(int cmd_id, Object params) {
				// 211: show or hide the brightness bar
				if (cmd_id == CameraCmdDefine.CMD_SHOW_BRIGHTNESS_BAR) {
					// For this command params must be a non-null Boolean, or the cast or unboxing
					// throws.
					boolean show = (Boolean) params;
					if (show) {
						showBrightnessBar();
					} else {
						hideBrightnessBar();
					}
				} else if (CameraPadMiddleOptions.this.menuItemClickListener != null) {
					CameraPadMiddleOptions.this.menuItemClickListener.onItemClicked(cmd_id, params);
				}
			}
		});
	}

	/**
	 * clearAnimation stops a fade that is still running, so each new number restarts the
	 * delay_hide animation. The label is hidden when the animation ends; the stopped fade's end
	 * hides it too, so it is made visible after the clear.
	 */
	public void showCountdown(int countdown) {
		// Concatenating with an empty string passes text to setText; an int would be taken as a
		// string resource id.
		tvCountdown.setText("" + countdown);
		tvCountdown.clearAnimation();
		tvCountdown.setVisibility(View.VISIBLE);
		Animation enter_anim = AnimationUtils.loadAnimation(getContext(), R.anim.delay_hide);
		enter_anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tvCountdown.setVisibility(GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		tvCountdown.startAnimation(enter_anim);
	}

	public void onReSelectedRatio() {
		cameraExOptionsPad.onReSelectedRatio();
	}

	public void onRatioChanged() {
		cameraExOptionsPad.onRatioChanged();
	}

	public void showOrHideSysOptions() {
		if (sysOptionsPad.isVisible()) {
			sysOptionsPad.hide();
		} else {
			sysOptionsPad.show();
		}
	}

	public void showOrHideVideoDurationOptions() {
		if (videoDurationOptionsPad.isVisible()) {
			videoDurationOptionsPad.hide();
		} else {
			videoDurationOptionsPad.show();
		}
	}

	public void showBrightnessBar() {
		if (sbBrightness.getVisibility() != VISIBLE) {
			sbBrightness.setVisibility(VISIBLE);
		}
	}

	public void hideBrightnessBar() {
		// sysOptionsPad is told only when the bar was actually visible, so a repeated hide does
		// not notify it twice.
		if (sbBrightness.getVisibility() == VISIBLE) {
			sbBrightness.setVisibility(GONE);
			sysOptionsPad.onHideBrightnessBar();
		}
	}

	public void showOrHideFilterList() {
		// If the composition-line list is open, filterListIsVisible is false and this branch still
		// runs. It calls showFilterList(true) on the pad that is already showing and moves the
		// flag over instead of closing.
		if (!filterListIsVisible) {
			imgBtnShowExOptions.setVisibility(View.GONE);
			cameraExOptionsPad.showFilterList(true);
			if (!cameraExOptionsPad.isVisible()) {
				cameraExOptionsPad.show();
			}
			filterListIsVisible = true;
			compositionLineListIsVisible = false;
		} else {
			if (!videoRecordStarted) {
				imgBtnShowExOptions.setVisibility(View.VISIBLE);
			}
			if (cameraExOptionsPad.isVisible()) {
				cameraExOptionsPad.hide();
			}
			filterListIsVisible = false;
			compositionLineListIsVisible = false;
		}
	}

	public void showOrHideCompositionLineList() {
		if (!compositionLineListIsVisible) {
			imgBtnShowExOptions.setVisibility(View.GONE);
			cameraExOptionsPad.showCompositionLineList(true);
			if (!cameraExOptionsPad.isVisible()) {
				cameraExOptionsPad.show();
			}
			filterListIsVisible = false;
			compositionLineListIsVisible = true;
		} else {
			if (!videoRecordStarted) {
				imgBtnShowExOptions.setVisibility(View.VISIBLE);
			}
			if (cameraExOptionsPad.isVisible()) {
				cameraExOptionsPad.hide();
			}
			filterListIsVisible = false;
			compositionLineListIsVisible = false;
		}
	}

	public void onStartCountdown() {
		// Pads are made GONE at once instead of running their hide() animations, and both list
		// flags are cleared.
		hideAllOptionsPad(false);
		imgBtnShowExOptions.setVisibility(View.GONE);
	}

	public void onEndCountdown() {
		imgBtnShowExOptions.setVisibility(VISIBLE);
	}

	public void onVideoRecordStart() {
		imgBtnShowExOptions.setVisibility(View.GONE);
		if (cameraExOptionsPad.isVisible()) {
			// The pad is removed at once rather than through hide(); the system and duration pads
			// are left as they are.
			cameraExOptionsPad.setVisibility(GONE);
		}
		filterListIsVisible = false;
		compositionLineListIsVisible = false;
		videoRecordStarted = true;
	}

	public void onVideoRecordPause() {

	}

	public void onVideoRecordEnd() {
		imgBtnShowExOptions.setVisibility(VISIBLE);
		videoRecordStarted = false;
	}

	public void onLineChanged(CompositionLineInfo compositionLineInfo) {
		// compositionLineInfo must not be null; its id selects the line in the pad and its name is
		// flashed in tvFilterName.
		cameraExOptionsPad.setSelectedLine(compositionLineInfo.id);
		showFilterOrLineName(GG.compositionLineManager.getName(compositionLineInfo));
	}

	public void onFilterChanged(int filterId) {
		cameraExOptionsPad.setSelectedFilter(filterId);
		showFilterOrLineName(cameraExOptionsPad.getSelectedFilterName(filterId));
	}

	private void showFilterOrLineName(String filterOrLineName) {
		tvFilterName.setText(filterOrLineName);
		// Uses the same restart pattern as showCountdown, so filter or line changes in quick
		// succession each get a full fade.
		tvFilterName.clearAnimation();
		tvFilterName.setVisibility(View.VISIBLE);
		Animation enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.delay_hide);
		enterAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tvFilterName.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		tvFilterName.startAnimation(enterAnim);
	}

	public void onStepCamera(boolean isCameraFront) {
		cameraExOptionsPad.onStepCamera(isCameraFront);
	}

	public void onHideMiddleController() {
		hideAllOptionsPad(true);

		if (!videoRecordStarted) {
			imgBtnShowExOptions.setVisibility(View.VISIBLE);
		}
	}

	@Override
	@OnClick(R.id.img_btn_show_ex_options)
	public void onClick(View v) {
		// This method is also the listener the injector attaches; any id other than the
		// show-ex-options button falls through and is ignored.
		int id = v.getId();
		switch (id) {
			case R.id.img_btn_show_ex_options:
				onClickedShowExOptions();
				break;
		}
	}

	public void onBrightnessChanged(float brightness) {
		// Inverse of the progress mapping in initView: brightness 0.25 gives 100 * 0.25 / 0.5 +
		// 100 = 150, and -0.5 gives 0; the int cast truncates fractional results.
		sbBrightness.setProgress((int) (100.0f * brightness / 0.5 + 100.0));
	}

	private void onClickedShowExOptions() {
		// The pad opens with both lists turned off, so both flags are cleared, and the next toggle
		// of either list opens that list.
		imgBtnShowExOptions.setVisibility(View.GONE);
		cameraExOptionsPad.showFilterList(false);
		cameraExOptionsPad.showCompositionLineList(false);
		cameraExOptionsPad.show();
		filterListIsVisible = false;
		compositionLineListIsVisible = false;
	}

	/**
	 * use_anim chooses between the hide() animations and an immediate GONE; either way only
	 * visible pads are touched and both list flags are reset.
	 */
	private void hideAllOptionsPad(boolean use_anim) {
		if (use_anim) {
			if (cameraExOptionsPad.isVisible()) {
				cameraExOptionsPad.hide();
			}
			if (sysOptionsPad.isVisible()) {
				sysOptionsPad.hide();
			}
			if (videoDurationOptionsPad.isVisible()) {
				videoDurationOptionsPad.hide();
			}
		} else {
			if (cameraExOptionsPad.isVisible()) {
				cameraExOptionsPad.setVisibility(GONE);
			}
			if (sysOptionsPad.isVisible()) {
				sysOptionsPad.setVisibility(GONE);
			}
			if (videoDurationOptionsPad.isVisible()) {
				videoDurationOptionsPad.setVisibility(GONE);
			}
		}
		filterListIsVisible = false;
		compositionLineListIsVisible = false;
	}

	public HorizontalScrollCustomRadioGroup getHlCompositionLine() {
		return cameraExOptionsPad.getHlCompositionLine();
	}
}
