/*
 * Binds the radio group's LinearLayout and HorizontalScrollView fields by view id, and nulls them
 * on reset. findRequiredView fails when either id is absent from the inflated layout, and its
 * message names the field.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evmevia.app.camera.R;

public class HorizontalScrollCustomRadioGroup$$ViewInjector<T extends com.evmevia.app.cameravideo.img_editor.ui.HorizontalScrollCustomRadioGroup> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.llContainer = (LinearLayout) finder.castView(view, R.id.ll_container, "field 'llContainer'");
    view = (View) finder.findRequiredView(source, R.id.hs_parent, "field 'hsParent'");
    target.hsParent = (HorizontalScrollView) finder.castView(view, R.id.hs_parent, "field 'hsParent'");
  }

  /**
   * Only the two field references are cleared; the views themselves stay in the hierarchy.
   */
  @Override public void reset(T target) {
    target.llContainer = null;
    target.hsParent = null;
  }
}
