/*
 * Integer codes 1 to 4 for the four screen orientations, each either upright or rotated 180
 * degrees.
 */
package com.evmevia.app.defines;

public class ScreenDefine {

    /**
     * 竖屏
     */
    public final static int VERTICAL = 1;

    /**
     * 竖屏，相对VERTICAL 其界面旋转180度
     */
    public final static int UPSIDEDOWN_VERTICAL = 2;

    /**
     * 横屏
     */
    public final static int LANDSCAPE = 3;

    /**
     * 横屏，相对LANDSCAPE 其界面旋转180度
     */
    public final static int UPSIDEDOWN_LANDSCAPE = 4;

}
