/*
 * Keeps a horizontal row of text tabs in step with a CustomViewPager. setViewPager registers a
 * page listener that highlights the selected tab, then builds the tabs; notifyDataSetChanged
 * rebuilds them whenever the titles or page count change. Each tab gets an equal share of the
 * width by layout weight. setViewPager must be called before notifyDataSetChanged, since the
 * rebuild reads the pager.
 */
package com.evmevia.app.components;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面标签栏: one tab per page title of the pager's adapter. A click on a tab shows its page,
 * unless setDisableViewPager(true); the tab of the current page is highlighted.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Opaque ARGB text colours for normal and selected tabs; selectTab sets them along with the
     * selected state.
     */
    private static final int TAB_TEXT_COLOR = 0xFF757575;
    private static final int TAB_SELECTED_TEXT_COLOR = 0xFF1E88E5;

    private final LinearLayout mTabsContainer;
    private CustomViewPager mPager;
    private boolean mDisableViewPager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport makes the container at least as wide as the strip, so the weights
        // spread a few tabs across the full width.
        setFillViewport(true);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(CustomViewPager pager) {
        mPager = pager;
        // The listener highlights the tab for both swipes and setCurrentItem calls, including
        // those made by tab clicks.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the adapter's page titles.
     */
    public void notifyDataSetChanged() {
        // Old tabs are dropped first, so a pager without an adapter leaves the strip empty.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            // The index is copied into a final local so each click listener keeps its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read at click time, so setDisableViewPager also applies to tabs
                    // built earlier.
                    if (!mDisableViewPager) {
                        mPager.setCurrentItem(position);
                    }
                }
            });
            // Width 0 with weight 1 gives each tab an equal share, e.g. three tabs on a 900 px row
            // get 300 px each.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0,
                    LayoutParams.MATCH_PARENT, 1));
        }
        // New tabs start unselected, so the current page is highlighted again here.
        selectTab(mPager.getCurrentItem());
    }

    /**
     * true: clicks on the tabs don't change the page.
     */
    public void setDisableViewPager(boolean disable) {
        mDisableViewPager = disable;
    }

    /**
     * A position outside the tabs, such as a current item beyond the tab count, leaves every tab
     * unhighlighted.
     */
    private void selectTab(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? TAB_SELECTED_TEXT_COLOR : TAB_TEXT_COLOR);
        }
    }
}
