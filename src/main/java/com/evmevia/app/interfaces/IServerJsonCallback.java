/*
 * Deprecated callback receiving a parsed JSONObject plus an untyped params object.
 */
package com.evmevia.app.interfaces;

import org.json.JSONObject;

/**
 * 服务器回调
 * @deprecated
 */
@Deprecated
public interface IServerJsonCallback {
	public void serverLoaded(JSONObject jsonObject, Object params);
}
