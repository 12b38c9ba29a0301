/*
 * Binds AlbumsGridActivity's grid, header title and two header buttons from a view source into the
 * activity's fields, and sends clicks on both buttons to the activity's one onClick through
 * debouncing listeners; inject fills the fields and reset clears them again.
 */
package com.evmevia.app.cameravideo.album;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

public class AlbumsGridActivity$$ViewInjector<T extends AlbumsGridActivity>
    implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myGrid, "field 'myGrid'");
    target.myGrid = finder.castView(view, R.id.myGrid, "field 'myGrid'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
    target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'");
    // Each button view is looked up once and used twice, for the field and for its click listener,
    // which is why the description names both.
    view = finder.findRequiredView(source, R.id.btn_header_left, "field 'btnHeaderLeft' and method 'onClick'");
    target.btnHeaderLeft = finder.castView(view, R.id.btn_header_left, "field 'btnHeaderLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The view passed in is handed on as it is, so onClick can tell the two buttons apart by
        // their id.
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_header_right, "field 'btnHeaderRight' and method 'onClick'");
    target.btnHeaderRight = finder.castView(view, R.id.btn_header_right, "field 'btnHeaderRight'");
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
   * This only drops the four field references; the listeners set on the views stay in place.
   */
  @Override public void reset(T target) {
    target.myGrid = null;
    target.headerTitle = null;
    target.btnHeaderLeft = null;
    target.btnHeaderRight = null;
  }
}
