/*
 * Four load overloads send a URL and JSON request string; results return as a string or as an
 * object of a given class, and the Activity-less pair is deprecated.
 */
package com.evmevia.app.interfaces;

import android.app.Activity;

public interface IServerLoader {
	@Deprecated
	public void load(String url, String reqJsonParams, IServerStringCallback serverStringCallback, Object params);

	@Deprecated
	public void load(String url, String reqJsonParams, IServerRemoteObjCallback serverRemoteObjCallback, Class voCls, Object params);

	public void load(Activity context, String url, String reqJsonParams, IServerStringCallback serverStringCallback, Object params);

	public void load(Activity context, String url, String reqJsonParams, IServerRemoteObjCallback serverRemoteObjCallback, Class voCls, Object params);
}
