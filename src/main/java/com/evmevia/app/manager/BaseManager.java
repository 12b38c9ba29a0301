/*
 * Base for managers that push updates to screens: one callback is kept per class key, and
 * updateView forwards an int key to that class's callback, if any.
 */
package com.evmevia.app.manager;

import java.util.HashMap;

/**
 * manager基类
 */
public abstract class BaseManager {
	/**
	 * UI回调接口
	 */
	public interface IResultView {
		public void updateView(int key);
	}

	/** 映射多个页面 */
	private HashMap<Class<?>, IResultView> mHashMap = new HashMap<Class<?>, IResultView>();

	public abstract void clearData();

	public void updateView(Class<?> clazz, int key) {
		IResultView resultView = mHashMap.get(clazz);
		if (null != resultView)
			resultView.updateView(key);
	}

	public void addListener(Class<?> clazz, IResultView result) {
		// Registering again for the same class replaces the earlier callback.
		mHashMap.put(clazz, result);
	}

	public void removeListener(Class<?> clazz) {
		mHashMap.remove(clazz);
	}
}
