/*
 * A circular image view that loads a URL through Glide, applies a placeholder when one has been
 * set, and skips loading when its activity is no longer alive.
 */
package com.xiaomi.mitv.phone.assistant.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import miui.util.ActivityUtils;

public class NetCircleImageView extends CircleImageView {
    private Context context;
    private String imageUrl;
    private int placeholder;

    public NetCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void loadImage() {
        // The context is cast to Activity, so the view must be created with one.
        if (!ActivityUtils.validActivityLiving((Activity)context)) {
            return;
        }

        RequestOptions options = new RequestOptions();
        // A value of 0 means no placeholder, and setPlaceholder affects only loads started after
        // it is called.
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        Glide.with(context).load(imageUrl).apply(options).into(this);
    }

    public void setImageUrl(String url) {
        imageUrl = url;
        loadImage();
    }

    public void setPlaceholder(int resource) {
        placeholder = resource;
    }
}
