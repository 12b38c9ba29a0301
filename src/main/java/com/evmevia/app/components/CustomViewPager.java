/*
 * Installs one internal listener on the pager in the constructor and fans each of its three
 * callbacks out to every listener added so far, in order of adding. Paging can be switched off,
 * which makes the pager ignore touch input while setCurrentItem still changes pages.
 */
package com.evmevia.app.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager that can stop swiping (setPagingEnabled) and takes several page listeners
 * (addOnPageChangeListener; this support ViewPager holds only one).
 */
public class CustomViewPager extends ViewPager {

    private boolean mPagingEnabled = true;
    private final List<OnPageChangeListener> mListeners = new ArrayList<OnPageChangeListener>();

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling setOnPageChangeListener on this pager later would replace this fan-out listener
        // and silence every added one, so others register through addOnPageChangeListener.
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The list is copied before each walk, so a listener that adds another during a
                // callback doesn't disturb the loop; the new one is called from the next event on.
                for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(mListeners)) {
                    l.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(mListeners)) {
                    l.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(mListeners)) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice per event.
     */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, both touch methods return false before super runs, so drags neither
        // move pages nor are taken from child views.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}
