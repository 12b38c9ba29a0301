/*
 * Callback that reports only whether an operation succeeded, as a boolean.
 */
package com.evmevia.app.interfaces;

public interface IResultStatusHandler {
	public void handler(boolean isSuccess);
}
