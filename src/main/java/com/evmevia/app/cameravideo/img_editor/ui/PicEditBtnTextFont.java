/*
 * Shows one text-font choice as a preview bitmap, a needs-download badge, a download progress bar
 * and a percentage label. Two preview bitmaps are kept, and setSelected switches between them once
 * both are set. Download state is driven entirely by the caller through setNeedDownload,
 * showDownloadingProgressBar and setDownloadProgress. exData carries an arbitrary caller object
 * with the button.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmevia.app.camera.R;

public class PicEditBtnTextFont extends FrameLayout {

  @InjectView(R.id.iv_text_preview) ImageView ivTextPreview;
  @InjectView(R.id.iv_need_download) ImageView ivNeedDownload;
  @InjectView(R.id.pb_download) ProgressBar pbDownload;
  @InjectView(R.id.tv_progress) TextView tvProgress;

  /**
   * Shown while unselected. It is also displayed as soon as it is set.
   */
  private Bitmap text_normal_preview_image;
  /**
   * Shown while selected. It stays unused until setSelected runs with both previews set.
   */
  private Bitmap text_selected_preview_image;
  private Object exData;

  public PicEditBtnTextFont(Context context) {
    this(context, null);
  }

  public PicEditBtnTextFont(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PicEditBtnTextFont(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView();
  }

  private void initView() {
    View view = View.inflate(getContext(), R.layout.pic_edit_btn_text_font, this);
    ButterKnife.inject(this, view);
  }

  /**
   * A null bitmap is ignored, keeping the previous normal preview on screen.
   */
  public void setNormalTextPreviewImage(Bitmap preview_img) {
    if(preview_img != null) {
      text_normal_preview_image = preview_img;

      ivTextPreview.setImageBitmap(text_normal_preview_image);
    }
  }

  /**
   * Only stored here. The image on screen changes at the next setSelected call.
   */
  public void setSelectedTextPreviewImage(Bitmap preview_img) {
    if(preview_img != null) {
      text_selected_preview_image = preview_img;
    }
  }

  @Override public void setSelected(boolean selected) {
    super.setSelected(selected);

    // If either preview is missing, the image on screen is left unchanged.
    if(text_normal_preview_image != null && text_selected_preview_image != null) {
      ivTextPreview.setImageBitmap(selected ? text_selected_preview_image : text_normal_preview_image);
    }
  }

  public void setNeedDownload(boolean need_downloaded) {
    ivNeedDownload.setVisibility(need_downloaded ? VISIBLE : GONE);
  }

  /**
   * Toggles only the bar; tvProgress keeps its visibility.
   */
  public void showDownloadingProgressBar(boolean show) {
    pbDownload.setVisibility(show ? VISIBLE : GONE);
  }

  /**
   * The value is applied against the bar's own maximum, and the label shows it unchanged, so 45
   * gives "45%".
   */
  public void setDownloadProgress(int progress) {
    pbDownload.setProgress(progress);
    tvProgress.setText(progress + "%");
  }

  /**
   * Caller-owned payload, stored and returned as is.
   */
  public void setExData(Object obj) {
    exData = obj;
  }

  public Object getExData() {
    return exData;
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }
}
