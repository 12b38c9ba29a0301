package com.evmevia.app.components.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup that shows a given view next to an anchor view. A touch outside the popup dismisses it.
 */
public class BubblePopupWindow extends PopupWindow {

    private View bubbleView;

    public BubblePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(true);
        // A background is needed for outside touches to dismiss the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setBubbleView(View view) {
        bubbleView = view;
        setContentView(view);
    }

    /**
     * Shows the bubble on the given side of the anchor (Gravity.TOP, BOTTOM, LEFT or RIGHT; any
     * other value means BOTTOM), centred on it, with offset pixels of space between the two.
     */
    public void show(View anchor, int gravity, float offset) {
        if (anchor == null || bubbleView == null) {
            return;
        }
        bubbleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = bubbleView.getMeasuredWidth();
        int h = bubbleView.getMeasuredHeight();

        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int off = (int) offset;
        int x;
        int y;
        switch (gravity) {
            case Gravity.TOP:
                x = loc[0] + (anchor.getWidth() - w) / 2;
                y = loc[1] - h - off;
                break;
            case Gravity.LEFT:
                x = loc[0] - w - off;
                y = loc[1] + (anchor.getHeight() - h) / 2;
                break;
            case Gravity.RIGHT:
                x = loc[0] + anchor.getWidth() + off;
                y = loc[1] + (anchor.getHeight() - h) / 2;
                break;
            default:
                x = loc[0] + (anchor.getWidth() - w) / 2;
                y = loc[1] + anchor.getHeight() + off;
                break;
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }
}
