/*
 * When the animation ends, clears the SwipeView's targetOffset to zero; the other callbacks come
 * from SwipeAnimationListener.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.view.animation.Animation;

class SwipeResetListener extends SwipeAnimationListener {
    final SwipeView swipeView;

    SwipeResetListener(SwipeView swipeView) {
        super(swipeView);
        this.swipeView = swipeView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.swipeView.targetOffset = 0;
    }
}
