/*
 * Draws one circle per adapter page in a row centred in the view, filled for mCurrentPage and
 * outlined for the others. setViewPager makes this view the pager's page listener; page selections
 * update mCurrentPage and redraw, and every callback is passed on to mListener when one is set.
 * setViewPager must come before setCurrentItem, which drives the pager directly.
 */
package com.evmevia.app.cameravideo.startpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** 引导页的小点：每页一个点，当前页实心 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Both paints are white; the current page uses fillPaint, every other page strokePaint with a
     * 1 dp outline.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 4 dp in pixels, e.g. 8 px at density 2.
     */
    private final float radius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is attached.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        // Circle centres are four radii apart and x is the first centre, so the row sits in the
        // middle. Example: width 400, radius 8, three pages gives step 32, x = (400 - 64) / 2 =
        // 168, centres at 168, 200 and 232.
        float step = radius * 4;
        float x = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + step * i, y, radius, i == mCurrentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // This takes the pager's single listener slot, replacing any it had; other code should
        // listen through setOnPageChangeListener here, which forwards every callback.
        mViewPager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // mCurrentPage is set here as well as in onPageSelected, since the pager may not report a
        // selection of the page it already shows.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    /**
     * Sets the same field as setOnPageChangeListener; the last call of either one wins.
     */
    public void setmListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
