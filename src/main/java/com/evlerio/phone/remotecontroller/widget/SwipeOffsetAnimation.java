/*
 * Moves the SwipeView's target linearly from animateFromTop to originalTop. Each frame is applied
 * as a shift relative to the target's current top.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SwipeOffsetAnimation extends Animation {
    final SwipeView swipeView;

    SwipeOffsetAnimation(SwipeView swipeView) {
        this.swipeView = swipeView;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: going from 100 to 0 at time 0.5 gives 50, and there is no lower clamp.
        int targetTop = swipeView.animateFromTop + (int) ((swipeView.originalTop - swipeView.animateFromTop) * interpolatedTime);
        int offset = targetTop - swipeView.target.getTop();
        swipeView.setTargetOffsetTopAndBottom(offset);
    }
}
