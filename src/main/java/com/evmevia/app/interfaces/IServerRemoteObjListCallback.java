/*
 * Callback for a list result: onSucess gets List<T> plus params, otherwise onFailure.
 */
package com.evmevia.app.interfaces;

import java.util.List;

public interface IServerRemoteObjListCallback <T> {
	public void onSucess(List<T> results, Object params);
	public void onFailure(Object arg);
}
