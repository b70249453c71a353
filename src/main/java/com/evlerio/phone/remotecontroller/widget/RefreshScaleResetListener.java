/*
 * When the animation ends, sets the SwipeRefreshLayout's currentProgress to zero. The other
 * animation callbacks are inherited unchanged from RefreshAnimationListener.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.view.animation.Animation;

class RefreshScaleResetListener extends RefreshAnimationListener {
    final SwipeRefreshLayout refreshLayout;

    RefreshScaleResetListener(SwipeRefreshLayout swipeRefreshLayout) {
        super(swipeRefreshLayout);
        this.refreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        refreshLayout.currentProgress = 0.0f;
    }
}
