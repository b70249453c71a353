/*
 * If the SwipeView has a target, flags it as returning to start and animates it to targetOffset,
 * with no padding added.
 */
package com.evlerio.phone.remotecontroller.widget;

class SwipeStartRunnable implements Runnable {
    final SwipeView swipeView;

    SwipeStartRunnable(SwipeView swipeView) {
        this.swipeView = swipeView;
    }

    public void run() {
        if (this.swipeView.target != null) {
            this.swipeView.returningToStart = true;
            this.swipeView.animateOffsetTo(this.swipeView.targetOffset, this.swipeView.returnToStartListener);
        }
    }
}
