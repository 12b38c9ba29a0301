/*
 * Inflates the main menu layout, routes the clicks of its five buttons through one onClick that
 * turns the view id into a command number, and passes that number with a null argument to the
 * listener given to newInstance. Clicks arrive only after initView has wired the buttons on the
 * root view. initData sets nothing up, and hasBroadcast returns false to BaseFragment.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.evmevia.app.base.BaseFragment;
import com.evmevia.app.camera.R;

/**
 * Editor main menu: five buttons that open the filter, rotate, crop, brightness and text panels.
 */
public class PicEditFragmentMainMenu extends BaseFragment {

    /**
     * Command numbers 1 to 5, one per button; a listener can tell the buttons apart only while
     * these values stay distinct.
     */
    public static final int CMD_ID_FILTER = 1;
    public static final int CMD_ID_ROTATE = 2;
    public static final int CMD_ID_CROP = 3;
    public static final int CMD_ID_BRIGHTNESS = 4;
    public static final int CMD_ID_TEXT = 5;

    private IMenuItemClickListener menuItemClickListener = null;

    /**
     * The listener is held only in a field, so a system-recreated instance drops every command.
     */
    public static Fragment newInstance(IMenuItemClickListener listener) {
        // Create the menu through this method: an instance made any other way has a null listener,
        // and onClick then drops every command.
        PicEditFragmentMainMenu instance = new PicEditFragmentMainMenu();
        instance.menuItemClickListener = listener;
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pic_edit_fragment_main_menu;
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewById(R.id.btn_menu_filter).setOnClickListener(this);
        rootView.findViewById(R.id.btn_menu_rotate).setOnClickListener(this);
        rootView.findViewById(R.id.btn_menu_crop).setOnClickListener(this);
        rootView.findViewById(R.id.btn_menu_brightness).setOnClickListener(this);
        rootView.findViewById(R.id.btn_menu_text).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean hasBroadcast() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // cmd is assigned in each button case, and any other id returns at the default branch, so
        // the listener only ever receives one of the five command numbers.
        int cmd;
        switch (v.getId()) {
            case R.id.btn_menu_filter:
                cmd = CMD_ID_FILTER;
                break;
            case R.id.btn_menu_rotate:
                cmd = CMD_ID_ROTATE;
                break;
            case R.id.btn_menu_crop:
                cmd = CMD_ID_CROP;
                break;
            case R.id.btn_menu_brightness:
                cmd = CMD_ID_BRIGHTNESS;
                break;
            case R.id.btn_menu_text:
                cmd = CMD_ID_TEXT;
                break;
            default:
                return;
        }
        if (menuItemClickListener != null) {
            // The second argument is always null because these commands carry no value, unlike the
            // camera pads that send a flag or seconds.
            menuItemClickListener.onItemClicked(cmd, null);
        }
    }
}
