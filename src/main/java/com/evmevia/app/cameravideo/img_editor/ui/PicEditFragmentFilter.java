/*
 * Filter panel of the picture editor. initView forwards OK and Cancel, then reads the filter list
 * from FilterConfigManager and adds one radio item per filter, with item ids counting up from
 * CMD_ID_FIRST_FILTER. createItem turns each item into a button labelled with the filter's UI name
 * and, for local items, an asset thumbnail. A click either toggles blur or vignette and sends the
 * new boolean, or, for a filter button, sends that filter's list index as CMD_ID_SET_OTHER. reset
 * clears all three selections, and save and restore copy them to and from fields.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.GG;
import com.evmevia.app.base.BaseFragment;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.filters.FilterConfigManager;
import com.evmevia.app.cameravideo.filters.FilterVo;
import com.evmevia.app.cameravideo.filters.Filters;

/**
 * 图片编辑  Filter
 *
 */
public class PicEditFragmentFilter extends BaseFragment implements HorizontalScrollCustomRadioGroup.IItemFactory {

    public static String TAG = "PicEditFragmentFilter";

    public static final int CMD_ID_OK = 0;
    public static final int CMD_ID_CANCEL = 1;
    /**
     * Blur and vignette carry a Boolean payload, CMD_ID_SET_OTHER an int filter index, and OK and
     * Cancel null.
     */
    public static final int CMD_ID_SET_BLUR = 2;
    public static final int CMD_ID_SET_VIGNETTE = 3;
    public static final int CMD_ID_SET_OTHER = 4;

    /**
     * Inclusive range of radio item ids given to filters, so at most 296 filters get buttons.
     */
    public static final int CMD_ID_FIRST_FILTER = 5;
    public static final int CMD_ID_LAST_FILTER = 300;


    @InjectView(R.id.filter_bottom_controller)
    PicEditBottomController filterBottomController;
    @InjectView(R.id.iv_filter_blur_btn)
    ImageView ivFilterBlurBtn;
    @InjectView(R.id.iv_filter_vignette_btn)
    ImageView ivFilterVignetteBtn;
    @InjectView(R.id.pic_filter_selector)
    HorizontalScrollCustomRadioGroup picFilterSelector;

    private IMenuItemClickListener menuItemClickListener = null;
    private AssetManager assetManager = null;

    public static Fragment newInstance(IMenuItemClickListener listener) {
        PicEditFragmentFilter instance = new PicEditFragmentFilter();
        instance.menuItemClickListener = listener;
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pic_edit_fragment_filter;
    }

    @Override
    public void initView(View rootView) {

        // Set before any item is added, because createItem reads it to load the thumbnails.
        assetManager = getActivity().getApplicationContext().getAssets();

        filterBottomController.setName(getResources().getString(R.string.pic_edit_bottom_title_filter));
        filterBottomController.setOnOkCancelClickListener(new PicEditBottomController.OnOkCancelClickListener() {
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

        FilterConfigManager configManager = FilterConfigManager.getInstance();
        Filters filters = configManager.getFilters();
        // With no filter config or no data list, OK and Cancel still work but no filter items are
        // shown.
        if (filters == null) {
            return;
        }

        if (filters.data == null) {
            return;
        }

        for (int i = 0; i < filters.data.size(); i++) {
            // Item id and filter index differ by 5: filter 0 gets id 5 and filter 2 gets id 7.
            // Index 295 gets id 300; index 296 would get 301, so the loop breaks there.
            int item_id = i + CMD_ID_FIRST_FILTER;
            if (item_id > CMD_ID_LAST_FILTER) {
                break;
            }
            // Every item is created unselected and marked local, so each one loads its thumbnail
            // from assets.
            FilterItemInfo item = new FilterItemInfo(item_id, false, this, i, true);
            picFilterSelector.addItem(this, item);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean hasBroadcast() {
        return false;
    }

    private void onBtnBlur() {
        // Toggles from the button's own selected state, so that state lives in the view. The
        // payload is the state after the click.
        boolean new_selected = !ivFilterBlurBtn.isSelected();
        ivFilterBlurBtn.setSelected(new_selected);
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CMD_ID_SET_BLUR, new_selected);
        }


    }

    private void onBtnVignette() {
        boolean new_selected = !ivFilterVignetteBtn.isSelected();
        ivFilterVignetteBtn.setSelected(new_selected);
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CMD_ID_SET_VIGNETTE, new_selected);
        }
    }

