/*
 * Binds PicEditFragmentBrightness's two @InjectView fields from the inflated view tree. inject
 * looks up each id, fails if the id is missing, and casts the view to the field's type. reset
 * clears both fields so the fragment no longer holds the views.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evmevia.app.camera.R;

public class PicEditFragmentBrightness$$ViewInjector<T extends com.evmevia.app.cameravideo.img_editor.ui.PicEditFragmentBrightness> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the error raised when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.brightness_bottom_controller, "field 'brightnessBottomController'");
    target.brightnessBottomController = finder.castView(view, R.id.brightness_bottom_controller, "field 'brightnessBottomController'");
    view = finder.findRequiredView(source, R.id.sb_brightness, "field 'sbBrightness'");
    target.sbBrightness = finder.castView(view, R.id.sb_brightness, "field 'sbBrightness'");
  }

  @Override public void reset(T target) {
    target.brightnessBottomController = null;
    target.sbBrightness = null;
  }
}
