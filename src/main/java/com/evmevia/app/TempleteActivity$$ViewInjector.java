package com.evmevia.app;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

/**
 * Binds TempleteActivity's btn_ok view. inject looks the view up and fails if it is absent, stores
 * it in testBtn, and routes clicks to the target's onClick. reset clears the field again.
 */
public class TempleteActivity$$ViewInjector<T extends TempleteActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'testBtn' and method 'onClick'");
    target.testBtn = finder.castView(view, R.id.btn_ok, "field 'testBtn'");
    // A debouncing listener ignores repeat clicks that arrive too close together before it
    // forwards a click to onClick.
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
