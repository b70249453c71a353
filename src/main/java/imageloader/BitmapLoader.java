/*
 * Keeps a Glide memory cache, bitmap pool and decode format together, passed in by the caller, and
 * the constructor only stores them.
 */
package imageloader;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.MemoryCache;

public final class BitmapLoader {
    private final MemoryCache cache;
    private final BitmapPool bitmapPool;
    private final DecodeFormat decodeFormat;
    /**
     * Bound to the main looper, so anything posted through it runs on the main thread whichever
     * thread built this loader.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BitmapLoader(MemoryCache cache, BitmapPool bitmapPool, DecodeFormat decodeFormat) {
        this.cache = cache;
        this.bitmapPool = bitmapPool;
        this.decodeFormat = decodeFormat;
    }

}
