/*
 * Tracks one finger's horizontal swipe for the screen view. Each event goes to a VelocityTracker,
 * and three x positions are kept: firstX, previousX where the finger last turned back, and lastX.
 * start belongs at touch down and release at gesture end; track takes every event. getVelocity and
 * getTargetScreen then turn that state into a velocity and a target code, where -1 marks an unset
 * field.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.MotionEvent;
import android.view.VelocityTracker;

class ScreenTouchTracker {

    final ScreenView screen;

    private int pointerId;
    private float firstX;
    private float previousX;
    private float lastX;

    private VelocityTracker velocityTracker;

    ScreenTouchTracker(ScreenView screen) {

        this.screen = screen;
        pointerId = -1;
        firstX = previousX = lastX = -1;
    }

    private void reset() {
        pointerId = -1;
        firstX = previousX = lastX = -1;
    }

    public float getVelocity(int width, int maxVelocity, int pointerId) {
        velocityTracker.computeCurrentVelocity(width, maxVelocity);
        return velocityTracker.getXVelocity(pointerId);
    }

    // Picks a target code from the fling speed, the finger's direction and the scroll position; 4 when too slow.
    public int getTargetScreen(float velocityX) {
        int index = 1;
        // Only velocityX above 300 counts; anything lower, negative values included, gives 4.
        if (velocityX > 300) {
            // With no turn recorded, a rightward swipe (lastX > firstX) gives 1 and anything else
            // gives 2, including lastX still at -1.
            if (previousX < 0) {
                index = lastX > firstX 
                        ? 1 
                        : 2;
            } else {
                // After a turn, the last leg is weighed against the scroll position. Moving left
                // gives 3 if scrolled left of the current screen's left edge, else 2. Moving right
                // gives 3 if scrolled past that edge, else 1. No movement gives 3.
                if (lastX < previousX) {
                    index = screen.getScrollX() < screen.getCurrentScreen()
                            .getLeft() 
                            ? 3 
                            : 2;
                } else if (lastX > previousX) {
                    index = screen.getScrollX() > screen.getCurrentScreen()
                            .getLeft() 
                            ? 3 
                            : 1;
                } else {
                    index = 3;
                }
            }

        } else {
            index = 4;
        }

        return index;
    }

    public void release() {

        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

        reset();
    }

    public void start(int pointerId) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
        reset();
        // Assigned after reset, which would otherwise set it back to -1.
        this.pointerId = pointerId;
    }

    // Records the x positions where the finger turned back after moving more than 3 pixels.
    public void track(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        float x = event.getX();

        if (pointerId != -1) {
            final int pointerIndex = event.findPointerIndex(pointerId);
            if (pointerIndex != -1) {
                x = event.getX(pointerIndex);
            } else {
                pointerId = -1;
            }
        }

        if (firstX < 0) {
            firstX = x;
        } else {
            if (lastX < 0) {
                lastX = x;

            } else {
                if (previousX < 0) {
                    // A reversal of the first leg, more than 3 px from firstX, records lastX as
                    // the turning point: firstX 10, lastX 50, x 40 gives previousX 50.
                    if (lastX > firstX && x < lastX || lastX < firstX
                            && x > lastX) {
                        if (Math.abs(x - firstX) > 3) {
                            previousX = lastX;
                        }
                    }
                } else if (previousX != lastX) {
                    // A later reversal, more than 3 px from previousX, slides the window:
                    // previousX 50, lastX 40, x 45 gives firstX 50, previousX 40.
                    if (lastX > previousX && x < lastX || lastX < previousX
                            && x > lastX) {
                        if (Math.abs(x - previousX) > 3) {
                            firstX = previousX;
                            previousX = lastX;
                        }
                    }
                }
                lastX = x;
            }
        }
    }
}
