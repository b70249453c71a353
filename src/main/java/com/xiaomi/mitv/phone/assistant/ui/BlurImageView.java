/*
 * Loads an image with Glide, cuts a horizontal band from it, blurs that band and shows a further
 * cropped part of the blurred result. Both setImageUrl overloads send the bitmap down the same
 * blur path, and both drop it when the hosting activity is finishing or destroyed.
 */
package com.xiaomi.mitv.phone.assistant.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

import miui.util.ImageUtils;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class BlurImageView extends AppCompatImageView {
    protected Context context;
    protected String imageUrl;

    public BlurImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BlurImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
    }

    /**
     * For a height of 1920, the band starts at 21*1920/192 = 210 and is 5*1920/16 = 600 tall;
     * cropBitmap then keeps 413 rows starting at row 186. A null input returns null, which clears
     * the view.
     */
    private Bitmap blurBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int targetHeight = 5 * height / 16;
            Bitmap clipedBit = Bitmap.createBitmap(bitmap, 0, 21 * height / 192, width, targetHeight);
            Bitmap albumArtBlur = Bitmap.createBitmap(width, targetHeight, Bitmap.Config.ARGB_8888);

            Bitmap result;
            try {
                ImageUtils.fastBlur(this.context, clipedBit, albumArtBlur, 80);
                result = this.cropBitmap(albumArtBlur);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
                return null;
            } finally {
                clipedBit.recycle();
                albumArtBlur.recycle();
            }

            return result;
        }
    }

    private void loadBlurImage() {
        Glide.with(context).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (!isActivityAlive()) {
                    return;
                }
                setImageBitmap(blurBitmap(bitmap));
            }
        });
    }

    public void setImageUrl(String url) {
        // Empty or null urls are ignored, which keeps the previous image and imageUrl.
        if (!TextUtils.isEmpty(url)) {
            this.imageUrl = url;
            this.loadBlurImage();
        }
    }

    /**
     * This overload leaves imageUrl untouched.
     */
    public void setImageUrl(int resId) {
        Glide.with(context).asBitmap().load(resId).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (!isActivityAlive()) {
                    return;
                }
                setImageBitmap(blurBitmap(bitmap));
            }
        });
    }

    private Bitmap cropBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int top = 9 * height / 29;
        int cropHeight = 20 * height / 29;
        return Bitmap.createBitmap(bitmap, 0, top, width, cropHeight);
    }

    private boolean isActivityAlive() {
        // The context is cast to Activity, so this view must be created with an Activity context.
        if (context == null) {
            return false;
        } else {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
    }
}
