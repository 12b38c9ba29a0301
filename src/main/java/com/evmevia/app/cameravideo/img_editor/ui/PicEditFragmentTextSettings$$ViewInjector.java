/*
 * Binds the text-settings fragment: inject fills the bottom controller and font selector fields by
 * id and routes clicks on the colour button to the fragment's onClick. reset nulls the two fields
 * but leaves the click listener on the button.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

public class PicEditFragmentTextSettings$$ViewInjector<T extends PicEditFragmentTextSettings> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_settings_bottom_controller, "field 'textBottomController'");
    target.textBottomController = finder.castView(view, R.id.text_settings_bottom_controller, "field 'textBottomController'");
    view = finder.findRequiredView(source, R.id.pic_text_font_selector, "field 'picTextFontSelector'");
    target.picTextFontSelector = finder.castView(view, R.id.pic_text_font_selector, "field 'picTextFontSelector'");
    // Only the colour button is wired here; the font buttons are not bound by this class.
    view = finder.findRequiredView(source, R.id.iv_text_color_btn, "method 'onClick'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.textBottomController = null;
    target.picTextFontSelector = null;
  }
}
