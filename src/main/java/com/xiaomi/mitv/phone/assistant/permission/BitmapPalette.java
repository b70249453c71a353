/*
 * Finds the dominant color of an image. extractColorFromUrl loads a URL as a Bitmap through Glide
 * and passes it to extractPaletteColor. That method runs Palette asynchronously over a region and
 * reports the result through PaletteCallback. The callback gets nothing when the context or URL is
 * empty or the Glide load fails, because only onResourceReady is handled.
 */
package com.xiaomi.mitv.phone.assistant.permission;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanmera.xlog.XLog;

public class BitmapPalette {

    /**
     * onColor receives an ARGB color, or 0 when no dominant swatch was found; onError is only used
     * for a null bitmap.
     */
    public interface PaletteCallback {
        void onColor(int color);

        void onError(String msg);
    }

    public static void extractColorFromUrl(final Context context, String url, final PaletteCallback callback) {
        // Returns quietly, so the callback is not notified in this case.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Glide.with(context).asBitmap().load(url).into((new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> tBuilder) {
                    try {
                        // A null region makes extractPaletteColor sample the whole bitmap.
                        extractPaletteColor(bitmap, null, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void extractPaletteColor(Bitmap bitmap, int[] rect, final PaletteCallback callback) {
        if (bitmap == null) {
            if (callback != null) {
                callback.onError("Bitmap is null!");
            }
            return;
        }
        // The region is left, top, right, bottom; for a 200x100 bitmap this is {0, 0, 200, 100}.
        int[] rectBmp = new int[]{0, 0, bitmap.getWidth(), bitmap.getHeight()};
        // A null array or one with fewer than four entries falls back to the full bitmap.
        if (rect == null || rect.length < 4) {
            rect = rectBmp;
        }
        // clearFilters drops Palette's default filters, so near-black and near-white colors can
        // also win. Generation runs off the calling thread, and the result arrives later in
        // onGenerated.
        Palette.from(bitmap).maximumColorCount(32).clearFilters().setRegion(rect[0], rect[1], rect[2], rect[3])
                .generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        // The argument 0 is what getDominantColor returns when the palette has no
                        // swatch.
                        int color = palette.getDominantColor(0);
                        XLog.logDebug("Palette", "Palette Bitmap color:"
                                + color);
                        if (callback != null) {
                            callback.onColor(color);
                        }
                    }
                });
    }

}
