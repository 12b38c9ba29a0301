/*
 * Callback for one result object: onSucess with params, or onFailure.
 */
package com.evmevia.app.interfaces;

public interface IServerRemoteObjCallback {
	public void onSucess(Object result, Object params);
	public void onFailure(Object arg);
}
