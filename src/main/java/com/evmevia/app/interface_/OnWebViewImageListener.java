/*
 * Callback receiving an image URL string through its showImagePreview method.
 */
package com.evmevia.app.interface_;

/**
 * webview图片接口
 *
 */
public interface OnWebViewImageListener {

    public void showImagePreview(String imgurl);

}
