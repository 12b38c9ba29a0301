package com.evmevia.app.base;

/**
 * 列表页面基类
 * BaseViewPagerFragment calls requestDataOnce when the page is selected; the data is requested on
 * the first call only.
 */
public abstract class BaseListFragment extends BaseFragment {

    private boolean mDataRequested;

    public void requestDataOnce() {
        if (!mDataRequested) {
            mDataRequested = true;
            requestData();
        }
    }

    /**
     * 请求列表数据
     */
    protected abstract void requestData();
}
