/*
 * Binds TestCompositionLineActivity's guide view to the viewCompositionLine id. Clicks on the
 * changeCompositionLine and reSize buttons go to the same onClick, which tells them apart by view
 * id. Each button gets its own debouncing listener, so quick repeat taps on one button are
 * dropped.
 */
package com.evmevia.app.cameravideo.camera.composition_line;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

public class TestCompositionLineActivity$$ViewInjector<T extends TestCompositionLineActivity> implements ButterKnife.Injector<T>{
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = (View) finder.findRequiredView(source, R.id.viewCompositionLine, "field 'viewCompositionLine'");
      target.viewCompositionLine = (CameraViewCompositionLine) finder.castView(view, R.id.viewCompositionLine, "field 'viewCompositionLine'");
      view = (View) finder.findRequiredView(source, R.id.changeCompositionLine, "method 'onClick'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
      view = (View) finder.findRequiredView(source, R.id.reSize, "method 'onClick'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    }

    /**
     * Only the guide view reference is cleared; both button listeners remain.
     */
    @Override public void reset(T target) {
      target.viewCompositionLine = null;
    }
  }
