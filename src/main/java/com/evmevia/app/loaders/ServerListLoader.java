package com.evmevia.app.loaders;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.evmevia.app.GG;
import com.evmevia.app.interfaces.IServerListLoader;
import com.evmevia.app.interfaces.IServerRemoteObjListCallback;
import com.evmevia.app.manager.ExecutorServiceManager;
import com.evmevia.app.manager.UIHelper;
import com.evmevia.app.utils.Utils;

import java.util.List;

/**
 * Fetches on the shared server executor and delivers a parsed list on the thread that created this
 * loader.
 */
public class ServerListLoader<T> implements IServerListLoader {
    private final Handler handler = new Handler();
    protected final Gson gson = new Gson();

    /**
     * A null req_params is appended as the text "null" and sent. On an exactly matching
     * session-error body, only the broadcast is sent and the callback is never called. An empty
     * result yields onSucess(null), not an empty list.
     */
    @Override
    public void load(final String url, final String req_params,
                     final IServerRemoteObjListCallback callback, final Class cl, final Object params) {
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
                            if ("{\"Msg\":\"Session Error\",\"Status\":\"0\"}"
                                    .equals(resultString)) {
                                UIHelper.sendBroadcast(GG.main_app,
                                        "Login_Define_Session_Error");
                            } else {
                                if (GG.loaderMgr
                                        .isServerResultNotEmpty(resultString)) {
                                    // Parse errors here happen on the handler thread, outside the
                                    // worker's try, so they never reach onFailure.
                                    List<T> data = Utils.listEntity(
                                            resultString, cl);
                                    callback.onSucess(data, params);
                                } else {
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
     * isFinishing is checked on the worker before posting, not when the runnable runs. A finishing
     * Activity gets no success callback, yet a failure is still delivered.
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
                    if (!context.isFinishing()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if ("{\"Msg\":\"Session Error\",\"Status\":\"0\"}"
                                        .equals(resultString)) {
                                    UIHelper.sendBroadcast(GG.main_app,
                                            "Login_Define_Session_Error");
                                } else {
                                    if (GG.loaderMgr
                                            .isServerResultNotEmpty(resultString)) {
                                        List<T> data = Utils.listEntity(
                                                resultString, cl);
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
                            callback.onFailure(params);
                        }
                    });
                }
            }
        });
    }

}
