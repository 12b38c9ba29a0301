/*
 * Shows an OK/Cancel bar, a colour-pad button and a horizontal strip of font buttons, turning each
 * action into an onItemClicked command for the listener given to newInstance. initView adds one
 * item per FontManager font with item ids from 5 up to 199, and createItem builds each as a
 * PicEditBtnTextFont carrying its font data. A click on a view whose id is in that range reports
 * CMD_ID_SET_FONT at once or, for a font not yet downloaded, starts a download whose
 * FontDownloadListener updates the button and reports the font when done. save and restore keep
 * the selected item across a session, and reset clears it.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.GG;
import com.evmevia.app.base.BaseFragment;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.fontmanager.FontManager;
import com.evmevia.app.filedownload.FileDownloadTask;

import java.util.List;

public class PicEditFragmentTextSettings extends BaseFragment
        implements HorizontalScrollCustomRadioGroup.IItemFactory {

    /**
     * Command ids sent as the first argument of onItemClicked; CMD_ID_SET_FONT carries the
     * FontData as its second argument, the others null.
     */
    public static final int CMD_ID_OK = 0;
    public static final int CMD_ID_CANCEL = 1;
    public static final int CMD_ID_SHOW_COLOR_PAD = 2;
    public static final int CMD_ID_SET_FONT = 3;

    /**
     * Id range reserved for font items, above the command ids; 5 to 199 allows at most 195 fonts.
     */
    private static final int CMD_ID_FIRST_FONT = 5;
    private static final int CMD_ID_LAST_FONT = 199;

    @InjectView(R.id.text_settings_bottom_controller) PicEditBottomController textBottomController;
    @InjectView(R.id.pic_text_font_selector) HorizontalScrollCustomRadioGroup picTextFontSelector;

    private IMenuItemClickListener menuItemClickListener = null;
    /**
     * -1 means no selection, the same value reset uses; restore before any save therefore clears
     * the selection.
     */
    private int savedFontId = -1;

    public static Fragment newInstance(IMenuItemClickListener menuItemClickListener) {
        PicEditFragmentTextSettings fragment = new PicEditFragmentTextSettings();
        fragment.menuItemClickListener = menuItemClickListener;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pic_edit_fragment_text_settings;
    }

    @Override
    public void initView(View view) {
        textBottomController.setName(getResources().getString(R.string.pic_edit_bottom_title_text));
        textBottomController.setOnOkCancelClickListener(new PicEditBottomController.OnOkCancelClickListener() {
            @Override
            public void onOk() {
                if (menuItemClickListener != null)
                    menuItemClickListener.onItemClicked(CMD_ID_OK, null);
            }

            @Override
            public void onCancel() {
                if (menuItemClickListener != null)
                    menuItemClickListener.onItemClicked(CMD_ID_CANCEL, null);
            }
        });

        List<FontManager.FontData> fontDataList = FontManager.getInstance().getAllFontData();
        int font_count = 0;
        for (FontManager.FontData fontData : fontDataList) {
            // The nth font (counting from 0) gets id 5 + n, so the third gets 7; the 196th would
            // get 200 and ends the loop.
            int item_id = CMD_ID_FIRST_FONT + font_count;
            if (item_id > CMD_ID_LAST_FONT) break;

            // Items start unselected and take this fragment as their click listener.
            TextItemInfo itemInfo = new TextItemInfo(item_id, false, this, fontData);
            // Passing this as the item factory means the group calls createItem to build the
            // button for itemInfo.
            picTextFontSelector.addItem(this, itemInfo);
            font_count++;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean hasBroadcast() {
        return false;
    }

    @OnClick({R.id.iv_text_color_btn})
    @Override
    public void onClick(View v) {

        // The switch handles the colour button and the range check below handles font buttons;
        // both run on every click.
        switch (v.getId()) {
            case R.id.iv_text_color_btn:
                if (menuItemClickListener != null)
                    menuItemClickListener.onItemClicked(CMD_ID_SHOW_COLOR_PAD, null);
                break;
        }

        if (CMD_ID_FIRST_FONT <= v.getId() && v.getId() <= CMD_ID_LAST_FONT) {
            if (menuItemClickListener != null) {
                // Only buttons from createItem carry a TextItemInfo in exData, so any other view
                // with an id in range is ignored.
                if (v instanceof PicEditBtnTextFont) {
                    PicEditBtnTextFont btn = (PicEditBtnTextFont) v;
                    TextItemInfo info = (TextItemInfo) btn.getExData();
                    if (info != null) {
                        // A font not yet on the device is downloaded first, and CMD_ID_SET_FONT is
                        // sent only from onDone, so the font is applied once its file arrives.
                        if (info.fontData.isNeedDownload()) {
                            FontManager.getInstance()
                                    .downloadFont(
                                            info.fontData,
                                            new FontDownloadListener(info.fontData, btn));
                        } else {
                            if (menuItemClickListener != null)
                                menuItemClickListener.onItemClicked(
                                        CMD_ID_SET_FONT,
                                        info.fontData);
                        }
                    }
                }
            }
        }

    }

    @Override
    public View createItem(HorizontalScrollCustomRadioGroup.ItemInfo params) {
        // Returns null for any ItemInfo that is not a TextItemInfo.
        PicEditBtnTextFont btn = null;
        if (params instanceof TextItemInfo) {
            TextItemInfo info = (TextItemInfo) params;
            btn = new PicEditBtnTextFont(getActivity());
            btn.setNormalTextPreviewImage(info.fontData.getPreviewNormalImageBitmap());
            btn.setSelectedTextPreviewImage(info.fontData.getPreviewSelectedImageBitmap());
            // The download marker shows for fonts whose file still has to be fetched.
            btn.setNeedDownload(info.fontData.isNeedDownload());
            btn.setExData(info);
        }
        return btn;
    }

    public void reset() {
        if (picTextFontSelector != null) {
            picTextFontSelector.setSelectedItem(-1);
        }
    }

    /**
     * Non-static so its callbacks can reach menuItemClickListener; it keeps the font and its
     * button for the length of the download.
     */
    private class FontDownloadListener implements FileDownloadTask.IDownloadListener {

        private FontManager.FontData data;
        private PicEditBtnTextFont btn;

        private FontDownloadListener(FontManager.FontData data, PicEditBtnTextFont btn) {
            this.data = data;
            this.btn = btn;
        }

        @Override
        public void onStart() {
            // The download marker is cleared while the progress bar shows; onError sets it back so
            // the user can tap to try again.
            btn.setNeedDownload(false);
            btn.setDownloadProgress(0);
            btn.showDownloadingProgressBar(true);
        }

        @Override
        public void onError(int err) {
            btn.setNeedDownload(true);
            btn.showDownloadingProgressBar(false);
            // Deselected so a font that failed to download does not look chosen.
            btn.setSelected(false);
            GG.main_app.showToast(R.string.msg_font_file_download_error);
        }

        @Override
        public void onProgress(int progress) {
            btn.setDownloadProgress(progress);
        }

        @Override
        public void onDone() {
            // Only the bar is hidden; the download marker stays cleared from onStart.
            btn.showDownloadingProgressBar(false);
            if (menuItemClickListener != null)
                menuItemClickListener.onItemClicked(
                        CMD_ID_SET_FONT,
                        data);
        }
    }

    /**
     * Pairs a font with the radio group's item data; the base gets null as its last argument.
     */
    private static class TextItemInfo extends HorizontalScrollCustomRadioGroup.ItemInfo {

        public FontManager.FontData fontData;

        public TextItemInfo(int item_id, boolean selected, View.OnClickListener click_listener, FontManager.FontData fontData) {
            super(item_id, selected, click_listener, null);
            this.fontData = fontData;
        }
    }

    /**
     * Reads picTextFontSelector without a null check, so save and restore must run while the views
     * are bound.
     */
    public void save() {
        savedFontId = picTextFontSelector.getSelectedItem();
    }

    public void restore() {
        picTextFontSelector.setSelectedItem(savedFontId);
    }
}
