package com.evmevia.app;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

/**
 * Binds TempleteFragment's btn_ok view. inject requires the view to exist, casts it into testBtn,
 * and attaches a debounced click listener that calls the fragment's onClick. reset drops the
 * reference to testBtn.
 */
public class TempleteFragment$$ViewInjector<T extends TempleteFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'testBtn' and method 'onClick'");
    target.testBtn = finder.castView(view, R.id.btn_ok, "field 'testBtn'");
    // The debounced listener ignores repeat clicks that come too close together, so onClick does
    // not fire several times for one tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
  }

  @Override public void reset(T target) {
    target.testBtn = null;
  }
}
