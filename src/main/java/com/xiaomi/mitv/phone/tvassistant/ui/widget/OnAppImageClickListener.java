package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.widget.ImageView;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppItem;

/**
 * Callback given an app, its ImageView, whether the image loaded, and whether it is drawn rounded.
 */
public interface OnAppImageClickListener {
    void onAppImageClick(AppItem appItem, ImageView imageView, boolean loaded, boolean rounded);
}
