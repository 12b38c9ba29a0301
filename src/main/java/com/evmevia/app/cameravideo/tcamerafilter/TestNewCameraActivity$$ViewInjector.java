/*
 * Binds the camera test activity's layout to its fields and click handler. inject fetches the
 * camera preview, two buttons and an image view and stores them in the target. It also attaches a
 * debouncing listener to five buttons, and each listener forwards its click to the target's single
 * onClick. reset nulls the four stored fields once binding is no longer needed.
 */
package com.evmevia.app.cameravideo.tcamerafilter;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.newcamera.view.GLCameraEncoderView;

public class TestNewCameraActivity$$ViewInjector<T extends TestNewCameraActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.camera_preview, "field 'mCameraView'");
    target.mCameraView = (GLCameraEncoderView) finder.castView(view, R.id.camera_preview, "field 'mCameraView'");
    // btn_capture and btn_change_capture are both stored in fields and given listeners. The same
    // view reference is used for the cast and for setOnClickListener.
    view = finder.findRequiredView(source, R.id.btn_capture, "field 'btnCapture' and method 'onClick'");
    target.btnCapture = (AppCompatButton) finder.castView(view, R.id.btn_capture, "field 'btnCapture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_change_capture, "field 'btnChangeCapture' and method 'onClick'");
    target.btnChangeCapture = (AppCompatButton) finder.castView(view, R.id.btn_change_capture, "field 'btnChangeCapture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // animationIV is only stored; it gets no click listener.
    view = finder.findRequiredView(source, R.id.animationIV, "field 'animationIV'");
    target.animationIV = (ImageView) finder.castView(view, R.id.animationIV, "field 'animationIV'");
    // The remaining three buttons get listeners but no fields, so the activity reaches them only
    // through the view passed to onClick.
    view = finder.findRequiredView(source, R.id.btn_change_back_or_fornt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_change_flash_mode, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rotation_capture, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The listeners stay attached to their views; only the field references are dropped.
   */
  @Override public void reset(T target) {
    target.mCameraView = null;
    target.btnCapture = null;
    target.btnChangeCapture = null;
    target.animationIV = null;
  }
}
