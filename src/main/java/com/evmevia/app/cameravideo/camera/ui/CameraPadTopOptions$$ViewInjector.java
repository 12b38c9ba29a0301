/*
 * Binds six view fields of CameraPadTopOptions to its inflated layout. It also attaches debounced
 * click listeners that call target.onClick for the video-duration, system-options and camera-flip
 * buttons. The system-options and camera-flip buttons are looked up only to attach listeners and
 * get no field.
 */
package com.evmevia.app.cameravideo.camera.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

public class CameraPadTopOptions$$ViewInjector<T extends com.evmevia.app.cameravideo.camera.ui.CameraPadTopOptions>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.img_btn_video_duration_options, "field 'imgBtnVideoDurationOptions' and method 'onClick'");
		target.imgBtnVideoDurationOptions = finder.castView(view, R.id.img_btn_video_duration_options, "field 'imgBtnVideoDurationOptions'");
		// Each listener drops rapid repeat taps, then lets onClick dispatch by view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_main_menu, "field 'llMainMenu'");
		target.llMainMenu = finder.castView(view, R.id.ll_main_menu, "field 'llMainMenu'");
		view = finder.findRequiredView(source, R.id.video_time_bg, "field 'videoTimeBg'");
		// No castView is needed here because the field is declared as a plain View.
		target.videoTimeBg = view;
		view = finder.findRequiredView(source, R.id.iv_red_point, "field 'ivRedPoint'");
		target.ivRedPoint = finder.castView(view, R.id.iv_red_point, "field 'ivRedPoint'");
		view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
		target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
		view = finder.findRequiredView(source, R.id.rl_camera_video_recording, "field 'rlCameraVideoRecording'");
		target.rlCameraVideoRecording = finder.castView(view, R.id.rl_camera_video_recording, "field 'rlCameraVideoRecording'");
		// findRequiredView still fails when these ids are missing, even though no field is stored.
		view = finder.findRequiredView(source, R.id.img_btn_sys_options, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.img_btn_camera_flip, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void reset(T target) {
		// Only the six fields are cleared; the three listeners stay on their views.
		target.imgBtnVideoDurationOptions = null;
		target.llMainMenu = null;
		target.videoTimeBg = null;
		target.ivRedPoint = null;
		target.tvTime = null;
		target.rlCameraVideoRecording = null;
	}
}
