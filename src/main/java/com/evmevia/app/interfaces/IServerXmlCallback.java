/*
 * Deprecated callback receiving an XmlPullParser plus an untyped params object.
 */
package com.evmevia.app.interfaces;

import org.xmlpull.v1.XmlPullParser;

/**
 * 服务器回调
 * @deprecated
 */
@Deprecated
public interface IServerXmlCallback {
	public void serverLoaded(XmlPullParser xmlPullParser, Object params);
}
