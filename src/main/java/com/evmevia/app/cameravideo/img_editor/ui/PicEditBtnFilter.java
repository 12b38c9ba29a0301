/*
 * Shows one filter choice as a thumbnail, a name label and a frame overlay. The frame is visible
 * only while the button is selected. The thumbnail can come from a resource id, a file path or a
 * Bitmap. exData carries an arbitrary caller object with the button, which the button itself never
 * reads.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmevia.app.camera.R;
import com.evmevia.app.utils.FileUtil;

public class PicEditBtnFilter extends FrameLayout {

  @InjectView(R.id.iv_filter_img) ImageView ivFilterImg;
  @InjectView(R.id.tv_filter_name) TextView tvFilterName;
  @InjectView(R.id.iv_filter_frame) ImageView ivFilterFrame;

  /**
   * Caller-owned payload, stored and returned as is.
   */
  private Object exData;

  public PicEditBtnFilter(Context context) {
    this(context, null);
  }

  public PicEditBtnFilter(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PicEditBtnFilter(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView();
  }

  private void initView() {
    View view = View.inflate(getContext(), R.layout.pic_edit_btn_filter, this);
    ButterKnife.inject(this, view);
  }

  public void setBtnText(String text) {
    if (text != null) {
      tvFilterName.setText(text);
    } else {
      tvFilterName.setText("");
    }
  }

  public void setBtnText(int res_id) {
    setBtnText(getContext().getResources().getString(res_id));
  }

  public void setBtnImage(int res_id) {
    ivFilterImg.setImageDrawable(getContext().getResources().getDrawable(res_id));
  }

  /**
   * A path that fails FileUtil.fileIsExists leaves the current thumbnail unchanged. The file is
   * decoded at full size on the calling thread. If decoding fails, decodeFile returns null and the
   * thumbnail is cleared.
   */
  public void setBtnImage(String path) {
    if (FileUtil.fileIsExists(path)) {
      ivFilterImg.setImageBitmap(BitmapFactory.decodeFile(path, null));
    }
  }

  /**
   * A null bitmap is ignored and the previous thumbnail is kept.
   */
  public void setBtnImage(Bitmap bitmap) {
    if(bitmap != null) {
      ivFilterImg.setImageBitmap(bitmap);
    }
  }

  @Override public void setSelected(boolean selected) {
    super.setSelected(selected);

    // GONE removes the frame from layout as well as hiding it.
    ivFilterFrame.setVisibility(selected ? VISIBLE : GONE);
  }

  public void setExData(Object obj) {
    exData = obj;
  }

  public Object getExData() {
    return exData;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }
}
