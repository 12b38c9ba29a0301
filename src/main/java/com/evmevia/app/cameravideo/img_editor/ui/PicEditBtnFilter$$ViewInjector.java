/*
 * Binds the filter button's thumbnail, name and frame fields by id, and nulls all three on reset.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmevia.app.camera.R;

public class PicEditBtnFilter$$ViewInjector<T extends com.evmevia.app.cameravideo.img_editor.ui.PicEditBtnFilter> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_filter_img, "field 'ivFilterImg'");
    target.ivFilterImg = (ImageView) finder.castView(view, R.id.iv_filter_img, "field 'ivFilterImg'");
    view = (View) finder.findRequiredView(source, R.id.tv_filter_name, "field 'tvFilterName'");
    target.tvFilterName = (TextView) finder.castView(view, R.id.tv_filter_name, "field 'tvFilterName'");
    view = (View) finder.findRequiredView(source, R.id.iv_filter_frame, "field 'ivFilterFrame'");
    target.ivFilterFrame = (ImageView) finder.castView(view, R.id.iv_filter_frame, "field 'ivFilterFrame'");
  }

  /**
   * Clears the three field references; the views stay in the hierarchy.
   */
  @Override public void reset(T target) {
    target.ivFilterImg = null;
    target.tvFilterName = null;
    target.ivFilterFrame = null;
  }
}
