/*
 * App-level constant strings, including an intent action for a widget update broadcast.
 */
package com.evmevia.app.defines;

/********************************
 * 功能: app定义的常量
 *******************************/
public class ConstantDefine {

	public static final String INTENT_ACTION_NOTICE = "com.evmevia.app.ringtones.action.APPWIDGET_UPDATE";

	public static final String ON_APP_TO_FORGROUND = "";

}
