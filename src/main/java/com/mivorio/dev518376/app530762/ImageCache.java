package com.mivorio.dev518376.app530762;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * One memory cache of decoded photos for the app, keyed by asset path.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(int maxBytes) {
        drawables = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String asset, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // An eighth of the memory the app may use
            instance = new ImageCache((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset; when there is none, starts the task that loads it
     * and returns null.
     */
    public BitmapDrawable loadDrawable(String asset, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(asset);
        if (drawable == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String asset, BitmapDrawable drawable) {
        drawables.put(asset, drawable);
    }
}
