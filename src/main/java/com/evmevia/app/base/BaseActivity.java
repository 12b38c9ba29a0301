/*
 * Base for the app's screens. onCreate registers the activity with AppManager, sets the layout
 * from getLayoutId and binds views with ButterKnife. It then calls the subclass's initView and
 * initData, and only after that builds a broadcast receiver, and only when hasBroadcast returns
 * true. Subclasses collect actions with addIntentFilterAction during initData, and each matching
 * broadcast is handed to onBroadCast. onDestroy undoes these steps: it unregisters the receiver,
 * resets the bindings and removes the activity from AppManager.
 */
package com.evmevia.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.evmevia.app.interface_.BaseViewInterface;
import com.evmevia.app.manager.AppManager;
import com.evmevia.app.utils.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 * onCreate: setContentView(getLayoutId()) → ButterKnife.inject → initView → initData →
 * 如果hasBroadcast()，注册广播接收者（action由addIntentFilterAction添加）
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, BaseViewInterface {

    /**
     * Actions collected by addIntentFilterAction. They are registered once, after initData.
     */
    private final List<String> intentFilterActions = new ArrayList<String>();
    /**
     * Null until registerBroadCast runs and again after onDestroy, so onDestroy unregisters only a
     * receiver that was registered.
     */
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        setContentView(getLayoutId());
        // Binding needs the content view, and initView runs after it so injected fields are
        // already set.
        ButterKnife.inject(this);
        initView();
        initData();

        // This runs after initData, so actions added later than that never reach the filter.
        if (hasBroadcast()) {
            registerBroadCast();
        }
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        ButterKnife.reset(this);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Subclasses save their state through this hook without overriding onSaveInstanceState.
        saveInstanceState(outState);
    }

    /**
     * 布局文件id
     */
    protected abstract int getLayoutId();

    /**
     * 保存状态，在onSaveInstanceState中调用
     */
    protected void saveInstanceState(Bundle outState) {
    }

    /**
     * 是否需要接收广播
     */
    protected boolean hasBroadcast() {
        return false;
    }

    /**
     * 添加要接收的广播action，需在initData结束前调用
     */
    protected void addIntentFilterAction(String action) {
        intentFilterActions.add(action);
    }

    /**
     * 收到广播时回调
     */
    protected void onBroadCast(Context context, Intent intent) {
    }

    @Override
    public void onClick(View v) {
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 打印当前内存使用情况
     */
    protected void mem() {
        Runtime runtime = Runtime.getRuntime();
        // Heap in use in KB: for example 64 MiB total with 16 MiB free gives 49152 KB.
        long used = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        long max = runtime.maxMemory() / 1024;
        TLog.log("mem", getClass().getSimpleName() + " used:" + used + "KB max:" + max + "KB");
    }

    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        // An empty list gives a filter with no actions, so the receiver gets no broadcasts.
        for (String action : intentFilterActions) {
            filter.addAction(action);
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBroadCast(context, intent);
            }
        };
        // UIHelper sends global broadcasts, so the receiver must be exported on API 33+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }
}
