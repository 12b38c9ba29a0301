/*
 * Keeps one lazily created instance that fronts an image loader and a server loader. Image calls
 * skip null or empty URLs, and they can write the drawable straight into an ImageView. Server
 * calls serialize an Entity to JSON with Gson and hand it to ServerLoader; the overloads that take
 * an Activity let that loader drop delivery for a finishing screen. loadFromServerByUrl is the
 * blocking HTTP exchange that ServerLoader and ServerListLoader run on a worker thread. It posts
 * toasts through the shared handler and throws on every failure. isServerResultNotEmpty decides
 * whether those loaders treat a reply as data or as empty.
 */
package com.evmevia.app.loaders;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evmevia.app.GG;
import com.evmevia.app.bean.Entity;
import com.evmevia.app.interfaces.IImageLoader;
import com.evmevia.app.interfaces.IServerLoader;
import com.evmevia.app.interfaces.IServerRemoteObjCallback;
import com.evmevia.app.interfaces.IServerStringCallback;
import com.evmevia.app.interfaces.ImageCallback;
import com.evmevia.app.utils.TDevice;
import com.evmevia.app.utils.TLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

public class LoaderManager {

    /**
     * Set by the first getInstance call and never cleared here, so later calls return the same
     * loaders and handler.
     */
    private static LoaderManager instance;
    private IImageLoader imageLoader;
    private IServerLoader serverLoader;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object. Toasts
     * posted from worker threads therefore show on that thread, and construction on a thread
     * without a Looper throws.
     */
    private final Handler handler = new Handler();

    private LoaderManager() {
        imageLoader = new ImageLoader();
        serverLoader = new ServerLoader();
    }

    public static LoaderManager getInstance() {
        if (instance == null) {
            instance = new LoaderManager();
        }
        return instance;
    }

    /**
     * StringUtils.isEmpty is true for both null and "", so for such a URL the callback is never
     * invoked.
     */
    public void loadImageByHttp(String url, ImageCallback callback, Object msg) {
        if (!StringUtils.isEmpty(url))
            imageLoader.load(url, callback, msg);
    }

