/*
 * Turns touches on a plain view into four swipe commands for the menu listener, using a 20 dp
 * threshold and a dominant-axis rule. Small movements go to the base view so its normal click
 * handling still applies; larger ones become CMD_TOUCH commands with no payload, skipped when no
 * listener is set.
 */
package com.evmevia.app.cameravideo.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evmevia.app.cameravideo.img_editor.ui.IMenuItemClickListener;
import com.evmevia.app.utils.Utils;

public class CameraGestureController extends View {

    private float down_x;
    private float down_y;

    private IMenuItemClickListener menuItemClickListener = null;

    public CameraGestureController(Context context) {
        super(context);
    }

    public CameraGestureController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraGestureController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMenuItemClickListener(IMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    /**
     * Returns true for a swipe, so the gesture counts as consumed; every other case returns the
     * base view's result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean bRet = true;
        switch (action&MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                down_x = event.getX();
                down_y = event.getY();
                bRet = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is measured like a release, from the press position to the position where
            // the gesture was cancelled.
            case MotionEvent.ACTION_CANCEL:
                float x = event.getX();
                float y = event.getY();
                float offset_x = x - down_x;
                float offset_y = y - down_y;
                float touchSensitivity = Utils.dip2px(getContext(), 20);
                // Under 20 dp on both axes is a tap and is handed to the base view.
                if (Math.abs(offset_x) < touchSensitivity && Math.abs(offset_y) < touchSensitivity) {
                    bRet = super.onTouchEvent(event);
                } else {
                    // The larger axis decides and ties count as horizontal; e.g. a press at (100,
                    // 100) released at (100, 400) gives offsets (0, 300), which is top to bottom.
                    if (Math.abs(offset_x) >= Math.abs(offset_y)) {// Process left to right or right to left.
                        if (offset_x > 0) { // Left to right.
                            onTouchL2R();
                        } else { // Right to left.
                            onTouchR2L();
                        }
                    } else { // Process top to bottom or bottom to top.
                        if (offset_y > 0) { // Top to bottom.
                            onTouchT2B();
                        } else { // Bottom to top.
                            onTouchB2T();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                bRet =super.onTouchEvent(event);
                break;
            default:
                bRet = super.onTouchEvent(event);
                break;
        }
        return bRet;
    }

    private void onTouchL2R() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_TOUCH_L2R, null);
        }
    }

    private void onTouchR2L() {
        if ( menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_TOUCH_R2L, null);
        }
    }

    private void onTouchT2B() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_TOUCH_T2B, null);
        }
    }

    private void onTouchB2T() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_TOUCH_B2T, null);
        }
    }
}
