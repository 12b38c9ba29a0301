/*
 * List loader for Entity subtype T: a URL and JSON request string go in, results come out through
 * IServerRemoteObjListCallback, and the Activity-less overload is deprecated.
 */
package com.evmevia.app.interfaces;

import android.app.Activity;

import com.evmevia.app.bean.Entity;

public interface IServerListLoader <T extends Entity> {
	public void load(Activity context, String url, String reqJsonParams, IServerRemoteObjListCallback<T> serverRemoteObjCallback, Class<T> voCls, Object params);
	@Deprecated
	public void load(String url, String reqJsonParams, IServerRemoteObjListCallback<T> serverRemoteObjCallback, Class<T> voCls, Object params);
}
