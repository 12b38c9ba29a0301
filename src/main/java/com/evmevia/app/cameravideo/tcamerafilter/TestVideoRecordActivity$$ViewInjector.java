/*
 * Connects TestVideoRecordActivity's layout to its fields and click handler. inject finds each of
 * six required view ids in source, stores the record and change_camera_or_video buttons in the
 * target's fields, and gives every one of the six views a listener that forwards the click to
 * target.onClick. reset undoes only the field assignments.
 */
package com.evmevia.app.cameravideo.tcamerafilter;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

public class TestVideoRecordActivity$$ViewInjector<T extends com.evmevia.app.cameravideo.tcamerafilter.TestVideoRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method that needed it for that failure message.
    view = finder.findRequiredView(source, R.id.record, "field 'record' and method 'onClick'");
    target.record = finder.castView(view, R.id.record, "field 'record'");
    // The debouncing listener suppresses rapid repeat clicks before forwarding, so onClick sees
    // one call per tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.change_camera_or_video, "field 'changeCameraOrVideo' and method 'onClick'");
    target.changeCameraOrVideo = finder.castView(view, R.id.change_camera_or_video, "field 'changeCameraOrVideo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The four aspect-ratio ids get only a listener and no field, so nothing for them is cleared
    // in reset.
    view = finder.findRequiredView(source, R.id.filter_3_4, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_16_9, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_1_1, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_9_16, "method 'onClick'");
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
   * Only the two field references are nulled; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.record = null;
    target.changeCameraOrVideo = null;
  }
}
