/*
 * Binds PicEditFragmentFilter's four views; each lookup fails on a missing id and casts the view
 * to its field's type. The blur and vignette buttons also get a debouncing click listener that
 * calls the fragment's onClick with the clicked view. reset nulls the four fields but leaves the
 * click listeners in place.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

public class PicEditFragmentFilter$$ViewInjector<T extends com.evmevia.app.cameravideo.img_editor.ui.PicEditFragmentFilter> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_bottom_controller, "field 'filterBottomController'");
    target.filterBottomController = finder.castView(view, R.id.filter_bottom_controller, "field 'filterBottomController'");
    view = finder.findRequiredView(source, R.id.iv_filter_blur_btn, "field 'ivFilterBlurBtn' and method 'onClick'");
    target.ivFilterBlurBtn = finder.castView(view, R.id.iv_filter_blur_btn, "field 'ivFilterBlurBtn'");
    // DebouncingOnClickListener drops a click that comes too soon after the previous one, so a
    // fast double tap toggles blur only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_filter_vignette_btn, "field 'ivFilterVignetteBtn' and method 'onClick'");
    target.ivFilterVignetteBtn = finder.castView(view, R.id.iv_filter_vignette_btn, "field 'ivFilterVignetteBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The selector gets no listener here; its buttons are wired through the ItemInfo entries the
    // fragment adds.
    view = finder.findRequiredView(source, R.id.pic_filter_selector, "field 'picFilterSelector'");
    target.picFilterSelector = finder.castView(view, R.id.pic_filter_selector, "field 'picFilterSelector'");
  }

  @Override public void reset(T target) {
    target.filterBottomController = null;
    target.ivFilterBlurBtn = null;
    target.ivFilterVignetteBtn = null;
    target.picFilterSelector = null;
  }
}
