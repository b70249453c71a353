/*
 * Flags the SwipeRefreshLayout as returning to start and, if a progress drawer exists, plays the
 * progress reset animation. It then animates the target to targetOffset plus the top padding.
 */
package com.evlerio.phone.remotecontroller.widget;

class StartRefreshRunnable implements Runnable {
    final SwipeRefreshLayout refreshLayout;

    StartRefreshRunnable(SwipeRefreshLayout swipeRefreshLayout) {
        this.refreshLayout = swipeRefreshLayout;
    }

    public void run() {
        refreshLayout.returningToStart = true;
        if (refreshLayout.progressDrawer != null) {
            // The current progress is captured before startAnimation so the value is in place for
            // the first frame. reset() rewinds the reused Animation so that it can play again.
            refreshLayout.resetFromProgress = refreshLayout.currentProgress;
            refreshLayout.progressResetAnimation.setDuration(refreshLayout.resetDuration);
            refreshLayout.progressResetAnimation.setAnimationListener(refreshLayout.progressResetListener);
            refreshLayout.progressResetAnimation.reset();
            refreshLayout.progressResetAnimation.setInterpolator(refreshLayout.interpolator);
            refreshLayout.startAnimation(refreshLayout.progressResetAnimation);
        }
        refreshLayout.animateOffsetTo(refreshLayout.targetOffset + refreshLayout.getPaddingTop(), refreshLayout.returnToStartListener);
    }
}
