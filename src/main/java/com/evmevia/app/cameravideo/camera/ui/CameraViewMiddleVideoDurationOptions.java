/*
 * Builds the pad from its layout, keeps exactly one of its four length buttons selected and
 * reports each click through the menu listener. ITEM_IDS, ITEM_SECONDS and items are parallel
 * arrays read with the same index, so adding a choice needs an entry at the same position in both
 * constant arrays.
 */
package com.evmevia.app.cameravideo.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.camera.base.AnimatedFrameLayout;
import com.evmevia.app.cameravideo.img_editor.ui.IMenuItemClickListener;

/**
 * Maximum video length pad opened from the top bar. A choice is marked selected and sent as 210
 * with the length in seconds, -1 for no limit.
 */
public class CameraViewMiddleVideoDurationOptions extends AnimatedFrameLayout {

    /**
     * The order here fixes the index shared with ITEM_SECONDS and items, and so which button the
     * constructor selects first.
     */
    private static final int[] ITEM_IDS = {R.id.btn_duration_none, R.id.btn_duration_15s,
            R.id.btn_duration_30s, R.id.btn_duration_60s};
    private static final int[] ITEM_SECONDS = {-1, 15, 30, 60};

    private View[] items = new View[ITEM_IDS.length];

    private IMenuItemClickListener menuItemClickListener = null;

    public CameraViewMiddleVideoDurationOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(getContext(), R.layout.camera_view_middle_video_duration_options, this);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            items[i] = view.findViewById(ITEM_IDS[i]);
            items[i].setOnClickListener(this);
        }
        // Index 0 is the no-limit button, so the pad starts showing no limit; no command is sent
        // for this starting state.
        items[0].setSelected(true);
    }

    public void setMenuItemClickListener(IMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Every button is deselected except the clicked one, and only the clicked one sends its
        // seconds; e.g. a click on the 30s button selects items[2] and sends ITEM_SECONDS[2],
        // which is 30. The selection changes even when no listener is set.
        for (int i = 0; i < ITEM_IDS.length; i++) {
            items[i].setSelected(items[i] == v);
            if (items[i] == v && menuItemClickListener != null) {
                menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SET_VIDEO_DURATION, ITEM_SECONDS[i]);
            }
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
