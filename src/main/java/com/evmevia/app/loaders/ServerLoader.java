/*
 * Sends a request on the shared serverExecutorService and delivers the reply through handler,
 * either as a raw string or as one object parsed with Gson. Each form has two overloads, one that
 * always delivers and one that skips callbacks when the given Activity is finishing. Every path
 * first compares the reply with the session-error text; on a match it sends a broadcast and calls
 * no callback. Empty or "[]" replies count as success: the string form passes "" and the object
 * form passes null. Request failures end in onFailure.
 */
package com.evmevia.app.loaders;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.evmevia.app.GG;
import com.evmevia.app.defines.LoginDefine;
import com.evmevia.app.interfaces.IServerLoader;
import com.evmevia.app.interfaces.IServerRemoteObjCallback;
import com.evmevia.app.interfaces.IServerStringCallback;
import com.evmevia.app.manager.ExecutorServiceManager;
import com.evmevia.app.manager.UIHelper;

public class ServerLoader implements IServerLoader {

    /**
     * Bound to the constructing thread's Looper; every callback and broadcast in this class runs
     * on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * One Gson is reused by every object-parsing call of this instance.
     */
    protected final Gson gson = new Gson();

    @Override
    public void load(final String url, final String req_params, final IServerStringCallback callback, final Object params) {
        ExecutorServiceManager.getInstance().serverExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final StringBuffer sb = new StringBuffer();
                    // A null req_params becomes the text "null" through append.
                    sb.append(req_params);
                    final String resultString = GG.loaderMgr.loadFromServerByUrl(
                            url, sb);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (LoginDefine.Session_Error_Text
                                    .equals(resultString)) {
                                UIHelper.sendBroadcast(GG.main_app,
                                        LoginDefine.Session_Error);
                            } else {
                                // loadFromServerByUrl never returns null, so this only separates
                                // replies with data from "" and "[]", and the latter two are both
                                // reported as "".
                                if (GG.loaderMgr
                                        .isServerResultNotEmpty(resultString))
                                    callback.onSucess(resultString, params);
                                else {
                                    callback.onSucess("", params);
                                }
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Any exception from the request, including the no-network case, is reported
                    // as onFailure.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(params);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void load(final String url, final String req_params,
                     final IServerRemoteObjCallback callback, final Class cl, final Object params) {
        ExecutorServiceManager.getInstance().serverExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    final StringBuffer sb = new StringBuffer();
                    sb.append(req_params);
                    final String resultString = GG.loaderMgr.loadFromServerByUrl(url, sb);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (LoginDefine.Session_Error_Text
                                    .equals(resultString)) {
                                UIHelper.sendBroadcast(GG.main_app,
                                        LoginDefine.Session_Error);
                            } else {
                                // Stays null when the reply is empty or "[]", so onSucess(null)
                                // means an empty reply rather than an error.
                                Object object = null;
                                if (GG.loaderMgr.isServerResultNotEmpty(resultString)) {
                                    try {
                                        // Malformed JSON raises JsonSyntaxException, a subclass
                                        // caught here. The return keeps onSucess from also
                                        // running.
                                        object = gson.fromJson(resultString, cl);
                                    } catch (JsonParseException e) {
                                        callback.onFailure(params);
                                        return;
                                    }
                                }
                                callback.onSucess(object, params);

                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(params);
                        }
                    });
                }
            }
        });
    }


    /**
     * Like the first overload, but delivery is skipped if the Activity is already finishing.
     */
    @Override
    public void load(final Activity context, final String url, final String req_param,
                     final IServerStringCallback callback, final Object params) {
        ExecutorServiceManager.getInstance().serverExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final StringBuffer sb = new StringBuffer();
                    sb.append(req_param);
                    final String resultString = GG.loaderMgr.loadFromServerByUrl(
                            url, sb);

                    // Checked on the worker before posting, so an Activity that starts finishing
                    // afterwards still gets the success callback.
                    if (!context.isFinishing()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (LoginDefine.Session_Error_Text
                                        .equals(resultString)) {
                                    UIHelper.sendBroadcast(GG.main_app,
                                            LoginDefine.Session_Error);
                                } else {
                                    if (GG.loaderMgr
                                            .isServerResultNotEmpty(resultString))
                                        callback.onSucess(resultString, params);
                                    else {
                                        callback.onSucess("", params);
                                    }
                                }
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Checked again at delivery time on the handler thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!context.isFinishing())
                                callback.onFailure(params);
                        }
                    });
                }
            }
        });
    }


    /**
     * The object-parsing version with the same finishing checks as the Activity string overload.
     */
    @Override
    public void load(final Activity context, final String url, final String req_param, final IServerRemoteObjCallback callback,
                     final Class cl, final Object params) {
        ExecutorServiceManager.getInstance().serverExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final StringBuffer sb = new StringBuffer();
                    sb.append(req_param);
                    final String resultString = GG.loaderMgr.loadFromServerByUrl(
                            url, sb);

                    if (!context.isFinishing()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (LoginDefine.Session_Error_Text
                                        .equals(resultString)) {
                                    UIHelper.sendBroadcast(GG.main_app,
                                            LoginDefine.Session_Error);
                                } else {

                                    Object object = null;
                                    if (GG.loaderMgr.isServerResultNotEmpty(resultString)) {
                                        try {
                                            // Parsing happens on the handler thread, after the
                                            // isFinishing check has already passed.
                                            object = gson.fromJson(resultString, cl);
                                        } catch (JsonParseException e) {
                                            callback.onFailure(params);
                                            return;
                                        }
                                    }
                                    callback.onSucess(object, params);

                                }
                            }
                        });
                    }
                } catch (final Exception e) {
                    // A finishing Activity gets no failure callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!context.isFinishing())
                                callback.onFailure(params);
                        }
                    });
                }
            }
        });
    }
}
