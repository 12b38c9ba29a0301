/*
 * Single no-argument hook named onAppStartup for implementers to run.
 */
package com.evmevia.app.interfaces;

public interface IAppStartup {
	public void onAppStartup();
}
