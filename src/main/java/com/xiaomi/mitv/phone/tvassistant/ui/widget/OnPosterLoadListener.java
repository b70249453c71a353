/*
 * Reports the outcome of loading an app's poster into an ImageView, with flags for success and for
 * cache use.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.widget.ImageView;

import com.xiaomi.mitv.socialtv.common.net.app.model.BaseAppInfo;

public interface OnPosterLoadListener {
    public void onPosterLoad(BaseAppInfo poster, ImageView imageView, boolean succeeded, boolean fromCache);
}
