package com.evmevia.app.cameravideo.img_editor.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager for the editor's bottom panels. The user cannot swipe between pages; the activity changes
 * pages only through setCurrentItem. All seven panels are kept alive so their views (and the
 * state save()/restore() work on) are never destroyed while the editor runs.
 */
public class BottomViewPager extends ViewPager {

    private static final int PANEL_COUNT = 7;

    public BottomViewPager(Context context) {
        super(context);
        init();
    }

    public BottomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOffscreenPageLimit(PANEL_COUNT - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
