/*
 * Binds the views of AlbumsActivity for ButterKnife. inject finds each required view in the source
 * by id and casts it into the matching target field. It also gives the five buttons click
 * listeners that all forward to target.onClick, and reset nulls the same fields afterwards. inject
 * must run before the activity reads any of these fields. A missing view makes findRequiredView
 * fail, with the quoted description naming the field in the error.
 */
package com.evmevia.app.cameravideo.album;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmevia.app.camera.R;

public class AlbumsActivity$$ViewInjector<T extends com.evmevia.app.cameravideo.album.AlbumsActivity> implements ButterKnife.Injector<T> {
    /**
     * Each button gets its own DebouncingOnClickListener, so a rapid second tap is dropped before
     * it reaches onClick, which then tells the buttons apart by view id.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every binding is a lookup followed by a cast. The description string only serves to name
        // the field in the error raised when the view is absent or cannot be cast to the field's
        // type.
        view = finder.findRequiredView(source, R.id.mygallery, "field 'mygallery'");
        target.mygallery = finder.castView(view, R.id.mygallery, "field 'mygallery'");
        view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
        target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'");
        view = finder.findRequiredView(source, R.id.album_header, "field 'header'");
        target.header = finder.castView(view, R.id.album_header, "field 'header'");
        view = finder.findRequiredView(source, R.id.album_footer, "field 'footer'");
        target.footer = finder.castView(view, R.id.album_footer, "field 'footer'");
        view = finder.findRequiredView(source, R.id.btn_footer_left, "field 'btn_footer_left' and method 'onClick'");
        target.btn_footer_left = finder.castView(view, R.id.btn_footer_left, "field 'btn_footer_left'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_footer_right, "field 'btn_footer_right' and method 'onClick'");
        target.btn_footer_right = finder.castView(view, R.id.btn_footer_right, "field 'btn_footer_right'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_footer_center, "field 'btn_footer_center' and method 'onClick'");
        target.btn_footer_center = finder.castView(view, R.id.btn_footer_center, "field 'btn_footer_center'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_header_left, "field 'btnHeaderLeft' and method 'onClick'");
        target.btnHeaderLeft = finder.castView(view, R.id.btn_header_left, "field 'btnHeaderLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_header_right, "field 'btnHeaderRight' and method 'onClick'");
        target.btnHeaderRight = finder.castView(view, R.id.btn_header_right, "field 'btnHeaderRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears exactly the nine fields that inject set, so the activity no longer holds its views.
     * The click listeners set in inject are not removed here.
     */
    @Override public void reset(T target) {
        target.mygallery = null;
        target.headerTitle = null;
        target.header = null;
        target.footer = null;
        target.btn_footer_left = null;
        target.btn_footer_right = null;
        target.btn_footer_center = null;
        target.btnHeaderLeft = null;
        target.btnHeaderRight = null;
    }
}
