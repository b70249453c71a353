/*
 * A RoundImageView that loads images through Glide with an optional placeholder, and can force its
 * height to a fixed ratio of its measured width.
 */
package com.xiaomi.mitv.phone.assistant.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.request.RequestOptions;
import com.xiaomi.mitv.phone.assistant.ui.roundwidget.RoundImageView;

import com.bumptech.glide.Glide;

public class NetRadioImageView extends RoundImageView {
    protected Context context;
    protected String imageUrl;
    private float aspectRatio = 0.0f;
    private int placeholder;

    public NetRadioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetRadioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void loadImage() {
        // Only a destroyed Activity stops the load; non-Activity contexts and activities that are
        // finishing still load.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }

        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        Glide.with(context).load(imageUrl).apply(options).into(this);
    }

    public void setImageUrl(String url) {
        imageUrl = url;
        loadImage();
    }

    public void setImageUrl(int resId) {
        // The resource path applies the placeholder just as the URL path does.
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        Glide.with(context).load(resId).apply(options).into(this);
    }

    public void setPlaceholder(int resource) {
        placeholder = resource;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A ratio of 0 keeps the measured height. Otherwise, for example, a width of 300 with a
        // ratio of 0.5 sets the height to 150, truncated to an int.
        if (aspectRatio != 0.0f) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * aspectRatio));
        }
    }
}
