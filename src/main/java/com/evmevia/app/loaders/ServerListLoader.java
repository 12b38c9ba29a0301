/*
 * Fetches a JSON array from the server and turns it into a list of a given class. Each call queues
 * the blocking loadFromServerByUrl on the shared serverExecutorService and posts the outcome back
 * through this loader's handler. A reply equal to the session-error text only sends a broadcast
 * and calls no callback. Empty or "[]" replies give onSucess with a null list. Parse failures and
 * any exception from the request give onFailure. The Activity overload drops delivery for a
 * finishing Activity.
 */
package com.evmevia.app.loaders;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.evmevia.app.GG;
import com.evmevia.app.defines.LoginDefine;
import com.evmevia.app.interfaces.IServerListLoader;
import com.evmevia.app.interfaces.IServerRemoteObjListCallback;
import com.evmevia.app.manager.ExecutorServiceManager;
import com.evmevia.app.manager.UIHelper;
import com.evmevia.app.utils.Utils;

import java.util.List;

/**
 * T only types the local list variable; the element type used at runtime is the Class passed as cl
 * to Utils.listEntity.
 */
public class ServerListLoader<T> implements IServerListLoader {
    /**
     * Bound to the Looper of the constructing thread, and every callback runs there.
     */
    private final Handler handler = new Handler();
    protected final Gson gson = new Gson();

    @Override
    public void load(final String url, final String req_params,
                     final IServerRemoteObjListCallback callback, final Class cl, final Object params) {
        ExecutorServiceManager.getInstance().serverExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final StringBuffer sb = new StringBuffer();
                    // StringBuffer.append turns a null req_params into the text "null", so the
                    // request never receives a null buffer.
                    sb.append(req_params);
                    final String resultString = GG.loaderMgr.loadFromServerByUrl(url, sb);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The session check comes before the emptiness check. Calling equals
                            // on the constant keeps a null result from throwing here.
                            if (LoginDefine.Session_Error_Text
                                    .equals(resultString)) {
                                UIHelper.sendBroadcast(GG.main_app,
                                        LoginDefine.Session_Error);
                            } else {
                                if (GG.loaderMgr
                                        .isServerResultNotEmpty(resultString)) {
                                    List<T> data;
                                    try {
                                        data = Utils.listEntity(resultString, cl);
                                    } catch (JsonParseException | IllegalStateException e) {
                                        callback.onFailure(params);
                                        return;
                                    }
                                    callback.onSucess(data, params);
                                } else {
                                    // Callers must accept a null list, which stands for an empty
                                    // or "[]" reply.
                                    callback.onSucess(null, params);
                                }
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
     * isFinishing is checked on the worker before posting a success, and when a failure runs. A
     * finishing Activity gets neither callback.
     */
    @Override
    public void load(final Activity context, final String url, final String req_params,
                     final IServerRemoteObjListCallback callback, final Class cl, final Object params) {
        ExecutorServiceManager.getInstance().serverExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final StringBuffer sb = new StringBuffer();
                    sb.append(req_params);
                    final String resultString = GG.loaderMgr.loadFromServerByUrl(url, sb);
                    // An Activity that starts finishing after this post is queued still receives
                    // the success callback.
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
                                            .isServerResultNotEmpty(resultString)) {
                                        List<T> data;
                                        try {
                                            data = Utils.listEntity(resultString, cl);
                                        } catch (JsonParseException | IllegalStateException e) {
                                            callback.onFailure(params);
                                            return;
                                        }
                                        callback.onSucess(data, params);
                                    } else {
                                        callback.onSucess(null, params);
                                    }
                                }
                            }
                        });
                    }
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the success path, this check runs on the handler thread at
                            // delivery time.
                            if (!context.isFinishing())
                                callback.onFailure(params);
                        }
                    });
                }
            }
        });
    }

}
