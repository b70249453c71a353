/*
 * Stand-in for RangeSeekBar 3.x (Jay-Goo, JitPack only, not served by Maven Central):
 * the listener of a range seek bar.
 */
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
