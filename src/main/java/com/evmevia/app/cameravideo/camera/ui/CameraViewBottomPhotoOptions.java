/*
 * Bottom bar for photo mode. It inflates its layout, injects its views, and turns button clicks
 * into CameraCmdDefine commands sent to the registered listener. The caller drives its state
 * through paired hooks. onStartCountdown and onEndCountdown hide and restore the button container
 * and toggle the shutter's selected state. onStartTakePhoto and onEndTakePhoto disable and
 * re-enable them during capture. setAlbumImage switches the album button between a default icon
 * and a supplied thumbnail.
 */
package com.evmevia.app.cameravideo.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.img_editor.ui.IMenuItemClickListener;
import com.evmevia.app.utils.Utils;

public class CameraViewBottomPhotoOptions extends FrameLayout {
    @InjectView(R.id.img_btn_album)
    ImageButton imgBtnAlbum;
    @InjectView(R.id.img_btn_filters)
    ImageButton imgBtnFilters;
    @InjectView(R.id.ll_container)
    LinearLayout llContainer;

    /**
     * Removes the whole container from the layout and marks the shutter selected; onEndCountdown
     * undoes both.
     */
    public void onStartCountdown() {
        llContainer.setVisibility(GONE);
        imgBtnTakePhoto.setSelected(true);
    }

    public void onEndCountdown() {
        llContainer.setVisibility(VISIBLE);
        imgBtnTakePhoto.setSelected(false);
    }

    public void onStartTakePhoto() {
        // On Android, setEnabled on a ViewGroup does not cascade to its children, so the shutter
        // button is disabled by its own call.
        llContainer.setEnabled(false);
        imgBtnTakePhoto.setEnabled(false);
    }

    public void onEndTakePhoto() {
        llContainer.setEnabled(true);
        imgBtnTakePhoto.setEnabled(true);
    }

    /**
     * Injected together with the fields above, even though it is declared after the methods that
     * use it.
     */
    @InjectView(R.id.img_btn_take_photo)
    ImageButton imgBtnTakePhoto;

    /**
     * Stays null until setMenuItemClickListener is called; every click handler checks for null, so
     * clicks before then do nothing.
     */
    IMenuItemClickListener menuItemClickListener = null;

    public CameraViewBottomPhotoOptions(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CameraViewBottomPhotoOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraViewBottomPhotoOptions(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.camera_view_bottom_photo_options, this);
        // Every injected field is null until this runs, so the state hooks and setAlbumImage
        // depend on a constructor having completed.
        ButterKnife.inject(this, view);
    }

    public void setMenuItemClickListener(IMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    public void setAlbumImage(Bitmap bitmap) {
        // With no bitmap, the default album icon gets 15/14 dp of vertical padding. A thumbnail
        // gets 8/7, which leaves the image more of the button's height.
        if (bitmap == null) {
            imgBtnAlbum.setPadding(0, (int) Utils.dip2px(getContext(), 15), 0, (int) Utils.dip2px(getContext(), 14));
            imgBtnAlbum.setImageResource(R.drawable.camera_album);
        } else {
            imgBtnAlbum.setPadding(0, (int) Utils.dip2px(getContext(), 8), 0, (int) Utils.dip2px(getContext(), 7));
            imgBtnAlbum.setImageBitmap(bitmap);
        }
    }

    @OnClick({R.id.img_btn_album, R.id.img_btn_composition_line, R.id.img_btn_random_filter, R.id.img_btn_filters, R.id.img_btn_take_photo})
    public void onClick(View v) {
        // Ids not listed in the switch are ignored.
        switch (v.getId()) {
            case R.id.img_btn_album:
                onClickedAlbum();
                break;
            case R.id.img_btn_composition_line:
                onClickedCompositionLine();
                break;
            case R.id.img_btn_random_filter:
                onClickedRandomFilter();
                break;
            case R.id.img_btn_filters:
                onClickedFilters();
                break;
            case R.id.img_btn_take_photo:
                onClickedTakePhoto();
                break;
        }
    }

    private void onClickedAlbum() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_ALBUM, null);
        }
    }

    private void onClickedCompositionLine() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_COMPOSITION_LINE, null);
        }
    }

    private void onClickedRandomFilter() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_RANDOM_PHOTO_FILTER, null);
        }
    }

    private void onClickedFilters() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_OPEN_PHOTO_FILTERS, null);
        }
    }

    /**
     * Only the command is sent; the countdown and capture visuals change when the caller invokes
     * the hooks above, not here.
     */
    private void onClickedTakePhoto() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_TAKE_PHOTO, null);
        }
    }
}
