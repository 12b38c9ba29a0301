package com.evmevia.app.interface_;

/***
 * <p/>
 * tab被再次选中时的刷新接口
 */
public interface OnTabReselectListener {

	/**
	 * tab被再次选中时触发刷新操作
	 */
	public void onTabReselect();

}
