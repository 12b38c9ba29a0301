/*
 * Wires CameraViewBottomModeOptions to its inflated layout. It looks up the radio group and the
 * two placeholder views by id and stores them in the target's fields. It then routes clicks on the
 * photo and video radio buttons to target.onClick. reset clears only the three view fields.
 */
package com.evmevia.app.cameravideo.camera.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

public class CameraViewBottomModeOptions$$ViewInjector<T extends CameraViewBottomModeOptions> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife's findRequiredView throws if the id is absent from the source; the quoted
        // string names the field in that error.
        view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
        view = finder.findRequiredView(source, R.id.v_placeholder_left, "field 'vPlaceholderLeft'");
        target.vPlaceholderLeft = view;
        view = finder.findRequiredView(source, R.id.v_placeholder_right, "field 'vPlaceholderRight'");
        target.vPlaceholderRight = view;
        view = finder.findRequiredView(source, R.id.radio_photo, "method 'onClick'");
        // DebouncingOnClickListener drops clicks that arrive too soon after the previous one, so a
        // fast double tap sends only one mode command.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.radio_video, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    }

    /**
     * Only the fields are nulled; the click listeners set in inject stay on the views.
     */
    @Override public void reset(T target) {
        target.radioGroup = null;
        target.vPlaceholderLeft = null;
        target.vPlaceholderRight = null;
    }
}
