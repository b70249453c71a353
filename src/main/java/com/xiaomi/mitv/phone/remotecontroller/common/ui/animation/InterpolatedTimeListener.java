/*
 * Callback that receives each interpolated time of a FlipAnimation frame.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui.animation;

public interface InterpolatedTimeListener {
    void onInterpolatedTime(float f);
}
