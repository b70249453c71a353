/*
 * On each frame, moves the SwipeRefreshLayout's target view toward originalTop by shifting it
 * relative to the target's current top.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class RefreshOffsetAnimation extends Animation {
    final SwipeRefreshLayout refreshLayout;

    RefreshOffsetAnimation(SwipeRefreshLayout swipeRefreshLayout) {
        this.refreshLayout = swipeRefreshLayout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        int targetTop = 0;
        // When the start and end are equal, the goal is top 0; otherwise the top moves linearly,
        // so going from 200 to 0 at time 0.25 gives 150.
        if (refreshLayout.animateFromTop != refreshLayout.originalTop) {
            targetTop = (refreshLayout.animateFromTop + (int) ((refreshLayout.originalTop - refreshLayout.animateFromTop) * interpolatedTime));
        }
        int offset = targetTop - refreshLayout.target.getTop();
        final int currentTop = refreshLayout.target.getTop();
        // Keeps the resulting top at zero or above.
        if (offset + currentTop < 0) {
            offset = 0 - currentTop;
        }
        refreshLayout.setTargetOffsetTopAndBottom(offset);
    }
}
