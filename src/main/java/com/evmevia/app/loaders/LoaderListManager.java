package com.evmevia.app.loaders;

import android.app.Activity;

import com.google.gson.Gson;
import com.evmevia.app.bean.Entity;
import com.evmevia.app.interfaces.IServerRemoteObjListCallback;

/**
 * 用于处理服务器端列表数据加载.<br/>
 * 使用的自定义接口为：<br/>
 * IServerRemoteObjListCallback
 */
public class LoaderListManager<T> {

    /**
     * @param url
     * @param reqEntity
     * @param remoteObjCallback
     * @param voCls
     * @param params
     */
    @Deprecated
    public void loaderServerObjList(String url, Entity reqEntity, IServerRemoteObjListCallback<T> remoteObjCallback, Class voCls,
            Object params) {
        // Each call makes a fresh Gson and loader. reqEntity is sent as its Gson JSON.
        Gson gson = new Gson();
        ServerListLoader<T> objListLoader = new ServerListLoader<T>();
        objListLoader.load(url, gson.toJson(reqEntity), remoteObjCallback, voCls, params);
    }

    /**
     * @param context
     * @param url
     * @param reqEntity
     * @param remoteObjCallback
     * @param voCls
     * @param params
     */
    public void loaderServerObjList(Activity context, String url, Entity reqEntity, IServerRemoteObjListCallback<T> remoteObjCallback,
            Class voCls, Object params) {
        Gson gson = new Gson();
        ServerListLoader<T> objListLoader = new ServerListLoader<T>();
        // Preferred overload: passes the Activity through to the loader.
        objListLoader.load(context, url, gson.toJson(reqEntity), remoteObjCallback, voCls, params);
    }

    /**
     * @param url
     * @param reqJsonParams
     * @param remoteObjListCallback
     * @param voCls
     * @param params
     */
    @Deprecated
    public void loaderServerObjList(String url, String reqJsonParams, IServerRemoteObjListCallback<T> remoteObjListCallback, Class voCls, Object params) {
        // The request JSON is passed through as given, with no serialization.
        ServerListLoader<T> objListLoader = new ServerListLoader<T>();
        objListLoader.load(url, reqJsonParams, remoteObjListCallback, voCls, params);
    }

    /**
     * @param context
     * @param url
     * @param reqJsonParams
     * @param remoteObjListCallback
     * @param voCls
     * @param params
     */
    public void loaderServerObjList(Activity context, String url, String reqJsonParams, IServerRemoteObjListCallback<T> remoteObjListCallback, Class voCls,
            Object params) {
        // Same as above, but with the Activity passed to the loader.
        ServerListLoader<T> objListLoader = new ServerListLoader<T>();
        objListLoader.load(context, url, reqJsonParams, remoteObjListCallback, voCls, params);
    }

}
