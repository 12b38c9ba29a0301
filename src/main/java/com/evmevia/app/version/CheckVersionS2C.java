package com.evmevia.app.version;

/**
 * 版本检测的消息
 */
public class CheckVersionS2C{
	
	/**
	 * 指示强制更新的值
	 */
	public static final String FORCE_UPDATE="1";
	
	/**
	 * 指示非强制更新的值
	 */
	public static final String NO_FORCE_UPDATE="0";
	
	/**
	 * 指示升级到的版本号码
	 */
	public String Version;
	
	/**
	 * 指示软件更新包的地址
	 */
	public String AppUrl;
	
	/**
	 * 标记是否强制升级
	 * 0代表一般升级
	 * 1代表强制升级
	 */
	public String Flag;
}
