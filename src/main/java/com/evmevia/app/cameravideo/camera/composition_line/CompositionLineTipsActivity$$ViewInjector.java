/*
 * Binds CompositionLineTipsActivity's name, tips and image views to their layout ids. Clicks on
 * the rl_parent container go to the activity's onClick, which closes it. findRequiredView fails
 * when a listed id is absent from the layout, and its message names the field or method.
 */
package com.evmevia.app.cameravideo.camera.composition_line;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

public class CompositionLineTipsActivity$$ViewInjector<T extends CompositionLineTipsActivity> implements ButterKnife.Injector<T>{
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
      target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
      view = (View) finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
      target.tvTips = (TextView) finder.castView(view, R.id.tv_tips, "field 'tvTips'");
      view = (View) finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
      target.ivImage = (ImageView) finder.castView(view, R.id.iv_image, "field 'ivImage'");
      view = (View) finder.findRequiredView(source, R.id.rl_parent, "method 'onClick'");
      // The debouncing listener drops further clicks that arrive in quick succession, so one tap
      // calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    }

    /**
     * Drops only the field references; the click listener stays on rl_parent.
     */
    @Override public void reset(T target) {
      target.tvName = null;
      target.tvTips = null;
      target.ivImage = null;
    }
  }
