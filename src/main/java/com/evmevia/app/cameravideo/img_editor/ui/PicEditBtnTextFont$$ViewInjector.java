/*
 * Binds the font button's preview image, download badge, progress bar and percentage text by id,
 * and nulls all four on reset.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmevia.app.camera.R;

public class PicEditBtnTextFont$$ViewInjector<T extends com.evmevia.app.cameravideo.img_editor.ui.PicEditBtnTextFont> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_text_preview, "field 'ivTextPreview'");
    target.ivTextPreview = (ImageView) finder.castView(view, R.id.iv_text_preview, "field 'ivTextPreview'");
    view = (View) finder.findRequiredView(source, R.id.iv_need_download, "field 'ivNeedDownload'");
    target.ivNeedDownload = (ImageView) finder.castView(view, R.id.iv_need_download, "field 'ivNeedDownload'");
    view = (View) finder.findRequiredView(source, R.id.pb_download, "field 'pbDownload'");
    target.pbDownload = (ProgressBar) finder.castView(view, R.id.pb_download, "field 'pbDownload'");
    view = (View) finder.findRequiredView(source, R.id.tv_progress, "field 'tvProgress'");
    target.tvProgress = (TextView) finder.castView(view, R.id.tv_progress, "field 'tvProgress'");
  }

  /**
   * Clears all four field references; no listeners were attached.
   */
  @Override public void reset(T target) {
    target.ivTextPreview = null;
    target.ivNeedDownload = null;
    target.pbDownload = null;
    target.tvProgress = null;
  }
}
