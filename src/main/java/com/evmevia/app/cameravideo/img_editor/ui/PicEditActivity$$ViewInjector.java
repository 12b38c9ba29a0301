/*
 * Binds the views of PicEditActivity. inject looks up seven views by id in source and casts each
 * one into a field of the target activity. It also gives the return and save buttons a
 * DebouncingOnClickListener that forwards every accepted click to target.onClick. reset nulls
 * those seven fields again, so inject must run before any of them are read.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

public class PicEditActivity$$ViewInjector<T extends PicEditActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView fails with the given field description if source has no view with this
      // id, so every id listed here must exist in the layout.
      view = finder.findRequiredView(source, R.id.vp_bottom_controller_pad, "field 'vpBottomControllerPad'");
      target.vpBottomControllerPad = finder.castView(view, R.id.vp_bottom_controller_pad, "field 'vpBottomControllerPad'");
      view = finder.findRequiredView(source, R.id.gl_view, "field 'glView'");
      target.glView = finder.castView(view, R.id.gl_view, "field 'glView'");
      view = finder.findRequiredView(source, R.id.blur_panel, "field 'blurPanel'");
      target.blurPanel = finder.castView(view, R.id.blur_panel, "field 'blurPanel'");
      view = finder.findRequiredView(source, R.id.crop_panel, "field 'cropPanel'");
      target.cropPanel = finder.castView(view, R.id.crop_panel, "field 'cropPanel'");
      view = finder.findRequiredView(source, R.id.text_sticker_panel, "field 'textStickerPanel'");
      target.textStickerPanel = finder.castView(view, R.id.text_sticker_panel, "field 'textStickerPanel'");
      view = finder.findRequiredView(source, R.id.sb_color, "field 'sbColor'");
      target.sbColor = finder.castView(view, R.id.sb_color, "field 'sbColor'");
      view = finder.findRequiredView(source, R.id.rl_ex_pad, "field 'rlExPad'");
      target.rlExPad = finder.castView(view, R.id.rl_ex_pad, "field 'rlExPad'");
      view = finder.findRequiredView(source, R.id.btn_edit_return, "method 'onClick'");
      // The DebouncingOnClickListener drops rapid repeat taps, so one double tap on a button
      // starts only one return or save action.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.btn_edit_save, "method 'onClick'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
    }

    @Override public void reset(T target) {
      // Only the fields are cleared; the click listeners stay attached to the two buttons.
      target.vpBottomControllerPad = null;
      target.glView = null;
      target.blurPanel = null;
      target.cropPanel = null;
      target.textStickerPanel = null;
      target.sbColor = null;
      target.rlExPad = null;
    }
  }
