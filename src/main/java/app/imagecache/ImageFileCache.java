/*
 * Contract for a file-backed image cache: store a Bitmap or a stream under a key, and look up the
 * File stored for a key.
 */
package app.imagecache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface ImageFileCache {

    boolean putBitmap(String cacheKey, Bitmap bitmap) throws IOException;

    boolean putStream(String cacheKey, InputStream stream, IoUtils.CopyListener listener) throws IOException;

    File get(String cacheKey);

}
