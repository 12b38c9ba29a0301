/*
 * Loads images for callers: a cache hit from ImageFileCache is delivered at once on the calling
 * thread; otherwise the image is downloaded on the shared image executor, saved to the cache, and
 * the callback is posted through a Handler. load and loadOptimize follow the same steps, while
 * loadNew neither reads nor writes the cache. If a download yields nothing, no callback is made.
 */
package com.evmevia.app.loaders;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.evmevia.app.interfaces.IImageFileCache;
import com.evmevia.app.interfaces.IImageLoader;
import com.evmevia.app.interfaces.ImageCallback;
import com.evmevia.app.manager.ExecutorServiceManager;

import java.io.InputStream;
import java.net.URL;

/**
 * The image loader. 图片加载:先从缓存文件中加载，否则从服务器端拉去，拉去完图片后，再缓存到本地
 */
public class ImageLoader implements IImageLoader {

    /**
     * new Handler() binds to the Looper of the constructing thread, so download callbacks run
     * there; construct this on a thread that has a Looper, such as the main thread.
     */
    private final Handler handler = new Handler();
    /**
     * One cache instance per loader; because ImageFileCache's map is static, creating it replaces
     * the memory cache shared with other instances.
     */
    private final IImageFileCache imageFileCache = new ImageFileCache();

    /**
     * Any failure, from a bad URL to a network or decode error, is swallowed and returns null;
     * once opened, the stream is closed in every case.
     */
    protected Drawable loadImageFromUrl(String imageUrl) {
        Drawable drawable = null;
        try {
            InputStream is = new URL(imageUrl).openStream();
            try {
                drawable = Drawable.createFromStream(is, "image.png");
            } finally {
                is.close();
            }
        } catch (Exception e) {
            // 加载失败时返回null
        }
        return drawable;
    }

    /**
     * 加载图片主入口方法
     */
    @Override
    public void load(final String imageUrl, final ImageCallback callback, final Object obj) {
        Drawable drawable = imageFileCache.get(imageUrl);

        // On a cache hit the callback runs synchronously on the caller's thread, before load
        // returns.
        if (drawable != null) {
            // 如果缓存图片存在，然后立即就加载
            callback.imageLoaded(drawable, obj);
        } else { // cache is not exists, will create a loading thread for it
            ExecutorServiceManager.getInstance().httpImageExecutorService.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        final Drawable drawable = loadImageFromUrl(imageUrl);
                        // An empty version keeps the saved file name equal to the one get looks
                        // up.
                        if (drawable != null) {
                            // 保存到缓存
                            imageFileCache.save(imageUrl, drawable, "");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.imageLoaded(drawable, obj);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Wrapped exceptions are thrown on the executor thread, not to the caller
                        // of load.
                        throw new RuntimeException(e);
                    }

                }
            });
        }
    }

    /**
     * 强制从服务器端加载图片
     */
    @Override
    public void loadNew(final String imageUrl, final ImageCallback callback, final Object obj) {

        ExecutorServiceManager.getInstance().httpImageExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    final Drawable drawable = loadImageFromUrl(imageUrl);
                    // A later load call therefore still finds whatever copy was cached before, or
                    // none.
                    if (drawable != null) {
                        // 直接执行回调，不保存到本地缓存
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.imageLoaded(drawable, obj);
                            }
                        });
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

            }
        });
    }

    @Override
    public void clearCacheImages() {
        imageFileCache.clearCacheImages();

    }

    /**
     * @return 单位M
     */
    @Override
    public float getCacheSize() {
        return imageFileCache.getCacheSize();
    }

    /**
     * 先加载本地缓存的文件,再从服务器端加载
     */
    @Override
    public void loadOptimize(final String imageUrl, final ImageCallback callback, final Object obj) {
        // Same steps as load: a cache check, then a download that is saved and posted.
        Drawable drawable = imageFileCache.get(imageUrl);

        if (drawable != null) { // 如果缓存图片存在，然后立即就加载
            callback.imageLoaded(drawable, obj);
        } else { // cache is not exists, will create a loading thread for it
            ExecutorServiceManager.getInstance().httpImageExecutorService.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        final Drawable drawable = loadImageFromUrl(imageUrl);
                        if (drawable != null) {
                            // 保存到缓存
                            imageFileCache.save(imageUrl, drawable, "");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.imageLoaded(drawable, obj);
                                }
                            });
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }

                }
            });
        }
    }

}
