/*
 * Callback delivering a loaded Drawable together with the caller-supplied params object.
 */
package com.evmevia.app.interfaces;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
	public void imageLoaded(Drawable imageDrawable, Object params);
}
