/*
 * Pager adapter that keeps one TabInfo per tab and makes a fragment for a position from that tab's
 * class and arguments when the pager asks. It also tracks which fragments the pager holds now. The
 * constructor attaches itself to the pager and binds the tab strip, so callers only add tabs
 * afterwards. Every change to the tab list or a title is pushed to the strip as well.
 */
package com.evmevia.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.evmevia.app.components.CustomViewPager;
import com.evmevia.app.components.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseViewPagerFragment的页面适配器: one page per added tab, shown in the pager, with its title in
 * the tab strip.
 */
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {

    private final Context mContext;
    private final PagerSlidingTabStrip mTabStrip;
    private final CustomViewPager mViewPager;
    private final List<TabInfo> mTabs = new ArrayList<TabInfo>();
    /**
     * Fragments the pager holds now, by position.
     */
    private final SparseArray<Fragment> mFragments = new SparseArray<Fragment>();

    public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip,
            CustomViewPager pager) {
        super(fm);
        mContext = pager.getContext();
        mTabStrip = tabStrip;
        mViewPager = pager;
        mViewPager.setAdapter(this);
        mTabStrip.setViewPager(mViewPager);
    }

    /**
     * 添加页面, called by subclasses of BaseViewPagerFragment in onSetupTabAdapter.
     */
    public void addTab(String title, Class<? extends Fragment> clss, Bundle args) {
        mTabs.add(new TabInfo(title, clss, args));
        // The pager's count and the strip's titles are refreshed separately, so each added tab
        // needs both calls.
        notifyDataSetChanged();
        mTabStrip.notifyDataSetChanged();
    }

    public void setTabTitle(String title, int index) {
        // Only the strip refreshes, since the page count and fragments stay the same; an index
        // outside the list throws.
        mTabs.get(index).title = title;
        mTabStrip.notifyDataSetChanged();
    }

    /**
     * The fragment at this position, or null while the pager holds none there.
     */
    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        // Makes a new fragment on each call; the pager calls this only when it holds no fragment
        // for the position, and state it saved earlier is restored onto the new one.
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment it still holds, so the map is filled here rather
        // than in getItem.
        Object fragment = super.instantiateItem(container, position);
        mFragments.put(position, (Fragment) fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    private static class TabInfo {
        String title;
        final Class<? extends Fragment> clss;
        final Bundle args;

        TabInfo(String title, Class<? extends Fragment> clss, Bundle args) {
            this.title = title;
            this.clss = clss;
            this.args = args;
        }
    }
}
