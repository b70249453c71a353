/*
 * Glide bitmap transformation that crops an image to a centered circle and strokes a border ring
 * just inside its edge. The constructor converts the border width from dp to pixels and builds the
 * stroke paint. transform delegates to circleCrop. updateDiskCacheKey folds the width and color
 * into the cache key, so results with different borders are cached separately.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleBorderTransform extends BitmapTransformation {

    private float mBorderWidth = 0;
    private Paint mBorderPaint;


    public CircleBorderTransform(Context context, int borderWidth, int borderColor) {

        // Scales by the system display density rather than the passed context; for example, 2dp at
        // density 3 gives 6px.
        mBorderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);        //空心
        mBorderPaint.setStrokeWidth(mBorderWidth);

    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Worked example: a 200x150 source with a 6px border gives size (int)(150 - 3) = 147, then
        // x = 26 and y = 1, which centers the square crop.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // Reuses a pooled bitmap when one is available. The output size follows the source image,
        // not outWidth or outHeight.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (mBorderPaint != null) {
            // A stroke is drawn centered on its path, so pulling the radius in by half the width
            // keeps the ring inside the bitmap. With r = 73.5 and width 6, the ring spans 67.5 to
            // 73.5.
            float borderRadius = r - mBorderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, mBorderPaint);
        }
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Must include every parameter that changes the output; otherwise an image cached for one
        // border setting would be served for another.
        String key = getClass().getName() + ";" + mBorderWidth + ";" + mBorderPaint.getColor();
        messageDigest.update(key.getBytes(Key.CHARSET));
    }
}
