/*
 * Fragment version of the activity template. It supplies a layout id and leaves setup empty. When
 * btn_ok is clicked, it broadcasts the logout action using its host activity as the context.
 * onBroadCast logs the action of any intent it receives.
 */
package com.evmevia.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.base.BaseFragment;
import com.evmevia.app.camera.R;
import com.evmevia.app.defines.LoginDefine;
import com.evmevia.app.manager.UIHelper;
import com.evmevia.app.utils.TLog;

/**
 * 这里只是给出简单的模版类
 */
public class TempleteFragment extends BaseFragment {

    @InjectView(R.id.btn_ok)
    Button testBtn;

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_action_bar_view_list_nav_layout;
    }

    @Override
    @OnClick(R.id.btn_ok)
    public void onClick(View view) {
        // getActivity() returns null while the fragment is detached, so this click handler relies
        // on the fragment being attached.
        UIHelper.sendBroadcast(getActivity(), LoginDefine.INTENT_ACTION_LOGOUT);
    }

    @Override
    protected boolean hasBroadcast() {
        return true;
    }

    @Override
    protected void onBroadCast(Context context, Intent intent) {
        TLog.log("onBroadCast", "OK:" + intent.getAction());
    }
}
