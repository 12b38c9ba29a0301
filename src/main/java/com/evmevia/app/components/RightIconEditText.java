/*
 * EditText that shows its right compound drawable only while it has focus and non-empty text, or
 * whenever isShowingRightIcon is true, and reports taps on that drawable to a click listener. init
 * hooks focus and text changes to setEditTextDrawable. The setCompoundDrawables override remembers
 * the last non-null right drawable, so hiding and reshowing restores it. onTouchEvent checks each
 * ACTION_UP against the drawable's horizontal strip.
 */
package com.evmevia.app.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 右边带图标的EditText
 * 可另外设置是否一直显示右边的图标
 */
public class RightIconEditText extends EditText {
    /**
     * Last non-null right drawable passed to setCompoundDrawables; the override is the only place
     * that sets it.
     */
    private Drawable dRight;

    private View.OnClickListener rightIconClick;

    /**
     * 设定右边图标一直显示
     */
    public boolean isShowingRightIcon = false;

    public RightIconEditText(Context context) {
        this(context, null);
    }

    public RightIconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setRightIconClick(View.OnClickListener onClickListener) {
        rightIconClick = onClickListener;
    }

    private void init() {
        // 焦点监听
        setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setEditTextDrawable();
            }
        });
        // 文本监听
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEditTextDrawable();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Applies the rule once so the icon matches the initial text before any focus or text
        // event.
        setEditTextDrawable();
    }

    /**
     * Also reads isShowingRightIcon, so changing that field takes effect only on the next call
     * here.
     */
    public void setEditTextDrawable() {
        boolean isClearViewVisible = getText().toString().length() >= 1 ? true : false;
        // && binds tighter than ||, so this reads (non-empty and focused) or always-show.
        if (isClearViewVisible && hasFocus() || isShowingRightIcon) {// 在文本输入框有焦点且字符串不为空的时候显示
            setCompoundDrawables(null, null, dRight, null);// 右侧显示部分图片
        } else {
            setCompoundDrawables(null, null, null, null);// 右侧不显示图片
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // With dRight cleared, later calls to setEditTextDrawable show nothing until a new right
        // drawable is set.
        dRight = null;
        rightIconClick = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                boolean touchRight = isTouchRight(event);
                // Index 2 is the right drawable. If it is visible, the tap is in its strip and a
                // listener exists, the listener runs and super never sees this ACTION_UP.
                if (getCompoundDrawables()[2] != null && touchRight && rightIconClick != null) {
                    rightIconClick.onClick(this);
                    result = false;
                } else {
                    result = super.onTouchEvent(event);
                }
                break;
            default:
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }

    private boolean isTouchRight(MotionEvent event) {
        boolean touchRight = false;
        // The strip lies between the text's right edge and the view's right padding: width 300,
        // paddingRight 10 and a 40-pixel icon with no drawable padding give totalPaddingRight 50,
        // so x must fall between 250 and 290.
        if (event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            touchRight = true;
        }
        return touchRight;
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // A null right drawable does not overwrite dRight, so hiding the icon keeps it for the
        // next show.
        if (right != null) {
            dRight = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
