/*
 * View setup hooks with no arguments, initView and initData, both void.
 */
package com.evmevia.app.interface_;

public interface BaseViewInterface {
	public void initView();
	public void initData();
}
