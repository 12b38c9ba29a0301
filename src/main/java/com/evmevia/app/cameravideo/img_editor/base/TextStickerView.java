package com.evmevia.app.cameravideo.img_editor.base;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class TextStickerView extends BaseStickerView {
    public TextStickerView(Context context) {
        super(context);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BaseStickerItem createStickerItem() {
        // Every item this view creates is a TextStickerItem, which is what makes the casts below
        // hold.
        return new TextStickerItem(getContext());
    }

    /**
     * Each setter here does nothing when no sticker is selected. It invalidates after a change so
     * the view redraws.
     */
    public void setCurrentStickerTextStr(String textStr) {
        if (currentItem != null) {
            ((TextStickerItem)currentItem).setText(textStr);
            invalidate();
        }
    }

    public void setCurrentStickerTextFont(Typeface textFont)
    {
        if (currentItem != null) {
            ((TextStickerItem)currentItem).setTextFont(textFont);
            invalidate();
        }

    }

    public void setCurrentStickerFontSize(float fontSize)
    {
        if (currentItem != null) {
            ((TextStickerItem)currentItem).setFontSize(fontSize);
            invalidate();
        }
    }

    public void setCurrentStickerTextColor(int textColor)
    {
        if (currentItem != null) {
            ((TextStickerItem)currentItem).setTextColor(textColor);
            invalidate();
        }
    }
}
