/*
 * Argument-free outcome callback with separate success and failure methods.
 */
package com.evmevia.app.interfaces;

public interface ISucess {
	public void onSucess();

	public void onFailure();
}
