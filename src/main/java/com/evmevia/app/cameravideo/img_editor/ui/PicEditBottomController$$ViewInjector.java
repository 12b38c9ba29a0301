/*
 * Binds tvName and gives the cancel and OK buttons debounced click listeners. Both listeners
 * forward the tapped view to the target's onClick.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

public class PicEditBottomController$$ViewInjector<T extends com.evmevia.app.cameravideo.img_editor.ui.PicEditBottomController> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.img_btn_cancel, "method 'onClick'");
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_btn_ok, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only tvName is cleared; the two button click listeners stay attached.
   */
  @Override public void reset(T target) {
    target.tvName = null;
  }
}
