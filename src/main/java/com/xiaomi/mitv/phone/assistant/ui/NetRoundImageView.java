/*
 * Shows a rounded image loaded by Glide from either a URL or a drawable resource. Both paths apply
 * the placeholder when one is set, and the URL path first skips loading if the view's Activity is
 * destroyed.
 */
package com.xiaomi.mitv.phone.assistant.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xiaomi.mitv.phone.assistant.ui.roundwidget.RoundImageView;

public class NetRoundImageView extends RoundImageView {

    protected Context context;
    /**
     * Zero means no placeholder. It is read only when a load starts, so call setPlaceholder before
     * setImageUrl.
     */
    private int placeholderRes;
    protected String imageUrl;

    public NetRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setPlaceholder(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        loadImage();
    }

    /**
     * Loads a drawable resource by id and does not store it in imageUrl.
     */
    public void setImageUrl(@DrawableRes int id) {
        RequestOptions options = new RequestOptions();
        if (placeholderRes != 0) {
            options.placeholder(placeholderRes);
        }
        Glide.with(this.context).load(id).apply(options).into(this);
    }

    private void loadImage() {
        // Glide rejects loads for a destroyed Activity, so the request is dropped here while
        // imageUrl stays stored.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholderRes != 0) {
            options.placeholder(placeholderRes);
        }
        Glide.with(this.context).load(imageUrl).apply(options).into(this);
    }
}
