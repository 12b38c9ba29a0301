/*
 * Binds the layout's iv_focus view to the ivFocus field of a CameraFocusBlurView during
 * ButterKnife injection, failing if the view is missing, and clears that field on reset.
 */
package com.evmevia.app.cameravideo.camera.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evmevia.app.camera.R;

public class CameraFocusBlurView$$ViewInjector<T extends CameraFocusBlurView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_focus, "field 'ivFocus'");
    target.ivFocus = finder.castView(view, R.id.iv_focus, "field 'ivFocus'");
  }

  @Override public void reset(T target) {
    target.ivFocus = null;
  }
}
