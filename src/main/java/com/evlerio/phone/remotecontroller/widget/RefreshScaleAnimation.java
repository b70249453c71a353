/*
 * Winds the layout's progress drawer linearly from resetFromProgress down to zero. Every frame
 * reads resetFromProgress, so it must be set before the animation starts.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class RefreshScaleAnimation extends Animation {
    final SwipeRefreshLayout refreshLayout;

    RefreshScaleAnimation(SwipeRefreshLayout swipeRefreshLayout) {
        this.refreshLayout = swipeRefreshLayout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        float targetProgress;
        // Example: a resetFromProgress of 0.8 at time 0.5 gives 0.4.
        targetProgress = refreshLayout.resetFromProgress + ((0.0f - refreshLayout.resetFromProgress) * interpolatedTime);
        refreshLayout.progressDrawer.setProgress(targetProgress);
    }
}
