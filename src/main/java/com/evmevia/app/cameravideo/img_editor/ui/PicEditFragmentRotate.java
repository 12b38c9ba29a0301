/*
 * Rotate-and-flip panel of the picture editor. initView names the bottom bar and forwards OK and
 * Cancel. onClick maps each of the four buttons to one command code sent with a null payload. The
 * fragment holds no rotation or flip state of its own; it only reports each press.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.base.BaseFragment;
import com.evmevia.app.camera.R;

/**
 * 图片编辑  旋转
 *
 */
public class PicEditFragmentRotate extends BaseFragment {

    /**
     * Codes passed as onItemClicked's first argument. Codes 2 to 5 reuse numbers that mean other
     * commands in the other editor fragments, so the receiver has to know which panel sent them.
     */
    public static final int CMD_ID_OK = 0;
    public static final int CMD_ID_CANCEL = 1;
    public static final int CMD_ID_ROTATE_L = 2;
    public static final int CMD_ID_ROTATE_R = 3;
    public static final int CMD_ID_FLIPPED_V = 4;
    public static final int CMD_ID_FLIPPED_H = 5;


    @InjectView(R.id.rotate_bottom_controller)
    PicEditBottomController rotateBottomController;

    /**
     * Set only by newInstance. Every send is guarded, so a null listener turns all the buttons
     * into no-ops.
     */
    private IMenuItemClickListener menuItemClickListener = null;

    public static Fragment newInstance(IMenuItemClickListener listener) {
        PicEditFragmentRotate instance = new PicEditFragmentRotate();
        instance.menuItemClickListener = listener;
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pic_edit_fragment_rotate;
    }

    @Override
    public void initView(View rootView) {
        rotateBottomController.setName(getResources().getString(R.string.pic_edit_bottom_title_rotate));
        rotateBottomController.setOnOkCancelClickListener(new PicEditBottomController.OnOkCancelClickListener() {
            @Override
            public void onOk() {
                if (menuItemClickListener != null) {
                    menuItemClickListener.onItemClicked(CMD_ID_OK, null);
                }
            }

            @Override
            public void onCancel() {
                if (menuItemClickListener != null) {
                    menuItemClickListener.onItemClicked(CMD_ID_CANCEL, null);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean hasBroadcast() {
        return false;
    }

    @OnClick({R.id.iv_rotate_left_btn, R.id.iv_rotate_right_btn, R.id.iv_flipped_h_btn, R.id.iv_flipped_v_btn})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One case per button, each sending its code with a null payload. Any other id matches no
        // case and sends nothing.
        switch (id) {
            case R.id.iv_rotate_left_btn: {
                if (menuItemClickListener != null) {
                    menuItemClickListener.onItemClicked(CMD_ID_ROTATE_L, null);
                }
                break;
            }

            case R.id.iv_rotate_right_btn: {
                if (menuItemClickListener != null) {
                    menuItemClickListener.onItemClicked(CMD_ID_ROTATE_R, null);
                }

                break;
            }

            case R.id.iv_flipped_h_btn: {
                if (menuItemClickListener != null) {
                    menuItemClickListener.onItemClicked(CMD_ID_FLIPPED_H, null);
                }
                break;
            }

            // The v button maps to CMD_ID_FLIPPED_V (4) and the h button to CMD_ID_FLIPPED_H (5).
            // The cases list them in the reverse order of the constants.
            case R.id.iv_flipped_v_btn: {
                if (menuItemClickListener != null) {
                    menuItemClickListener.onItemClicked(CMD_ID_FLIPPED_V, null);
                }

                break;
            }
        }
    }
}
