/*
 * Callback for a string result: onSucess with params, or onFailure.
 */
package com.evmevia.app.interfaces;

public interface IServerStringCallback {
	public void onSucess(String result, Object params);
	public void onFailure(Object arg);
}
