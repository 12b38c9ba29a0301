/*
 * A bottom panel of camera options, with six cycling or toggle image buttons and two horizontal
 * radio groups that replace the button row when shown: one for filters, one for composition lines.
 * initView inflates the layout, binds the views, sets each cycling button's icon from the shared
 * state in CameraUIViewUtils, and fills the filter group. The composition group is filled only by
 * onRatioChanged. onClick and onLongClick turn taps into CameraCmdDefine commands for the
 * IMenuItemClickListener. The two item factories attach each item's info with setExData so those
 * handlers can read it back.
 */
package com.evmevia.app.cameravideo.camera.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.camera.base.AnimatedFrameLayout;
import com.evmevia.app.cameravideo.camera.composition_line.CompositionLineInfo;
import com.evmevia.app.cameravideo.camera.composition_line.CompositionLineManager;
import com.evmevia.app.cameravideo.filters.FilterConfigManager;
import com.evmevia.app.cameravideo.filters.FilterVo;
import com.evmevia.app.cameravideo.filters.Filters;
import com.evmevia.app.cameravideo.img_editor.ui.HorizontalScrollCustomRadioGroup;
import com.evmevia.app.cameravideo.img_editor.ui.IMenuItemClickListener;
import com.evmevia.app.cameravideo.img_editor.ui.PicEditBtnFilter;
import com.evmevia.app.cameravideo.img_editor.ui.PicEditFragmentFilter;

import java.util.List;

/**
 * 功能:主界面中第三个功能窗口
 */
public class CameraViewMiddleExOptions extends AnimatedFrameLayout implements View.OnLongClickListener {
    public static final String TAG = "CameraViewMiddleExOptions";


    /**
     * These fields are filled by ButterKnife.inject in initView. They are null before that call
     * and after the injector's reset.
     */
    @InjectView(R.id.hl_filters)
    HorizontalScrollCustomRadioGroup hlFilters;
    @InjectView(R.id.hl_composition_line)
    HorizontalScrollCustomRadioGroup hlCompositionLine;
    @InjectView(R.id.ll_controllers)
    LinearLayout llControllers;
    @InjectView(R.id.img_btn_camera_ratio)
    ImageButton imgBtnCameraRatio;
    @InjectView(R.id.img_btn_blur)
    ImageButton imgBtnBlur;
    @InjectView(R.id.img_btn_vignetting)
    ImageButton imgBtnVignetting;
    @InjectView(R.id.img_btn_face_level)
    ImageButton imgBtnFaceLevel;
    @InjectView(R.id.img_btn_flash)
    ImageButton imgBtnFlash;
    @InjectView(R.id.img_btn_countdown)
    ImageButton imgBtnCountdown;


    /**
     * This stays null until setMenuItemClickListener is called. Every command send checks it, so
     * with no listener set, taps still change the button state locally but send nothing.
     */
    IMenuItemClickListener menuItemClickListener = null;
    /**
     * This is the application's AssetManager, set in initView. Both item factories use it to load
     * item images.
     */
    private AssetManager assetManager=null;

    public CameraViewMiddleExOptions(Context context) {
        super(context);
        initView();
    }

