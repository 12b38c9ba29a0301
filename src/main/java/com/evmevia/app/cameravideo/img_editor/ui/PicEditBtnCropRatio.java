/*
 * Shows a crop-ratio choice as an icon with a label below. setSelected passes the selected state
 * down to both children so their own drawables and text can react. The image binding is dropped on
 * detach and bound again on attach.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmevia.app.camera.R;

public class PicEditBtnCropRatio extends FrameLayout {

  @InjectView(R.id.iv_size_img) ImageView ivSizeImg;
  @InjectView(R.id.tv_size_name) TextView tvSizeName;

  public PicEditBtnCropRatio(Context context) {
    this(context, null);
  }

  public PicEditBtnCropRatio(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PicEditBtnCropRatio(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView();
  }

  private void initView() {
    View view = View.inflate(getContext(), R.layout.pic_edit_btn_crop_ratio, this);
    ButterKnife.inject(this, view);
  }

  public void setBtnText(String text) {
    if (text != null) {
      tvSizeName.setText(text);
    } else {
      tvSizeName.setText("");
    }
  }

  /**
   * Resolves the string resource and delegates to setBtnText(String), so the same null handling
   * applies.
   */
  public void setBtnText(int res_id) {
    setBtnText(getContext().getResources().getString(res_id));
  }

  public void setBtnImage(int res_id) {
    ivSizeImg.setImageDrawable(getContext().getResources().getDrawable(res_id));
  }

  /**
   * Both children take the same selected state as this view.
   */
  @Override public void setSelected(boolean selected) {
    super.setSelected(selected);

    ivSizeImg.setSelected(selected);
    tvSizeName.setSelected(selected);
  }

  /**
   * ivSizeImg is null while detached; onAttachedToWindow binds it again.
   */
  @Override protected void onDetachedFromWindow() {
    ivSizeImg = null;

    super.onDetachedFromWindow();
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Binds the fields again by searching this view's own children, restoring ivSizeImg after a
    // detach.
    ButterKnife.inject(this, this);
  }
}