    /**
     * Adapts an ImageView to the callback form. A null view is tolerated, and the loaded drawable
     * is then dropped.
     */
    public void loadImageByHttp(String url, final ImageView image, Object msg) {
        loadImageByHttp(url, new ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, Object msg) {
                if (image != null)
                    image.setImageDrawable(imageDrawable);
            }
        }, msg);
    }

    /**
     * Same empty-URL guard as loadImageByHttp, but it goes through the image loader's loadNew.
     */
    public void loadNewImageByHttp(String url, ImageCallback callback, Object msg) {
        if (!StringUtils.isEmpty(url))
            imageLoader.loadNew(url, callback, msg);
    }

    public void loadNewImageByHttp(String url, final ImageView image, Object msg) {
        loadNewImageByHttp(url, new ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, Object msg) {
                if (image != null)
                    image.setImageDrawable(imageDrawable);
            }
        }, msg);
    }

    public Drawable loadImageByLocal(int imageid, Context context) {
        Resources resource = context.getResources();
        // Passing a null theme resolves the drawable without theme attributes. An unknown id
        // throws Resources.NotFoundException.
        return resource.getDrawable(imageid, null);
    }


    @Deprecated
    public void loaderServerString(String requestUrl, String req_param,
                                   IServerStringCallback callback, Object msg) {
        // Delivery here is not tied to any Activity, so callbacks run even after the caller's
        // screen has finished.
        serverLoader.load(requestUrl, req_param, callback, msg);
    }

    @Deprecated
    public void loaderServerObj(String requestUrl, Entity req_entity,
                                IServerRemoteObjCallback callback, Class clz, Object msg) {
        // Gson turns a null entity into the text "null", which is still sent as the request body.
        Gson gson = new Gson();
        serverLoader.load(requestUrl, gson.toJson(req_entity), callback, clz, msg);
    }

    @Deprecated
    public void loaderServerObj(String requestUrl, String req_entity,
                                IServerRemoteObjCallback callback, Class clz, Object msg) {
        serverLoader.load(requestUrl, req_entity,
                callback, clz, msg);
    }


    /**
     * Passing the Activity routes to the ServerLoader overloads that check isFinishing before
     * delivering.
     */
    public void loaderServerObj(Activity context, String requestUrl, Entity req_entity,
                                IServerRemoteObjCallback callback, Class clz, Object msg) {
        Gson gson = new Gson();
        serverLoader.load(context, requestUrl, gson.toJson(req_entity), callback, clz, msg);
    }

    public void loaderServerObj(Activity context, String requestUrl, String req_entity,
                                IServerRemoteObjCallback callback, Class clz, Object msg) {
        serverLoader.load(context, requestUrl, req_entity,
                callback, clz, msg);
    }

    public void clearCacheImages() {
        imageLoader.clearCacheImages();
    }

    public float getCacheSize() {
        return imageLoader.getCacheSize();
    }

    /**
     * Blocks until the reply is read, so it must run off the UI thread. It returns the body of a
     * 200 response with its lines joined, and it throws in every other case. params is read by the
     * log call before the try block, so it must be non-null.
     */
    public String loadFromServerByUrl(String urlstr, StringBuffer params) throws Exception {
        String resultString = "";
        // With no network it shows a toast and throws before any connection is opened.
        if (!TDevice.hasInternet()) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GG.main_app, "您的手机没有网络可用！", Toast.LENGTH_LONG).show();
                }
            });
            throw new Exception("没有网络");
        } else {
            BufferedReader br = null;
            DataOutputStream doStream = null;
            HttpURLConnection con = null;
            TLog.error("msg_c2s", urlstr + "?" + params.toString());
            try {
                URL url = new URL(urlstr);
                con = (HttpURLConnection) url.openConnection();
                con.setDoInput(true);
                con.setDoOutput(true);
                con.setRequestMethod("GET");
                con.setUseCaches(false);
                con.setRequestProperty("ContentType", "application/x-www-form-urlencoded");
                con.setRequestProperty("Charset", "utf-8");
                // Only the connect phase is limited to 5000 ms; no read timeout is set, so a
                // stalled reply waits on the default.
                con.setConnectTimeout(5000);
                con.connect();
                // The whole parameter string is URL-encoded as one value, so separators are
                // encoded too: "a=1&b=2" is written as "a%3D1%26b%3D2".
                if (params != null) {
                    doStream = new DataOutputStream(con.getOutputStream());
                    doStream
                            .writeBytes(URLEncoder.encode(params.toString(), "utf-8"));
                    doStream.flush();
                    doStream.close();
                }

                // Only status 200 counts as success; any other code, such as 302 or 500, ends in
                // the exception below.
                if (con.getResponseCode() == 200) {
                    br = new BufferedReader(new InputStreamReader(con
                            .getInputStream(), "utf-8"));
                    // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
                    for (String lineStr; (lineStr = br.readLine()) != null; ) {
                        resultString = resultString + lineStr;
                    }
                    TLog.error("msg_s2c", resultString);
                    return resultString;
                } else {
                    TLog.error("请求URL无响应", "请求URL无响应");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(GG.main_app, "服务器请求超时，请稍后再试", Toast.LENGTH_LONG).show();
                        }
                    });
                    // This throw is inside the try, so the generic catch below also handles it.
                    // The caller then sees a second toast and this exception wrapped once more.
                    throw new Exception("服务器连接超时");
                }
            } catch (final ConnectException ce) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GG.main_app, "服务器连接异常，请您稍后再试", Toast.LENGTH_LONG).show();
                    }
                });
                throw new Exception(ce);
            } catch (final Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GG.main_app, "网络通信失败，请您稍后再试", Toast.LENGTH_LONG).show();
                    }
                });
                throw new Exception(e);
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (doStream != null) {
                    try {
                        doStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (con != null) {
                    try {
                        con.disconnect();
                    } catch (Exception e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GG.main_app, "关闭连接异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }

        }
    }

    /**
     * Toast.makeText is called directly, so this needs a Looper thread; the loaders call it only
     * from inside handler posts. null and "" return false, and so does the literal "[]"; "{}"
     * returns true.
     */
    public boolean isServerResultNotEmpty(String reuslt) {
        if (reuslt == null) {
            Toast.makeText(GG.main_app, "服务器返回NULL", Toast.LENGTH_LONG).show();
            return false;
        }
        return !StringUtils.isEmpty(reuslt) && !reuslt.equals("[]");
    }

}
