package com.obdavio.look.BlackBoyHairstyles;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/** The process's cache of decoded asset images, keyed by asset path and bounded by bitmap size. */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // For example, a 1000×800 ARGB_8888 bitmap counts 3,200,000 bytes.
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageCache() {
    }

    /**
     * Synchronized, so two threads can never create two caches.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset path, or starts the task that loads it and
     * returns null.
     */
    public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            // The task is used only on a miss, so it may be null only for a path already cached.
            // Each miss starts its own load, even for a path already loading.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
