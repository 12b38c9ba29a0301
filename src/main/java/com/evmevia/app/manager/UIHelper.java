/*
 * Static helpers that send app-wide broadcasts carrying nothing, a Bundle, a serializable Entity
 * or a NoticeS2C, and that show a long toast. Receivers must read the extras under the same keys
 * used here.
 */
package com.evmevia.app.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evmevia.app.bean.Entity;
import com.evmevia.app.defines.ConstantDefine;
import com.evmevia.app.service.NoticeS2C;

public class UIHelper {

	/**
	 * 发送一个App内自定义广播
	 * @param context 上下文
	 * @param action 广播的行为 例如"com.evmevia.action.CAMERA_RECEIVER"
	 * @param o 广播携带的Entity类
	 */
	public static void sendBroadcastForBase(Context context, String action, Entity o){
		Intent intent = new Intent(action);
		Bundle bundle = new Bundle();
		// Receivers read the entity back under the key "o".
		bundle.putSerializable("o", o);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
	
	public static void sendBroadcastForBundle(Context context, String action, Bundle bundle){
		Intent intent = new Intent(action);
		// The bundle's entries are copied into the intent's extras rather than nested as one
		// value.
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
	
	public static void sendBroadcast(Context context, String action){
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 发送一个App内自定义广播
	 * @param context 上下文
	 * @param noticeS2C 广播携带的消息
	 */
	public static void sendBroadcastForNotice(Context context, NoticeS2C noticeS2C){
		// The action is fixed, so every notice broadcast reaches the receivers registered for that
		// constant.
		Intent intent = new Intent(ConstantDefine.INTENT_ACTION_NOTICE);
		Bundle bundle = new Bundle();
		// Stored under "notice_bean", the key receivers must use to read it back.
		bundle.putSerializable("notice_bean", noticeS2C);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	public static void sendAppCrashReport(Context context)
	{
	}

	public static void showToast(Context context, String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
