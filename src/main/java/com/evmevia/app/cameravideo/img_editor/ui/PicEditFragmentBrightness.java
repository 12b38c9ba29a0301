/*
 * Brightness panel of the picture editor. initView labels the bottom bar and routes its OK and
 * Cancel to the listener given to newInstance. It also sets up a seek bar from 0 to 200, starting
 * at 100, and forwards every progress change as CMD_ID_SET_BRIGHTNESS. reset, save and restore
 * move the bar between the default, a saved value and back.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.SeekBar;

import butterknife.InjectView;

import com.evmevia.app.base.BaseFragment;
import com.evmevia.app.camera.R;

/**
 * 图片编辑 亮度调节
 *
 */
public class PicEditFragmentBrightness extends BaseFragment {

    /**
     * Command codes passed as the first argument of onItemClicked. The same numbers mean other
     * commands in the other editor fragments.
     */
    public static final int CMD_ID_OK = 0;
    public static final int CMD_ID_CANCEL = 1;
    public static final int CMD_ID_SET_BRIGHTNESS = 2;

    //亮度取值是0~200
    private static final int MAX_BRIGHTNESS = 200; //最大亮度值
    private static final int DEFAULT_BRIGHTNESS = 100; //默认亮度值

    @InjectView(R.id.brightness_bottom_controller)
    PicEditBottomController brightnessBottomController;
    @InjectView(R.id.sb_brightness)
    CustomSeekBar sbBrightness;

    /**
     * Set only in newInstance, so a fragment built any other way has it null. Every send is
     * guarded by a null check.
     */
    private IMenuItemClickListener menuItemClickListener = null;

    public static Fragment newInstance(IMenuItemClickListener listener) {
        PicEditFragmentBrightness instance = new PicEditFragmentBrightness();
        instance.menuItemClickListener = listener;
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pic_edit_fragment_brightness;
    }

    @Override
    public void initView(View rootView) {
        brightnessBottomController.setName(getResources().getString(R.string.pic_edit_bottom_title_brightness));
        brightnessBottomController.setOnOkCancelClickListener(new PicEditBottomController.OnOkCancelClickListener() {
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

        // With max 200 the default of 100 sits midway, so the payload runs from 0 to 200.
        sbBrightness.setMax(MAX_BRIGHTNESS);
        sbBrightness.setProgress(DEFAULT_BRIGHTNESS);

        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The payload is the boxed int progress, sent whatever fromUser is. A setProgress
                // call from reset or restore that changes the value is therefore passed on as
                // well.
                if (menuItemClickListener != null) {
                    menuItemClickListener.onItemClicked(CMD_ID_SET_BRIGHTNESS, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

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
     * 重置
     */
    public void reset() {
        // The null check lets reset run before initView or after the injector clears the field.
        // save and restore have no such check and need the bar in place.
        if (sbBrightness != null) {
            sbBrightness.setProgress(DEFAULT_BRIGHTNESS);
        }
    }


    /**
     * Starts at the default, so a restore before any save puts the bar back to 100.
     */
    private int savedBrightness = DEFAULT_BRIGHTNESS;

    /**
     * 保存当前状态
     */
    public void save() {
        savedBrightness = sbBrightness.getProgress();
    }

    /**
     * 恢复保存的状态
     */
    public void restore() {
        sbBrightness.setProgress(savedBrightness);
    }
}
