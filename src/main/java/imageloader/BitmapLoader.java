package imageloader;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.d_2;

import cache.Cache;

public final class BitmapLoader {
    private final Cache cache;
    private final d_2 bitmapPool;
    private final DecodeFormat decodeFormat;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * creates the loader.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BitmapLoader(Cache cache, d_2 bitmapPool, DecodeFormat decodeFormat) {
        this.cache = cache;
        this.bitmapPool = bitmapPool;
        this.decodeFormat = decodeFormat;
    }

}
