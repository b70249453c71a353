/*
 * When the animation it listens to ends, resets the SwipeRefreshLayout's stored targetOffset to
 * zero. The other animation callbacks are inherited from RefreshAnimationListener.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.view.animation.Animation;

class RefreshOffsetResetListener extends RefreshAnimationListener {
    final SwipeRefreshLayout refreshLayout;

    RefreshOffsetResetListener(SwipeRefreshLayout swipeRefreshLayout) {
        super(swipeRefreshLayout);
        this.refreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        refreshLayout.targetOffset = 0;
    }
}
