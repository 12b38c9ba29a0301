/*
 * Binds the image viewer activity's layout to its code. inject looks up the gl_view surface and
 * stores it in the target's glView field. It then attaches a debouncing click listener to each of
 * eight buttons, and every listener forwards its click to the target's single onClick method.
 * reset later clears glView, so the target no longer holds that view. Every lookup goes through
 * the supplied finder and source, not through the activity directly.
 */
package com.evmevia.app.cameravideo.tcamerafilter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.img_editor.base.ImageEditSurfaceView;

public class TestImageGlViewerActivity$$ViewInjector<T extends TestImageGlViewerActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is fetched with findRequiredView, so a layout missing any of these ids stops
   * injection. The quoted text only labels the field or method being bound.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gl_view, "field 'glView'");
    target.glView = (ImageEditSurfaceView) finder.castView(view, R.id.gl_view, "field 'glView'");
    view = finder.findRequiredView(source, R.id.btn_toggle_change, "method 'onClick'");
    // DebouncingOnClickListener collapses rapid repeated clicks, so a quick double tap reaches
    // onClick once. The clicked view is passed through, which lets onClick tell the buttons apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_toggle_filter, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_take_pic, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rotation_l_pic, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rotation_r_pic, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_x_flip, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_y_flip, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_filter_params, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only glView is nulled; the listeners stay attached to their button views.
   */
  @Override public void reset(T target) {
    target.glView = null;
  }
}