    public CameraViewMiddleExOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraViewMiddleExOptions(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Every constructor calls this after super(). Field initializers such as filterBtnFactory have
     * run by then, so the factory passed to addItem is not null.
     */
    private void initView() {
        final View view = View.inflate(getContext(), R.layout.camera_view_middle_ex_options, this);
        ButterKnife.inject(this, view);
        // The icons are read from global state in CameraUIViewUtils, so a newly built panel shows
        // the ratio, face level, flash and countdown already chosen.
        imgBtnCameraRatio.setImageResource(CameraUIViewUtils.getCurrentCameraRatio().btnResId);
        imgBtnFaceLevel.setImageResource(CameraUIViewUtils.getCurrentFaceLevel().btnResId);
        imgBtnFlash.setImageResource(CameraUIViewUtils.getCurrentFlashStatus().btnResId);
        imgBtnCountdown.setImageResource(CameraUIViewUtils.getCurrentCountdownSet().btnResId);
        assetManager = getContext().getApplicationContext().getAssets();

        Filters filters = FilterConfigManager.getInstance().getFilters();
        if (filters != null && filters.data != null) {
            for (int i = 0; i < filters.data.size(); i++) {

                // Item ids are the list index offset by CMD_FIRST_FILTER. Index 0 gets
                // CMD_FIRST_FILTER and index 3 gets CMD_FIRST_FILTER+3. Filters that would pass
                // CMD_LAST_FILTER are not added.
                int item_id = i + CameraCmdDefine.CMD_FIRST_FILTER;
                if (item_id > CameraCmdDefine.CMD_LAST_FILTER) {
                    break;
                }

                // The panel itself is the item's click listener, and onClick recognises filter
                // items by an id inside the filter range.
                PicEditFragmentFilter.FilterItemInfo item = new PicEditFragmentFilter.FilterItemInfo(item_id, false, this, i, true);
                hlFilters.addItem(filterBtnFactory, item);
            }

        }

    }

    public void setMenuItemClickListener(IMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    /**
     * With show true, the controller row and the composition list are hidden and the filters
     * appear. With show false, the row returns and both lists are hidden. The composition list is
     * hidden in both cases.
     */
    public void showFilterList(final boolean show) {
        llControllers.setVisibility(show?View.GONE:View.VISIBLE);
        hlCompositionLine.setVisibility(View.GONE);
        hlFilters.setVisibility(show?View.VISIBLE:View.GONE);;
    }

    public void showCompositionLineList(final boolean show) {
        llControllers.setVisibility(show?View.GONE:View.VISIBLE);
        hlCompositionLine.setVisibility(show?View.VISIBLE:View.GONE);
        hlFilters.setVisibility(View.GONE);
    }

    /**
     * filterId is the zero-based filter index, mapped to an item id the same way initView assigns
     * them. For example, 2 becomes CMD_FIRST_FILTER+2.
     */
    public void setSelectedFilter(final int filterId)
    {
        hlFilters.setSelectedItem(CameraCmdDefine.CMD_FIRST_FILTER+filterId);
    }
    public void setSelectedLine(final int lineId)
    {
        hlCompositionLine.setSelectedItem(CameraCmdDefine.CMD_FIRST_COMPOSITION_LINE+lineId);
    }
    /**
     * This returns an empty string when no filter data is loaded. Otherwise the name comes from
     * the filter at index.
     */
    public String getSelectedFilterName(final int index) {
        String result = "";
        Filters filter = FilterConfigManager.getInstance().getFilters();
        if (filter != null && filter.data != null) {
            FilterVo filter_vo = GG.filterConfigMgr.getFilterByIndex(index);
            result = filter_vo.getFilterUIShowName();
        }
        return result;
    }
    //更新比例图标
    public void onReSelectedRatio() {
        imgBtnCameraRatio.setImageResource(CameraUIViewUtils.getCurrentCameraRatio().btnResId);
    }

    //比例更新，更新可用的构图图片
    public void onRatioChanged() {
        // The composition lines offered depend on the current ratio's compositionLine value.
        List<CompositionLineInfo> lineInfo = CompositionLineManager
                .getInstance()
                .getAllCompositionLine(CameraUIViewUtils.getCurrentCameraRatio().compositionLine);

        // The group is emptied before it is rebuilt, so the previous selection is lost and is not
        // restored here. A null list leaves the group empty.
        hlCompositionLine.clear();
        if (lineInfo != null ) {

            for (int i = 0; i < lineInfo.size(); i++) {
                // This uses the same offset scheme as the filter items, but starts at
                // CMD_FIRST_COMPOSITION_LINE and stops at CMD_LAST_COMPOSITION_LINE.
                int item_id = i + CameraCmdDefine.CMD_FIRST_COMPOSITION_LINE;
                if (item_id > CameraCmdDefine.CMD_LAST_COMPOSITION_LINE) {
                    break;
                }
                // The panel is passed as both the click and the long-click listener, so long
                // presses reach onLongClick.
                CompositionLineItemInfo item = new CompositionLineItemInfo(item_id, false, this,this,i, lineInfo.get(i));
                hlCompositionLine.addItem(compositionLineBtnFactory, item);
            }

        }
    }

    public void onStepCamera(final boolean isCameraFront)
    {
        // The flash button is hidden while the front camera is in use and shown for the rear
        // camera.
        imgBtnFlash.setVisibility(isCameraFront?View.GONE:View.VISIBLE);
    }

    @Override
    protected int getEnterAnimation() {
        return R.anim.enter_from_bottom;
    }

    @Override
    protected int getExitAnimation() {
        return R.anim.exit_from_bottom;
    }

    //按钮以及滤镜、构图项的点击
    @OnClick({R.id.img_btn_camera_ratio, R.id.img_btn_blur
            , R.id.img_btn_vignetting, R.id.img_btn_face_level, R.id.img_btn_flash
            , R.id.img_btn_countdown
            , R.id.rl_parent})
    @Override
    public void onClick(View view) {

        // Fixed buttons are dispatched by resource id. Filter and composition items are then
        // matched by the id ranges below, independently of the switch.
        int id = view.getId();
        switch (id) {
            case R.id.img_btn_camera_ratio:
                onClickedCameraRatio();
                break;
            case R.id.img_btn_blur:
                onClickedBlur();
                break;
            case R.id.img_btn_vignetting:
                onClickedVignetting();
                break;
            case R.id.img_btn_face_level:
                onClickedFaceLevel();
                break;
            case R.id.img_btn_flash:
                onClickedFlash();
                break;
            case R.id.img_btn_countdown:
                onClickedCountdown();
                break;
        }
        // The cast is guarded by instanceof. info is the FilterItemInfo that filterBtnFactory
        // stored with setExData, and its filter_id is sent as the CMD_SET_FILTER argument.
        if (CameraCmdDefine.CMD_FIRST_FILTER <= id && id <= CameraCmdDefine.CMD_LAST_FILTER && menuItemClickListener != null && view instanceof PicEditBtnFilter) {
            PicEditBtnFilter btn = (PicEditBtnFilter) view;
            PicEditFragmentFilter.FilterItemInfo info = (PicEditFragmentFilter.FilterItemInfo) btn.getExData();
            if (info != null) {
                menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SET_FILTER, info.filter_id);
            }
        }
        // Here the CompositionLineInfo object itself is sent, not an index.
        if (CameraCmdDefine.CMD_FIRST_COMPOSITION_LINE <= id && id <= CameraCmdDefine.CMD_LAST_COMPOSITION_LINE && menuItemClickListener != null && view instanceof PicEditBtnFilter) {
            PicEditBtnFilter btn = (PicEditBtnFilter) view;
            CompositionLineItemInfo info = (CompositionLineItemInfo) btn.getExData();
            if (info != null) {
                menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_CHANGE_COMPOSITION_LINE, info.info);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {

        int id = v.getId();
        // Only composition items react to long presses, and they ask for the line's tips.
        if (CameraCmdDefine.CMD_FIRST_COMPOSITION_LINE <= id && id <= CameraCmdDefine.CMD_LAST_COMPOSITION_LINE && menuItemClickListener != null && v instanceof PicEditBtnFilter) {
            PicEditBtnFilter btn = (PicEditBtnFilter) v;
            CompositionLineItemInfo info = (CompositionLineItemInfo) btn.getExData();
            if (info != null) {
                menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SHOW_COMPOSITION_LINE_TIPS, info.info);
                // Returning true consumes the long press, so Android does not also deliver a click
                // for it. In every other case false is returned and normal click handling
                // continues.
                return true;
            }
        }
        return false;
    }

    private void onClickedCameraRatio() {
        // getNextCameraRatio advances the shared ratio state. The icon is updated before the
        // listener hears of the new ratio.
        final CameraUIViewUtils.CameraRatio cameraRatio = CameraUIViewUtils.getNextCameraRatio();
        imgBtnCameraRatio.setImageResource(cameraRatio.btnResId);
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SET_CAMERA_RATIO, cameraRatio.ratio);
        }
    }

