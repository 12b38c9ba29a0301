package com.evmevia.app.netmsg;

/**
 * 广告配置列表中的一项（getADURLs返回的JSON数组的元素）
 */
public class ADS2C {

	/**
	 * 配置项的代码，如"300"为更新提示的内容
	 */
	public String keycode;

	/**
	 * 配置项的内容
	 */
	public String uri;
}
