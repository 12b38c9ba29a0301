package com.evmevia.app.interfaces;

import android.graphics.drawable.Drawable;

/**
 * Image file Cache interface.
 * 
 */
public interface IImageFileCache {

	/**
	 * Save image
	 * 
	 * @param url
	 *            URL of image
	 * @param drawable
	 * @param version
	 *            Version of image, appended to the cache file name.
	 */
	public void save(String url, Drawable drawable, String version);

	/**
	 * Get image from cache.
	 * 
	 * @param url
	 * @return
	 */
	public Drawable get(String url);

	/**
	 * Contains checking of image URL.
	 * 
	 * @param url
	 * @return
	 */
	public boolean contain(String url);

	/**
	 * 检查缓存数据的大小（在存储卡上）
	 * 
	 * @return 单位M
	 */
	public float getCacheSize();

	/**
	 * 清除缓存的图片
	 * 
	 */
	public void clearCacheImages();
}
