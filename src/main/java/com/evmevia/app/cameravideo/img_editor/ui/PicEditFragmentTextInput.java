/*
 * Shows a text entry box under an OK/Cancel bottom bar and reports the result to the listener
 * given to newInstance. OK sends CMD_ID_OK with the trimmed text, and Cancel sends CMD_ID_CANCEL
 * with null. resetInput empties the box so the fragment can be reused for the next entry.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.evmevia.app.base.BaseFragment;
import com.evmevia.app.camera.R;

public class PicEditFragmentTextInput extends BaseFragment {

    /**
     * Command ids passed as the first argument of onItemClicked.
     */
    public static final int CMD_ID_OK = 0;
    public static final int CMD_ID_CANCEL = 1;

    @InjectView(R.id.text_input_bottom_controller) PicEditBottomController textBottomController;
    @InjectView(R.id.et_input_text) EditText etInputText;

    private IMenuItemClickListener menuItemClickListener = null;

    /**
     * The listener is set straight on the new instance; a null listener makes OK and Cancel do
     * nothing.
     */
    public static Fragment newInstance(IMenuItemClickListener menuItemClickListener) {
        PicEditFragmentTextInput fragment = new PicEditFragmentTextInput();
        fragment.menuItemClickListener = menuItemClickListener;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pic_edit_fragment_text_input;
    }

    @Override
    public void initView(View view) {
        textBottomController.setName(getResources().getString(R.string.pic_edit_bottom_title_text));
        textBottomController.setOnOkCancelClickListener(new PicEditBottomController.OnOkCancelClickListener() {
            @Override
            public void onOk() {
                // Trimming means input "  hi " is reported as "hi", and input of only spaces
                // arrives as an empty string.
                if (menuItemClickListener != null)
                    menuItemClickListener.onItemClicked(
                                    CMD_ID_OK,
                                    etInputText.getText().toString().trim());
            }

            @Override
            public void onCancel() {
                if (menuItemClickListener != null)
                    menuItemClickListener.onItemClicked(CMD_ID_CANCEL, null);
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

    /**
     * Guarded because etInputText is null until the views are bound and again after reset.
     */
    public void resetInput() {
        if (etInputText != null) {
            etInputText.setText("");
        }
    }

}
