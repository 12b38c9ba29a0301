/*
 * Binds the seven annotated view fields of CameraPadMiddleOptions to the views of its inflated
 * layout and sends clicks on the show-ex-options button to its onClick. inject needs the layout to
 * be inflated first, as initView does, and reset clears the same seven fields.
 */
package com.evmevia.app.cameravideo.camera.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

public class CameraPadMiddleOptions$$ViewInjector<T extends com.evmevia.app.cameravideo.camera.ui.CameraPadMiddleOptions>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted description when the id is missing from the
		// layout, so after a successful inject every field is non-null; castView then converts the
		// view to the field's type.
		view = finder.findRequiredView(source, R.id.sys_options_pad, "field 'sysOptionsPad'");
		target.sysOptionsPad = finder.castView(view, R.id.sys_options_pad, "field 'sysOptionsPad'");
		view = finder.findRequiredView(source, R.id.video_duration_options_pad, "field 'videoDurationOptionsPad'");
		target.videoDurationOptionsPad = finder.castView(view, R.id.video_duration_options_pad, "field 'videoDurationOptionsPad'");
		view = finder.findRequiredView(source, R.id.sb_brightness, "field 'sbBrightness'");
		target.sbBrightness = finder.castView(view, R.id.sb_brightness, "field 'sbBrightness'");
		view = finder.findRequiredView(source, R.id.tv_filter_name, "field 'tvFilterName'");
		target.tvFilterName = finder.castView(view, R.id.tv_filter_name, "field 'tvFilterName'");
		view = finder.findRequiredView(source, R.id.img_btn_show_ex_options, "field 'imgBtnShowExOptions' and method 'onClick'");
		target.imgBtnShowExOptions = finder.castView(view, R.id.img_btn_show_ex_options, "field 'imgBtnShowExOptions'");
		// The debouncing listener drops rapid repeat taps before it calls target.onClick, which
		// reaches onClickedShowExOptions through its id switch.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.camera_ex_options_pad, "field 'cameraExOptionsPad'");
		target.cameraExOptionsPad = finder.castView(view, R.id.camera_ex_options_pad, "field 'cameraExOptionsPad'");
		view = finder.findRequiredView(source, R.id.tv_countdown, "field 'tvCountdown'");
		target.tvCountdown = finder.castView(view, R.id.tv_countdown, "field 'tvCountdown'");
	}

	@Override
	public void reset(T target) {
		// Only the field references are cleared; the click listener stays attached to the button
		// view.
		target.sysOptionsPad = null;
		target.videoDurationOptionsPad = null;
		target.sbBrightness = null;
		target.tvFilterName = null;
		target.imgBtnShowExOptions = null;
		target.cameraExOptionsPad = null;
		target.tvCountdown = null;
	}
}
