package com.evmevia.app.interfaces;

import android.net.Uri;

/**
 * 保存图片接口
 */
public interface OnPictureSavedListener {

	/**
	 * 图片保存后回调
	 * 
	 * @param notifiedUri
	 */
	public void onPictureSaved(Uri notifiedUri);

}
