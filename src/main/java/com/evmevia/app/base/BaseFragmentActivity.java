/*
 * Hosts a single fragment. It uses the shared activity_fragment layout, and during initView it
 * replaces the contents of fragmentContainer with the fragment that each subclass returns from
 * getContainerFragment.
 */
package com.evmevia.app.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evmevia.app.camera.R;

/**
 * 容器Activity
 * 
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public void initView() {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in the container before it adds the new one.
        ft.replace(R.id.fragmentContainer, getContainerFragment());
        // 提交修改
        ft.commit();
    }

    /**
     * 设置要展示的子Fragment
     * 
     * @return
     */
    protected abstract Fragment getContainerFragment();
}
