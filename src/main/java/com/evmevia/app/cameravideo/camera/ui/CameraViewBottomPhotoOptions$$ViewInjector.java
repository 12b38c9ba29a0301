/*
 * Wires CameraViewBottomPhotoOptions to its inflated layout. It stores the album, filters,
 * container and take-photo views in the target's fields. It gives five buttons debounced listeners
 * that all call target.onClick: album, filters, take photo, composition line and random filter.
 * The composition-line and random-filter buttons get only listeners and have no field. reset nulls
 * the four fields.
 */
package com.evmevia.app.cameravideo.camera.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

public class CameraViewBottomPhotoOptions$$ViewInjector<T extends CameraViewBottomPhotoOptions> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the field and the listener; the description string names both for
        // the error thrown when the id is missing.
        view = finder.findRequiredView(source, R.id.img_btn_album, "field 'imgBtnAlbum' and method 'onClick'");
        target.imgBtnAlbum = finder.castView(view, R.id.img_btn_album, "field 'imgBtnAlbum'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.img_btn_filters, "field 'imgBtnFilters' and method 'onClick'");
        target.imgBtnFilters = finder.castView(view, R.id.img_btn_filters, "field 'imgBtnFilters'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        // The container is bound as a field only; it gets no click listener.
        view = finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
        target.llContainer = finder.castView(view, R.id.ll_container, "field 'llContainer'");
        view = finder.findRequiredView(source, R.id.img_btn_take_photo, "field 'imgBtnTakePhoto' and method 'onClick'");
        target.imgBtnTakePhoto = finder.castView(view, R.id.img_btn_take_photo, "field 'imgBtnTakePhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        // No cast or field here: the target keeps no reference to this button, only its click
        // routing.
        view = finder.findRequiredView(source, R.id.img_btn_composition_line, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.img_btn_random_filter, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    }

    /**
     * As with the mode bar, the click listeners remain on the views after reset.
     */
    @Override public void reset(T target) {
        target.imgBtnAlbum = null;
        target.imgBtnFilters = null;
        target.llContainer = null;
        target.imgBtnTakePhoto = null;
    }
}
