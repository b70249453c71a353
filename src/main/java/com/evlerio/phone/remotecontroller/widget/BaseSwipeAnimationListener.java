package com.evlerio.phone.remotecontroller.widget;

import android.view.animation.Animation;

/**
 * Animation listener of a SwipeView with empty callbacks; subclasses override the ones they need.
 */
abstract class BaseSwipeAnimationListener implements Animation.AnimationListener {

    BaseSwipeAnimationListener(SwipeView view, byte unused) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
