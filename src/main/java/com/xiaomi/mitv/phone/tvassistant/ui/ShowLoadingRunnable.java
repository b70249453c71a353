/*
 * Creates a centered, wrap-content loading view for an AppCategoryPage. It stores the view in the
 * page's loadingView field, adds it as a child and calls showLoading. Each run adds a new view, so
 * running it twice leaves two loading views on the page.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.mitv.phone.remotecontroller.ui.RCLoadingViewV2;

class ShowLoadingRunnable implements Runnable {
    final AppCategoryPage page;

    ShowLoadingRunnable(AppCategoryPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams loadingViewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        page.loadingView = new RCLoadingViewV2(page.getContext());
        page.loadingView.setLayoutParams(loadingViewParams);
        page.addView(page.loadingView);
        page.showLoading();
    }
}
