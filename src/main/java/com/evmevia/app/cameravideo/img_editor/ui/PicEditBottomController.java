/*
 * Shows a bottom bar with a title and cancel and OK buttons, inflated into this FrameLayout. Every
 * constructor inflates the layout and binds the views through ButterKnife. Button taps go through
 * onClick to the optional OnOkCancelClickListener.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.camera.R;

public class PicEditBottomController extends FrameLayout implements  View.OnClickListener  {

  @InjectView(R.id.tv_name) TextView tvName;
  /**
   * Stays null until set; while it is null, taps on either button do nothing.
   */
  private OnOkCancelClickListener onOkCancelClickListener = null;

  public PicEditBottomController(Context context) {
    super(context);

    initView();
  }

  public PicEditBottomController(Context context, AttributeSet attrs) {
    super(context, attrs);

    initView();
  }

  public PicEditBottomController(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    initView();
  }

  private void initView() {
    View view = View.inflate(getContext(), R.layout.pic_eidt_fragment_bottom_controller, this);
    ButterKnife.inject(this, view);
  }

  /**
   * A null name clears the title instead of being passed to setText.
   */
  public void setName(String name) {
    if(name != null) {
      tvName.setText(name);
    } else {
      tvName.setText("");
    }
  }

  public void setOnOkCancelClickListener(OnOkCancelClickListener onOkCancelClickListener) {
    this.onOkCancelClickListener = onOkCancelClickListener;
  }

  /**
   * Taps reach this through the listeners the generated injector attaches; views with any other id
   * are ignored.
   */
  @OnClick({R.id.img_btn_cancel, R.id.img_btn_ok}) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.img_btn_cancel: {
        if(onOkCancelClickListener != null) {
          onOkCancelClickListener.onCancel();
        }
      } break;
      case R.id.img_btn_ok: {
        if(onOkCancelClickListener != null) {
          onOkCancelClickListener.onOk();
        }
      } break;
    }
  }

  public interface OnOkCancelClickListener {

    public void onCancel();

    public void onOk();
  }
}
