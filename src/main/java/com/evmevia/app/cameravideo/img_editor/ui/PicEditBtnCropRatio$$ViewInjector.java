/*
 * Binds the crop-ratio button's image and label fields by id, and nulls both on reset.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmevia.app.camera.R;

public class PicEditBtnCropRatio$$ViewInjector<T extends com.evmevia.app.cameravideo.img_editor.ui.PicEditBtnCropRatio> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_size_img, "field 'ivSizeImg'");
    target.ivSizeImg = (ImageView) finder.castView(view, R.id.iv_size_img, "field 'ivSizeImg'");
    view = (View) finder.findRequiredView(source, R.id.tv_size_name, "field 'tvSizeName'");
    target.tvSizeName = (TextView) finder.castView(view, R.id.tv_size_name, "field 'tvSizeName'");
  }

  /**
   * Clears the field references without touching the views themselves.
   */
  @Override public void reset(T target) {
    target.ivSizeImg = null;
    target.tvSizeName = null;
  }
}
