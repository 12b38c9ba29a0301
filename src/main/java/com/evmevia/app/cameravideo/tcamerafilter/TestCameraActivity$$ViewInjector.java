/*
 * Binds the views of TestCameraActivity's layout into its fields and wires up its click handling.
 * inject finds each id through the Butter Knife Finder, then casts and stores four views. It also
 * attaches a DebouncingOnClickListener to five views, and each listener's doClick forwards to
 * target.onClick. reset clears the four fields again. inject must run before the target uses those
 * fields, and they are null again after reset.
 */
package com.evmevia.app.cameravideo.tcamerafilter;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;
import com.evmevia.tfilter.newcamera.view.GLCameraEncoderView;

// Generated code from Butter Knife. Do not modify!
public class TestCameraActivity$$ViewInjector<T extends TestCameraActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the string names the binding in that error
    // message.
    view = (View) finder.findRequiredView(source, R.id.camera_preview, "field 'mCameraSurfaceView'");
    target.mCameraSurfaceView = (GLCameraEncoderView) finder.castView(view, R.id.camera_preview, "field 'mCameraSurfaceView'");
    // This view is both stored in btnCapture and given the click listener, as the description
    // string says.
    view = (View) finder.findRequiredView(source, R.id.btn_capture, "field 'btnCapture' and method 'onClick'");
    target.btnCapture = (AppCompatButton) finder.castView(view, R.id.btn_capture, "field 'btnCapture'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btn_change_capture, "field 'btnChangeCapture' and method 'onClick'");
    target.btnChangeCapture = (AppCompatButton) finder.castView(view, R.id.btn_change_capture, "field 'btnChangeCapture'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.animationIV, "field 'animationIV'");
    target.animationIV = (ImageView) finder.castView(view, R.id.animationIV, "field 'animationIV'");
    // Only a listener is attached here; no field receives this view.
    view = (View) finder.findRequiredView(source, R.id.btn_change_back_or_fornt, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btn_change_flash_mode, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btn_rotation_capture, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the four field references are cleared; the click listeners set in inject stay on their
   * views.
   */
  @Override public void reset(T target) {
    target.mCameraSurfaceView = null;
    target.btnCapture = null;
    target.btnChangeCapture = null;
    target.animationIV = null;
  }
}
