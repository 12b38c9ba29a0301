/*
 * Thin static wrappers around the Flurry analytics agent for session start, session end and event
 * logging; every call swallows any Throwable, so an analytics failure never reaches the caller.
 */
package com.evmevia.app.manager;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtil {
	public static void onStartSession(final Context context) {
		try {
			// Event logging is switched on each time a session starts.
			FlurryAgent.setLogEvents(true);
			FlurryAgent.onStartSession(context);
		} catch (Throwable t) {
		}
	}

	public static void onEndSession(final Context context) {
		try {
			FlurryAgent.onEndSession(context);
		} catch (Throwable t) {
		}
	}

	public static void onEvent(String eventId) {
		try {
			// An empty parameter map is sent rather than none.
			Map<String, String> params = new HashMap<String, String>();
			FlurryAgent.onEvent(eventId, params);
		} catch (Throwable t) {
		}
	}
	
	public static void onEventUseMap(String eventId,Map<String, String> map) {
		try {
			FlurryAgent.onEvent(eventId, map);
		} catch (Throwable t) {
		}
	}

	/***
	 * 事件类型计数
	 * 
	 * @param eventId
	 *            事件的id
	 * @param param
	 *            添加可选参数
	 */
	public static void onEvent(String eventId, String param) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			// The event id doubles as the parameter name, so onEvent("save", "jpg") sends event
			// "save" with the map {"save": "jpg"}.
			params.put(eventId, param);
			FlurryAgent.onEvent(eventId, params);
		} catch (Throwable t) {
		}
	}
	
	/***
	 * 事件类型计数，携带一个键值参数
	 * 
	 * @param eventId
	 *            事件的id
	 * @param key
	 *            参数名
	 * @param value
	 *            参数值
	 */
	public static void onEvent(String eventId, String key, String value) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put(key, value);
			FlurryAgent.onEvent(eventId, params);
		} catch (Throwable t) {
		}
	}
}
