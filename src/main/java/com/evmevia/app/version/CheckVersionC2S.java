package com.evmevia.app.version;

import com.evmevia.app.bean.Entity;

/**
 * 版本检测的消息
 */
public class CheckVersionC2S extends Entity{
     
	/**
	 * 当前软件的版本号
	 */
	public String version;
	
	/**
     * 应用名称  apkname
     */
	public String appname;

}
