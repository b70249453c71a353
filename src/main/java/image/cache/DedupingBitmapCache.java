/*
 * Wraps another MemoryCache and forwards every call to it, except that put first scans the
 * delegate's keys and removes a key the supplied comparator ranks equal to the new URL, so loosely
 * matching URLs share one slot. The scan and removal lock on the delegate object, while the final
 * put runs outside that lock.
 */
package image.cache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.Collection;
import java.util.Comparator;

public class DedupingBitmapCache implements MemoryCache {
    private final Comparator<String> comparator;
    private final MemoryCache delegate;

    public DedupingBitmapCache(MemoryCache delegate, Comparator<String> comparator) {
        this.delegate = delegate;
        this.comparator = comparator;
    }

    @Override
    public Collection<String> keys() {
        return delegate.keys();
    }

    // Drops an existing entry whose key the comparator treats as equal before storing the new one.
    @Override
    public boolean put(String url, Bitmap bitmap) {
        String duplicateKey = null;
        synchronized (delegate) {
            for (String key : delegate.keys()) {
                // Only the first match is removed; a later key that also compares equal stays in
                // the cache.
                if (comparator.compare(url, key) == 0) {
                    duplicateKey = key;
                    break;
                }
            }
            if (duplicateKey != null) {
                delegate.remove(duplicateKey);
            }
        }

        return delegate.put(url, bitmap);
    }

    @Override
    public Bitmap get(String key) {
        return delegate.get(key);
    }

    @Override
    public Bitmap remove(String key) {
        return delegate.remove(key);
    }

    @Override
    public void clear() {
        delegate.clear();
    }
}
