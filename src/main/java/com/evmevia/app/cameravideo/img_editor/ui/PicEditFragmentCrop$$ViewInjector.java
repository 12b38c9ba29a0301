/*
 * Binds PicEditFragmentCrop's bottom bar and ratio selector from the view tree. Each lookup fails
 * on a missing id and casts the view to its field's type, and reset nulls both references.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evmevia.app.camera.R;

public class PicEditFragmentCrop$$ViewInjector<T extends com.evmevia.app.cameravideo.img_editor.ui.PicEditFragmentCrop> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // The field is sizeBottomController although the id is crop_bottom_controller. The quoted
    // string only names the field in the missing-view error.
    view = finder.findRequiredView(source, R.id.crop_bottom_controller, "field 'sizeBottomController'");
    target.sizeBottomController = finder.castView(view, R.id.crop_bottom_controller, "field 'sizeBottomController'");
    view = finder.findRequiredView(source, R.id.crop_ratio_selector, "field 'cropRatioSelector'");
    target.cropRatioSelector = finder.castView(view, R.id.crop_ratio_selector, "field 'cropRatioSelector'");
  }

  @Override public void reset(T target) {
    target.sizeBottomController = null;
    target.cropRatioSelector = null;
  }
}
