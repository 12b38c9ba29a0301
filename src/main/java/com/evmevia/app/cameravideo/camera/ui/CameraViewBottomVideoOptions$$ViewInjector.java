/*
 * Binds the views of an inflated CameraViewBottomVideoOptions layout to that view's fields and
 * routes their clicks to its single onClick method. inject looks up each id under source through
 * the finder, casts widget fields to their declared type and stores them, and attaches a click
 * listener to each of the eight clickable ids. reset later clears the seven stored fields.
 */
package com.evmevia.app.cameravideo.camera.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

public class CameraViewBottomVideoOptions$$ViewInjector<T extends CameraViewBottomVideoOptions> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with its quoted description if the id is absent from source.
   * So every id listed here must exist in the layout, including those bound only for clicks.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // vPadBg is declared as a plain View, so it is stored without a castView check.
    view = (View) finder.findRequiredView(source, R.id.v_pad_bg, "field 'vPadBg'");
    target.vPadBg = view;
    view = (View) finder.findRequiredView(source, R.id.img_btn_album, "field 'imgBtnAlbum' and method 'onClick'");
    // castView checks that the found view really is an ImageButton and names the field in the
    // error if it is not.
    target.imgBtnAlbum = (ImageButton) finder.castView(view, R.id.img_btn_album, "field 'imgBtnAlbum'");
    // The debouncing listener suppresses rapid repeated clicks before calling doClick. Every
    // button forwards to the same target.onClick, which tells the buttons apart by view id.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = (View) finder.findRequiredView(source, R.id.ll_before_recording, "field 'llBeforeRecording'");
    target.llBeforeRecording = (LinearLayout) finder.castView(view, R.id.ll_before_recording, "field 'llBeforeRecording'");
    view = (View) finder.findRequiredView(source, R.id.ll_recording, "field 'llRecording'");
    target.llRecording = (LinearLayout) finder.castView(view, R.id.ll_recording, "field 'llRecording'");
    view = (View) finder.findRequiredView(source, R.id.ll_after_recording, "field 'llAfterRecording'");
    target.llAfterRecording = (LinearLayout) finder.castView(view, R.id.ll_after_recording, "field 'llAfterRecording'");
    view = (View) finder.findRequiredView(source, R.id.img_btn_video_screenshot, "field 'imgBtnVideoScreenshot' and method 'onClick'");
    target.imgBtnVideoScreenshot = (ImageButton) finder.castView(view, R.id.img_btn_video_screenshot, "field 'imgBtnVideoScreenshot'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    // The layout id img_btn_take_video is stored in the field imgBtnStart, so the field and id
    // names differ.
    view = (View) finder.findRequiredView(source, R.id.img_btn_take_video, "field 'imgBtnStart' and method 'onClick'");
    target.imgBtnStart = (ImageButton) finder.castView(view, R.id.img_btn_take_video, "field 'imgBtnStart'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    // This and the next four ids have no field. The lookup only serves to attach the listener, and
    // the view reference is then overwritten.
    view = (View) finder.findRequiredView(source, R.id.img_btn_random_filter, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = (View) finder.findRequiredView(source, R.id.img_btn_filters1, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = (View) finder.findRequiredView(source, R.id.img_btn_discard_video, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = (View) finder.findRequiredView(source, R.id.img_btn_filters, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = (View) finder.findRequiredView(source, R.id.img_btn_save_video, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
  }

  /**
   * Only the seven fields are nulled. The click listeners stay on the views, and the five
   * listener-only views hold no field to clear.
   */
  @Override public void reset(T target) {
    target.vPadBg = null;
    target.imgBtnAlbum = null;
    target.llBeforeRecording = null;
    target.llRecording = null;
    target.llAfterRecording = null;
    target.imgBtnVideoScreenshot = null;
    target.imgBtnStart = null;
  }
}