    @OnClick({R.id.iv_filter_blur_btn, R.id.iv_filter_vignette_btn})
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.iv_filter_blur_btn: {
                onBtnBlur();
                break;
            }

            case R.id.iv_filter_vignette_btn: {
                onBtnVignette();
                break;
            }
        }

        // Runs after the switch. A filter button is recognised by its id range and by being a
        // PicEditBtnFilter. The payload comes from the FilterItemInfo stored on the button, not
        // from the id.
        if (CMD_ID_FIRST_FILTER <= id && id <= CMD_ID_LAST_FILTER) {
            if (menuItemClickListener != null && v instanceof PicEditBtnFilter) {
                PicEditBtnFilter btn = (PicEditBtnFilter) v;
                FilterItemInfo info = (FilterItemInfo) btn.getExData();
                if (info != null) {
                    menuItemClickListener.onItemClicked(CMD_ID_SET_OTHER, info.filter_id);
                }
            }
        }
    }


    /**
     * filter_id is the filter's index in the FilterConfigManager list, as passed to
     * getFilterByIndex. is_local decides whether createItem loads an asset thumbnail.
     */
    public static class FilterItemInfo extends HorizontalScrollCustomRadioGroup.ItemInfo {

        public int filter_id;

        public boolean is_local;

        public FilterItemInfo(int item_id, boolean is_selected, View.OnClickListener click_listener, int filter_id, boolean is_local) {
            super(item_id, is_selected, click_listener, null);
            this.filter_id = filter_id;
            this.is_local = is_local;
        }
    }

    @Override
    public View createItem(HorizontalScrollCustomRadioGroup.ItemInfo item_info) {
        PicEditBtnFilter btn = null;
        if (item_info instanceof FilterItemInfo) {
            FilterItemInfo info = (FilterItemInfo) item_info;
            FilterConfigManager filterConfigManager = FilterConfigManager.getInstance();
            FilterVo filterVo = filterConfigManager.getFilterByIndex(info.filter_id);

            btn = new PicEditBtnFilter(getActivity());
            // Stores the info on the button so onClick can read filter_id back from the clicked
            // view.
            btn.setExData(info);
            btn.setBtnText(filterVo.getFilterUIName());
            if (info.is_local) {
                // The thumbnail file name is the filter's pic_ras value plus ".png", looked up
                // under "filter_pic". Items that are not local get no image.
                Bitmap bitmap = GG.assetManager.loadImageFromAsset(assetManager, filterVo.getPic_ras() + ".png", "filter_pic");
                btn.setBtnImage(bitmap);
            }
        }
        return btn;
    }

    /**
     * 重置
     */
    public void reset() {
        // Each view is null-checked so reset can run before initView. reset makes no onItemClicked
        // call itself.
        if (ivFilterBlurBtn != null) {
            ivFilterBlurBtn.setSelected(false);
        }
        if (ivFilterVignetteBtn != null) {
            ivFilterVignetteBtn.setSelected(false);
        }
        if (picFilterSelector != null) {
            picFilterSelector.setSelectedItem(-1);
        }
    }

    private boolean savedBlurIsSelected = false;
    private boolean savedVignetteIsSelected = false;
    /**
     * Defaults match the reset state, so a restore before any save clears blur, vignette and the
     * filter pick.
     */
    private int savedFilterItemId = -1;

    /**
     * 保存当前状态
     */
    public void save() {
        // save and restore touch all three views without null checks, so they need initView to
        // have run.
        savedBlurIsSelected = ivFilterBlurBtn.isSelected();
        savedVignetteIsSelected = ivFilterVignetteBtn.isSelected();
        savedFilterItemId = picFilterSelector.getSelectedItem();
    }

    /**
     * 恢复保存的状态
     */
    public void restore() {
        ivFilterBlurBtn.setSelected(savedBlurIsSelected);
        ivFilterVignetteBtn.setSelected(savedVignetteIsSelected);
        picFilterSelector.setSelectedItem(savedFilterItemId);
    }
}
