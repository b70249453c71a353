package com.xiaomi.mitv.phone.assistant.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import miui.util.ActivityUtils;

public class NetImageView extends AppCompatImageView {
    protected Context context;
    protected String imageUrl;
    private int placeholder;
    private final String drawablePrefix = "drawable://";

    public NetImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void loadImage() {
        // An Activity context is required because of this cast.
        if (!ActivityUtils.validActivityLiving((Activity)context)) {
            return;
        }

        if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith(drawablePrefix)) {
            String[] values = imageUrl.split("//");

            try {
                setImageUrl(Integer.valueOf(values[1]).intValue());
            } catch (NumberFormatException e) {

            }
        } else {
            // Null and empty strings also take this path.
            RequestOptions options = new RequestOptions();

            if (placeholder != 0) {
                options.placeholder(placeholder);
            }
            Glide.with(context).load(imageUrl).apply(options).into(this);
        }
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
        loadImage();
    }

    public void setImageUrl(int resId) {
        // This path applies no placeholder.
        Glide.with(context).load(resId).into(this);
    }

    public void setPlaceholder(int resource) {
        placeholder = resource;
    }
}
