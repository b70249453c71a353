/*
 * Callback reporting whether a banner image loaded, with its model, target view and background
 * flag.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.widget.ImageView;

import com.xiaomi.mitv.socialtv.common.net.app.model.BaseAppInfo;

public interface BannerImageLoadListener {

    void onBannerImageLoaded(BaseAppInfo model, ImageView imageView, boolean succeed, boolean changedToWhiteBackground);

}
