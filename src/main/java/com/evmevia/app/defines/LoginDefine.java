/*
 * Login constants: user status and type codes, keys for the session, phone and password, a fixed
 * JSON session-error reply, and broadcast action strings for login, logout and update events.
 */
package com.evmevia.app.defines;

public class LoginDefine {
	
	public static final int User_Status_Normal 	= 1;
	public static final int User_Status_Disabled = 9;
	
	
	public static final int User_Type_Super_Admin = 100;
	/**
	 * Type codes are plain identifiers, so compare them for equality: Admin is 0, while
	 * Super_Admin is 100.
	 */
	public static final int User_Type_Admin 		= 0;
	public static final int User_Type_Caption 		= 1;
	public static final int User_Type_Person 		= 99;
	
	
	/** 回话错误 */
	public static final String Session_Error 		= "Login_Define_Session_Error";
	/** 会话保存*/
	public static final String SSID 		= "SSID";
	/** 登入的电话 */
	public static final String Phone 		= "Phone";
	public static final String Password 		= "Password";
	
	public static final String Session_Error_Text 		= "{\"Msg\":\"Session Error\",\"Status\":\"0\"}";
	
	public static final String INTENT_ACTION_LOGIN = "com.evmevia.app.ditui.login";
	
	public static final String INTENT_ACTION_LOGOUT = "com.evmevia.app.ditui.logout";
	
	public static final String Register_Phone_Update = "Login_Define_Register_Phone_Update";
	
	public static final String My_Wallet_Update = "My_Wallet_Update";
}
