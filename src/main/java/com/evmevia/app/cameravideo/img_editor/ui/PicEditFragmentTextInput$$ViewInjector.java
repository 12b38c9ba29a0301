/*
 * Binds the text-input fragment's views: inject looks up the bottom controller and the edit text
 * by id in the given source and casts each to its field type, and reset nulls both fields so the
 * fragment stops holding the views.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.evmevia.app.camera.R;

public class PicEditFragmentTextInput$$ViewInjector<T extends PicEditFragmentTextInput> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is passed along so a missing id can be reported against the
    // field that needed it.
    view = finder.findRequiredView(source, R.id.text_input_bottom_controller, "field 'textBottomController'");
    target.textBottomController = finder.castView(view, R.id.text_input_bottom_controller, "field 'textBottomController'");
    view = finder.findRequiredView(source, R.id.et_input_text, "field 'etInputText'");
    target.etInputText = finder.castView(view, R.id.et_input_text, "field 'etInputText'");
  }

  @Override public void reset(T target) {
    target.textBottomController = null;
    target.etInputText = null;
  }
}
