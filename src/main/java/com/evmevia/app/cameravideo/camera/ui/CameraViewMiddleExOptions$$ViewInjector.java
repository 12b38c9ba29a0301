/*
 * Binds the views of a CameraViewMiddleExOptions to its fields and wires its click handling.
 * inject looks up each view by resource id in source, casts it into the matching field, and gives
 * the six option buttons and the rl_parent container a DebouncingOnClickListener that forwards to
 * target.onClick. reset only nulls the nine fields. The layout must already be inflated into
 * source when inject runs, because findRequiredView fails when an id is missing.
 */
package com.evmevia.app.cameravideo.camera.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.img_editor.ui.HorizontalScrollCustomRadioGroup;

public class CameraViewMiddleExOptions$$ViewInjector<T extends CameraViewMiddleExOptions> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only describes the binding, for the error the finder reports when the id
    // is absent or the cast fails.
    view = finder.findRequiredView(source, R.id.hl_filters, "field 'hlFilters'");
    target.hlFilters = finder.castView(view, R.id.hl_filters, "field 'hlFilters'");
    view = finder.findRequiredView(source, R.id.hl_composition_line, "field 'hlCompositionLine'");
    target.hlCompositionLine = finder.castView(view, R.id.hl_composition_line, "field 'hlCompositionLine'");
    view = finder.findRequiredView(source, R.id.ll_controllers, "field 'llControllers'");
    target.llControllers = finder.castView(view, R.id.ll_controllers, "field 'llControllers'");
    // One lookup serves both the field and the listener, so the description names both bindings.
    view = finder.findRequiredView(source, R.id.img_btn_camera_ratio, "field 'imgBtnCameraRatio' and method 'onClick'");
    target.imgBtnCameraRatio = finder.castView(view, R.id.img_btn_camera_ratio, "field 'imgBtnCameraRatio'");
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicks. A quick double tap therefore runs onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_btn_blur, "field 'imgBtnBlur' and method 'onClick'");
    target.imgBtnBlur = finder.castView(view, R.id.img_btn_blur, "field 'imgBtnBlur'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_btn_vignetting, "field 'imgBtnVignetting' and method 'onClick'");
    target.imgBtnVignetting = finder.castView(view, R.id.img_btn_vignetting, "field 'imgBtnVignetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_btn_face_level, "field 'imgBtnFaceLevel' and method 'onClick'");
    target.imgBtnFaceLevel = finder.castView(view, R.id.img_btn_face_level, "field 'imgBtnFaceLevel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_btn_flash, "field 'imgBtnFlash' and method 'onClick'");
    target.imgBtnFlash = finder.castView(view, R.id.img_btn_flash, "field 'imgBtnFlash'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_btn_countdown, "field 'imgBtnCountdown' and method 'onClick'");
    target.imgBtnCountdown = finder.castView(view, R.id.img_btn_countdown, "field 'imgBtnCountdown'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // rl_parent has no field, only a listener, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_parent, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are dropped. The listeners attached in inject stay on the views,
   * which still hold target through them.
   */
  @Override public void reset(T target) {
    target.hlFilters = null;
    target.hlCompositionLine = null;
    target.llControllers = null;
    target.imgBtnCameraRatio = null;
    target.imgBtnBlur = null;
    target.imgBtnVignetting = null;
    target.imgBtnFaceLevel = null;
    target.imgBtnFlash = null;
    target.imgBtnCountdown = null;
  }
}
