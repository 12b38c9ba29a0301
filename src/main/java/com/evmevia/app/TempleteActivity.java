/*
 * Minimal activity template built on BaseActivity. It supplies a layout id and leaves view and
 * data setup empty. When btn_ok is clicked, it sends the logout broadcast through UIHelper.
 * ButterKnife fills testBtn through the matching ViewInjector, which also routes the click here.
 */
package com.evmevia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.base.BaseActivity;
import com.evmevia.app.camera.R;
import com.evmevia.app.defines.LoginDefine;
import com.evmevia.app.manager.UIHelper;
import com.evmevia.app.utils.TLog;

/**
 * 这里只是给出简单的模版类
 */
public class TempleteActivity extends BaseActivity {

    @InjectView(R.id.btn_ok)
    Button testBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.abc_action_bar_view_list_nav_layout;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    @OnClick(R.id.btn_ok)
    public void onClick(View view) {
        // Sends LoginDefine.INTENT_ACTION_LOGOUT from this activity's context; whatever receivers
        // are registered for that action handle it.
        UIHelper.sendBroadcast(this, LoginDefine.INTENT_ACTION_LOGOUT);
    }

    @Override
    protected void onBroadCast(Context context, Intent intent) {
        // Logs the action of any broadcast delivered to this activity.
        TLog.log("onBroadCast", "OK:" + intent.getAction());
    }

    @Override
    protected boolean hasBroadcast() {
        return false;
    }

    @Override
    protected void saveInstanceState(Bundle outState) {

    }
}
