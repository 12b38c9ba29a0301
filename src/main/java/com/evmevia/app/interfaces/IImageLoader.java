package com.evmevia.app.interfaces;

public interface IImageLoader {

	/**
	 * Plain load. loadOptimize tries local cache first, and loadNew always refetches.
	 */
	public void load(String imageUrl, ImageCallback callback, Object obj);

	/**
	 * 先加载本地缓存的文件,再从服务器端加载
	 * 
	 * @param imageUrl
	 * @param callback
	 */
	public void loadOptimize(String imageUrl, ImageCallback callback, Object obj);

	/**
	 * This method will not use memory and local cache for same url, <br>
	 * the image will be loaded every time.
	 * 该发为强制重新加载
	 * 
	 * @param imageUrl
	 * @param callback
	 */
	public void loadNew(String imageUrl, ImageCallback callback, Object obj);

	/**
	 * 清除缓存的图片
	 * 
	 */
	public void clearCacheImages();

	/**
	 * 检查缓存图片目录大小（在存储卡上）
	 * 
	 * @return 单位M
	 */
	public float getCacheSize();

}
