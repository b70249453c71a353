/*
 * Declares one operation: take a bitmap and return a processed bitmap.
 */
package image.filter;

import android.graphics.Bitmap;

public interface BitmapFilter {
    Bitmap process(Bitmap bitmap);
}
