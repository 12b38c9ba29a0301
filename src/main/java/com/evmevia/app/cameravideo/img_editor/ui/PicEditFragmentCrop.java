/*
 * Crop-ratio panel of the picture editor. Six CropItemInfo entries, each with a command id, label,
 * icon and width/height ratio, are added to a horizontal radio group, which builds its buttons
 * through createItem. Clicking a button whose id falls in CMD_ID_CROP_ORIGINAL..CMD_ID_CROP_9_16
 * looks that id up in items and sends its ratio as CMD_ID_SET_RATIO. OK and Cancel from the bottom
 * bar are forwarded with a null payload. save and restore keep the selected item id, and
 * getSavedRatio turns it back into a ratio.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.InjectView;

import com.evmevia.app.base.BaseFragment;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.img_editor.base.CropImageView;

/**
 * 图片编辑 裁剪尺寸
 *
 */
public class PicEditFragmentCrop extends BaseFragment implements HorizontalScrollCustomRadioGroup.IItemFactory {

    /**
     * Codes sent as onItemClicked's first argument. OK and Cancel carry null, and CMD_ID_SET_RATIO
     * carries a float ratio.
     */
    public static final int CMD_ID_OK = 0;
    public static final int CMD_ID_CANCEL = 1;
    public static final int CMD_ID_SET_RATIO = 2;

    /**
     * These ids double as item ids in the selector. They must stay contiguous from ORIGINAL to
     * 9_16, because onClick accepts exactly that range.
     */
    public static final int CMD_ID_CROP_ORIGINAL = 3;
    public static final int CMD_ID_CROP_FREE = 4;
    public static final int CMD_ID_CROP_1_1 = 5;
    public static final int CMD_ID_CROP_2_3 = 6;
    public static final int CMD_ID_CROP_3_4 = 7;
    public static final int CMD_ID_CROP_9_16 = 8;

    @InjectView(R.id.crop_bottom_controller)
    PicEditBottomController sizeBottomController;

    @InjectView(R.id.crop_ratio_selector)
    HorizontalScrollCustomRadioGroup cropRatioSelector;

    /**
     * Carries the label and icon resource ids read by createItem, and the ratio returned by
     * getCropRatioById.
     */
    private static class CropItemInfo extends HorizontalScrollCustomRadioGroup.ItemInfo {

        public int text_res_id;
        public int img_res_id;
        public float ratio;

        public CropItemInfo(int item_id, int text_res_id, int img_res_id, float ratio, boolean is_selected, View.OnClickListener click_listener) {
            super(item_id, is_selected, click_listener, null);
            this.text_res_id = text_res_id;
            this.img_res_id = img_res_id;
            this.ratio = ratio;
        }
    }

    //宽/高
    //原始： ratio < 0, 借用为-1
    //自由裁剪： ratio < 0, 借用为-2
    private float getCropRatioById(int id) {
        // Linear scan over the entries: id 6 returns 2f/3f, about 0.667. Any id not in items, such
        // as -1, falls through to the free-crop value.
        for (CropItemInfo item : items
                ) {
            if (item.item_id == id) {
                return item.ratio;
            }
        }
        return CropImageView.RATIO_CROP_RECT_FREE;
    }

    /**
     * Field initializer that passes this as each entry's click listener. CMD_ID_CROP_FREE is the
     * only entry created selected, which matches savedCropRatioId's default.
     */
    private CropItemInfo[] items = {
            new CropItemInfo(
                    CMD_ID_CROP_ORIGINAL,
                    R.string.pic_edit_crop_original,
                    R.drawable.pic_edit_crop_original,
                    CropImageView.RATIO_CROP_RECT_ORIGINAL,
                    false, this),

            new CropItemInfo(
                    CMD_ID_CROP_FREE,
                    R.string.pic_edit_crop_free,
                    R.drawable.pic_edit_crop_free,
                    CropImageView.RATIO_CROP_RECT_FREE,
                    true, this),

            new CropItemInfo(
                    CMD_ID_CROP_1_1,
                    R.string.pic_edit_crop_1_1,
                    R.drawable.pic_edit_crop_1_1,
                    1,
                    false, this),

            new CropItemInfo(
                    CMD_ID_CROP_2_3,
                    R.string.pic_edit_crop_2_3,
                    R.drawable.pic_edit_crop_2_3,
                    2f / 3f,
                    false, this),

            new CropItemInfo(
                    CMD_ID_CROP_3_4,
                    R.string.pic_edit_crop_3_4,
                    R.drawable.pic_edit_crop_3_4,
                    3f / 4f,
                    false, this),

            new CropItemInfo(
                    CMD_ID_CROP_9_16,
                    R.string.pic_edit_crop_9_16,
                    R.drawable.pic_edit_crop_9_16,
                    9f / 16f,
                    false, this)

    };


    private IMenuItemClickListener menuItemClickListener = null;

    public static Fragment newInstance(IMenuItemClickListener listener) {
        PicEditFragmentCrop instance = new PicEditFragmentCrop();
        instance.menuItemClickListener = listener;
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pic_edit_fragment_crop;
    }

    @Override
    public void initView(View rootView) {

        sizeBottomController.setName(getResources().getString(R.string.pic_edit_bottom_title_size));
        sizeBottomController.setOnOkCancelClickListener(new PicEditBottomController.OnOkCancelClickListener() {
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

        // Items are added in array order, so the buttons appear as original, free, 1:1, 2:3, 3:4
        // and 9:16.
        for (CropItemInfo item : items
                ) {
            cropRatioSelector.addItem(this, item);
        }

        // Records the selector's initial pick so that a restore before the first save returns to
        // it.
        savedCropRatioId = cropRatioSelector.getSelectedItem();
    }


    @Override
    protected boolean hasBroadcast() {
        return false;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The range test treats the clicked view's id as the item id. For example, the 3:4 button,
        // id 7, sends 0.75 as payload, and a click with any other id sends nothing.
        if (CMD_ID_CROP_ORIGINAL <= id && id <= CMD_ID_CROP_9_16) {
            if (menuItemClickListener != null) {
                menuItemClickListener.onItemClicked(CMD_ID_SET_RATIO, getCropRatioById(id));
            }
        }
    }

    @Override
    public View createItem(HorizontalScrollCustomRadioGroup.ItemInfo item_info) {
        // Returns null for any ItemInfo that is not a CropItemInfo. A CropItemInfo gets a
        // PicEditBtnCropRatio with its text and image.
        PicEditBtnCropRatio btn = null;
        if (item_info instanceof CropItemInfo) {
            CropItemInfo info = (CropItemInfo) item_info;

            btn = new PicEditBtnCropRatio(getActivity());
            btn.setBtnText(info.text_res_id);
            btn.setBtnImage(info.img_res_id);
        }
        return btn;
    }

    /**
     * Holds CMD_ID_CROP_FREE until initView overwrites it with the selector's current pick.
     */
    private int savedCropRatioId = CMD_ID_CROP_FREE;

    /**
     * Translates the saved id through getCropRatioById: an id of 5 gives 1, and an id absent from
     * items gives RATIO_CROP_RECT_FREE.
     */
    public float getSavedRatio() {
        return getCropRatioById(savedCropRatioId);
    }

    /**
     * 保存当前状态
     */
    public void save() {
        // Stores only the item id; the ratio is derived again on demand. Like restore, it needs
        // cropRatioSelector injected.
        savedCropRatioId = cropRatioSelector.getSelectedItem();
    }

    /**
     * 恢复保存的状态
     */
    public void restore() {
        cropRatioSelector.setSelectedItem(savedCropRatioId);
    }
}
