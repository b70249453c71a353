/*
 * Bridges load callbacks for a category poster to the page's categoryImageLoadListener. Each
 * report carries the app and a fromCache flag, both fixed at construction. The overload that
 * receives a Bitmap reports success, and the one that receives a failure reason reports failure.
 * In both, the superclass handling runs before the page is told.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.mitv.socialtv.common.net.app.model.BaseAppInfo;

class PosterLoadListener extends com.b.a.b.f.d {
    final CategoryPageBase page;
    BaseAppInfo poster;
    boolean fromCache;
    
    public PosterLoadListener(CategoryPageBase page, BaseAppInfo poster, boolean fromCache) {
        this.page = page;
        this.poster = poster;
        this.fromCache = fromCache;
    }
    
    @Override
    public void a(String imageUri, View view,
            Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
        if (page.categoryImageLoadListener != null) {
            // The view is cast to ImageView, so it must be one; CategoryAdapter passes the
            // holder's poster view.
            page.categoryImageLoadListener.onPosterLoad(poster, (ImageView)view, true, fromCache);
        }
    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
        super.a(imageUri, view, failReason);
        if (page.categoryImageLoadListener != null) {
            page.categoryImageLoadListener.onPosterLoad(poster, (ImageView)view, false, fromCache);
        }
    }
}
