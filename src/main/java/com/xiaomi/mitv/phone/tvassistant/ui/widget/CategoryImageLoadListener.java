/*
 * Reports how loading one app's icon turned out to the owning page's itemLoadListener. It passes
 * the app, the target view, a loaded flag, and the rounded setting fixed at construction.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppItem;

final class CategoryImageLoadListener extends com.a.a.b.f.d {
    final CategoryPageBase page;
    AppItem appInfo;
    boolean rounded;

    public CategoryImageLoadListener(CategoryPageBase page, AppItem appInfo, boolean rounded) {
        this.page = page;
        this.appInfo = appInfo;
        this.rounded = rounded;
    }

    /**
     * The success override forwards loaded=true. The view is cast to ImageView, so it must be one.
     */
    @Override
    public final void a(String imageUri, View view, Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
        if(page.itemLoadListener != null) {
            page.itemLoadListener.onAppImageClick(appInfo, (ImageView)view, true, rounded);
        }

    }

    /**
     * The failure override calls the same callback with loaded=false. The failure reason is not
     * passed on.
     */
    @Override
    public final void a(String imageUri, View view, com.a.a.b.a.b failReason) {
        super.a(imageUri, view, failReason);
        if(page.itemLoadListener != null) {
            page.itemLoadListener.onAppImageClick(appInfo, (ImageView)view, false, rounded);
        }

    }

}
