/*
 * Bottom-bar switch between photo and video capture. Each constructor inflates the layout into
 * this FrameLayout, injects the views through ButterKnife, and checks the photo button, so photo
 * is the initial selection. A click on either radio button swaps which placeholder view is
 * visible. It then forwards a mode command to the listener given through setMenuItemClickListener;
 * with no listener set, only the visibility changes.
 */
package com.evmevia.app.cameravideo.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.img_editor.ui.IMenuItemClickListener;

public class CameraViewBottomModeOptions extends FrameLayout {
    @InjectView(R.id.radio_group)
    RadioGroup radioGroup;
    @InjectView(R.id.v_placeholder_left)
    View vPlaceholderLeft;
    @InjectView(R.id.v_placeholder_right)
    View vPlaceholderRight;
    IMenuItemClickListener menuItemClickListener = null;

    /**
     * GONE rather than INVISIBLE, so the hidden group gives up its layout space.
     */
    public void showAllButton(boolean show) {
        radioGroup.setVisibility(show ? VISIBLE : GONE);
    }

    public CameraViewBottomModeOptions(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CameraViewBottomModeOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraViewBottomModeOptions(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.camera_view_bottom_mode_options, this);
        ButterKnife.inject(this, view);
        // This must come after inject, since radioGroup is null until then. check() does not go
        // through the onClick handler, so no mode command is sent for the initial photo selection.
        radioGroup.check(R.id.radio_photo);
    }

    public void setMenuItemClickListener(IMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    @OnClick({R.id.radio_photo, R.id.radio_video})
    public void onClick(View v) {
        // Any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.radio_photo:
                onClickedPhotoMode();
                break;
            case R.id.radio_video:
                onClickedVideoMode();
                break;
        }
    }

    private void onClickedPhotoMode() {
        // Photo mode shows the left placeholder and removes the right; video mode does the
        // reverse.
        vPlaceholderLeft.setVisibility(VISIBLE);
        vPlaceholderRight.setVisibility(GONE);

        if (menuItemClickListener != null) {
            // The command carries no payload, so the second argument is always null here.
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SELECTED_PHOTO_MODE, null);
        }
    }

    private void onClickedVideoMode() {
        vPlaceholderLeft.setVisibility(GONE);
        vPlaceholderRight.setVisibility(VISIBLE);

        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SELECTED_VIDEO_MODE, null);
        }
    }

    private class AnimationImp implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
