/*
 * Upload contract with two overloads, one taking a File and one a local path; results return
 * through IServerRemoteObjCallback with a result class.
 */
package com.evmevia.app.interfaces;

import android.content.Context;

import com.evmevia.app.bean.Entity;

import java.io.File;

public interface IFileUpLoader {
	public void upLoad(Context context, String url, Entity reqEntity, String fileFlag, File file, IServerRemoteObjCallback callBack, Class voCls, Object params);
	public void upLoad(Context context, String url, Entity reqEntity, String fileFlag, String localPath, IServerRemoteObjCallback callBack, Class voCls, Object params);
}
