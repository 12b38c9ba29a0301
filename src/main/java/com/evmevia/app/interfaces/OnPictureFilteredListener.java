/*
 * Callback receiving the new Bitmap produced after a filter is applied.
 */
package com.evmevia.app.interfaces;

import android.graphics.Bitmap;

public interface OnPictureFilteredListener {

	/**
	 * 回调
	 * 
	 * @param newFiltered
	 *            新的图片以滤镜的格式
	 */
	public void onPictureFiltered(Bitmap newFiltered);

}
