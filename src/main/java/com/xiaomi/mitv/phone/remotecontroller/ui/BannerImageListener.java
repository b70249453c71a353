/*
 * Image-loading callback for one banner. It reports success or failure, with the banner's app
 * model and selected flag, to the remote-control banner's image-load listener. On success it also
 * clears the pager's background.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.a.FailReason;
import com.b.a.b.f.SimpleImageLoadingListener;
import com.xiaomi.mitv.socialtv.common.net.app.model.BaseAppInfo;

class BannerImageListener extends SimpleImageLoadingListener {
    final BannerPagerViewRemoteControl control;

    /**
     * Forwarded as the changedToWhiteBackground argument of onBannerImageLoaded.
     */
    boolean selected;
    BaseAppInfo model;

    public BannerImageListener(BannerPagerViewRemoteControl control, BaseAppInfo model, boolean selected) {
        this.control = control;
        this.model = model;
        this.selected = selected;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        if (control.categoryImageLoadListener != null) {
            // The view is cast to ImageView, so this listener must only be attached to loads into
            // image views.
            control.categoryImageLoadListener.onBannerImageLoaded(model, (ImageView) view, true, selected);
        }

        // Runs even when no listener is set; on failure the background is left in place.
        control.bannerPager.setBackgroundDrawable(null);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        if (control.categoryImageLoadListener != null) {
            control.categoryImageLoadListener.onBannerImageLoaded(model, (ImageView) view, false, selected);
        }
    }
}