    /*模糊*/
    private void onClickedBlur() {
        // The blur on/off state is kept only in the button's selected flag. Each tap flips it and
        // sends the new value.
        final boolean selected = !imgBtnBlur.isSelected();
        imgBtnBlur.setSelected(selected);

        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SET_BLUR, selected);
        }
    }

    /*暗角*/
    private void onClickedVignetting() {
        final boolean selected = !imgBtnVignetting.isSelected();
        imgBtnVignetting.setSelected(selected);
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SET_VIGNETTING, selected);
        }
    }

    /*美颜*/
    private void onClickedFaceLevel() {
        // Face level, flash and countdown all cycle the same way. The next value is taken from
        // CameraUIViewUtils, its icon is shown, and its payload field is sent with the matching
        // command.
        final CameraUIViewUtils.FaceLevel faceLevel = CameraUIViewUtils.getNextFaceLevel();
        imgBtnFaceLevel.setImageResource(faceLevel.btnResId);
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SET_FACE_LEVEL, faceLevel.level);
        }
    }

    /*闪光灯*/
    private void onClickedFlash() {
        final CameraUIViewUtils.FlashStatus flashStatus = CameraUIViewUtils.getNextFlashStatus();
        imgBtnFlash.setImageResource(flashStatus.btnResId);
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SET_FLASH, flashStatus.status);
        }
    }

    /*倒计时*/
    private void onClickedCountdown() {
        final CameraUIViewUtils.CountdownSet countdownSet = CameraUIViewUtils.getNextCountdownSet();
        imgBtnCountdown.setImageResource(countdownSet.btnResId);
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SET_COUNTDOWN, countdownSet.countdown);
        }
    }

    /**
     * This exposes the composition group so callers can work on it directly.
     */
    public HorizontalScrollCustomRadioGroup getHlCompositionLine() {
        return hlCompositionLine;
    }

    /*** 构图设置的自定义ItemInfo***/
    private class CompositionLineItemInfo extends HorizontalScrollCustomRadioGroup.ItemInfo {
        public CompositionLineInfo info;
        public int composition_line_id;

        /**
         * composition_line_id receives the item's index in the line list.
         */
        public CompositionLineItemInfo(int item_id, boolean item_selected, OnClickListener click_listener, OnLongClickListener longClickListener, final int composition_line_id, CompositionLineInfo info) {

            super(item_id, item_selected, click_listener,longClickListener);
            this.info = info;
            this.composition_line_id = composition_line_id;
        }

    }

    //BUILD 滤镜BUTTON
    private HorizontalScrollCustomRadioGroup.IItemFactory filterBtnFactory = new HorizontalScrollCustomRadioGroup.IItemFactory() {
        @Override
        public View createItem(HorizontalScrollCustomRadioGroup.ItemInfo params) {
            PicEditBtnFilter art_filter = null;
            if (params instanceof PicEditFragmentFilter.FilterItemInfo) {
                PicEditFragmentFilter.FilterItemInfo info = (PicEditFragmentFilter.FilterItemInfo) params;
                FilterVo filter_vo = FilterConfigManager.getInstance().getFilterByIndex(info.filter_id);

                art_filter = new PicEditBtnFilter(getContext());

                art_filter.setExData(info);
                art_filter.setBtnText(filter_vo.getFilterUIName());
                // Only items flagged is_local get an image here, loaded from the assets. Other
                // items are shown without one.
                if (info.is_local) {
                    // The asset is named by getPic_ras() plus ".png", with "filter_pic" passed as
                    // the third argument.
                    Bitmap bitmap = GG.assetManager.loadImageFromAsset(assetManager, filter_vo.getPic_ras() + ".png", "filter_pic");
                    art_filter.setBtnImage(bitmap);
                }

            }
            return art_filter;
        }
    };

    //构图样式线
    private HorizontalScrollCustomRadioGroup.IItemFactory compositionLineBtnFactory =
            new HorizontalScrollCustomRadioGroup.IItemFactory() {
            @Override
            public View createItem(HorizontalScrollCustomRadioGroup.ItemInfo params) {
                PicEditBtnFilter art_filter=null;
                if (params instanceof CompositionLineItemInfo) {
                    CompositionLineItemInfo info = (CompositionLineItemInfo) params;


                    art_filter = new PicEditBtnFilter(getContext());


                    art_filter.setExData(info);
                    // pImageUrl is passed unchanged as the asset path, with "composition_line_pic"
                    // as the third argument.
                    art_filter.setBtnImage(GG.assetManager.loadImageFromAsset(assetManager,info.info.pImageUrl,"composition_line_pic"));
                }

                return art_filter;
            }
        };

}
