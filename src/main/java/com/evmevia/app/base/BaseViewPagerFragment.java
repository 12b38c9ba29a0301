/*
 * Base for fragments that show tabbed pages in a view pager. initView gets the tab strip, pager
 * and error layout through overridable getters, builds a ViewPageFragmentAdapter over them, and
 * lets the subclass add tabs in onSetupTabAdapter. It then listens for page selection and keeps
 * every tab cached offscreen. When a page is selected, its fragment is handled 200 ms later: list
 * fragments get a one-time data request, and other fragments go to handleCurrentFragment.
 */
package com.evmevia.app.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evmevia.app.camera.R;
import com.evmevia.app.components.CustomViewPager;
import com.evmevia.app.components.EmptyLayout;
import com.evmevia.app.components.PagerSlidingTabStrip;

public abstract class BaseViewPagerFragment extends BaseFragment {

    /**
     * Because the field is static, every instance shares one Handler bound to the looper of the
     * thread that first loaded this class.
     */
    private static final Handler hanlder = new Handler();
    protected PagerSlidingTabStrip mTabStrip;
    protected CustomViewPager mViewPager;
    protected EmptyLayout mErrorLayout;
    protected ViewPageFragmentAdapter mTabsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.base_viewpage_fragment;
    }

    @Override
    public void initView(View view) {
        mTabStrip = getTabStrip(view);
        mViewPager = getViewPaper(view);
        mErrorLayout = getErrorLayout(view);
        mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), mTabStrip,
                mViewPager);
        // Runs before setScreenPageLimit, so the adapter's count already includes the subclass's
        // tabs.
        onSetupTabAdapter(mTabsAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // The fragment is looked up by position only when the delayed task runs; if the
                // adapter has no fragment at that position then, nothing happens.
                hanlder.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Fragment fragment = mTabsAdapter.getFragment(position);
                        if (fragment != null) {
                            if (fragment instanceof BaseListFragment) {
                                ((BaseListFragment) fragment).requestDataOnce();
                            } else {
                                handleCurrentFragment(fragment);
                            }
                        }
                    }
                }, 200);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setScreenPageLimit();
    }

    /**
     * 获取当前显示的页面
     * 
     * @return
     */
    public Fragment getCurrentFragment() {
        // Valid only after initView has assigned mTabsAdapter and mViewPager.
        return mTabsAdapter.getFragment(mViewPager.getCurrentItem());
    }

    /**
     * 处理非列表页面,具体逻辑在子类实现这个方法
     * 
     * @param fragment
     */
    protected void handleCurrentFragment(Fragment fragment) {
    }

    protected void setTabTitle(String title, int index) {
        mTabsAdapter.setTabTitle(title, index);
    }

    protected EmptyLayout getErrorLayout(View view) {
        return (EmptyLayout) view.findViewById(R.id.error_layout);
    }

    protected CustomViewPager getViewPaper(View view) {
        return (CustomViewPager) view.findViewById(R.id.pager);
    }

    protected PagerSlidingTabStrip getTabStrip(View view) {
        return (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);
    }

    @Override
    public void onViewCreated(View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

    /**
     * 设置viewPager 缓存fragment 数量
     */
    protected void setScreenPageLimit() {
        // The offscreen limit equals the tab count, so with 4 tabs, for example, every page stays
        // alive while the user swipes.
        mViewPager.setOffscreenPageLimit(mTabsAdapter.getCount());
    }

    /**
     * 设置 viewPage 能否左右滑动
     * 
     * @param scrollAble
     */
    protected void setPageScrollEnable(boolean scrollAble) {
        // The null checks let this run before initView; the strip gets the inverse flag because it
        // takes a disable setting.
        if (mTabStrip != null) {
            mTabStrip.setDisableViewPager(!scrollAble);
        }

        if (mViewPager != null) {
            mViewPager.setPagingEnabled(scrollAble);
        }
    }
}
