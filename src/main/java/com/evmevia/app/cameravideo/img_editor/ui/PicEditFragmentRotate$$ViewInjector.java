/*
 * Wires PicEditFragmentRotate's views. Only the bottom bar is stored in a field; the four rotate
 * and flip buttons are looked up just to attach click listeners that pass the clicked view to the
 * fragment's onClick. Each lookup fails when its id is missing from the layout. reset nulls the
 * one field, and the buttons keep their listeners.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

public class PicEditFragmentRotate$$ViewInjector<T extends com.evmevia.app.cameravideo.img_editor.ui.PicEditFragmentRotate> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rotate_bottom_controller, "field 'rotateBottomController'");
    target.rotateBottomController = finder.castView(view, R.id.rotate_bottom_controller, "field 'rotateBottomController'");
    view = finder.findRequiredView(source, R.id.iv_rotate_left_btn, "method 'onClick'");
    // The debouncing listener ignores a click that follows the previous one too closely, so one
    // tap sends one rotate command.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_rotate_right_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Vertical and horizontal flip are wired the same way; onClick tells them apart by the view
    // id.
    view = finder.findRequiredView(source, R.id.iv_flipped_v_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_flipped_h_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.rotateBottomController = null;
  }
}
