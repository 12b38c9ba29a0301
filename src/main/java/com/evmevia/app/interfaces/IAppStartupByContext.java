/*
 * Startup hook like onAppStartup, except the caller passes an Android Context.
 */
package com.evmevia.app.interfaces;

import android.content.Context;

public interface IAppStartupByContext {
	public void onAppStartup(Context context);
}
