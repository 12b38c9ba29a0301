/*
 * Base for the app's fragments. onCreateView inflates the layout from getLayoutId, binds views
 * with ButterKnife, then calls initView with the new view and initData before returning it;
 * onDestroyView resets the bindings.
 */
package com.evmevia.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evmevia.app.interface_.BaseFragmentInterface;

/**
 * Fragment基类
 * onCreateView: inflate(getLayoutId()) → ButterKnife.inject → initView(view) → initData
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, BaseFragmentInterface {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view; container only
        // supplies layout parameters.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, view);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Resetting here drops view references while the fragment itself may live on.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    /**
     * 布局文件id
     */
    protected abstract int getLayoutId();

    /**
     * 是否需要接收广播
     */
    protected boolean hasBroadcast() {
        return false;
    }

    /**
     * 收到广播时回调
     */
    protected void onBroadCast(Context context, Intent intent) {
    }

    @Override
    public void onClick(View v) {
    }
}
