package com.evmevia.app.cameravideo.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.camera.base.AnimatedFrameLayout;
import com.evmevia.app.cameravideo.img_editor.ui.IMenuItemClickListener;

/**
 * System options pad opened from the top bar. Its brightness button shows or hides the brightness
 * bar through 211; CameraPadMiddleOptions handles that command itself.
 */
public class CameraViewMiddleSysOptions extends AnimatedFrameLayout {

    private View btnBrightness;

    private IMenuItemClickListener menuItemClickListener = null;

    public CameraViewMiddleSysOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(getContext(), R.layout.camera_view_middle_sys_options, this);
        btnBrightness = view.findViewById(R.id.btn_brightness);
        btnBrightness.setOnClickListener(this);
    }

    public void setMenuItemClickListener(IMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    /**
     * Called when the bar was hidden elsewhere, so the button shows it as off.
     */
    public void onHideBrightnessBar() {
        btnBrightness.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_brightness:
                boolean show = !btnBrightness.isSelected();
                btnBrightness.setSelected(show);
                if (menuItemClickListener != null) {
                    menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SHOW_BRIGHTNESS_BAR, show);
                }
                break;
        }
    }

    @Override
    protected int getEnterAnimation() {
        return R.anim.enter_from_bottom;
    }

    @Override
    protected int getExitAnimation() {
        return R.anim.exit_from_bottom;
    }
}
